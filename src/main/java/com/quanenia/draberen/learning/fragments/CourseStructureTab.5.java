package com.quanenia.draberen.learning.fragments;
import android.app.Dialog;
import android.app.Fragment;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.youtube.player.YouTubePlayer;
import com.lanvizo.videosdk.Listener.PlayerAsyncListener;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.roboassessment.interfaces.ITestDisplayClickListener;
import com.quanenia.draberen.R;
import lorritra.helpscreen.INextClickListener;
import lorritra.lorritra.Utility;
import lorritra.videoview.IRoboExoplayerListners;

/**
 * Fragment for the course structure tab; it implements the service, test, playback, help-screen
 * and player callbacks it is registered for. Only the rating popup logic is in this file.
 */
public class CourseStructureTab extends Fragment implements IServiceResponseListener, ITestDisplayClickListener, View.OnClickListener, IRoboExoplayerListners, PlaybackControlView.VisibilityListener, INextClickListener, PlayerAsyncListener, YouTubePlayer.OnInitializedListener {

    /**
     * Its tag holds the user's current rating as text that must parse as an int; showRatingDialog
     * reads it to preselect an option and lock lower ones.
     */
    TextView mTvMyRatng;
    /**
     * Reassigned on every showRatingDialog call. The click and animation listeners read this field
     * when they fire, so they act on the most recently created dialog.
     */
    private Dialog mRatingDialog;

