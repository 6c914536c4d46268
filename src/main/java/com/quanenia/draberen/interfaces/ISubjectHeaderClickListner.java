/*
 * Callback reporting a tapped tab view together with its position.
 */
package com.quanenia.draberen.interfaces;

import android.view.View;

public interface ISubjectHeaderClickListner {
    public void onTabClick(View v ,int posiiton);
}
