/*
 * Plain holder for a parsed header, filled through setters and read through alias getters, several
 * of which map onto a single field. FileHeader extends it without adding members.
 * ContentProviderService hands such a header to ContentValidator and then to LicenseChecker.
 */
package com.soldevia.security.parsers;

/**
 * The header of an encrypted content file: format version, migration flag, the content key
 * (encrypted), the hash of the licence key it was encrypted under, the IV and the expiry.
 */
public class FileHeader2 {

    private String version;
    /**
     * One int behind five names: setFlag, setMigrationFlag and setState all write it, and
     * getStatus and getMigrationFlag both read it.
     */
    private int flag;
    /**
     * Holds the encrypted content key. getEncryptedKey, getEncryptedContentKey, getKeyData,
     * getKeyBytes and getContentKey all return this same array reference, so changing the returned
     * bytes changes the header.
     */
    private byte[] id;
    private byte[] hash;
    /**
     * Holds the IV: setSignature writes what getIv returns, and no other accessor reads it.
     */
    private byte[] signature;
    /**
     * Boxed, so it stays null until setExpiry is called, and a caller that unboxes it before then
     * gets a NullPointerException.
     */
    private Long expiry;
    /**
     * A string, unlike the byte-array fields, and stored as given with no check here.
     */
    private String headerDigest;
    private byte[] payload;
    private String mimeType;
    private long fileLength;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /** The migration flag: 1 once the file has been migrated to this device. */
    public int getStatus() {
        return flag;
    }

    public int getMigrationFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setMigrationFlag(int flag) {
        this.flag = flag;
    }

    public void setState(int flag) {
        this.flag = flag;
    }

    /** The content key, encrypted under the licence key. */
    public byte[] getEncryptedKey() {
        return id;
    }

    public byte[] getEncryptedContentKey() {
        return id;
    }

    public byte[] getKeyData() {
        return id;
    }

    public byte[] getKeyBytes() {
        return id;
    }

    public byte[] getContentKey() {
        return id;
    }

    public void setId(byte[] id) {
        this.id = id;
    }

    /** The hash of the licence key the content key is encrypted under. */
    public byte[] getKeyHash() {
        return hash;
    }

    public byte[] getLicenseKeyHash() {
        return hash;
    }

    public void setHash(byte[] hash) {
        this.hash = hash;
    }

    public byte[] getIv() {
        return signature;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    /** The expiry in milliseconds since the epoch; 0 when the file has none. */
    public Long getExpiry() {
        return expiry;
    }

    public void setExpiry(Long expiry) {
        this.expiry = expiry;
    }

    public String getHeaderDigest() {
        return headerDigest;
    }

    public void setHeaderDigest(String headerDigest) {
        this.headerDigest = headerDigest;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getFileLength() {
        return fileLength;
    }
}
