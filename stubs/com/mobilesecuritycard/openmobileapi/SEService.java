// Stand-in for the Open Mobile API's SEService: a secure element is a device, and this machine has none, so there are no readers.
package com.mobilesecuritycard.openmobileapi;

import android.content.Context;

public class SEService {

    public interface CallBack {
        void serviceConnected(SEService service);
    }

    private boolean connected;

    public SEService(Context context, CallBack callBack) {
        connected = true;
        // Called inside the constructor, unlike the library, which connects asynchronously.
        callBack.serviceConnected(this);
    }

    public boolean isConnected() {
        return connected;
    }

    public Reader[] getReaders() {
        return new Reader[0];
    }

    public void shutdown() {
        connected = false;
    }
}
