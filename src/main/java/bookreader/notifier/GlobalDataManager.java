/*
 * Process-wide store for the open book, held in a lazily created singleton that views reach
 * through getInstance. Navigation runs through setCurrentPageByDisplayNum, which turns a seek-bar
 * position or a link label into a page sequence number. It then calls setCurrentPageByPageID,
 * which records the new current page and notifies the navigation listeners. Toolbar changes fan
 * out to the side bar listeners, and overlay or highlight refreshes go to page state listeners
 * held through soft references. ControlledViewPager reads the fling flag and PageView reads the
 * document core from here, and destory clears the singleton so the next getInstance starts from
 * defaults.
 */
package bookreader.notifier;

import android.text.TextUtils;

import bookreader.databases.Controller.DatabaseController;
import bookreader.enums.EBookType;
import bookreader.interfaces.PentoolVO;
import bookreader.interfaces.UserPageVO;
import bookreader.listener.NavigationListener;
import bookreader.listener.PlayerStateChangedListener;
import bookreader.listener.SideBarControlListener;

import com.artifex.Model.GlobalRefrence;
import com.artifex.mupdfdemo.MuPDFCore;
import com.quanenia.mtbookshelf.model.BookDetail;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;

import lorritra.videoview.RoboExoPlayerView;

/**
 * The open book's state, shared by the reader's views: book data, the pages, the current page,
 * the listeners told of page and toolbar changes, the inline players and the pen settings.
 * destory() drops it all when the reader closes.
 */
public class GlobalDataManager {

    /**
     * NAVIGATION is the only state isInDefaultMode accepts, so switching to PEN_ENABLE also turns
     * zoom off through isZoomEnabled.
     */
    public enum PlayerState {
        NAVIGATION, PEN_ENABLE
    }

    /**
     * Created by the first getInstance call and set back to null by destory; both lock the class
     * object.
     */
    private static GlobalDataManager sInstance;

    private BookDetail mLocalBookData;
    private MuPDFCore mPdfDoc;
    private EBookType mBookType = EBookType.DEFAULT;
    private PlayerState mCurrMode = PlayerState.NAVIGATION;
    private final ArrayList<SideBarControlListener> mSidebarListeners = new ArrayList<>();
    private final ArrayList<NavigationListener> mNavigationListeners = new ArrayList<>();
    /**
     * Listeners are held softly, so one reachable only through this list may be cleared by the
     * garbage collector; notification skips cleared entries and removal prunes them.
     */
    private final ArrayList<SoftReference<PlayerStateChangedListener>> mPageStateListeners = new ArrayList<>();
    private final ArrayList<RoboExoPlayerView> mInlinePlayers = new ArrayList<>();
    private final ArrayList<PentoolVO> mSelectedPenPathVos = new ArrayList<>();
    /**
     * Flat list of every page in book order, indexed by zero-based position for the seek bar and
     * getPageIDFromPageIndex.
     */
    private ArrayList<UserPageVO> mAllPages = new ArrayList<>();
    /**
     * One array per pager position, holding the pages that position shows; getCurrPageNoByPageID
     * searches it and arePagesLoading tests it.
     */
    private ArrayList<UserPageVO[]> mViewerPages = new ArrayList<>();
    /**
     * -1 means no page has been set yet; page IDs here are page sequence numbers, not list
     * positions.
     */
    private int mCurrentPageID = -1;
    private int mPreviousPageID = -1;
    /**
     * Reset to -1 every time setCurrentPageByPageID commits a page.
     */
    private int mTempCurrentPageID = -1;
    private int mPagesContainerWidth;
    private int mPagesContainerHeight;
    private int mScreenOrientation;
    private boolean mZoomInProgress;
    /**
     * Starts true so the pager pages by touch until something turns flinging off.
     */
    private boolean mFlingEnabled = true;
    private boolean mAutoFling;
    private boolean mToolbarOpen;
    private boolean mAnyPopupVisible;
    private boolean mPenDeleteMode;
    private String mPenColor;
    private int mPenSize;

    /**
     * Static synchronized, so two threads cannot each build an instance; it shares the class lock
     * with destory.
     */
    public static synchronized GlobalDataManager getInstance() {
        if (sInstance == null)
            sInstance = new GlobalDataManager();
        return sInstance;
    }

