/*
 * Public mutable tallies that callers change directly; record counts are int and file counts long,
 * and every field starts at zero.
 */
package com.soldevia.security.migration.model;

/** Running counts of a migration: files and records seen, migrated, failed or skipped. */
public class MigrationCounters {
    public int totalCount;
    public int checkedCount;
    public int completedCount;
    public int successCount;
    public int failedCount;
    public int invalidCount;
    public int otherCount;
    public int matchedCount;
    public int processedCount;
    public int scannedCount;
    /**
     * File tallies are long, unlike the int record tallies above.
     */
    public long totalFileCount;
    public long processedFileCount;
    public long migratedFileCount;
    public long successFileCount;
    public long failedFileCount;
    public long invalidFileCount;
    public long otherFileCount;
}
