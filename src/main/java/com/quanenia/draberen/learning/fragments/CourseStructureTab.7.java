package com.quanenia.draberen.learning.fragments;
import android.app.Fragment;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.util.Util;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.lanvizo.videosdk.Listener.PlayerAsyncListener;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.responses.ResVideoDownload;
import com.quanenia.mtservicelib.valueobjects.GamificationVo;
import com.quanenia.roboassessment.interfaces.ITestDisplayClickListener;
import com.quanenia.draberen.LandingPage;
import com.quanenia.draberen.R;
import com.quanenia.draberen.intentservices.MTDataDownlaodService;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.regex.Pattern;
import lorritra.helpscreen.INextClickListener;
import lorritra.lorritra.HoloCircularProgressBar;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;
import lorritra.videoview.IRoboExoplayerListners;

/**
 * Fragment that plays a course video and downloads its HLS manifests and chunks for offline use,
 * showing progress in a ring, a text label and a system notification.
 */
public class CourseStructureTab extends Fragment implements IServiceResponseListener, ITestDisplayClickListener, View.OnClickListener, IRoboExoplayerListners, PlaybackControlView.VisibilityListener, INextClickListener, PlayerAsyncListener, YouTubePlayer.OnInitializedListener {
    String mModuleCode;
    String ProductContentCodeAVLecture;

    String mPlayableURL;

    HoloCircularProgressBar mDownloadProgressBar;
    private int mDownloadStatus;

    TextView mTvDownloadProgressText;
    TextView mTitle;

    private boolean mIsDownloadstarted = false;
    /**
     * Chunk counts of the first, second and third variant manifests, filled in the order their
     * results arrive; 0 means that manifest has not been parsed yet.
     */
    private int mManifest1Size, mManifest2Size, mManifest3Size;
    /**
     * Only onPostExecute increments this, once per finished chunk task, so progress published from
     * doInBackground is always one chunk behind.
     */
    private int mChunksDownloaded;
    private boolean mIsDownloadCompleted = false;
    private boolean mIsDestroyed = false;

    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;

    IVideoCompletedListner mListner;

    int mTotalSeconds=0;
    /**
     * One AsyncTask per service result. It saves or downloads files off the main thread and then
     * queues the next step in onPostExecute: master manifest, then variant manifests, then chunks,
     * then verify.
     */
    public class DoDataSavingTask extends AsyncTask<IServiceResponse, Float, Object> {

        MTConstants.SERVICETYPES mServiecType;

        public DoDataSavingTask(MTConstants.SERVICETYPES pServiceType) {
            mServiecType = pServiceType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Only the master-manifest task creates the notification, so every later step and the
            // failure path depend on mBuilder and mNotifyManager already being set by it.
            if (mServiecType == MTConstants.SERVICETYPES.APP_DOWNLOAD_MANIFEST) {
                initNotification();
                setStartedNotification();
            }
        }

