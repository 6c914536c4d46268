/*
 * Holds the result of a user test details call: response metadata plus a user code and a product
 * code, all set and read through plain accessors, with destory resetting most fields in one call.
 */
package com.quanenia.mtservicelib.responses;

import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.interfaces.IServiceRequest;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;

import lorritra.lorritra.MTConstants;

public class ResUserTestDetails implements IServiceResponse, IDestroyable
{
    MTConstants.SERVICETYPES mServiceType;

    private int mCode;

    private String mMessage;

    private String mUserCode;

    private String mProductCode;

    /**
     * Clears user code and product code through their setters, sets the code back to 0 and nulls
     * the message, service type and request id; calling it more than once has the same result as
     * calling it once.
     */
    @Override
    public void destory()
    {
        setUserCode(null);
        setProductCode(null);
        mCode = 0;
        mMessage = null;
        mServiceType = null;
        mRequestId = null;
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

    public String getUserCode()
    {
        return mUserCode;
    }

    public void setUserCode(String mUserCode)
    {
        this.mUserCode = mUserCode;
    }

    public String getProductCode()
    {
        return mProductCode;
    }

    public void setProductCode(String mProductCode)
    {
        this.mProductCode = mProductCode;
    }

    /**
     * Declared after the methods but still initialised to null with the other fields when the
     * object is built.
     */
    private IServiceRequest mRequest;

    @Override
    public IServiceRequest getIServiceRequest()
    {
        return mRequest;
    }

    public void setServiceRequest(IServiceRequest mRequest)
    {
        this.mRequest = mRequest;
    }
}
