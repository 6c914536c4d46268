/*
 * Shows the user's saved revision videos in a draggable grid, lets the user reorder or remove
 * them, and starts playback of a chosen item. refresh loads the list from the course database on a
 * background thread and rebuilds the adapter on the UI thread; when called after a video finishes,
 * it first records the viewing. A click stores the item's codes and resume point in fields, then
 * takes one of three routes: a downloaded HLS copy, a local file opened through VideoSDK or a
 * content provider, or a streaming URL requested from the service, whose reply arrives in
 * requestCompleted. Each launch starts VideoViewActivity through the host activity with request
 * code 1887 and a shared set of extras.
 */
package com.quanenia.draberen.learning.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.quanenia.mtservicelib.valueobjects.RevisionVo;
import com.quanenia.mtservicelib.valueobjects.SubTopicVo;
import com.quanenia.mtservicelib.valueobjects.TopicVo;
import com.quanenia.mtservicelib.valueobjects.UserActivityContentDetailVo;
import com.quanenia.draberen.R;
import com.quanenia.draberen.intentservices.MTDataDownlaodService;
import com.quanenia.draberen.interfaces.IRevisionClickListener;
import com.quanenia.draberen.learning.adapters.RevisionAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import lorritra.dynamicGrid.DynamicGridView;
import lorritra.listners.OnAlertYesNoListner;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;
import lorritra.valueobjects.VNotesVo;
import lorritra.videoview.VideoViewActivity;

/**
 * Serves as the adapter's click and thumbnail callback, as the listener for the access-URL service
 * request, and as the player listener handed to VideoSDK.attach, so the results of all three come
 * back into this class.
 */
public class RevisionListFragment extends Fragment implements IRevisionClickListener, IServiceResponseListener, PlayerAsyncListener {

    /**
     * Drag callbacks from this grid swap entries in mRevisionList, and refresh resets its column
     * count every time it runs.
     */
    private DynamicGridView mGridView;
    LinearLayout mNoRevisionContainer;
    LinearLayout mButtonContainer;
    LinearLayout mBottomContainer;
    /**
     * Replaced as a whole by each refresh's background step, then read on the UI thread by
     * onPostExecute and by the drag, reorder and remove handlers; onPostExecute treats null the
     * same as an empty list.
     */
    ArrayList<RevisionVo> mRevisionList;
    RevisionAdapter mAdapter;
    /**
     * Passed to each new RevisionAdapter; it starts true and is set to false only by the refresh
     * that opens rearrange mode.
     */
    boolean mIsPlayMode = true;
    TextView mTvNoRevisionIcon, mTvBottomIcon, mTvBottomText, mTvRevisionHint;
    /**
     * Holds the video notes of the last clicked item; every player launch sends them as the
     * "vnotedata" extra.
     */
    ArrayList<VNotesVo> mVNoteList;
    /**
     * Set by onRevisionClick and read later by the service reply, the player callback and the
     * completion record, so they always describe the most recently clicked item.
     */
    private String mProductContentCode, mModuleCode;
    /**
     * Assigned only on the local-file route that has no license file, and a new instance is made
     * on each such play.
     */
    private ContentProviderImpl contentProvider;
    /**
     * Resume point of the clicked item, copied here because requestCompleted and playVideoFile run
     * after the click and no longer hold the RevisionVo.
     */
    private int mResumeWindow;
    private long mResumePosition;