        @Override
        protected Object doInBackground(IServiceResponse... params) {
            // If no download was started, every type returns null and onPostExecute does nothing.
            if (mIsDownloadstarted) {
                try {
                    String filepath;
                    ResVideoDownload resVideoDownload;
                    String dbName = Utility.getProductDatabaseName(getActivity());
                    switch (mServiecType) {

                        case APP_DOWNLOAD_MANIFEST:
                            setProgressNotification();

                            resVideoDownload = (ResVideoDownload) params[0];
                            if (getResources().getBoolean(R.bool.is_debug_enabled))
                                Log.d("SAN", "resVideoDownload.getFileName()" + resVideoDownload.getFileName());


                            //Path of the downloaded manifest file on external storage

                            filepath = getActivity().getExternalFilesDir(null) + File.separator + resVideoDownload.getMessage() + File.separator + resVideoDownload.getFileName();
                            // Throws before anything is written if the server-supplied folder or
                            // file name resolves outside the app's external files directory.
                            checkInsideFilesDir(new File(filepath));


                            // Status 1 marks the lecture as partly downloaded; the verify step
                            // later sets 2.
                            DatabaseController.getInstance(getActivity()).getCourseDBManager(dbName, false).updateVideoDownloadStatus(ProductContentCodeAVLecture, 1);

                            //Save the downloaded manifest to that path
                            Utility.saveFileDestination(new String(resVideoDownload.getDownloadMessage()), filepath, true);
                            // A null result means the manifest was empty or could not be parsed;
                            // the task then finishes with null.
                            Object data = saveManifestFile(resVideoDownload, false, "", "");
                            if (data != null) {
                                return data;
                            }
                            break;
                        case VIDEO_DOWNLOAD_MANIFEST_1:

                            resVideoDownload = (ResVideoDownload) params[0];
                            if (getResources().getBoolean(R.bool.is_debug_enabled))
                                Log.d("SAN", "resVideoDownload.getFileName()" + resVideoDownload.getFileName());


                            //Path of the downloaded manifest file on external storage

                            filepath = getActivity().getExternalFilesDir(null) + File.separator + resVideoDownload.getMessage() + File.separator + resVideoDownload.getFileName();
                            // Scratch file kept in the same folder as the variant manifest and
                            // passed to the parser.
                            String filePathTemp = getActivity().getExternalFilesDir(null) + File.separator + resVideoDownload.getMessage() + File.separator + "temp.txt";
                            checkInsideFilesDir(new File(filepath));
                            checkInsideFilesDir(new File(filePathTemp));


                            //Save the downloaded manifest to that path
                            Utility.saveFileDestination(new String(resVideoDownload.getDownloadMessage()), filepath, true);
                            data = saveManifestFile(resVideoDownload, true, filepath, filePathTemp);
                            if (data != null) {
                                return data;
                            }

                            break;

                        case VIDEO_DOWNLOAD_CHUNKS:
                            resVideoDownload = (ResVideoDownload) params[0];

                            if (getResources().getBoolean(R.bool.is_debug_enabled))
                                Log.d("SAN", "resVideoDownload.getFileName()" + resVideoDownload.getFileName());

                            //Download the video chunk to external storage unless it is already there

                            filepath = getActivity().getExternalFilesDir(null) + File.separator + Utility.getProductCode(getActivity()) + File.separator + MTPreferenceUtils.getString("pref_key_course_structure_subject_code", "", getActivity()) + File.separator + ProductContentCodeAVLecture + File.separator + resVideoDownload.getRequestId() + File.separator;

                            File file = new File(filepath + resVideoDownload.getFileName());
                            checkInsideFilesDir(file);
                            // An existing chunk is not fetched again, so a repeated run skips
                            // files already on disk.
                            if (!file.exists())
                                Utility.downloadFile(resVideoDownload.getMessage(), resVideoDownload.getFileName(), filepath, "");

                            // While only the first manifest is known, the total is estimated as
                            // three manifests of that size. For example, 10 chunks gives 30, and 4
                            // finished chunks show 13%.
                            if (mManifest1Size != 0 && mManifest2Size == 0 && mManifest3Size == 0) {
                                int totalChunks = mManifest1Size * 3;
                                publishProgress((float) mChunksDownloaded / totalChunks);
                            }
                            // Once two are known, the third is assumed to match the second. For
                            // example, 10 + 12 * 2 = 34.
                            if (mManifest1Size != 0 && mManifest2Size != 0 && mManifest3Size == 0) {
                                int totalChunks = (mManifest1Size + (mManifest2Size * 2));
                                publishProgress((float) mChunksDownloaded / totalChunks);
                            }
                            // When all three are known the total is exact; the checks exclude each
                            // other, so at most one value is published per chunk.
                            if (mManifest1Size != 0 && mManifest2Size != 0 && mManifest3Size != 0) {
                                int totalChunks = mManifest1Size + mManifest2Size + mManifest3Size;
                                publishProgress((float) mChunksDownloaded / totalChunks);
                            }

                            break;


                        case VIDEO_DOWNLOAD_VERIFY:
                            DatabaseController.getInstance(getActivity()).getCourseDBManager(dbName, false).updateVideoDownloadStatus(ProductContentCodeAVLecture, 2);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Cancelling means onPostExecute is skipped for this step, so the download
                    // chain stops here and the notification reports an interruption.
                    cancel(true);
                    setCompletedNotification(false);
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(final Float... values) {
            super.onProgressUpdate(values);
            if (getActivity() != null && isAdded() && !mIsDestroyed) {
                if (mIsDownloadstarted) {
                    // The update is posted to the view, so attachment is checked again when it
                    // runs, because the fragment can be detached by then.
                    mDownloadProgressBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (getActivity() != null && isAdded() && !mIsDestroyed) {

                                // Fractions are truncated, so 0.999 shows 99%.
                                updateProgressNotification((int) (values[0] * 100));

                                mTvDownloadProgressText.setText((int) (values[0] * 100) + "%");

                                if (getResources().getBoolean(R.bool.is_debug_enabled))
                                    Log.d("SAN", "onProgressUpdate-->" + String.valueOf(values[0]));

                                mDownloadProgressBar.setProgress(values[0]);
                            }

                        }

                    }, 0);
                }
            }

        }

        /**
         * Compares canonical paths, so ".." segments and symbolic links are resolved first.
         * Requiring the separator after the base also rejects the base directory itself and
         * sibling folders whose names start with the same text.
         */
        private void checkInsideFilesDir(File file) throws IOException {
            String base = new File(String.valueOf(getActivity().getExternalFilesDir(null))).getCanonicalPath();
            String target = file.getCanonicalPath();
            if (!target.startsWith(base + File.separator)) {
                throw new IOException("Invalid download path: " + file.getPath());
            }
        }

        @Nullable
        private Object saveManifestFile(ResVideoDownload resVideoDownload, boolean isManifest1, String filepath, String filePathTemp) {
            // Every non-empty trimmed line is read into the queue before parsing, which leaves the
            // reader at its end, so the parser gets its lines from the queue.
            ByteArrayInputStream playlistStream = new ByteArrayInputStream(resVideoDownload.getDownloadMessage());

            BufferedReader hlsMasterPlaylistReader = new BufferedReader(
                    new InputStreamReader(playlistStream));
            Queue<String> extraLines = new LinkedList<>();
            String line;
            try {
                while ((line = hlsMasterPlaylistReader.readLine()) != null) {
                    line = line.trim();
                    if (!line.isEmpty()) {
                        extraLines.add(line);
                    }
                }
                ArrayList<String[]> listFileNameMessage;
                if (extraLines.size() > 0) {
                    try {
                        if (mServiecType == MTConstants.SERVICETYPES.VIDEO_DOWNLOAD_MANIFEST_1) {


                            // Variant chunk URLs are relative to the playable URL's folder plus
                            // the variant's request id. For example, "a/b/master.m3u8" with id
                            // "v1" gives "a/b/v1/".
                            String url = mPlayableURL.substring(0, mPlayableURL.lastIndexOf("/") + 1) + resVideoDownload.getRequestId() + File.separator;
                            listFileNameMessage = parseMasterPlaylist(new LineIterator(extraLines, hlsMasterPlaylistReader), url, resVideoDownload.getRequestId(), isManifest1, filepath, filePathTemp);

                        } else {
                            String url = mPlayableURL.substring(0, mPlayableURL.lastIndexOf("/") + 1);
                            listFileNameMessage = parseMasterPlaylist(new LineIterator(extraLines, hlsMasterPlaylistReader), url, "", isManifest1, filepath, filePathTemp);
                        }
                        return listFileNameMessage;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                return null;
            } finally {
                Util.closeQuietly(hlsMasterPlaylistReader);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (getActivity() != null && isAdded() && !mIsDestroyed) {
                if (mIsDownloadstarted) {
                    IServiceResponse resVideoDownload;
                    switch (mServiecType) {

                        case APP_DOWNLOAD_MANIFEST:
                            // Each entry of the master playlist starts one variant-manifest
                            // request; numbering starts at 1.
                            ArrayList<String[]> listFileNameMessage = (ArrayList<String[]>) o;
                            for (int i = 1; i <= listFileNameMessage.size(); i++) {
                                downloadVideoChunks(listFileNameMessage.get(i - 1), i, MTConstants.SERVICETYPES.VIDEO_DOWNLOAD_MANIFEST_1);
                            }

                            break;
                        case VIDEO_DOWNLOAD_MANIFEST_1:

                            listFileNameMessage = (ArrayList<String[]>) o;
                            // The first three results fill the three sizes in arrival order; a
                            // fourth result leaves them unchanged but still dispatches its chunks.
                            if (mManifest1Size == 0) {
                                mManifest1Size = listFileNameMessage.size();
                            } else if (mManifest1Size != 0 && mManifest2Size == 0) {
                                mManifest2Size = listFileNameMessage.size();
                            } else if (mManifest1Size != 0 && mManifest2Size != 0 && mManifest3Size == 0) {
                                mManifest3Size = listFileNameMessage.size();
                            }

                            // Entry layout from the parser: [0] is the chunk message or URL, [1]
                            // the request id and [2] the file name. Codes are numbered from 1.
                            for (int i = 0; i < listFileNameMessage.size(); i++) {
                                resVideoDownload = new ResVideoDownload();
                                ((ResVideoDownload) resVideoDownload).setRequestTagName(MTConstants.SERVICETYPES.VIDEO_DOWNLOAD_CHUNKS);
                                ((ResVideoDownload) resVideoDownload).setMessage(listFileNameMessage.get(i)[0]);
                                ((ResVideoDownload) resVideoDownload).setFileName(listFileNameMessage.get(i)[2]);
                                ((ResVideoDownload) resVideoDownload).setRequestId(listFileNameMessage.get(i)[1]);
                                ((ResVideoDownload) resVideoDownload).setCode(i + 1);
                                requestCompleted(resVideoDownload);
                            }

                            break;
                        case VIDEO_DOWNLOAD_CHUNKS:

                            mChunksDownloaded = mChunksDownloaded + 1;
                            if (getResources().getBoolean(R.bool.is_debug_enabled))
                                Log.d("SAN", "mChunksRemaining-->" + mChunksDownloaded);

                            int totalChunks = mManifest1Size + mManifest2Size + mManifest3Size;
                            // Verify runs only after all three manifests are known and every chunk
                            // has returned. The flag keeps it from being queued twice.
                            if (mManifest1Size != 0 && mManifest2Size != 0 && mManifest3Size != 0 && totalChunks == mChunksDownloaded && !mIsDownloadCompleted) {
                                mIsDownloadCompleted = true;

                                resVideoDownload = new ResVideoDownload();
                                ((ResVideoDownload) resVideoDownload).setRequestTagName(MTConstants.SERVICETYPES.VIDEO_DOWNLOAD_VERIFY);
                                ((ResVideoDownload) resVideoDownload).setMessage("");
                                ((ResVideoDownload) resVideoDownload).setFileName("");
                                ((ResVideoDownload) resVideoDownload).setRequestId("");
                                ((ResVideoDownload) resVideoDownload).setCode(0);
                                requestCompleted(resVideoDownload);
                            }

                            break;
                        case VIDEO_DOWNLOAD_VERIFY:
                            Utility.showToast(getActivity(), getResources().getString(R.string.msg_download_complete), Toast.LENGTH_SHORT, Gravity.CENTER);
                            // 2 = downloaded
                            mDownloadStatus = 2;
                            MTPreferenceUtils.putBoolean("pref_key_video_state_changed", true, getActivity());
                            // Key is per module. For example, module "M1" gives
                            // "M1_pref_key_video_state".
                            MTPreferenceUtils.putInt(String.format("%1$s_pref_key_video_state", mModuleCode), mDownloadStatus, getActivity());
                            mListner.onVideoDownloadStateChanged(mDownloadStatus, mModuleCode);

                            setVideoDownloadStatus();
                            setCompletedNotification(true);

                            // The server is told of the downloaded state only when a network
                            // connection exists at this moment.
                            if (Utility.isNetworkConnectionAvailable(getActivity())) {
                                String userCode = Utility.getUserCode(getActivity());
                                ServiceContoller.getInstance(getActivity()).getServiceAdapter().assignVideoDownloadStatus(userCode, ProductContentCodeAVLecture, 2, MTConstants.SERVICETYPES.USER_VIDEO_DOWNLOAD_STATUS, CourseStructureTab.this);
                            }
                            break;
                    }
                }
            }
        }

        /**
         * Replaces notification id 1, so the started, progress and final states all appear as one
         * entry.
         */
        private void setCompletedNotification(boolean isCompleted) {
            if (isCompleted) {
                mBuilder.setSmallIcon(R.mipmap.ic_launcher_robomate).setContentTitle(mTitle.getText().toString()).setContentText("Download Completed.")
                        .setProgress(0, 0, false);


                //CleverTap event
                HashMap<String, Object> item = new HashMap<>();
                item.put("Action_performed", "video_downloaded");
                item.put("status", "completed");
                item.put("course_name", Utility.getProductName(getActivity()));
                item.put("subject_name", MTPreferenceUtils.getString("pref_key_course_structure_subject_display_name", "", getActivity()));

                Utility.sendCleverTapEvents(getActivity(), item, "Content_View");

            } else {
                mBuilder.setSmallIcon(R.mipmap.ic_launcher_robomate).setContentTitle(mTitle.getText().toString()).setContentText("Download Intrrupted/Aborted.")
                        .setProgress(0, 0, false);
            }


            //  Build the pending intent for notification click
            Intent notificationIntent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());

// This ensures that navigating backward from the Activity leads out of
// your application to the Home screen.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getActivity());
// Adds the back stack for the Intent (but not the Intent itself)
            stackBuilder.addParentStack(LandingPage.class);

// Adds the Intent that starts the Activity to the top of the stack
            stackBuilder.addNextIntent(notificationIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its
            // extras on every call.
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            0,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
            mBuilder.setContentIntent(resultPendingIntent);
            mNotifyManager.notify(1, mBuilder.build());
        }

        private void setProgressNotification() {
            mBuilder.setContentTitle(mTitle.getText().toString())
                    .setContentText("Download in progress").setSmallIcon(R.mipmap.ic_launcher_robomate);
        }

        private void initNotification() {
            // Created lazily and reused by every later task of this fragment.
            if (mNotifyManager == null)
                mNotifyManager =
                        (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

            if (mBuilder == null)
                mBuilder = new NotificationCompat.Builder(getActivity());
        }

        private void setStartedNotification() {
            mBuilder.setSmallIcon(R.mipmap.ic_launcher_robomate).setContentTitle(mTitle.getText().toString())
                    .setContentText("Started");
            mBuilder.setProgress(0, 0, true);


            //  Build the pending intent for notification click
            Intent notificationIntent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());

// This ensures that navigating backward from the Activity leads out of
// your application to the Home screen.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getActivity());
// Adds the back stack for the Intent (but not the Intent itself)
            stackBuilder.addParentStack(LandingPage.class);

// Adds the Intent that starts the Activity to the top of the stack
            stackBuilder.addNextIntent(notificationIntent);
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            0,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
            mBuilder.setContentIntent(resultPendingIntent);
            mNotifyManager.notify(1, mBuilder.build());
        }


        /**
         * Lazy match: captures the text between URI=" and the next quote only.
         */
        private final Pattern REGEX_URI = Pattern.compile("URI=\"(.+?)\"");

        // Yields the queued lines first, then the remaining non-empty trimmed lines of the reader
        private class LineIterator {
            private final Queue<String> extraLines;
            private final BufferedReader reader;
            private String next;

            public LineIterator(Queue<String> extraLines, BufferedReader reader) {
                this.extraLines = extraLines;
                this.reader = reader;
            }

            /**
             * Caches the line it finds in next, so repeated calls do not consume more than one
             * line.
             */
            public boolean hasNext() throws IOException {
                if (next != null) {
                    return true;
                } else if (!extraLines.isEmpty()) {
                    next = extraLines.poll();
                    return true;
                }
                while ((next = reader.readLine()) != null) {
                    next = next.trim();
                    if (!next.isEmpty()) {
                        return true;
                    }
                }
                return false;
            }

            /**
             * Returns null once both the queue and the reader are exhausted.
             */
            public String next() throws IOException {
                String result = null;
                if (hasNext()) {
                    result = next;
                    next = null;
                }
                return result;
            }
        }
    }

    @Override
    public void onSuccess(String response) { }

    /**
     * Sends one gamification event to the upload service and then resets the watched-seconds
     * counter.
     */
    private void uploadGamificationData(String eventType, int rating, int totalVideotime, int duration, String pScore, boolean iscoinsget) {
        GamificationVo gamificationObj = new GamificationVo();

        String selectedChpterCode = MTPreferenceUtils.getString("pref_key_selected_chapter_code", "", getActivity());
        String subjectCode = MTPreferenceUtils.getString("pref_key_course_structure_subject_code", "", getActivity());

        gamificationObj.setUserCode(Utility.getUserCode(getActivity()));
        gamificationObj.setProductCode(Utility.getProductCode(getActivity()));
        gamificationObj.setSubjectCode(subjectCode);
        gamificationObj.setChapterCode(selectedChpterCode);
        gamificationObj.setModuleCode(mModuleCode);
        gamificationObj.setProductContentCode(ProductContentCodeAVLecture);
        String sessioId = MTPreferenceUtils.getString("pref_key_gamification_session", "", getActivity());
        gamificationObj.setSessionID(sessioId);
        gamificationObj.setEventName(eventType);

        // The event sequence is the stored value plus one; 0 is the default when nothing is
        // stored.
        int eventSeq = MTPreferenceUtils.getInt("pref_key_gamification_event_seq", 0, getActivity());
        eventSeq = eventSeq + 1;

        gamificationObj.setEventSeq(eventSeq);
        // Uses the device's local time zone and default locale.
        String createddatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        gamificationObj.setCreatedDateTime(createddatetime);
        gamificationObj.setTestScore(pScore);
        gamificationObj.setRating(rating);
        gamificationObj.setSessionTimespent(0);
        gamificationObj.setEventTotalTime(totalVideotime);
        gamificationObj.setEventTimeSpent(duration);
        gamificationObj.setIsSynced(true);

        MTDataDownlaodService.startActionUploadGamificationData(getActivity(), gamificationObj);

        // The coin animation plays only when the caller passes true.
        if (iscoinsget)
            coinAddingAnimation();

        mTotalSeconds=0;
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) { }

    public void audioPlayer(){
        MediaPlayer mp=MediaPlayer.create(getActivity(), R.raw.coinfalling);
        mp.start();}

    @Override
    public void QuestionClick(int position, int testType) { }

    @Override
    public void onViewSolutionFinished() { }
}
