/*
 * A ZoomViewer whose single child is a LinearLayout holding one PDFPageView for each requested
 * page, placed side by side. Page sizes are cached by page index in mPageSizes. A page whose size
 * is unknown is blanked, and its size is fetched by a background task before the page is loaded.
 * The zoom hooks pass events on to the page views: after a pan or zoom settles, each page gets the
 * container's rectangle for high-quality rendering, and each layout pushes the current scale.
 */
package bookreader.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import bookreader.interfaces.UserPageVO;
import bookreader.listener.PageLoadListener;
import bookreader.listener.PlayerStateChangedListener;
import bookreader.notifier.GlobalDataManager;
import bookreader.renderer.PDFPageView;
import bookreader.renderer.SafeAsyncTask;
import bookreader.threadpool.GlobalThreadPool;

import java.util.ArrayList;

public class ZoomablePage extends ZoomViewer implements
	PlayerStateChangedListener, PageLoadListener {

    /**
     * Cache from page index to size, filled when a sizing task completes and read by later
     * createPageView calls.
     */
    private final SparseArray<PointF> mPageSizes = new SparseArray<PointF>();

    public ZoomablePage(final Context context) {
	super(context);
    }

    public ZoomablePage(final Context context, final AttributeSet args) {
	super(context, args);
    }

    public ZoomablePage(final Context context, final AttributeSet args,
	    final int org) {
	super(context, args, org);
    }

    public void createView(final Context context, UserPageVO[] currentPageIndexs, boolean isPDF,
	    int pageSize) {

	LinearLayout linerLayout = null;

	linerLayout = new LinearLayout(context);
	final android.widget.FrameLayout.LayoutParams pageLayoutParam = new FrameLayout.LayoutParams(
		FrameLayout.LayoutParams.MATCH_PARENT,
		FrameLayout.LayoutParams.MATCH_PARENT);
	linerLayout.setLayoutParams(pageLayoutParam);
	addView(linerLayout);
	setBackgroundColor(Color.parseColor("#e8e8e7"));

	Bitmap thumbBitmap[] = null;
	// A new array, so every entry is null at this point; with a null bitmap, the isPDF argument
	// below evaluates to false.
	thumbBitmap = new Bitmap[currentPageIndexs.length];
	for (int i = 0; i < currentPageIndexs.length; i++) {
	    try {
		// The page index is getPageSequence() - 1. Each view also receives the number of pages in
		// this container as its page-count argument.
		PDFPageView pdfPageView = createPageView(context, currentPageIndexs[i].getPageSequence() - 1
			, currentPageIndexs.length
			, isPDF && thumbBitmap[i] != null ? true : false,
			thumbBitmap[i]);
		pdfPageView.setData(currentPageIndexs[i]);
		pdfPageView.setPageLoadListener(this);
		// Every page has the same weight of 1, so the row's width is split evenly among the pages.
		LinearLayout.LayoutParams buttondr = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		pdfPageView.setLayoutParams(buttondr);
		linerLayout.addView(pdfPageView);

	    } catch (Exception e) {
		// An exception for one page is logged, and the remaining pages are still added.
		e.printStackTrace();
	    }
	}
    }

    private PDFPageView createPageView(final Context context, final int i,
	    final int pageSize, final boolean isPDF, final Bitmap bitmap) {

	final PDFPageView pageView = new PDFPageView(context,	GlobalDataManager.getInstance().getPdfDoc());
	final PointF sizes = mPageSizes.get(i);
	// The page is blanked first, so the view has content to show while its size is unknown.
	pageView.blank(i);

	if (sizes != null) {
	    // When the size is already cached, the page is loaded right away.
	    pageView.loadPageSafely(i, sizes, pageSize, isPDF, bitmap);
	} else {
	    // Otherwise the size is looked up by a background task. A failed lookup yields an empty
	    // PointF (0,0), which is cached like any other size.
	    final SafeAsyncTask<Void, Void, PointF> task = new SafeAsyncTask<Void, Void, PointF>() {

		@Override
		protected PointF doInBackground(final Void... params) {
		    PointF sizes = null;
		    try {
			sizes = GlobalDataManager.getInstance().getPdfDoc()
				.getPageSize(i);
		    } catch (final Exception e) {
			sizes = new PointF();
		    }
		    return sizes;
		}

		@Override
		protected void onPostExecute(final PointF result) {
		    super.onPostExecute(result);
		    mPageSizes.put(i, result);
		    // The view may show a different page by now, so it is loaded only if it still shows
		    // page i; the size is cached either way.
		    if (pageView.getPage() == i) {
			pageView.loadPageSafely(i, result, pageSize, isPDF, bitmap);
		    }
		}

		@Override
		public int getPriority() {
		    return 3;
		}
	    };
	    pageView.setSizingTask(task);
	    // Below Honeycomb no executor is passed; later versions run the task on the urgent pool.
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
		task.safeExecute(null, (Void) null);
	    } else {
		task.safeExecute(GlobalThreadPool.THREAD_POOL_EXECUTOR_URGENT,
			(Void) null);
	    }
	}
	return pageView;
    }

    @Override
    protected void onSettle(final View view) {
	// Clears the zoom flag set by a pinch or a double tap.
	GlobalDataManager.getInstance().setZoomInProgress(false);
	final ViewGroup viewGrp = (ViewGroup) view;
	// view is child 0, the LinearLayout. Only children whose class is exactly PDFPageView are
	// updated, not subclasses of it.
	for(int i=0; viewGrp!=null&&i<viewGrp.getChildCount(); i++)
	{
	    if(viewGrp.getChildAt(i).getClass()==PDFPageView.class){
		final PDFPageView pdfView = (PDFPageView) viewGrp.getChildAt(i);
		if (pdfView != null) {
		    // Every page receives the same rectangle: the container's bounds in ZoomViewer
		    // coordinates after panning and zooming.
		    pdfView.setHQ(new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()));
		    pdfView.postInvalidate();
		}
	    }
	}
    }

    @Override
    protected void onLayoutChanging(final View view) {
	final ViewGroup viewGrp = (ViewGroup) view;
	// Runs on every layout, so the page views always hold the current zoom factor.
	for(int i=0; i<viewGrp.getChildCount(); i++){
	    if(viewGrp.getChildAt(i).getClass()==PDFPageView.class)	    {
		final PDFPageView pdfView = (PDFPageView) viewGrp.getChildAt(i);
		if (pdfView != null) {
		    pdfView.setScaleInfo(getmScale());
		}
	    }
	}
    }


    /**
     * The player and page-load callbacks below take no action, except playerPageRefresh.
     */
    @Override
    public void playerStateChanged() {
    }

    @Override
    public void playerHighlightRefresh() {
    }

    @Override
    public void playerPageRefresh() {
	// Refreshes the assets of each page view in the container; child 0 must already exist, as
	// created by createView.
	final ViewGroup viewGrp = (ViewGroup) getChildAt(0);
	for(int i=0; i<viewGrp.getChildCount(); i++)
	{
	    if(viewGrp.getChildAt(i).getClass()==PDFPageView.class)
	    {	 
		final PDFPageView pdfView = (PDFPageView) viewGrp.getChildAt(i);
		if (pdfView != null) {
		    pdfView.upDateAssetsView();
		}
	    }
	}
    }

    public ArrayList<PDFPageView> getAllViews()
    {
	// A new list on each call, in the order the pages were added to the layout.
	final ArrayList<PDFPageView> pageViews = new  ArrayList<PDFPageView>();
	final ViewGroup viewGrp = (ViewGroup) getChildAt(0);

	for(int i=0; i<viewGrp.getChildCount(); i++)
	{
	    if(viewGrp.getChildAt(i).getClass()==PDFPageView.class){
		pageViews.add((PDFPageView)viewGrp.getChildAt(i));
	    } 
	}
	return pageViews;
    }

    @Override
    public void onPageLoadStart() {

    }

    @Override
    public void onPageLoadComplete() {

    }

    @Override
    public void onPageLoadInit() {

    }

}
