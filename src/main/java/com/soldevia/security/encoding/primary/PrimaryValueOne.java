/*
 * Holds one fixed hex-digit string, returned unchanged by getValue.
 */
package com.soldevia.security.encoding.primary;

public class PrimaryValueOne {

    private static String PV_STRING_ONE = "30343a31423a42413a";


    public static String getValue(){
        return PV_STRING_ONE;
    }
}