    /**
     * Displays the dialog for handling the rating popup
     */
    private void showRatingDialog() {
        // When offline, only a toast is shown and no dialog is built, so the rating views below
        // are never touched.
        if (!Utility.isNetworkConnectionAvailable(getActivity())) {
            Utility.showToast(getActivity(), "To rate this video lecture, please connect to internet.", Toast.LENGTH_LONG, Gravity.CENTER);
        } else {
            mRatingDialog = new Dialog(getActivity(), R.style.Theme_Dialog_Translucent);
            // Must run before setContentView; Android throws if a window feature is requested
            // after content has been set.
            mRatingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Determines the screen orientation to change the popup layout accordingly
            int orientation = getActivity().getResources().getConfiguration().orientation;
            // Any orientation other than portrait uses the wider layout. Both layouts must define
            // every id looked up below, because the results are used without null checks.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                mRatingDialog.setContentView(R.layout.rating_popup_mobile);
            } else {
                mRatingDialog.setContentView(R.layout.rating_popup);
            }

            // Outside taps are ignored so a stray touch does not close the popup; back still
            // cancels it, since the dialog stays cancelable.
            mRatingDialog.setCanceledOnTouchOutside(false);
            mRatingDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Transparent window background so the rounded corners drawn on the main container
            // show through instead of a square frame.
            mRatingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            mRatingDialog.getWindow().getAttributes().windowAnimations = R.style.Theme_Dialog_Translucent;
            mRatingDialog.show();

            LinearLayout llMainContainer = (LinearLayout) mRatingDialog.findViewById(R.id.RatingPopup);
            final LinearLayout llDidntHelp = (LinearLayout) mRatingDialog.findViewById(R.id.DidntHelpContainer);
            final LinearLayout llCanbeBetter = (LinearLayout) mRatingDialog.findViewById(R.id.CanbeBetterContainer);
            final LinearLayout llGood = (LinearLayout) mRatingDialog.findViewById(R.id.GoodContainer);
            final LinearLayout llVeryGood = (LinearLayout) mRatingDialog.findViewById(R.id.VeryGoodContainer);
            final LinearLayout llLoveIt = (LinearLayout) mRatingDialog.findViewById(R.id.IamLovingItContainer);
            TextView txtPopupTitle = (TextView) mRatingDialog.findViewById(R.id.txtPopupTitle);
            final TextView tvIconDidntHelp = (TextView) mRatingDialog.findViewById(R.id.txtIconDidntHelp);
            final TextView tvDidntHelp = (TextView) mRatingDialog.findViewById(R.id.txtDidntHelp);
            final TextView tvIconCanbeBetter = (TextView) mRatingDialog.findViewById(R.id.txtIconCanbeBetter);
            final TextView tvCanbeBetter = (TextView) mRatingDialog.findViewById(R.id.txtCanbeBetter);
            final TextView tvIconGood = (TextView) mRatingDialog.findViewById(R.id.txtIconGood);
            final TextView tvGood = (TextView) mRatingDialog.findViewById(R.id.txtGood);
            final TextView tvIconVeryGood = (TextView) mRatingDialog.findViewById(R.id.txtIconVeryGood);
            final TextView tvVeryGood = (TextView) mRatingDialog.findViewById(R.id.txtVeryGood);
            final TextView tvIconLovingIt = (TextView) mRatingDialog.findViewById(R.id.txtIconIamLovingIt);
            final TextView tvIamLovingIt = (TextView) mRatingDialog.findViewById(R.id.txtIamLovingIt);
            final Button btnRate = (Button) mRatingDialog.findViewById(R.id.btnRate);
            Button btnCancel = (Button) mRatingDialog.findViewById(R.id.btnRateCancel);

            Utility.applyRoboTypface(getActivity(), tvIconDidntHelp, "\u011d", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
            Utility.applyRoboTypface(getActivity(), tvIconCanbeBetter, "\u011f", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
            Utility.applyRoboTypface(getActivity(), tvIconGood, "\u0127", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
            Utility.applyRoboTypface(getActivity(), tvIconVeryGood, "\u012c", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
            Utility.applyRoboTypface(getActivity(), tvIconLovingIt, "\u0129", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
            Utility.applyOpenSansTypface(getActivity(), txtPopupTitle, getString(R.string.opensans_bold_3));
            Utility.applyOpenSansTypface(getActivity(), tvDidntHelp, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(getActivity(), tvCanbeBetter, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(getActivity(), tvGood, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(getActivity(), tvVeryGood, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(getActivity(), tvIamLovingIt, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(getActivity(), btnRate, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(getActivity(), btnCancel, getString(R.string.opensans_regular_2));
            // The same eight-value radius array is used for the container and both buttons, so
            // their corners match.
            llMainContainer.setBackground(Utility.getRectangleBorder(Color.WHITE, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, Color.WHITE));
            btnRate.setBackground(Utility.getRectangleBorder(getResources().getColor(R.color.rating_fill_color), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, getResources().getColor(R.color.rating_fill_color)));
            btnRate.setTextColor(Color.WHITE);

            btnCancel.setBackground(Utility.getRectangleBorder(getResources().getColor(R.color.transparent_bg), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, getResources().getColor(R.color.rating_fill_color)));
            btnCancel.setTextColor(getResources().getColor(R.color.rating_fill_color));
            // The Rate button starts hidden and nothing here shows it again; a rating is sent
            // directly from the tap on an option.
            btnRate.setVisibility(View.GONE);

            // Preselects the stored rating. The tag must be non-null and numeric, or this throws
            // before any listener is attached. In each branch the matching icon gets tag 1 and the
            // others tag 0. Options below the stored rating are disabled, so a rating can only be
            // kept or raised. Example: a stored 3 disables the first two options and leaves Good,
            // Very Good and Loving It tappable. A value outside 1–5 sets no tags and disables
            // nothing.
            if (Integer.parseInt(mTvMyRatng.getTag().toString()) == 1) {
                tvIconLovingIt.setTag(0);
                tvIconDidntHelp.setTag(1);
                tvIconCanbeBetter.setTag(0);
                tvIconGood.setTag(0);
                tvIconVeryGood.setTag(0);
                // Each option has an idle glyph and a highlighted glyph. The preselected icon gets
                // the highlighted one plus a filled circle. These glyph pairs must stay identical
                // to the ones the click handlers use, or an option will look different depending
                // on how it was selected.
                tvIconDidntHelp.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.rating_fill_color), 0, 0));
                Utility.applyRoboTypface(getActivity(), tvIconDidntHelp, "\u011e", getResources().getColor(R.color.rating_fill_color), 0, getResources().getDimension(R.dimen.rating_icon_size));
            } else if (Integer.parseInt(mTvMyRatng.getTag().toString()) == 2) {
                tvIconLovingIt.setTag(0);
                tvIconDidntHelp.setTag(0);
                tvIconCanbeBetter.setTag(1);
                tvIconGood.setTag(0);
                tvIconVeryGood.setTag(0);
                llDidntHelp.setEnabled(false);
                tvIconCanbeBetter.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.rating_fill_color), 0, 0));
                Utility.applyRoboTypface(getActivity(), tvIconCanbeBetter, "\u0122", getResources().getColor(R.color.rating_fill_color), 0, getResources().getDimension(R.dimen.rating_icon_size));
            } else if (Integer.parseInt(mTvMyRatng.getTag().toString()) == 3) {
                tvIconLovingIt.setTag(0);
                tvIconDidntHelp.setTag(0);
                tvIconCanbeBetter.setTag(0);
                tvIconGood.setTag(1);
                tvIconVeryGood.setTag(0);
                llDidntHelp.setEnabled(false);
                llCanbeBetter.setEnabled(false);
                tvIconGood.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.rating_fill_color), 0, 0));
                Utility.applyRoboTypface(getActivity(), tvIconGood, "\u012d", getResources().getColor(R.color.rating_fill_color), 0, getResources().getDimension(R.dimen.rating_icon_size));
            } else if (Integer.parseInt(mTvMyRatng.getTag().toString()) == 4) {
                tvIconLovingIt.setTag(0);
                tvIconDidntHelp.setTag(0);
                tvIconCanbeBetter.setTag(0);
                tvIconGood.setTag(0);
                tvIconVeryGood.setTag(1);
                llDidntHelp.setEnabled(false);
                llCanbeBetter.setEnabled(false);
                llGood.setEnabled(false);
                tvIconVeryGood.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.rating_fill_color), 0, 0));
                Utility.applyRoboTypface(getActivity(), tvIconVeryGood, "\u012b", getResources().getColor(R.color.rating_fill_color), 0, getResources().getDimension(R.dimen.rating_icon_size));
            } else if (Integer.parseInt(mTvMyRatng.getTag().toString()) == 5) {
                tvIconLovingIt.setTag(1);
                tvIconDidntHelp.setTag(0);
                tvIconCanbeBetter.setTag(0);
                tvIconGood.setTag(0);
                tvIconVeryGood.setTag(0);
                llDidntHelp.setEnabled(false);
                llCanbeBetter.setEnabled(false);
                llGood.setEnabled(false);
                llVeryGood.setEnabled(false);
                tvIconLovingIt.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.rating_fill_color), 0, 0));
                Utility.applyRoboTypface(getActivity(), tvIconLovingIt, "\u0128", getResources().getColor(R.color.rating_fill_color), 0, getResources().getDimension(R.dimen.rating_icon_size));
            }

            // The dialog is dismissed before popupRateClick runs, and only if it is still showing,
            // so a second dismiss is avoided.
            btnRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnRate.setBackground(Utility.getRectangleBorder(getResources().getColor(R.color.rating_fill_color), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, getResources().getColor(R.color.rating_fill_color)));
                    btnRate.setTextColor(Color.WHITE);

                    if (mRatingDialog.isShowing()) {
                        mRatingDialog.dismiss();
                    }
                    popupRateClick(5);
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes without reporting a rating; the stored rating and mTvMyRatng are left
                    // as they were.
                    mRatingDialog.dismiss();
                }
            });


            // One animation instance is shared by all five icons. When it ends it closes the
            // dialog, so a tap plays the bounce first and the popup then closes by itself. The
            // isShowing check covers the case where the dialog was already dismissed by Cancel or
            // back during the animation.
            final Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.overshoot);
            myAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mRatingDialog.isShowing())
                        mRatingDialog.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });


            // Every option handler follows the same pattern. The tapped icon gets tag 1, the
            // filled circle, the highlighted glyph and the accent label colour, and the animation
            // starts. The other four icons go back to their idle glyph, a gray label, no
            // background and tag 0. Exactly one icon ends with tag 1. popupRateClick then receives
            // the option's position, 1 here.
            llDidntHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tag 1 marks the selected option; the resets below put 0 on the other four.
                    tvIconDidntHelp.setTag(1);
                    tvIconDidntHelp.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.rating_fill_color), 0, 0));
                    tvIconDidntHelp.startAnimation(myAnim);
                    Utility.applyRoboTypface(getActivity(), tvIconDidntHelp, "\u011e", getResources().getColor(R.color.rating_fill_color), 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvDidntHelp.setTextColor(getResources().getColor(R.color.rating_fill_color));

                    Utility.applyRoboTypface(getActivity(), tvIconCanbeBetter, "\u011f", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvCanbeBetter.setTextColor(Color.GRAY);
                    tvIconCanbeBetter.setBackground(null);
                    tvIconCanbeBetter.setTag(0);

                    Utility.applyRoboTypface(getActivity(), tvIconGood, "\u0127", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvGood.setTextColor(Color.GRAY);
                    tvIconGood.setBackground(null);
                    tvIconGood.setTag(0);

                    Utility.applyRoboTypface(getActivity(), tvIconVeryGood, "\u012c", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvVeryGood.setTextColor(Color.GRAY);
                    tvIconVeryGood.setTag(0);
                    tvIconVeryGood.setBackground(null);

                    Utility.applyRoboTypface(getActivity(), tvIconLovingIt, "\u0129", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvIamLovingIt.setTextColor(Color.GRAY);
                    tvIconLovingIt.setTag(0);
                    tvIconLovingIt.setBackground(null);

                    // This is called right away, not when the animation ends, so the rating is
                    // reported even if the dialog is closed before the bounce finishes.
                    popupRateClick(1);
                }
            });

            // Second option; it reports 2. It is disabled when the stored rating is 3 or more.
            llCanbeBetter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvIconCanbeBetter.setTag(1);
                    tvIconCanbeBetter.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.rating_fill_color), 0, 0));
                    tvIconCanbeBetter.startAnimation(myAnim);
                    Utility.applyRoboTypface(getActivity(), tvIconCanbeBetter, "\u0122", getResources().getColor(R.color.rating_fill_color), 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvCanbeBetter.setTextColor(getResources().getColor(R.color.rating_fill_color));


                    Utility.applyRoboTypface(getActivity(), tvIconDidntHelp, "\u011d", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvDidntHelp.setTextColor(Color.GRAY);
                    tvIconDidntHelp.setBackground(null);
                    tvIconDidntHelp.setTag(0);

                    Utility.applyRoboTypface(getActivity(), tvIconGood, "\u0127", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvGood.setTextColor(Color.GRAY);
                    tvIconGood.setBackground(null);
                    tvIconGood.setTag(0);

                    Utility.applyRoboTypface(getActivity(), tvIconVeryGood, "\u012c", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvVeryGood.setTextColor(Color.GRAY);
                    tvIconVeryGood.setTag(0);
                    tvIconVeryGood.setBackground(null);

                    Utility.applyRoboTypface(getActivity(), tvIconLovingIt, "\u0129", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvIamLovingIt.setTextColor(Color.GRAY);
                    tvIconLovingIt.setTag(0);
                    tvIconLovingIt.setBackground(null);

                    popupRateClick(2);
                }
            });

            // Third option; it reports 3. It is disabled when the stored rating is 4 or more.
            llGood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvIconGood.setTag(1);
                    tvIconGood.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.rating_fill_color), 0, 0));
                    tvIconGood.startAnimation(myAnim);
                    Utility.applyRoboTypface(getActivity(), tvIconGood, "\u012d", getResources().getColor(R.color.rating_fill_color), 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvGood.setTextColor(getResources().getColor(R.color.rating_fill_color));

                    Utility.applyRoboTypface(getActivity(), tvIconDidntHelp, "\u011d", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvDidntHelp.setTextColor(Color.GRAY);
                    tvIconDidntHelp.setBackground(null);
                    tvIconDidntHelp.setTag(0);

                    Utility.applyRoboTypface(getActivity(), tvIconCanbeBetter, "\u011f", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvCanbeBetter.setTextColor(Color.GRAY);
                    tvIconCanbeBetter.setBackground(null);
                    tvIconCanbeBetter.setTag(0);

                    Utility.applyRoboTypface(getActivity(), tvIconVeryGood, "\u012c", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvVeryGood.setTextColor(Color.GRAY);
                    tvIconVeryGood.setTag(0);
                    tvIconVeryGood.setBackground(null);

                    Utility.applyRoboTypface(getActivity(), tvIconLovingIt, "\u0129", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvIamLovingIt.setTextColor(Color.GRAY);
                    tvIconLovingIt.setTag(0);
                    tvIconLovingIt.setBackground(null);

                    popupRateClick(3);
                }
            });

            // Fourth option; it reports 4. It is disabled only when the stored rating is 5.
            llVeryGood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvIconVeryGood.setTag(1);
                    tvIconVeryGood.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.rating_fill_color), 0, 0));
                    tvIconVeryGood.startAnimation(myAnim);
                    Utility.applyRoboTypface(getActivity(), tvIconVeryGood, "\u012b", getResources().getColor(R.color.rating_fill_color), 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvVeryGood.setTextColor(getResources().getColor(R.color.rating_fill_color));

                    Utility.applyRoboTypface(getActivity(), tvIconDidntHelp, "\u011d", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvDidntHelp.setTextColor(Color.GRAY);
                    tvIconDidntHelp.setBackground(null);
                    tvIconDidntHelp.setTag(0);

                    Utility.applyRoboTypface(getActivity(), tvIconCanbeBetter, "\u011f", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvCanbeBetter.setTextColor(Color.GRAY);
                    tvIconCanbeBetter.setBackground(null);
                    tvIconCanbeBetter.setTag(0);

                    Utility.applyRoboTypface(getActivity(), tvIconGood, "\u0127", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvGood.setTextColor(Color.GRAY);
                    tvIconGood.setBackground(null);
                    tvIconGood.setTag(0);

                    Utility.applyRoboTypface(getActivity(), tvIconLovingIt, "\u0129", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvIamLovingIt.setTextColor(Color.GRAY);
                    tvIconLovingIt.setTag(0);
                    tvIconLovingIt.setBackground(null);

                    popupRateClick(4);
                }
            });

            // Fifth option; it reports 5. It is never disabled by the preselection above.
            llLoveIt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvIconLovingIt.setTag(1);
                    tvIconLovingIt.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.rating_fill_color), 0, 0));
                    tvIconLovingIt.startAnimation(myAnim);
                    Utility.applyRoboTypface(getActivity(), tvIconLovingIt, "\u0128", getResources().getColor(R.color.rating_fill_color), 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvIamLovingIt.setTextColor(getResources().getColor(R.color.rating_fill_color));

                    Utility.applyRoboTypface(getActivity(), tvIconDidntHelp, "\u011d", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvDidntHelp.setTextColor(Color.GRAY);
                    tvIconDidntHelp.setBackground(null);
                    tvIconDidntHelp.setTag(0);

                    Utility.applyRoboTypface(getActivity(), tvIconCanbeBetter, "\u011f", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvCanbeBetter.setTextColor(Color.GRAY);
                    tvIconCanbeBetter.setBackground(null);
                    tvIconCanbeBetter.setTag(0);

                    Utility.applyRoboTypface(getActivity(), tvIconGood, "\u0127", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvGood.setTextColor(Color.GRAY);
                    tvIconGood.setBackground(null);
                    tvIconGood.setTag(0);

                    Utility.applyRoboTypface(getActivity(), tvIconVeryGood, "\u012c", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvVeryGood.setTextColor(Color.GRAY);
                    tvIconVeryGood.setTag(0);
                    tvIconVeryGood.setBackground(null);

                    popupRateClick(5);
                }
            });
        }
    }


}
