/*
 * Shows one book passed in as an argument (cover, blurred backdrop, title, pages, time spent,
 * reading progress and table of contents) and lets the user either download the book or open it in
 * MTEBookReader. setUI binds the views and calls refreshData, which fills them and starts a
 * GetBookTocListTask that reads the contents from the local database. A ContentObserver registered
 * in onResume reloads the list when the provider notifies this book's contents URI, and each load
 * ends in syncData, which starts BookTocService when the stored contents are over an hour old.
 * Downloading chains DownloadFileFromURL (fetch zip, unzip, mark downloaded) into ImageDownloader
 * (save cover PNG). A process-wide flag in GlobalRefrence marks a running download and gates the
 * progress display.
 */
package com.quanenia.mtbookshelf.ui;

import android.app.Dialog;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bookreader.MTEBookReader;

import com.artifex.Model.GlobalRefrence;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.quanenia.mtbookshelf.R;
import com.quanenia.mtbookshelf.adapter.BookTocAdapter;
import com.quanenia.mtbookshelf.adapter.OnRecyclerItemClickListener;
import com.quanenia.mtbookshelf.db.BookDBHelper;
import com.quanenia.mtbookshelf.db.BookTocDbHelper;
import com.quanenia.mtbookshelf.model.BookDetail;
import com.quanenia.mtbookshelf.model.BookToc;
import com.quanenia.mtbookshelf.provider.MTEBookContract;
import com.quanenia.mtbookshelf.service.BookTocService;
import com.quanenia.mtbookshelf.view.CustomTextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.BlurTransformation;

import lorritra.WebViewActivity;
import lorritra.helpscreen.INextClickListener;
import lorritra.lorritra.HoloCircularProgressBar;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

/**
 * A fragment showing the details of a single book.
 */
public class BookDetailFragment extends Fragment implements View.OnClickListener , INextClickListener {

    /**
     * Fragment argument keys.
     */
    public static final String ARG_BOOK_DETAIL = "book_detail";
    public static final String ARG_BOOK_POSITION = "position";
    /**
     * Read in refreshData; on tablets that are not portrait locked, this argument alone decides
     * whether the help overlay is shown.
     */
    public static final String ARG_BOOK_SHOW_HELP = "book_showhelp";
    /**
     * When true, every launch attempt from the cover, download button or contents list opens the
     * expiry popup instead of downloading or reading.
     */
    public static final String ARG_BOOK_IS_SUBSCRIPTION_EXPIRED = "book_is_subscription_expired";
    private static String TAG = BookDetailFragment.class.getSimpleName();

    /**
     * Set from the arguments in setUI and replaced by a fresh database copy in onResume on a
     * mobile refresh; its downloaded flag decides both the button text and what launchEbook does.
     */
    private BookDetail mBookDetail;
    private ImageView mBookCoverView;
    private ImageView mBookBackDropView;
    private TextView mBookTitleView;
    private TextView mBookTotalPages;
    private ProgressBar mProgressBar;
    /**
     * Recomputed on every reader launch in launchEbook; it becomes the folder, pdf and db paths
     * placed on the reader Intent.
     */
    private String mStrBookFolderLocation;
    /**
     * The same list instance is handed to mBookTocAdapter, so GetBookTocListTask clears and
     * refills it in place rather than replacing it; refreshData creates a new list and adapter
     * each time.
     */
    private ArrayList<BookToc> mBookTocList;
    private BookTocAdapter mBookTocAdapter;
    private RecyclerView mBookTocRecyclerView;
    private BookTocObserver mBookTocObserver;
    /**
     * Only the most recent contents load is tracked: BookTocObserver cancels it before starting a
     * new one, and onStop cancels it.
     */
    private GetBookTocListTask mGetBookTocListTask;
    private boolean mIsShowHelp = false;
    boolean mIsSubscriptionExpired;
    CustomTextView mTvDownload;
    CustomTextView mTvDownloadCover;
    private TextView mTvDownloadIndicator;
    TextView mTvTotalTimeSpent;
    /**
     * Taken from the book detail and applied to the reading progress bar as an SRC_IN colour
     * filter in refreshData.
     */
    private int mProgressColor;
    RelativeLayout mDownloadContainer,mProgressBarContainer;
    HoloCircularProgressBar mDownloadProgressBar;
    TextView mProgressText;
    ProgressBar mProgresbar;

    /**
     * Kept so a second tap on the cover can cancel a running download and onDestroy can stop it.
     */
    DownloadFileFromURL mDownloadPdfTask = null;
    ImageDownloader mDownloadImageTask = null;
    /**
     * Set just before the reader is started so repeated taps do not open it twice; onResume clears
     * it when the user comes back.
     */
    boolean mIsBookClicked = false;

    public BookDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The portrait layout is used only on a portrait-locked device that is not a mobile
        // handset.
        int layoutId = R.layout.fragment_book_detail;

