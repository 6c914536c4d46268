/*
 * Wraps a stream and tallies the bytes actually consumed through read and skip, never counting the
 * -1 end marker. mark saves the tally and reset restores it, keeping count in step with the
 * wrapped stream's rewind.
 */
package com.soldevia.security.stream.range;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CountingInputStream extends FilterInputStream
{

    private long             count;
    private long             markPosition = -1;

    public CountingInputStream(InputStream input) {
        super(input);
    }

    public long getCount() {
        return count;
    }

    @Override
    public void mark(int readLimit) {
        in.mark(readLimit);
        markPosition = count;
    }

    @Override
    public int read() throws IOException {
        final int result = in.read();
        if (result != -1)
            count++;
        return result;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        final int result = in.read(b, off, len);
        if (result != -1)
            count += result;
        return result;
    }

    @Override
    public void reset() throws IOException {
        if (!in.markSupported()) { throw new IOException("Point not supported"); }
        // A markPosition of -1 means mark was never called, so reset fails instead of restoring a
        // meaningless count.
        if (markPosition == -1) { throw new IOException("Point not set"); }

        in.reset();
        count = markPosition;
    }

    @Override
    public long skip(long skip) throws IOException {
        final long skipped = in.skip(skip);
        // Adds only what the wrapped stream reports as skipped, which may be fewer bytes than
        // requested.
        count += skipped;
        return skipped;
    }
}
