/*
 * A migrator is configured through its setters, such as server URL, device parameters, folders,
 * index file and file count, and then startMigration runs it. isContentMigrated and
 * migrateWhiteListingFile are separate boolean calls. Failures surface as SecurityException, and
 * startMigration can also throw IOException.
 */
package com.soldevia.security.spi;

import com.soldevia.security.exceptions.SecurityException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Migrates content to this device, so that its licence can be checked here. */
public interface ContentMigrator {
    void enableReadOnlySupport();

    boolean isContentMigrated() throws SecurityException;

    boolean migrateWhiteListingFile(String folderPath) throws SecurityException;

    void setDeviceParameters(List deviceParameters);

    void setExcludeFolderList(ArrayList excludeFolderList);

    void setFileCountForMigration(int fileCount);

    void setIndexFileName(String fileName);

    void setServerUrl(String serverUrl);

    void setSharedFolderPath(String sharedFolder);

    boolean startMigration() throws SecurityException, IOException;
}
