/*
 * Holds processed and total counts next to the owning Migrator, which is fixed at construction.
 */
package com.soldevia.security.migration;

class MigrationProgress
{
    long processedCount;
    long totalCount;
    
    final Migrator migrationManager;
    
    MigrationProgress(Migrator migrationManager)
    {
        this.migrationManager = migrationManager;
    }
}
