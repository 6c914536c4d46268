/*
 * Runs the SDK version check on a background thread started by SDKUpgradeHandler, holding a lock
 * on a constant string so concurrent runs proceed one at a time. It reads the stored and current
 * versions and sets the static upgradeHandled flag when they match, on a downgrade, or on
 * MessagedException; otherwise it runs the upgrade steps and stores the new version.
 */
package com.soldevia.security.handlers;

import android.util.Log;

import com.soldevia.security.exceptions.MessagedException;

class SDKUpgradeTask
        implements Runnable {

    private static final String LOCK_OBJECT = "com.soldevia.security.handlers.SDKUpgradeHandler";
    private static final String LOG_TAG = "com.soldevia.security.handlers.SDKUpgradeHandler";
    final SDKUpgradeHandler handler;

    SDKUpgradeTask(final SDKUpgradeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {

        synchronized (LOCK_OBJECT) {

            // Rechecked under the lock because a run queued behind another may find the flag
            // already set.
            if (SDKUpgradeHandler.upgradeHandled) {
                return;
            }

            try {
                String storedVersion = handler.getStoredVersionOrDefault();
                final String currentSdkVersion = handler.getCurrentSdkVersion();
                handler.validateVersionFormat(currentSdkVersion.trim());

                if (!handler.isSameVersion(storedVersion, currentSdkVersion)) {
                    if (handler.isDowngrade(storedVersion, currentSdkVersion)) {
                        SDKUpgradeHandler.upgradeHandled = true;
                        Log.w(LOG_TAG, "SDK version has been downgraded, so upgrade handling is failed");
                        return;
                    }
                    handler.handleVersionUpgrade(storedVersion, currentSdkVersion);
                    handler.updateStoredVersion(currentSdkVersion.trim());
                    Log.i(LOG_TAG, "SDK version upgrade successfull");
                    // Returns with the flag unset; a later run then finds equal versions and sets
                    // it.
                    return;
                }
                SDKUpgradeHandler.upgradeHandled = true;
            } catch (final MessagedException e) {
                SDKUpgradeHandler.upgradeHandled = true;
                Log.e(LOG_TAG, "Upgrade handling failed, but updated upgradeHandled as true", e);
            } catch (Throwable t) {
                Log.e(LOG_TAG, "Upgrade handling failed", t);
            }

        }
    }
}
