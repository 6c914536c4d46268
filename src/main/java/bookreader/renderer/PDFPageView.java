/*
 * Shows one PDF page: it asks the MuPDF core for the links of the current page number and hands
 * asset placement to a PageHelper that is created when page data is set. When the page finishes
 * loading, assets are added only if data was set. releaseResources cancels the helper's task and
 * the sizing task, then tears down the asset layout.
 */
package bookreader.renderer;

import android.content.Context;
import android.graphics.PointF;

import bookreader.helper.PageHelper;
import bookreader.interfaces.UserPageVO;
import bookreader.views.AssetLayout;

import com.artifex.mupdfdemo.LinkInfo;
import com.artifex.mupdfdemo.MuPDFCore;

/**
 * The {@link PageView} for a PDF page.
 */
public class PDFPageView extends PageView {
    private UserPageVO mUserPageVO;
    private SafeAsyncTask<Void, Void, PointF> mTask = null;
    private final MuPDFCore mCore;
    private PageHelper mPageHelper;

    public PDFPageView(final Context context, final MuPDFCore core) {
        super(context);
        mCore = core;
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        if(mPageHelper!=null) {
            mPageHelper.cancelRunningTask();
            mPageHelper = null;
        }
        mUserPageVO = null;
        // Cancels the sizing task with interruption and drops it, so a second release skips it.
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
        if(mAssetsViewGroup!=null) {
            mAssetsViewGroup.destory();
            mAssetsViewGroup = null;
        }
    }

    @Override
    protected LinkInfo[] getLinkInfo() {
        return mCore.getPageLinks(mPageNumber);
    }

    public void setSizingTask(final SafeAsyncTask<Void, Void, PointF> task) {
        mTask = task;
    }

    public UserPageVO getData() {
        return mUserPageVO;
    }

    public void setData(final UserPageVO data) {
        mUserPageVO = data;
        // Each call replaces the helper, so setData must come before pageloadfinished or
        // upDateAssetsView can do any asset work.
        mPageHelper = new PageHelper(this);
    }

    public void upDateAssetsView(){
        if(mPageHelper!=null)
            mPageHelper.upDateAssetsToPage();
    }

    public AssetLayout getAssetsViewGroup() {
        return mAssetsViewGroup;
    }

    @Override
    public void postInvalidate() {
        // Invalidates the asset layout along with the page so both redraw together.
        if(mAssetsViewGroup!=null){
            mAssetsViewGroup.postInvalidate();
        }
        super.postInvalidate();
    }

    @Override
    protected void assetPageAdded() {}

    @Override
    protected void pageloadfinished(){
        if(getData()!=null){
            // The getData check also guards mPageHelper, because setData sets both fields and
            // releaseResources clears both.
            mPageHelper.addAssetsToPage();
        }
    }
}
