/*
 * Binds a list of test descriptors into RecyclerView cards that show title, question count, marks,
 * attempts, duration and category, and decides for each row whether the top tile and the bottom
 * solution strip are usable. Items arrive through setData. onBindViewHolder reads each item
 * together with preferences keyed by user code and product code: the unlock-all flag or a premium
 * subscription type enables the tile, and otherwise the item's content and solution status codes
 * decide. Taps go to the listener's TestClick with true for the top tile or false for the solution
 * strip, plus the row's container view. When the product is online and the validity filter
 * preference is "v", a remaining-test count is shown, and a tap with a zero count opens a
 * subscription-expired dialog instead of the callback.
 */
package com.quanenia.roboassessment.test.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanenia.mtservicelib.valueobjects.ProductContentDetailVo;
import com.quanenia.roboassessment.R;
import com.quanenia.roboassessment.interfaces.ITestDisplayClickListener;

import java.util.ArrayList;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class TestListAdapter extends RecyclerView.Adapter<TestListAdapter.ViewHolder> {

    /**
     * Stored as the caller's own list reference and read by position during binding; it stays null
     * until setData, and getItemCount then reports 0.
     */
    ArrayList<ProductContentDetailVo> productVo;

    /**
     * Receives every row tap, from both the top tile and the solution strip; it is called without
     * a null check, so it must be supplied.
     */
    ITestDisplayClickListener mListener;
    /**
     * Used for resources, typefaces, preferences and as the owner of the popup Dialog, so it has
     * to be a context that can show a dialog.
     */
    Context mContext;

    public TestListAdapter(Context context, ITestDisplayClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the item layout's params resolve against
        // the RecyclerView while leaving the attaching to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_only_test_list, parent, false);

        return new ViewHolder(v);
    }

    /**
     * Only swaps the reference; nothing here notifies the adapter, so callers must refresh the
     * RecyclerView themselves after calling it.
     */
    public void setData(ArrayList<ProductContentDetailVo> productContentDetailVos) {
        this.productVo = productContentDetailVos;
    }

    @Override
    public void onBindViewHolder(final TestListAdapter.ViewHolder holder, int position) {

        final ProductContentDetailVo vo = productVo.get(position);

        // A non-empty count other than "0" picks glyph code 56, and empty or "0" picks code 62;
        // for example "3" gives 56 and "" gives 62.
        if(!TextUtils.isEmpty(vo.getTestAttemptCount()) && !vo.getTestAttemptCount().equals("0")) {
            Utility.applyRoboTypface(mContext, holder.getPlay(),String.valueOf((char) 56), mContext.getResources().getColor(R.color.test_tile_top_text_color), 0, -1f);
        }
        else {
            Utility.applyRoboTypface(mContext, holder.getPlay(),String.valueOf((char) 62), mContext.getResources().getColor(R.color.test_tile_top_text_color), 0, -1f);
        }

        // Rings the play glyph with a border of width 3 in the top text colour over a transparent
        // fill.
        holder.getPlay().setBackground(Utility.getCircularBorder(mContext.getResources().getColor(R.color.transparent_bg),mContext.getResources().getColor(R.color.test_tile_top_text_color),3));

        Utility.applyRoboTypface(mContext, holder.getSolutionicon(),String.valueOf((char) 352), mContext.getResources().getColor(R.color.test_tile_bottom_text_color), 0, -1f);

        //apply typefaces from opensans;
        Utility.applyOpenSansTypface(mContext, holder.getTitle(),mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, holder.getQuestion(),mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, holder.getMarks(),mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, holder.getAttempt(),mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, holder.getQuestionTitle(),mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, holder.getMarksTitle(),mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, holder.getAttemptTitle(),mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, holder.getSolutionText(),mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, holder.getDuration(),mContext.getString(R.string.opensans_regular_2));



        // Phones and portrait-locked screens get full-width cards of wrapped height with 15 above
        // and below; other screens get the fixed test_list_width, full height and a margin of 15
        // on the right.
        if(Utility.IsScreenTypeMobile(mContext) || Utility.checkIfPortraitLocked(mContext)) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 15,0, 15);
            holder.mTestContainer.setLayoutParams(params);
        }
        else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)mContext.getResources().getDimension(R.dimen.test_list_width), ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0,10,15,0);
            holder.mTestContainer.setLayoutParams(params);
        }

        // The tile and the strip get complementary radius arrays, 8s first and 8s last; the
        // subjective branch below redraws the tile with all eight set when the strip is hidden.
        holder.getRltTest().setBackground(Utility.getRectangleBorder(mContext.getResources().getColor(R.color.test_list_back_top),
                new float[]{8, 8, 8, 8, 0, 0, 0, 0},
                1,mContext.getResources().getColor(R.color.test_list_back_top)));
        holder.getSolutionContainer().setBackground(Utility.getRectangleBorder(mContext.getResources().getColor(R.color.test_list_back_bottom),
                new float[]{0, 0, 0, 0, 8, 8, 8, 8},
                1,mContext.getResources().getColor(R.color.gray)));

        holder.getTitle().setText(vo.getProductContentDisplayName());
        holder.getQuestionTitle().setText(vo.getDimension2());
        holder.getQuestion().setText(vo.getDimension2Value());
        // Joins label, value and unit into one line, so "Time", "30" and "mins" give "Time: 30
        // mins"; a null part is printed by string concatenation as the text null.
        holder.getDuration().setText(vo.getDimension3() + ": " + vo.getDimension3Value() + " " + vo.getDimension3Unit());
        holder.getTestType().setText(vo.getTestCategoryName());

        String totalMarks = vo.getTotalMarks();
        // An empty or null total is shown as "0".
        if(TextUtils.isEmpty(totalMarks))
            totalMarks = "0";
        else
        {
            // Only values containing a dot are reformatted, so "37.5" becomes "37.50" while "40"
            // stays "40"; String.format uses the default locale, so the separator may come out as
            // a comma.
            if(totalMarks.contains("."))
                totalMarks = String.format("%.2f", Float.parseFloat(totalMarks));
        }

        holder.getMarks().setText(totalMarks);

        // Shows "0" when the attempt count is empty or null.
        holder.getAttempt().setText(TextUtils.isEmpty(vo.getTestAttemptCount()) ? "0" : vo.getTestAttemptCount());
        // Key is "<userCode>_<productCode>_unlock_content", so user "U1" and product "P9" read
        // "U1_P9_unlock_content", defaulting to false.
        Boolean unLockAll = MTPreferenceUtils.getBoolean(String.format("%1$s_%2$s_unlock_content", Utility.getUserCode(mContext), Utility.getProductCode(mContext)), false, mContext);

        // Unlock-all or either premium subscription type always leaves the top tile enabled at
        // full opacity with glyph code 117; only the solution strip varies inside this branch.
        if(unLockAll || Utility.getProductSubscriptionType(mContext).equalsIgnoreCase(MTConstants.SubScriptionType.PRIMIUMPLUS.toString())
                || Utility.getProductSubscriptionType(mContext).equalsIgnoreCase(MTConstants.SubScriptionType.PRIMIUM.toString()))
        {
            Utility.applyRoboTypface(mContext, holder.getLock(),String.valueOf((char) 117), mContext.getResources().getColor(R.color.test_tile_top_text_color), 0, -1f);
            holder.getRltTest().setEnabled(true);
            holder.getRltTest().setAlpha(1.0f);
            // recycled holders may still have the container hidden from a subjective test
            holder.getSolutionContainer().setVisibility(View.VISIBLE);

            //enabling test analysis container.
            if(unLockAll)
            {
                holder.getSolutionContainer().setEnabled(true);
                holder.getSolutionContainer().setAlpha(1.0f);
                holder.getSolutionContainer().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.TestClick(vo, false, holder.mTestContainer);
                    }
                });
            }
            else if(vo.getTestCategoryName() != null && vo.getTestCategoryName().equalsIgnoreCase("subjective")) {
                holder.getSolutionContainer().setVisibility(View.GONE);
                holder.getRltTest().setBackground(Utility.getRectangleBorder(mContext.getResources().getColor(R.color.test_list_back_top),
                        new float[]{8, 8, 8, 8, 8, 8, 8, 8},
                        1,mContext.getResources().getColor(R.color.test_list_back_top)));
            }
            else
            {
                //disbaling test analysis container if test is not attempted
                if(TextUtils.isEmpty(vo.getTestAttemptCount()))
                {
                    holder.getSolutionContainer().setEnabled(false);
                    holder.getSolutionContainer().setAlpha(.4f);
                }
                else {
                    holder.getSolutionContainer().setEnabled(true);
                    holder.getSolutionContainer().setAlpha(1.0f);
                    holder.getSolutionContainer().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.TestClick(vo, false, holder.mTestContainer);
                        }
                    });
                }
            }
        }
        else
        {
            // Resets visibility first, because the subjective check below may hide the strip and
            // the holder may be reused for another row.
            holder.getSolutionContainer().setVisibility(View.VISIBLE);

            // The upload preference key is
            // "<userCode>_<productCode>_pref_config_subjective_paper_upload_show", and its default
            // comes from the is_subjective_paper_upload_enabled boolean resource; only when it
            // resolves false is the strip hidden for subjective tests.
            if(vo.getTestCategoryName() != null && vo.getTestCategoryName().equalsIgnoreCase("subjective") && !MTPreferenceUtils.getBoolean(String.format("%1$s_%2$s_pref_config_subjective_paper_upload_show", Utility.getUserCode(mContext), Utility.getProductCode(mContext)), mContext.getResources().getBoolean(R.bool.is_subjective_paper_upload_enabled), mContext))
            {
                holder.getSolutionContainer().setVisibility(View.GONE);
            }

            // Solution status "R" enables the strip even when the test has no attempts.
            if(vo.getSolutionStatus() != null && vo.getSolutionStatus().equalsIgnoreCase("R")) {
                holder.getSolutionContainer().setEnabled(true);
                holder.getSolutionContainer().setAlpha(1.0f);
                holder.getSolutionContainer().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.TestClick(vo, false, holder.mTestContainer);
                    }
                });
            }
            else
            {
                if(TextUtils.isEmpty(vo.getTestAttemptCount())) {
                    //disbaling test analysis container if test is not attempted
                    holder.getSolutionContainer().setEnabled(false);
                    holder.getSolutionContainer().setAlpha(.4f);
                }
                else if(vo.getSolutionStatus() != null && !vo.getSolutionStatus().equalsIgnoreCase("L"))
                {
                    holder.getSolutionContainer().setEnabled(true);
                    holder.getSolutionContainer().setAlpha(1.0f);
                    holder.getSolutionContainer().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.TestClick(vo, false, holder.mTestContainer);
                        }
                    });
                }
                else if(Utility.Donullcheck(vo.getTestAttemptCount()) > 0 && vo.getContentTypeCode().equalsIgnoreCase("02"))
                {
                    holder.getSolutionContainer().setEnabled(true);
                    holder.getSolutionContainer().setAlpha(1.0f);
                    holder.getSolutionContainer().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.TestClick(vo, false, holder.mTestContainer);
                        }
                    });
                }
                else
                {
                    holder.getSolutionContainer().setEnabled(false);
                    holder.getSolutionContainer().setAlpha(.4f);
                }
            }

            // Content status "R" or content type "02" enables the tile at full opacity with glyph
            // code 117; anything else shows glyph code 108 and disables the tile at half opacity.
            if(vo.getContentStatus() != null && vo.getContentStatus().equalsIgnoreCase("R")) {
                Utility.applyRoboTypface(mContext, holder.getLock(), String.valueOf((char) 117), mContext.getResources().getColor(R.color.test_tile_top_text_color), 0, -1f);
                holder.getRltTest().setEnabled(true);
                holder.getRltTest().setAlpha(1.0f);

            } else if(vo.getContentTypeCode().equalsIgnoreCase("02"))
            {
                Utility.applyRoboTypface(mContext, holder.getLock(),String.valueOf((char) 117), mContext.getResources().getColor(R.color.test_tile_top_text_color), 0, -1f);
                holder.getRltTest().setEnabled(true);
                holder.getRltTest().setAlpha(1.0f);
            }
            else{
                Utility.applyRoboTypface(mContext, holder.getLock(),String.valueOf((char) 108), mContext.getResources().getColor(R.color.test_tile_top_text_color), 0, -1f);
                holder.getRltTest().setEnabled(false);
                holder.getRltTest().setAlpha(0.5f);
            }

        }

        // The limit label appears only for online products whose "validityfilter" preference,
        // default "D", equals "v" ignoring case.
        if(Utility.isProductOnline(mContext)) {
            if(MTPreferenceUtils.getString("validityfilter", "D",mContext).equalsIgnoreCase("v"))
            {
                holder.mTvTestLimit.setVisibility(View.VISIBLE);
                // Key is "<userCode>_<productCode>_key_user_test_count", defaulting to 0 when
                // unset.
                int testApplicableForUser = MTPreferenceUtils.getInt(String.format("%1$s_%2$s_key_user_test_count", Utility.getUserCode(mContext), Utility.getProductCode(mContext)), 0, mContext);
                holder.mTvTestLimit.setText(String.format(mContext.getResources().getString(R.string.free_test_remaining_message_inner), String.valueOf(testApplicableForUser)));
            }
            else
                holder.mTvTestLimit.setVisibility(View.GONE);
        }
        else
            holder.mTvTestLimit.setVisibility(View.GONE);

        // Preferences are read again at tap time, so a count changed since binding is the one
        // used; a tile disabled above receives no touch clicks.
        holder.getRltTest().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utility.isProductOnline(mContext)) {
                    if(MTPreferenceUtils.getString("validityfilter", "D",mContext).equalsIgnoreCase("v"))
                    {
                        holder.mTvTestLimit.setVisibility(View.VISIBLE);
                        int testApplicableForUser = MTPreferenceUtils.getInt(String.format("%1$s_%2$s_key_user_test_count", Utility.getUserCode(mContext), Utility.getProductCode(mContext)), 0, mContext);

                        // A zero count opens the expired popup and skips TestClick; any other
                        // count, including a negative one, starts the test.
                        if (testApplicableForUser == 0) {
                            holder.mTvTestLimit.setText(String.format(mContext.getResources().getString(R.string.free_test_remaining_message_inner), String.valueOf(testApplicableForUser)));
                            popupSubscriptionExpired();
                        } else {
                            holder.mTvTestLimit.setText(String.format(mContext.getResources().getString(R.string.free_test_remaining_message_inner), String.valueOf(testApplicableForUser)));
                            mListener.TestClick(vo, true, holder.mTestContainer);
                        }

                    }
                    else
                    {
                        holder.mTvTestLimit.setVisibility(View.GONE);
                        mListener.TestClick(vo, true, holder.mTestContainer);
                    }
                }
                else
                {
                    holder.mTvTestLimit.setVisibility(View.GONE);
                    mListener.TestClick(vo, true, holder.mTestContainer);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null data reports zero rows, so the RecyclerView binds nothing before setData.
        return (productVo == null)? 0:productVo.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTitle, mPlay, mPlayAV, mQuestion, mMarks, mAttempt, mQuestionTitle, mMarksTitle,mLock,
                mAttemptTitle,mSolutionIcon,mSolutiontext, mTvDuration, mTvTestType, mTvTestLimit;

        RelativeLayout mAvContainer;

        LinearLayout mLnrSolution;

        RelativeLayout rltTest;

        LinearLayout mTestContainer;

        /**
         * Looks each child view up once so that binding can reuse them for every row this holder
         * shows.
         */
        public ViewHolder(View v) {
            super(v);

            mTitle = (TextView) v.findViewById(R.id.txtTitle);
            mPlay = (TextView) v.findViewById(R.id.txtPlay);
            mQuestion = (TextView) v.findViewById(R.id.txtQuestionsValue);
            mMarks = (TextView) v.findViewById(R.id.txtMarksValue);
            mAttempt = (TextView) v.findViewById(R.id.txtAttemptValue);
            mQuestionTitle = (TextView) v.findViewById(R.id.txtQuestions);
            mMarksTitle = (TextView) v.findViewById(R.id.txtMarks);
            mAttemptTitle = (TextView) v.findViewById(R.id.txtAttempt);
            mTvDuration = (TextView) v.findViewById(R.id.txtDuration);
            mSolutionIcon = (TextView) v.findViewById(R.id.txtSolutionIcon);
            mSolutiontext = (TextView) v.findViewById(R.id.txtSolution);
            mTvTestType = (TextView) v.findViewById(R.id.txtTestType);

            mLnrSolution = (LinearLayout) v.findViewById(R.id.lnrSolution);
            rltTest =(RelativeLayout)v.findViewById(R.id.rltTop);

            mTestContainer = (LinearLayout) v.findViewById(R.id.test_data);
            mLock = (TextView) v.findViewById(R.id.txtLock);
            mTvTestLimit = (TextView) v.findViewById(R.id.txtTestLimit);
        }

        private TextView getTitle() {
            return mTitle;
        }

        private TextView getPlay() {
            return mPlay;
        }

        private TextView getQuestion() {
            return mQuestion;
        }

        private TextView getMarks() {
            return mMarks;
        }

        private TextView getAttempt() {
            return mAttempt;
        }

        private TextView getQuestionTitle() {
            return mQuestionTitle;
        }

        private TextView getMarksTitle() {
            return mMarksTitle;
        }

        private TextView getAttemptTitle() {
            return mAttemptTitle;
        }

        private TextView getSolutionicon() {
            return mSolutionIcon;
        }

        private TextView getSolutionText() {
            return mSolutiontext;
        }

        private RelativeLayout getRltTest() {return  rltTest;}

        private LinearLayout getSolutionContainer() {
            return mLnrSolution;
        }

        private TextView getLock() {
            return mLock;
        }

        public  TextView getDuration() {
            return mTvDuration;
        }

        public TextView getTestType() {
            return mTvTestType;
        }
    }

    /**
     * Builds the subscription-expired dialog from its own layout each time it is called; touches
     * outside do not close it, and only the close text or the subscribe button dismiss it.
     */
    private void popupSubscriptionExpired() {

        final Dialog mDialog = new Dialog(mContext, R.style.CustomDialogTheme);

        mDialog.setContentView(R.layout.popup_subscription_expired);

        mDialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the white rounded container drawn below show its
        // corners.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(android.R.color.transparent)));

        LinearLayout llContainer = (LinearLayout)mDialog.findViewById(R.id.subs_expired_pop_container);
        TextView tvTitle = (TextView) mDialog.findViewById(R.id.tvTitle);
        TextView tvClose = (TextView) mDialog.findViewById(R.id.tvClose);
        TextView tvHeadingValidity = (TextView)mDialog.findViewById(R.id.heading1);
        TextView tvHeadingTimeLeft = (TextView)mDialog.findViewById(R.id.heading2);
        TextView tvHeadingTestsTaken = (TextView)mDialog.findViewById(R.id.heading3);
        tvHeadingTestsTaken.setVisibility(View.GONE);

        Button btnSubscribe = (Button) mDialog.findViewById(R.id.btn_popup_subscribe);

        llContainer.setBackground(Utility.getRectangleBorder(Color.WHITE,
                new float[]{4, 4, 4, 4, 4, 4, 4, 4},
                2,Color.TRANSPARENT));

        // Close glyph code 120 is drawn in black at the close_button_size dimension.
        Utility.applyRoboTypface(mContext, tvClose,String.valueOf((char)120), Color.BLACK, Color.TRANSPARENT, mContext.getResources().getDimension(R.dimen.close_button_size));

        //apply open sans types
        Utility.applyOpenSansTypface(mContext,tvTitle, mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext,tvHeadingValidity, mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext,tvHeadingTimeLeft, mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext,tvHeadingTestsTaken, mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext,btnSubscribe, mContext.getString(R.string.opensans_regular_2));

        // Gives the subscribe button its normal and pressed colours through Utility.setSelector.
        Utility.setSelector(mContext,btnSubscribe, 0, R.color.referal_dialog_color, R.color.referal_button_pressed,R.color.transparent_bg,R.color.transparent_bg);

        tvHeadingValidity.setText(mContext.getResources().getString(R.string.free_test_expired_popup_message));
        tvHeadingTestsTaken.setVisibility(View.GONE);

        // Calls showCourseScreen before dismissing, so it still runs while the dialog is showing.
        btnSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCourseScreen();
                mDialog.dismiss();
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();

    }

    private void showCourseScreen() {
    }
}
