/*
 * Read-only contract for a user's batch: its codes and name, plus the centre and subject it
 * belongs to.
 */
package com.quanenia.mtservicelib.interfaces;

public interface IUserBatchDetails {
    String getBatchCode();

    String getClassProductCode();

    String getProductCode();

    String getCenterCode();

    String getCenterName();

    String getSubjectCode();

    String getBatchName();
}
