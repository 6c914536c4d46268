package com.quanenia.mtbookshelf.utils;

import android.view.View;

//Reusable class which can measure a view based on an aspect ratio
public class ViewAspectRatioMeasurer{

    /**
     * Width divided by height: with 1.5, a 300 px width fits a 200 px height.
     */
    private double aspectRatio;

    /**
     * Null until measure() runs; the getters throw on null to signal an unmeasured state.
     */
    private Integer measuredWidth = null;
    private Integer measuredHeight = null;

    public ViewAspectRatioMeasurer(double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        this.measure(widthMeasureSpec, heightMeasureSpec, this.aspectRatio);
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec, double aspectRatio) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        // UNSPECIFIED carries no usable size, so Integer.MAX_VALUE acts as unbounded and Math.min
        // below then picks the other limit.
        int widthSize = widthMode == View.MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : View.MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = heightMode == View.MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : View.MeasureSpec.getSize(heightMeasureSpec);

        if(heightMode == View.MeasureSpec.EXACTLY && widthMode == View.MeasureSpec.EXACTLY) {
            //Both width and height are fixed, we just take this size
            this.measuredWidth = widthSize;
            this.measuredHeight = heightSize;
        }
        else if(heightMode == View.MeasureSpec.EXACTLY) {
            //We fix our height and fit our width, according to the ratio
            this.measuredHeight = (int) Math.min(heightSize, widthSize / aspectRatio);
            this.measuredWidth = (int) (measuredHeight * aspectRatio);
        }
        else if(widthMode == View.MeasureSpec.EXACTLY) {
            //We fix our width and fit our height, according to the ratio
            this.measuredWidth = (int) Math.min(widthSize, heightSize * aspectRatio);
            // The int cast truncates, so sizes can fall a pixel short of the exact ratio: 100 /
            // 1.5 = 66.67 gives 66.
            this.measuredHeight = (int) (measuredWidth / aspectRatio);
        }
        else {
            //Neither height or width is EXACTLY, we are free to chose what we want.
            //Lets fill out the most room possible
            if(widthSize > heightSize * aspectRatio) {
                //The boundary here is the height
                this.measuredHeight = heightSize;
                this.measuredWidth = (int) (measuredHeight * aspectRatio);
            }
            else {
                //The boundary here is the width
                this.measuredWidth = widthSize;
                this.measuredHeight = (int) (measuredWidth / aspectRatio);
            }
        }
    }

    public int getMeasuredWidth() {
        if (this.measuredWidth == null) {
            throw new IllegalStateException("You need to run measure() before trying to get measured dimensions");
        }
        return this.measuredWidth;
    }

    public int getMeasuredHeight() {
        if (this.measuredHeight == null) {
            throw new IllegalStateException("You need to run measure() before trying to get measured dimensions");
        }
        return this.measuredHeight;
    }
}
