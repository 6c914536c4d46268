/*
 * Wraps Android's Base64 so that encoded text has no line breaks (NO_WRAP) and decoding uses the
 * default flags.
 */
package lorritra.lorritra;

public class Base64 {

    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String s) {
        return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
    }
}
