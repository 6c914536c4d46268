/*
 * Keeps process-wide reader state in one lazily created instance reached through getInstance: the
 * database name and path, the book folder used to resolve asset files, the dialog last stored, a
 * scale value and two flags. The fields are plain holders with no validation, so each value is
 * whatever the last setter call put there.
 */
package com.artifex.Model;

import android.app.AlertDialog;

public class GlobalRefrence {

    private static GlobalRefrence globalRefrence;
    /**
     * Starts true, so resources count as available until something sets this to false.
     */
    private boolean mIsResourceAvalable = true;
    private String dbName ;
    /**
     * LinkView puts this in front of asset urls by plain string concatenation and adds no
     * separator in between.
     */
    private String bookFolderpath ;
    private AlertDialog dialog;
    private float mScale;
    private String mBookDBPath;
    private boolean mIsBookDownloadStarted = false;

    /**
     * Private, so the only instance is the one getInstance creates on its first call and returns
     * on every later call.
     */
    private GlobalRefrence(){

    }

    public static GlobalRefrence getInstance() {
        if (globalRefrence == null) {
            globalRefrence = new GlobalRefrence();
        }
        return globalRefrence;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getBookFolderpath() {
        return bookFolderpath;
    }

    public void setBookFolderpath(String bookFolderpath) {
        this.bookFolderpath = bookFolderpath;
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    public void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public boolean IsResourceAvalable() {
        return mIsResourceAvalable;
    }

    public void setResourceAvalable(boolean mIsResourceAvalable) {
        this.mIsResourceAvalable = mIsResourceAvalable;
    }

    public void setScale(float scale){
        mScale = scale;
    }

    public float getScale() {
        return mScale;
    }

    public String getmBookDBPath() {
        return mBookDBPath;
    }

    public void setmBookDBPath(String mBookDBPath) {
        this.mBookDBPath = mBookDBPath;
    }

    public boolean IsBookDownloadStarted() {
        return mIsBookDownloadStarted;
    }

    public void setBookDownloadStarted(boolean mIsBookDownloadStarted) {
        this.mIsBookDownloadStarted = mIsBookDownloadStarted;
    }
}
