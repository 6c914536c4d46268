/*
 * Runs one migration step as a Callable: call delegates to runMigration, which builds a handler
 * from the owning Migrator's context, index file name, device key, device parameters and file
 * count, then inspects the given record and scan task while updating the counters. When the
 * read-only flag is true it picks ReadOnlyMigrationHandler2, and otherwise
 * ReadOnlyMigrationHandler. The flag is also passed into whichever handler is built. A null result
 * means no SecurityException or IOException was caught.
 */
package com.soldevia.security.migration;

import com.soldevia.security.model.ScanTask;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.migration2.ReadOnlyMigrationHandler;
import com.soldevia.security.migration2.ReadOnlyMigrationHandler2;
import com.soldevia.security.migration.model.MigrationCounters;
import com.soldevia.security.migration.model.MigrationRecord;

import java.io.IOException;
import java.util.concurrent.Callable;

class MigrationTask implements Callable
{

    final Migrator migrationManager;
    MigrationRecord progressTracker;
    ScanTask fileRecord;
    boolean isReadOnly;
    MigrationCounters callback;
    
    MigrationTask(Migrator migrationManager, MigrationRecord progressTracker, ScanTask fileRecord, boolean isReadOnly,
            MigrationCounters callback)
    {
        this.migrationManager = migrationManager;
        this.progressTracker = progressTracker;
        this.fileRecord = fileRecord;
        this.isReadOnly = isReadOnly;
        this.callback = callback;
    }
    
    @Override
    public Object call() throws Exception
    {
        return runMigration();
    }
    
    public Throwable runMigration() throws Exception
    {
        try
        {
            (isReadOnly
                    ? new ReadOnlyMigrationHandler2(migrationManager.context, migrationManager.indexFileName,
                            migrationManager.deviceKey, isReadOnly, migrationManager.deviceParameters,
                            migrationManager.fileCountForMigration)
                    : new ReadOnlyMigrationHandler(migrationManager.context, migrationManager.indexFileName,
                            migrationManager.deviceKey, isReadOnly, migrationManager.deviceParameters,
                            migrationManager.fileCountForMigration))
                    .inspect(progressTracker, fileRecord, callback);
        }
        catch (SecurityException e)
        {
            // The caught exception is returned, not thrown, so a Future's get yields it as its
            // value; unchecked exceptions still propagate out of call.
            return e;
        }
        catch (IOException e)
        {
            return e;
        }
        return null;
    }
}
