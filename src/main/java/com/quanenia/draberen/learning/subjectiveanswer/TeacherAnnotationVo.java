/*
 * Extends PageAsset with the drawing data of one teacher annotation: fill, stroke and text styles,
 * line width, join and cap, a point list, offsets, middle and end coordinates, an Android Path and
 * a start point. It only stores values. isInLine is overridden with the same rule as the parent,
 * so only the exact string "F" means not inline.
 */
package com.quanenia.draberen.learning.subjectiveanswer;

import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;

public class TeacherAnnotationVo extends PageAsset{
    private String mContainerFillStyle;
    /**
     * Stored as a plain int; this class gives its values no meaning.
     */
    private int mFlag;
    private float mLineWidth;
    private String mStrokeStyle;
    private String mLineJoin;
    private String mLineCape;
    /**
     * Kept by reference: setPointList stores the caller's list and getPointList returns that same
     * list, so changes made through either are shared.
     */
    private ArrayList<Point> mPointList;
    private String mTFillStyle;
    private String mTextFont;

    /**
     * The offsets and the middle and end coordinates are doubles, while the start point and line
     * width are floats.
     */
    private double mHorizontalOffset;
    private double mVerticalOffset;

    private double mXend;
    private double mYend;
    private double mXmiddle;
    private double mYmiddle;
    /**
     * A mutable android.graphics.Path, stored and returned by reference with no copy.
     */
    private Path mPath;
    private float mStartX;
    private float mStartY;


    @Override
    public boolean isInLine(){
        return !getIsinline().equals("F");
    }

    public ArrayList<Point> getPointList() {
        return mPointList;
    }

    public void setPointList(ArrayList<Point> pPointList) {
        this.mPointList = pPointList;
    }
    public String getmLineCape() {
        return mLineCape;
    }

    public void setmLineCape(String mLineCape) {
        this.mLineCape = mLineCape;
    }

    public String getmLineJoin() {
        return mLineJoin;
    }

    public void setmLineJoin(String mLineJoin) {
        this.mLineJoin = mLineJoin;
    }

    public String getmStrokeStyle() {
        return mStrokeStyle;
    }

    public void setmStrokeStyle(String mStrokeStyle) {
        this.mStrokeStyle = mStrokeStyle;
    }

    public float getmLineWidth() {
        return mLineWidth;
    }

    public void setmLineWidth(float mLineWidth) {
        this.mLineWidth = mLineWidth;
    }

    public int getmFlag() {
        return mFlag;
    }

    public void setmFlag(int mFlag) {
        this.mFlag = mFlag;
    }

    public String getmContainerFillStyle() {
        return mContainerFillStyle;
    }

    public void setmContainerFillStyle(String mContainerFillStyle) {
        this.mContainerFillStyle = mContainerFillStyle;
    }



    public String getmTextFont() {
        return mTextFont;
    }

    public void setmTextFont(String mTextFont) {
        this.mTextFont = mTextFont;
    }

    public String getmTFillStyle() {
        return mTFillStyle;
    }

    public void setmTFillStyle(String mTFillStyle) {
        this.mTFillStyle = mTFillStyle;
    }



    public double getmHorizontalOffset() {
        return mHorizontalOffset;
    }

    public void setmHorizontalOffset(double mHorizontalOffset) {
        this.mHorizontalOffset = mHorizontalOffset;
    }

    public double getmVerticalOffset() {
        return mVerticalOffset;
    }

    public void setmVerticalOffset(double mVerticalOffset) {
        this.mVerticalOffset = mVerticalOffset;
    }



    public double getmXend() {
        return mXend;
    }

    public void setmXend(double mXend) {
        this.mXend = mXend;
    }

    public double getmYend() {
        return mYend;
    }

    public void setmYend(double mYend) {
        this.mYend = mYend;
    }

    public double getmXmiddle() {
        return mXmiddle;
    }

    public void setmXmiddle(double mXmiddle) {
        this.mXmiddle = mXmiddle;
    }

    public double getmYmiddle() {
        return mYmiddle;
    }

    public void setmYmiddle(double mYmiddle) {
        this.mYmiddle = mYmiddle;
    }

    public Path getmPath() {
        return mPath;
    }

    /**
     * The same Path object is shared with the caller, so later edits to it also change this
     * annotation.
     */
    public void setmPath(Path mPath) {
        this.mPath = mPath;
    }

    public float getStartX() {
        return mStartX;
    }

    public void setStartX(float pStartX) {
        this.mStartX = pStartX;
    }

    public float getStartY() {
        return mStartY;
    }

    public void setStartY(float pStartY) {
        this.mStartY = pStartY;
    }
}
