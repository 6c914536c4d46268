/*
 * Wraps the KeyValueHandler singleton for scms.db at schema version 4, and turns each call into a
 * single insert, update or lookup on a KeyValueEntry built from the key and value. saveValue and
 * storeValue expect different row states, so a caller unsure whether a row exists checks getValue
 * first, as storeSdkVersion does.
 */
package com.soldevia.security.services;

import android.content.Context;

import com.soldevia.security.database.KeyValueHandler;
import com.soldevia.security.model.KeyValueEntry;

/**
 * Reads and writes the SDK's named values in the keyValuePair table of scms.db.
 */
public class KeyValueManagementService {

    private final KeyValueHandler handler;

    public KeyValueManagementService(Context context) {
        handler = KeyValueHandler.getInstance(context, "scms.db", null, 4);
    }

    /** Inserts a value not stored yet. */
    public void saveValue(String key, String value) {
        handler.insert(entry(key, value));
    }

    /** Overwrites a stored value. */
    public void storeValue(String key, String value) {
        handler.update(entry(key, value));
    }

    /** The stored value, or null when there is none. */
    public String getValue(String key) {
        KeyValueEntry entry = handler.getByKey(key);
        return entry == null ? null : entry.getValue();
    }

    /**
     * A new entry is built for every write; nothing is cached between calls.
     */
    private static KeyValueEntry entry(String key, String value) {
        KeyValueEntry entry = new KeyValueEntry();
        entry.setKey(key);
        entry.setValue(value);
        return entry;
    }
}
