/*
 * Draws one book page into a view and keeps its overlay layer aligned with it. loadPageSafely
 * records the page number and its size in points, shows an optional thumbnail, creates the overlay
 * layer once, and asks for a layout. onLayout fits the page into the view with its proportions
 * kept, lays out the image and overlays over that area, and renders the page through the shared
 * MuPDFCore when no bitmap of the right width exists yet. setHQ, removeHq and setScaleInfo clear
 * the bitmap so the next layout draws the page again.
 */
package bookreader.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import bookreader.listener.PageLoadListener;
import bookreader.notifier.GlobalDataManager;
import bookreader.views.AssetLayout;

import com.artifex.mupdfdemo.LinkInfo;
import com.artifex.mupdfdemo.MuPDFCore;

/**
 * One page of the book: the page drawn by the document core, fitted into the view, with the
 * page's overlays (mAssetsViewGroup) laid over the same area.
 */
public abstract class PageView extends ViewGroup {
    /**
     * Stays -1 until blank or loadPageSafely sets it; drawPage does nothing while it is negative.
     */
    protected int mPageNumber = -1;
    protected AssetLayout mAssetsViewGroup;
    private final ImageView mPageImage;
    /**
     * Page size in points; null, or a zero or negative side, means the size is unknown and
     * pageRect uses the whole view.
     */
    private PointF mSize;
    private float mZoom = 1;
    private PageLoadListener mPageLoadListener;
    /**
     * The last rendered page; null means the next onLayout must render again.
     */
    private Bitmap mBitmap;

    public PageView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        mPageImage = new ImageView(context);
        // FIT_CENTER keeps a thumbnail whose proportions differ from the page inside the page area
        // without stretching it.
        mPageImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mPageImage);
    }

    /** Shows the page empty until loadPageSafely gives its size. */
    public void blank(int page) {
        mPageNumber = page;
        mPageImage.setImageBitmap(null);
    }

    public int getPage() {
        return mPageNumber;
    }

    public void setPageLoadListener(PageLoadListener listener) {
        mPageLoadListener = listener;
    }

    /**
     * Takes the page's size in points (0 when the document could not be read), adds the overlay
     * layer and lets the subclass fill it. The page itself is drawn at the next layout.
     */
    public void loadPageSafely(int page, PointF size, int pagesShown, boolean isPDF, Bitmap thumb) {
        if (mPageLoadListener != null)
            mPageLoadListener.onPageLoadInit();
        mPageNumber = page;
        mSize = size;
        mBitmap = null;
        if (thumb != null)
            mPageImage.setImageBitmap(thumb);
        // The overlay layer is made once per view, so assetPageAdded runs only on the first load,
        // while later loads reuse the layer.
        if (mAssetsViewGroup == null) {
            mAssetsViewGroup = new AssetLayout(getContext());
            addView(mAssetsViewGroup);
            assetPageAdded();
        }
        // Rendering happens in onLayout, so this request is what makes the new page draw;
        // pageloadfinished and onPageLoadComplete run before that drawing has happened.
        requestLayout();
        pageloadfinished();
        if (mPageLoadListener != null)
            mPageLoadListener.onPageLoadComplete();
    }

    /** The page's area inside this view, keeping its proportions. */
    private Rect pageRect(int width, int height) {
        if (mSize == null || mSize.x <= 0 || mSize.y <= 0)
            return new Rect(0, 0, width, height);
        // Example: a 612 x 792 point page in a 1080 x 1920 view gives fit = min(1.765, 2.424) =
        // 1.765, so w = 1080 and h = 1397, left = 0 and top = (1920 - 1397) / 2 = 261.
        float fit = Math.min(width / mSize.x, height / mSize.y);
        int w = (int) (mSize.x * fit), h = (int) (mSize.y * fit);
        int left = (width - w) / 2, top = (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    /** The page's own size: its proportions once loadPageSafely gives them, the screen's until then. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics screen = getResources().getDisplayMetrics();
        boolean known = mSize != null && mSize.x > 0 && mSize.y > 0;
        // resolveSize keeps the wanted size unless the parent's spec sets an exact size or a
        // smaller limit.
        setMeasuredDimension(resolveSize(known ? (int) mSize.x : screen.widthPixels, widthMeasureSpec),
                resolveSize(known ? (int) mSize.y : screen.heightPixels, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Rect page = pageRect(r - l, b - t);
        mPageImage.layout(page.left, page.top, page.right, page.bottom);
        if (mAssetsViewGroup != null) {
            // asset coordinates are in the page's points and AssetLayout doubles them
            float fit = mSize != null && mSize.x > 0 ? page.width() / mSize.x : 1;
            // With the 1.765 fit from the example above, the overlay scale is about 0.882.
            mAssetsViewGroup.setScale(fit / 2);
            // The overlay layer is measured to exactly the page area before layout, so it matches
            // the page image pixel for pixel.
            mAssetsViewGroup.measure(MeasureSpec.makeMeasureSpec(page.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(page.height(), MeasureSpec.EXACTLY));
            mAssetsViewGroup.layout(page.left, page.top, page.right, page.bottom);
        }
        // Renders only when there is no bitmap at the current width, and never for a zero-sized
        // area, which occurs before the first real layout.
        if ((mBitmap == null || mBitmap.getWidth() != page.width()) && page.width() > 0 && page.height() > 0)
            drawPage(page.width(), page.height());
    }

    private void drawPage(int width, int height) {
        MuPDFCore core = GlobalDataManager.getInstance().getPdfDoc();
        // Without a core, a page number or a known size, the view keeps whatever image it already
        // shows.
        if (core == null || mPageNumber < 0 || mSize == null || mSize.x <= 0)
            return;
        try {
            // A new full-size bitmap is allocated for every render, at 4 bytes per pixel; the 1080
            // x 1397 page above takes about 6 MB.
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            core.drawPage(mBitmap, mPageNumber);
            mPageImage.setImageBitmap(mBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Called when the zoom settles: the page is drawn again for the area shown. */
    public void setHQ(Rect area) {
        // The area argument is not read; the bitmap is cleared and the page is rendered again at
        // its current laid-out size.
        removeHq();
        requestLayout();
    }

    public void removeHq() {
        mBitmap = null;
    }

    /** The zoom of the page; a new zoom draws the page again at its new size. */
    public void setScaleInfo(float zoom) {
        // The comparison is exact, so only a changed zoom value discards the bitmap.
        if (zoom != mZoom)
            removeHq();
        mZoom = zoom;
    }

    public void releaseResources() {
        // Both the shown image and the kept bitmap are dropped, so the next layout renders the
        // page again if it is reused.
        mPageImage.setImageBitmap(null);
        mBitmap = null;
    }

    protected abstract LinkInfo[] getLinkInfo();

    /**
     * Called once, right after the overlay layer is first added to this view.
     */
    protected abstract void assetPageAdded();

    /**
     * Called at the end of every loadPageSafely, before onPageLoadComplete reaches the load
     * listener.
     */
    protected abstract void pageloadfinished();
}
