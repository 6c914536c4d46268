/*
 * Three license kinds, carrying indexes 1, 2 and 3. parse needs the exact constant name, or
 * Enum.valueOf throws IllegalArgumentException.
 */
package com.soldevia.security.util;

/**
 * Class contains the different type of licence.
 *
 */
public enum LicenseType{
	LIMITED_LICENSE(1) ,UNLIMITED_LICENSE(2),UNKNOWN_LICENSE(3);

	public static LicenseType parse(String LicenseTypeVal) {
        return Enum.valueOf(LicenseType.class, LicenseTypeVal);
    }

	public static LicenseType[] copyValues() {
		return LicenseType.values().clone();
	}

	private int index;

	LicenseType(int index) {
		this.index = index;
	}

	public int getParameterIndex() {
		return this.index;
	}
}
