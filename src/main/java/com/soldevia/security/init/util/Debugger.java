/*
 * Holds one public mutable static flag, false by default, that any code can change at run time.
 */
package com.soldevia.security.init.util;

/** Whether the initialiser logs the details of a refused request. */
public final class Debugger {
    public static boolean isDebug = false;

    private Debugger() {
    }
}
