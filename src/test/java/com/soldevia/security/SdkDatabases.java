/*
 * Nulls, by reflection, each static field of a listed SDK database class whose type is that class
 * itself, so no helper instance survives from an earlier test.
 */
package com.soldevia.security;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** The SDK keeps one open helper per database table for the process; each test starts on fresh ones. */
public final class SdkDatabases {

    private static final String[] HELPERS = {"AuditDatabaseHelper", "DatabaseHelper", "EventDetailsDbHandler",
            "KeyValueHandler", "MigrationCompletionDetailsHandler", "MigrationHeaderDbHelper", "MigrationStatusDatabase",
            "RetailerKeyDatabase"};

    private SdkDatabases() {
    }

    public static void reset() throws Exception {
        for (String name : HELPERS) {
            Class<?> helper = Class.forName("com.soldevia.security.database." + name);
            for (Field field : helper.getDeclaredFields()) {
                // Other statics are left as they are. setAccessible reaches private fields, and a
                // missing class name makes Class.forName throw.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == helper) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
