package com.quanenia.roboassessment.interfaces;

import com.quanenia.roboassessment.values.TestSeriesProductDetailVo;

/**
 * This interface is used to directly get click listener from dashboard fragment.
 */

public interface IDashboard {
    /**
     * Item callbacks pass the clicked object untyped along with its position. Only
     * onSampleReportClick takes a typed value.
     */
    void onItemClick(Object object, int position);

    void onBuyClick(Object object, int position);

    void onPlayClick(Object object, int position);

    void onSampleReportClick(TestSeriesProductDetailVo productDetailVo);

    void onSamplePaperClick(Object object);
}
