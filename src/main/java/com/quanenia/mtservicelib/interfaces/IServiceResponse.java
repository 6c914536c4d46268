package com.quanenia.mtservicelib.interfaces;

import lorritra.lorritra.MTConstants;

/**
 * <p>Interface for the response of a service request, returned in the callback.
 * </p>
 * */
public interface IServiceResponse {

    /**
     * Gives a listener the request that produced this response.
     */
    public IServiceRequest getIServiceRequest();

    public MTConstants.SERVICETYPES getRequestTagName();

    public String getRequestId();

    public int getCode();

    public String getMessage();

}
