// Stand-in for the Open Mobile API's Reader: no reader exists, so opening a session fails.
package com.mobilesecuritycard.openmobileapi;

import java.io.IOException;

public class Reader {

    public Session openSession() throws IOException {
        throw new IOException("No secure element");
    }

    public void closeSessions() {
    }
}
