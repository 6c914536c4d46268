/*
 * Read-only contract for one user record, covering identity and login details, contact and address
 * details, enrolment and fee figures, domain settings and the device the app runs on.
 */
package com.quanenia.mtservicelib.interfaces;

public interface IUser {

    String getFName();

    String getMName();

    String getLName();

    String getEmailId();

    String getPassword();

    String getContactNo1();

    String getContactNo2();

    /**
     * The admission date is a plain string, and this interface fixes no format for it.
     */
    String getDateOfAdmission();

    String getProfilePicUrl();

    String getLocation();

    String getPincode();

    String getCityCode();

    String getCityName();

    String getStateCode();

    String getStateName();

    String getCountryCode();

    String getCountryName();

    String getAcademicYear();

    String getPromoCode();

    String getCurrentCenter();

    String getCloudDomainName();

    String getDistributedDomainName();

    String getDistributedPortNo();

    String getJoiningCenter();

    String getStudentCode();

    String getCustomerCode();

    String getUserCode();

    String getLoginId();

    String getSBEntryCode();

    String getSchoolName();

    /**
     * Fee and payment amounts are strings like every other member, so any arithmetic on them is
     * left to the caller.
     */
    String getTotalFees();

    String getPaymentMade();

    String getPaymentPending();

    String getLastSyncDT();

    String getAppVersion();

    String getDevicePlatform();

    String getDeviceSerialNo();

    String getDeviceOS();

    String getDeviceMacId();

    String getDeviceModel();

    String getDeviceVersion();

    String getDeviceWifiMac();

    String getDeviceName();
}
