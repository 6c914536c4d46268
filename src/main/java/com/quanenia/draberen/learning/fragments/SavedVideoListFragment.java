/*
 * Lists the user's saved lecture videos for the current subject in a grid, shows device storage
 * usage, and starts playback or removal of a chosen video. refresh reads the list from the course
 * database on a background thread. When asked, it first records a finished viewing. It then
 * rebuilds the adapter on the UI thread. A tap goes through onSavedLectureClick, which stores the
 * chosen video's codes, notes and resume point in fields and then picks a downloaded manifest, a
 * protected file on the download location, or a streaming URL fetched from the service. Those
 * fields are read later by requestCompleted, playVideoFile and refresh(true, ...), so a tap must
 * set them before those callbacks run.
 */
package com.quanenia.draberen.learning.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.soldevia.security.exceptions.LicenseExpiredException;
import com.soldevia.security.impl.ContentProviderImpl;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lanvizo.videosdk.Application.VideoSDK;
import com.lanvizo.videosdk.Listener.PlayerAsyncListener;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.controller.UserController;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.responses.ResAccessContentUrl;
import com.quanenia.mtservicelib.valueobjects.ChapterVo;
import com.quanenia.mtservicelib.valueobjects.ModuleVo;
import com.quanenia.mtservicelib.valueobjects.SavedVideoVo;
import com.quanenia.mtservicelib.valueobjects.SubTopicVo;
import com.quanenia.mtservicelib.valueobjects.TopicVo;
import com.quanenia.mtservicelib.valueobjects.UserActivityContentDetailVo;
import com.quanenia.draberen.R;
import com.quanenia.draberen.intentservices.MTDataDownlaodService;
import com.quanenia.draberen.interfaces.ISavedLectureClickListener;
import com.quanenia.draberen.learning.adapters.SavedVideoAdapter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lorritra.dynamicGrid.DynamicGridView;
import lorritra.listners.OnAlertYesNoListner;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;
import lorritra.valueobjects.VNotesVo;
import lorritra.videoview.VideoViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the adapter's click and thumbnail listener, the service listener for content URL
 * requests, and the video SDK's listener for protected playback; every successful playback path
 * ends by launching VideoViewActivity with a similar set of extras.
 */
