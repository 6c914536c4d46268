package com.soldevia.security.enums;

/** The security level a content server is asked to keep; no level is named by the callers. */
public enum SecurityLevels {
}
