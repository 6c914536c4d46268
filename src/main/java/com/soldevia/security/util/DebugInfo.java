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
}
