/*
 * Mutable key and value pair with a row id; every field starts as null or 0 until its setter is
 * called.
 */
package com.soldevia.security.model;

/** A row of the key-value store. */
public class KeyValueEntry {

    private int id;
    private String key;
    private String value;

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
