/*
 * Subclasses supply length and seek, and reading comes from InputStream. Because seekTo only
 * forwards to seek, overriding seek changes both.
 */
package com.soldevia.security.stream.range;

import java.io.IOException;
import java.io.InputStream;

/** An input stream that can be positioned, over content whose length is known. */
public abstract class SeekableSource extends InputStream {

    public abstract long length() throws IOException;

    public abstract void seek(long position) throws IOException;

    public void seekTo(long position) throws IOException {
        seek(position);
    }
}
