/*
 * Contract for a view that holds one PageAsset and exposes zoom settings.
 */
package com.quanenia.draberen.learning.subjectiveanswer;

public interface IResouceView
{
    void setData(PageAsset vo);
    PageAsset getData();
    boolean isZoomable();
    void setZoomable(boolean isZoomable);
    void setZoomScale(float scale);
}
