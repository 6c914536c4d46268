// Stand-in for the Open Mobile API's Session: never opened, since there is no reader.
package com.mobilesecuritycard.openmobileapi;

import java.io.IOException;

public class Session {

    public Reader getReader() {
        throw new IllegalStateException("No secure element");
    }

    public Channel openLogicalChannel(byte[] aid) throws IOException {
        throw new IOException("No secure element");
    }

    public void close() {
    }
}
