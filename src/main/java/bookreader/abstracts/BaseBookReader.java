/*
 * Runs an e-book reader activity that opens a PDF through MuPDF, grows the reader out of the
 * tapped shelf thumbnail, and records how long each page is read. Subclasses call initializeEbook
 * after onCreate has read the launch extras. That call registers the activity with the shared
 * GlobalDataManager, opens the document, builds the page adapter and arms a one-time pre-draw hook
 * that starts the enter animation. The adapter is attached to the pager only when that animation
 * ends, at the page stored as last visited for this user and book. Page changes, rotation and exit
 * all read and write GlobalDataManager state. exitActivity saves the position and reading time,
 * shrinks the view back onto the thumbnail, and only then clears the shared data and finishes.
 */
package bookreader.abstracts;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bookreader.adapter.BookPagesAdapter;
import bookreader.databases.Controller.DatabaseController;
import bookreader.enums.EBookType;
import bookreader.interfaces.UserPageVO;
import bookreader.listener.NavigationListener;
import bookreader.listener.PentoolControlListener;
import bookreader.listener.SideBarControlListener;
import bookreader.listener.SideBarVisibilityListener;
import bookreader.notifier.GlobalDataManager;
import bookreader.utils.Utils;
import bookreader.views.ControlledViewPager;

import com.artifex.Model.GlobalRefrence;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.OutlineActivityData;
import com.quanenia.mtbookshelf.R;
import com.quanenia.mtbookshelf.db.BookAnalyticsDbHelper;
import com.quanenia.mtbookshelf.model.BookDetail;
import com.quanenia.mtbookshelf.provider.MTEBookContract;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;
import lorritra.videoview.RoboExoPlayerView;

/**
 * The listener interfaces are served through GlobalDataManager registration in initializeEbook;
 * onPageChanged below is one of their callbacks.
 */
