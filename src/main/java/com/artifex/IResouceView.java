/*
 * Contract for a view bound to one PageAsset that also reports and accepts zoom settings.
 */
package com.artifex;

import com.artifex.Model.PageAsset;

public interface IResouceView {

	public void setData (PageAsset obj);

	public PageAsset getData ();

	void setZoomScale (float scalefactor, boolean isZoomable);

    public boolean isZoomable();

    void setZoomable (boolean canZoom);
}
