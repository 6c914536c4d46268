/*
 * Holds a numeric code and a message; both stay at their defaults, 0 and null, until set.
 */
package com.quanenia.draberen.datamodels;

/**
 * Code and message of a failed admin task, handed from its background step to the screen.
 */
public class ErrorInfo {

    private int mErrorCode;
    private String mErrorMessage;

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }
}
