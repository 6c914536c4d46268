/*
 * Caps the bytes readable from a wrapped stream at a fixed limit, after which reads return -1; a
 * negative limit is clamped to 0. Block reads and skip shrink to the remaining allowance, and
 * reset zeroes the tally so the full limit applies again from the mark.
 */
package com.soldevia.security.stream.range;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends FilterInputStream {

    private final long limit;

    private long bytesRead;

    public LimitedInputStream(InputStream input, long limit) {
        super(input);
        this.limit = limit < 0 ? 0 : limit;
    }

    @Override
    public int read() throws IOException {
        if (bytesRead < limit) {
            ++bytesRead;
            return super.read();
        }
        return -1;
    }

    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
        // With limit 10, bytesRead 8 and len 4, at most 2 bytes are read; once nothing remains, -1
        // is returned without touching the wrapped stream.
        if (limit - bytesRead < len) {
            len = (int) (limit - bytesRead);
            if (len <= 0)
                return -1;
        }

        final int read = super.read(buf, off, len);
        if (read > 0)
            bytesRead += read;
        return read;
    }

    @Override
    public void reset() throws IOException {
        bytesRead = 0;
        super.in.reset();
    }

    @Override
    public long skip(long n) throws IOException {
        if (n > limit - bytesRead)
            n = limit - bytesRead;
        final long skip = super.in.skip(n);
        bytesRead += skip;
        return skip;
    }

}
