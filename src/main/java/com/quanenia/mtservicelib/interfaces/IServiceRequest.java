package com.quanenia.mtservicelib.interfaces;

import lorritra.lorritra.MTConstants;

/**
 * <p>Interface for a single service request.
 * <pre>
 *     Results are delivered through the callback.
 * </pre>
 * </p>
 * */
public interface IServiceRequest {

    /**
     * Marking callBackObj final here does not bind implementations; Java ignores it when
     * overriding.
     */
    public void makeRequest(boolean cancelable, final IServiceResponseListener callBackObj);

    public void setRequestTagName(MTConstants.SERVICETYPES requestTagName);

}
