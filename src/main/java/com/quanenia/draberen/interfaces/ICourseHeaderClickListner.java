/*
 * Callback reporting a tapped header view together with its list position.
 */
package com.quanenia.draberen.interfaces;

import android.view.View;

public interface ICourseHeaderClickListner {
    public void onHeaderClick(View v ,int position);
}
