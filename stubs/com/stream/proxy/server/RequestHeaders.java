// Stand-in for the stream proxy library's RequestHeaders: the content code a proxied request carries.
package com.stream.proxy.server;

import android.content.Context;

public class RequestHeaders {
    final String contentCode;

    public RequestHeaders(String contentCode, Context context) {
        this.contentCode = contentCode;
    }
}
