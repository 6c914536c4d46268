package com.quanenia.mtbookshelf.listners;

import com.quanenia.mtservicelib.valueobjects.UserProductVo;

/**
 * Callback for a course item click; receives that course's product data.
 */
public interface ICourseClickListner {
    // for handling what action need to perform on click of a course item
    void courseClick(UserProductVo courseDetail);
}
