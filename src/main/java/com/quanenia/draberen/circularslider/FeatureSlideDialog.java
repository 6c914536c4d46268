/*
 * Shows a full-screen dialog with a swipeable image gallery, a dot indicator under it, and a
 * bottom bar whose buttons ask to be contacted, place a support call, or close the dialog. The
 * constructors only prepare the window and layout. setData must run next, because it binds the
 * pager, looks up the views and attaches the click listeners. Clicks go through onClick, which
 * reads the shared mContext and the mPosition stored by setData. It sends acknowledgements through
 * the service adapter with this dialog as the response listener.
 */
package com.quanenia.draberen.circularslider;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.draberen.R;

import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.Utility;

/**
 * Class use to creates FeatureSlideDialog and use to set data
 */
public class FeatureSlideDialog extends Dialog implements View.OnClickListener, IServiceResponseListener {
    /**
     * The Member view pager.
     */
    ViewPager mViewPager;
    /**
     * The Member view pager adapter.
     */
    ViewPagerAdapter mViewPagerAdapter;
    /**
     * The Member indicator.
     */
    CirclePageIndicator mIndicator;
    /**
     * Comes from the constructor and is reused for the pager adapter, resources, Utility calls,
     * the service controller and starting the call activity.
     */
    private Context mContext;
    /**
     * The Member title.
     */
    TextView mTitle;
    /**
     * The starting page given to setData. The shown code never updates it when the user swipes, so
     * onClick sees the page the dialog opened on.
     */
    int mPosition;
    /**
     * The Mtv call now icon.
     */
    TextView mTvCallNowIcon;
    /**
     * The Mtv call now.
     */
    TextView mTvCallNow;
    /**
     * The Mtv back button.
     */
    TextView mTvBackButton;
    /**
     * The Mtv robotitile.
     */
    TextView mTvRobotitile;
    /**
     * The Mbtn more details.
     */
    Button mBtnMoreDetails;
    /**
     * The Mcontainer call now.
     */
    LinearLayout mContainerCallNow;
    /**
     * The Mcontainer tab.
     */
    LinearLayout mContainer_tab; //for tablet
    /**
     * The Mcontainer mob.
     */
    LinearLayout mContainer_mob; //for mobile


    /**
     * Instantiates a new Feature slide dialog.
     *
     * @param context the context
     * @param themeId the theme id
     */
    public FeatureSlideDialog(Context context, int themeId) {
        super(context, themeId);
        mContext = context;
        // Must run before setContentView; Android throws if a window feature is requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.link_slide_show);
        // Done after setContentView so the dialog window fills the screen in both directions
        // instead of wrapping its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // Lets the back key cancel the dialog, which onBackPressed relies on.
        this.setCancelable(true);
    }

