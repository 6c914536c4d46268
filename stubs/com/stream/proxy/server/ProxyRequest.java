// Stand-in for the stream proxy library's ProxyRequest: a file to serve, with its headers.
package com.stream.proxy.server;

import java.net.URI;

public class ProxyRequest {
    URI uri;
    long offset;
    RequestHeaders headers;

    public void setUri(URI uri, long offset) {
        this.uri = uri;
        this.offset = offset;
    }

    public void setHeaders(RequestHeaders headers) {
        this.headers = headers;
    }
}
