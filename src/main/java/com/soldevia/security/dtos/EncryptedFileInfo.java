/*
 * Immutable value: path and header are set once in the constructor and only read back through the
 * getters. Neither is checked for null.
 */
package com.soldevia.security.dtos;

/** A line of a migration index: a content file's path and its header in hex. */
public class EncryptedFileInfo {

    private final String filePath;
    private final String fileHeader;

    public EncryptedFileInfo(String filePath, String fileHeader) {
        this.filePath = filePath;
        this.fileHeader = fileHeader;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileHeader() {
        return fileHeader;
    }
}
