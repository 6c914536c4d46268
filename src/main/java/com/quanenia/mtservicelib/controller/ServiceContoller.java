/*
 * Singleton that keeps the Context from its first creation and uses it to build web-service
 * adapters. A new MTServiceAdapter is made on each request.
 */
package com.quanenia.mtservicelib.controller;

import android.content.Context;

import com.quanenia.mtservicelib.adapter.MTServiceAdapter;
import com.quanenia.mtservicelib.interfaces.IServiceInterFaceAdapter;

public class ServiceContoller
{

    private static ServiceContoller mServiceControllerInstance;
    private Context mContext;

    public static ServiceContoller getInstance(Context context)
    {
        // The controller is created on the first call only; later calls reuse it and ignore their
        // context argument.
        if (mServiceControllerInstance == null)
            mServiceControllerInstance = new ServiceContoller(context);

        return mServiceControllerInstance;
    }

    private ServiceContoller(Context context)
    {
        mContext = context;
    }


    /**
     * Provide service adapter to access all web services
     *
     * @return IServiceInterFaceAdapter ojbect which provides web services access
     */
    public IServiceInterFaceAdapter getServiceAdapter()
    {
        // Nothing is cached, so each call returns a distinct adapter object.
        return new MTServiceAdapter(mContext);
    }


}
