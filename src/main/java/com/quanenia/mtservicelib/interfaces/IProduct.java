/*
 * Read-only view of a product assignment. Product, class product and course codes and names,
 * version, subscription, platform, installation media, customer and user codes, and validity dates
 * are Strings. getMode returns an MTConstants database operation mode, and getSubjectList returns
 * a String, not a list.
 */
package com.quanenia.mtservicelib.interfaces;

import lorritra.lorritra.MTConstants;

public interface IProduct {

    public String getProductName();

    public String getProductCode();

    public String getClassProductName();

    public String getClassProductCode();

    public String getCourseCode();

    public String getAssignedProductVersionID();

    public String getSubscriptionType();

    public String getProductPlatformCode();

    public String getCourseName();

    public String getCourseDisplayName();

    public String getInstallationMedia();

    public MTConstants.RoboDatabaseOperationMode getMode();

    public boolean IsOnline();

    public boolean IsAssessment();

    public String getSubjectList();

    public String getCustomerCode();

    public String getUserCode();

    public String getValidityEndDate();

    public String getValidityStartDate();

    public String getValidityEndDateInitial();
}
