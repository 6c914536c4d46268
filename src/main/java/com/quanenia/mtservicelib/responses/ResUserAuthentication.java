/*
 * Holds the result of an authentication call: the shared response metadata (service tag, code,
 * message, request id, originating request) plus user name, password and email strings, each set
 * and read through a matching accessor with no checks or transformation.
 */
package com.quanenia.mtservicelib.responses;

import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.interfaces.IServiceRequest;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;

import lorritra.lorritra.MTConstants;

public class ResUserAuthentication implements IServiceResponse, IDestroyable
{

    MTConstants.SERVICETYPES mServiceType;

    /**
     * Defaults to 0 before setCode, so an unset code reads as 0.
     */
    private int mCode;

    private String mMessage;
    /**
     * These three stay null until their setters run; the accessors keep the field's m prefix in
     * their names, so callers use getmUserName, setmPassword and so on.
     */
    private String mUserName;
    private String mPassword;
    private String mEmailID;
    /**
     * Returned as the same reference by getIServiceRequest; null until setServiceRequest is
     * called.
     */
    private IServiceRequest mRequest;



    public void setRequestTagName(MTConstants.SERVICETYPES mServiceType)
    {
        this.mServiceType = mServiceType;

    }

    public void setCode(int mCode)
    {
        this.mCode = mCode;
    }

    public void setMessage(String mMessage)
    {
        this.mMessage = mMessage;
    }

    @Override
    public MTConstants.SERVICETYPES getRequestTagName()
    {
        return mServiceType;
    }

    @Override
    public int getCode()
    {
        return mCode;
    }

    @Override
    public String getMessage()
    {
        return mMessage;
    }

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getmPassword() {
        return mPassword;
    }

    public void setmPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public String getmEmailID() {
        return mEmailID;
    }

    public void setmEmailID(String mEmailID) {
        this.mEmailID = mEmailID;
    }

    private String mRequestId;
    @Override
    public String getRequestId()
    {
        return mRequestId;
    }
    public void setRequestId(String mRequestId)
    {
        this.mRequestId = mRequestId;
    }

    @Override
    public IServiceRequest getIServiceRequest()
    {
        return mRequest;
    }

    public void setServiceRequest(IServiceRequest mRequest)
    {
        this.mRequest = mRequest;
    }
    @Override
    public void destory()
    {

    }
}
