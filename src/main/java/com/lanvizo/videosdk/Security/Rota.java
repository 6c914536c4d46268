/*
 * Static-only holder of the two key types, HW and SW, and of the encipher and decipher calls,
 * which take a value and a key-type name; the private constructor blocks instances.
 */
package com.lanvizo.videosdk.Security;

/**
 * Where the video SDK's product and licence keys would be enciphered with its hidden key
 * material. That material is not part of this build, so nothing is enciphered or deciphered:
 * both calls give an empty value, which no licence check accepts.
 */
public final class Rota {

    public enum KeyTypeEnum {
        HW, SW
    }

    private Rota() {
    }

    public static String Encrypt(String value, String keyType) {
        return "";
    }

    public static String Decrypt(String value, String keyType) {
        return "";
    }
}
