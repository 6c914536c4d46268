/*
 * Feeds a ViewPager with book pages grouped into spreads of one or two pages. populateDBPages
 * loads the page list from the book database once, publishes it and the glossary to
 * GlobalDataManager, then repopulateColl groups the pages into arrays in _coll, and
 * notifyAllDependencies shares _coll and refreshes the pager. instantiateItem builds a
 * ZoomablePage per spread and registers it as a page-state listener, and destroyItem unregisters
 * it and frees its PDF renderers. Page-change callbacks turn the selected position back into a
 * page sequence, kept in _currPageID and pushed to GlobalDataManager.
 */
package bookreader.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import bookreader.databases.Controller.DatabaseController;
import bookreader.databases.interfaces.IEbookDb;
import bookreader.enums.EBookType;
import bookreader.interfaces.GlossaryVo;
import bookreader.interfaces.ThumbnailVO;
import bookreader.interfaces.UserPageVO;
import bookreader.listener.PlayerStateChangedListener;
import bookreader.notifier.GlobalDataManager;
import bookreader.renderer.PDFPageView;
import bookreader.views.ZoomablePage;

import com.artifex.Model.GlobalRefrence;
import com.quanenia.mtservicelib.interfaces.IDestroyable;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class BookPagesAdapter extends PagerAdapter implements
		ViewPager.OnPageChangeListener, IDestroyable {

	/**
	 * One entry per pager item, each holding one or two pages; in two-page mode a page with ID "0"
	 * fills an empty side.
	 */
	private ArrayList<UserPageVO[]> _coll;
	/**
	 * Flat page list from the database, filled only while empty, so later populateDBPages calls
	 * reuse it.
	 */
	private ArrayList<UserPageVO> _allPages;
	private ViewPager _mViewPager;
	private Context _context;
	private int _launchPageNum;
	/**
	 * _currPageID is a page sequence, not a pager position; PAGE_COLL_ORIANTATION starts at 0 and
	 * holds the orientation _coll was last built for.
	 */
	private int _currPageID, PAGE_COLL_ORIANTATION;

    /**
     * Positions currently instantiated, added in instantiateItem and removed in destroyItem.
     */
    ArrayList<Integer> mRenderPageNumber;

	public BookPagesAdapter(Context context, ViewPager viewpager) {
		_context = context;
		_mViewPager = viewpager;
		_currPageID = 1;
		_coll = new ArrayList<UserPageVO[]>();
		_allPages = new ArrayList<UserPageVO>();
        mRenderPageNumber = new ArrayList<Integer>();
	}
	
	public int getCount() {
		// After destory sets _coll to null this reports zero items instead of throwing.
		if(_coll != null){
				return _coll.size();
			}else {
				return 0;
			}
		}


	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return (arg0 == arg1);
	}
	public int getItemPosition(Object object) {
	    // Returning POSITION_NONE makes every notifyDataSetChanged rebuild all live pages, so a
	    // regrouped _coll is always redrawn.
	    return POSITION_NONE;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the ZoomablePage from instantiateItem, which is also the listener
		// registered there.
		GlobalDataManager.getInstance().removePageStateChangedListener((PlayerStateChangedListener) object);
		container.removeView((View) object);

        ViewGroup instorysectionview = (ViewGroup) object;
        // PDF renderers are looked for only among the children of the page's first child.
        ViewGroup insideinstory = (ViewGroup)instorysectionview.getChildAt(0);

        try {
            for(int i=0;i<insideinstory.getChildCount();i++){
                if (insideinstory.getChildAt(i).getClass() == PDFPageView.class) {
                    PDFPageView view  = ((PDFPageView)insideinstory.getChildAt(i));
                    if(mRenderPageNumber.contains(position)){
                        int index = mRenderPageNumber.indexOf(position);
                        mRenderPageNumber.remove(index);
                    }
                    view.releaseResources();
                    view.removeHq();
                }
            }
        }catch(Exception e){
                e.printStackTrace();
            Log.e("Error in Page Activity","Error in releasing resources");
            System.gc();
        }
        // Runs after the renderer release so the whole subtree is detached even if that release
        // threw.
        recursivelyDeleteViews(instorysectionview);
	}

    public void recursivelyDeleteViews(ViewGroup viewGroup){
        ArrayList<View> viewsToDelete = new ArrayList<View> ();

        // Children that are not ViewGroups fail the cast; the swallowed exception lets the loop
        // still collect them as leaves.
        for(int i=0;i<viewGroup.getChildCount();i++){
            try {
                recursivelyDeleteViews((ViewGroup) viewGroup.getChildAt(i));
            } catch(Exception e){

            }
            View viewToDelete = viewGroup.getChildAt(i);
            viewsToDelete.add(viewToDelete);
        }

        // Removal happens in a second pass because removing inside the first loop would shift
        // indices and skip children.
        for(int i=0;i<viewsToDelete.size();i++){
            viewGroup.removeView(viewsToDelete.get(i));
        }
    }


	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
        final ZoomablePage parentView  = new ZoomablePage(container.getContext());
        // Posting the layout request defers it until the page is attached to the pager.
        parentView.post(new Runnable() {
            @Override
            public void run() {
                parentView.requestLayout();
            }
        });
		GlobalDataManager.getInstance().addPageStateChangedListener(new SoftReference<PlayerStateChangedListener>(parentView));

        // Only the page at the launch position is created with the true flag.
        if(_launchPageNum==position){
            parentView.createView(container.getContext(),_coll.get(position), true, container.getContext().getResources().getConfiguration().orientation);
        }else{
            parentView.createView(container.getContext(),_coll.get(position), false, container.getContext().getResources().getConfiguration().orientation);
        }
        mRenderPageNumber.add(position);
		((ViewPager) container).addView(parentView);
		return parentView;
	}
	
	
	public void populateDBPages(int currentorientation){
		
		// Pages are read once; an emptied list triggers a reload.
		if(_allPages.size()<=0){
			IEbookDb bookDb = DatabaseController.getInstance(_context).
					getEbookDBManager(
							GlobalRefrence.getInstance().getmBookDBPath(),true);				
			_allPages = bookDb.getPagePageData();
		}
		GlobalDataManager.getInstance().setAllPageColl(_allPages);
		GlobalDataManager.getInstance().getLocalBookData().setGlossaryList(getGlossaryList());
		// If the orientation is unchanged, repopulateColl returns early, yet the existing
		// collection is still republished below.
		repopulateColl(currentorientation);
		notifyAllDependencies();
	}

	private ArrayList<GlossaryVo> getGlossaryList() {
		IEbookDb bookDb = DatabaseController.getInstance(_context).
				getEbookDBManager(
						GlobalRefrence.getInstance().getmBookDBPath(),false);
		return bookDb.getGlossaryList();
	}

	public void repopulateColl(int orientationValue) {
		/*
		 * This method poplates the page array i.e. arraylist of pages 
		 * 1. Single page mode it populates only one page 2. two page mode it
		 * populates first two pages together. for each view pager item
		 * */
		if(PAGE_COLL_ORIANTATION==orientationValue){
			return;
		}
		UserPageVO dummypage=new UserPageVO();
		dummypage.setPageID("0");

		// number of pages shown per view pager item
		int usershownpages=1;
		int pageCount=_allPages.size();
		
		PAGE_COLL_ORIANTATION=orientationValue;
		if(_coll!=null)
			_coll.clear();


		// Two pages per item only when the book type is LANDSCAPE_TWO_PAGE and the device is not
		// in portrait (orientation value 1).
		if(GlobalDataManager.getInstance().getBookType() != EBookType.LANDSCAPE_ONE_PAGE
    		&& GlobalDataManager.getInstance().getBookType() != EBookType.PORTRAIT 
			&& GlobalDataManager.getInstance().getBookType() == EBookType.LANDSCAPE_TWO_PAGE
			&& orientationValue != 1){
			usershownpages = 2;
		}

		// In two-page mode i advances by 2, pairing i-1 with i; e.g. 5 pages give [0-id,p0],
		// [p1,p2], [p3,p4].
		for(int i=0; i<pageCount;)
			{
			UserPageVO[] temppage;
			if ((orientationValue == 1)||usershownpages==1) {
				//Portrait mode and all landscape one page modes goes here
				temppage = new UserPageVO[1];
				temppage[0] = _allPages.get(i);
			} else {

				if (0 == i) {
					// cover page with dummy page on the left
					temppage = new UserPageVO[2];
					temppage[0] = dummypage;
					temppage[1] = _allPages.get(i);
				} else {
					// create display set with left and right page
					temppage = new UserPageVO[2];
					temppage[0] = _allPages.get(i - 1);
					temppage[1] = _allPages.get(i);
				}
			}
				// add the current page into the array
			_coll.add(temppage);
			i+=usershownpages;
		}

		// With an even count the last page is never reached by the loop; e.g. 4 pages give
		// [0-id,p0], [p1,p2], then this adds [p3,0-id].
		if(0==pageCount%usershownpages&& 2==usershownpages){
			UserPageVO[] temppage;
			temppage = new UserPageVO[2];
			// set current page
			temppage[0] = _allPages.get(pageCount-1);
			// set dummmy page
			temppage[1] = dummypage;

			_coll.add(temppage);
		}
	}
	
	public void notifyAllDependencies(){
		GlobalDataManager.getInstance().setPageViewerPageColl(_coll);
		notifyDataSetChanged();
	}
	
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	public UserPageVO[] getCurrentPage() {
		return getCurrentPageByID(_currPageID);
	}

	public UserPageVO[] getCurrentPageByID(int remotePageID) {
		int position = getPositionFromID(remotePageID );

		return _coll.get(position);
	}
	
	public int getCurrPageNo(){
		return getPositionFromID(_currPageID);
	}

	/**
	 * Scans every item and both sides for a matching page sequence; an ID with no match resolves
	 * to item 0.
	 */
	public int getPositionFromID(int formatedID){
		int position =0;
		int pageID=formatedID;
		boolean fnd=false;
		
			for(int index=0; index<_coll.size(); index++){
				
				for(int pageindex=0; pageindex<_coll.get(index).length; pageindex++)
					{					
					try {
						if(pageID==_coll.get(index)[pageindex].getPageSequence()){
							fnd=true;							
							position=index;
							break;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					
				}
				if(fnd)
					break;
			}			
			return position;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

		if(arg0==ViewPager.SCROLL_STATE_DRAGGING){
			/*
			 * Store the current page and set
			 * autofling to false
			 * */
			GlobalDataManager.getInstance().setAutoFling(false);
			// Saves the page being left at the start of a drag, before onPageSelected overwrites
			// _currPageID.
			GlobalDataManager.getInstance().setPreviousPageID(_currPageID);
		}
	}

	public int getCurrentPageID() {
		return this._currPageID;
	}
			
	@Override
	public void onPageSelected(int arg0) {
		// Item 0 in two-page mode has the filler page on its left, so the real cover at index 1 is
		// used.
		if(arg0==0 && _coll.get(arg0).length>1)
			_currPageID=_coll.get(arg0)[1].getPageSequence();  //First item i.e. cover page
		else
			_currPageID=_coll.get(arg0)[0].getPageSequence();	

		GlobalDataManager.getInstance().setCurrentPageByPageID(_currPageID,false);		
	}

	
	/**
	 * Drops the page lists and pager; after this getCount returns 0.
	 */
	public void destory() {
		
		if (_coll!=null) {
			_coll.clear();
		}
        _coll = null;
        if (_allPages!=null) {
        	_allPages.clear();
		}
        _mViewPager=null;
        _allPages = null;
	}


	public void setLaunchPageNum(int pageNumFromPrefs) {
		_launchPageNum=pageNumFromPrefs;
	}
	
	private void compareInSelf(ArrayList<ThumbnailVO> pdf_thumnaillist, UserPageVO[] pages) {
		
	}

	private void compareWiththeNextItem(ArrayList<UserPageVO[]> coll, ArrayList<ThumbnailVO> pdf_thumnaillist, int index, UserPageVO[] userPageVOs) {
		
	}

	
}
