/*
 * Plain data row of fifteen string columns, each public and also reachable through accessors;
 * values are stored and returned exactly as given, with no checks, trimming or conversion.
 */
package com.lanvizo.videosdk.Model;

/** A device registration row of the content database; values are stored encrypted. */
public class DeviceDetails {

    /**
     * Because the fields are public, any code can change a value without going through its setter.
     */
    public String DeviceId;
    public String MacId;
    public String IMEI;
    public String WifiMacAddress;
    public String DeviceStorageMediaId;
    public String DeviceSerialNo;
    public String UPC;
    public String ProductCode;
    public String ExpiryDate;
    public String LAT;
    /**
     * Of the five reserved columns only Reserved1 has a getter; Reserved2 to Reserved5 have
     * setters only and are read through their public fields.
     */
    public String Reserved1;
    public String Reserved2;
    public String Reserved3;
    public String Reserved4;
    public String Reserved5;

    public String getDeviceId() {
        return DeviceId;
    }

    /**
     * Each setter assigns its argument unchanged, so a null or empty value is stored as it is.
     */
    public void setDeviceId(String deviceid) {
        this.DeviceId = deviceid;
    }

    public String getMacId() {
        return MacId;
    }

    public void setMacId(String macid) {
        this.MacId = macid;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String imei) {
        this.IMEI = imei;
    }

    public String getWifiMacAddress() {
        return WifiMacAddress;
    }

    public void setWifiMacAddress(String wifimacaddress) {
        this.WifiMacAddress = wifimacaddress;
    }

    public String getDeviceStorageMediaId() {
        return DeviceStorageMediaId;
    }

    public void setDeviceStorageMediaId(String devicestoragemediaid) {
        this.DeviceStorageMediaId = devicestoragemediaid;
    }

    public String getDeviceSerialNo() {
        return DeviceSerialNo;
    }

    public void setDeviceSerialNo(String deviceserialno) {
        this.DeviceSerialNo = deviceserialno;
    }

    public String getUPC() {
        return UPC;
    }

    public void setUPC(String upc) {
        this.UPC = upc;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productcode) {
        this.ProductCode = productcode;
    }

    public String getExpiryDate() {
        return ExpiryDate;
    }

    /**
     * Held as a plain string; nothing here parses it, so its format is whatever the caller stored.
     */
    public void setExpiryDate(String expirydate) {
        this.ExpiryDate = expirydate;
    }

    public String getLAT() {
        return LAT;
    }

    public void setLAT(String lat) {
        this.LAT = lat;
    }

    public String getReserved1() {
        return Reserved1;
    }

    public void setReserved1(String reserved1) {
        this.Reserved1 = reserved1;
    }

    public void setReserved2(String reserved2) {
        this.Reserved2 = reserved2;
    }

    public void setReserved3(String reserved3) {
        this.Reserved3 = reserved3;
    }

    public void setReserved4(String reserved4) {
        this.Reserved4 = reserved4;
    }

    public void setReserved5(String reserved5) {
        this.Reserved5 = reserved5;
    }
}
