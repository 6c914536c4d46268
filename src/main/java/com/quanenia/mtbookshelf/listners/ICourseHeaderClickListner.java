package com.quanenia.mtbookshelf.listners;

import android.view.View;

/**
 * Callback for a header view click; position identifies the header.
 */
public interface ICourseHeaderClickListner {
    //for handle header view click action
    void onHeaderClick(View view, int position);
}
