/*
 * Declares a contract for any object that supplies a String label on request.
 */
package com.soldevia.security.contract;

public interface LabelProvider {

	String getLabel();
}
