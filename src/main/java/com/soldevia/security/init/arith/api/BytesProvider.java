/*
 * Contract for producing a byte array, which KeyBytesProvider builds from generated values.
 */
package com.soldevia.security.init.arith.api;

public interface BytesProvider {
    byte[] generateBytes();
}
