// Stand-in for MuPDF's kinds of tap on a page.
package com.artifex.mupdfdemo;

public enum Hit {
    Nothing, Widget, Annotation
}
