/*
 * Collects shared constants: key and hash sizes, PIN limits, file names and paths, TLS cipher
 * suite names, network timeouts and preference keys. As interface fields they are implicitly
 * public, static and final. Classes that implement or reference the interface therefore read them
 * as compile-time constants.
 */
package com.soldevia.security.crypto;

/**
 * The byte sizes match their algorithms: SHA224_DIGEST_LENGTH 28 is 224 / 8, SHA256_DIGEST_LENGTH
 * 32 is 256 / 8, AES_BLOCK_SIZE and IV_LENGTH are both 16, and KEY_MATERIAL_LENGTH 48 equals
 * KEY_LENGTH_256 plus IV_LENGTH. Times are in milliseconds, so CONNECT_TIMEOUT_MS is 30 seconds,
 * READ_TIMEOUT_MS is 5 seconds and MAX_RETRY_DELAY_MS is 10 seconds. PIN lengths range from 6 to
 * 22, and CLE_INDEX_FILE_NAME ends in CLE_FILE_EXTENSION.
 */
public interface SecurityConstants {

    /**
     * PRNG_ALGORITHM.
     */
    String PRNG_ALGORITHM = "SHA1PRNG";

    /**
     * AES_BLOCK_SIZE.
     */
    int AES_BLOCK_SIZE = 16;

    /***
     * USE_SAM_KEY.
     */
    String USE_SAM_KEY = "USE_SAM";

    /***
     * SOFTWARE_KEY_FILE_NAME.
     */
    String SOFTWARE_KEY_FILE_NAME = "SWKey.key";


    /**
     * TRUST_STORE_FILE_NAME.
     */
    String TRUST_STORE_FILE_NAME = "contentLockTrustStore.keystore";

    /**
     * DEFAULT_OFFSET.
     */
    int DEFAULT_OFFSET = 0;

    /**
     * KEY_LENGTH_A.
     */
    int KEY_LENGTH_A = 16;

    /**
     * IV_LENGTH.
     */
    int IV_LENGTH = 16;

    /**
     * KEY_LENGTH_256.
     */
    int KEY_LENGTH_256 = 32;

    /**
     * KEY_MATERIAL_LENGTH.
     */
    int KEY_MATERIAL_LENGTH = 48;


    /**
     * Length of a SHA-224 Hash value.
     */
    int SHA224_DIGEST_LENGTH = 28;

    /**
     * Length of a SHA-256 Hash value.
     */
    int SHA256_DIGEST_LENGTH = 32;


    /**
     * OFFSET_ZERO.
     */
    int OFFSET_ZERO = 0;

    /**
     * SALT_LENGTH.
     */
    int SALT_LENGTH = 16;

    /**
     * NONCE_LENGTH.
     */
    int NONCE_LENGTH = 16;

    /**
     * PIN_MIN_LENGTH.
     */
    int PIN_MIN_LENGTH = 6;

    /**
     * PIN_MAX_LENGTH.
     */
    int PIN_MAX_LENGTH = 22;

    /**
     * PIN_RETRY_LIMIT.
     */
    int PIN_RETRY_LIMIT = 6;

    /**
     * SOFTWARE_KEY_PATH.
     */
    String SOFTWARE_KEY_PATH = "/mnt/sdcard/SWKey.key";

    /**
     * PASSWORD_PROPERTIES_PATH.
     */
    String PASSWORD_PROPERTIES_PATH = "/mnt/sdcard/Password.properties";

    /**
     * SOFTWARE_KEY_PASSWORD_PROPERTY.
     */
    String SOFTWARE_KEY_PASSWORD_PROPERTY = "SW.KEY.PASSWORD";

    /**
     * RANDOM_SEED_LENGTH.
     */
    int RANDOM_SEED_LENGTH = 16;

    /**
     * ID_SEED.
     */
    long ID_SEED = 4575657659L;

    /**
     * LEGACY_KEY_HEX.
     */
    String LEGACY_KEY_HEX = "REPLACE_WITH_LEGACY_KEY_HEX";

    // for SSL Cipher suite configuration

    /**
     * CIPHER_SUITE_ECDHE_RC4.
     */
    String CIPHER_SUITE_ECDHE_RC4 = "TLS_ECDHE_RSA_WITH_RC4_128_SHA";

    /**
     * CIPHER_SUITE_DHE_AES128.
     */
    String CIPHER_SUITE_DHE_AES128 = "TLS_DHE_RSA_WITH_AES_128_CBC_SHA";

    /**
     * CIPHER_SUITE_DHE_AES256.
     */
    String CIPHER_SUITE_DHE_AES256 = "TLS_DHE_RSA_WITH_AES_256_CBC_SHA";

    /**
     * HTTP_NOT_FOUND.
     */
    int HTTP_NOT_FOUND = 404;

    /**
     * connectTimeoutMillis.
     */
    int CONNECT_TIMEOUT_MS = 30000;

    /**
     * BUFFER_SIZE.
     */
    int BUFFER_SIZE = 16;

    /**
     * readTimeoutMillis.
     */
    int READ_TIMEOUT_MS = 5000;

    /**
     * sessionKey.
     */
    String SESSION_KEY_NAME = "sessionKey";
    /**
     * PATH_SEPARATOR.
     */
    String PATH_SEPARATOR = "/";
    /**
     * CLE_INDEX_FILE_NAME.
     */
    String CLE_INDEX_FILE_NAME = "CLE_file_index.cl";

    /**
     * MAX_RETRY_DELAY_MS.
     */
    int MAX_RETRY_DELAY_MS = 10000;
    /**
     * CLE_FILE_EXTENSION.
     */
    String CLE_FILE_EXTENSION = ".cl";

    /**
     * VERSION_TWO.
     */
    int VERSION_TWO = 2;

    /**
     * FLAG_ENABLED.
     */
    int FLAG_ENABLED = 1;

    /**
     * FLAG_ON.
     */
    int FLAG_ON = 1;

    /**
     * FLAG_OFF.
     */
    int FLAG_OFF = 0;

    /**
     * ONE_SECOND_MS.
     */
    int ONE_SECOND_MS = 1000;

    /**
     * LIST_SEPARATOR.
     */
    String LIST_SEPARATOR = ",";
    /**
     * TENANT_PASS_CODE_KEY.
     */
    String TENANT_PASS_CODE_KEY = "tenantPassCode";
    /**
     * OFFLINE_DEVICE_PARAMETERS_KEY.
     */
    String OFFLINE_DEVICE_PARAMETERS_KEY = "offlineDeviceParameters";
    /**
     * EVENT_MONITOR_TIMESTAMP_KEY.
     */
    String EVENT_MONITOR_TIMESTAMP_KEY = "eventMonitorTimestamp";
    /**
     * VERSION_ONE.
     */
    int VERSION_ONE = 1;
}
