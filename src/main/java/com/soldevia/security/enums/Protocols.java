/*
 * Two-constant enum with no fields or methods; callers select by constant.
 */
package com.soldevia.security.enums;

/** How the local content server serves decrypted content. */
public enum Protocols {
    HTTP, HTTPS
}