        //to check the device's orientation
        if (Utility.checkIfPortraitLocked(getActivity())
                && !Utility.IsScreenTypeMobile(getActivity())) {
            layoutId = R.layout.fragment_book_detail_portrait;
        }

        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUI(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clears both refresh flags at startup; onResume reads the mobile flag with a default of
        // true, so without this the first resume would reload the book from the database
        // immediately.
        MTPreferenceUtils.putBoolean("pref_key_is_book_list_refresh", false, getActivity());
        MTPreferenceUtils.putBoolean("pref_key_is_book_detail_mobile_refresh", false, getActivity());
    }

    private void setUI(View inflatedView) {
        mBookCoverView = (ImageView) inflatedView.findViewById(R.id.book_cover);
        mBookBackDropView = (ImageView) inflatedView.findViewById(R.id.backdrop);
        mBookTitleView = (TextView) inflatedView.findViewById(R.id.book_title);
        mBookTotalPages = (TextView) inflatedView.findViewById(R.id.book_total_pages);
        mProgressBar = (ProgressBar) inflatedView.findViewById(R.id.progress_bar);
        mTvDownload = (CustomTextView) inflatedView.findViewById(R.id.tvdownload);
        mDownloadProgressBar = (HoloCircularProgressBar) inflatedView.findViewById(R.id.pg_download_status);
        mTvDownloadCover = (CustomTextView) inflatedView.findViewById(R.id.tv_download_cover);
        mTvDownloadIndicator = (TextView) inflatedView.findViewById(R.id.tv_download_indicator);
        mDownloadContainer = (RelativeLayout) inflatedView.findViewById(R.id.download_container);
        mBookTocRecyclerView = (RecyclerView) inflatedView.findViewById(android.R.id.list);
        mProgresbar = (ProgressBar) inflatedView.findViewById(R.id.detail_progressbar);
        mProgressText = (TextView) inflatedView.findViewById(R.id.detail_progresstext);
        mTvTotalTimeSpent = (TextView) inflatedView.findViewById(R.id.book_total_time_spent);
        // The arguments must carry a BookDetail under ARG_BOOK_DETAIL, and it must be read before
        // refreshData, which uses it throughout.
        mBookDetail = (BookDetail) getArguments().getParcelable(ARG_BOOK_DETAIL);
        mProgressColor = mBookDetail.getProgressColor();
        mProgressBarContainer = (RelativeLayout) inflatedView.findViewById(R.id.progress_container);

        refreshData();
    }

    /**
     * Anchors the help overlay on the cover image; the last argument passes whether the user has
     * already chosen to skip this help.
     */
    public void setHelpBuilder() {
        String title = getResources().getString(R.string.ebook_detail);
        String buttonText = getResources().getString(R.string.gotit);
        String message = getResources().getString(R.string.ebook_download_image_desc);
        Utility.setHelpBuilder(getActivity(), mBookCoverView, title, buttonText, message,
                true, false, 0, this,
                MTPreferenceUtils.getBoolean("pref_key_is_help_skip_show_ebook", false, getActivity()));
    }

    @Override
    public void onHelpNextClick(boolean isNext) {
        // Only the "next" action records the skip choice and switches the ebook help off if it was
        // still on.
        if (isNext) {
            //isDont Show Me again checked or not
            MTPreferenceUtils.putBoolean("pref_key_is_help_skip_show_ebook", true, getActivity());
            if (MTPreferenceUtils
                    .getBoolean("pref_key_is_help_show_ebook", true, getActivity())) {
                MTPreferenceUtils.putBoolean("pref_key_is_help_show_ebook", false, getActivity());
            }
        }
    }

    @Override
    public void onCheckBoxCheckChange(boolean isCheck) {
        // A checked box means "don't show again", so the show-help preference is stored as the
        // inverse of the check state.
        if (isCheck) {
            MTPreferenceUtils.putBoolean("pref_key_is_help_show_ebook", false, getActivity());
        } else {
            MTPreferenceUtils.putBoolean("pref_key_is_help_show_ebook", true, getActivity());
        }
    }

    @Override
    public void onSkipClick() {
        MTPreferenceUtils.putBoolean("pref_key_is_help_show_ebook", false, getActivity());
    }

