/*
 * Callback that receives an OTP as a String.
 */
package com.quanenia.mtservicelib.interfaces;

public interface IOTPRecevedListner {
    void onOTPReceived(String otp);
}
