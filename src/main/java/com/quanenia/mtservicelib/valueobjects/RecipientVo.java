/*
 * A plain mutable bean of three strings with no logic: each getter returns what its setter last
 * stored, or null if that setter never ran.
 */
package com.quanenia.mtservicelib.valueobjects;

/**
 * A message recipient (user name, user code, role) or a message type (name and code).
 */
public class RecipientVo {

    private String mName;
    private String mCode;
    private String mRoleName;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public void setRoleName(String roleName) {
        mRoleName = roleName;
    }
}
