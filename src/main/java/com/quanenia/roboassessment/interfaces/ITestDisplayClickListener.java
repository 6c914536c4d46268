package com.quanenia.roboassessment.interfaces;

import android.widget.LinearLayout;

import com.quanenia.mtservicelib.valueobjects.ProductContentDetailVo;

/**
 * This interface is used to directly get click listener of the test and question from the adapter.
 */

public interface ITestDisplayClickListener {

    /**
     * This method is used to directly get the clicked test from the adapter.
     *
     * @param contentDetailVo content of test
     * @param isStaredTest starred test flag
     * @param attemptedSummaryLay attempted summary linear layout object
     */
    void TestClick(ProductContentDetailVo contentDetailVo, Boolean isStaredTest, LinearLayout attemptedSummaryLay);

    /**
     * This method is used to directly get the question click from the adapter.
     *
     * @param headerPosition position in test
     * @param contentPosition position in question
     */
    void QuestionClick(int headerPosition, int contentPosition);
}
