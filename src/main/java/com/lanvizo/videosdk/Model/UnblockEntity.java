/*
 * Bean pairing an unblock key with an operation type; unlike the registration request, the type
 * here is a String, and both fields stay null until set.
 */
package com.lanvizo.videosdk.Model;

/** Request of the unblock call. */
public class UnblockEntity {

    private String UnblockKey;
    private String OptType;

    public String getUnblockKey() {
        return UnblockKey;
    }

    public void setUnblockKey(String unblockkey) {
        this.UnblockKey = unblockkey;
    }

    public String getOptType() {
        return OptType;
    }

    public void setOptType(String opttype) {
        this.OptType = opttype;
    }
}
