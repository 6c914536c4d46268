package com.quanenia.mtbookshelf.utils;

/**
 * Receives taps on a rendered PDF page in page coordinates; each constant's value equals its own
 * name.
 */
public interface DigitalizedEventCallback {

    String ERROR_OUTSIDE_VERTICAL ="ERROR_OUTSIDE_VERTICAL";
    String ERROR_OUTSIDE_HORIZONTAL ="ERROR_OUTSIDE_HORIZONTAL";

    /**
     * errorType is a plain string, so compare it with equals() against the ERROR_OUTSIDE_*
     * constants.
     */
    void error(String errorType);

    /**
     * @param pageLocation : start from 0
     * @param x : x position on the pdf page
     * @param y : y position on the pdf page
     * @param pdfWidth : total width of the pdf page
     * @param pdfHeight : total height of the pdf page
     */
    void singleTapOnPdfPosition(int pageLocation, float x, float y, float pdfWidth, float pdfHeight);

    /**
     * @param pageLocation : start from 0
     * @param x : x position on the pdf page
     * @param y : y position on the pdf page
     * @param pdfWidth : total width of the pdf page
     * @param pdfHeight : total height of the pdf page
     */
    void doubleTapOnPdfPosition(int pageLocation, float x, float y, float pdfWidth, float pdfHeight);

    /**
     * @param pageLocation : start from 0
     * @param x : x position on the pdf page
     * @param y : y position on the pdf page
     * @param pdfWidth : total width of the pdf page
     * @param pdfHeight : total height of the pdf page
     */
    void longPressOnPdfPosition(int pageLocation, float x, float y, float pdfWidth, float pdfHeight);

}
