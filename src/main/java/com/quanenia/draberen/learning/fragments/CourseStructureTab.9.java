package com.quanenia.draberen.learning.fragments;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldevia.security.exceptions.LicenseExpiredException;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.lanvizo.videosdk.Listener.PlayerAsyncListener;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.valueobjects.ProductContentDetailVo;
import com.quanenia.roboassessment.interfaces.ITestDisplayClickListener;
import com.quanenia.roboassessment.test.TestWelcomeScreen;
import com.quanenia.roboassessment.test.adapters.TestListAdapter;
import com.quanenia.draberen.R;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import lorritra.helpscreen.INextClickListener;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;
import lorritra.valueobjects.VNotesVo;
import lorritra.videoview.IRoboExoplayerListners;
import lorritra.videoview.RoboExoPlayerView;

public class CourseStructureTab extends Fragment implements IServiceResponseListener,
        ITestDisplayClickListener, View.OnClickListener, IRoboExoplayerListners, PlaybackControlView.VisibilityListener,
        INextClickListener, PlayerAsyncListener, YouTubePlayer.OnInitializedListener {


    RelativeLayout mDownloadVideoContainer;
    LinearLayout mOfflineIconContainer, mOnlineOfflineMainConatner, mTestListContainer;
    RelativeLayout mHtmlContentContainer;
    WebView mHtmlWebview;
    TextView mTvOnlineOfflineDesc, mViews, mTvOverallRating, mTvMyRatng, mTvSampleRate, mTvNoModule, mTvEmptyList, mTvCourseStructureNoData;
    ArrayList<VNotesVo> mVNoteVO;
    ScrollView mSrContainer;
    YouTubePlayerView mYoutubePlayerView;
    TextView mTitle, mDuration;

    TextView mTitleTest;
    RecyclerView mRecyclerViewTest;
    TestListAdapter mAdapterTest;
    RoboExoPlayerView mExoPlayerView;
    ProgressBar mProgressbar;
    VideoLoadingAsynchTask mTask;
    private int mDownloadStatus;
    private boolean mIsonline;
    boolean mIsAvChanged;
    String mAVFileUrlOffline;
    String mProductContentType;
    String ProductContentCodeAVLecture;
    String ProductContentCodeTest;
    String TestTypeCode;
    String TestCode;
    boolean mIsRevisionAdded;
    String mViewCount;
    String overall_rating;
    String mModuleCode;
    private boolean mIsDestroyed = false;
    /**
     * loadingFinished and redirect work as a pair so the progress dialog is dismissed only when
     * the last page of a redirect chain finishes. For A redirecting to B: the start of A clears
     * loadingFinished, the request for B sets redirect, A's finish only clears redirect, and B's
     * finish dismisses the dialog. Both are fields, so every WebView client installed by this
     * fragment shares them.
     */
    boolean loadingFinished = true;
    boolean redirect = false;

    /**
     * Fills the course structure screen with the loaded content: HTML content,
     * a test launch, or video playback (online, YouTube or offline).
     */
    public class VideoLoadingAsynchTask extends AsyncTask<Void, Void, ArrayList<ArrayList<ProductContentDetailVo>>> {

        boolean isHtmlContentAvl = false;

        @Override
        protected void onPostExecute(ArrayList<ArrayList<ProductContentDetailVo>> ProductContentList) {

            // The task can finish after the fragment is detached or destroyed, when getActivity()
            // returns null; view updates run only while it is still attached and alive.
            if (getActivity() != null && isAdded() && !mIsDestroyed) {
                mProgressbar.setVisibility(View.GONE);
                // A one-element result holds a single item whose first entry's type code decides
                // between HTML and a test launch. Otherwise index 0 holds the videos and index 1
                // the tests.
                if (ProductContentList.size() == 1) {
                    ArrayList<ProductContentDetailVo> VideoList = ProductContentList.get(0);
                    // Type "11" is rendered in the WebView; type "12" launches a test.
                    if (VideoList.get(0).getContentTypeCode().equals("11")) {


                        setProperties(mHtmlWebview);


                        mHtmlContentContainer.setVisibility(View.VISIBLE);
                        mSrContainer.setVisibility(View.GONE);
                        mTvCourseStructureNoData.setVisibility(View.GONE);
                        mTvNoModule.setVisibility(View.GONE);
                        mTvEmptyList.setVisibility(View.GONE);
                        boolean IsMobile = Utility.IsScreenTypeMobile(getActivity());
                        if (!TextUtils.isEmpty(VideoList.get(0).getProductContentFileUrl())) {
                            // The client is installed before any load so the first page's
                            // callbacks update the flags and the dialog.
                            mHtmlWebview.setWebViewClient(new WebViewClient() {
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {


                                    // A new URL requested before the current page has finished
                                    // counts as a redirect.
                                    if (!loadingFinished) {
                                        redirect = true;
                                    }

                                    loadingFinished = false;
                                    view.loadUrl(url);
                                    // Returning true after loadUrl keeps navigation inside this
                                    // WebView, so every hop goes through the same flags and
                                    // callbacks.
                                    return true;
                                }

                                @Override
                                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                    loadingFinished = false;
                                    //SHOW LOADING
                                    Utility.showProgressDialog("Please wait..", getActivity());

                                }

                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    // Marks loading finished only when this finish does not belong
                                    // to a redirected page.
                                    if (!redirect) {
                                        loadingFinished = true;
                                    }

                                    if (loadingFinished && !redirect) {
                                        //HIDE LOADING IT HAS FINISHED
                                        Utility.dismissDialog();
                                    } else {
                                        // The finish of a redirected page only clears the flag and
                                        // leaves the dialog up for the page that follows.
                                        redirect = false;
                                    }

                                }
                            });
                            // When isHtmlContentAvl is set, Utility.loadData output is rendered as
                            // an HTML string with no base URL. Otherwise the file URL is loaded
                            // directly. The field starts false.
                            if (isHtmlContentAvl) {
                                mHtmlWebview.loadDataWithBaseURL(null, Utility.loadData(VideoList.get(0).getProductContentFileUrl(), IsMobile, getActivity()), "text/html", "UTF-8", null);
                            } else {
                                mHtmlWebview.loadUrl(VideoList.get(0).getProductContentFileUrl());
                            }
                        } else {
                            // An empty file URL shows the no-data views instead.
                            mSrContainer.setVisibility(View.GONE);
                            mTvCourseStructureNoData.setVisibility(View.VISIBLE);
                            mTvNoModule.setVisibility(View.VISIBLE);
                            mTvEmptyList.setVisibility(View.VISIBLE);
                        }

                    } else if (VideoList.get(0).getContentTypeCode().equals("12")) {
                        // These preferences are written before startActivity, so they are in place
                        // when the test screen starts.
                        MTPreferenceUtils.putString("pref_key_test_type", MTConstants.SwitchToTest.NORMAL.toString(), getActivity());
                        // The return value is not used.
                        Utility.getProductDatabaseName(getActivity());
                        if (!TextUtils.isEmpty(VideoList.get(0).getTestCode())) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("test_name", VideoList.get(0).getProductContentDisplayName());
                            map.put("Action_performed", "test_started");
                            MTPreferenceUtils.putBoolean("pref_key_test_soln_viewed", true, getActivity());
                            Intent intent = new Intent(getActivity(), TestWelcomeScreen.class);

                            // The question count is sent from the dimension2 value.
                            intent.putExtra("NoofQuestion", VideoList.get(0).getDimension2Value());
                            intent.putExtra("TestCategory", VideoList.get(0).getTestCategoryName());
                            intent.putExtra("ChapterCode", VideoList.get(0).getChapterCode());
                            intent.putExtra("testDisplayName", VideoList.get(0).getProductContentDisplayName());
                            intent.putExtra("ContentTypeCode", VideoList.get(0).getContentTypeCode());
                            intent.putExtra("TestCode", VideoList.get(0).getTestCode());
                            intent.putExtra("ProductContentCode", VideoList.get(0).getProductConentCode());
                            // The dimension3 value must be a decimal integer, or parseInt throws
                            // NumberFormatException before the test screen starts.
                            intent.putExtra("Duration", Integer.parseInt(VideoList.get(0).getDimension3Value()));
                            intent.putExtra("isTest", true);
                            intent.putExtra("testTypeCode", VideoList.get(0).getContentTypeCode());
                            intent.putExtra("isAvSolution", VideoList.get(0).getIsAvSolution());
                            intent.putExtra("isTextSolution", VideoList.get(0).IsTextSolution());
                            intent.putExtra("solutionStatus", VideoList.get(0).getSolutionStatus());
                            intent.putExtra("isquestionChanged", VideoList.get(0).IsQuestionUpdated());

                            startActivity(intent);
                            // On mobile or portrait-locked screens this activity closes after
                            // launching the test. On other layouts it stays underneath.
                            if (Utility.IsScreenTypeMobile(getActivity()) || Utility.checkIfPortraitLocked(getActivity())) {
                                getActivity().finish();
                            }
                            // The test-start event is sent after the activity has been launched.
                            Utility.sendCleverTapEvents(getActivity(), map, "Test");
                        } else {
                            // Without a test code the activity closes whatever the screen type.
                            Utility.showToast(getActivity(), getActivity().getString(R.string.al_test_not_available), Toast.LENGTH_SHORT, 1);
                            getActivity().finish();
                        }
                    } else {
                        // Any other type code in a one-element result shows the no-data state.
                        mSrContainer.setVisibility(View.GONE);
                        mTvCourseStructureNoData.setVisibility(View.VISIBLE);
                        mTvNoModule.setVisibility(View.VISIBLE);
                        mTvEmptyList.setVisibility(View.VISIBLE);
                    }
                } else {
                    ArrayList<ProductContentDetailVo> VideoList = ProductContentList.get(0);
                    ArrayList<ProductContentDetailVo> TestList = ProductContentList.get(1);
                    // An empty video list shows the no-data state, and the test list is not set up
                    // either.
                    if (VideoList.size() > 0) {
                        mProductContentType = VideoList.get(0).getContentTypeCode();
                        mSrContainer.setVisibility(View.VISIBLE);
                        mTvCourseStructureNoData.setVisibility(View.GONE);
                        mTvNoModule.setVisibility(View.GONE);
                        mTvEmptyList.setVisibility(View.GONE);
                        ProductContentDetailVo productContentDetailVo = VideoList.get(0);
                        mTitle.setText(productContentDetailVo.getProductContentDisplayName());
                        // The duration line is hidden only when the dimension2 value is empty.
                        if (TextUtils.isEmpty(productContentDetailVo.getDimension2Value())) {
                            mDuration.setVisibility(View.GONE);
                        } else {
                            mDuration.setVisibility(View.VISIBLE);
                            // Tablet landscape puts both dimensions on one line separated by " |
                            // "; mobile or portrait-locked uses a line break. Each part reads
                            // "name: value unit".
                            if (!Utility.IsScreenTypeMobile(getActivity()) && !Utility.checkIfPortraitLocked(getActivity())) {
                                mDuration.setText(productContentDetailVo.getDimension2()
                                        + ": " + productContentDetailVo.getDimension2Value() +
                                        " " + productContentDetailVo.getDimension2Unit() + " | "
                                        + productContentDetailVo.getDimension3() + ": " +
                                        productContentDetailVo.getDimension3Value()
                                        + " " + productContentDetailVo.getDimension3Unit());
                            } else {
                                mDuration.setText(productContentDetailVo.getDimension2()
                                        + ": " + productContentDetailVo.getDimension2Value() +
                                        " " + productContentDetailVo.getDimension2Unit() + "\n"
                                        + productContentDetailVo.getDimension3() + ": " +
                                        productContentDetailVo.getDimension3Value()
                                        + " " + productContentDetailVo.getDimension3Unit());
                            }
                        }
                        // An empty access count is shown as "0".
                        mViewCount = "0";
                        if (!TextUtils.isEmpty(productContentDetailVo.getAccessCount()))
                            mViewCount = productContentDetailVo.getAccessCount();
                        mViews.setText(String.format(getResources().getString(R.string.video_view_count_label), mViewCount));
                        overall_rating = productContentDetailVo.getTotalRating();
                        // An empty overall rating falls back to the default rating string
                        // resource.
                        if (TextUtils.isEmpty(overall_rating))
                            overall_rating = getResources().getString(R.string.default_content_tating);
                        if (!TextUtils.isEmpty(productContentDetailVo.getMyRating())) {
                            mTvSampleRate.setVisibility(View.GONE);
                            mTvOverallRating.setVisibility(View.VISIBLE);
                            mTvMyRatng.setVisibility(View.VISIBLE);
                            mTvOverallRating.setText(overall_rating);
                            mTvOverallRating.setTextColor(getResources().getColor(R.color.rating_fill_color));
                            mTvOverallRating.setBackground(Utility.getCircularBorder(Color.TRANSPARENT, getResources().getColor(R.color.rating_fill_color), 2));
                            // The container is looked up in the activity's view tree, not the
                            // fragment's.
                            getActivity().findViewById(R.id.my_rate_container).setBackground(Utility.getCircularBorder(Color.WHITE, Color.WHITE, 1));
                            getActivity().findViewById(R.id.my_rate_container).setVisibility(View.VISIBLE);
                            // The tag is the rating String when a rating exists and the Integer -1
                            // when none does, so code reading it must handle both types.
                            mTvMyRatng.setTag(productContentDetailVo.getMyRating());
                            mTvMyRatng.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.rating_fill_color), Color.TRANSPARENT, 2));

                            // Only "1" to "5" set a glyph. Any other value leaves mTvMyRatng's
                            // text unchanged.
                            if (productContentDetailVo.getMyRating().equalsIgnoreCase("1")) {
                                Utility.applyRoboTypface(getActivity(), mTvMyRatng, "Ğ", getResources().getColor(R.color.rating_fill_color), Typeface.NORMAL, -1);
                            } else if (productContentDetailVo.getMyRating().equalsIgnoreCase("2")) {
                                Utility.applyRoboTypface(getActivity(), mTvMyRatng, "Ģ", getResources().getColor(R.color.rating_fill_color), Typeface.NORMAL, -1);
                            } else if (productContentDetailVo.getMyRating().equalsIgnoreCase("3")) {
                                Utility.applyRoboTypface(getActivity(), mTvMyRatng, "ĭ", getResources().getColor(R.color.rating_fill_color), Typeface.NORMAL, -1);
                            } else if (productContentDetailVo.getMyRating().equalsIgnoreCase("4")) {
                                Utility.applyRoboTypface(getActivity(), mTvMyRatng, "ī", getResources().getColor(R.color.rating_fill_color), Typeface.NORMAL, -1);
                            } else if (productContentDetailVo.getMyRating().equalsIgnoreCase("5")) {
                                Utility.applyRoboTypface(getActivity(), mTvMyRatng, "Ĩ", getResources().getColor(R.color.rating_fill_color), Typeface.NORMAL, -1);
                            }
                        } else {
                            // With no rating, only the overall rating is hidden. mTvSampleRate and
                            // mTvMyRatng keep their current visibility.
                            mTvMyRatng.setTag(-1);
                            mTvOverallRating.setVisibility(View.GONE);
                        }

                        setListeners();


                        // These values are kept in fields for use after this method returns.
                        ProductContentCodeAVLecture = productContentDetailVo.getProductConentCode();
                        mAVFileUrlOffline = productContentDetailVo.getProductContentFileUrl();
                        mIsAvChanged = productContentDetailVo.IsAvChanged();
                        mModuleCode = productContentDetailVo.getModuleCode();
                        mIsRevisionAdded = productContentDetailVo.IsRevisionAdded();
                        mProductContentType = productContentDetailVo.getContentTypeCode();
                        // The player is configured with revision state, title and resume point
                        // before the listener and notes are attached.
                        mExoPlayerView.setProperties(productContentDetailVo.IsRevisionAdded(), mTitle.getText().toString());
                        mExoPlayerView.setResumeWindowAndPosition(productContentDetailVo.getVideoPlayedResumeWindow(),
                                productContentDetailVo.getVideoPlayedResumePosition(), mExoPlayerView.getSelectedVideoSpeed().toString());
                        mExoPlayerView.startTimerTaskForShowingWaterMark();
                        mExoPlayerView.setListener(CourseStructureTab.this);
                        mVNoteVO = VideoList.get(0).getVNotesList();
                        mDownloadStatus = productContentDetailVo.getVidDownloadStatus();
                        // A null notes list is passed to the player as an empty list.
                        if (mVNoteVO == null) {
                            mExoPlayerView.setVNotesData(new ArrayList<VNotesVo>(), ProductContentCodeAVLecture, Utility.getUserCode(getActivity()));
                        } else {
                            mExoPlayerView.setVNotesData(mVNoteVO, ProductContentCodeAVLecture, Utility.getUserCode(getActivity()));
                        }
                        // Only player setup is inside this try. Licence and security failures show
                        // a message in the player. Any other exception is printed only in debug
                        // builds, and the test list below is still built.
                        try {
                            // Type "09" always takes the online path, whatever isProductOnline
                            // returns.
                            if (mProductContentType.equalsIgnoreCase("09")) {

                                mExoPlayerView.stopLoading(false);
                                mDownloadVideoContainer.setVisibility(View.VISIBLE);
                                mIsonline = true;
                                // A filter value of "v", in any case, means playback is
                                // count-limited; "D" is the default. The key is built per user and
                                // product, e.g. user "U1" and product "P1" give
                                // "U1_P1_key_user_video_view_count". A missing key reads as 0,
                                // which shows the expired message.
                                if (MTPreferenceUtils.getString("validityfilter", "D", getActivity()).equalsIgnoreCase("v")) {
                                    int videoCount = MTPreferenceUtils.getInt(String.format("%1$s_%2$s_key_user_video_view_count",
                                            Utility.getUserCode(getActivity()), Utility.getProductCode(getActivity())), 0, getActivity());
                                    // Below 1 the expired message is shown as well as the
                                    // remaining count; otherwise only the count is shown.
                                    if (videoCount < 1) {
                                        mExoPlayerView.showTextMessage(getResources().getString(R.string.free_video_expired_popup_message));
                                        mExoPlayerView.showVedioLimitMessage(String.format(getResources().getString(R.string.free_video_remaining_message_inner), String.valueOf(videoCount)));
                                    } else {
                                        mExoPlayerView.showVedioLimitMessage(String.format(getResources().getString(R.string.free_video_remaining_message_inner), String.valueOf(videoCount)));
                                    }
                                }


                            } else if (mProductContentType.equalsIgnoreCase("10")) {
                                mExoPlayerView.setVisibility(View.GONE);
                                mYoutubePlayerView.setVisibility(View.VISIBLE);
                                mYoutubePlayerView.initialize(getResources().getString(R.string.youtube_developer_key), CourseStructureTab.this);
                            } else {
                                // Other types play online when the product is online; otherwise
                                // they look for a downloaded file.
                                if (Utility.isProductOnline(getActivity())) {
                                    mExoPlayerView.stopLoading(false);
                                    mDownloadVideoContainer.setVisibility(View.VISIBLE);
                                    mIsonline = true;
                                    if (MTPreferenceUtils.getString("validityfilter", "D", getActivity()).equalsIgnoreCase("v")) {
                                        int videoCount = MTPreferenceUtils.getInt(String.format("%1$s_%2$s_key_user_video_view_count",
                                                Utility.getUserCode(getActivity()), Utility.getProductCode(getActivity())), 0, getActivity());
                                        if (videoCount < 1) {
                                            mExoPlayerView.showTextMessage(getResources().getString(R.string.free_video_expired_popup_message));
                                            mExoPlayerView.showVedioLimitMessage(String.format(getResources().getString(R.string.free_video_remaining_message_inner), String.valueOf(videoCount)));
                                        } else {
                                            mExoPlayerView.showVedioLimitMessage(String.format(getResources().getString(R.string.free_video_remaining_message_inner), String.valueOf(videoCount)));
                                        }
                                    }
                                    setVideoDownloadStatus();
                                } else {
                                    final String sdCardPath = MTPreferenceUtils.getString("pref_key_sdcard_location", "", getActivity());
                                    // The path is sdcard location, product code and the content's
                                    // file URL, joined with the platform separator.
                                    final File newFile = new File(sdCardPath + File.separator + Utility.getProductCode(getActivity()) + File.separator + mAVFileUrlOffline);
                                    if (getResources().getBoolean(R.bool.is_debug_enabled))
                                        Log.d("SAN Before Decryption", newFile.getAbsolutePath());
                                    if (newFile.exists()) {
                                        mDownloadVideoContainer.setVisibility(View.GONE);

                                        // The local file exists but the video has changed: the
                                        // player is hidden and the online/offline note is shown,
                                        // and mIsonline stays true.
                                        if (mIsAvChanged) {
                                            mExoPlayerView.setVisibility(View.GONE);
                                            mTvOnlineOfflineDesc.setText(getResources().getString(R.string.video_is_available_in_online__offline_mode));
                                            mTvOnlineOfflineDesc.setVisibility(View.VISIBLE);
                                            mOnlineOfflineMainConatner.setVisibility(View.VISIBLE);
                                            mOfflineIconContainer.setVisibility(View.VISIBLE);
                                        } else {
                                            // The video plays from local storage. When
                                            // "<course>.rp" exists under sdcard/product/course,
                                            // the SDK player is used; otherwise playOfflineVideo
                                            // is.
                                            mIsonline = false;
                                            String DestinationImagePath = sdCardPath + File.separator + Utility.getProductCode(getActivity()) + File.separator + Utility.getCourseName(getActivity());
                                            File file = new File(DestinationImagePath + File.separator + Utility.getCourseName(getActivity()) + ".rp");
                                            if (file.exists()) {
                                                playOfflineVideoSDKLanvizo(false);
                                            } else {
                                                playOfflineVideo();
                                            }
                                        }
                                    } else {
                                        // With no local file, playback falls back to online. A
                                        // changed video also hides the player and shows the
                                        // online-only note without the offline icon.
                                        mIsonline = true;
                                        mExoPlayerView.stopLoading(false);
                                        mDownloadVideoContainer.setVisibility(View.VISIBLE);
                                        setVideoDownloadStatus();
                                        if (mIsAvChanged) {
                                            mExoPlayerView.setVisibility(View.GONE);
                                            mTvOnlineOfflineDesc.setText(getResources().getString(R.string.video_is_available_in_online_mode_only));
                                            mTvOnlineOfflineDesc.setVisibility(View.VISIBLE);
                                            mOnlineOfflineMainConatner.setVisibility(View.VISIBLE);
                                            mOfflineIconContainer.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        } catch (LicenseExpiredException e) {
                            e.printStackTrace();
                            mExoPlayerView.showTextMessage(getResources().getString(R.string.al_content_expired));
                        } catch (com.soldevia.security.exceptions.SecurityException e) {
                            e.printStackTrace();
                            mExoPlayerView.showTextMessage(getResources().getString(R.string.al_content_migration_not_done));
                        } catch (Exception ex) {
                            if (getResources().getBoolean(R.bool.is_debug_enabled))
                                ex.printStackTrace();
                        }

                        RecyclerView.LayoutManager lm = null;
                        mRecyclerViewTest.setHasFixedSize(true);

                        // Tablet landscape scrolls tests horizontally; mobile or portrait-locked
                        // lists them vertically.
                        if (!Utility.IsScreenTypeMobile(getActivity()) && !Utility.checkIfPortraitLocked(getActivity())) {
                            lm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

                        } else {
                            lm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        }
                        mRecyclerViewTest.setLayoutManager(lm);

                        if (TestList.size() > 0) {
                            ProductContentCodeTest = TestList.get(0).getProductConentCode();
                            TestTypeCode = TestList.get(0).getContentTypeCode();
                            TestCode = TestList.get(0).getTestCode();

                            // A video access count above 0 marks the first test with status "R".
                            if (!TextUtils.isEmpty(VideoList.get(0).getAccessCount())) {
                                if (Utility.Donullcheck(VideoList.get(0).getAccessCount()) > 0)
                                    TestList.get(0).setmContentStatus("R");
                            }


                            // A new adapter is created on every run, replacing any previous one.
                            mAdapterTest = new TestListAdapter(getActivity(), CourseStructureTab.this);
                            mAdapterTest.setData(TestList);
                            mRecyclerViewTest.setAdapter(mAdapterTest);
                            mAdapterTest.notifyDataSetChanged();
                            // The title shows the count, e.g. 3 tests give "Test (3)".
                            mTitleTest.setText("Test (" + TestList.size() + ")");

                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTestListContainer.getLayoutParams();

                            if (Utility.IsScreenTypeMobile(getActivity()) || Utility.checkIfPortraitLocked(getActivity())) {
                                int divider_height = 20;
                                divider_height = divider_height * mAdapterTest.getItemCount();
                                // Height per item is truncated to int before multiplying, and 20
                                // raw pixels per item are added. With a 100px item and 3 tests:
                                // 300 + 60 = 360px.
                                layoutParams.height = ((int) getResources().getDimension(R.dimen.test_list_Height) * mAdapterTest.getItemCount()) + divider_height;
                                // Nested scrolling is off so the enclosing ScrollView scrolls the
                                // list, which is sized to hold every item.
                                mRecyclerViewTest.setNestedScrollingEnabled(false);
                            } else {
                                // On tablet landscape the container keeps a fixed height whatever
                                // the number of tests.
                                layoutParams.height = (int) getResources().getDimension(R.dimen.test_container_height);
                            }
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            mTestListContainer.setLayoutParams(layoutParams);
                        } else {
                            // With no tests, only the title and list are hidden; the container's
                            // layout params are left as they are.
                            mTitleTest.setVisibility(View.GONE);
                            mRecyclerViewTest.setVisibility(View.GONE);
                        }
                    } else {

                        mSrContainer.setVisibility(View.GONE);
                        mTvCourseStructureNoData.setVisibility(View.VISIBLE);
                        mTvNoModule.setVisibility(View.VISIBLE);
                        mTvEmptyList.setVisibility(View.VISIBLE);
                    }
                }
                // The task reference is cleared only when the results were applied.
                mTask = null;
            }
            // This runs whether or not the guard above passed.
            setHelpPosition();
            // The help screen is built only on mobile or portrait-locked screens while its
            // preference is true, which is the default.
            if ((Utility.IsScreenTypeMobile(getActivity()) || Utility.checkIfPortraitLocked(getActivity())) &&
                    MTPreferenceUtils.getBoolean("pref_key_is_help_show_curriculum", true, getActivity())) {

                setHelpBuilder();
            }
        }
    }

}
