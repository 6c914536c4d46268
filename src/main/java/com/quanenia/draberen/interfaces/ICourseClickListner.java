/*
 * Callback that hands a chosen course, as a UserProductVo, to its listener.
 */
package com.quanenia.draberen.interfaces;

import com.quanenia.mtservicelib.valueobjects.UserProductVo;

public interface ICourseClickListner {
    public void courseClick(UserProductVo selectedCourse);
}
