package com.quanenia.draberen.learning.fragments;

import android.app.Fragment;
import android.app.NotificationManager;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.youtube.player.YouTubePlayer;
import com.lanvizo.videosdk.Listener.PlayerAsyncListener;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.valueobjects.ProductContentDetailVo;
import com.quanenia.roboassessment.interfaces.ITestDisplayClickListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Queue;
import java.util.regex.Pattern;
import lorritra.helpscreen.INextClickListener;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;
import lorritra.videoview.IRoboExoplayerListners;

public class CourseStructureTab extends Fragment implements IServiceResponseListener,
        ITestDisplayClickListener, View.OnClickListener, IRoboExoplayerListners, PlaybackControlView.VisibilityListener, INextClickListener, PlayerAsyncListener, YouTubePlayer.OnInitializedListener{


    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotifyManager;

    public interface IVideoCompletedListner{
        public void onVideoComplete(String productCode);
        public void onVideoDownloadStateChanged(int status,String productCode);
    }

    ProgressBar mProgressbar;


    public class DoDataSavingTask extends AsyncTask<IServiceResponse, Float, Object> {

        private final Pattern REGEX_URI = Pattern.compile("URI=\"(.+?)\"");

        private void updateProgressNotification(int per) {
            try {
                // A value of 0 leaves the notification untouched. Values of 100 and above switch
                // to an indeterminate "Verifying" bar.
                if (per != 0) {
                    mBuilder.setProgress(100, per, false);
                    if (per < 100)
                        mBuilder.setContentText("Download in progress " + per + "/100");
                    else {
                        mBuilder.setProgress(0, 0, true);
                        mBuilder.setContentText("Verifying Download.");
                    }

                    // Id 1 is fixed, so each update replaces the same notification.
                    mNotifyManager.notify(1, mBuilder.build());


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Collects the playlist entries; when saving, writes a local copy with the key URI replaced
        // and swaps it in once the key has been downloaded.
        private ArrayList<String[]> parseMasterPlaylist(LineIterator in, String base, String desc, boolean saveFile, String outFilePath, String tempPath) throws IOException {
            String line;
            String line1;
            ArrayList<String[]> children = new ArrayList<>();
            BufferedWriter outHLS = null;
            String key = "";

            if (saveFile) {
                File outPlaylist = new File(tempPath);
                outPlaylist.createNewFile();
                outHLS = new BufferedWriter(new FileWriter(outPlaylist));
            }
            try {
                while (in.hasNext()) {
                    line = in.next();
                    if (line.startsWith("#EXT-X-STREAM-INF")) {
                        // A stream tag's URI is on the next non-blank line. It is joined to the
                        // tag so both are written together.
                        line1 = in.next();
                        line += "\n" + line1;
                        // The variant description is the path before its first slash. For example,
                        // "720p/index.m3u8" gives "720p". It carries over to every later #EXTINF
                        // entry until another variant tag changes it.
                        desc = line1.substring(0, line1.indexOf("/"));
                        // Each entry holds the full URL, the description and the raw segment line.
                        // Variant entries leave the third field empty.
                        children.add(new String[]{base + line1, desc, ""});
                    } else if (line.startsWith("#EXT-X-I-FRAME-STREAM-INF")) {
                        String path = parseOptionalStringAttr(line, REGEX_URI);
                        desc = path.substring(0, path.indexOf("/"));
                        children.add(new String[]{base + path, desc, ""});
                    } else if (line.startsWith("#EXTINF")) {
                        line1 = in.next();
                        line += "\n" + line1;
                        children.add(new String[]{base + line1, desc, line1});
                    } else if (line.startsWith("#EXT-X-KEY")) {
                        key = parseOptionalStringAttr(line, REGEX_URI);
                        line = line.replace(key, ProductContentCodeAVLecture.toLowerCase() + ".key");
                    }
                    if (saveFile) outHLS.write(line + "\n");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (outHLS != null) {
                    try {
                        outHLS.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            // The temp playlist replaces the file at outFilePath only when a key URI was seen and
            // the key download did not return "fail". Otherwise the existing file at outFilePath
            // stays as it was.
            if (saveFile && (!key.isEmpty())) {
                // The folder keeps its trailing slash. For example, "/a/b/tmp.m3u8" gives "/a/b/".
                String refFolder = tempPath.substring(0, tempPath.lastIndexOf("/") + 1);
                String keyPath = Utility.downloadBinary(mAuthorizationUrl, ProductContentCodeAVLecture.toLowerCase() + ".key", refFolder);
                if (!keyPath.equals("fail")) {
                    File fSource = new File(outFilePath);
                    fSource.delete();
                    new File(tempPath).renameTo(fSource);
                }
            }

            return children;
        }

        private class LineIterator {

            private final BufferedReader in;

            private final Queue<String> pushBack;

            private String line;

            public LineIterator(Queue<String> pushBack, BufferedReader in) {
                this.pushBack = pushBack;
                this.in = in;
            }

            public boolean hasNext() throws IOException {

                // A line cached by an earlier hasNext call is kept until next() takes it. This
                // means repeated hasNext calls never use up input.
                if (line != null) {
                    return true;
                }

                // Pushed-back lines come before reader lines and are returned as they are, without
                // trimming or blank skipping.
                if (!pushBack.isEmpty()) {
                    line = pushBack.poll();
                    return true;
                }

                // Skip blank lines from the reader
                while ((line = in.readLine()) != null) {
                    line = line.trim();
                    if (!line.isEmpty()) {
                        return true;
                    }
                }

                return false;
            }

            public String next() throws IOException {
                String line = null;
                if (hasNext()) {
                    line = this.line;
                    this.line = null;
                }
                // Returns null once both the queue and the reader are used up.
                return line;
            }
        }

    }

    String ProductContentCodeAVLecture;
    String mAuthorizationUrl;

    public class VideoLoadingAsynchTask extends AsyncTask<Void, Void, ArrayList<ArrayList<ProductContentDetailVo>>> {

        boolean isHtmlContentAvl = false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressbar.setVisibility(View.VISIBLE);

        }

        @Override
        protected ArrayList<ArrayList<ProductContentDetailVo>> doInBackground(Void... params) {

            String strProductDBName = Utility.getProductDatabaseName(getActivity());
            String[] strArrContentTypeCode = DatabaseController.getInstance(getActivity()).getCourseDBManager(strProductDBName,false).getContentTypeCode(MTPreferenceUtils.getString("pref_key_selected_module_code", "", getActivity()));
            ArrayList<ProductContentDetailVo> arrLearningContentList = new ArrayList<>();

            ArrayList<ProductContentDetailVo> arrSummaryHTML = new ArrayList<>();

            ArrayList<ArrayList<ProductContentDetailVo>> arrCompleteList = new ArrayList<>();
            // With no content type codes, an empty list is returned.
            if (strArrContentTypeCode.length > 0) {
                for (int i = 0; i < strArrContentTypeCode.length; i++) {
                    Log.d("SAN", "strArrContentTypeCode[" + i + "]--->" + strArrContentTypeCode[i]);

                    // A code of "11" ends the loop. The summary's HTML is looked up through its
                    // first entry. If HTML is found, the learning list is not added at the end.
                    if (strArrContentTypeCode[i].equalsIgnoreCase("11")) {
                        arrSummaryHTML = DatabaseController.getInstance(getActivity()).getCourseDBManager(strProductDBName,false).getContentList(MTPreferenceUtils.getString("pref_key_selected_module_code", "", getActivity()), strArrContentTypeCode[i], Utility.getUserCode(getActivity()));
                        String htmlData="";
                        htmlData = DatabaseController.getInstance(getActivity()).getCourseDBManager(strProductDBName,false).getHtmlData(arrSummaryHTML.get(0).getProductConentCode());
                        if(!TextUtils.isEmpty(htmlData))
                        {
                            arrSummaryHTML.get(0).setProductContentFileUrl(htmlData);
                            isHtmlContentAvl = true;
                        }
                        arrCompleteList.add(arrSummaryHTML);
                        break;
                    }
                    else if (strArrContentTypeCode[i].equalsIgnoreCase("12")) {
                        arrLearningContentList = DatabaseController.getInstance(getActivity()).getCourseDBManager(strProductDBName,false).getContentList(MTPreferenceUtils.getString("pref_key_selected_module_code", "", getActivity()), strArrContentTypeCode[i], Utility.getUserCode(getActivity()));
                        break;
                    } else if (strArrContentTypeCode[i].equalsIgnoreCase("01")
                            ||strArrContentTypeCode[i].equalsIgnoreCase("09")
                            ||strArrContentTypeCode[i].equalsIgnoreCase("10")){
                        ArrayList<ProductContentDetailVo> tempList = DatabaseController.getInstance(getActivity()).getCourseDBManager(strProductDBName,false).getContentList(MTPreferenceUtils.getString("pref_key_selected_module_code", "", getActivity()), strArrContentTypeCode[i], Utility.getUserCode(getActivity()));
                        arrCompleteList.add(tempList);
                    }
                    else if (strArrContentTypeCode[i].equalsIgnoreCase("02")) {
                        arrLearningContentList = DatabaseController.getInstance(getActivity()).getCourseDBManager(strProductDBName,false).getContentList(MTPreferenceUtils.getString("pref_key_selected_module_code", "", getActivity()), strArrContentTypeCode[i], Utility.getUserCode(getActivity()));
                    }

                }
                // The learning list always goes last, and it is added even when it is empty.
                if(!isHtmlContentAvl) {
                    arrCompleteList.add(arrLearningContentList);
                }
                return arrCompleteList;
            }

            return arrCompleteList;
        }
    }

}
