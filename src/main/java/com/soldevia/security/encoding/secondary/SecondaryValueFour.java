/*
 * Holds one fixed hex-digit string, returned unchanged by getValue.
 */
package com.soldevia.security.encoding.secondary;

public class SecondaryValueFour {

    private static String SV_STRING_FOUR = "323131";


    public static String getValue(){
        return SV_STRING_FOUR;
    }
}
