/*
 * Two constants that choose between a local and a REST service kind.
 */
package com.quanenia.mtservicelib.enums;

public enum ServiceType {
    SERVICE_TYPE_LOCAL,
    SERVICE_TYPE_REST
}
