/*
 * Three operation constants; toString returns each one's lowercase text, e.g. "update" for UPDATE.
 */
package com.quanenia.mtservicelib.enums;

public enum Mode {
    NEW("new"),
    UPDATE("update"),
    DELETE("delete");
    private String mText;

    private Mode(String text) {
        mText = text;
    }

    @Override
    public String toString() {
        return mText;
    }
}
