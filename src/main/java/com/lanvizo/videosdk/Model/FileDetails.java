/*
 * Holds three encrypted strings for one content file in public fields, which callers may set
 * directly or through the setters; nothing here checks or decrypts them.
 */
package com.lanvizo.videosdk.Model;

/** A content file row: its expiry, hash and stored key part, all encrypted. */
public class FileDetails {

    public String ExpiryDate;
    public String FileHash;
    public String P0;

    public void setExpiryDate(String expirydate) {
        this.ExpiryDate = expirydate;
    }

    public void setFileHash(String filehash) {
        this.FileHash = filehash;
    }

    public void setP0(String p0) {
        this.P0 = p0;
    }
}
