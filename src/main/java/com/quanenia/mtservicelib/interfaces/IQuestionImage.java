/*
 * One question image, given by question code, image name and data URI.
 */
package com.quanenia.mtservicelib.interfaces;

public interface IQuestionImage {
    public String getQuestionCode();

    public String getQuestionImageName();

    public String getQuestionImageDataUri();
}
