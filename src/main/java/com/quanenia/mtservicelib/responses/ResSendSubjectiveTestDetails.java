/*
 * Holds the outcome of one service call as plain mutable fields: the service type tag, result code
 * and message, the request id, the originating IServiceRequest, and two test-code strings, each
 * written by its setter and read back unchanged through its getter.
 */
package com.quanenia.mtservicelib.responses;

import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.interfaces.IServiceRequest;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;

import lorritra.lorritra.MTConstants;

public class ResSendSubjectiveTestDetails implements IServiceResponse,
                                                  IDestroyable
{

    /**
     * Package-private, so classes in this package can read or write them without the setters; both
     * stay null until set.
     */
    String mTestCodeType, mTestCode;

    private IServiceRequest mRequest;

    MTConstants.SERVICETYPES mServiceType;
    /**
     * Defaults to 0 until setCode runs, so a reader cannot tell an unset code from an explicit 0.
     */
    private int mCode;

    private String mMessage;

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
    public String getTestCodeType()
    {
        return mTestCodeType;
    }

    public void setTestCodeType(String mTestCodeType)
    {
        this.mTestCodeType = mTestCodeType;
    }

    public String getTestCode()
    {
        return mTestCode;
    }

    public void setTestCode(String mTestCode)
    {
        this.mTestCode = mTestCode;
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

    /**
     * Stores the request reference as given; getIServiceRequest returns that same object.
     */
    public void setServiceRequest(IServiceRequest mRequest)
    {
        this.mRequest = mRequest;
    }


    @Override
    public void destory()
    {
    }

}
