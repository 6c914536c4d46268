package com.soldevia.security.util;

/**
 * Class is responsible for providing the platform version.
 * 
 */
public class DebugInfo {

	/**
	 * getVersion returns this value unchanged.
	 */
	private static final String VERSION_NAME = "2.0.53";

	public static String getVersion() {
		return DebugInfo.VERSION_NAME;
	}

	/** The SDK version and the platform it runs on, for the log. */
	public static String getDebugInfo() {
		return "SDK " + VERSION_NAME + ", Android " + android.os.Build.VERSION.RELEASE + " (" + android.os.Build.MODEL + ")";
	}
}
