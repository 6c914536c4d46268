/*
 * Fills a PDF page view with views for its linked assets. Each load cancels a still-running task
 * and creates a new SafeLoadAssets, which clears the page's asset view group before it starts. It
 * then queries the book database on a background thread for the links of the page's sequence
 * number. Back on the UI thread it adds one view for each asset that LinkFactory can build and
 * then requests a redraw.
 */
package bookreader.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import bookreader.databases.Controller.DatabaseController;
import bookreader.factory.LinkFactory;
import bookreader.interfaces.UserPageVO;
import bookreader.notifier.GlobalDataManager;
import bookreader.renderer.PDFPageView;
import bookreader.renderer.SafeAsyncTask;

import com.artifex.IResouceView;
import com.artifex.Model.GlobalRefrence;
import com.artifex.Model.PageAsset;

import java.util.ArrayList;

public class PageHelper {

  /**
   * Holds the most recently created task; it is replaced on every load request, even when
   * upDateAssetsToPage does not start it.
   */
  private SafeLoadAssets mTask;

  private PDFPageView mView;

  Context mContext;

  public PageHelper(PDFPageView view) {
    mView = view;
    mContext = mView.getContext();
  }

  public void addAssetsToPage() {
    cancelRunningTask();
    mTask = new SafeLoadAssets();
    mTask.execute(mView.getData());
  }
  
  /**
   * Starts a load only when this view's page sequence equals the global current page ID; otherwise
   * the new task is never executed.
   */
  public void upDateAssetsToPage() {
    cancelRunningTask();
    mTask = new SafeLoadAssets();
    if (GlobalDataManager.getInstance().getCurrentPageID() == mView.getData().getPageSequence()) {
      mTask.execute(mView.getData());
    }
  }
  
  
  /**
   * Only a task in the RUNNING state is cancelled; a finished task or one not yet started is left
   * alone.
   */
  public void cancelRunningTask() {
    if ((mTask != null) && (mTask.getStatus() == AsyncTask.Status.RUNNING)) {
      mTask.cancel(true);
    }
  }

  private void clearAssetsFromPage() {
    if (mView.getAssetsViewGroup() != null) {
      mView.getAssetsViewGroup().removeAllViews();
    }
  }

  private class SafeLoadAssets extends SafeAsyncTask<UserPageVO, Void, ArrayList<PageAsset>> {

    @Override
    protected void onPreExecute() {
      clearAssetsFromPage();
    }

    @Override
    protected ArrayList<PageAsset> doInBackground(UserPageVO... pageData) {
      // Only the first argument is used; its page sequence and the current book's web ID together
      // select the links.
      int pageID = pageData[0].getPageSequence();
      return DatabaseController.getInstance(mContext).getEbookDBManager(GlobalRefrence.getInstance().getmBookDBPath(), false).getLinksForPage(pageID, GlobalDataManager.getInstance().getLocalBookData().getBookWebId());
    }

    @Override
    protected void onPostExecute(ArrayList<PageAsset> linksObj) {
      for (PageAsset data : linksObj) {
        IResouceView view = LinkFactory.createAssetView(mView.getContext(), data);
        if (view != null && mView.getAssetsViewGroup() != null) {
          mView.getAssetsViewGroup().addView((View) view);
        }
      }
      mView.postInvalidate();
    }

    @Override
    public int getPriority() {
      return 4;
    }
  }

}
