/*
 * Declares a contract that reduces three int values to a single int.
 */
package com.soldevia.security.contract;

public interface IntTripleReducer {

	int reduce(int x, int y, int z);
}
