/*
 * Contract for producing a string, whose result OpSequenceEvaluator reads digit by digit.
 */
package com.soldevia.security.init.arith.api;

public interface StringGenerator {

    String generate();
}
