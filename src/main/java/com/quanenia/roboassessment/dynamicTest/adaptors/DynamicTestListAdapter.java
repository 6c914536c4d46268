/*
 * Binds a list of DynamicTestVo entries into RecyclerView rows. Phones and portrait-locked tablets
 * get a compact row, and other tablets get a wider row with more action icons. setData stores the
 * list and rebinds every row, onCreateViewHolder picks one of three layouts, and ViewHolder looks
 * up the views of every layout at once. onBindViewHolder fills in the text, works out the attempt
 * counter, picks the status label from the status string, and dims the row or start button once
 * the assignment end date has passed or all attempts are used. Clicks go to the IDynamicTestClicks
 * listener; start clicks first pass the same expiry and attempt checks again.
 */
package com.quanenia.roboassessment.dynamicTest.adaptors;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.mtservicelib.valueobjects.DynamicTestVo;
import com.quanenia.roboassessment.R;
import com.quanenia.roboassessment.interfaces.IDynamicTestClicks;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lorritra.lorritra.Utility;

public class DynamicTestListAdapter extends RecyclerView.Adapter<DynamicTestListAdapter.ViewHolder> {
    /**
     * Used for screen-type checks, resources, typefaces and toasts in every binding.
     */
    Context mContext;
    /**
     * Stored by setSelectedPosition, which then rebinds all rows.
     */
    int mSelectedPos = 0;
    /**
     * Null until setData is called; getItemCount treats null as an empty list. The caller's list
     * object itself is kept, not a copy.
     */
    ArrayList<DynamicTestVo> mTestList;
    /**
     * Receives every click the rows report: start, menu, tablet icons and submit-now.
     */
    IDynamicTestClicks mListener;