public class SavedVideoListFragment extends Fragment implements ISavedLectureClickListener,
        IServiceResponseListener, PlayerAsyncListener {

    /**
     * Its column count and adapter are replaced on every refresh, so no state is kept in the old
     * adapter between reloads.
     */
    private DynamicGridView mGridView;

    SavedVideoAdapter mAdapter;
    LinearLayout mNoSavedVideoContainer;
    TextView mTvNoSavedVideoIcon;
    /**
     * Assigned on the AsyncTask worker thread in refresh and read on the UI thread afterwards to
     * choose between the grid and the empty-state container; null is treated the same as an empty
     * list.
     */
    ArrayList<SavedVideoVo> mSavedVideoList;
    /**
     * Notes of the last tapped video, passed as a parcelable list to every player launch,
     * including launches from asynchronous callbacks.
     */
    ArrayList<VNotesVo> mVNoteList;

    /**
     * These four fields hold the last tapped video's codes and resume point; they are needed
     * because requestCompleted, playVideoFile and a later refresh(true, ...) run after the tap and
     * only see these fields, not the SavedVideoVo.
     */
    private String mProductContentCode;
    private String mModuleCode;
    private int mResumeWindow;
    private long mResumePosition;

    //Memory
    View mUsedMemoryPointer, mFreeMemoryPointer;
    /**
     * Filled by setMemoryData with formatted total, used and free sizes inserted into resource
     * format strings.
     */
    TextView mTvOverall, mTvUsed, mTvFree;
    /**
     * Shows the used share of storage as a whole-number percentage between 0 and 100.
     */
    ProgressBar mProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false leaves attaching the view to container to the fragment framework, which
        // adds the returned root itself.
        View viewRoot = inflater.inflate(R.layout.fragment_savedvideo_list, container, false);
        // Views must be bound here, before onActivityCreated calls refresh, because refresh's
        // onPostExecute and setMemoryData write to mGridView and the memory views.
        Initialization(viewRoot);
        return viewRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skips the initial load when the fragment is no longer attached, since refresh needs the
        // activity for the database and preferences.
        if (isAdded()) {
            refresh(false, 0);
        }
    }

    /**
     * Reloads the saved list. With isVideoCompleted true it first logs a viewing of
     * mProductContentCode lasting watchtime milliseconds. If that viewing is the first one
     * counted, the module mModuleCode is flagged as completed in the cached chapter tree. Database
     * work runs in doInBackground and only onPostExecute touches views.
     */
    public void refresh(final boolean isVideoCompleted, final long watchtime) {
        // Captured once on the calling thread so the background work uses a fixed context instead
        // of calling getActivity from the worker thread.
        final Context context = getActivity();
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Boolean doInBackground(Void... params) {

                int accessCount = 0;

                // accessCount stays 0 when no viewing is recorded, which also keeps the
                // module-completion search below from running.
                if (isVideoCompleted)
                    accessCount = setVideoCompleteData(context, watchtime);
                String courseName = Utility.getProductDatabaseName(context);
                String subjectCode = MTPreferenceUtils.getString("pref_key_course_structure_subject_code", "", context);
                mSavedVideoList = DatabaseController.getInstance(context).getCourseDBManager(courseName, false)
                        .getSavedVideoList(Utility.getUserCode(context), subjectCode);

                // On the first completed view, mark the matching module as completed
                if (accessCount == 1 && !TextUtils.isEmpty(mModuleCode)) {
                    // Chapters reach modules by one of three shapes: topics with subtopics, topics
                    // with their own modules, or modules directly on the chapter. A topic's own
                    // modules are searched only when it has no subtopics, and a chapter's only
                    // when it has no topics. The labelled loop stops at the first case-insensitive
                    // code match, so at most one module is flagged even if codes repeat.
                    loop:
                    for (int ci = 0; ci < UserController.getInstance(context).getChapterList().size(); ci++) {
                        ChapterVo chapterVo = (ChapterVo) UserController.getInstance(context).getChapterList().get(ci);
                        if (chapterVo.getTopicVo() != null && chapterVo.getTopicVo().size() > 0) {
                            for (TopicVo topicVo : chapterVo.getTopicVo()) {
                                ArrayList<SubTopicVo> subTopicVoList = topicVo.getSubTopicVo();
                                if (subTopicVoList != null && subTopicVoList.size() > 0) {
                                    for (SubTopicVo subTopicVo : topicVo.getSubTopicVo()) {
                                        ArrayList<ModuleVo> moduleVoList = subTopicVo.getModuleVo();
                                        if (moduleVoList != null && moduleVoList.size() > 0) {
                                            for (ModuleVo moduleVo : moduleVoList) {
                                                if (moduleVo.getModuleCode().equalsIgnoreCase(mModuleCode)) {
                                                    moduleVo.setIsCompleted(true);
                                                    break loop;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    ArrayList<ModuleVo> moduleVoList = topicVo.getModuleVo();
                                    if (moduleVoList != null && moduleVoList.size() > 0) {
                                        for (ModuleVo moduleVo : moduleVoList) {
                                            if (moduleVo.getModuleCode().equalsIgnoreCase(mModuleCode)) {
                                                moduleVo.setIsCompleted(true);
                                                break loop;
                                            }
                                        }
                                    }
                                }

                            }
                        } else {
                            ArrayList<ModuleVo> moduleVoList = chapterVo.getModuleVo();
                            if (moduleVoList != null && moduleVoList.size() > 0) {
                                for (ModuleVo moduleVo : moduleVoList) {
                                    if (moduleVo.getModuleCode().equalsIgnoreCase(mModuleCode)) {
                                        moduleVo.setIsCompleted(true);
                                        break loop;
                                    }
                                }
                            }
                        }
                    }
                }
                // Always returns true; onPostExecute does not read the value.
                return true;
            }

            @Override
            protected void onPostExecute(Boolean isSuccess) {
                // The query can outlast the fragment; views, resources and preferences are touched
                // only while it is still attached.
                if (getActivity() != null && isAdded()){
                    //Set encryption URL
                    String strEncUrl = MTPreferenceUtils.getString("pref_video_enc_url", getResources().getString(R.string.service_url_video_encryption), getActivity());

                    // Done on every refresh so the current preference value is set on the SDK
                    // before a protected video is played from this screen.
                    VideoSDK videoSDK_Encryption = (VideoSDK) VideoSDK.getInstance(getActivity(), "", "", "", "");
                    videoSDK_Encryption.SetBaseUrl(strEncUrl);

                    // Two columns only when the screen is not phone-sized and portrait is not
                    // locked; otherwise one column. The adapter gets the same count so its item
                    // layout matches the grid.
                    if (!Utility.IsScreenTypeMobile(getActivity()) && (!Utility.checkIfPortraitLocked(getActivity()))) {
                        mGridView.setNumColumns(2);
                        mAdapter = new SavedVideoAdapter(getActivity(), mSavedVideoList, 2, SavedVideoListFragment.this);
                    } else {
                        mGridView.setNumColumns(1);
                        mAdapter = new SavedVideoAdapter(getActivity(), mSavedVideoList, 1, SavedVideoListFragment.this);
                    }

                    // A fresh adapter is built from mSavedVideoList each time rather than
                    // notifying the old one of changes.
                    mGridView.setAdapter(mAdapter);

                    // Shows the placeholder and hides the grid when the query gave null or no
                    // rows; otherwise the reverse.
                    if (mSavedVideoList == null || mSavedVideoList.size() == 0) {
                        mNoSavedVideoContainer.setVisibility(View.VISIBLE);
                        mGridView.setVisibility(View.GONE);
                    } else {
                        mNoSavedVideoContainer.setVisibility(View.GONE);
                        mGridView.setVisibility(View.VISIBLE);
                    }

                    // Storage figures are redrawn because a download or removal since the last
                    // refresh may have changed free space.
                    setMemoryData();
                }
            }
        }.execute();
    }

    // Records the watch activity of the current video and returns its updated access count
    private int setVideoCompleteData(Context context, long watchtime) {
        int accessCount = 0;

        // Milliseconds become whole seconds, rounding halves up: 1499 ms gives 1.499f and rounds
        // to 1, while 1500 ms gives 1.5f and rounds to 2.
        int mWatchTime = Math.round(watchtime / 1000.0F);

        // Minute precision in the device's default time zone, so two viewings in the same minute
        // get the same access date.
        SimpleDateFormat simDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String courseName = Utility.getProductDatabaseName(context);
        UserActivityContentDetailVo activityContentDetailVo = new UserActivityContentDetailVo();
        activityContentDetailVo.setUserCode(Utility.getUserCode(context));
        // The activity ID is built by Utility.getUniqueID from the user code and a fixed tag
        // string.
        activityContentDetailVo.setUserActivityID(Utility.getUniqueID(activityContentDetailVo.getUserCode(), "ACT-CONTENT-I-ID"));
        activityContentDetailVo.setAccessDate(simDateFormat.format(new Date()));

        // Both codes default to "0" and keep that value if reading preferences throws. A non-empty
        // per-student batch code replaces the product batch code.
        String strBatchCode = "0";
        String strCenterCode = "0";
        try {
            strBatchCode = MTPreferenceUtils.getString("pref_uservo_productvo_batchcode", "0", context);
            strCenterCode = MTPreferenceUtils.getString("pref_uservo_productvo_centercode", "0", context);
            String studentBatchCode = MTPreferenceUtils.getString("pref_user_batch_code", "", context);
            if (!TextUtils.isEmpty(studentBatchCode)) {
                strBatchCode = studentBatchCode;
            }
        } catch (Exception e) {
            // Exceptions here are swallowed; the stack trace is printed only when the
            // is_debug_enabled resource is true.
            if (getResources().getBoolean(R.bool.is_debug_enabled))
                e.printStackTrace();
        }

        activityContentDetailVo.setCenterCode(strCenterCode);
        activityContentDetailVo.setBatchCode(strBatchCode);
        activityContentDetailVo.setAccessDuration(String.valueOf(mWatchTime));
        activityContentDetailVo.setProductContentCode(mProductContentCode);
        activityContentDetailVo.setProductCode(Utility.getProductCode(context));
        // Writes the individual activity row first, then derives the new access count as the
        // stored count plus one. For example, a stored count of 0 yields 1, which refresh treats
        // as the first completed view. The summary row is then written with that count.
        DatabaseController.getInstance(context).getCourseDBManager(courseName, false).insertStudentContentActivityIndividualDetails(activityContentDetailVo, 0);
        accessCount = (DatabaseController.getInstance(context).getCourseDBManager(courseName, false).getStudentActivityAccessCount(mProductContentCode,
                Utility.getUserCode(context), activityContentDetailVo.getBatchCode(), activityContentDetailVo.getCenterCode()) + 1);
        DatabaseController.getInstance(context).getCourseDBManager(courseName, false).manipulateStudentContentActivitySummaryDetails(activityContentDetailVo, accessCount + "", "");
        // The upload service is started only with a network connection and a non-empty user code;
        // otherwise nothing is sent from here.
        if (Utility.isNetworkConnectionAvailable(context) && !(Utility.getUserCode(context).isEmpty())) {
            MTDataDownlaodService.startActionStudentActivityUpload(context, mProductContentCode, Utility.getProductCode(context), Utility.getUserCode(context));
        }

        return accessCount;
    }

    private void Initialization(View view) {
        mGridView = (DynamicGridView) view.findViewById(R.id.dynamic_grid_savedvideo);
        mNoSavedVideoContainer = (LinearLayout) view.findViewById(R.id.no_savedvideo_container);
        mTvNoSavedVideoIcon = (TextView) view.findViewById(R.id.txt_savedvideo_icon);
        Utility.applyRoboTypface(getActivity(), mTvNoSavedVideoIcon, "\u01a0", getResources().getColor(R.color.savedvideo_list_text), Typeface.NORMAL, -1.0F);

        // Turns off the wobble animation the dynamic grid would otherwise show in edit mode.
        mGridView.setWobbleInEditMode(false);

        //Memory
        mUsedMemoryPointer = view.findViewById(R.id.usedmemorypointer);
        mFreeMemoryPointer = view.findViewById(R.id.freememorypointer);
        mTvOverall = (TextView) view.findViewById(R.id.txtoverallmemory);
        mTvUsed = (TextView) view.findViewById(R.id.txtusedmemory);
        mTvFree = (TextView) view.findViewById(R.id.txtfreememory);
        mProgressBar = (ProgressBar) view.findViewById(R.id.spaceProgressbar);
        final HorizontalScrollView scrollView = (HorizontalScrollView) view.findViewById(R.id.memory_scroller);
        // Scrolls the storage strip to its right end when the view is set up.
        scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
        // The legend dots for used and free memory are drawn as circles in the matching used and
        // free colors.
        mUsedMemoryPointer.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.used_memory_color), getResources().getColor(R.color.used_memory_color), 2));
        mFreeMemoryPointer.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.free_memory_color), getResources().getColor(R.color.free_memory_color), 2));

        // Storage figures are shown right away, before the list finishes loading in refresh.
        setMemoryData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Reads total and free bytes of the partition holding the app's internal files directory and
     * sets used to total minus free. Multiplying by 100 before dividing keeps the math in long
     * integers, and the result truncates. For example, total 64,000,000,000 and free
     * 15,000,000,000 give used 49,000,000,000, then 4,900,000,000,000 / 64,000,000,000 = 76 (76.56
     * truncated).
     */
    private void setMemoryData() {
        long totalSpace, freeSpace;
        totalSpace = new File(getActivity().getFilesDir().getAbsoluteFile().toString()).getTotalSpace();
        freeSpace = new File(getActivity().getFilesDir().getAbsoluteFile().toString()).getFreeSpace();
        long usedSpace = totalSpace - freeSpace;
        String strtotal, strFree, strUsed;
        strtotal = Formatter.formatShortFileSize(getActivity(), totalSpace);
        strFree = Formatter.formatShortFileSize(getActivity(), freeSpace);
        strUsed = Formatter.formatShortFileSize(getActivity(), usedSpace);
        mTvOverall.setText(String.format(getResources().getString(R.string.overall_memory), strtotal));

        //for free memory
        mTvFree.setText(String.format(getResources().getString(R.string.free_memory), strFree));
        mTvUsed.setText(String.format(getResources().getString(R.string.used_memory), strUsed));

        // set default progress
        int width = (int) (usedSpace * 100 / totalSpace);

        mProgressBar.setProgress(width);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Created only on the fallback branch of playOfflineVideo, when no course-level .rp file is
     * found.
     */
    private ContentProviderImpl contentProvider;

    // Plays the downloaded copy when present, otherwise requests a streaming URL
    private void playOnlineVideo(SavedVideoVo vo) {
        // Downloaded videos live as an HLS manifest with a fixed file name under external files
        // dir / product code / subject code / content code; the removal popup deletes the
        // content-code folder of the same path.
        String filePath = getActivity().getExternalFilesDir(null) + File.separator + Utility.getProductCode(getActivity()) +
                File.separator + MTPreferenceUtils.getString("pref_key_course_structure_subject_code", "", getActivity()) + File.separator +
                vo.getProductConentCode() + File.separator + "manifest(format=m3u8-aapl)";

        File f = new File(filePath);
        // An existing file is not enough; the item's download status must also equal 2. Otherwise
        // the video is streamed if a network is available, or a no-internet toast is shown.
        if (f.exists() && vo.getVidDownloadStatus() == 2) {
            // Offline plays of saved videos are capped by a configured total, with a default from
            // resources. For example, with a limit of 5, a counter of 5 shows the limit toast and
            // plays nothing, while a counter of 4 plays and raises the counter to 5.
            int savedVideoPlayLimit = MTPreferenceUtils.getInt("pref_config_saved_video_total_count", getResources().getInteger(R.integer.saved_video_view_played_count_without_login), getActivity());
            int savedVideoViewedCount = MTPreferenceUtils.getInt("pref_config_saved_video_count", 0, getActivity());

            if (savedVideoViewedCount >= savedVideoPlayLimit) {
                Utility.showToast(getActivity(), getResources().getString(R.string.saved_video_offline_view_limit_reached)
                        , Toast.LENGTH_SHORT, Gravity.CENTER);
            } else {
                // The counter is bumped before launching, so a launch counts toward the limit even
                // if playback later fails.
                MTPreferenceUtils.putInt("pref_config_saved_video_count", MTPreferenceUtils.getInt("pref_config_saved_video_count", 0, getActivity()) + 1, getActivity());
                // The local manifest is played unencrypted with an empty auth token, and the
                // resume window and position come from the tapped item itself.
                Intent intent = new Intent(getActivity(), VideoViewActivity.class);
                intent.putExtra("isLocked", true);
                intent.putExtra("path", filePath);
                intent.putExtra("shouldAutoStart", true);
                intent.putExtra("backEnabled", true);
                intent.putExtra("isOnline", true);
                intent.putExtra("isrevisionvisible", false);
                intent.putExtra("authtoken", "");
                intent.putExtra("isEncrypted", false);
                intent.putExtra("productContentCode", vo.getProductConentCode());
                intent.putExtra("videospeed", "1");
                intent.putParcelableArrayListExtra("vnotedata", mVNoteList);
                intent.putExtra("isfullscreen", true);
                intent.putExtra("isvideoresize", false);
                intent.putExtra("isvnotevisible", true);
                intent.putExtra("resumeWindow", vo.getVideoPlayedResumeWindow());
                intent.putExtra("resumePosition", vo.getVideoPlayedResumePosition());
                // Launched through the host activity, so the result for request code 1887 is
                // delivered to the activity's onActivityResult, not to this fragment.
                getActivity().startActivityForResult(intent, 1887);
            }

        } else if (Utility.isNetworkConnectionAvailable(getActivity())){
            // The request is asynchronous; its answer arrives in requestCompleted or
            // requestErrorOccured on this fragment, which read the fields set by
            // onSavedLectureClick.
            ServiceContoller.getInstance(getActivity()).getServiceAdapter()
                    .getContentAccessUrl(vo.getProductContentFileUrl(), vo.getProductConentCode(),
                            MTConstants.SERVICETYPES.USER_ACCESS_CONTENT_URL_EXTERNAL, this);
        }else {
            Utility.showToast(getActivity(), getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }

    /**
     * Plays a protected file from the configured download location. If the course-level .rp file
     * exists under extractionPath, the video SDK plays it and reports back through playVideoFile
     * or onError. Otherwise ContentProviderImpl turns the file into a playable path and the player
     * is started directly. Failures on that second branch propagate to onSavedLectureClick's catch
     * blocks.
     */
    private void playOfflineVideo(SavedVideoVo vo) throws com.soldevia.security.exceptions.SecurityException, IOException {
        String downloadPath = MTPreferenceUtils.getString("pref_key_sdcard_location", "", getActivity());
        String extractionPath = downloadPath + File.separator + Utility.getProductCode(getActivity()) + File.separator + Utility.getCourseName(getActivity());
        String videoFilePath = downloadPath + File.separator + Utility.getProductCode(getActivity()) + File.separator + vo.getProductContentFileUrl();
        File f = new File(extractionPath + File.separator + Utility.getCourseName(getActivity()) + ".rp");
        if (f.exists()) {
            try {
                // Registers this fragment as the SDK listener before PlayContent so the SDK's
                // callbacks reach playVideoFile and onError here.
                VideoSDK.attach(SavedVideoListFragment.this);
                VideoSDK videoSDK = (VideoSDK) VideoSDK.getInstance(getActivity(), extractionPath,
                        Utility.getProductCode(getActivity()), Utility.getUserProductCode(getActivity()), Utility.getAppPackageName(getActivity()));
                videoSDK.PlayContent(videoFilePath);
            } catch (Exception e) {
                e.printStackTrace();
                Utility.showToast(getActivity(), e.getMessage() == null ? "Unknown error" : e.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        } else {
            contentProvider = new ContentProviderImpl(getActivity());
            contentProvider.enableReadOnlySupport();
            contentProvider.setSharedFolderPath("/mnt/sdcard/shared");
            contentProvider.setSharedFolderConstant("/mnt/sdcard/shared");
            // getPlayableContent is where the declared SecurityException or IOException can arise;
            // neither is caught in this method.
            String videoPath = contentProvider.getPlayableContent(videoFilePath);
            // The resolved path is logged only in debug builds.
            if (getResources().getBoolean(R.bool.is_debug_enabled))
                Log.d("SAN after Decryption", videoPath);
            Intent intent = new Intent(getActivity(), VideoViewActivity.class);
            intent.putExtra("isLocked", true);
            intent.putExtra("path", videoPath);
            intent.putExtra("shouldAutoStart", true);
            intent.putExtra("backEnabled", true);
            intent.putExtra("isOnline", true);
            intent.putExtra("isrevisionvisible", false);
            intent.putExtra("authtoken", "");
            intent.putExtra("isEncrypted", false);
            intent.putExtra("productContentCode", vo.getProductConentCode());
            intent.putExtra("videospeed", "1");
            intent.putParcelableArrayListExtra("vnotedata", mVNoteList);
            intent.putExtra("isfullscreen", true);
            intent.putExtra("isvideoresize", false);
            intent.putExtra("isvnotevisible", true);
            intent.putExtra("resumeWindow", vo.getVideoPlayedResumeWindow());
            intent.putExtra("resumePosition", vo.getVideoPlayedResumePosition());
            getActivity().startActivityForResult(intent, 1887);
        }
    }

    @Override
    public void onSavedLectureClick(Object object) {
        // The adapter must pass a SavedVideoVo, or the cast throws ClassCastException.
        SavedVideoVo vo = (SavedVideoVo) object;
        // For a locked chapter only a toast is shown and none of the fields below change.
        if (!vo.isChapterLocked()) {
            // All five fields are set before any playback path, because later callbacks read them
            // instead of vo.
            mVNoteList = vo.getVNotesList();
            mProductContentCode = vo.getProductConentCode();
            mModuleCode = vo.getModuleCode();
            mResumeWindow = vo.getVideoPlayedResumeWindow();
            mResumePosition = vo.getVideoPlayedResumePosition();

            try {
                // Online products always go to playOnlineVideo, except that when the validity
                // filter (default "D") equals "v" ignoring case, a stored view count of at least 1
                // is also required.
                if (Utility.isProductOnline(getActivity())) {
                    if (MTPreferenceUtils.getString("validityfilter", "D", getActivity())
                            .equalsIgnoreCase("v")) {
                        // The key combines user and product codes; for example, user "U1" and
                        // product "P1" read "U1_P1_key_user_video_view_count". A missing key reads
                        // as 0 and blocks playback with the expiry toast.
                        int videoViewCount = MTPreferenceUtils.getInt(String.format("%1$s_%2$s_key_user_video_view_count", Utility.getUserCode(getActivity()), Utility.getProductCode(getActivity())), 0, getActivity());
                        if (videoViewCount < 1) {
                            Utility.showToast(getActivity(),
                                    getResources().getString(R.string.free_video_expired_popup_message),
                                    Toast.LENGTH_SHORT, Gravity.CENTER);
                        } else {
                            playOnlineVideo(vo);
                        }
                    } else {
                        playOnlineVideo(vo);
                    }
                } else {
                    // For products that are not online, a file at download location / product code
                    // / content file URL decides between the protected local path and the online
                    // path.
                    String downloadPath = MTPreferenceUtils.getString("pref_key_sdcard_location", "", getActivity());
                    File f = new File(downloadPath + File.separator + Utility.getProductCode(getActivity()) + File.separator + vo.getProductContentFileUrl());
                    if (getResources().getBoolean(R.bool.is_debug_enabled))
                        Log.d("SAN Before Decryption", f.getAbsolutePath());
                    if (f.exists()) {
                        // When IsAvChanged is true the existing local file is bypassed and the
                        // online path is used instead.
                        if (!vo.IsAvChanged())
                            playOfflineVideo(vo);
                        else
                            playOnlineVideo(vo);
                    } else
                        playOnlineVideo(vo);
                }
            } catch (LicenseExpiredException e) {
                // An expired license gets the content-expired message. A security failure from
                // playOfflineVideo gets the migration message.
                e.printStackTrace();
                Utility.showToast(getActivity(), getResources().getString(R.string.al_content_expired),
                        Toast.LENGTH_SHORT, Gravity.CENTER);
            } catch (com.soldevia.security.exceptions.SecurityException e) {
                e.printStackTrace();
                Utility.showToast(getActivity(), getResources().getString(R.string.al_content_migration_not_done),
                        Toast.LENGTH_SHORT, Gravity.CENTER);
            } catch (Exception e) {
                // Any other failure is silent apart from a debug-only stack trace.
                if (getResources().getBoolean(R.bool.is_debug_enabled))
                    e.printStackTrace();
            }
        } else
            Utility.showToast(getActivity(), getResources().getString(R.string.revision_list_chapter_locked)
                    , Toast.LENGTH_SHORT, Gravity.CENTER);
    }


    @Override
    public void onMenuClick(Object view, Object object) {
        // The adapter passes the menu view, which must be a TextView; the popup drops down below
        // it with no offset.
        TextView textView = (TextView) view;
        SavedVideoVo vo = (SavedVideoVo) object;
        PopupWindow popupWindow = popupDisplay(vo);
        popupWindow.showAsDropDown(textView, 0, 0);
    }

    @Override
    public void onLoadThumbnail(ImageView imageView, final String strUrl) {
        // A null or empty URL sets the bundled default thumbnail as background. Otherwise Glide
        // loads the URL with disk caching turned off and a crossfade.
        if (!TextUtils.isEmpty(strUrl)) {
            Glide.with(getActivity())
                    .load(strUrl)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        } else {
            imageView.setBackground(getResources().getDrawable(R.drawable.video_thumbnail));
        }
    }

    /**
     * Builds the options popup with a single remove action. On confirmation, the server is asked
     * to set download status 3 for the content. If its JSON reply has isSuccess true, the local
     * status becomes 0, the content folder is deleted, the matching module's download state resets
     * to 0, and the list reloads.
     */
    public PopupWindow popupDisplay(final SavedVideoVo vo) {
        final PopupWindow popupWindow = new PopupWindow(getActivity());

        // inflate the popup layout
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.revision_list_options_popup, null);
        // Measured with unspecified specs so the content has a size before the popup is shown with
        // wrap-content dimensions.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        final TextView txtRemoveList = (TextView) view.findViewById(R.id.remove_text);
        Utility.setSelector(getActivity(), txtRemoveList, 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.transparent_bg);
        // Being focusable with a background drawable lets a back press or an outside touch dismiss
        // the popup.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
        popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_shadow));
        popupWindow.setContentView(view);

        txtRemoveList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.showYesNoAlert(txtRemoveList, getActivity(), "Remove", getResources().getString(R.string.savedvideo_remove_alert_message), new OnAlertYesNoListner() {
                    @Override
                    public void onPositiveButtonClick(Object o) {
                        // The server is told first, so removal needs a network; offline, only a
                        // toast is shown and nothing is deleted.
                        if (Utility.isNetworkConnectionAvailable(getActivity())) {
                            String userCode = Utility.getUserCode(getActivity());
                            ServiceContoller.getInstance(getActivity()).getServiceAdapter()
                                    .assignVideoDownloadStatus(userCode,
                                            vo.getProductConentCode(), 3,
                                            MTConstants.SERVICETYPES.USER_VIDEO_DOWNLOAD_STATUS,
                                            new IServiceResponseListener() {
                                                @Override
                                                public void requestCompleted(IServiceResponse iServiceResponse) {
                                                    // An empty reply shows the default failure message.
                                                    // A reply without isSuccess makes getBoolean throw
                                                    // JSONException, which also shows that message. The
                                                    // message field is optional.
                                                    String strResponseString = iServiceResponse.getMessage();
                                                    if (!TextUtils.isEmpty(strResponseString)) {
                                                        try {
                                                            JSONObject jObj = new JSONObject(strResponseString);
                                                            boolean isSuccess = jObj.getBoolean("isSuccess");
                                                            String strMessage = jObj.has("message") ?
                                                                    jObj.getString("message") :
                                                                    getResources().getString(R.string.message_unable_to_delete_video);
                                                            if (isSuccess) {
                                                                new AsyncTask<Void, Void, Boolean>() {

                                                                    @Override
                                                                    protected void onPreExecute() {
                                                                    }

                                                                    @Override
                                                                    protected Boolean doInBackground(Void... params) {
                                                                        String courseName = Utility.getProductDatabaseName(getActivity());
                                                                        // The local status is set to 0 before the files are
                                                                        // deleted, so the database no longer marks the video
                                                                        // as downloaded even if the deletion fails.
                                                                        DatabaseController.getInstance(getActivity()).getCourseDBManager(courseName, false)
                                                                                .updateVideoDownloadStatus(vo.getProductConentCode(), 0);

                                                                        //Delete video folder from sdcard
                                                                        File f = new File(getActivity().getExternalFilesDir(null) + File.separator + Utility.getProductCode(getActivity()) +
                                                                                File.separator + MTPreferenceUtils.getString("pref_key_course_structure_subject_code", "", getActivity()) + File.separator +
                                                                                vo.getProductConentCode());
                                                                        // Removes the whole content-code folder, the same
                                                                        // directory that holds the manifest used by
                                                                        // playOnlineVideo.
                                                                        Utility.deleteDir(f);
                                                                        // Uses the same chapter, topic and subtopic search
                                                                        // as refresh, but matches vo's module code and
                                                                        // resets the download state of only the first match.
                                                                        loop:
                                                                        for (int ci = 0; ci < UserController.getInstance(getActivity()).getChapterList().size(); ci++) {
                                                                            ChapterVo chapterVo = (ChapterVo) UserController.getInstance(getActivity()).getChapterList().get(ci);
                                                                            if (chapterVo.getTopicVo() != null && chapterVo.getTopicVo().size() > 0) {
                                                                                for (TopicVo topicVo : chapterVo.getTopicVo()) {
                                                                                    ArrayList<SubTopicVo> subTopicVoList = topicVo.getSubTopicVo();
                                                                                    if (subTopicVoList != null && subTopicVoList.size() > 0) {
                                                                                        for (SubTopicVo subTopicVo : topicVo.getSubTopicVo()) {
                                                                                            ArrayList<ModuleVo> moduleVoList = subTopicVo.getModuleVo();
                                                                                            if (moduleVoList != null && moduleVoList.size() > 0) {
                                                                                                for (ModuleVo moduleVo : moduleVoList) {
                                                                                                    if (moduleVo.getModuleCode().equalsIgnoreCase(vo.getModuleCode())) {
                                                                                                        moduleVo.setVideoDownloadState(0);
                                                                                                        break loop;
                                                                                                    }
                                                                                                }
                                                                                            }

                                                                                        }
                                                                                    } else {
                                                                                        ArrayList<ModuleVo> moduleVoList = topicVo.getModuleVo();
                                                                                        if (moduleVoList != null && moduleVoList.size() > 0) {
                                                                                            for (ModuleVo moduleVo : moduleVoList) {
                                                                                                if (moduleVo.getModuleCode().equalsIgnoreCase(vo.getModuleCode())) {
                                                                                                    moduleVo.setVideoDownloadState(0);
                                                                                                    break loop;
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }

                                                                                }
                                                                            } else {
                                                                                ArrayList<ModuleVo> moduleVoList = chapterVo.getModuleVo();
                                                                                if (moduleVoList != null && moduleVoList.size() > 0) {
                                                                                    for (ModuleVo moduleVo : moduleVoList) {
                                                                                        if (moduleVo.getModuleCode().equalsIgnoreCase(vo.getModuleCode())) {
                                                                                            moduleVo.setVideoDownloadState(0);
                                                                                            break loop;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }

                                                                        return true;
                                                                    }

                                                                    @Override
                                                                    protected void onPostExecute(Boolean isSuccess) {
                                                                        // Starts another background reload so the removed
                                                                        // video drops out of the grid and storage figures
                                                                        // update.
                                                                        refresh(false, 0);
                                                                        if (mSavedVideoList == null || mSavedVideoList.size() == 0) {
                                                                            mNoSavedVideoContainer.setVisibility(View.VISIBLE);
                                                                            mGridView.setVisibility(View.GONE);
                                                                        } else {
                                                                            mNoSavedVideoContainer.setVisibility(View.GONE);
                                                                            mGridView.setVisibility(View.VISIBLE);
                                                                        }
                                                                        // The popup closes only after the local cleanup has
                                                                        // run.
                                                                        popupWindow.dismiss();
                                                                    }
                                                                }.execute();
                                                            } else {
                                                                Utility.showToast(getActivity(), strMessage, Toast.LENGTH_SHORT, Gravity.CENTER);
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                            Utility.showToast(getActivity(), getResources().getString(R.string.message_unable_to_delete_video), Toast.LENGTH_SHORT, Gravity.CENTER);
                                                        }
                                                    } else {
                                                        Utility.showToast(getActivity(), getResources().getString(R.string.message_unable_to_delete_video), Toast.LENGTH_SHORT, Gravity.CENTER);
                                                    }
                                                }

                                                // A failed removal request shows nothing and leaves
                                                // the popup open.
                                                @Override
                                                public void requestErrorOccured(IServiceResponse iServiceResponse) {
                                                }
                                            });
                        } else {
                            Utility.showToast(getActivity(), getResources().getString(R.string.message_unable_to_delete_video_internet_not_avl),
                                    Toast.LENGTH_SHORT, Gravity.CENTER);
                        }
                    }

                    @Override
                    public void onNegativeButtonClick(Object o) {
                        popupWindow.dismiss();
                    }
                });
            }
        });
        return popupWindow;
    }

    @Override
    public void requestCompleted(IServiceResponse iServiceResponse) {
        // Only USER_ACCESS_CONTENT_URL_EXTERNAL is handled; responses with any other tag fall
        // through the switch with no action.
        MTConstants.SERVICETYPES requestedService = iServiceResponse.getRequestTagName();
        switch (requestedService) {
            case USER_ACCESS_CONTENT_URL_EXTERNAL:
                try {
                    ResAccessContentUrl resAccessContentUrl = (ResAccessContentUrl) iServiceResponse;
                    // The response message carries the stream URL handed to the player as its
                    // path.
                    String strUrl = resAccessContentUrl.getMessage();
                    boolean hasToken = resAccessContentUrl.HasToken();
                    String strBaseUrl = MTPreferenceUtils.getString("pref_api_root_url",
                            getActivity().getResources().getString(com.quanenia.mtservicelib.R.string.service_url_root), getActivity());
                    // The video-key URL joins the API root (a stored preference overrides the
                    // bundled resource) with the key path formatted using mProductContentCode. It
                    // is sent as the auth token only when the response says a token is needed, and
                    // the video is then marked encrypted.
                    String strToken = String.format(getActivity().getResources().getString(R.string.service_url_get_video_key),
                            mProductContentCode);

                    final String token = strBaseUrl + strToken;
                    Intent intent = new Intent(getActivity(), VideoViewActivity.class);
                    intent.putExtra("isLocked", true);
                    intent.putExtra("path", strUrl);
                    intent.putExtra("shouldAutoStart", true);
                    intent.putExtra("backEnabled", true);
                    intent.putExtra("isOnline", true);
                    intent.putExtra("isrevisionvisible", false);
                    intent.putExtra("productContentCode", mProductContentCode);
                    if (hasToken) {
                        intent.putExtra("authtoken", token);
                        intent.putExtra("isEncrypted", true);
                    } else {
                        intent.putExtra("authtoken", "");
                        intent.putExtra("isEncrypted", false);
                    }
                    intent.putExtra("videospeed", "1");
                    intent.putParcelableArrayListExtra("vnotedata", mVNoteList);
                    intent.putExtra("isfullscreen", true);
                    intent.putExtra("isvideoresize", false);
                    intent.putExtra("isvnotevisible", true);
                    // The resume point comes from the fields saved at tap time, since the service
                    // response does not carry it.
                    intent.putExtra("resumeWindow", mResumeWindow);
                    intent.putExtra("resumePosition", mResumePosition);
                    getActivity().startActivityForResult(intent, 1887);
                } catch (Exception e) {
                    e.printStackTrace();
                    Utility.showToast(getActivity(), getResources().getString(R.string.al_no_video_avl),
                            Toast.LENGTH_SHORT, Gravity.CENTER);
                }
                break;
        }
    }

    @Override
    public void requestErrorOccured(IServiceResponse iServiceResponse) {
        // The server's message is shown when it is non-null and non-empty; otherwise the generic
        // error text is shown.
        if (iServiceResponse != null && iServiceResponse.getMessage() != null && !iServiceResponse.getMessage().equals("")) {
            Utility.showToast(getActivity(), iServiceResponse.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
        } else
            Utility.showToast(getActivity(), getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    @Override
    public void playVideoFile(String strPhysicalPath) {
        Intent intent = new Intent(getActivity(), VideoViewActivity.class);
        intent.putExtra("isLocked", true);
        intent.putExtra("path", strPhysicalPath);
        intent.putExtra("shouldAutoStart", true);
        intent.putExtra("backEnabled", true);
        intent.putExtra("isOnline", true);
        intent.putExtra("isrevisionvisible", false);
        intent.putExtra("authtoken", "");
        intent.putExtra("isEncrypted", false);
        intent.putExtra("productContentCode", mProductContentCode);
        intent.putExtra("videospeed", "1");
        intent.putExtra("isfullscreen", true);
        intent.putExtra("isvideoresize", false);
        intent.putParcelableArrayListExtra("vnotedata", mVNoteList);
        intent.putExtra("isvnotevisible", true);
        intent.putExtra("resumeWindow", mResumeWindow);
        intent.putExtra("resumePosition", mResumePosition);
        getActivity().startActivityForResult(intent, 1887);
    }

    @Override
    public void onError(String s) {
        // The SDK's error text is shown unchanged as a short centered toast.
        Utility.showToast(getActivity(), s, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    @Override
    public void onSuccess(String s) {

    }
}