    /**
     * Only the static reference is cleared, so the next getInstance builds a fresh manager with
     * default fields, while callers still holding the old reference keep using the old object and
     * its listeners.
     */
    public void destory() {
        synchronized (GlobalDataManager.class) {
            sInstance = null;
        }
    }

    public BookDetail getLocalBookData() { return mLocalBookData; }

    public void setLocalBookData(BookDetail book) { mLocalBookData = book; }

    public MuPDFCore getPdfDoc() { return mPdfDoc; }

    public void setPDFDoc(MuPDFCore core) { mPdfDoc = core; }

    public EBookType getBookType() { return mBookType; }

    public void setBookType(EBookType type) { mBookType = type; }

    public void setCurrMode(PlayerState mode) { mCurrMode = mode; }

    public boolean isInDefaultMode() { return mCurrMode == PlayerState.NAVIGATION; }

    // --- listeners ---

    public void addSidebarListener(SideBarControlListener listener) {
        // contains compares with equals, so registering the same listener twice still notifies it
        // only once.
        if (!mSidebarListeners.contains(listener))
            mSidebarListeners.add(listener);
    }

    public void addNavigationListener(NavigationListener listener) {
        if (!mNavigationListeners.contains(listener))
            mNavigationListeners.add(listener);
    }

    /**
     * There is no duplicate check here, so two wrappers around the same listener mean it is
     * notified twice.
     */
    public void addPageStateChangedListener(SoftReference<PlayerStateChangedListener> listener) {
        mPageStateListeners.add(listener);
    }

    /**
     * Matches by identity against the referent, and in the same pass drops every entry whose
     * referent has already been cleared.
     */
    public void removePageStateChangedListener(PlayerStateChangedListener listener) {
        Iterator<SoftReference<PlayerStateChangedListener>> it = mPageStateListeners.iterator();
        while (it.hasNext()) {
            PlayerStateChangedListener l = it.next().get();
            if (l == null || l == listener)
                it.remove();
        }
    }

    /**
     * Builds a fresh list of the live listeners, so a listener that removes itself while being
     * notified does not change the list being iterated.
     */
    private ArrayList<PlayerStateChangedListener> pageStateListeners() {
        ArrayList<PlayerStateChangedListener> list = new ArrayList<>();
        for (SoftReference<PlayerStateChangedListener> ref : mPageStateListeners)
            if (ref.get() != null)
                list.add(ref.get());
        return list;
    }

    /** Asks each page shown to load its overlays again. */
    public void refreshAssestOnPage() {
        for (PlayerStateChangedListener l : pageStateListeners())
            l.playerPageRefresh();
    }

    public void refreshHighLightOnPage() {
        for (PlayerStateChangedListener l : pageStateListeners())
            l.playerHighlightRefresh();
    }

    // --- pages ---

    public ArrayList<UserPageVO> getAllPageColl() { return mAllPages; }

    public void setAllPageColl(ArrayList<UserPageVO> pages) { mAllPages = pages; }

    public void setPageViewerPageColl(ArrayList<UserPageVO[]> coll) { mViewerPages = coll; }

    /**
     * A null collection and an empty one both count as still loading.
     */
    public boolean arePagesLoading() { return mViewerPages == null || mViewerPages.isEmpty(); }

    public int getCurrentPageID() { return mCurrentPageID; }

    public void setCurrentPageID(int pageID) { mCurrentPageID = pageID; }

    public void setPreviousPageID(int pageID) { mPreviousPageID = pageID; }

    public int getTempCurrentPageID() { return mTempCurrentPageID; }

    public void setTempCurrentPageID(int pageID) { mTempCurrentPageID = pageID; }

    /** The page at a zero-based position of the book's pages. */
    public UserPageVO getPageIDFromPageIndex(int index) {
        // An index outside 0 to size-1 makes ArrayList throw IndexOutOfBoundsException.
        return mAllPages.get(index);
    }

    /** The pager position that shows the page of this sequence number, 0 when none does. */
    public int getCurrPageNoByPageID(int pageID) {
        // Example: viewer pages [[1],[2,3],[4,5]] with pageID 3 return position 1; pageID 9 finds
        // nothing and returns 0, the same value as the first position.
        for (int position = 0; mViewerPages != null && position < mViewerPages.size(); position++)
            for (UserPageVO page : mViewerPages.get(position))
                if (page.getPageSequence() == pageID)
                    return position;
        return 0;
    }

