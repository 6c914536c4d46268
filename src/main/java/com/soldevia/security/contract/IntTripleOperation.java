/*
 * Declares a contract that computes one int result from three int arguments.
 */
package com.soldevia.security.contract;

public interface IntTripleOperation {

	int compute(int a, int b, int c);
}
