/*
 * Mutable audit record: the four-argument constructor fills the event text, IMEI, device ID and
 * server field and stamps the current time, while the empty constructor and the setters let every
 * field, the ID included, be filled one by one.
 */
package com.soldevia.security.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A line of the SDK's audit log: what happened, for which device, against which server. */
public class AuditEntry {

    private int auditId;
    private String context;
    private String imei;
    private String deviceId;
    /**
     * ChallengeValidationHandler puts the server URL here, and toString prints it after server=.
     */
    private String ip;
    private String auditDate;

    public AuditEntry() {
    }

    public AuditEntry(String context, String imei, String deviceId, String ip) {
        this.context = context;
        this.imei = imei;
        this.deviceId = deviceId;
        this.ip = ip;
        // Formatted in the default time zone with a 24-hour clock; the US locale keeps the digits
        // ASCII, giving a nineteen-character string.
        this.auditDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public int getAuditId() {
        return auditId;
    }

    public void setAuditId(int auditId) {
        this.auditId = auditId;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getAuditDate() {
        return auditDate;
    }

    public void setAuditDate(String auditDate) {
        this.auditDate = auditDate;
    }

    @Override
    public String toString() {
        // Null fields print as null, and auditId shows 0 unless it was set.
        return auditId + " " + auditDate + " " + context + " imei=" + imei + " device=" + deviceId + " server=" + ip;
    }
}
