/*
 * Holds one fixed hex-digit string, returned unchanged by getValue.
 */
package com.soldevia.security.encoding.primary;

public class PrimaryValueFour {

    private static String PV_STRING_FOUR = "534d2d54";


    public static String getValue(){
        return PV_STRING_FOUR;
    }
}
