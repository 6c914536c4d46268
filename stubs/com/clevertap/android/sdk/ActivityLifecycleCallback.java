// Stand-in for the CleverTap 3.x SDK's ActivityLifecycleCallback: the stand-in tracks no sessions.
package com.clevertap.android.sdk;

import android.app.Application;

public final class ActivityLifecycleCallback {
    private ActivityLifecycleCallback() {
    }

    public static void register(Application application) {
    }
}
