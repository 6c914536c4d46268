/*
 * Contract for asset views: they receive an IDrawableVO with a resolution flag, can zoom, and
 * expose View-like visibility and size.
 */
package bookreader.interfaces;

public interface IAssetView {
  public boolean isZoomable();

  public void setData(IDrawableVO vo, boolean highRes);

  public IDrawableVO getData();

  public void setZoomScale(float scale);

  public void setZoomable(boolean zoomable);

  void setVisibility(int visibility);
  
  int getWidth();
  
  int getHeight();
}
