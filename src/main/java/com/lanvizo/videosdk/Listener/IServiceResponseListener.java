/*
 * Callback pair in which each answer or error carries the ServiceType of its call, so one listener
 * can serve several calls.
 */
package com.lanvizo.videosdk.Listener;

import com.lanvizo.videosdk.Constants.ServiceType;

/** Receives the answer of a licence call, by call. */
public interface IServiceResponseListener {
    void onErrorReceived(String error, ServiceType serviceType);

    void onResponseReceived(Object response, ServiceType serviceType);
}
