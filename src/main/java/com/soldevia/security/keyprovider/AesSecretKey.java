package com.soldevia.security.keyprovider;

import javax.crypto.spec.SecretKeySpec;

/**
 * A SecretKeySpec used for the keys built by KeyBuilder.
 */
class AesSecretKey extends SecretKeySpec {

    /**
     * Required for SecretKey.
     */
    private static final long serialVersionUID = -5215764719176406702L;

    /**
     * Constructor.
     *
     * @param keyString key bytes that can be used for building a SecretKey.
     * @param algo Algorithm name.
     */
    protected AesSecretKey(final byte[] keyString, final String algo) {
        // SecretKeySpec throws IllegalArgumentException for a null or empty key or a null
        // algorithm.
        super(keyString, algo);
    }
}
