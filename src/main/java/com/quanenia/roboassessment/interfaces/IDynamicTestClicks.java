package com.quanenia.roboassessment.interfaces;

/**
 * This interface is used to directly get click listener from dynamic test page activity.
 */

public interface IDynamicTestClicks {
    void onTestClick(Object testObject);

    /**
     * iconType identifies which tablet icon was clicked for the given test.
     */
    void onTabletIconClick(Object testObject, String iconType);

    void onViewMenuClick(Object testObject, Object productDetailVo);

    void onSubmitNowClicked(Object productDetailVo);
}