    private void refreshData() {
        // A missing argument reads as false, so help is not forced on tablets unless the caller
        // asks for it.
        mIsShowHelp = Boolean.valueOf(getArguments().getBoolean(ARG_BOOK_SHOW_HELP));
        mIsSubscriptionExpired = getArguments().getBoolean(ARG_BOOK_IS_SUBSCRIPTION_EXPIRED);
        // The preference overrides the resource default; when it is on, the book is treated as
        // downloaded whatever its stored state.
        if (MTPreferenceUtils.getBoolean("pref_is_dummy_ebook_enable",
                getResources().getBoolean(R.bool.is_dummy_ebook_enable), getActivity())) {
            mBookDetail.setIsDownloaded(true);
        }

        // mTvDownload is checked for null at every use, so layouts without it still work; the
        // cover click listener below is set unconditionally.
        if (null != mTvDownload) {
            mTvDownload.setOnClickListener(this);
        }

        //when book is downloaded or not
        if (mBookDetail.IsDownloaded()) {
            if (null != mTvDownload) {
                mTvDownload.setText(">");
            }
            mDownloadContainer.setVisibility(View.GONE);
        } else {
            if (null != mTvDownload) {
                mTvDownload.setText("D");
            }
            mDownloadContainer.setVisibility(View.VISIBLE);
        }

        mBookTitleView.setText(mBookDetail.getBookDisplayName());
        mBookTotalPages.setText("Pages " + mBookDetail.getTotalPages());
        // The total time spent is kept in seconds and turned into text by Utility.formatSeconds
        // before being placed in the layout's format string.
        mTvTotalTimeSpent.setText(String.format(getResources().getString(R.string.book_hhmmss_format),
                Utility.formatSeconds(mBookDetail.getTotalTimeSpent())));

        //to load book cover image
        RequestOptions options = RequestOptions
                .diskCacheStrategyOf(DiskCacheStrategy.ALL);
        // The cover URL is the book's base URL joined with its thumbnail path;
        // DiskCacheStrategy.ALL caches both the source and the decoded image.
        Glide.with(getActivity()).load(mBookDetail.getBaseUrl() + mBookDetail.getThumbnail())
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(mBookCoverView);

        //to load book backdrop image
        RequestOptions backDropOptions = RequestOptions
                .diskCacheStrategyOf(DiskCacheStrategy.ALL)
                .centerCrop();
        // The backdrop reuses the cover URL, centre-cropped and blurred with radius 25 and
        // sampling 3, so it is a softened copy of the cover.
        Glide.with(getActivity())
                .load(mBookDetail.getBaseUrl() + mBookDetail.getThumbnail())
                .apply(backDropOptions)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                .into(mBookBackDropView);

        //to check the device's screen size and orientation(portrait mode)
        if (Utility.IsScreenTypeMobile(getActivity())
                || Utility.checkIfPortraitLocked(getActivity())) {

            if (MTPreferenceUtils.getBoolean("pref_key_is_help_show_ebook", true, getActivity())) {
                setHelpBuilder();
            }
        } else {
            if (mIsShowHelp) {
                setHelpBuilder();
            }
        }

        mProgresbar.getProgressDrawable().setColorFilter(mProgressColor, PorterDuff.Mode.SRC_IN);
        // Animates the bar and its label to the book's completion status, which is passed once as
        // the bar value and again as a float for the text.
        Utility.setProgressAnimate(mProgresbar, mBookDetail.getBookCompleteStatus(), mProgressText,
                (float) mBookDetail.getBookCompleteStatus());

        mBookTocList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mBookTocAdapter = new BookTocAdapter(mBookTocList);
        mBookTocRecyclerView.setLayoutManager(layoutManager);
        mBookTocRecyclerView.setAdapter(mBookTocAdapter);

        mBookTocAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClicked(int position, ImageView sharedImageView) {
                // Only a downloaded book remembers the chosen entry; its start page is saved under
                // a key built from user code and book web id (user "U1", book "42" gives
                // "U1_42_key_lastpageid"), ahead of opening the reader.
                if (mBookDetail.IsDownloaded()) {
                    int lastPageId = mBookTocList.get(position).getStartPage().getPageNo();
                    String key = String.format("%1$s_%2$s_key_lastpageid", Utility.getUserCode(getActivity()), mBookDetail.getBookWebId());
                    MTPreferenceUtils.putInt(key, lastPageId, getActivity());
                }
                // Passes false, so an entry tap on a book that is not downloaded shows the "not
                // available" toast instead of starting a download.
                launchEbook(false);
            }
        });

        //Get book table of contents (load type 1: from the local database)
        mGetBookTocListTask = new GetBookTocListTask(1);
        // Load type 1 reads only the local database; an empty result leaves the spinner showing
        // until a type 2 reload arrives.
        mGetBookTocListTask.execute();

        mBookCoverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchEbook(true);
            }
        });
    }

    /**
     * isImageViewClicked is true for the cover and the download button and false for a contents
     * entry; only the first may start a download.
     */
    private void launchEbook(boolean isImageViewClicked){

        if(mIsSubscriptionExpired){
            popupSubscriptionExpired();
        } else {
            // Blocks a second launch while the reader is being opened; the flag is cleared again
            // in onResume.
            if(mIsBookClicked == true)
                return;

            //to launch or download ebook
            if(!mBookDetail.IsDownloaded()){
                if (isImageViewClicked) {
                    // Any download this fragment still has running is cancelled before the global
                    // flag decides whether to start a new one.
                    if (mDownloadPdfTask != null && mDownloadPdfTask.getStatus() == AsyncTask.Status.RUNNING) {
                        mDownloadPdfTask.cancel(true);
                    }
                    mDownloadPdfTask = null;

                    // With no download marked as running a new one starts; otherwise this tap acts
                    // as a stop, resetting the indicator to "D" and 0 and clearing the flag, which
                    // makes onProgressUpdate ignore further updates.
                    if (!GlobalRefrence.getInstance().IsBookDownloadStarted()) {
                        mDownloadPdfTask = new DownloadFileFromURL();
                        // The archive URL is the base URL joined with the book's DB URL; its last
                        // path segment becomes the temp file name.
                        mDownloadPdfTask.execute(mBookDetail.getBaseUrl() + mBookDetail.getDBUrl());
                    } else {
                        //download already started: reset the download indicator
                        mTvDownloadCover.setText("D");
                        mDownloadProgressBar.setProgress(0.0f);
                        if (Utility.IsScreenTypeMobile(getActivity())) {
                            // The reset icon text is sized small on handsets and large on other
                            // devices.
                            Utility.applyRoboTypface(getActivity(), mTvDownloadCover, "D",
                                    getResources().getColor(R.color.white), 0,
                                    getResources().getDimension(R.dimen.text_appearence_small));
                        } else {
                            Utility.applyRoboTypface(getActivity(), mTvDownloadCover, "D",
                                    getResources().getColor(R.color.white), 0,
                                    getResources().getDimension(R.dimen.text_appearence_large));
                        }
                        GlobalRefrence.getInstance().setBookDownloadStarted(false);
                        mTvDownloadIndicator.setVisibility(View.GONE);
                    }
                } else {
                    Utility.showToast(getActivity(), getString(R.string.al_book_not_avl), Toast.LENGTH_LONG, Gravity.CENTER);
                }
            } else {
                mIsBookClicked = true;
                Intent intentEbook = new Intent(getContext(), MTEBookReader.class);
                intentEbook.setAction(Intent.ACTION_VIEW);
                // These defaults form the password only in the dummy ebook branch; the normal
                // branch replaces both.
                String strproductcode = "Scien", strisbn = "CLN";

                // The dummy branch is chosen from the resource value alone, not from the
                // preference that refreshData checks.
                if (getResources().getBoolean(R.bool.is_dummy_ebook_enable)) {
                    mStrBookFolderLocation = MTPreferenceUtils.getString("pref_key_sdcard_location", "", getActivity()) + File.separator + ".Books" + File.separator + "book5";
                    intentEbook.setData(Uri.parse(mStrBookFolderLocation + "/" + "pdf" + File.separator + "Dim" + ".pdf"));
                    intentEbook.putExtra("BookFolderPath",mStrBookFolderLocation);
                    intentEbook.putExtra("dbPath",  mStrBookFolderLocation + File.separator + "book5.db");
                    intentEbook.putExtra("thumbnail", getActivity().getExternalFilesDir(null) + File.separator + ".Books" + File.separator + "book5/coverpage/image/sci_cover.jpg");

                } else {
                    // The book is first looked for under the app's external files directory in
                    // .Books/<web id>.
                    mStrBookFolderLocation = getActivity().getExternalFilesDir(null) + File.separator + ".Books" + File.separator + mBookDetail.getBookWebId();

                    File bookDbFile = new File(mStrBookFolderLocation + File.separator + mBookDetail.getBookWebId() + ".db");
                    // If the book's db file is not there, the folder falls back to the SD card
                    // location in "Books" (no leading dot); this fallback path is not checked for
                    // existence.
                    if(!bookDbFile.exists()){
                        String sdcardLocation = MTPreferenceUtils.getString("pref_key_sdcard_location", "", getActivity());
                        mStrBookFolderLocation = sdcardLocation + File.separator + "Books" + File.separator + mBookDetail.getBookWebId();
                    }
                    // The reader opens <folder>/pdf/<book name>.pdf, and the db path is
                    // <folder>/<web id>.db.
                    intentEbook.setData(Uri.parse(mStrBookFolderLocation + "/" + "pdf" + File.separator + mBookDetail.getName() + ".pdf"));

                    intentEbook.putExtra("BookFolderPath",mStrBookFolderLocation);
                    intentEbook.putExtra("dbPath",  mStrBookFolderLocation + File.separator + mBookDetail.getBookWebId() + ".db");

                    File imgFile = new  File( mStrBookFolderLocation + File.separator + mBookDetail.getBookWebId() + ".PNG");
                    // When no PNG is in the book folder, the reader gets the PNG that
                    // ImageDownloader saves beside the book folders in .Books; when one is in the
                    // book folder, an empty string is passed instead.
                    if(!imgFile.exists()){
                        intentEbook.putExtra("thumbnail", getActivity().getExternalFilesDir(null) + File.separator + ".Books" + File.separator + mBookDetail.getBookWebId() + ".PNG");

                    }else{
                        intentEbook.putExtra("thumbnail", "");
                    }

                    //password is built from the book name and ISBN
                    strproductcode = mBookDetail.getName().replaceAll("\\s", "");
                    // Whitespace is removed and at most five characters are kept from each part:
                    // name "My Book Title" gives "MyBoo", ISBN "978 123" gives "97812", so the
                    // password is "MyBoo97812"; parts shorter than six characters are used whole.
                    if (strproductcode.length() >= 6) {
                        strproductcode      = strproductcode.substring(0, 5);
                    }
                    String isbn = mBookDetail.getmISBN().replaceAll("\\s", "");
                    strisbn = isbn.length() < 6 ? isbn : isbn.substring(0, 5);
                }

                intentEbook.putExtra("password",strproductcode + strisbn);
                intentEbook.putExtra("book_detail", mBookDetail);
                // The cover's on-screen bounds are passed as left, top, width and height extras
                // alongside the book detail.
                Rect viewBounds = new Rect();
                mBookCoverView.getGlobalVisibleRect(viewBounds);
                intentEbook.putExtra(".left", viewBounds.left);
                intentEbook.putExtra(".top", viewBounds.top);
                intentEbook.putExtra(".width", viewBounds.width());
                intentEbook.putExtra(".height", viewBounds.height());
                startActivity(intentEbook);
            }
        }
    }

    /**
     * to show subscription expired popup
     */
    private void popupSubscriptionExpired() {
        // The dialog can only be closed by its close text or by the subscribe button, since
        // touches outside are ignored.
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.popup_subscription_expired);
        dialog.setCanceledOnTouchOutside(false);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        LinearLayout llContainer = (LinearLayout) dialog.findViewById(R.id.subs_expired_pop_container);

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        TextView tvClose = (TextView) dialog.findViewById(R.id.tvClose);
        TextView heading1 = (TextView) dialog.findViewById(R.id.heading1);
        TextView heading2 = (TextView) dialog.findViewById(R.id.heading2);
        TextView heading3 = (TextView) dialog.findViewById(R.id.heading3);
        heading3.setVisibility(View.GONE);
        Button btnSubscribe = (Button) dialog.findViewById(R.id.btn_popup_subscribe);
        llContainer.setBackground(Utility.getRectangleBorder(Color.WHITE,
                new float[]{4.0f, 4.0f, 4.0f, 4.0f, 4.0f, 4.0f, 4.0f, 4.0f}, 2, 0));
        Utility.applyRoboTypface(getActivity(), tvClose, "x", Color.BLACK, 0, getResources().getDimension(R.dimen.close_button_size));
        Utility.applyOpenSansTypface(getActivity(), tvTitle, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), heading1, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), heading2, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), heading3, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), btnSubscribe, getString(R.string.opensans_regular_2));
        Utility.setSelector(getActivity(), btnSubscribe, 0, R.color.referal_dialog_color, R.color.referal_button_pressed, R.color.transparent_bg, R.color.transparent_bg);

        // A missing filter counts as "D"; only that value shows the expiry date from the stored
        // product dates.
        String validityfilter = MTPreferenceUtils.
                getString("validityfilter", "D", getActivity());

        if (validityfilter.equalsIgnoreCase("D")) {
            // Stored dates are parsed as yyyy-MM-dd and shown as "dd MMMM yyyy", both with English
            // month names.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            if (!TextUtils.isEmpty(MTPreferenceUtils
                    .getString("productstartdate", "", getActivity()))
                    && !TextUtils.isEmpty(MTPreferenceUtils
                    .getString("productenddate", "", getActivity()))) {

                SimpleDateFormat simpleDateFormatSelectedDate = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
                Date createdDate, expiryDate;

                try {
                    createdDate = simpleDateFormat.
                            parse(MTPreferenceUtils
                                    .getString("productstartdate", "", getActivity()));
                    expiryDate = simpleDateFormat.
                            parse(MTPreferenceUtils.
                                    getString("productenddate", "", getActivity()));

                    heading1.setText("Your current subscription has expired on " + simpleDateFormatSelectedDate.format(expiryDate) + ".");
                    heading3.setText("Subscribed on: " + simpleDateFormatSelectedDate.format(createdDate));


                } catch (ParseException e) {
                    // When either date fails to parse, heading1 keeps the text from the layout.
                    e.printStackTrace();
                }

            } else {
                heading1.setText("Your current subscription has expired.");
                heading3.setVisibility(View.GONE);
            }
        } else {
            heading1.setText(getResources().getString(R.string.free_video_test_expired_popup_message));
            heading3.setVisibility(View.GONE);
        }

        btnSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no product code the user goes to the courses screen, otherwise to the
                // store; the dialog is dismissed in both cases.
                if (Utility.getProductCode(getActivity()).isEmpty()) {
                    showCourseScreen();
                } else {
                    checkAndOpenStorePage();
                }
                dialog.dismiss();
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * to launch robo courses screen
     */
    private void showCourseScreen() {
        startActivity(new Intent(getActivity(), RoboCourseActivity.class));
    }

    /**
     * To perform native or web estore actions
     */
    private void checkAndOpenStorePage() {
        // The preference defaults to true, and in that case this method only records a
        // "native_store" General_Action event and opens no screen.
        if (MTPreferenceUtils.getBoolean("pref_estore_native", true, getActivity())) {

            //Custom Event CleverTap
            HashMap<String, Object> eventValue = new HashMap<>();
            eventValue.put("Action_performed",
                    "native_store");
            Utility.sendCleverTapEvents(getActivity(), eventValue, "General_Action");


        } else {
            //Custom Event CleverTap
            HashMap<String, Object> eventValue = new HashMap<>();
            eventValue.put("Action_performed",
                    "online_store");
            Utility.sendCleverTapEvents(getActivity(), eventValue, "General_Action");

            // The web store path records "online_store" and opens WebViewActivity with a URL built
            // from the configured template.
            Intent openWebStorePage = new Intent(getActivity(), WebViewActivity.class);
            String id = MTPreferenceUtils.getString("pref_key_user_token", "", getActivity());
            String storeURLFormat = MTPreferenceUtils.getString("pref_store_url", getResources().getString(R.string.store_url), getActivity());
            // The template, from preferences or the store_url resource, is filled with the user
            // token and then the course code in that order.
            String storeURL = String.format(storeURLFormat, id, Utility.getCourseCode(getActivity()));
            openWebStorePage.putExtra("url", storeURL);
            openWebStorePage.putExtra("isbackEnabled", false);
            openWebStorePage.putExtra("statusbartype", "ST");
            openWebStorePage.putExtra("showLoader", true);
            openWebStorePage.putExtra("showHeader", "");
            startActivity(openWebStorePage);
            //log the url template only, the formatted url carries the user token
            if (getResources().getBoolean(R.bool.is_debug_enabled))
                Log.d("StoreUrl", storeURLFormat);
        }
    }

    /**
     * Runs after every finished contents load; without a network or a stored book row it does
     * nothing.
     */
    private void syncData() {
        if (Utility.isNetworkConnectionAvailable(getActivity())) {
            BookDetail bookDetail = BookDBHelper.getBooksDetail(getActivity(), mBookDetail.getId(), Utility.getUserCode(getActivity()));
            Date currentDate = new Date();
            // The row's last contents update time is compared with now; 60 * 60 * 1000 is
            // 3,600,000 ms, so a refresh is requested only once the stored copy is more than an
            // hour old.
            if (bookDetail != null && (currentDate.getTime() - bookDetail.getTocLastUpdateTime() > 60 * 60 * 1000)) {
                Intent bookTocService = new Intent(getActivity(), BookTocService.class);
                bookTocService.putExtra("id", mBookDetail.getId());
                bookTocService.putExtra("bookWebId", mBookDetail.getBookWebId());
                // BookTocService receives the local id and the web id; once it changes the
                // contents, the provider notification reaches BookTocObserver.
                getActivity().startService(bookTocService);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer is created once and reused, so onStop can unregister the same instance that
        // was registered here.
        if (mBookTocObserver == null) {
            mBookTocObserver = new BookTocObserver(new Handler(Looper.getMainLooper()));
        }
        // notifyForDescendants is false, so only notifications for exactly this book's contents
        // URI are delivered.
        getActivity().getContentResolver().registerContentObserver(MTEBookContract.BookToc.buildBookTocId(mBookDetail.getId()),
                false, mBookTocObserver);

        mIsBookClicked = false;

        /**
         * On mobile/handset or portrait locked devices, reload the book detail from the database
         * when a refresh was requested, keeping the current downloaded state.
         */
        if(Utility.IsScreenTypeMobile(getActivity())||
                Utility.checkIfPortraitLocked(getActivity())) {
            // onActivityCreated cleared this flag, so the reload runs only after some other code
            // sets it back to true.
            if (MTPreferenceUtils.getBoolean("pref_key_is_book_detail_mobile_refresh", true, getActivity())) {
                MTPreferenceUtils.putBoolean("pref_key_is_book_detail_mobile_refresh", false, getActivity());
                boolean is_downloded = mBookDetail.IsDownloaded();
                // The book is reloaded from the database by id and user code, then the in-memory
                // downloaded flag is put back on it before the view is rebuilt.
                mBookDetail = BookDBHelper.getBooksDetail(getActivity(), mBookDetail.getId(), Utility.getUserCode(getActivity()));
                mBookDetail.setIsDownloaded(is_downloded);
                refreshData();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping cancels any contents load and unregisters the observer that onResume
        // registered, so no reloads run while the fragment is not visible.
        if(null != mGetBookTocListTask)
            mGetBookTocListTask.cancel(true);

        if(null != mBookTocObserver)
            getActivity().getContentResolver().unregisterContentObserver(mBookTocObserver);
    }

    @Override
    public void onClick(View view) {
        if(view == mTvDownload){
            launchEbook(true);
        }
    }

    /**
     * Built on a main-looper Handler, so onChange runs on the UI thread and can start an AsyncTask
     * directly.
     */
    private class BookTocObserver extends ContentObserver {

        public BookTocObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // The one-argument form forwards a null URI, which the two-argument form ignores, so
            // only notifications that carry a URI reload the list.
            this.onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (uri == null) {
                return;
            }
            // The URI's last path segment is parsed as the book id, and only a match with this
            // fragment's book triggers a reload.
            if (Integer.parseInt(uri.getLastPathSegment()) == mBookDetail.getId()) {
                if (mGetBookTocListTask != null) {
                    mGetBookTocListTask.cancel(true);
                    mGetBookTocListTask = null;
                }
                //load type 2: after the table of contents was updated online
                mGetBookTocListTask = new GetBookTocListTask(2);
                mGetBookTocListTask.execute();
            }
        }

        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }
    }

    /**
     * Reads the book's contents from the database off the UI thread and copies them into
     * mBookTocList; loadType 1 is the first local read and 2 is a reload after a change
     * notification.
     */
    private class GetBookTocListTask extends AsyncTask<Void, Void, Void> {

        ArrayList<BookToc> bookTocList;
        int loadType;

        GetBookTocListTask(int loadType) {
            this.loadType = loadType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Starts empty so that when the read is skipped because of cancellation the result
            // still has size 0.
            bookTocList = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (!isCancelled()) {
                bookTocList = BookTocDbHelper.getBookToc(getActivity(), mBookDetail.getId(), mBookDetail.getBookWebId());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Any rows replace the list and swap the spinner for the list; an empty type 1 result
            // leaves the spinner showing, while an empty type 2 result hides it and shows a
            // failure toast.
            if (bookTocList.size() > 0) {
                mBookTocList.clear();
                mBookTocList.addAll(bookTocList);
                mBookTocAdapter.notifyDataSetChanged();
                mProgressBar.setVisibility(View.GONE);
                mBookTocRecyclerView.setVisibility(View.VISIBLE);
            } else if (loadType == 2) {
                mProgressBar.setVisibility(View.GONE);
                mBookTocRecyclerView.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), "Failed to load book table of content", Toast.LENGTH_SHORT).show();
            }

            // Both outcomes end in syncData, which only starts the service when the stored
            // contents are stale.
            syncData();
        }
    }

    // to download book from server
    class DownloadFileFromURL extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Switches the cover overlay from its icon text to a plain "0%" label, shows the
            // status indicator and sets the global flag that onProgressUpdate checks.
            mTvDownloadCover.setTypeface(null);
            mTvDownloadCover.setText("0%");
            mTvDownloadCover.setTextSize(20);
            mTvDownloadIndicator.setVisibility(View.VISIBLE);
            GlobalRefrence.getInstance().setBookDownloadStarted(true);
        }

        @Override
        protected Boolean doInBackground(String... f_url) {

            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // The reported content length is the divisor for the download percentage.
                int lenghtOfFile = connection.getContentLength();

                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                String tempPath = getActivity().getExternalFilesDir(null) + File.separator + "temp" + File.separator;
                Boolean.valueOf(Utility.createDirIfNotExists(tempPath));
                // The file name is everything after the last '/', so a URL ending in
                // "/files/book42.zip" saves as "book42.zip".
                String filename = f_url[0].substring((f_url[0].lastIndexOf("/")) + 1);

                File fileattachmentPath = new File(new File(tempPath),
                        filename);
                // An old temp file of the same name is removed first so the new download starts
                // from an empty file.
                if (fileattachmentPath.exists())
                    Utility.deleteDir(fileattachmentPath);

                File filep = new File(new File(tempPath),
                        filename);

                OutputStream output = new FileOutputStream(filep);

                byte data[] = new byte[1024];
                long total = 0;

                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    if (isCancelled())
                        break;
                    // Percent is bytes so far times 100 divided by the length: 512000 of 1024000
                    // bytes gives "50".
                    publishProgress("" + (total * 100) / lenghtOfFile, "Downloading...");
                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

                File file = new File(new File(tempPath),
                        filename);
                String eBookFolderPath = getActivity().getExternalFilesDir(null) + File.separator + ".Books" + File.separator + mBookDetail.getBookWebId();

                File eBookFolder = new File(eBookFolderPath);
                try {
                    ZipFile zipFile = new ZipFile(file);
                    List fileHeaderList = zipFile.getFileHeaders();

                    // Any existing book folder is deleted before extraction so files from an
                    // earlier copy do not remain.
                    if(eBookFolder.exists())
                        Utility.deleteDir(eBookFolder);

                    if(!eBookFolder.exists())
                        Utility.createDirIfNotExists(eBookFolderPath);

                    for (int i = 0; i < fileHeaderList.size(); i++) {
                        FileHeader fileHeader = (FileHeader) fileHeaderList.get(i);
                        zipFile.extractFile(fileHeader, eBookFolder.getAbsolutePath());

                        if (isCancelled())
                            break;
                        // Unzip progress is entry index times 100 over the entry count: index 3 of
                        // 10 gives "30", and the last entry gives (n-1)*100/n.
                        publishProgress("" + (i * 100) / fileHeaderList.size(), "Unzipping...");
                    }
                    // The temp zip is removed once extraction finishes.
                    file.delete();
                } catch (Exception e) {
                    // An unzip failure deletes the temp zip and the book folder and reports false,
                    // which leads to the error toast.
                    file.delete();
                    eBookFolder.delete();
                    e.printStackTrace();
                    return false;
                }

                return true;

            } catch (Exception e) {
                return false;
            }

        }

        /**
         * Updating progress bar
         */
        @Override
        protected void onProgressUpdate(final String... progress) {
            // Updates are posted to the progress view and applied only while the global flag is
            // set, so a reset from launchEbook stops them.
            mDownloadProgressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // update progress pie
                    if (GlobalRefrence.getInstance().IsBookDownloadStarted()) {
                        mTvDownloadCover.setText(progress[0] + "%");
                        // The percent string becomes a fraction for the circular bar: "50" gives
                        // 0.5f.
                        mDownloadProgressBar.setProgress(Integer.parseInt(progress[0]) / 100.0f);
                        mTvDownloadIndicator.setText(progress[1]);
                    }

                }
            }, 0);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                mDownloadContainer.setVisibility(View.GONE);
                mBookDetail.setIsDownloaded(true);
                if (null != mTvDownload) {
                    mTvDownload.setText(">");
                }

                // The cover download starts only after the database records the book as
                // downloaded; ImageDownloader then clears the global flag when it ends.
                if (BookDBHelper.updateBookDownloadStatus(getActivity(),
                        mBookDetail.getmUserID(),mBookDetail.getBookWebId(),mBookDetail.getmCourseID())) {  //update is_downloaded column in DB

                    mDownloadImageTask = new ImageDownloader();
                    mDownloadImageTask.execute(mBookDetail.getBaseUrl()+mBookDetail.getThumbnail()); //download book cover image
                }

            } else {
                Utility.showToast(getActivity(), "Error in Downloading eBook.", Toast.LENGTH_LONG, Gravity.CENTER);
                // On failure the flag is cleared here, so the next tap starts a new download.
                GlobalRefrence.getInstance().setBookDownloadStarted(false);
            }
        }

    }

    @Override
    public void onDestroy() {
        // A running download is cancelled, its bar reset and the global flag cleared, so other
        // screens do not think a download is still in progress.
        if (mDownloadPdfTask != null) {
            if (mDownloadPdfTask.getStatus() == AsyncTask.Status.RUNNING) {
                mDownloadPdfTask.cancel(true);
                mDownloadProgressBar.setProgress(0);
                GlobalRefrence.getInstance().setBookDownloadStarted(false);
            }
            mDownloadPdfTask = null;
        }

        if (mDownloadImageTask != null) {
            if (mDownloadImageTask.getStatus() == AsyncTask.Status.RUNNING) {
                mDownloadImageTask.cancel(true);
                GlobalRefrence.getInstance().setBookDownloadStarted(false);
            }
            mDownloadImageTask = null;
        }
        super.onDestroy();
    }

    /**
     * to download book cover image (.PNG) in background thread
     */
    private class ImageDownloader extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(String... Url) {
            Bitmap bitmap = downloadBitmap(Url[0]);
            FileOutputStream out = null;
            try {
                String name = getActivity().getExternalFilesDir(null) + File.separator + ".Books" + File.separator + mBookDetail.getBookWebId() + ".PNG";
                out = new FileOutputStream(name);
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Notifies that the book download has finished
         */
        @Override
        protected void onPostExecute(Void result) {
            // Reports completion, asks the book list to refresh through its preference flag and
            // clears the global download flag.
            Utility.showToast(getActivity(), "Book has been Downloaded succesfully.", Toast.LENGTH_LONG, Gravity.CENTER);
            MTPreferenceUtils.putBoolean("pref_key_is_book_list_refresh", true, getActivity());
            GlobalRefrence.getInstance().setBookDownloadStarted(false);
        }
    }

    /**
     * To download bitmap image
     */
    private Bitmap downloadBitmap(String urlString) {
        // Returns null when the URL cannot be opened or the stream cannot be decoded; errors are
        // only printed.
        Bitmap bitmap = null;
        try {
            URL url = new URL(urlString);
            url.openConnection().connect();
            InputStream inputStream = new BufferedInputStream(url.openStream(), 8192);
            if (inputStream != null) {
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
