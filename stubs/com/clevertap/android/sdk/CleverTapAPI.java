// Stand-in for the CleverTap 3.x SDK's CleverTapAPI: an analytics service with no account behind it, so it sends and records nothing.
package com.clevertap.android.sdk;

import android.content.Context;
import android.os.Bundle;

import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;

import java.util.Map;

public final class CleverTapAPI {
    private static CleverTapAPI instance;

    public final ProfileHandler profile = new ProfileHandler();
    public final EventHandler event = new EventHandler();

    private CleverTapAPI() {
    }

    public static synchronized CleverTapAPI getInstance(Context context)
            throws CleverTapMetaDataNotFoundException, CleverTapPermissionsNotSatisfied {
        // This stub never throws, unlike the SDK, which throws when the account metadata is
        // missing from the manifest.
        if (instance == null) {
            instance = new CleverTapAPI();
        }
        return instance;
    }

    public static void setDebugLevel(int level) {
    }

    public void enableDeviceNetworkInfoReporting(boolean enabled) {
    }

    /** No push comes from CleverTap when there is no CleverTap account to send it. */
    public static NotificationInfo getNotificationInfo(Bundle extras) {
        return new NotificationInfo(false);
    }

    /**
     * This stub shows nothing, while the SDK builds and posts the notification from the extras.
     */
    public static void createNotification(Context context, Bundle extras) {
    }

    public static final class ProfileHandler {
        public void push(Map<String, Object> profile) {
        }
    }

    public static final class EventHandler {
        public void push(String eventName, Map<String, Object> properties) {
        }
    }

    public static final class NotificationInfo {
        public final boolean fromCleverTap;

        NotificationInfo(boolean fromCleverTap) {
            this.fromCleverTap = fromCleverTap;
        }
    }
}
