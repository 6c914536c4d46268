/*
 * Holds one fixed hex-digit string, returned unchanged by getValue.
 */
package com.soldevia.security.encoding.primary;

public class PrimaryValueTwo {

    private static String PV_STRING_TWO = "3431303065333032";


    public static String getValue(){
        return PV_STRING_TWO;
    }
}
