/*
 * Mutable row holder whose value is reachable through three getters and one setter, and whose
 * identifier is set only by the two-argument constructor.
 */
package com.soldevia.security.model;

/**
 * A row of the retailer keys table: a value stored under an identifier (such as "retailer_key" or
 * "client_code") with its creation date.
 */
public class KeyRecord {

    private int id;
    private String value;
    private String identifier;
    private String createdDate;

    public KeyRecord() {
    }

    public KeyRecord(String value, String identifier) {
        this.value = value;
        this.identifier = identifier;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns value, not identifier, exactly like getValue and getKeyValue.
     */
    public String getIdentifierValue() {
        return value;
    }

    public String getKeyValue() {
        return value;
    }

    /**
     * Changes value; identifier cannot be changed after construction, and the empty constructor
     * leaves it null.
     */
    public void setIdentifierValue(String value) {
        this.value = value;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
