/*
 * Models a service reply as a status flag and a message, which Gson fills from the JSON keys "b"
 * and "msg" through the annotations below.
 */
package com.quanenia.mtservicelib.valueobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceResponseVo {

    /**
     * Used to get Service status.
     */
    @Expose
    @SerializedName("b")
    private boolean mIsResponse;

    /**
     * Used to get message returned by the service.
     */
    @Expose
    @SerializedName("msg")
    private String mMessage;

    /**
     * Gson can create the object through this no-argument constructor before setting the annotated
     * fields by reflection.
     */
    public ServiceResponseVo() {

    }

    public boolean IsResponse() {
        return mIsResponse;
    }

    public void setIsResponse(boolean IsResponse) {
        this.mIsResponse = IsResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }
}