    /**
     * Takes no data; rows appear only after setData supplies a list.
     */
    public DynamicTestListAdapter(Context context, IDynamicTestClicks listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Replaces the whole list and asks the RecyclerView to rebind every row. Passing null gives
     * zero rows.
     */
    public void setData(ArrayList<DynamicTestVo> list) {
        mTestList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (Utility.IsScreenTypeMobile(mContext)) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_dynamic_test_list_mobile, parent, false);
        } else {
            if(Utility.checkIfPortraitLocked(mContext)) {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_dynamic_test_list_portrait, parent, false);
            } else {
                itemView = LayoutInflater.from(parent.getContext())
                          .inflate(R.layout.list_item_dynamic_test_list, parent, false);
            }

        }
        // The ViewHolder looks up views from all three layouts, so one holder class serves
        // whichever layout was inflated.
        DynamicTestListAdapter.ViewHolder viewHolder = new DynamicTestListAdapter.ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Compact branch, for both the mobile and the portrait layouts. It must agree with the
        // layout chosen in onCreateViewHolder, because fields that belong only to the other layout
        // are null here.
        if (Utility.IsScreenTypeMobile(mContext) || Utility.checkIfPortraitLocked(mContext)) {
            Utility.applyOpenSansTypface(mContext, holder.mTvTestName, mContext.getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(mContext, holder.mTvTestType, mContext.getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(mContext, holder.mTvInfo, mContext.getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(mContext, holder.mTvSolution, mContext.getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(mContext, holder.mTvReport, mContext.getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(mContext, holder.mSubmitNow, mContext.getString(R.string.opensans_regular_2));
            // Styles the submit-now view with a rounded selector built from the given colour
            // resources; the same styling is repeated in the tablet branch.
            Utility.setSelectorRoundedCorner(mContext, holder.mSubmitNow, 1, R.color.transparent_bg, R.color.all_selection_color,
                    R.color.performance_header_color, R.color.performance_border_color, 1);

            holder.mTvTestName.setText(mTestList.get(position).getTestName());
            holder.mTvTestType.setText(mTestList.get(position).getmCategoryName());
            holder.mTvTotalQuestion.setText(mTestList.get(position).getPaperTotalQuestion());
            holder.mTvMaxMarkValue.setText(mTestList.get(position).getPaperTotalMarks());
            // Start and end dates are joined with their time strings and shown as stored, with no
            // date parsing.
            holder.mTvStartDate.setText("From :" + mTestList.get(position).getStartDate() + " " + mTestList.get(position).getmStartTime());
            holder.mTvEndDate.setText("To :" + mTestList.get(position).getEndDate() + " " + mTestList.get(position).getmEndTime());
            // A limit of zero means unlimited attempts; the infinity string below and the later
            // limit checks both treat it that way.
            int attemptNumber = mTestList.get(position).getNoOfAttempts();
            int lastAttemptNumber = mTestList.get(position).getmLastAttemptNumber();

            // The shown count is capped at the limit when there is one. With limit 3 and last
            // attempt 5 the label reads "3/3", and with limit 3 and last attempt 2 it reads "2/3".
            // With limit 0 and last attempt 4 the raw 4 is shown over the infinity string.
            int result = 0;
            if (attemptNumber > 0) {
                if (lastAttemptNumber > attemptNumber) {
                    result = attemptNumber;
                } else {
                    result = lastAttemptNumber;
                }
            } else {
                result = lastAttemptNumber;
            }
            String number = String.valueOf(attemptNumber);
            if (attemptNumber == 0) {
                number = mContext.getResources().getString(R.string.infinity);
            }


            holder.mTvAttemptValue.setText(String.valueOf(result) + "/" + number);
            // TextUtils.isEmpty is true for both null and "", so a missing status hides the whole
            // status area. A non-empty status other than the three matched below shows the
            // container but leaves the label text, colour and submit button as they already were.
            if (!TextUtils.isEmpty(mTestList.get(position).getmTestStatus())) {
                if (mTestList.get(position).isShowQuestionInSinglePage() && !mTestList.get(position).isShowEOMR()) {// single-page tests without e-OMR show no status
                    holder.mTestStatusContainer.setVisibility(View.GONE);
                } else {
                    holder.mTestStatusContainer.setVisibility(View.VISIBLE);
                    // Only a "finished" test shows the submit-now button; "started" and
                    // "submitted" hide it.
                    if (mTestList.get(position).getmTestStatus().equals("started")) {
                        holder.mTvTestStatus.setText(mContext.getResources().getString(R.string.test_started));
                        holder.mTvTestStatus.setTextColor(mContext.getResources().getColor(R.color.test_started_color));
                        holder.mSubmitNow.setVisibility(View.GONE);
                    } else if (mTestList.get(position).getmTestStatus().equals("finished")) {
                        holder.mTvTestStatus.setText(mContext.getResources().getString(R.string.test_finished));
                        holder.mTvTestStatus.setTextColor(mContext.getResources().getColor(R.color.test_finished_color));
                        holder.mSubmitNow.setVisibility(View.VISIBLE);
                    } else if (mTestList.get(position).getmTestStatus().equals("submitted")) {
                        holder.mTvTestStatus.setText(mContext.getResources().getString(R.string.test_submitted));
                        holder.mTvTestStatus.setTextColor(mContext.getResources().getColor(R.color.test_submit_color));
                        holder.mSubmitNow.setVisibility(View.GONE);
                    }
                }

            } else {
                holder.mTestStatusContainer.setVisibility(View.GONE);
            }

            // Each icon view gets a fixed glyph string and colour through
            // Utility.applyRoboTypface. The play icon is black and the others share one colour.
            Utility.applyRoboTypface(mContext, holder.mTvPlayIcon, "Đ", Color.BLACK, Typeface.NORMAL, -1);
            String info_icon = "ũ";
            Utility.applyRoboTypface(mContext, holder.mTvInfoIcon, info_icon, Color.parseColor("#668dad"), Typeface.NORMAL, -1);

            String solution_icon = "Š";
            Utility.applyRoboTypface(mContext, holder.mTvSolutionIcon, solution_icon, Color.parseColor("#668dad"), Typeface.NORMAL, -1);

            Utility.applyRoboTypface(mContext, holder.mTvReportIcon, "p", Color.parseColor("#668dad"), Typeface.NORMAL, -1);
            Utility.applyRoboTypface(mContext, holder.mTvMenuIcon, "į", Color.parseColor("#668dad"), Typeface.NORMAL, -1);

            // Dim the row when the test has expired or all attempts are used
            try {
                // The assignment end date is parsed as local time in the pattern
                // yyyy-MM-dd'T'HH:mm:ss and compared with the current time. Expiry is checked
                // first and the attempt limit second, so an expired test with attempts left still
                // counts as expired. Both cases overwrite the status set above. A ParseException
                // is caught below, which leaves the row as the status logic already set it.
                if (new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(mTestList.get(position).getmTestAssignSEndDate()).before(new Date())) {
                    holder.mTvExpired.setVisibility(View.VISIBLE);
                    // Half alpha fades the whole row container, not only the badge.
                    holder.mContainer.setAlpha(0.5f);
                    holder.mTvExpired.setBackground(Utility.getCircularBorder(mContext.getResources().getColor(R.color.dyn_expired_color), 0, 0));
                    // An expired test that is still "finished" or "started" keeps the submit-now
                    // button, so the attempt can still be handed in after the end date. Any other
                    // status shows the expired label with no button.
                    if (!TextUtils.isEmpty(mTestList.get(position).getmTestStatus()) && mTestList.get(position).getmTestStatus().equals("finished")) {
                        holder.mTvTestStatus.setText(mContext.getResources().getString(R.string.test_finished));
                        holder.mTvTestStatus.setTextColor(mContext.getResources().getColor(R.color.test_finished_color));
                        holder.mSubmitNow.setVisibility(View.VISIBLE);
                        holder.mTestStatusContainer.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(mTestList.get(position).getmTestStatus()) && mTestList.get(position).getmTestStatus().equals("started")) {
                        holder.mTvTestStatus.setText(mContext.getResources().getString(R.string.test_started));
                        holder.mTvTestStatus.setTextColor(mContext.getResources().getColor(R.color.test_started_color));
                        holder.mSubmitNow.setVisibility(View.VISIBLE);
                        holder.mTestStatusContainer.setVisibility(View.VISIBLE);
                    } else {
                        holder.mTvTestStatus.setText(mContext.getResources().getString(R.string.test_expired));
                        holder.mTvTestStatus.setTextColor(mContext.getResources().getColor(R.color.test_finished_color));
                        holder.mSubmitNow.setVisibility(View.GONE);
                        holder.mTestStatusContainer.setVisibility(View.VISIBLE);
                    }
                } else if (mTestList.get(position).getNoOfAttempts() > 0 && mTestList.get(position).getmLastAttemptNumber() >= mTestList.get(position).getNoOfAttempts()) {
                    holder.mTvExpired.setVisibility(View.VISIBLE);
                    holder.mContainer.setAlpha(0.5f);
                    holder.mTvExpired.setBackground(Utility.getCircularBorder(mContext.getResources().getColor(R.color.dyn_expired_color), 0, 0));
                    if (!TextUtils.isEmpty(mTestList.get(position).getmTestStatus()) && mTestList.get(position).getmTestStatus().equals("finished")) {
                        holder.mTvTestStatus.setText(mContext.getResources().getString(R.string.test_finished));
                        holder.mTvTestStatus.setTextColor(mContext.getResources().getColor(R.color.test_finished_color));
                        holder.mSubmitNow.setVisibility(View.VISIBLE);
                        holder.mTestStatusContainer.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(mTestList.get(position).getmTestStatus()) && mTestList.get(position).getmTestStatus().equals("started")) {
                        // An attempt still in progress stays usable at the limit. The row is
                        // restored to full alpha with the new-item badge colour, and the play
                        // click below lets it through.
                        holder.mTvTestStatus.setText(mContext.getResources().getString(R.string.test_started));
                        holder.mTvTestStatus.setTextColor(mContext.getResources().getColor(R.color.test_started_color));
                        holder.mSubmitNow.setVisibility(View.GONE);
                        holder.mTestStatusContainer.setVisibility(View.VISIBLE);
                        holder.mContainer.setAlpha(1f);
                        holder.mTvExpired.setBackground(Utility.getCircularBorder(mContext.getResources().getColor(R.color.dyn_new_color), 0, 0));
                    } else {
                        // The max-attempt text resource is reused here as the status label; the
                        // play click shows it as a toast.
                        holder.mTvTestStatus.setText(mContext.getResources().getString(R.string.al_test_max_attempt_reached));
                        holder.mTvTestStatus.setTextColor(mContext.getResources().getColor(R.color.test_finished_color));
                        holder.mSubmitNow.setVisibility(View.GONE);
                        holder.mTestStatusContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Normal case. The alpha is reset to 1 because a recycled holder may still
                    // carry the 0.5 dimming from a row bound earlier.
                    holder.mTvExpired.setVisibility(View.VISIBLE);
                    holder.mContainer.setAlpha(1f);
                    holder.mTvExpired.setBackground(Utility.getCircularBorder(mContext.getResources().getColor(R.color.dyn_new_color), 0, 0));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The expiry and attempt checks run again at click time, so a test whose end date
            // passes while the list is on screen is blocked without a rebind. The item is looked
            // up by the position captured when the row was bound.
            holder.mTvPlayIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(mTestList.get(position).getmTestAssignSEndDate()).before(new Date())) {
                            // The end date and time strings are put into the expiry message
                            // resource through String.format.
                            String warningMessage = String.format(mContext.getResources().getString(R.string.al_test_enddate_expired), mTestList.get(position).getEndDate() + " " + mTestList.get(position).getmEndTime());
                            Utility.showToast(mContext, warningMessage, Toast.LENGTH_LONG, Gravity.CENTER);
                        } else if (mTestList.get(position).getNoOfAttempts() > 0 && mTestList.get(position).getmLastAttemptNumber() >= mTestList.get(position).getNoOfAttempts()) {

                            // At the attempt limit only a "started" test reaches the listener, so
                            // an open attempt can be resumed but no new one can start.
                            if (!TextUtils.isEmpty(mTestList.get(position).getmTestStatus()) && mTestList.get(position).getmTestStatus().equals("started")) {
                                mListener.onTestClick(mTestList.get(position));
                            } else {
                                Utility.showToast(mContext, mContext.getResources().getString(R.string.al_test_max_attempt_reached), Toast.LENGTH_LONG, Gravity.CENTER);
                            }
                        } else {
                            mListener.onTestClick(mTestList.get(position));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.mTvMenuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the menu icon view itself to the listener together with the item.
                    mListener.onViewMenuClick(holder.mTvMenuIcon, mTestList.get(position));
                }
            });

        } else {
            // Wide tablet branch. INVISIBLE, unlike GONE, keeps the info icon's space, so the
            // other columns stay aligned when a test has no instructions.
            if (TextUtils.isEmpty(mTestList.get(position).getInstructions())) {
                holder.tv_info.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_info.setVisibility(View.VISIBLE);
            }
            Utility.applyRoboTypface(mContext, holder.tv_info, "ũ", mContext.getResources().getColor(R.color.dyn_tablet_icon_color), Typeface.NORMAL, -1);
            Utility.applyOpenSansTypface(mContext, holder.tv_test_name, mContext.getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(mContext, holder.tv_test_date, mContext.getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(mContext, holder.mSubmitNow, mContext.getString(R.string.opensans_regular_2));
            Utility.setSelectorRoundedCorner(mContext, holder.mSubmitNow, 1, R.color.transparent_bg, R.color.all_selection_color,
                    R.color.performance_header_color, R.color.performance_border_color, 1);

            // Each tablet icon reports a click through onTabletIconClick, passing the same string
            // it was given as its glyph. That string is the only argument that tells the icon
            // callbacks apart.
            holder.tv_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onTabletIconClick(mTestList.get(position), "ũ");
                }
            });
            holder.tv_test_name.setText(mTestList.get(position).getTestName());
            // Start and end are shown on one line here, unlike the compact layout's two views.
            holder.tv_test_date.setText("From :" + mTestList.get(position).getStartDate() + " " + mTestList.get(position).getmStartTime() + "  To :" + mTestList.get(position).getEndDate() + " " + mTestList.get(position).getmEndTime());
            holder.tv_total_question.setText(mTestList.get(position).getPaperTotalQuestion());
            holder.tv_max_marks.setText(mTestList.get(position).getPaperTotalMarks());
            // Same capped-attempt calculation as in the compact branch; see the worked numbers
            // there.
            int attemptNumber = mTestList.get(position).getNoOfAttempts();
            int lastAttemptNumber = mTestList.get(position).getmLastAttemptNumber();

            int result = 0;
            if (attemptNumber > 0) {
                if (lastAttemptNumber > attemptNumber) {
                    result = attemptNumber;
                } else {
                    result = lastAttemptNumber;
                }
            } else {
                result = lastAttemptNumber;
            }
            String number = String.valueOf(attemptNumber);
            if (attemptNumber == 0) {
                number = mContext.getResources().getString(R.string.infinity);
            }
            // In this layout mTvTestType points at the tv_test_type view; the ViewHolder picks
            // that id with the same screen checks.
            holder.mTvTestType.setText(mTestList.get(position).getmCategoryName());

            holder.tv_attempts.setText(String.valueOf(result) + "/" + number);
            // Unlike the compact branch, there is no single-page or e-OMR exception here: any
            // non-empty status shows the status container.
            if (!TextUtils.isEmpty(mTestList.get(position).getmTestStatus())) {
                holder.mTestStatusContainer.setVisibility(View.VISIBLE);
                if (mTestList.get(position).getmTestStatus().equals("started")) {
                    holder.mTvTestStatus.setText(mContext.getResources().getString(R.string.test_started));
                    holder.mTvTestStatus.setTextColor(mContext.getResources().getColor(R.color.test_started_color));
                    holder.mSubmitNow.setVisibility(View.GONE);
                } else if (mTestList.get(position).getmTestStatus().equals("finished")) {
                    holder.mTvTestStatus.setText(mContext.getResources().getString(R.string.test_finished));
                    holder.mTvTestStatus.setTextColor(mContext.getResources().getColor(R.color.test_finished_color));
                    holder.mSubmitNow.setVisibility(View.VISIBLE);
                } else if (mTestList.get(position).getmTestStatus().equals("submitted")) {
                    holder.mTvTestStatus.setText(mContext.getResources().getString(R.string.test_submitted));
                    holder.mTvTestStatus.setTextColor(mContext.getResources().getColor(R.color.test_submit_color));
                    holder.mSubmitNow.setVisibility(View.GONE);
                }
            } else {
                holder.mTestStatusContainer.setVisibility(View.GONE);
            }

            // The solution icon uses its own fixed colour; the other tablet icons take the
            // dyn_tablet_icon_color resource.
            Utility.applyRoboTypface(mContext, holder.tv_view_solution, "Š", Color.parseColor("#1AB799"), Typeface.NORMAL, -1);

            Utility.applyRoboTypface(mContext, holder.tv_view, "ŕ", mContext.getResources().getColor(R.color.dyn_tablet_icon_color), Typeface.NORMAL, -1);
            Utility.applyRoboTypface(mContext, holder.tv_detail, "Ř", mContext.getResources().getColor(R.color.dyn_tablet_icon_color), Typeface.NORMAL, -1);
            Utility.applyRoboTypface(mContext, holder.tv_email, "Ŕ", mContext.getResources().getColor(R.color.dyn_tablet_icon_color), Typeface.NORMAL, -1);
            Utility.applyRoboTypface(mContext, holder.tv_download, "D", mContext.getResources().getColor(R.color.dyn_tablet_icon_color), Typeface.NORMAL, -1);

            Utility.applyRoboTypface(mContext, holder.tv_start_test, "Đ", Color.BLACK, Typeface.NORMAL, -1);

            holder.tv_view_solution.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onTabletIconClick(mTestList.get(position), "Š");
                }
            });

            // Only category code "4" enables the view, detail, email and download icons and
            // attaches their listeners. A null category code would make this equals call throw.
            if (mTestList.get(position).getTestCategoryCode().equals("4")) {
                holder.tv_view.setEnabled(true);
                holder.tv_detail.setEnabled(true);
                holder.tv_email.setEnabled(true);
                holder.tv_download.setEnabled(true);

                holder.tv_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mListener.onTabletIconClick(mTestList.get(position), "ŕ");
                    }
                });
                holder.tv_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mListener.onTabletIconClick(mTestList.get(position), "Ř");
                    }
                });
                holder.tv_email.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mListener.onTabletIconClick(mTestList.get(position), "Ŕ");
                    }
                });
                holder.tv_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mListener.onTabletIconClick(mTestList.get(position), "D");
                    }
                });

            } else {
                // A disabled view does not deliver clicks, so listeners left on a recycled holder
                // from an earlier category-4 row stay silent.
                holder.tv_view.setEnabled(false);
                holder.tv_detail.setEnabled(false);
                holder.tv_email.setEnabled(false);
                holder.tv_download.setEnabled(false);
            }

            // Same click-time gating as the compact play icon: expired gives a toast, the limit
            // allows only a "started" test, and anything else goes to the listener.
            holder.tv_start_test.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(mTestList.get(position).getmTestAssignSEndDate()).before(new Date())) {
                            String warningMessage = String.format(mContext.getResources().getString(R.string.al_test_enddate_expired), mTestList.get(position).getEndDate() + " " + mTestList.get(position).getmEndTime());
                            Utility.showToast(mContext, warningMessage, Toast.LENGTH_LONG, Gravity.CENTER);
                        } else if (mTestList.get(position).getNoOfAttempts() > 0 && mTestList.get(position).getmLastAttemptNumber() >= mTestList.get(position).getNoOfAttempts()) {

                            if (!TextUtils.isEmpty(mTestList.get(position).getmTestStatus()) && mTestList.get(position).getmTestStatus().equals("started")) {
                                mListener.onTabletIconClick(mTestList.get(position), "Đ");
                            } else {
                                Utility.showToast(mContext, mContext.getResources().getString(R.string.al_test_max_attempt_reached), Toast.LENGTH_LONG, Gravity.CENTER);
                            }
                        } else {
                            mListener.onTabletIconClick(mTestList.get(position), "Đ");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Dim the start button when the test has expired or all attempts are used
            try {
                // In this layout only the start button is faded, to 0.2, instead of the whole row.
                // Unlike the compact branch, an expired "started" test shows the expired label but
                // still keeps the submit-now button.
                if (new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(mTestList.get(position).getmTestAssignSEndDate()).before(new Date())) {
                    holder.tv_start_test.setAlpha(0.2f);
                    if (!TextUtils.isEmpty(mTestList.get(position).getmTestStatus()) && mTestList.get(position).getmTestStatus().equals("finished")) {
                        holder.mTvTestStatus.setText(mContext.getResources().getString(R.string.test_finished));
                        holder.mTvTestStatus.setTextColor(mContext.getResources().getColor(R.color.test_finished_color));
                        holder.mSubmitNow.setVisibility(View.VISIBLE);
                        holder.mTestStatusContainer.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(mTestList.get(position).getmTestStatus()) && mTestList.get(position).getmTestStatus().equals("started")) {
                        holder.mTvTestStatus.setText(mContext.getResources().getString(R.string.test_expired));
                        holder.mTvTestStatus.setTextColor(mContext.getResources().getColor(R.color.test_finished_color));
                        holder.mSubmitNow.setVisibility(View.VISIBLE);
                        holder.mTestStatusContainer.setVisibility(View.VISIBLE);
                    } else {
                        holder.mTvTestStatus.setText(mContext.getResources().getString(R.string.test_expired));
                        holder.mTvTestStatus.setTextColor(mContext.getResources().getColor(R.color.test_finished_color));
                        holder.mSubmitNow.setVisibility(View.GONE);
                        holder.mTestStatusContainer.setVisibility(View.VISIBLE);
                    }
                } else if (mTestList.get(position).getNoOfAttempts() > 0 && mTestList.get(position).getmLastAttemptNumber() >= mTestList.get(position).getNoOfAttempts()) {
                    // At the attempt limit the start button is faded unless the test is "started".
                    // In that case the alpha is set back to 1 because the click gate still lets it
                    // through.
                    holder.tv_start_test.setAlpha(0.2f);
                    if (!TextUtils.isEmpty(mTestList.get(position).getmTestStatus()) && mTestList.get(position).getmTestStatus().equals("finished")) {
                        holder.mTvTestStatus.setText(mContext.getResources().getString(R.string.test_finished));
                        holder.mTvTestStatus.setTextColor(mContext.getResources().getColor(R.color.test_finished_color));
                        holder.mSubmitNow.setVisibility(View.VISIBLE);
                        holder.mTestStatusContainer.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(mTestList.get(position).getmTestStatus()) && mTestList.get(position).getmTestStatus().equals("started")) {
                        holder.mTvTestStatus.setText(mContext.getResources().getString(R.string.test_started));
                        holder.mTvTestStatus.setTextColor(mContext.getResources().getColor(R.color.test_started_color));
                        holder.mSubmitNow.setVisibility(View.GONE);
                        holder.mTestStatusContainer.setVisibility(View.VISIBLE);
                        holder.tv_start_test.setAlpha(1f);
                    } else {
                        holder.mTvTestStatus.setText(mContext.getResources().getString(R.string.al_test_max_attempt_reached));
                        holder.mTvTestStatus.setTextColor(mContext.getResources().getColor(R.color.test_finished_color));
                        holder.mSubmitNow.setVisibility(View.GONE);
                        holder.mTestStatusContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Reset for recycled holders that were faded by an earlier binding.
                    holder.tv_start_test.setAlpha(1f);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // This check has to run after both branches, since they decide the button's visibility. A
        // hidden button gets no new listener, and any listener left from an earlier binding stays
        // on a view that is GONE.
        if (holder.mSubmitNow.getVisibility() == View.VISIBLE) {
            holder.mSubmitNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onSubmitNowClicked(mTestList.get(position));
                }
            });
        }
    }
    /**
     * Stores the index and rebinds every row, not only the old and new positions.
     */
    public void setSelectedPosition(int selectedPos) {
        mSelectedPos = selectedPos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mTestList != null) {
            return mTestList.size();
        } else {
            return 0;
        }
    }

    /**
     * Looks up the views of all three row layouts in one holder, so ids that the inflated layout
     * lacks leave their fields null. mContainer is used only in the compact branch, but
     * mTestStatusContainer, mTvTestStatus, mSubmitNow and mTvTestType are used in both branches,
     * so every layout must provide them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mContainer;
        RelativeLayout mTestStatusContainer;
        private final TextView mTvTestStatus;
        private final TextView mSubmitNow;
        private final TextView mTvExpired;
        private final TextView mTvPlayIcon;
        private final TextView mTvInfoIcon;
        private final TextView mTvSolutionIcon;
        private final TextView mTvReportIcon;
        private final TextView mTvMenuIcon;
        private final TextView mTvTestName;
        private final TextView mTvTestType;
        private final TextView mTvInfo;
        private final TextView mTvSolution;
        private final TextView mTvReport;
        private final TextView mTvMaxMarkValue;
        private final TextView mTvTotalQuestion;
        private final TextView mTvStartDate;
        private final TextView mTvEndDate;
        private final TextView mTvAttemptValue;
        /**
         * Fields for the wide tablet layout only; they are null in holders built from the mobile
         * or portrait layout.
         */
        private final TextView tv_info, tv_test_name, tv_test_date, tv_total_question, tv_max_marks, tv_attempts,
                tv_view_solution, tv_view, tv_detail, tv_email, tv_download, tv_start_test;
        RelativeLayout mTabContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            mContainer = (LinearLayout) itemView.findViewById(R.id.test_data);
            mTvTestStatus = (TextView) itemView.findViewById(R.id.tv_test_status);
            mSubmitNow = (TextView) itemView.findViewById(R.id.btn_submit_now);
            mTestStatusContainer = (RelativeLayout) itemView.findViewById(R.id.test_status_container);
            mTvExpired = (TextView) itemView.findViewById(R.id.txtExpired);
            mTvPlayIcon = (TextView) itemView.findViewById(R.id.txtPlay);
            mTvInfoIcon = (TextView) itemView.findViewById(R.id.txt_infoIcon);
            mTvSolutionIcon = (TextView) itemView.findViewById(R.id.txt_solutionIcon);
            mTvReportIcon = (TextView) itemView.findViewById(R.id.txt_reportIcon);
            mTvMenuIcon = (TextView) itemView.findViewById(R.id.txt_menuIcon);
            mTvTestName = (TextView) itemView.findViewById(R.id.txtTestName);
            // The test-type label has a different id in the compact and tablet layouts. This check
            // must match the one in onBindViewHolder, and it uses the item view's context rather
            // than the adapter's.
            if (Utility.IsScreenTypeMobile(itemView.getContext()) || Utility.checkIfPortraitLocked(itemView.getContext())) {
                mTvTestType = (TextView) itemView.findViewById(R.id.txtTestType);
            } else {
                mTvTestType = (TextView) itemView.findViewById(R.id.tv_test_type);
            }
            mTvInfo = (TextView) itemView.findViewById(R.id.txt_info);
            mTvSolution = (TextView) itemView.findViewById(R.id.txt_solution);
            mTvReport = (TextView) itemView.findViewById(R.id.txt_report);
            mTvMaxMarkValue = (TextView) itemView.findViewById(R.id.txtMaxMarkValue);
            mTvTotalQuestion = (TextView) itemView.findViewById(R.id.txtTotalQuestionValue);
            mTvStartDate = (TextView) itemView.findViewById(R.id.txtStartDateValue);
            mTvEndDate = (TextView) itemView.findViewById(R.id.txtEndDate);
            mTvAttemptValue = (TextView) itemView.findViewById(R.id.txtAttemptValue);

            tv_info = (TextView) itemView.findViewById(R.id.tv_tab_info);
            tv_test_name = (TextView) itemView.findViewById(R.id.tv_test_name);
            tv_test_date = (TextView) itemView.findViewById(R.id.tv_test_date);
            tv_total_question = (TextView) itemView.findViewById(R.id.tv_total_question);
            tv_max_marks = (TextView) itemView.findViewById(R.id.tv_max_marks);
            tv_attempts = (TextView) itemView.findViewById(R.id.tv_attempts);
            tv_view_solution = (TextView) itemView.findViewById(R.id.tv_view_solution);
            tv_view = (TextView) itemView.findViewById(R.id.tv_view);
            tv_detail = (TextView) itemView.findViewById(R.id.tv_detail);
            tv_email = (TextView) itemView.findViewById(R.id.tv_email);
            tv_download = (TextView) itemView.findViewById(R.id.tv_download);
            tv_start_test = (TextView) itemView.findViewById(R.id.tv_start_test);
            // Looked up but not read anywhere in this adapter.
            mTabContainer = (RelativeLayout) itemView.findViewById(R.id.dyn_tab_list_container);

        }

        /**
         * Gives access to the compact row container, the same view the adapter fades for expired
         * or used-up tests.
         */
        public LinearLayout getContainer() {
            return mContainer;
        }
    }
}
