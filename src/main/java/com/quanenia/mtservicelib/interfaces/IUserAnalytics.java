/*
 * Read-only contract for one user analytics event: who acted, on which lecture, content or module,
 * at what entry and exit times, and whether it is synced.
 */
package com.quanenia.mtservicelib.interfaces;

/**
 * IUserAnalytics is interface object for User Analytics information.
 */
public interface IUserAnalytics {

    String getActivityName();

    String getUserCode();

    String getEventName();

    String getLectureCode();

    String getContentID();

    String getLocation();

    String getDeviceCode();

    String getModuleAccessed();

    String getScheduleDateSelected();

    String getEntryTime();

    String getExitTime();

    String getScheduleLaunchType();

    boolean IsSynced();

    String getTimeStamp();
}