    /**
     * Makes the page of this sequence number the current page and tells the navigation listeners
     * (old page, new page, whether a control asked for it, so that the pager must move).
     */
    public void setCurrentPageByPageID(int pageID, boolean isWidgetTapped) {
        // The old ID is captured before overwriting so listeners receive both, and the listener
        // list is copied so a listener may register or remove others during the call.
        int oldPageID = mCurrentPageID;
        mCurrentPageID = pageID;
        mTempCurrentPageID = -1;
        for (NavigationListener l : new ArrayList<>(mNavigationListeners))
            l.onPageChanged(oldPageID, pageID, isWidgetTapped);
    }

    /**
     * Goes to a page named by the seek bar (a zero-based position among the pages) or by a link
     * (the page's display number, looked up in the book database). An unknown page is ignored.
     */
    public void setCurrentPageByDisplayNum(String displayNum, boolean isWidgetTapped, boolean isPosition) {
        int pageSequence = -1;
        if (isPosition) {
            // Example: "12" becomes index 12 and takes the sequence of the thirteenth page; "-3"
            // or "abc" become -1 and the call is ignored. A digit string too long for an int makes
            // parseInt throw NumberFormatException.
            int index = TextUtils.isDigitsOnly(displayNum) && !displayNum.isEmpty() ? Integer.parseInt(displayNum) : -1;
            if (index >= 0 && index < mAllPages.size())
                pageSequence = mAllPages.get(index).getPageSequence();
        } else if (mLocalBookData != null) {
            // A link label is mapped to a sequence number through the book database at the path
            // GlobalRefrence holds; this happens only while book data is set.
            pageSequence = DatabaseController.getInstance(null).getEbookDBManager(
                    GlobalRefrence.getInstance().getmBookDBPath(), false).getPageSequenceFromDisplaySequence(displayNum);
        }
        // Only a positive sequence moves the reader, so -1 and 0 from either lookup leave the
        // current page unchanged; mAutoFling is set before listeners run so they can see the move
        // was automatic.
        if (pageSequence > 0) {
            mAutoFling = true;
            setCurrentPageByPageID(pageSequence, isWidgetTapped);
        }
    }

    public void setPagesContainerWidth(int width) { mPagesContainerWidth = width; }

    public void setPagesContainerHeight(int height) { mPagesContainerHeight = height; }

    public void setScreenOrientation(int orientation) { mScreenOrientation = orientation; }

    // --- gestures and toolbars ---

    public boolean isZoomEnabled() { return isInDefaultMode(); }

    public boolean isZoomInProgress() { return mZoomInProgress; }

    public void setZoomInProgress(boolean inProgress) { mZoomInProgress = inProgress; }

    public boolean isFlingEnabled() { return mFlingEnabled; }

    public void setFlingEnabled(boolean enabled) { mFlingEnabled = enabled; }

    public boolean isAutoFling() { return mAutoFling; }

    public void setAutoFling(boolean autoFling) { mAutoFling = autoFling; }

    public boolean isToolbarOpen() { return mToolbarOpen; }

    /** Opens or closes the reader's toolbars through the side bar listeners. */
    public void setToolbarOpen(boolean open) {
        // The flag is stored before notifying, so a listener that reads isToolbarOpen during the
        // call sees the new value; the listener list is copied for the same reason as in
        // setCurrentPageByPageID.
        mToolbarOpen = open;
        for (SideBarControlListener l : new ArrayList<>(mSidebarListeners)) {
            if (open)
                l.openMainbar();
            else
                l.closeMainbar();
        }
    }

    public void setAnyPopupVisible(boolean visible) { mAnyPopupVisible = visible; }

    // --- inline players ---

    public ArrayList<RoboExoPlayerView> getInlinePlayerView() { return mInlinePlayers; }

    /**
     * Skips a view already in the list, compared with equals.
     */
    public void addInlinePlayerView(RoboExoPlayerView view) {
        if (!mInlinePlayers.contains(view))
            mInlinePlayers.add(view);
    }

    // --- pen ---

    public ArrayList<PentoolVO> getSelectedPenPathVos() { return mSelectedPenPathVos; }

    public boolean isInPenDeleteMode() { return mPenDeleteMode; }

    public void setPenDeleteMode(boolean deleteMode) { mPenDeleteMode = deleteMode; }

    public String getPenColor() { return mPenColor; }

    public void setPenColor(String color) { mPenColor = color; }

    public int getPenSize() { return mPenSize; }

    public void setPenSize(int size) { mPenSize = size; }
}
