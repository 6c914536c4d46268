package com.quanenia.roboassessment.interfaces;

import com.quanenia.mtservicelib.valueobjects.SubjectiveTestDeleteSummaryVo;

/**
 * This interface is used to directly get click listener of the test from the fragment.
 */

public interface ISubjectiveTestClickListener {

    /**
     * This method is used to directly get the clicked test.
     *
     * @param deleteSummaryVo content of test
     */
    void TestClick(SubjectiveTestDeleteSummaryVo deleteSummaryVo);

}
