/*
 * Holds the two results of LicenseExtensionParser.parseToken, a hexadecimal license key and an
 * expiry in epoch milliseconds, together with the parser that created it; both values are filled
 * through setters after construction.
 */
package com.soldevia.security.parsers;

public class LicenseExtensionToken {
    private String licenseKey;
    private long expiryTimeStamp;
    final LicenseExtensionParser outerParser;

    public LicenseExtensionToken(LicenseExtensionParser licenseExtensionParser){
      outerParser= licenseExtensionParser;  
    }

    public long getExpiryTimeStamp(){
        return expiryTimeStamp;
    }

    public String getLicenseKey(){
        return licenseKey;
    }

    public void setExpiryTimeStamp(long expiryTimeStamp){
        this.expiryTimeStamp = expiryTimeStamp;
    }

    public void setLicenseKey(String licenseKey){
        this.licenseKey = licenseKey;
    }
}
