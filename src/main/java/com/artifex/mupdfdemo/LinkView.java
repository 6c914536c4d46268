/*
 * Draws one PageAsset as a small tappable marker on a page and runs the asset's action when it is
 * tapped. setData has to run first: it reads the asset type to pick a glyph or background, lets a
 * resizable icon override that choice, and installs the click listener, and each later action
 * reads the asset through the stored mVo. A tap dispatches on the type string to open a web link,
 * an image or audio dialog, the video activity, a page jump, a glossary panel or a comment toast,
 * then pauses the inline players. Media paths are looked up in the shared book folder first, with
 * a remote URL built from the local book data as the fallback.
 */
package com.artifex.mupdfdemo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import bookreader.MTEBookReader;
import bookreader.interfaces.LinkVO;
import bookreader.notifier.GlobalDataManager;
import bookreader.utils.PlayerUIConstants;

import com.artifex.IResouceView;
import com.artifex.Model.GlobalRefrence;
import com.artifex.Model.PageAsset;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanenia.mtbookshelf.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import lorritra.IconDrawable;
import lorritra.lorritra.Utility;
import lorritra.videoview.RoboExoPlayerView;
import lorritra.videoview.VideoViewActivity;

import nl.changer.audiowife.AudioWife;

/**
 * The MediaPlayer listener methods below have empty bodies; audio playback is handed to AudioWife
 * instead.
 */
