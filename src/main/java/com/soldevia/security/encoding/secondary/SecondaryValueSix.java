/*
 * Holds one fixed hex-digit string, returned unchanged by getValue.
 */
package com.soldevia.security.encoding.secondary;

public class SecondaryValueSix {

    private static String SV_STRING_SIX = "35373a41363a3545";


    public static String getValue(){
        return SV_STRING_SIX;
    }
}
