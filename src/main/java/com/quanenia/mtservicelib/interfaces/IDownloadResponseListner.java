/*
 * Callback receiving a download's raw body bytes and its response header map.
 */
package com.quanenia.mtservicelib.interfaces;

import java.util.Map;

public interface IDownloadResponseListner {
    void onResponse(byte[] response, Map<String, String> responseHeaders);
}
