/*
 * A plain mutable bean that carries the identifiers and operation type an expiry extension sends,
 * plus the end date and message that are read back. Each private field is reached only through its
 * accessor.
 */
package com.lanvizo.videosdk.Model;

/** Request and answer of the expiry extension call. */
public class ExtendExpiryEntity {

    private String DeviceEnrollId;
    private String DeviceStorageEnrollId;
    private String UserProductCode;
    private String UserCode;
    private String ProductCode;
    private String OptType;
    private String ValidityEndDate;
    private String Msg;

    public String getDeviceEnrollId() {
        return DeviceEnrollId;
    }

    public void setDeviceEnrollId(String deviceenrollid) {
        this.DeviceEnrollId = deviceenrollid;
    }

    public String getDeviceStorageEnrollId() {
        return DeviceStorageEnrollId;
    }

    public void setDeviceStorageEnrollId(String devicestorageenrollid) {
        this.DeviceStorageEnrollId = devicestorageenrollid;
    }

    public String getUserProductCode() {
        return UserProductCode;
    }

    public void setUserProductCode(String userproductcode) {
        this.UserProductCode = userproductcode;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String usercode) {
        this.UserCode = usercode;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productcode) {
        this.ProductCode = productcode;
    }

    public String getOptType() {
        return OptType;
    }

    public void setOptType(String opttype) {
        this.OptType = opttype;
    }

    /**
     * The end date and the message have getters only, so callers can read them but cannot set them
     * through this class.
     */
    public String getValidityEndDate() {
        return ValidityEndDate;
    }

    public String getMsg() {
        return Msg;
    }
}
