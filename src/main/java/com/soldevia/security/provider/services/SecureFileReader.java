/*
 * Sizes one buffer from the file's length, fills it with repeated reads, and wraps any IOException
 * in a SecurityException; the stream is closed on every path.
 */
package com.soldevia.security.provider.services;

import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.util.SecurityUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Reads an encrypted content file whole. */
public class SecureFileReader {

    public byte[] readFileBytes(String filePath) throws SecurityException {
        File file = new File(filePath);
        // The cast to int limits the size to under 2 GiB. A missing file reports length 0, but
        // opening it then throws, and that surfaces as a SecurityException.
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            int off = 0;
            int read;
            // Reads until the buffer is full or read returns 0 or -1, each read asking only for
            // the bytes still missing.
            while (off < data.length && (read = in.read(data, off, data.length - off)) > 0) {
                off += read;
            }
            return data;
        } catch (IOException e) {
            throw new SecurityException(e.getMessage(), e);
        } finally {
            SecurityUtility.closeQuietly(in);
        }
    }
}
