/*
 * Holds one inclusive byte range from an HTTP Range header and opens a stream for it. parse
 * accepts "bytes=a-b" or the open-ended "bytes=a-", and count is end minus start plus one.
 * openStream moves the read position back to the 16-byte block boundary and widens the limit by
 * the same amount.
 */
package com.soldevia.security.stream.range;

import java.io.IOException;
import java.io.InputStream;

public class ContentRange
{

    private final long start;
    private final long end;
    private final long count;
    private final long totalLength;

    public ContentRange(long start, long end, long totalLength) {
        this.end = end;
        this.start = start;
        this.totalLength = totalLength;
        // Inclusive bounds: the range 0–99 gives count 100.
        this.count = (end - start) + 1;
    }

    public static ContentRange parse(String header, long contentLength) {
        // split drops trailing empty strings, so "bytes=500-" yields ["500"]; with contentLength
        // 1000 the range becomes 500–999.
        String[] range = header.trim().split("=")[1].split("-");
        long start = Long.parseLong(range[0]);
        long end = range.length == 1 ? contentLength - 1 : Long.parseLong(range[1]);
        return new ContentRange(start, end, contentLength);
    }

    public InputStream openStream(SeekableSource source) throws IOException {
        // align the read position to the 16-byte block boundary
        long rem = getStart() % 16L;
        // For example, start 100 gives rem 4: the source seeks to 96 and the limit becomes count
        // plus 4, so the caller must drop those 4 bytes.
        source.seek(getStart()-rem);
        return new LimitedInputStream(source, getCount()+rem);
    }

    public long getContentLength() {
        return count;
    }

    public long getCount() {
        return count;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public String toHeader() {
        return "bytes " + start + "-" + end + "/" + totalLength;
    }

    @Override
    public String toString() {
        return "ContentRange [start=" + start + ", end=" + end + ", count=" + count + ", totalLength=" + totalLength
                + "]";
    }

}
