/*
 * Carries one service result together with a single UserActivityTestDetailVo payload; the response
 * metadata (tag, code, message, request id, originating request) and the payload are filled
 * through setters and returned unchanged by the getters and the IServiceResponse methods.
 */
package com.quanenia.mtservicelib.responses;

import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.interfaces.IServiceRequest;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.valueobjects.UserActivityTestDetailVo;

import lorritra.lorritra.MTConstants;

public class ResSendUserTestDetails implements IServiceResponse,
                                                  IDestroyable
{

    /**
     * Package-private and null until setRequestTagName is called; getRequestTagName returns
     * whatever was last stored.
     */
    MTConstants.SERVICETYPES mServiceType;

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

    /**
     * Null until setRequestId is called; getRequestId returns it unchanged.
     */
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
    /**
     * Held by reference, so changes made to the value object after setUserActivityTestDetail are
     * visible through getUserActivityTestDetail; null until set.
     */
    private com.quanenia.mtservicelib.valueobjects.UserActivityTestDetailVo mUserActivityTestDetail;
    private IServiceRequest mRequest;

    public UserActivityTestDetailVo getUserActivityTestDetail()
    {
        return mUserActivityTestDetail;
    }

    public void setUserActivityTestDetail(UserActivityTestDetailVo mUserActivityTestDetail)
    {
        this.mUserActivityTestDetail = mUserActivityTestDetail;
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
