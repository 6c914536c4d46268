/*
 * Holds one fixed hex-digit string, returned unchanged by getValue.
 */
package com.soldevia.security.encoding.primary;

public class PrimaryValueThree {

    private static String PV_STRING_THREE = "3335373634373035";


    public static String getValue(){
        return PV_STRING_THREE;
    }
}
