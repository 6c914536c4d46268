// Stand-in for MuPDF's holder of the open document's outline state.
package com.artifex.mupdfdemo;

public class OutlineActivityData {
    private static OutlineActivityData sData;

    public static void set(OutlineActivityData data) {
        sData = data;
    }
}
