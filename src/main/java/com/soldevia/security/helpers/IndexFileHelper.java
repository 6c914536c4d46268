/*
 * buildIndexFile walks a folder depth-first through scan, and readHeader takes the first bytes of
 * each file. Files that SecurityUtility.isVersionOne accepts become lines of text, and write
 * stores that text under the given name in private storage. decryptIndexTo instead writes whatever
 * the CryptoEngine returns for the file at encryptedIndexPath. I/O failures reach callers as
 * SecurityException.
 */
package com.soldevia.security.helpers;

import android.content.Context;

import com.soldevia.security.crypto.CryptoEngine;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.keyhandler.SWFileHelper;
import com.soldevia.security.util.SecurityUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The migration index: one line per encrypted file, its path relative to the content folder and
 * its header in hex, kept in the app's private files. It is built by scanning the folder, or
 * decrypted from the index shipped with the content.
 */
public class IndexFileHelper {

    /**
     * Files shorter than this are not read, and the key slice below must fit inside it: 6 + 16 =
     * 22 bytes, well within 70.
     */
    private static final int HEADER_LENGTH = 70;
    private static final int KEY_OFFSET = 6;
    private static final int KEY_LENGTH = 16;

    private final CryptoEngine cryptoEngine;

    public IndexFileHelper(CryptoEngine cryptoEngine) {
        this.cryptoEngine = cryptoEngine;
    }

    /** The wrapped content key of a file header. */
    public byte[] extractIv(byte[] header) {
        // This copies header bytes 6 through 21. A header shorter than 22 bytes makes arraycopy
        // throw IndexOutOfBoundsException.
        byte[] key = new byte[KEY_LENGTH];
        System.arraycopy(header, KEY_OFFSET, key, 0, KEY_LENGTH);
        return key;
    }

    /** Lists up to maxFiles encrypted files under the folder; returns the index's name. */
    public String buildIndexFile(File folder, Context context, String indexFileName, int maxFiles)
            throws SecurityException {
        StringBuilder index = new StringBuilder();
        // A single-element array, so every recursive scan call updates one shared running count.
        int[] count = {0};
        // The prefix is the folder path plus its separator. For example, folder /data/c has length
        // 7, so the prefix is 8, and file /data/c/a/b.enc becomes a/b.enc.
        scan(folder, folder.getPath().length() + 1, index, count, maxFiles);
        // The text is encoded in the platform default charset. A folder with no listed files still
        // produces an empty index file.
        write(context, indexFileName, index.toString().getBytes());
        return indexFileName;
    }

    public void decryptIndexTo(Context context, String encryptedIndexPath, String indexFileName)
            throws SecurityException {
        write(context, indexFileName, cryptoEngine.compress(SWFileHelper.readFile(encryptedIndexPath)));
    }

    public void deleteIndexFile(Context context, String indexFileName) {
        // A null name is ignored. deleteFile's result is discarded, so a file that does not exist
        // passes silently.
        if (indexFileName != null) {
            context.deleteFile(indexFileName);
        }
    }

    private void scan(File dir, int prefix, StringBuilder index, int[] count, int maxFiles) throws SecurityException {
        File[] files = dir.listFiles();
        // listFiles gives null for a non-directory or on an I/O error, and either case simply ends
        // this branch.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // The count is checked before each entry. Once maxFiles lines exist, this folder stops
            // and every enclosing folder stops at its next entry. With maxFiles 0 nothing is
            // listed.
            if (count[0] >= maxFiles) {
                return;
            }
            // Subfolders are scanned where they occur in listFiles order, which the platform does
            // not guarantee to be sorted.
            if (file.isDirectory()) {
                scan(file, prefix, index, count, maxFiles);
                continue;
            }
            byte[] header = readHeader(file);
            // readHeader gives null for files under 70 bytes or on a short read, and that value is
            // passed on as is.
            if (SecurityUtility.isVersionOne(header)) {
                // Each line holds the relative path, a comma, the header's hex text and a newline.
                index.append(file.getPath().substring(prefix)).append(',')
                        .append(SecurityUtility.toHexString(header)).append('\n');
                count[0]++;
            }
        }
    }

    private static byte[] readHeader(File file) throws SecurityException {
        // Checking the length first avoids opening files that are too short.
        if (file.length() < HEADER_LENGTH) {
            return null;
        }
        byte[] header = new byte[HEADER_LENGTH];
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // A single read may return fewer than 70 bytes. Such a short read makes the file count
            // as unreadable, with no retry.
            return in.read(header) == HEADER_LENGTH ? header : null;
        } catch (IOException e) {
            throw new SecurityException(e.getMessage(), e);
        } finally {
            SecurityUtility.closeQuietly(in);
        }
    }

    private static void write(Context context, String name, byte[] data) throws SecurityException {
        OutputStream out = null;
        try {
            // MODE_PRIVATE replaces any earlier file of this name and keeps it readable only by
            // this app.
            out = context.openFileOutput(name, Context.MODE_PRIVATE);
            out.write(data);
        } catch (IOException e) {
            throw new SecurityException(e.getMessage(), e);
        } finally {
            SecurityUtility.closeQuietly(out);
        }
    }
}
