/*
 * A plain holder that the service layer fills through setters and hands to listeners as an
 * IServiceResponse. The tag names which service produced it, the code and message carry the
 * server's answer, and the originating request is kept for the receiver. Nothing is computed: each
 * getter returns what was last set, or the field default (0 or null) if no setter ran.
 */
package com.quanenia.mtservicelib.responses;

import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.interfaces.IServiceRequest;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;

import lorritra.lorritra.MTConstants;

/**
 * Result of a device registration: the message holds the device code the server gave; the user name and
 * password of a login are carried on to the authentication that follows.
 */
public class ResDeviceRegistration implements IServiceResponse, IDestroyable {

    /**
     * Package-private, unlike the other fields, so classes in this package can set it directly as
     * well as through setRequestTagName.
     */
    MTConstants.SERVICETYPES mServiceType;
    private int mCode;
    private String mMessage;
    private String mRequestId;
    private IServiceRequest mRequest;
    private String mUserName;
    private String mPassword;

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public void setRequestTagName(MTConstants.SERVICETYPES mServiceType) {
        this.mServiceType = mServiceType;
    }

    public void setCode(int mCode) {
        this.mCode = mCode;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    /**
     * Stored so the receiver can get back the request that produced this response through
     * getIServiceRequest.
     */
    public void setServiceRequest(IServiceRequest mRequest) {
        this.mRequest = mRequest;
    }

    @Override
    public MTConstants.SERVICETYPES getRequestTagName() {
        return mServiceType;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public String getRequestId() {
        return mRequestId;
    }

    @Override
    public IServiceRequest getIServiceRequest() {
        return mRequest;
    }

    @Override
    public void destory() {

    }
}
