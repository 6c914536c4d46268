/*
 * Holds one fixed hex-digit string, returned unchanged by getValue.
 */
package com.soldevia.security.encoding.primary;

public class PrimaryValueFive {

    private static String PV_STRING_FIVE = "524631443738";


    public static String getValue(){
        return PV_STRING_FIVE;
    }
}
