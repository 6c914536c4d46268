// Stand-in for the Open Mobile API's Channel: never opened, since there is no reader.
package com.mobilesecuritycard.openmobileapi;

import java.io.IOException;

public class Channel {

    public byte[] transmit(byte[] command) throws IOException {
        // Always throws; a real channel returns the response.
        throw new IOException("No secure element");
    }

    public Session getSession() {
        throw new IllegalStateException("No secure element");
    }

    public boolean isClosed() {
        return true;
    }

    public void close() {
    }
}
