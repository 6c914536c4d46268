/*
 * Callback pair for a network call: one method for a Volley error and one for the response object.
 */
package com.quanenia.mtservicelib.interfaces;

import com.android.volley.VolleyError;

public interface VolleyResponseListener {


    void onError(VolleyError error);

    void onResponse(Object mObject);

}
