/*
 * Holds one fixed hex-digit string, returned unchanged by getValue.
 */
package com.soldevia.security.encoding.secondary;

public class SecondaryValueTwo {

    private static String SV_STRING_TWO = "3934323537303030";


    public static String getValue(){
        return SV_STRING_TWO;
    }
}