    /**
     * Instantiates a new Feature slide dialog.
     *
     * @param context the context
     */
    public FeatureSlideDialog(Context context) {
        // Uses the context's default dialog theme; the rest matches the themed constructor.
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.link_slide_show);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        this.setCancelable(true);
    }

    /**
     * Sets data.
     *
     * @param bitmapPathArray the bitmap path array
     * @param position        the position
     */
    public void setData(String[] bitmapPathArray, int position) {
        mPosition = position;
        mViewPagerAdapter = new ViewPagerAdapter(
                mContext, bitmapPathArray, false);
        // findViewById succeeds only because the constructor already set the layout. Each call
        // builds a new adapter from the given paths.
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(mViewPagerAdapter);
        // ViewPager clamps an out-of-range index to the adapter's bounds, but mPosition keeps the
        // raw value for onClick.
        mViewPager.setCurrentItem(position);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        // Dot radius plus the active (fill) and inactive (page) dot colours, set before binding to
        // the pager.
        mIndicator.setRadius(7.5f);
        mIndicator.setFillColor(Color.parseColor("#576D8C"));
        mIndicator.setPageColor(Color.parseColor("#DDDDDC"));

        mIndicator.setViewPager(mViewPager);
        mContainer_tab = (LinearLayout) findViewById(R.id.feature_bottom_tablet);
        mContainer_mob = (LinearLayout) findViewById(R.id.feature_bottom_mobile);
        mTvBackButton = (TextView) findViewById(R.id.feature_back_button);
        mTvRobotitile = (TextView) findViewById(R.id.feature_text);

        // Only one bottom bar stays visible; the other is set to GONE. The shared fields point at
        // the visible bar's views, so the listeners attached below land on the views the user can
        // see.
        if (Utility.IsScreenTypeMobile(mContext)) {
            mBtnMoreDetails = (Button) findViewById(R.id.more_Detail_mobile);
            mTvCallNow = (TextView) findViewById(R.id.txtCallText_mobile);
            mTvCallNowIcon = (TextView) findViewById(R.id.txtCallIcon_mobile);
            mContainerCallNow = (LinearLayout) findViewById(R.id.call_now_mobile);
            mContainer_tab.setVisibility(View.GONE);
        } else {
            mBtnMoreDetails = (Button) findViewById(R.id.more_Detail);
            mTvCallNow = (TextView) findViewById(R.id.txtCallText);
            mTvCallNowIcon = (TextView) findViewById(R.id.txtCallIcon);
            mContainerCallNow = (LinearLayout) findViewById(R.id.call_now);
            mContainer_mob.setVisibility(View.GONE);
        }
        mTitle = (TextView) findViewById(R.id.title);
        Utility.applyOpenSansTypface(mContext, mBtnMoreDetails, mContext.getResources()
                .getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, mTvCallNow, mContext.getResources()
                .getString(R.string.opensans_regular_2));
        // applyRoboTypface sets glyph text and colour on the back button and the call icon; the
        // trailing 0 and -1 are passed unchanged.
        Utility.applyRoboTypface(mContext, mTvBackButton, "~", Color.parseColor("#643D16"), 0, -1);
        Utility.applyRoboTypface(mContext, mTvCallNowIcon, "\u0148", Color.WHITE, 0, -1);
        Utility.applyOpenSansTypface(mContext, mTitle, mContext.getResources()
                .getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, mTvRobotitile, mContext.getResources()
                .getString(R.string.opensans_regular_2));

        // onClick matches clicks by comparing the view against these exact fields, so they must be
        // attached after the phone-or-tablet choice above.
        mBtnMoreDetails.setOnClickListener(this);
        mContainerCallNow.setOnClickListener(this);
        mTvBackButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {

        if (view == mBtnMoreDetails) {
            // The toast appears on every click, whether or not the network is available.
            Utility.showToast(mContext, "You query has been posted successfully. Robomate+ support team will shortly contact you. Thank you for showing interest in Robomate+", Toast.LENGTH_LONG, Gravity.CENTER);
            if (Utility.isNetworkConnectionAvailable(mContext)) {
                // Page index 5 sends the tag "Network" and every other index sends "CallMe". For
                // example, setData(paths, 5) then a click sends "Network", while setData(paths, 2)
                // sends "CallMe".
                if (mPosition == 5) {
                    ServiceContoller.getInstance(mContext).getServiceAdapter()
                            .sendUserFeatureAck("Network", MTConstants.SERVICETYPES.USER_SEND_FEATURE_ACK, this);
                } else {
                    ServiceContoller.getInstance(mContext).getServiceAdapter()
                            .sendUserFeatureAck("CallMe", MTConstants.SERVICETYPES.USER_SEND_FEATURE_ACK, this);
                }
            }
        } else if (view == mContainerCallNow) {
            // The analytics event is recorded before the network and permission checks, so it is
            // logged even when no call is placed.
            HashMap<String, Object> eventMap = new HashMap<String, Object>();
            eventMap.put("Action_performed", "SupportCall");
            Utility.sendCleverTapEvents(mContext, eventMap, "Initiate_Call");
            // The "Called" acknowledgement goes out only when a connection exists, and before the
            // permission check below.
            if (Utility.isNetworkConnectionAvailable(mContext)) {
                ServiceContoller.getInstance(mContext).getServiceAdapter()
                        .sendUserFeatureAck("Called", MTConstants.SERVICETYPES.USER_SEND_FEATURE_ACK, this);
            }
            // ACTION_CALL dials at once, without showing the dialer, which is why the CALL_PHONE
            // permission is checked before starting it.
            Intent intent = new Intent(Intent.ACTION_CALL);
            // Without the call permission the click does nothing
            if (ActivityCompat.checkSelfPermission(mContext,
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            intent.setData(Uri.parse("tel:1800 555 0100"));
            mContext.startActivity(intent);
        } else if (view == mTvBackButton) {
            // Closes the dialog. The back key does the same because the dialog is cancelable.
            dismiss();
        }
    }

    /**
     * Receives the results of the acknowledgements sent in onClick. With an empty body, success
     * changes nothing on screen.
     */
    @Override
    public void requestCompleted(IServiceResponse iServiceResponse) {

    }

    /**
     * Errors from the acknowledgements are likewise ignored, so a failed send is not shown to the
     * user.
     */
    @Override
    public void requestErrorOccured(IServiceResponse iServiceResponse) {

    }

    @Override
    public void onBackPressed() {
        // Keeps the default behaviour, which cancels the dialog because it was made cancelable.
        super.onBackPressed();
    }
}
