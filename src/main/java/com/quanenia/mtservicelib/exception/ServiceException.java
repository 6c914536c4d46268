/*
 * Checked exception with a settable int code and message; getMessage returns only the set message,
 * which is null until setMessage is called.
 */
package com.quanenia.mtservicelib.exception;

public class ServiceException extends Exception {
    private int mCode;
    private String mMessage = null;

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        this.mCode = code;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }
}