    public RevisionListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflation and view binding happen here; the data load waits for onActivityCreated.
        View view = inflater.inflate(R.layout.fragment_revision_list, container, false);
        // Must run before setListener, because the listeners are attached to the views this step
        // looks up.
        Initialization(view);
        setListener();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load uses the default play mode, so the grid opens with playback enabled
        // rather than in rearrange mode.
        if (getActivity() != null && isAdded()) {
            refresh(mIsPlayMode, false, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("SAN", "RevisionListFragment");
    }

    /**
     * Reloads the list and rebuilds the grid. isPlayMode is stored before the task starts so the
     * adapter made in onPostExecute uses it. totalDuration is in milliseconds and is read only
     * when fromVideoCompletion is true; other callers pass 0.
     */
    public void refresh(final boolean isPlayMode, final boolean fromVideoCompletion, final long totalDuration) {
        mIsPlayMode = isPlayMode;
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Boolean doInBackground(Void... params) {

                // Stays 0 unless a completion is recorded, which keeps the module search below
                // from running on ordinary refreshes.
                int moduleCounter = 0;
                // Database writes run on the background thread, ahead of the list query, so the
                // reloaded list already reflects this viewing.
                if (fromVideoCompletion)
                    moduleCounter = setVideoCompleteData(totalDuration);

                String CourseName = Utility.getProductDatabaseName(getActivity());
                // The subject code from preferences limits the list to the current subject; if it
                // is missing, an empty string is passed.
                String revisionSubjectCode = MTPreferenceUtils.getString("pref_key_course_structure_subject_code", "", getActivity());
                mRevisionList = DatabaseController.getInstance(getActivity()).getCourseDBManager(CourseName, false)
                        .getRevisionList(Utility.getUserCode(getActivity()), revisionSubjectCode);

                // setVideoCompleteData returns the stored access count plus one, so 1 means the
                // stored count was 0, and only that first completion marks the module as done.
                if (moduleCounter == 1) {
                    if (!TextUtils.isEmpty(mModuleCode)) {
                        // Walks the chapter list cached in UserController, in order chapter,
                        // topic, subtopic, module. Where a topic has no subtopics its own modules
                        // are checked, and where a chapter has no topics its own modules are
                        // checked. The labelled break stops at the first match, so at most one
                        // module is marked.
                        outer:
                        for (int i = 0; i < UserController.getInstance(getActivity()).getChapterList().size(); i++) {
                            ChapterVo chapterObj = UserController.getInstance(getActivity()).getChapterList().get(i);
                            if (chapterObj.getTopicVo() != null && chapterObj.getTopicVo().size() > 0) {
                                for (TopicVo topicObj : chapterObj.getTopicVo()) {
                                    if (topicObj.getSubTopicVo() != null && topicObj.getSubTopicVo().size() > 0) {
                                        for (SubTopicVo subTopicObj : topicObj.getSubTopicVo()) {
                                            if (subTopicObj.getModuleVo() != null && subTopicObj.getModuleVo().size() > 0) {
                                                for (ModuleVo moduleObj : subTopicObj.getModuleVo()) {
                                                    // Codes are compared without regard to case; a match
                                                    // changes only the in-memory ModuleVo and does not
                                                    // write to the database.
                                                    if (moduleObj.getModuleCode().equalsIgnoreCase(mModuleCode)) {
                                                        moduleObj.setIsCompleted(true);
                                                        break outer;
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Modules held directly on a topic are searched only when
                                        // that topic has no subtopics.
                                        if (topicObj.getModuleVo() != null && topicObj.getModuleVo().size() > 0) {
                                            for (ModuleVo moduleObj : topicObj.getModuleVo()) {
                                                if (moduleObj.getModuleCode().equalsIgnoreCase(mModuleCode)) {
                                                    moduleObj.setIsCompleted(true);
                                                    break outer;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Modules held directly on a chapter are searched only when that
                                // chapter has no topics.
                                if (chapterObj.getModuleVo() != null && chapterObj.getModuleVo().size() > 0) {
                                    for (ModuleVo moduleObj : chapterObj.getModuleVo()) {
                                        if (moduleObj.getModuleCode().equalsIgnoreCase(mModuleCode)) {
                                            moduleObj.setIsCompleted(true);
                                            break outer;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // The fragment may have been detached while the query ran; without this check,
                // getResources and the view updates would run against a fragment with no activity.
                if (getActivity() != null && isAdded()) {
                    // The encryption service URL comes from preferences, and the resource string
                    // is the fallback; it is applied to the VideoSDK instance before any playback
                    // can start.
                    String getVideoUrl = MTPreferenceUtils.getString("pref_video_enc_url", getResources().getString(R.string.service_url_video_encryption), getActivity());
                    VideoSDK.getInstance(getActivity(), "", "", "", "").SetBaseUrl(getVideoUrl);
                    // Phones and portrait-locked screens get one column and everything else gets
                    // two; the same count is also passed to the adapter.
                    if (Utility.IsScreenTypeMobile(getActivity()) || Utility.checkIfPortraitLocked(getActivity())) {
                        mGridView.setNumColumns(1);
                        mAdapter = new RevisionAdapter(getActivity(), mRevisionList, 1, RevisionListFragment.this, mIsPlayMode);
                    } else {
                        mGridView.setNumColumns(2);
                        mAdapter = new RevisionAdapter(getActivity(), mRevisionList, 2, RevisionListFragment.this, mIsPlayMode);
                    }

                    // A new adapter is set on every refresh, so a swap done by an earlier drag
                    // survives only if it was saved through the Done button.
                    mGridView.setAdapter(mAdapter);
                    // A non-empty list shows the grid and the bottom bar; null or empty shows the
                    // no-revision panel instead.
                    if (mRevisionList != null && mRevisionList.size() != 0) {
                        mNoRevisionContainer.setVisibility(View.GONE);
                        mBottomContainer.setVisibility(View.VISIBLE);
                        mGridView.setVisibility(View.VISIBLE);
                        // Resets the bottom button to its rearrange state, passing the size so
                        // that a one-item list gets a disabled button.
                        setButtonShuffle(getResources().getString(R.string.rearrange), mRevisionList.size());
                    } else {
                        mNoRevisionContainer.setVisibility(View.VISIBLE);
                        mBottomContainer.setVisibility(View.GONE);
                        mGridView.setVisibility(View.GONE);
                    }
                }
            }
        }.execute();

    }

    /**
     * Records one completed viewing of mProductContentCode and returns the stored access count
     * plus one. Example: a 61,500 ms video becomes 61.5 seconds and rounds to 62, stored as "62".
     * The record gets a minute-resolution timestamp, the batch and center codes, and the product
     * code, and if the device is online with a user code it is uploaded.
     */
    private int setVideoCompleteData(long totalDuration) {
        // Rounds to the nearest whole second; a value with a fraction of exactly .5 rounds up.
        int totalSeconds = Math.round(totalDuration / 1000.0f);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        String CourseName = Utility.getProductDatabaseName(getActivity());
        UserActivityContentDetailVo userActivityContentDetailVo = new UserActivityContentDetailVo();
        userActivityContentDetailVo.setUserCode(Utility.getUserCode(getActivity()));
        // The ID is generated from the user code and a fixed tag, so the user code must be set on
        // the record before this call.
        userActivityContentDetailVo.setUserActivityID(Utility.getUniqueID(userActivityContentDetailVo.getUserCode(), "ACT-CONTENT-I-ID"));
        userActivityContentDetailVo.setAccessDate(sdf.format(new Date()));

        String centerCode = "0";
        String bathchCode = "0";
        try {
            // Both codes default to "0". A non-empty registration batch code replaces the product
            // batch code.
            bathchCode = MTPreferenceUtils.getString("pref_uservo_productvo_batchcode", "0", getActivity());
            centerCode = MTPreferenceUtils.getString("pref_uservo_productvo_centercode", "0", getActivity());
            String regisCode = MTPreferenceUtils.getString("pref_user_batch_code", "", getActivity());
            if (!TextUtils.isEmpty(regisCode))
                bathchCode = regisCode;
        } catch (Exception ex) {
            if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                ex.printStackTrace();
            }
        }


        userActivityContentDetailVo.setCenterCode(centerCode);
        userActivityContentDetailVo.setBatchCode(bathchCode);
        userActivityContentDetailVo.setAccessDuration(String.valueOf(totalSeconds));
        userActivityContentDetailVo.setProductContentCode(mProductContentCode);
        userActivityContentDetailVo.setProductCode(Utility.getProductCode(getActivity()));


        // Inserts the individual activity row first; the count query and the summary update that
        // follow are keyed on the same content, user, batch and center.
        DatabaseController.getInstance(getActivity()).getCourseDBManager(CourseName, false).
                insertStudentContentActivityIndividualDetails(userActivityContentDetailVo, 0);

        // The count is read per content code, user, batch and center, so the same video watched
        // under another batch has its own count.
        int accessCount = DatabaseController.getInstance(getActivity()).getCourseDBManager(CourseName, false).
                getStudentActivityAccessCount(mProductContentCode, Utility.getUserCode(getActivity()), userActivityContentDetailVo.getBatchCode(), userActivityContentDetailVo.getCenterCode());

        // The summary row is written with the count plus one, the same value this method returns.
        DatabaseController.getInstance(getActivity()).getCourseDBManager(CourseName, false).
                manipulateStudentContentActivitySummaryDetails(userActivityContentDetailVo, String.valueOf(accessCount + 1), "");

        // The upload runs only when a network is available and the user code is non-empty;
        // otherwise the rows stay in the local database.
        if (Utility.isNetworkConnectionAvailable(getActivity()) && !Utility.getUserCode(getActivity()).isEmpty()) {
            MTDataDownlaodService.startActionStudentActivityUpload(getActivity(), mProductContentCode, Utility.getProductCode(getActivity()), Utility.getUserCode(getActivity()));
        }

        // refresh compares this value with 1 to decide whether to mark the module as completed.
        return accessCount + 1;
    }

    //region SDK Methods
    @Override
    public void onSuccess(String message) {

    }

    /**
     * Shows a player error from VideoSDK as a short centred toast.
     */
    @Override
    public void onError(String message) {
        Utility.showToast(getActivity(), message, Toast.LENGTH_SHORT, Gravity.CENTER);
    }
    //endregion

    //region Private Methods
    private void Initialization(View view) {
        // Every view the other methods use is looked up here, so this must run before setListener
        // or refresh touch any field.
        mGridView = (DynamicGridView) view.findViewById(R.id.dynamic_grid_revision);
        mNoRevisionContainer = (LinearLayout) view.findViewById(R.id.no_revision_container);
        mBottomContainer = (LinearLayout) view.findViewById(R.id.revision_bottom_container);
        mButtonContainer = (LinearLayout) view.findViewById(R.id.rearrange_done_container);
        mTvBottomIcon = (TextView) view.findViewById(R.id.txt_bottom_icon);
        mTvBottomText = (TextView) view.findViewById(R.id.txt_bottom_text);
        mTvNoRevisionIcon = (TextView) view.findViewById(R.id.txt_revision_icon);
        mTvRevisionHint = (TextView) view.findViewById(R.id.txt_rearrange_hint);
        Utility.applyRoboTypface(getActivity(), mTvNoRevisionIcon, "ż", getResources().getColor(R.color.revision_list_text), 0, -1.0f);
        // Turns off the wobble animation, so edit mode shows no shaking on the tiles.
        mGridView.setWobbleInEditMode(false);
    }

    private void setListener() {
        // Reordering works through the grid's drag callbacks and not through the adapter.
        mGridView.setOnDragListener(new DynamicGridView.OnDragListener() {
            @Override
            public void onDragStarted(int position) {
            }

            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {
                // Keeps the backing list in the same order as the grid. Example: [A,B,C] with a
                // move from 0 to 1 becomes [B,A,C]. The new order is not saved until Done is
                // pressed.
                Collections.swap(mRevisionList, oldPosition, newPosition);
                mAdapter.notifyDataSetChanged();
                // The first position change turns the hidden button back on as Done, which makes
                // it visible again.
                setButtonShuffle(getResources().getString(R.string.done), mRevisionList.size());
            }
        });

        // A single button acts as a two-state toggle, and its current label decides which action a
        // tap performs.
        mButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is the only record of which mode the screen is in, so the
                // comparison depends on the resource string matching exactly.
                if (mTvBottomText.getText().toString().equals(getResources().getString(R.string.done))) {
                    setButtonShuffle(getResources().getString(R.string.rearrange), mRevisionList.size());
                    String CourseName = Utility.getProductDatabaseName(getActivity());
                    for (int i = 0; i < mRevisionList.size(); i++) {

                        // Sequences are 1-based and follow the current list order; each row is
                        // saved by its content code, one database call per item.
                        mRevisionList.get(i).setSequence(i + 1);
                        DatabaseController.getInstance(getActivity()).getCourseDBManager(CourseName, false)
                                .setRevisionSequence(mRevisionList.get(i).getSequence(), mRevisionList.get(i).getProductConentCode());
                    }
                    // Reloads in play mode, so the saved order is read back from the database and
                    // playback clicks work again.
                    refresh(true, false, 0);
                    Utility.showToast(getActivity(), getResources().getString(R.string.msg_rearrange_success), Toast.LENGTH_SHORT, Gravity.CENTER);
                } else {
                    // Rebuilds the adapter in non-play mode before edit mode starts, then hides
                    // the button until a drag shows it again as Done.
                    refresh(false, false, 0);
                    mTvRevisionHint.setVisibility(View.VISIBLE);
                    mButtonContainer.setVisibility(View.GONE);
                    // Starts edit mode with position 0 as the starting item.
                    mGridView.startEditMode(0);
                }
            }
        });
    }
    //endregion

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    //region Interface Methods
    @Override
    public void onRevisionClick(Object revisionVo) {
        // The adapter passes an Object, so anything other than a RevisionVo throws
        // ClassCastException here.
        RevisionVo revisVoObj = (RevisionVo) revisionVo;
        // A locked chapter only shows a toast, and no stored fields change.
        if (!revisVoObj.isChapterLocked()) {
            // These fields are stored before playback is chosen, because the service reply, the
            // player callback and a later completion record all read them.
            mVNoteList = revisVoObj.getVNotesList();
            mProductContentCode = revisVoObj.getProductConentCode();
            mModuleCode = revisVoObj.getModuleCode();
            mResumeWindow = revisVoObj.getVideoPlayedResumeWindow();
            mResumePosition = revisVoObj.getVideoPlayedResumePosition();
            try {
                // Online products stream unless a downloaded copy exists; offline products first
                // try the file on the storage card.
                if (Utility.isProductOnline(getActivity())) {
                    // The view-count check applies only when the validity filter is "v", compared
                    // without regard to case; the default "D" skips the check.
                    if (MTPreferenceUtils.getString("validityfilter", "D", getActivity()).equalsIgnoreCase("v")) {
                        // The key is scoped by user and product. Example: user "U1" with product
                        // "P1" gives "U1_P1_key_user_video_view_count".
                        String key = String.format("%1$s_%2$s_key_user_video_view_count", Utility.getUserCode(getActivity()), Utility.getProductCode(getActivity()));
                        int viewCount = MTPreferenceUtils.getInt(key, 0, getActivity());
                        // A count below 1, which includes a missing key with its default of 0,
                        // blocks playback with a toast.
                        if (viewCount < 1) {
                            Utility.showToast(getActivity(), getResources().getString(R.string.free_video_expired_popup_message), Toast.LENGTH_SHORT, Gravity.CENTER);
                        } else
                            playOnlineVideo(revisVoObj);
                    } else
                        playOnlineVideo(revisVoObj);
                } else {
                    String root = MTPreferenceUtils.getString("pref_key_sdcard_location", "", getActivity());
                    // The file path is the storage-card root preference, then the product code,
                    // then the item's relative file URL.
                    File videoFile = new File(root + File.separator + Utility.getProductCode(getActivity()) + File.separator + revisVoObj.getProductContentFileUrl());
                    if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                        Log.d("SAN Before Decryption", videoFile.getAbsolutePath());
                    }
                    // Files changed on the server are streamed instead of played from the card
                    if (videoFile.exists() && !revisVoObj.IsAvChanged()) {
                        playOfflineVideo(revisVoObj);
                    } else {
                        playOnlineVideo(revisVoObj);
                    }
                }
            } catch (LicenseExpiredException e) {
                e.printStackTrace();
                Utility.showToast(getActivity(), getResources().getString(R.string.al_content_expired), Toast.LENGTH_SHORT, Gravity.CENTER);
            } catch (com.soldevia.security.exceptions.SecurityException e) {
                e.printStackTrace();
                Utility.showToast(getActivity(), getResources().getString(R.string.al_content_migration_not_done), Toast.LENGTH_SHORT, Gravity.CENTER);
            } catch (Exception ex) {
                if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                    ex.printStackTrace();
                }
            }
        } else {
            Utility.showToast(getActivity(), getResources().getString(R.string.revision_list_chapter_locked), Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }

    private void playOnlineVideo(RevisionVo revisVoObj) {
        // Looks for a downloaded HLS manifest under the app's external files directory, arranged
        // by product code, then subject code, then content code.
        String offlineHlsPath = getActivity().getExternalFilesDir(null) + File.separator + Utility.getProductCode(getActivity())
                + File.separator + MTPreferenceUtils.getString("pref_key_course_structure_subject_code", "", getActivity()) + File.separator + revisVoObj.getProductConentCode() + File.separator + "manifest(format=m3u8-aapl)";
        File offlineHlsFile = new File(offlineHlsPath);
        // The downloaded copy is used only when the manifest exists and the item's download status
        // is 2; otherwise a streaming URL is requested.
        boolean isDownload = offlineHlsFile.exists() && revisVoObj.getVidDownloadStatus() == 2;
        if (isDownload) {
            // The limit comes from preferences, with a resource integer as the fallback. The play
            // counter is one value shared by all saved videos, not kept per video.
            int max_limit = MTPreferenceUtils.getInt("pref_config_saved_video_total_count", getResources().getInteger(R.integer.saved_video_view_played_count_without_login), getActivity());
            int playcount = MTPreferenceUtils.getInt("pref_config_saved_video_count", 0, getActivity());
            // Example: with a limit of 5 and a count of 4, playback is allowed and the count
            // becomes 5; the next attempt is refused.
            if (playcount >= max_limit)
                Utility.showToast(getActivity(), getResources().getString(R.string.saved_video_offline_view_limit_reached), Toast.LENGTH_SHORT, Gravity.CENTER);
            else {
                // The counter goes up before the player opens, so a launch that fails afterwards
                // still counts as a play.
                MTPreferenceUtils.putInt("pref_config_saved_video_count", MTPreferenceUtils.getInt("pref_config_saved_video_count", 0, getActivity()) + 1, getActivity());
                Intent intent = new Intent(getActivity(), VideoViewActivity.class);
                intent.putExtra("isLocked", true);
                intent.putExtra("path", offlineHlsPath);
                intent.putExtra("shouldAutoStart", true);
                intent.putExtra("backEnabled", true);
                intent.putExtra("isOnline", true);
                intent.putExtra("isrevisionvisible", false);
                intent.putExtra("authtoken", "");
                intent.putExtra("isEncrypted", false);
                intent.putExtra("productContentCode", revisVoObj.getProductConentCode());
                intent.putExtra("videospeed", "1");
                intent.putParcelableArrayListExtra("vnotedata", mVNoteList);
                intent.putExtra("isfullscreen", true);
                intent.putExtra("isvideoresize", false);
                intent.putExtra("isvnotevisible", true);
                intent.putExtra("resumeWindow", revisVoObj.getVideoPlayedResumeWindow());
                intent.putExtra("resumePosition", revisVoObj.getVideoPlayedResumePosition());
                // Starting this through the activity sends the result to the activity's
                // onActivityResult, not to this fragment.
                getActivity().startActivityForResult(intent, 1887);
            }
        } else {
            // The request runs asynchronously with this fragment as its listener; the URL arrives
            // in requestCompleted, or the error in requestErrorOccured.
            if (Utility.isNetworkConnectionAvailable(getActivity())) {
                ServiceContoller.getInstance(getActivity()).getServiceAdapter().getContentAccessUrl(
                        revisVoObj.getProductContentFileUrl(),
                        revisVoObj.getProductConentCode(),
                        MTConstants.SERVICETYPES.USER_ACCESS_CONTENT_URL_EXTERNAL,
                        RevisionListFragment.this);
            } else {
                Utility.showToast(getActivity(), getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        }
    }

    private void playOfflineVideo(RevisionVo revisVoObj) throws com.soldevia.security.exceptions.SecurityException {
        // Builds the content folder from root, product code and course name, and the video path
        // from root, product code and the item's file URL.
        String root = MTPreferenceUtils.getString("pref_key_sdcard_location", "", getActivity());

        String contentFolderPath = root + File.separator + Utility.getProductCode(getActivity()) + File.separator + Utility.getCourseName(getActivity());

        String videoPath = root + File.separator + Utility.getProductCode(getActivity()) + File.separator + revisVoObj.getProductContentFileUrl();

        // The license file is named after the course and ends in ".rp"; whether it exists decides
        // between VideoSDK and the content provider.
        File licenseFile = new File(contentFolderPath + File.separator + Utility.getCourseName(getActivity()) + ".rp");
        if (licenseFile.exists()) {
            try {
                // Registers this fragment as the player listener before PlayContent, so the SDK's
                // callbacks, such as onError, reach this instance.
                VideoSDK.attach(this);
                VideoSDK.getInstance(getActivity(), contentFolderPath, Utility.getProductCode(getActivity()), Utility.getUserProductCode(getActivity()), Utility.getAppPackageName(getActivity()))
                        .PlayContent(videoPath);
            } catch (Exception e) {
                e.printStackTrace();
                String exceptionMsg = e.getMessage() == null ? "Unknown error" : e.getMessage();
                Utility.showToast(getActivity(), exceptionMsg, Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        } else {
            // SecurityException from this branch is not caught here; it goes up to
            // onRevisionClick, which shows the migration toast.
            contentProvider = new ContentProviderImpl(getActivity());
            contentProvider.enableReadOnlySupport();
            contentProvider.setSharedFolderPath("/mnt/sdcard/shared");
            contentProvider.setSharedFolderConstant("/mnt/sdcard/shared");

            // Swaps the stored file path for the path the provider returns, and the player is then
            // launched with that path.
            videoPath = contentProvider.getPlayableContent(videoPath);

            if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                Log.d("SAN after Decryption", videoPath);
            }

            Intent intent = new Intent(getActivity(), VideoViewActivity.class);
            intent.putExtra("isLocked", true);
            intent.putExtra("path", videoPath);
            intent.putExtra("shouldAutoStart", true);
            intent.putExtra("backEnabled", true);
            intent.putExtra("isOnline", true);
            intent.putExtra("isrevisionvisible", false);
            intent.putExtra("authtoken", "");
            intent.putExtra("isEncrypted", false);
            intent.putExtra("productContentCode", revisVoObj.getProductConentCode());
            intent.putExtra("videospeed", "1");
            intent.putParcelableArrayListExtra("vnotedata", mVNoteList);
            intent.putExtra("isfullscreen", true);
            intent.putExtra("isvideoresize", false);
            intent.putExtra("isvnotevisible", true);
            intent.putExtra("resumeWindow", revisVoObj.getVideoPlayedResumeWindow());
            intent.putExtra("resumePosition", revisVoObj.getVideoPlayedResumePosition());
            getActivity().startActivityForResult(intent, 1887);
        }

    }

    @Override
    public void onMenuClick(Object view, Object ModelObj) {
        // The adapter must pass the tapped TextView and its RevisionVo; the popup is anchored
        // below that view.
        TextView txtRemoveList = (TextView) view;
        RevisionVo revisVo = (RevisionVo) ModelObj;
        PopupWindow popupWindow = popupDisplay(revisVo);
        popupWindow.showAsDropDown(txtRemoveList, 0, 0);
    }

    @Override
    public void onLoadThumbnail(ImageView mImgThumb, String url) {
        // A non-empty URL is loaded by Glide with disk caching turned off and a cross-fade; an
        // empty or null URL gets the bundled placeholder background.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getActivity()).load(url)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mImgThumb);
        } else {
            mImgThumb.setBackground(getResources().getDrawable(R.drawable.video_thumbnail));
        }
    }

    public PopupWindow popupDisplay(final RevisionVo vo) {

        // Builds a new popup on every menu tap. Its only option, remove, asks for confirmation
        // before deleting the item.
        final PopupWindow popupWindow = new PopupWindow(getActivity());

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.revision_list_options_popup, null);
        // Measures the layout with no size limits so the wrap-content popup has its natural size
        // before it is shown.
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        final TextView txtRemoveList = (TextView) layout.findViewById(R.id.remove_text);

        Utility.setSelector(getActivity(), txtRemoveList, 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.transparent_bg);

        // Closes the popup window when touch outside of it - when looses focus
        popupWindow.setFocusable(true);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // Setting a background drawable is part of what lets the popup close on an outside touch.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_shadow));
        popupWindow.setContentView(layout);

        txtRemoveList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed on both answers, and only the positive answer changes
                // data.
                Utility.showYesNoAlert(txtRemoveList, getActivity(), "Remove", getResources().getString(R.string.revision_remove_alert_message), new OnAlertYesNoListner() {
                    @Override
                    public void onPositiveButtonClick(Object obj) {
                        String CourseName = Utility.getProductDatabaseName(getActivity());
                        // Deletes the row by content code and user code, so only the current
                        // user's entry is removed.
                        DatabaseController.getInstance(getActivity()).getCourseDBManager(CourseName, false)
                                .deleteRevisionListItem(vo.getProductConentCode(), Utility.getUserCode(getActivity()));
                        // The reload runs in the background. The visibility set just below uses
                        // the list from before the reload, and onPostExecute sets it again once
                        // the reload finishes.
                        refresh(true, false, 0);
                        if (mRevisionList != null && mRevisionList.size() != 0) {
                            mNoRevisionContainer.setVisibility(View.GONE);
                            mBottomContainer.setVisibility(View.VISIBLE);
                            mGridView.setVisibility(View.VISIBLE);

                        } else {
                            mNoRevisionContainer.setVisibility(View.VISIBLE);
                            mBottomContainer.setVisibility(View.GONE);
                            mGridView.setVisibility(View.GONE);
                        }
                        popupWindow.dismiss();
                    }

                    @Override
                    public void onNegativeButtonClick(Object obj) {
                        popupWindow.dismiss();
                    }
                });
            }
        });
        return popupWindow;
    }

    private void setButtonShuffle(String text, int arrayListSize) {
        // The check uses contains and not equals, so any label that includes the rearrange string
        // selects the rearrange look.
        if (text.contains(getResources().getString(R.string.rearrange))) {
            // One item cannot be reordered, so the button is disabled and drawn at half opacity;
            // any other size enables it.
            if (arrayListSize == 1) {
                mButtonContainer.setEnabled(false);
                mButtonContainer.setAlpha(0.5f);
                Utility.setSelectorRoundedCorner(getActivity(), mButtonContainer, 1, R.color.transparent_bg, R.color.revision_rearrange_color, R.color.gray, R.color.gray, 8);
                mTvBottomText.setText(getResources().getString(R.string.rearrange));
                mTvBottomText.setTextColor(getResources().getColor(R.color.black));
                Utility.applyRoboTypface(getActivity(), mTvBottomIcon, "ł", getResources().getColor(R.color.black), 0, -1.0f);
            } else {
                mButtonContainer.setEnabled(true);
                mButtonContainer.setAlpha(1f);
                Utility.setSelectorRoundedCorner(getActivity(), mButtonContainer, 1, R.color.transparent_bg, R.color.revision_rearrange_color, R.color.gray, R.color.gray, 8);
                mTvBottomText.setText(getResources().getString(R.string.rearrange));
                mTvBottomText.setTextColor(getResources().getColor(R.color.black));
                Utility.applyRoboTypface(getActivity(), mTvBottomIcon, "ł", getResources().getColor(R.color.revision_list_text), 0, -1.0f);
            }
        } else {
            // Done state: hides the hint shown when edit mode started and shows the button again
            // with the done colours.
            mTvRevisionHint.setVisibility(View.GONE);
            mButtonContainer.setVisibility(View.VISIBLE);
            mButtonContainer.setEnabled(true);
            mButtonContainer.setAlpha(1f);
            Utility.setSelectorRoundedCorner(getActivity(), mButtonContainer, 0, R.color.revision_done_color, R.color.revision_done_pressed_color, R.color.transparent_bg, R.color.transparent_bg, 8);
            mTvBottomText.setText(getResources().getString(R.string.done));
            mTvBottomText.setTextColor(getResources().getColor(R.color.white));
            Utility.applyRoboTypface(getActivity(), mTvBottomIcon, "8", getResources().getColor(R.color.white), 0, -1.0f);
        }
    }

    @Override
    public void requestCompleted(IServiceResponse mainObject) {
        // Only the external content-URL request is handled; replies with other tags fall through
        // the switch and are ignored.
        MTConstants.SERVICETYPES requestTagName = mainObject.getRequestTagName();
        switch (requestTagName) {
            case USER_ACCESS_CONTENT_URL_EXTERNAL:
                try {
                    ResAccessContentUrl objResponse = (ResAccessContentUrl) mainObject;
                    // The playable URL arrives in the response's message field.
                    String accessUrl = objResponse.getMessage();
                    boolean hasAuthToken = objResponse.HasToken();
                    // The key URL is the root API URL from preferences, or the library resource as
                    // the fallback, followed by the video-key path formatted with the stored
                    // content code; it is used only when the response reports a token.
                    String mAuthToken = MTPreferenceUtils.getString("pref_api_root_url", getActivity().getResources().getString(com.quanenia.mtservicelib.R.string.service_url_root), getActivity()) + String.format(getActivity().getResources().getString(R.string.service_url_get_video_key), mProductContentCode);
                    Intent intent = new Intent(getActivity(), VideoViewActivity.class);
                    intent.putExtra("isLocked", true);
                    intent.putExtra("path", accessUrl);
                    intent.putExtra("shouldAutoStart", true);
                    intent.putExtra("backEnabled", true);
                    intent.putExtra("isOnline", true);
                    intent.putExtra("isrevisionvisible", false);
                    intent.putExtra("productContentCode", mProductContentCode);
                    // A token marks the stream as encrypted and passes the key URL as authtoken;
                    // without a token, authtoken is empty and isEncrypted is false.
                    if (hasAuthToken) {
                        intent.putExtra("authtoken", mAuthToken);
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
                    // Uses the resume point saved at click time, because this reply does not carry
                    // the RevisionVo.
                    intent.putExtra("resumeWindow", mResumeWindow);
                    intent.putExtra("resumePosition", mResumePosition);
                    intent.putExtra("subtitlepath", objResponse.getSubTitlePath());
                    getActivity().startActivityForResult(intent, 1887);

                } catch (Exception exception) {
                    // A failed cast or a failed launch shows the no-video toast instead of letting
                    // the exception escape.
                    exception.printStackTrace();
                    Utility.showToast(getActivity(), getResources().getString(R.string.al_no_video_avl), Toast.LENGTH_SHORT, Gravity.CENTER);
                }

                break;
        }
    }

    @Override
    public void requestErrorOccured(IServiceResponse mainObject) {
        // A non-empty service message is shown as it is; a null response, a null message or an
        // empty message falls back to the generic error string.
        if (mainObject != null && mainObject.getMessage() != null && !mainObject.getMessage().equals("")) {
            Utility.showToast(getActivity(), mainObject.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
        } else {
            Utility.showToast(getActivity(), getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }

    @Override
    public void playVideoFile(String selectedFilePath) {
        // Launches the player for a path supplied through a listener callback, using the content
        // code, notes and resume point saved by onRevisionClick.
        Intent intent = new Intent(getActivity(), VideoViewActivity.class);
        intent.putExtra("isLocked", true);
        intent.putExtra("path", selectedFilePath);
        intent.putExtra("shouldAutoStart", true);
        intent.putExtra("resumeWindow", mResumeWindow);
        intent.putExtra("resumePosition", mResumePosition);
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
        getActivity().startActivityForResult(intent, 1887);
    }

    //endregion

}
