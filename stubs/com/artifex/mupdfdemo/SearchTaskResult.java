// Stand-in for MuPDF's holder of the last text search result.
package com.artifex.mupdfdemo;

public class SearchTaskResult {
    private static SearchTaskResult sResult;

    public static void set(SearchTaskResult result) {
        sResult = result;
    }
}
