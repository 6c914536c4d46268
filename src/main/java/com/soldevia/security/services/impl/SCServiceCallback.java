/*
 * Connection callback that SCServiceHolder passes to SEService; when the service connects it only
 * writes an info log entry.
 */
package com.soldevia.security.services.impl;

import android.util.Log;

import com.mobilesecuritycard.openmobileapi.SEService;

class SCServiceCallback implements SEService.CallBack {

    final SCServiceHolder owner;

    SCServiceCallback(final SCServiceHolder owner) {
        this.owner = owner;
    }

    @Override
    public void serviceConnected(final SEService seService) {
        Log.i("com.soldevia.security.services.impl.SCService", "Service Connected.");
    }

}
