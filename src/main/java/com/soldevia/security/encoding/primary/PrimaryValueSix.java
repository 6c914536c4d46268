/*
 * Holds one fixed hex-digit string, identical to PrimaryValueOne's value.
 */
package com.soldevia.security.encoding.primary;

public class PrimaryValueSix {

    private static String PV_STRING_SIX = "30343a31423a42413a";


    public static String getValue(){
        return PV_STRING_SIX;
    }
}
