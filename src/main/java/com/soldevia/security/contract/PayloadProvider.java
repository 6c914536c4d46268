/*
 * Declares a contract for any object that supplies its payload as a byte array.
 */
package com.soldevia.security.contract;

public interface PayloadProvider {

	byte[] getPayload();
}
