/*
 * Passes every read, seek, length and close straight to one RandomAccessFile opened read-only, so
 * each read continues from wherever the last seek left the file pointer. Seeking past the end is
 * allowed, and reads there return -1. The constructor throws FileNotFoundException when the file
 * cannot be opened.
 */
package com.soldevia.security.stream.range;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/** A seekable stream over a file. */
public class FileSource extends SeekableSource {

    private final RandomAccessFile file;

    public FileSource(File file) throws FileNotFoundException {
        this.file = new RandomAccessFile(file, "r");
    }

    @Override
    public int read() throws IOException {
        return file.read();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return file.read(buffer, offset, length);
    }

    @Override
    public long length() throws IOException {
        return file.length();
    }

    @Override
    public void seek(long position) throws IOException {
        file.seek(position);
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
