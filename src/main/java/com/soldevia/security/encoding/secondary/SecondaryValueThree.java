/*
 * Holds one fixed hex-digit string, returned unchanged by getValue.
 */
package com.soldevia.security.encoding.secondary;

public class SecondaryValueThree {

    private static String SV_STRING_THREE = "32323233323030";


    public static String getValue(){
        return SV_STRING_THREE;
    }
}
