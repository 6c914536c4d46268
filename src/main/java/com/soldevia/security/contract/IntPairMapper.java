/*
 * Declares a contract with two separate int-to-int mappings, mapFirst and mapSecond.
 */
package com.soldevia.security.contract;

public interface IntPairMapper {

	int mapFirst(int value);

	int mapSecond(int value);
}
