package com.quanenia.mtservicelib.interfaces;

/**
 * <p>Callback interface notified when a service response is available.
 * </p>
 * */
public interface IServiceResponseListener {

    public void requestCompleted(final IServiceResponse response);

    /**
     * Errors arrive as the same response type, with code and message available.
     */
    public void requestErrorOccured(final IServiceResponse response);

}
