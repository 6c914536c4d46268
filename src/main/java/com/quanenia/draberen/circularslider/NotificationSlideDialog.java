/*
 * Shows a cancelable, title-less, full-width dialog that presents one notification entry: a title,
 * an image loaded with Glide, and an optional link that opens when the image or the OK button is
 * tapped. The constructor only sets the window up and inflates the layout. setData must be called
 * afterwards, because it looks the views up and binds the first element of the array. Only element
 * 0 is read. The service-response callbacks have empty bodies.
 */
package com.quanenia.draberen.circularslider;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.draberen.R;

import lorritra.lorritra.Utility;

/**
 * The dialog registers as IServiceResponseListener, but both callbacks are empty, so any response
 * delivered to it is ignored.
 */
public class NotificationSlideDialog extends Dialog implements IServiceResponseListener {

    /**
     * Kept for the font helpers, the Glide request and starting the link activity, all of which
     * happen in setData after construction.
     */
    private Context mContext;
    TextView tvHeader;
    Button mBtnOk;
    ImageView iv;

    public NotificationSlideDialog(Context context, int theme) {
        super(context, theme);

        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.notification_slide_show);
        // Width fills the screen and height follows the content of the inflated layout.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // FLAG_FULLSCREEN hides the status bar while the dialog is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A transparent window background removes the default dialog frame, so only the layout's
        // own drawing is visible.
        this.getWindow()
                .setBackgroundDrawable(
                        new ColorDrawable(context.getResources().getColor(
                                android.R.color.transparent)));

        // Cancelable lets the back key dismiss the dialog, which is what the onBackPressed
        // override relies on.
        this.setCancelable(true);

    }

    public void setData(final String[] imageUrl) {

        // Views are looked up here rather than in the constructor. Calling setData again rebinds
        // the same views and replaces both click listeners.
        iv = (ImageView) findViewById(R.id.imagelayout);
        tvHeader = (TextView) findViewById(R.id.title);
        mBtnOk = (Button) findViewById(R.id.bottom_button_ok);
        Utility.applyOpenSansTypface(mContext, mBtnOk, mContext.getResources().getString(R.string.opensans_regular_2));
        Utility.setSelectorRoundedCorner(mContext, mBtnOk, 2, R.color.transparent_bg, R.color.notificatin_btn_color_pressed, R.color.notificatin_btn_color_pressed, R.color.notificatin_btn_color_pressed, 5);


        // With an empty array nothing is bound, and neither the image nor the OK button gets a
        // click listener.
        if (imageUrl.length > 0) {

            // Entry format: title@imageUrl@linkUrl, "NA" marks a missing part
            final String[] parts = imageUrl[0].split("@");

            // Every entry needs non-empty title and image segments. split drops trailing empty strings, so
            // "Title@url@" yields two parts, and a missing link segment is treated like "NA".
            if (!parts[0].equals("NA")) {
                tvHeader.setText(parts[0]);
            }else {
                tvHeader.setVisibility(View.GONE);
            }

            // An entry with no "@" at all splits into one part, so this index throws
            // ArrayIndexOutOfBoundsException out of setData.
            if (!parts[1].equals("NA")) {
                // DiskCacheStrategy.NONE keeps the image out of Glide's disk cache, so each
                // showing loads it again. fitCenter scales it to fit inside the view while keeping
                // its aspect ratio.
                RequestOptions requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).fitCenter();
                Glide.with(mContext).load(parts[1]).apply(requestOptions).transition(DrawableTransitionOptions.withCrossFade()).into(iv);
            }else {
                iv.setVisibility(View.GONE);
            }

            // Example: "Sale@I@NA" only closes the dialog on tap, while "Sale@I@L" closes it and
            // then fires ACTION_VIEW for L.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dismiss();
                    // The length check covers the two-part case from the comment above, where no
                    // link segment survives the split.
                    if (parts.length > 2 && !parts[2].equals("NA")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(parts[2]));
                        mContext.startActivity(intent);
                    }

                }
            });


            // Same handling as the image tap, so both controls behave identically.
            mBtnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dismiss();
                    if (parts.length > 2 && !parts[2].equals("NA")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(parts[2]));
                        mContext.startActivity(intent);
                    }

                }
            });
        }

    }

    /**
     * Defers to Dialog, which dismisses because the dialog was made cancelable.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void requestCompleted(IServiceResponse serviceResponse) {

    }

    @Override
    public void requestErrorOccured(IServiceResponse serviceResponse) {

    }
}