public abstract class BaseBookReader extends Activity implements
        SideBarControlListener, PentoolControlListener,
        SideBarVisibilityListener, NavigationListener {

    /**
     * Pager position of the current page as returned by getCurrPageNoByPageID; it is passed
     * straight to setCurrentItem.
     */
    protected int pageNum;
    /**
     * Orientation when the enter animation started; runExitAnimation compares against it to decide
     * whether the stored thumbnail offsets still fit the layout.
     */
    private int _mOriginalOrientation;
    private FrameLayout _mTopLevelLayout;
    private FrameLayout _mMaskFrame;
    private ImageView _mMaskImage;
    /**
     * Static flag, cleared by postFinish when the reader exits.
     */
    public static boolean isReaderOpen;
    private ViewPager _mViewPager;
    /**
     * Pixel offset from the top-level layout's screen position to the thumbnail's, set in the
     * pre-draw hook; the enter animation starts at this translation and the exit animation returns
     * to it.
     */
    private int _mLeftDelta;
    private int _mTopDelta;
    /**
     * Thumbnail size divided by layout size: the starting scale of the enter animation and the end
     * scale of the exit one.
     */
    private float _mWidthScale;
    private float _mHeightScale;
    private Bundle _mBundle;
    private BookPagesAdapter _mPagerAdapter;
    /**
     * Static, so one decelerating curve serves the enter animation of every instance.
     */
    private static final TimeInterpolator sDecelerator = new DecelerateInterpolator();
    protected BookDetail mBookVO;
    protected boolean isContentFragmentLoaded;
    /**
     * Set once exit starts, so a configuration change during the exit animation skips the page
     * relayout, whose adapter prefinish has already cleared.
     */
    private boolean isExiting = false;
    /**
     * Milliseconds for the main scale and translate animation; mask fades use half (400 ms) and
     * the later two-page mask fade a third (266 ms after integer division).
     */
    private final int ANIM_DURATION = 800;
    /**
     * Becomes true when the enter animation ends; onBackPressed ignores Back until then.
     */
    private boolean _hasAnimationEnded = false;
    private String mPassword;
    /**
     * The open document, also handed to GlobalDataManager; openBuffer and openFile assign it as
     * they construct it.
     */
    private MuPDFCore core;
    private String mRootPath;
    /**
     * Thumbnail width and height from the launch extras, kept so the exit animation can recompute
     * its scale after a rotation.
     */
    private Pair<Integer, Integer> mThumbDimension;
    private LinearLayout _mMaskFrameTwoPage;
    /**
     * Name of the opened file; openFile overwrites any value restored from the saved bundle,
     * because initRenderingDocument runs after that read.
     */
    private String mFileName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives the window surface an alpha channel, so transparent pixels can show what lies
        // behind the window while the layout background fades in.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Must run before initializeEbook, which relies on the extras stored here.
        initActivitySettings();
        applysettings();
    }

    protected void initActivitySettings() {
        // Launch extras; when the intent carries none this is null, and initializeEbook then skips
        // the thumbnail animation and the book setup that depend on them.
        _mBundle = getIntent().getExtras();
        setScreenHeightWidthOrientation();
    }

    private void applysettings() {
        Utility.IsScreenTypeMobile(this);

        // Status bar colouring needs API 21; the translucent-status flag has to be cleared and
        // system-bar drawing enabled for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bag_statusbar));
        }
    }

    /**
     * Precondition: onCreate has run, so _mBundle holds the launch extras. The views passed in are
     * kept in fields that the animations and prefinish use later.
     */
    public void initializeEbook(Bundle bundle, final ControlledViewPager viewPager
            , FrameLayout topLevelLayout, final ImageView _mMaskImage
                    , FrameLayout _mMaskFrame, LinearLayout _mMaskFrameTwoPage) {

        _mViewPager = viewPager;
        _hasAnimationEnded = false;
        this._mMaskImage = _mMaskImage;
        this._mTopLevelLayout = topLevelLayout;
        this._mMaskFrame = _mMaskFrame;
        this._mMaskFrameTwoPage = _mMaskFrameTwoPage;

        // Keeps one page on each side of the current one alive in the pager.
        _mViewPager.setOffscreenPageLimit(1);
        setTransitionFromPreference(viewPager);
        isExiting = false;

        if (_mBundle != null) {

            // The book database path is stored globally before anything reads pages or saves the
            // last position from it.
            String bookDBPath = _mBundle.getString("dbPath");
            GlobalRefrence.getInstance().setmBookDBPath(bookDBPath);

            mPassword = _mBundle.getString("password");
            mRootPath = _mBundle.getString("rootPath");

            _mBundle.getString("booktype");

            // With DEFAULT the stored book type is DEFAULT and the orientation follows the sensor.
            setBookType(EBookType.DEFAULT.toString());

            mBookVO = getIntent().getParcelableExtra("book_detail");
            // Registration routes sidebar and navigation callbacks, such as onPageChanged, to this
            // activity.
            GlobalDataManager.getInstance().addSidebarListener(this);
            GlobalDataManager.getInstance().addNavigationListener(this);
            GlobalDataManager.getInstance().setLocalBookData(mBookVO);
            // Bundle.getInt yields 0 for a missing key, so absent thumbnail bounds put the
            // thumbnail at the screen origin with zero size and the enter animation starts from
            // scale 0.
            final int thumbnailTop = _mBundle.getInt(".top");
            final int thumbnailLeft = _mBundle.getInt(".left");

            int thumbnailWidth = _mBundle.getInt(".width");
            int thumbnailHeight = _mBundle.getInt(".height");

            final String thumbailPath = _mBundle
                    .getString("thumbnail");

            mThumbDimension = new Pair<Integer, Integer>(thumbnailWidth, thumbnailHeight);

            // The enter animation runs on every launch, including when the activity is recreated
            // from saved state, since it attaches the adapter.
            {
                // Pre-draw fires after layout, once the top-level layout has its final position
                // and size; by then the adapter built further down exists for the animation's end
                // callback to attach.
                _mTopLevelLayout.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {

                                // Removed first so the hook runs only once.
                                _mTopLevelLayout.getViewTreeObserver()
                                        .removeOnPreDrawListener(this);

                                // Figure out where the thumbnail and full size
                                // versions are, relative to the screen and
                                // each other
                                int[] screenLocation = new int[2];
                                _mTopLevelLayout.getLocationOnScreen(screenLocation);

                                // Example: a thumbnail at left 100, top 300 over a layout placed
                                // on screen at (0, 75) gives deltas 100 and 225.
                                _mLeftDelta = thumbnailLeft - screenLocation[0];
                                _mTopDelta = thumbnailTop - screenLocation[1];

                                // Load thumbnail from disk, or the default cover
                                Bitmap thumbnailBitmap =
                                        TextUtils.isEmpty(thumbailPath) ? BitmapFactory
                                                .decodeResource(getResources(), R.drawable.book_cover) : BitmapFactory
                                                .decodeFile(thumbailPath);

                                // An empty path falls back to the bundled cover;
                                // BitmapFactory.decodeFile returns null for a file it can't
                                // decode, which leaves the mask image blank.
                                BaseBookReader.this._mMaskImage
                                        .setImageBitmap(thumbnailBitmap);

                                // Example: a 200x300 thumbnail over a 1080x1800 layout gives
                                // scales of about 0.185 and 0.167.
                                _mWidthScale = (float) thumbnailWidth
                                        / BaseBookReader.this._mTopLevelLayout
                                        .getWidth();
                                _mHeightScale = (float) thumbnailHeight
                                        / BaseBookReader.this._mTopLevelLayout
                                        .getHeight();

                                runEnterAnimation();

                                // Returning true lets this frame draw, already in the shrunken
                                // starting state set by runEnterAnimation.
                                return true;
                            }
                        });
            }
        }

        // `bundle` is the caller's saved state; only a stored "FileName" is read from it.
        if (bundle != null) {
            if (bundle.containsKey("FileName")) {
                mFileName = bundle.getString("FileName");
            }

        }
        // Opens the document before the adapter is built, so GlobalDataManager already holds it
        // when pages are set up.
        initRenderingDocument();

        // Container size is taken again from the current display metrics.
        GlobalDataManager.getInstance().setPagesContainerWidth(getDeviceWidth());
        GlobalDataManager.getInstance().setPagesContainerHeight(getDeviceHeight());
        GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
        // Created now but attached to the pager only in the enter animation's end callback.
        _mPagerAdapter = new BookPagesAdapter(this, _mViewPager);

        setUpIconFonts();
        setupBitmapLogo(getBitmapLogo());
    }

    protected void initRenderingDocument() {

        // getLastNonConfigurationInstance returns what a previous instance retained across a
        // configuration change, or null; the document is opened from the intent only when it is
        // null.
        core = (MuPDFCore) getLastNonConfigurationInstance();

        if (core == null) {
            Intent intent = getIntent();

            // Stored even if opening later fails, with a separator appended; a missing extra
            // becomes the text "null" followed by the separator.
            GlobalRefrence.getInstance().setBookFolderpath(getIntent().getStringExtra("BookFolderPath") + File.separator);

            // Only ACTION_VIEW intents open anything; for any other action core stays null and the
            // method returns at the final check.
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();
                Log.d("SAN", "URI to open is: " + uri);
                byte buffer[] = null;

                // content URIs are copied into memory in 8 KB chunks and opened as a buffer; other
                // schemes fall through to opening the decoded path as a file.
                if (uri.toString().startsWith("content://")) {
                    String reason = null;
                    InputStream is;

                    try {
                        is = getContentResolver().openInputStream(uri);
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] chunk = new byte[8192];
                        int len;
                        while ((len = is.read(chunk)) != -1) {
                            out.write(chunk, 0, len);
                        }
                        is.close();
                        buffer = out.toByteArray();
                    } catch (OutOfMemoryError e) {
                        Log.d("SAN", "Out of memory during buffer reading");
                        reason = e.toString();
                    } catch (Exception e) {
                        Log.d("SAN", "Exception reading from stream: " + e);

                        // Handle view requests from the Transformer Prime's file manager
                        try {
                            // On success the _data column replaces uri with a file path and reason
                            // stays null, so buffer remains null and openFile opens that path.
                            Cursor cursor = getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
                            if (cursor.moveToFirst()) {
                                String str = cursor.getString(0);
                                if (str == null) {
                                    reason = "Couldn't parse data in intent";
                                } else {
                                    uri = Uri.parse(str);
                                }
                            }
                        } catch (Exception e2) {
                            System.out.println("Exception in Transformer Prime file manager code: " + e2);
                            reason = e2.toString();
                        }
                    }
                    // Any failure recorded in reason ends the method before GlobalDataManager
                    // receives a document.
                    if (reason != null) {
                        Log.d("pdf", "can't open document");
                        return;
                    }
                }
                if (buffer != null) {
                    // intent.getType() is passed to MuPDF as the type hint for the buffer.
                    core = openBuffer(buffer, intent.getType());
                } else {
                    // The encoded path is percent-decoded first, e.g. /sdcard/My%20Book.pdf
                    // becomes /sdcard/My Book.pdf.
                    core = openFile(Uri.decode(uri.getEncodedPath()));
                }
            }
            // Password-protected documents are unlocked with the password from the launch extras.
            if (core != null && core.needsPassword()) {
                core.authenticatePassword(mPassword);
            }
            // A document with zero pages is treated as one that could not be opened.
            if (core != null && core.countPages() == 0) {
                core = null;
            }
        }
        if (core == null) {
            Log.i("pdf", "can't open document");
            return;
        }
        // Also reached with a retained document, so the shared manager points at the document this
        // instance uses.
        GlobalDataManager.getInstance().setPDFDoc(core);
    }

    /**
     * Builds the document from memory and resets OutlineActivityData to null so no outline from an
     * earlier document lingers; on any exception it returns null, which the caller stores in core.
     */
    private MuPDFCore openBuffer(byte buffer[], String magic) {
        System.out.println("Trying to open byte buffer");
        try {
            core = new MuPDFCore(this, buffer, magic);
            OutlineActivityData.set(null);
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
        return core;
    }

    /**
     * Takes the text after the last '/' as mFileName, e.g. "/sdcard/books/a.pdf" gives "a.pdf" and
     * a path with no '/' is kept whole, then opens the path the same way openBuffer opens a
     * buffer.
     */
    private MuPDFCore openFile(String path) {
        int lastSlashPos = path.lastIndexOf('/');
        mFileName = new String(lastSlashPos == -1 ? path
                : path.substring(lastSlashPos + 1));
        System.out.println("Trying to open " + path);

        try {
            core = new MuPDFCore(this, path);
            OutlineActivityData.set(null);
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
        return core;
    }

    private void setTransitionFromPreference(final ControlledViewPager pager) {
        // Only the first entry of the effects array is used; valueOf throws
        // IllegalArgumentException if that text doesn't match a TransitionEffect constant name.
        final String[] mEffects = getResources().getStringArray(R.array.jazzy_effects);
        pager.setTransitionEffect(ControlledViewPager.TransitionEffect.valueOf(mEffects[0]));
    }

    /**
     * Current display size in pixels; width and height swap with rotation, which is why
     * setScreenHeightWidthOrientation reads them again after a change.
     */
    public int getDeviceHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public int getDeviceWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Compares case-insensitively against the EBookType names, stores the matching type globally
     * and locks orientation: portrait for PORTRAIT, landscape for either landscape type,
     * sensor-driven for anything else, DEFAULT included.
     */
    private void setBookType(String bookType) {
        if (bookType
                .equalsIgnoreCase(EBookType.PORTRAIT.toString())) {
            GlobalDataManager.getInstance().setBookType(EBookType.PORTRAIT);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (bookType
                .equalsIgnoreCase(EBookType.LANDSCAPE_ONE_PAGE
                        .toString())) {
            GlobalDataManager.getInstance().setBookType(
                    EBookType.LANDSCAPE_ONE_PAGE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (bookType
                .equalsIgnoreCase(EBookType.LANDSCAPE_TWO_PAGE
                        .toString())) {
            GlobalDataManager.getInstance().setBookType(
                    EBookType.LANDSCAPE_TWO_PAGE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            GlobalDataManager.getInstance().setBookType(EBookType.DEFAULT);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }


    /**
     * setUpIconFonts and getBitmapLogo are invoked at the end of initializeEbook.
     */
    public abstract void setUpIconFonts();

    public abstract void setSearchData(String value);

    public abstract ImageView getBitmapLogo();

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isExiting) {

            final int currentPageID;
            // -1 means no pending page. A pending ID, set at launch by the enter animation, wins
            // once and is reset to -1, so later rotations use the adapter's current page.
            if (GlobalDataManager.getInstance().getTempCurrentPageID() == -1) {
                currentPageID = _mPagerAdapter.getCurrentPageID();
            } else {
                currentPageID = GlobalDataManager.getInstance()
                        .getTempCurrentPageID();
                GlobalDataManager.getInstance().setTempCurrentPageID(-1);
            }
            setScreenHeightWidthOrientation();
            if (_mPagerAdapter != null) {
                // Pages are rebuilt for the new orientation before the pager is moved.
                _mPagerAdapter.populateDBPages(getResources()
                        .getConfiguration().orientation);
                _mPagerAdapter.repopulateColl(newConfig.orientation);
                _mPagerAdapter.notifyAllDependencies();
            }
            // Posted 10 ms later so the pager moves on a later message, after the rebuild above
            // has been notified; pageNum is then refreshed from the current page ID.
            _mViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    _mViewPager.setCurrentItem(_mPagerAdapter
                            .getPositionFromID(currentPageID));
                    pageNum = GlobalDataManager.getInstance()
                            .getCurrPageNoByPageID(
                                    GlobalDataManager.getInstance()
                                            .getCurrentPageID());
                }
            }, 10);

            // Reading time for the visible page restarts after the rotation.
            GlobalDataManager.getInstance().setFlingEnabled(true);
            GlobalDataManager.getInstance().getLocalBookData()
                    .setStartTimeOnPage(Utility.getDateTime());
        }
    }

    /**
     * Key example: user code "u1" and book web ID 42 give "u1_42_key_lastpageid". Stores the
     * current page ID there, books reading time for that page and closes the book database, so it
     * must run before GlobalDataManager is destroyed. Always returns true.
     */
    private boolean setLastVisitedPageID() {

        MTPreferenceUtils.putInt(
                String.format("%1$s_%2$s_key_lastpageid", Utility.getUserCode(BaseBookReader.this), GlobalDataManager.getInstance().getLocalBookData().getBookWebId()),
                GlobalDataManager.getInstance().getCurrentPageID(), this);


        savePageTrackingData(GlobalDataManager.getInstance().getCurrentPageID());
        //Close open database
        DatabaseController.getInstance(this).getEbookDBManager(
                GlobalRefrence.getInstance().getmBookDBPath(), false).closeCurrentDatabase();
        return true;
    }

    private int getLastVistedpageID() {
        // Reads the same key; a book never opened before starts at page ID 1.
        int lastVisitedPageID = MTPreferenceUtils.getInt(
                String.format("%1$s_%2$s_key_lastpageid", Utility.getUserCode(BaseBookReader.this), GlobalDataManager.getInstance().getLocalBookData().getBookWebId()), 1, this);

        return lastVisitedPageID;
    }

    /**
     * Order matters: prefinish saves position and time while the book data still exists and
     * detaches the pager; isExiting then blocks rotation handling; inline video is paused;
     * GlobalDataManager is destroyed only after the exit animation ends. If an exception is thrown
     * it is printed and finish is never reached.
     */
    public void exitActivity() {
        try {
            prefinish();
            postFinish();
            isExiting = true;
            if (GlobalDataManager.getInstance().getInlinePlayerView().size() > 0) {
                for (RoboExoPlayerView roboExoPlayerView : GlobalDataManager.getInstance().getInlinePlayerView()) {
                    if (roboExoPlayerView != null && roboExoPlayerView.getPlayer() != null) {
                        roboExoPlayerView.getPlayer().setPlayWhenReady(false);
                        roboExoPlayerView.setPauseMode();
                    }
                }
            }
            GlobalDataManager.getInstance().setToolbarOpen(false);
            runExitAnimation(new Runnable() {
                @Override
                public void run() {
                    // *Important* Clean up

                    if (GlobalDataManager.getInstance().getLocalBookData() != null) {
                        GlobalDataManager.getInstance().destory();
                    }

                    // prefinish has run: a subclass's finish() would run it again on the cleared book data
                    BaseBookReader.super.finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places the layout over the thumbnail, with pivot at the top-left corner and the thumbnail's
     * scale and offset, and animates it to full size in 800 ms while the background alpha rises
     * from 0 to 255 and the two masks crossfade.
     */
    public void runEnterAnimation() {

        _mTopLevelLayout.setPivotX(0);
        _mTopLevelLayout.setPivotY(0);
        _mTopLevelLayout.setScaleX(_mWidthScale);
        _mTopLevelLayout.setScaleY(_mHeightScale);
        _mTopLevelLayout.setTranslationX(_mLeftDelta);
        _mTopLevelLayout.setTranslationY(_mTopDelta);
        // Recorded so runExitAnimation can tell whether the thumbnail geometry still applies.
        _mOriginalOrientation = getResources().getConfiguration().orientation;

        // Animate scale and translation to go from thumbnail to full size

        final ViewPropertyAnimator anim = _mTopLevelLayout.animate().setDuration(ANIM_DURATION).scaleX(1).scaleY(1).
                translationX(0).translationY(0).setInterpolator(sDecelerator);

        anim.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Removed at once, because a ViewPropertyAnimator keeps its listener for later
                // animations on the same view.
                _hasAnimationEnded = true;
                anim.setListener(null);

                // Pages, the page-change listener and the start page are set up only after the
                // layout reaches full size.
                _mViewPager.setAdapter(_mPagerAdapter);
                _mPagerAdapter.populateDBPages(getResources().getConfiguration().orientation);
                pagePopulationCompleted(GlobalDataManager.getInstance().getAllPageColl().size());
                _mViewPager.setOnPageChangeListener(_mPagerAdapter);
                // The start page is the saved last-visited ID; it is also stored as the temporary
                // page ID, so a rotation before any page change returns to it.
                int currentPageID = getLastVistedpageID();
                GlobalDataManager.getInstance().setCurrentPageID(currentPageID);
                GlobalDataManager.getInstance().getLocalBookData()
                        .setStartTimeOnPage(Utility.getDateTime());

                GlobalDataManager.getInstance().setTempCurrentPageID(currentPageID);
                final int currentPageNum = GlobalDataManager
                        .getInstance().getCurrPageNoByPageID(
                                currentPageID);
                _mPagerAdapter.setLaunchPageNum(currentPageNum);

                _mViewPager.setCurrentItem(currentPageNum);
                // The two-page mask fades out over 266 ms; both masks are then hidden so they no
                // longer cover the pages.
                final ViewPropertyAnimator tmpAnim = _mMaskFrameTwoPage.animate().setDuration(ANIM_DURATION / 3).alpha(0);
                tmpAnim.setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        tmpAnim.setListener(null);

                        _mMaskFrame.setVisibility(View.GONE);
                        _mMaskFrameTwoPage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // The background drawable's alpha runs from 0 to 255 through setAlpha over the same 800
        // ms.
        ObjectAnimator animator = ObjectAnimator.ofInt(_mTopLevelLayout.getBackground(), "alpha", 0, 255);
        animator.setDuration(ANIM_DURATION);
        animator.start();

        // The full-frame mask fades out while the two-page mask fades in over 400 ms; the two-page
        // mask fades out again when the main animation ends.
        _mMaskFrame.animate().setDuration(ANIM_DURATION / 2).alpha(0);
        _mMaskFrameTwoPage.animate().setDuration(ANIM_DURATION / 2).alpha(1);
    }

    /**
     * Reverses runEnterAnimation: shrinks the layout back to thumbnail scale and offset, fades the
     * background to 0 and crossfades the masks back, then runs endAction.
     */
    public void runExitAnimation(final Runnable endAction) {
        _mMaskFrame.setVisibility(View.VISIBLE);
        _mMaskFrameTwoPage.setVisibility(View.VISIBLE);
        // After a rotation the saved offsets belong to the old layout, so the view shrinks about
        // its centre to the thumbnail size measured against the current layout, e.g. 200x300 over
        // 1800x1080 gives about 0.111 and 0.278.
        if (getResources().getConfiguration().orientation != _mOriginalOrientation) {
            _mTopLevelLayout.setPivotX(_mTopLevelLayout.getWidth() / 2);
            _mTopLevelLayout.setPivotY(_mTopLevelLayout.getHeight() / 2);
            _mLeftDelta = 0;
            _mTopDelta = 0;
            _mWidthScale = (float) (mThumbDimension.first) / _mTopLevelLayout.getWidth();
            _mHeightScale = (float) (mThumbDimension.second) / _mTopLevelLayout.getHeight();
        }
        final ViewPropertyAnimator tmp = _mTopLevelLayout.animate().setDuration(ANIM_DURATION).scaleX(_mWidthScale).scaleY(_mHeightScale)
                .translationX(_mLeftDelta).translationY(_mTopDelta);
        tmp.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Cleared so a later animation on this view does not call this listener again.
                tmp.setListener(null);

                // Need to clean up before remove drawn views
                _mTopLevelLayout.animate().alpha(0);
                // endAction runs at once, without waiting for the alpha fade started just above.
                endAction.run();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // But we fade out the background
        ObjectAnimator animator = ObjectAnimator.ofInt(_mTopLevelLayout.getBackground(), "alpha", 0);
        animator.setDuration(ANIM_DURATION);
        animator.start();

        _mMaskFrame.animate().setDuration(ANIM_DURATION / 2).alpha(1);
        _mMaskFrameTwoPage.animate().setDuration(ANIM_DURATION / 2).alpha(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning activity result clears the popup flag before normal handling.
        GlobalDataManager.getInstance().setAnyPopupVisible(false);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        sendBroadcast(new Intent());
        // Pauses every inline video player while the reader goes to the background; null entries
        // and views without a player are skipped.
        if (GlobalDataManager.getInstance().getInlinePlayerView().size() > 0) {
            for (RoboExoPlayerView roboExoPlayerView : GlobalDataManager.getInstance().getInlinePlayerView()) {
                if (roboExoPlayerView != null && roboExoPlayerView.getPlayer() != null) {
                    roboExoPlayerView.getPlayer().setPlayWhenReady(false);
                    roboExoPlayerView.setPauseMode();
                }
            }
        }
        super.onPause();
    }

    /**
     * Refreshes container size and orientation in GlobalDataManager; called at start and after
     * each configuration change.
     */
    public void setScreenHeightWidthOrientation() {
        GlobalDataManager.getInstance().setPagesContainerWidth(
                getDeviceWidth());
        GlobalDataManager.getInstance().setPagesContainerHeight(
                getDeviceHeight());
        GlobalDataManager.getInstance().setScreenOrientation(Utils.getDeviceOrientation(this));
    }

    /**
     * Saves the last page first, since that reads the current page ID and book data from
     * GlobalDataManager; then detaches and destroys the adapter and removes the pager from the
     * layout, leaving _mPagerAdapter null.
     */
    public void prefinish() {
        setLastVisitedPageID();

        _mMaskImage = null;

        if (_mViewPager != null) {
            _mViewPager.setAdapter(null);
        }
        if (_mPagerAdapter != null) {
            _mPagerAdapter.destory();
        }
        _mTopLevelLayout.removeView(_mViewPager);
        _mPagerAdapter = null;

    }

    /**
     * Clears the open flag and turns off the window transition, so only the custom exit animation
     * is seen.
     */
    public void postFinish() {
        isReaderOpen = false;
        overridePendingTransition(0, 0);
    }

    @Override
    public void onPageChanged(int oldpageID, final int newpageID, boolean isWidgetTapped) {
        // Reading time is booked for the page being left only when the page really changed.
        if (oldpageID != newpageID)
            savePageTrackingData(oldpageID);
        pageNum = GlobalDataManager.getInstance().getCurrPageNoByPageID(newpageID);

        // The pager is moved without scroll animation only for auto-fling or a tapped widget.
        if (GlobalDataManager.getInstance().isAutoFling()) {
            _mViewPager.setCurrentItem(pageNum, false);
        } else if (isWidgetTapped) {
            _mViewPager.setCurrentItem(pageNum, false);
        }
        // Timing restarts for the new page, and inline videos are paused so none keeps playing off
        // screen.
        GlobalDataManager.getInstance().setFlingEnabled(true);
        GlobalDataManager.getInstance().getLocalBookData().setStartTimeOnPage(Utility.getDateTime());
        if (GlobalDataManager.getInstance().getInlinePlayerView().size() > 0) {
            for (RoboExoPlayerView roboExoPlayerView : GlobalDataManager.getInstance().getInlinePlayerView()) {
                if (roboExoPlayerView != null && roboExoPlayerView.getPlayer() != null) {
                    roboExoPlayerView.getPlayer().setPlayWhenReady(false);
                    roboExoPlayerView.setPauseMode();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until the enter animation has ended and the adapter is attached.
        if (!_hasAnimationEnded) {
            return;
        }

        exitActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the references to the book and the pager after the framework's teardown.
        if (mBookVO != null) {
            mBookVO = null;
        }
        if (_mViewPager != null) {
            _mViewPager = null;
        }
    }

    /**
     * Called at the end of the enter animation, once the adapter has loaded pages, with the number
     * of pages in GlobalDataManager's collection.
     */
    public abstract void pagePopulationCompleted(int size);

    /**
     * Books the seconds since the page's start time to oldpageID, capped at the
     * book_timespent_upperlimit resource; IDs below 0 are ignored. Example: a visit from 10:00:00
     * to 10:00:12 books 12 s, while a 3 s visit is dropped by the 5-second rule.
     */
    public void savePageTrackingData(int oldpageID) {
        if (oldpageID > -1) {
            int timeSpentInOnPage = (int) Utility.getTimeSpentInSecond(GlobalDataManager.getInstance().getLocalBookData().getStartTimeOnPage(), Utility.getDateTime());

            if (timeSpentInOnPage > getResources().getInteger(R.integer.book_timespent_upperlimit))
                timeSpentInOnPage = getResources().getInteger(R.integer.book_timespent_upperlimit);

            if (timeSpentInOnPage >= 5)//only track pages viewed for at least 5 seconds
            {
                //Refresh book list
                MTPreferenceUtils.putBoolean("pref_key_is_book_list_refresh", true, this);
                //Refresh book details on mobile
                if (Utility.IsScreenTypeMobile(this)) {
                    MTPreferenceUtils.putBoolean("pref_key_is_book_detail_mobile_refresh", true, this);
                }

                // Page IDs serve as 1-based indexes: ID 7 looks up index 6.
                UserPageVO userPageVO = GlobalDataManager.getInstance().getPageIDFromPageIndex(oldpageID - 1);

                // Only pages with a positive sequence number are tracked.
                if (userPageVO.getPageSequence() > 0) {
                    // The running total on the page object grows first; the update writes that
                    // total, while a new row starts with just this visit's seconds.
                    userPageVO.setTimeSpent(userPageVO.getTimeSpent() + timeSpentInOnPage);
                    boolean isUpdatedToTable = BookAnalyticsDbHelper.updateBookAnalyticsData(this,
                            Utility.getUserCode(this), GlobalDataManager.getInstance().getLocalBookData().getBookWebId(),
                            userPageVO.getPageID(),
                            userPageVO.getTimeSpent());//Update data if record exist else insert
                    if (!isUpdatedToTable) {
                        try {
                            // A failed insert is printed and otherwise ignored.
                            final ContentValues pageTrackingData = new ContentValues();
                            pageTrackingData.put("book_page_id", userPageVO.getPageID());
                            pageTrackingData.put("book_time_spent", timeSpentInOnPage);
                            pageTrackingData.put("book_id", userPageVO.getBookID());
                            pageTrackingData.put("book_toc_id", userPageVO.getTOCID());
                            pageTrackingData.put("book_userid", Utility.getUserCode(this));
                            getContentResolver().insert(
                                    MTEBookContract.BookAnalytics.CONTENT_URI, pageTrackingData);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    private void setupBitmapLogo(ImageView logo) {
        if (logo == null)
            return;
    }
}
