/*
 * Wraps a ksoap2 SoapObject built at construction: properties accumulate on it in call order, and
 * execute serializes it into an envelope, posts it with a new HttpTransportSE and returns the
 * parsed body.
 */
package com.soldevia.security.migration;

import android.content.Context;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * One SOAP call to the licence server: the properties added are sent as the request element and
 * the answer's body comes back as a SoapObject.
 */
public class SoapRequest {

    private final String soapAction;
    private final String url;
    private final boolean dotNet;
    private final SoapObject request;

    public SoapRequest(String soapAction, String methodName, String namespace, String url, boolean dotNet) {
        this.soapAction = soapAction;
        this.url = url;
        this.dotNet = dotNet;
        this.request = new SoapObject(namespace, methodName);
    }

    public void addProperty(String name, Object value) {
        request.addProperty(name, value);
    }

    /**
     * Same as addProperty; both add to the one request object in call order.
     */
    public void addParameter(String name, Object value) {
        request.addProperty(name, value);
    }

    public SoapObject execute(Context context) throws Exception {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
        envelope.dotNet = dotNet;
        envelope.setOutputSoapObject(request);
        new HttpTransportSE(url).call(soapAction, envelope);
        // Cast to SoapObject, so the caller gets the body element whose properties it reads by
        // index or by name.
        return (SoapObject) envelope.bodyIn;
    }

    /**
     * sendRequest and invoke only delegate to execute.
     */
    public SoapObject sendRequest(Context context) throws Exception {
        return execute(context);
    }

    public SoapObject invoke(Context context) throws Exception {
        return execute(context);
    }
}
