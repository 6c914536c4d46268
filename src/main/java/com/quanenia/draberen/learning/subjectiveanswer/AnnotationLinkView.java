/*
 * A text view that stands for one annotation record on a page. setData styles it by record type,
 * showing the review text on a coloured strip, an icon for shape records with a comment, or a dark
 * round icon for any other type, and installs a click listener that acts on the type at click
 * time. Clicks open a web link in another app, show an image from the book folder in a dialog,
 * start the video activity or show the record's comment as a toast. setData compares types
 * ignoring case, while the click switch needs the exact labels below; lowercase types from the
 * JSON reach the default branch, which also shows the comment.
 */
package com.quanenia.draberen.learning.subjectiveanswer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import bookreader.notifier.GlobalDataManager;

import com.artifex.Model.GlobalRefrence;
import com.quanenia.draberen.R;

import java.io.File;

import lorritra.lorritra.Utility;
import lorritra.videoview.VideoViewActivity;

public class AnnotationLinkView extends AppCompatTextView implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, IResouceView
{

    private static final String TAG = "AnnotationLinkView";
    /**
     * Type labels; the click switch matches them exactly, case included.
     */
    private final String weblink = "Weblink";
    private final String image = "Image";
    private final String video = "Video";
    private final String audio = "Audio";
    private final String jumpToPage = "JumpToPage";
    private final String rectangle = "Rectangle";
    private final String circle = "Circle";
    private final String review = "Review";
    private final String pencil = "Pencil";
    private final String line = "Line";
    private final String comment= "Comment";
    private PageAsset mVo;
    private String mBookFolderPath;
    private Context mContext;

    public AnnotationLinkView(Context context)
    {
        super(context);
        mContext = context;
        // The folder of the book the reader opened, as its own link views read it.
        mBookFolderPath = GlobalRefrence.getInstance().getBookFolderpath();
    }

    @Override
    public void setData(PageAsset vo)
    {
        mVo = vo;

        // Review records show their icon text in white on the fill colour from the JSON, or on red
        // when none was given.
        if (vo.getType().equalsIgnoreCase(review))
        {
            setText(vo.getIcon().getIcontext());
            setTextColor(Color.WHITE);
            setPadding(5,0,0,0);
            if (!TextUtils.isEmpty(vo.getIcon().getIconcolor().getBackground()))
                setBackgroundColor(Color.parseColor(vo.getIcon().getIconcolor().getBackground()));
            else
                setBackgroundColor(Color.RED);
        }
        else if (vo.getType().equalsIgnoreCase(rectangle) || vo.getType().equalsIgnoreCase(circle) || vo.getType().equalsIgnoreCase(pencil) || vo.getType().equalsIgnoreCase(line) || vo.getType().equalsIgnoreCase(comment) )
        {
            // Shape, line and "Comment" records get an icon only when they carry a comment;
            // otherwise the view stays blank but can still be tapped.
            if (!TextUtils.isEmpty(vo.getmComment()))
            {
                Utility.applyRoboTypface(mContext, this, "\u0160", Color.YELLOW, 0, -1);

                setBackground(getResources().getDrawable(R.drawable.annotation_comment_background_circle));
                GradientDrawable gd = (GradientDrawable) getBackground();
                gd.setColor(Color.TRANSPARENT);
                // The record's alpha is multiplied by 1000 before use; an alpha of 0.2 gives 200.
                gd.setAlpha((int) (vo.getAlpha() * 1000));
                setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.markup_icon_size));
            }
        }
        else
        {
            Utility.applyRoboTypface(mContext, this, "\u0160", Color.WHITE, 0, -1);
            setBackground(getResources().getDrawable(R.drawable.markup_background_circle));
            GradientDrawable gd = (GradientDrawable) getBackground();
            gd.setColor(Color.BLACK);
            gd.setAlpha((int) (vo.getAlpha() * 1000));
        }

        // A new listener replaces any earlier one on each setData call, and it reads mVo when
        // clicked, so it always acts on the latest record.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mVo.getType())
                {
                    case weblink:
                        openWebLink(mVo.getUrl());
                        break;
                    case image:
                        openImagePopup();
                        break;
                    case audio:
                        break;
                    case video:
                        openVideo();
                        break;
                    case jumpToPage:
                        openJumpPage();
                        break;
                    case rectangle:
                    case circle:
                    case pencil:
                    case line:
                    case review:
                        if (!TextUtils.isEmpty(mVo.getmComment()))
                            Utility.showToast(mContext, mVo.getmComment(), Toast.LENGTH_LONG, Gravity.CENTER);
                        break;
                    // Reached by "Comment" records and by types whose case differs from the
                    // labels, such as "line" from the JSON; the comment is shown if it is not
                    // empty.
                    default:
                        if (!TextUtils.isEmpty(mVo.getmComment()))
                            Utility.showToast(mContext, mVo.getmComment(), Toast.LENGTH_LONG, Gravity.CENTER);
                        break;
                }
            }
        });
    }

    @Override
    public PageAsset getData()
    {
        return mVo;
    }

    @Override
    public boolean isZoomable()
    {
        return false;
    }


    @Override
    public void setZoomable(boolean isZoomable)
    {

    }

    @Override
    public void setZoomScale(float scale)
    {

    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {

    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {

    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it, started from this view's context.
     */
    protected void openWebLink(String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        mContext.startActivity(intent);
    }

    protected void openImagePopup()
    {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        ImageView imageview = new ImageView(mContext);

        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The folder path and URL are joined with no separator, so the folder path must end with
        // one or the URL must begin with one.
        String path = mBookFolderPath + mVo.getUrl();
        File localFile = new File(path);

        Log.i(TAG, "Image file exist = " + localFile.exists());

        // When the file is missing, the dialog still opens, showing an empty image view.
        if (localFile.exists())
        {
           Bitmap imageBitmap =  BitmapFactory.decodeFile(localFile.getAbsolutePath());
           imageview.setImageBitmap(imageBitmap);
        }
        imageview.setScaleType(ImageView.ScaleType.FIT_XY);

        alertDialog.setView(imageview, 0, 0, 0, 0);

        alertDialog.show();
    }

    private void openVideo()
    {
        Intent intent = new Intent(mContext, VideoViewActivity.class);
        // The file in the book folder is preferred; when it is missing, the path is built from the
        // book's base URL, its web id and the asset URL, joined by the file separator.
        String filepath = mBookFolderPath+mVo.getUrl();
        if (!(new File(filepath).exists())) {
            filepath = GlobalDataManager.getInstance().getLocalBookData().getBaseUrl() + File.separator + GlobalDataManager.getInstance().getLocalBookData().getBookWebId() + File.separator +mVo.getUrl();
            Log.d("SAn","filepath-->"+filepath);
        }
        intent.putExtra("path",filepath);
        // The video activity gets "isSoln" as the string "false", while "isEncrypted" is a
        // boolean.
        intent.putExtra("isSoln", "false");
        intent.putExtra("isEncrypted",false);
        mContext.startActivity(intent);
    }

    private void openJumpPage()
    {

    }
}
