/*
 * Builds and sends one ksoap2 request: parameters collected with addParameter become properties of
 * a SoapObject, which is placed in a serialization envelope and posted through SoapTransport to
 * the configured URI with the stored SOAP action. Both send and executeCall clear the parameter
 * map after building the request, so a second call on the same instance goes out with no
 * parameters unless they are added again.
 */
package com.soldevia.security.init.service;

import android.content.Context;

import java.lang.annotation.ElementType;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.soldevia.security.init.transport.SoapTransport;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class SoapRequest {
    private Boolean dotNet;
    private String methodName;
    private String namespace;
    /**
     * Raw HashMap created lazily by addParameter; its iteration order, and therefore the order of
     * properties in the request, need not match insertion order.
     */
    private Map parameters;
    private String soapAction;
    private String uri;

    public SoapRequest(String soapAction, String methodName, String namespace, String uri, Boolean dotNet) {
        setSoapAction(soapAction);
        setMethodName(methodName);
        setNamespace(namespace);
        setUri(uri);
        setDotNet(dotNet);
    }

    public Boolean getDotNet() {
        return this.dotNet;
    }

    public SoapObject send(Context context) throws Exception {
        SoapObject request = new SoapObject(getNamespace(), getMethodName());
        if (getParameters() != null) {
            for (Map.Entry e : (Set<Map.Entry>) getParameters().entrySet()) {
                String key = (String) e.getKey();
                Object property = e.getValue();
                PropertyInfo pi = new PropertyInfo();
                // A null value is given type Object so PropertyInfo still has a type; each
                // property carries this request's namespace.
                pi.setType(property == null ? Object.class : property.getClass());
                pi.setName(key);
                pi.setNamespace(this.namespace);
                pi.setValue(property);
                request.addProperty(pi);
            }
            getParameters().clear();
        }
        // 110 is the value of ksoap2's SoapEnvelope.VER11, so the envelope is SOAP 1.1; dotNet
        // must have been set or booleanValue throws NullPointerException.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
        envelope.dotNet = getDotNet().booleanValue();
        envelope.setOutputSoapObject(request);
        SoapTransport transport = new SoapTransport(getUri());
        transport.callWithContext(getSoapAction(), envelope, context);
        // The reply body is cast to SoapObject, so any other body type throws ClassCastException.
        return (SoapObject) envelope.bodyIn;
    }

    public void setDotNet(Boolean dotNet) {
        this.dotNet = dotNet;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void addParameter(String key, Object value) {
        if (getParameters() == null) {
            this.parameters = new HashMap();
        }
        getParameters().put(key, value);
    }

    public void setParameters(Map parameters) {
        this.parameters = parameters;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void executeCall() throws Exception {
        SoapObject request = new SoapObject(getNamespace(), getMethodName());
        if (getParameters() != null) {
            for (Map.Entry e : (Set<Map.Entry>) getParameters().entrySet()) {
                // Unlike send, properties are added by name and value only, without a namespace or
                // explicit type, and the call uses no Context; the response stays in the envelope
                // and is not returned.
                request.addProperty((String) e.getKey(), e.getValue());
            }
            getParameters().clear();
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
        envelope.dotNet = getDotNet().booleanValue();
        envelope.setOutputSoapObject(request);
        new SoapTransport(getUri()).call(getSoapAction(), envelope);
    }

    public String getMethodName() {
        return this.methodName;
    }

    public String getNamespace() {
        return this.namespace;
    }

    public Map getParameters() {
        return this.parameters;
    }

    public String getSoapAction() {
        return this.soapAction;
    }

    public String getUri() {
        return this.uri;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setSoapAction(String soapAction) {
        this.soapAction = soapAction;
    }
}
