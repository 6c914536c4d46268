/*
 * Callback for a view-solution click, given test and product codes.
 */
package com.quanenia.mtservicelib.interfaces;

public interface IPerformanceViewSolutionListener {
    void onViewSolutionClick(String testCode, String productCode);
}