public class LinkView extends AppCompatTextView implements IResouceView, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    private static final String TAG = LinkView.class.getSimpleName();
    private Context mContext;
    private PageAsset mVo;
    /**
     * These final fields are set from literals, which makes them constant expressions that can
     * serve as the switch case labels in the click handler.
     */
    private final String weblink = "Weblink";
    private final String image = "Image";
    private final String video = "Video";
    private final String audio = "Audio";
    private final String jumpToPage = "JumpToPage";
    private final String rectangle ="Rectangle";
    private final String circle ="Circle";
    private final String review ="Review";
    private final String pencil ="Pencil";
    private final String line ="Line";
    private final String comment = "Comment";
    private final String glossary ="Glossary";


    /**
     * The context is kept for starting activities, building dialogs and loading resources.
     */
    public LinkView(final Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Reads the asset's type and icon without null checks, so a null type or a null icon throws
     * before any listener is set.
     */
    @Override
    public void setData(PageAsset asset) {
        mVo = asset;
        String type = mVo.getType();

        // Review markers show the icon text in white on the icon's background colour, with red
        // when no colour is given; Color.parseColor throws IllegalArgumentException on text it
        // cannot parse.
        if(mVo.getType().equalsIgnoreCase(review)){
            setText(mVo.getIcon().getIcontext());
            setTextColor(Color.WHITE);
            setPadding(5, 0, 0, 0);

            if(!TextUtils.isEmpty(mVo.getIcon().getIconcolor().getBackground())){
                setBackgroundColor(Color.parseColor(mVo.getIcon().getIconcolor().getBackground()));
            }else {
                setBackgroundColor(Color.RED);
            }
        }else if(mVo.getType().equalsIgnoreCase(rectangle) || mVo.getType().equalsIgnoreCase(circle) || mVo.getType().equalsIgnoreCase(pencil) || mVo.getType().equalsIgnoreCase(line) || mVo.getType().equalsIgnoreCase(comment)) {
            if(!TextUtils.isEmpty(mVo.getmComment())){
                Utility.applyRoboTypface(mContext, this, "\u0160", Color.YELLOW ,0, -1);
                setBackground(getResources().getDrawable(R.drawable.annotation_comment_background_circle));
                GradientDrawable gradientDrawable = ((GradientDrawable) getBackground());
                gradientDrawable.setColor(Color.TRANSPARENT);
                // The 0 to 1 alpha is scaled to 0 to 255 and cut to an int, for example 0.6 gives
                // 153.
                gradientDrawable.setAlpha((int)(mVo.getAlpha()*255));
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.markup_icon_size));
            }
        }else {
            // The first matching LinkType name wins, compared with case ignored; any type not
            // listed falls through to the plain marker in the last branch.
            if (type.toString().equalsIgnoreCase(LinkVO.LinkType.AUDIO.toString())) {
                setBackground(new IconDrawable(mContext, PlayerUIConstants.OS_LINK_IC_AUDIO_TEXT, getResources().getString(R.string.robomate_ttf_file_name)));
            } else if (type.toString().equalsIgnoreCase(LinkVO.LinkType.VIDEO.toString())) {
                setBackground(new IconDrawable(mContext, PlayerUIConstants.OS_LINK_IC_VIDEO_TEXT, getResources().getString(R.string.robomate_ttf_file_name)));
            } else if (type.toString().equalsIgnoreCase(LinkVO.LinkType.WEB_ADDRESSES.toString())) {
                setBackground(new IconDrawable(mContext, PlayerUIConstants.OS_LINK_IC_WEBLINK_TEXT, getResources().getString(R.string.robomate_ttf_file_name)));
            } else if (type.toString().equalsIgnoreCase(LinkVO.LinkType.HTML_WRAP.toString())) {
                setBackground(new IconDrawable(mContext, PlayerUIConstants.OS_LINK_IC_ACTIVITY_TEXT, getResources().getString(R.string.robomate_ttf_file_name)));
            } else if (type.toString().equalsIgnoreCase(LinkVO.LinkType.IMAGE.toString())) {
                setBackground(new IconDrawable(mContext, PlayerUIConstants.OS_LINK_IC_IMAGE_TEXT, getResources().getString(R.string.robomate_ttf_file_name)));
            } else if (type.toString().equalsIgnoreCase(LinkVO.LinkType.JUMP_TO_BOOK.toString())) {
                setBackground(new IconDrawable(mContext, PlayerUIConstants.OS_LINK_IC_JUMP_TO_BOOK_TEXT, getResources().getString(R.string.robomate_ttf_file_name)));
            } else if (type.toString().equalsIgnoreCase(LinkVO.LinkType.GLOSSARY.toString())) {
                setBackground(new IconDrawable(mContext, PlayerUIConstants.HC_GLOSSARY_IC_TEXT, getResources().getString(R.string.robomate_ttf_file_name)));
            } else {
                // Fallback marker: the same glyph in white on a black circle that uses the asset's
                // alpha.
                Utility.applyRoboTypface(mContext, this, "\u0160", Color.WHITE ,0, -1);
                setBackground(getResources().getDrawable(R.drawable.markup_background_circle));
                GradientDrawable gradientDrawable = ((GradientDrawable) getBackground());
                gradientDrawable.setColor(Color.BLACK);
                gradientDrawable.setAlpha((int)(mVo.getAlpha()*255));
            }
        }


        // A resizable icon replaces whatever the branches above chose, clearing the text so that
        // only a tinted box shows.
        if (mVo.getIcon().isResizable()) {
            setText("");
            setBackground(null);
            setBackground(getResources().getDrawable(R.drawable.markup_background_resizable));
            GradientDrawable drawable = ((GradientDrawable) getBackground());
            // Without a usable background colour the box is transparent, so only its drawable
            // outline, if it has one, stays visible.
            if (mVo != null && mVo.getIcon() != null && mVo.getIcon().getIconcolor() != null
                    && mVo.getIcon().getIconcolor().getBackground() != null
                    && !TextUtils.isEmpty(mVo.getIcon().getIconcolor().getBackground())) {
                drawable.setColor(Color.parseColor(mVo.getIcon().getIconcolor().getBackground()));
            } else {
                drawable.setColor(Color.TRANSPARENT);
            }
            // An alpha above 1 is replaced by 0.5: an alpha of 2 gives 127 and an alpha of 0.4
            // gives 102.
            drawable.setAlpha( (int) ((mVo.getAlpha() > 1 ? 0.5 : mVo.getAlpha()) * 255));
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matching here is exact and case-sensitive, so a type such as weblink in
                // lowercase goes to default, and a null type throws a NullPointerException.
                switch (mVo.getType()){
                    case weblink :
                        openWebLink(mVo.getUrl());
                        break;
                    case image :
                        openImagePopup();
                        break;
                    case video :
                        openVideo();
                        break;
                    case audio :
                        openAudioFile();
                        break;
                    case jumpToPage :
                        openJumpPage();
                        break;
                    case rectangle:
                    // Review, though styled apart in setData, shares the toast action with the
                    // markup shapes.
                    case review:
                    case line:
                    case pencil:
                    case circle:
                        if(!TextUtils.isEmpty(mVo.getmComment())){
                            Utility.showToast(mContext, mVo.getmComment(), Toast.LENGTH_LONG, Gravity.CENTER);
                        }
                        break;
                    case glossary:
                        // String.valueOf turns a null url into the text null instead of throwing.
                        MTEBookReader.slideUp(String.valueOf(mVo.getUrl()));
                        break;
                    // Comment and every other unmatched type also show the comment as a toast when
                    // one is present.
                    default:
                        if(!TextUtils.isEmpty(mVo.getmComment())){
                            Utility.showToast(mContext, mVo.getmComment(), Toast.LENGTH_LONG, Gravity.CENTER);
                        }
                        break;
                }

                // Pause any inline players still running on the page
                if(GlobalDataManager.getInstance().getInlinePlayerView().size() > 0 ){
                    Iterator<RoboExoPlayerView> iterator = GlobalDataManager.getInstance().getInlinePlayerView().iterator();
                    while (iterator.hasNext()){
                        RoboExoPlayerView view = iterator.next();
                        if(view != null && view.getPlayer() != null ){
                            view.getPlayer().setPlayWhenReady(false);
                            view.setPauseMode();
                        }
                    }
                }
            }
        });
    }

    @Override
    public PageAsset getData() {
        return mVo;
    }

    /**
     * Hands the url to whichever app handles ACTION_VIEW; if no app can handle it, Android throws
     * ActivityNotFoundException.
     */
    protected void openWebLink(String webLink) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(webLink));

        mContext.startActivity(i);
    }

    /**
     * A local image is decoded at full size and stretched to fill the dialog; otherwise a remote
     * copy is loaded asynchronously into a 500 by 350 view, so the dialog can show before the
     * picture arrives.
     */
    protected void openImagePopup() {
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();

        ImageView image = new ImageView(mContext);
        // Window features have to be requested before the dialog's content is created, so this
        // comes before setView and show.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // For example, a folder of /books/b1/ and a url of img/a.png give /books/b1/img/a.png.
        String imageFile = GlobalRefrence.getInstance().getBookFolderpath() + mVo.getUrl();
        File file = new File(imageFile);
        Log.i(TAG, "Image file exist = " + file.exists());
        if (file.exists()) {
            image.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            alertDialog.setView(image, 0, 0, 0, 0);
        } else {
            image.setLayoutParams(new ViewGroup.LayoutParams(500, 350));
            // The remote path is base URL, separator, book web id, separator, then the asset url.
            String mediaRoot =  GlobalDataManager.getInstance().getLocalBookData().getBaseUrl() + File.separator +
                    GlobalDataManager.getInstance().getLocalBookData().getBookWebId() + File.separator;
            String FilePath = mediaRoot + mVo.getUrl();
            Log.d("San","filepath-->"+FilePath);
            alertDialog.setView(image, 0, 0, 0, 0);
            // The override size matches the layout params set above, so Glide decodes at the size
            // the view will show.
            Glide.with(mContext).load(FilePath).apply(new RequestOptions().override(500, 350)).into(image);
        }
        alertDialog.show();
    }

    /**
     * Plays a local file when one exists, otherwise a remote URL, inside a dialog that holds the
     * play, pause, seek and time views.
     */
    protected void openAudioFile() {
        String audioFile = GlobalRefrence.getInstance().getBookFolderpath() + mVo.getUrl();
        File file = new File(audioFile);

        if (!file.exists()) {
            String mediaRoot =  GlobalDataManager.getInstance().getLocalBookData().getBaseUrl() +
                    GlobalDataManager.getInstance().getLocalBookData().getBookWebId() + File.separator;
            audioFile = mediaRoot + mVo.getUrl();
            Log.d("San","filepath-->"+audioFile);
        }
        Log.i(TAG, "audio file path = " + audioFile);
        // The existence check is done again here, so a local file gives a scheme-less path Uri and
        // a missing one gives the remote string.
        Uri uri = file.exists() ? Uri.parse(file.toString()) : Uri.parse(audioFile);

        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();

        LayoutInflater li = alertDialog.getLayoutInflater();
        LinearLayout layout = (LinearLayout) li.inflate(R.layout.audio_player, null);
        View play = layout.findViewById(R.id.play);
        View pause = layout.findViewById(R.id.pause);
        SeekBar seekBar = layout.findViewById(R.id.media_seekbar);
        TextView runtime = layout.findViewById(R.id.run_time);
        TextView totaltime = layout.findViewById(R.id.total_time);

        // AudioWife is a shared instance, so each call binds it to this dialog's views and
        // replaces any earlier binding.
        AudioWife.getInstance()
                .init(mContext, uri)
                .setPlayView(play)
                .setPauseView(pause)
                .setSeekBar(seekBar)
                .setRuntimeView(runtime)
                .setTotalTimeView(totaltime);

        // Releasing on dismiss stops playback and frees the player whenever the dialog closes, by
        // any route.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                AudioWife.getInstance().release();
            }
        });

        alertDialog.setView(layout);
        alertDialog.show();
        // Stored only after show(), replacing whatever dialog the shared holder had before.
        GlobalRefrence.getInstance().setDialog(alertDialog);
    }

    private void openJumpPage(){
        // The asset url holds the display page number to jump to.
        GlobalDataManager.getInstance().setCurrentPageByDisplayNum(mVo.getUrl(), true, false);
    }

    /**
     * Resolves the video path the way audio does, then opens VideoViewActivity in full screen with
     * autostart from the start position and an empty note list.
     */
    private void openVideo(){
        Intent intent = new Intent(mContext, VideoViewActivity.class);
        String videoFile = GlobalRefrence.getInstance().getBookFolderpath() + mVo.getUrl();
        File file = new File(videoFile);
        if (!file.exists()) {
            String mediaRoot =  GlobalDataManager.getInstance().getLocalBookData().getBaseUrl() +
                    GlobalDataManager.getInstance().getLocalBookData().getBookWebId() + File.separator;
            videoFile = mediaRoot + mVo.getUrl();
            Log.d("San","filepath-->"+videoFile);
        }
        intent.putExtra("path",videoFile);
        intent.putExtra("shouldAutoStart",true);
        intent.putExtra("resumeWindow",0);
        intent.putExtra("resumePosition",0);
        intent.putExtra("backEnabled",false);
        // isOnline is set to true whichever path was chosen above.
        intent.putExtra("isOnline",true);
        intent.putExtra("isrevisionvisible",false);
        intent.putExtra("authtoken","");
        intent.putExtra("isEncrypted",false);
        intent.putExtra("productContentCode","");
        intent.putExtra("videospeed","1");
        intent.putParcelableArrayListExtra("vnotedata", new ArrayList<>());
        intent.putExtra("isfullscreen",true);
        intent.putExtra("isvideoresize",false);
        intent.putExtra("isvnotevisible",false);
        intent.putExtra("isLocked",true);
        mContext.startActivity(intent);
    }

    /**
     * Always false: this view never zooms, and the two zoom setters below ignore their arguments.
     */
    @Override
    public boolean isZoomable() {
        return false;
    }

    @Override
    public void setZoomable(boolean canZoom) {

    }

    @Override
    public void setZoomScale(float scalefactor, boolean isZoomable) {

    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }


}
