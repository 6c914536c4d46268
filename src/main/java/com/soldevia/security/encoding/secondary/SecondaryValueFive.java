/*
 * Holds one fixed hex-digit string, returned unchanged by getValue.
 */
package com.soldevia.security.encoding.secondary;

public class SecondaryValueFive {

    private static String SV_STRING_FIVE = "3336414448";


    public static String getValue(){
        return SV_STRING_FIVE;
    }
}
