/*
 * Bean pairing a product key with a numeric operation type; OptType is a boxed Integer, so it
 * stays null until set, unlike a primitive int.
 */
package com.lanvizo.videosdk.Model;

/** Request of the product registration call. */
public class ProductRegisterEntity {

    private String ProductKey;
    private Integer OptType;

    public String getProductKey() {
        return ProductKey;
    }

    public void setProductKey(String productkey) {
        this.ProductKey = productkey;
    }

    public Integer getOptType() {
        return OptType;
    }

    public void setOptType(Integer opttype) {
        this.OptType = opttype;
    }
}
