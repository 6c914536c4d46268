/*
 * Slows a wrapped stream whenever its average throughput since construction exceeds limit bytes
 * per second. Each read adds the bytes returned to count and bytesSinceCheck. Once more than
 * minCount bytes have passed and at least 4 KB have arrived since the last check, throttle
 * computes the average rate and sleeps 100 ms if it is too high. The delay comes after the data is
 * read but before it is returned to the caller.
 */
package com.soldevia.security.stream.range;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ThrottledInputStream extends FilterInputStream {

    private final long MIN_TIME_TO_WAIT = 100;
    private final long BYTES_BEFORE_CHECK = 1024 * 4;
    /**
     * Fixed at construction, so the rate is averaged over the stream's whole life, including any
     * idle time before the first read.
     */
    private final long startTime = System.currentTimeMillis();
    private final long limit;
    private final long minCount;
    private long count;
    private long bytesSinceCheck;

    public ThrottledInputStream(InputStream is, long limit, long minCount) {
        super(is);
        this.limit = limit;
        this.minCount = minCount;
    }

    private void throttle() {
        // only initialize after a minimum and only check every few bytes
        if (this.count > this.minCount && this.bytesSinceCheck >= BYTES_BEFORE_CHECK) {
            long tookTook = System.currentTimeMillis() - this.startTime + 1; // +1
                                                                             // so
                                                                             // no
                                                                             // divide
                                                                             // by
                                                                             // 0
            long rate = this.count * 1000 / tookTook;
            // For example, 500000 bytes after 999 ms gives tookTook 1000 and rate 500000; with
            // limit 400000 the thread sleeps 100 ms, and that is at most once per check.
            if (rate > this.limit) {
                try {
                    Thread.sleep(MIN_TIME_TO_WAIT);
                } catch (InterruptedException e) {
                    // Wraps InterruptedException in an unchecked exception, so the read methods
                    // need no extra throws clause.
                    throw new RuntimeException(e);
                }
            }
            // Resets only after a check, so the next check needs another 4 KB whether or not a
            // sleep happened.
            this.bytesSinceCheck = 0;
        }
    }

    @Override
    public int read() throws IOException {
        int r = super.read();
        // Update byte counters
        this.count += (r >= 0) ? 1 : 0;
        this.bytesSinceCheck += (r >= 0) ? 1 : 0;
        this.throttle();
        return r;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int r = super.read(buffer, offset, length);
        // Update byte counters
        this.count += (r >= 0) ? r : 0;
        this.bytesSinceCheck += (r >= 0) ? r : 0;
        this.throttle();
        return r;
    }
}
