/*
 * Holds one fixed hex-digit string, returned unchanged by getValue.
 */
package com.soldevia.security.encoding.secondary;

public class SecondaryValueOne {

    private static String SV_STRING_ONE = "35373a41363a3544";


    public static String getValue(){
        return SV_STRING_ONE;
    }
}
