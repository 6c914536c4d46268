/*
 * Runs an Android reading screen on top of BaseBookReader: onCreate looks up the views, styles the
 * seek bar, hands the pager and mask views to initializeEbook, then sets up the toolbar buttons
 * and status bar colour. The base class calls back into openMainbar/closeMainbar to show or hide
 * both toolbars together, and into onPageChanged and pagePopulationCompleted to keep the seek bar
 * in step with the pages. Glossary lookups go through static slideUp/slideDown, which read terms
 * from GlobalDataManager and work on view fields that only onCreate assigns.
 */
package bookreader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import bookreader.abstracts.BaseBookReader;
import bookreader.interfaces.GlossaryVo;
import bookreader.notifier.GlobalDataManager;
import bookreader.views.ControlledViewPager;
import bookreader.views.RoundRectWithShadow;
import bookreader.views.SeekBarHint;

import com.quanenia.mtbookshelf.R;
import com.quanenia.mtbookshelf.helper.MTExceptionHandler;

import java.util.ArrayList;

import lorritra.listners.OnAlertOkListner;
import lorritra.listners.OnAlertYesNoListner;
import lorritra.lorritra.Utility;

public class MTEBookReader extends BaseBookReader implements OnAlertYesNoListner, OnAlertOkListner, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Static so the static slideUp and slideDown can reach the panel; all three glossary fields
     * stay null until onCreate has run, so calling those methods earlier throws a
     * NullPointerException.
     */
    public static RelativeLayout mGlossaryContainer = null;
    private static TextView mTvGlossaryItem = null;
    private static TextView mTvGlossaryExplanation = null;
    private Toolbar mToptoolbar;
    private Toolbar mBottomtoolbar;
    private Button btmSearch;
    private Button btnTOC;
    private Button btnStickynote;
    private ToggleButton btnPentool;
    private ToggleButton btnPagesstate;
    private ToggleButton btnFit;
    private Button btnBack;
    private TextView txtBookname;
    private TextView mGlossaryClose;
    private SeekBarHint mSeekbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the resource flag is on, this replaces the default uncaught exception handler for
        // every thread in the process, not just for this activity.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled))
            Thread.setDefaultUncaughtExceptionHandler(new MTExceptionHandler(this));

        setContentView(R.layout.activity_ebook_reader);
        FrameLayout topframe = (FrameLayout) findViewById(R.id.topLevelLayout);

        ImageView maskImage = (ImageView) findViewById(R.id.maskImage);
        FrameLayout maskFrame = (FrameLayout) findViewById(R.id.maskFrame);
        LinearLayout mMaskFrameTwoPage = (LinearLayout) findViewById(R.id.maskFrameTwoPage);

        ControlledViewPager vpPager = (ControlledViewPager) findViewById(R.id.pager);

        mTvGlossaryItem = (TextView) findViewById(R.id.glossary_item);
        mTvGlossaryExplanation = (TextView) findViewById(R.id.glossary_explanation);
        // A scrolling movement method lets long explanations scroll inside the fixed-size text
        // view.
        mTvGlossaryExplanation.setMovementMethod(new ScrollingMovementMethod());
        mGlossaryClose = (TextView) findViewById(R.id.glossary_close);
        Utility.applyRoboTypface(this, mGlossaryClose, "x", Color.BLACK, Typeface.NORMAL, -1);
        mGlossaryContainer = (RelativeLayout) findViewById(R.id.glossary_container);

        mToptoolbar = (Toolbar) findViewById(R.id.toptoolbar);
        mToptoolbar.setVisibility(View.GONE);
        mBottomtoolbar = (Toolbar) findViewById(R.id.bottomtoolbar);
        mBottomtoolbar.setVisibility(View.GONE);

        // pagePopulationCompleted and onPageChanged both use mSeekbar, so it is assigned and
        // styled here, before initializeEbook takes over the pager.
        mSeekbar = (SeekBarHint) findViewById(R.id.seekbarProgress);
        if (Utility.IsScreenTypeMobile(this)) mSeekbar.setPopupStyle(2);
        setupSeekBar();
        animateGlossary();

        // The base class receives the pager plus the single-page and two-page mask views;
        // setUPToolBarItem runs only after this call returns.
        super.initializeEbook(savedInstanceState, vpPager, topframe, maskImage, maskFrame, mMaskFrameTwoPage);
        setUPToolBarItem();

        applysettings();
    }

    private void applysettings() {
        Utility.IsScreenTypeMobile(this);
        // On API 21 and later, setStatusBarColor only takes effect when the translucent status
        // flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so both flags change
        // first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bag_statusbar));
        }
    }

    private void setUPToolBarItem() {

        btmSearch = (Button) findViewById(R.id.btnsearch);
        btnTOC = (Button) findViewById(R.id.btnToc);
        btnStickynote = (Button) findViewById(R.id.btnStickynote);
        btnPentool = (ToggleButton) findViewById(R.id.btnpentool);
        btnPagesstate = (ToggleButton) findViewById(R.id.btnpagesstate);
        btnFit = (ToggleButton) findViewById(R.id.btnfitto);
        btnBack = (Button) findViewById(R.id.btnback);
        btnBack.setText("<");
        btnBack.setAllCaps(false);
        // Each button's label is a single character, set as text and passed again to
        // applyRoboTypface together with a colour and style.
        Utility.applyRoboTypface(this, btnBack, "~", Color.WHITE, Typeface.NORMAL, -1);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the base class's onBackPressed directly, skipping this class's override,
                // which only forwards to super anyway.
                MTEBookReader.super.onBackPressed();
            }
        });

        btmSearch.setText("s");
        btmSearch.setAllCaps(false);
        Utility.applyRoboTypface(this, btmSearch, "s", Color.WHITE, Typeface.NORMAL, -1);
        btnTOC.setText("d");
        btnTOC.setAllCaps(false);
        Utility.applyRoboTypface(this, btnTOC, "d", Color.WHITE, Typeface.NORMAL, -1);

        btnStickynote.setText("n");
        btnStickynote.setAllCaps(false);
        Utility.applyRoboTypface(this, btnStickynote, "n", Color.WHITE, Typeface.NORMAL, -1);
        btnStickynote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sticky-note taps hide both toolbars, the same effect as closeMainbar.
                mToptoolbar.setVisibility(View.GONE);
                mBottomtoolbar.setVisibility(View.GONE);
            }
        });

        // Both states use the same character, so the pen tool toggle looks the same checked or
        // unchecked.
        btnPentool.setTextOn("Ñ");
        btnPentool.setTextOff("Ñ");
        btnPentool.setText("Ñ");
        btnPentool.setAllCaps(false);
        Utility.applyRoboTypface(this, btnPentool, "Ñ", Color.WHITE, Typeface.NORMAL, -1);
        btnPentool.setOnCheckedChangeListener(this);


        // Checked shows "1" and unchecked shows "2".
        btnPagesstate.setTextOn("1");
        btnPagesstate.setTextOff("2");
        btnPagesstate.setAllCaps(false);
        Utility.applyRoboTypface(this, btnPagesstate, "1", Color.WHITE, Typeface.NORMAL, -1);
        btnPagesstate.setOnCheckedChangeListener(this);

        btnFit.setTextOn("{");
        btnFit.setTextOff("}");
        btnFit.setAllCaps(false);
        Utility.applyRoboTypface(this, btnFit, "{", Color.WHITE, Typeface.NORMAL, -1);

        txtBookname = (TextView) findViewById(R.id.txtbookname);
        txtBookname.setText(GlobalDataManager.getInstance().getLocalBookData().getBookDisplayName());


        // Page-state toggle is only usable in landscape
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int orientation = wm.getDefaultDisplay().getRotation();
        // Rotations 0 and 180 are treated as portrait: the toggle is disabled, dimmed to 40%
        // opacity and loses the listener set earlier, so its checked state can no longer reach
        // onCheckedChanged. Rotations 90 and 270 restore full opacity and the listener.
        if (orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180) {
            btnPagesstate.setEnabled(false);
            btnPagesstate.setAlpha(0.40f);
            btnPagesstate.setOnCheckedChangeListener(null);
        } else if (orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270) {
            btnPagesstate.setEnabled(true);
            btnPagesstate.setAlpha(1.0f);
            btnPagesstate.setOnCheckedChangeListener(this);
        }
    }

    private void animateGlossary() {
        mGlossaryClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideDown();
            }
        });
    }

    public static void slideUp(String glossaryId) {
        // The panel is made visible before the slide starts, because an animation on a GONE view
        // is not drawn.
        mGlossaryContainer.setVisibility(View.VISIBLE);

        // Both texts are cleared first, so an id with no match leaves the panel blank instead of
        // showing the previous term.
        mTvGlossaryItem.setText("");
        mTvGlossaryExplanation.setText("");
        ArrayList<GlossaryVo> glossaryList = GlobalDataManager.getInstance().getLocalBookData().getGlossaryList();

        if (glossaryList != null && glossaryList.size() > 0)
            for (int i = 0; i < glossaryList.size(); i++)
                if (glossaryList.get(i).getID().equals(glossaryId)) {
                    mTvGlossaryItem.setText(glossaryList.get(i).getTerm());
                    mTvGlossaryExplanation.setText(glossaryList.get(i).getExplanation());
                    break;
                }

        // Starts one container height below its place and moves up to 0. If the container has not
        // been laid out, getHeight is 0 and the panel appears without moving; fillAfter keeps it
        // at the end position.
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, mGlossaryContainer.getHeight(), 0.0f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        mGlossaryContainer.startAnimation(animation);
    }

    public static void slideDown() {
        // Moves from the current position down by the container's height over 500 ms.
        TranslateAnimation animation = new TranslateAnimation(
                0.0f,
                0.0f,
                0.0f,
                mGlossaryContainer.getHeight());
        animation.setDuration(500);
        animation.setFillAfter(true);
        mGlossaryContainer.startAnimation(animation);

        // Visibility is set to GONE and the animation cleared in the same call, so the panel
        // disappears at once rather than after the slide.
        mGlossaryContainer.setVisibility(View.GONE);
        mGlossaryContainer.clearAnimation();
    }

    @Override
    public void openContentTab() {

    }

    @Override
    public void closeContentTab() {

    }

    @Override
    public void openPentoolbar() {

    }

    @Override
    public void closePentoolbar() {

    }

    @Override
    public ImageView getBitmapLogo() {
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void openMainbar() {
        // Both toolbars are always shown and hidden together.
        mToptoolbar.setVisibility(View.VISIBLE);
        mBottomtoolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeMainbar() {
        mToptoolbar.setVisibility(View.GONE);
        mBottomtoolbar.setVisibility(View.GONE);
    }

    @Override
    public void setDrawerVisibility(boolean visibility) {

    }

    @Override
    public void setUpIconFonts() {

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    }

    @Override
    public void onPageChanged(int pageNumberIndex, int chapterNumber, boolean isPageChangedFromSeek) {
        // The base class handles the page change before the seek bar is updated.
        super.onPageChanged(pageNumberIndex, chapterNumber, isPageChangedFromSeek);
        // A change that came from the seek bar is not written back, so the position the user
        // dragged to is not overwritten. Page numbers start at 1, seek bar positions at 0.
        if (!isPageChangedFromSeek)
            mSeekbar.setProgress(chapterNumber - 1);
    }

    @Override
    public void setSearchData(String strText) {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPositiveButtonClick(Object data) {
    }

    @Override
    public void onNegativeButtonClick(Object data) {
    }

    @Override
    public void onOKButtonClick(Object data) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setupSeekBar() {
        // The hint view's card keeps its corner radius but gets a RoundRectWithShadow background
        // in white; initStatic is called on the drawable before it is assigned.
        CardView seekHin = (CardView) mSeekbar.getHintView().findViewById(R.id.mobileCenterProgress);

        RoundRectWithShadow roundWithShadowDrawable = new RoundRectWithShadow(getResources(), Color.parseColor("#FFFFFF"), seekHin.getRadius());
        roundWithShadowDrawable.initStatic();

        seekHin.setBackgroundDrawable(roundWithShadowDrawable);

        int seekColor = getResources().getColor(R.color.book_shelf_header_color);
        // The progress drawable may be null, so tinting is guarded. SRC_ATOP paints the header
        // colour only where the drawable already has pixels, keeping its shape.
        if (mSeekbar != null && mSeekbar.getProgressDrawable() != null) {
            mSeekbar.getProgressDrawable().setColorFilter(seekColor, PorterDuff.Mode.SRC_ATOP);
        }

        // Both gradient stops use the same colour, giving a solid oval thumb. Its size comes from
        // an integer resource in pixels, and it has a 4-pixel stroke in the same colour.
        GradientDrawable thumbColor = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{seekColor, seekColor});
        thumbColor.setShape(GradientDrawable.OVAL);
        thumbColor.setSize(getResources().getInteger(R.integer.seekbar_thumb_size), getResources().getInteger(R.integer.seekbar_thumb_size));
        thumbColor.setStroke(4, getResources().getColor(R.color.book_shelf_header_color));

        mSeekbar.setThumb(thumbColor);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void finish() {
        // prefinish runs before the activity is marked finishing and postFinish after, so anything
        // relying on that order must stay in these base methods.
        super.prefinish();
        super.finish();
        super.postFinish();
    }

    @Override
    public void pagePopulationCompleted(int totalPage) {
        if (mSeekbar != null) {
            // Seek positions are 0-based: with totalPage 10 the range is 0..9, and the hint shows
            // page 1 of 10 through 10 of 10.
            mSeekbar.setMax(totalPage - 1);
            mSeekbar.setOnProgressChangeListener(new SeekBarHint.OnSeekBarHintProgressChangeListener() {
                @Override
                public String onHintTextChanged(SeekBarHint mSeekBarHint, int progress) {
                    // The listener fills the hint view's text fields itself and returns null; the
                    // chapter title is always hidden and only the page line is shown.
                    final View rootView = mSeekBarHint.getHintView();
                    TextView textTitle = (TextView) rootView.findViewById(R.id.textChapterTitle);
                    textTitle.setVisibility(View.GONE);

                    TextView textPageNo = (TextView) rootView.findViewById(R.id.textChapterPage);
                    String label = getResources().getString(R.string.ugc_mydata_page_label);
                    // The total in the hint comes from GlobalDataManager's page collection, read
                    // again on every update, not from the totalPage argument.
                    String tail = "" + GlobalDataManager.getInstance().getAllPageColl().size();
                    // progress + 1 turns the 0-based position into the displayed page, so position
                    // 4 shows as label + "5/" + total.
                    textPageNo.setText(label + (progress + 1) + "/" + tail);

                    return null;
                }
            });

            mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                }

                @Override
                @SuppressLint("NewApi")
                public void onStartTrackingTouch(SeekBar seekBar) {
                    TextView textPopUp = new TextView(seekBar.getContext());
                    textPopUp.setText(getResources().getString(R.string.ugc_mydata_page_label) + seekBar.getProgress());
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The page only changes when the drag ends; onProgressChanged does nothing, so
                    // dragging moves just the hint. The raw progress value is passed as a string.
                    GlobalDataManager.getInstance().setCurrentPageByDisplayNum(seekBar.getProgress() + "", true, true);
                }
            });
        }
    }
}
