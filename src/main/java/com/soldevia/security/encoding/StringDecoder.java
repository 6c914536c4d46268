package com.soldevia.security.encoding;

import com.soldevia.security.util.SecurityUtility;

/**
 * Class to decode the encoded string
 */
public class StringDecoder {

    /**
     * method to generate the decoded string using the hex passed
     *
     * @param encodedString hex
     * @return decoded string
     */

    private static String decode(final String encodedString) {
        // Bytes become text in the platform default charset.
        String str = new String(SecurityUtility.hexToBytes(encodedString));
        return str;
    }

    /**
     * Each argument is decoded on its own and the two texts are joined, primary first.
     */
    public static String concatDecoded(String primaryValues, String secondaryValues) {
        return decode(primaryValues) + decode(secondaryValues);
    }

}
