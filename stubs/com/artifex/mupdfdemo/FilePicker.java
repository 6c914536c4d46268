// Stand-in for MuPDF's file picker hook, through which a page asks its activity to pick a file.
package com.artifex.mupdfdemo;

public class FilePicker {
    public interface FilePickerSupport {
        void performPickFor(FilePicker picker);
    }
}
