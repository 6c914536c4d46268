/*
 * Callback for a content item tap, with a flag telling whether it is a schedule item.
 */
package com.quanenia.draberen.interfaces;

import com.quanenia.mtservicelib.valueobjects.ProductContentDetailVo;

public interface IScheduleClick {
    public void onScheduleClickListener(ProductContentDetailVo item,Boolean isSchedule);
}
