/*
 * Draws the question numbers of a test, one row per question in the shared question list held by
 * the global data manager, and lets the user jump to a question. The template flag chooses one of
 * two layouts. The template layout shows a glyph icon whose colour reflects the question's state.
 * The other shows a numbered circle whose background reflects the state and whether the row is
 * selected. mSelectedPos is the only selection state. A click records it, redraws all rows and
 * reports the new and previous positions to the listener, but only when the adapter was built
 * clickable.
 */
package com.quanenia.roboassessment.test.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanenia.mtservicelib.MTGlobalDataManager;
import com.quanenia.mtservicelib.valueobjects.QuestionVo;
import com.quanenia.roboassessment.R;
import com.quanenia.roboassessment.interfaces.ITestDisplayClickListener;

import lorritra.lorritra.Utility;

public class QuestionNOAdapter extends RecyclerView.Adapter<QuestionNOAdapter.ViewHolder> {

    Context mContext;
    ITestDisplayClickListener mListener;
    boolean isTestTemplate;
    boolean mIsClickable;
    /**
     * Index of the highlighted question. It starts at 0, so the first question counts as selected
     * before any click or setSelectedPosition call.
     */
    int mSelectedPos=0;

    public QuestionNOAdapter(Context context, ITestDisplayClickListener listener, boolean istestTemplate, boolean isClickable) {
        this.mContext = context;
        this.isTestTemplate = istestTemplate;
        this.mListener = listener;
        this.mIsClickable=isClickable;
    }

    @Override
    public QuestionNOAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The template flag is fixed at construction, so every row uses the same layout. Views
        // that the chosen layout lacks are looked up as null and are not touched in that mode.
        View v = isTestTemplate ? LayoutInflater.from(parent.getContext())
                .inflate(R.layout.per_question_template, parent, false) : LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_question_no, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Row data comes from the global question list by position, the same list that
        // getItemCount sizes from. Binding relies on the position still being inside that list.
        QuestionVo vo = MTGlobalDataManager.getInstance().getQuestionList().get(position);
        if (isTestTemplate) {
            holder.mTvQuestionText.setText(String.valueOf(position + 1));
            // Starts from the neutral icon and a black number. A reused row therefore drops any
            // earlier state's styling before the checks below may override it.
            Utility.applyRoboTypface(mContext, holder.mTvQuestionIcon, "\u010e", Color.parseColor("#C1C1C1"), android.graphics.Typeface.NORMAL, -1);
            holder.mTvQuestionText.setTextColor(Color.BLACK);
            // The checks run in priority order: mark for review beats skip, and skip beats submit.
            // A question that is both marked and skipped shows the review icon in the review
            // colour.
            if (vo.isMarkForReview()) {
                Utility.applyRoboTypface(mContext, holder.mTvQuestionIcon, "\u00c3", Color.parseColor("#FF8F00"), android.graphics.Typeface.NORMAL, -1);
                holder.mTvQuestionText.setTextColor(Color.WHITE);
            } else if (vo.IsSkip()) {
                Utility.applyRoboTypface(mContext, holder.mTvQuestionIcon, "\u0100", Color.parseColor("#C42B27"), android.graphics.Typeface.NORMAL, -1);
                holder.mTvQuestionText.setTextColor(Color.WHITE);
            } else if (vo.IsSubmit()) {
                Utility.applyRoboTypface(mContext, holder.mTvQuestionIcon, "\u00f6", Color.parseColor("#63B246"), android.graphics.Typeface.NORMAL, -1);
                holder.mTvQuestionText.setTextColor(Color.WHITE);
            } else if (!vo.IsSkip() && !vo.IsSubmit() && TextUtils.isEmpty(vo.getSelectedOptionNo())) {
                Utility.applyRoboTypface(mContext, holder.mTvQuestionIcon, "\u010e", Color.parseColor("#C1C1C1"), android.graphics.Typeface.NORMAL, -1);
                holder.mTvQuestionText.setTextColor(Color.BLACK);
            } else if (!TextUtils.isEmpty(vo.getSelectedOptionNo()) && vo.isMarkForReview()) {
                Utility.applyRoboTypface(mContext, holder.mTvQuestionIcon, "\u00c3", Color.parseColor("#63B246"), android.graphics.Typeface.NORMAL, -1);
                holder.mTvQuestionText.setTextColor(Color.WHITE);
            }

            // In template mode, clicks on the number text follow the same rule as the whole-row
            // listener: they are ignored unless the adapter is clickable, otherwise the row is
            // selected, all rows are redrawn and the listener is notified.
            holder.mTvQuestionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mIsClickable)
                    {
                        // The previous selection is read before it is overwritten so the listener
                        // learns which question was left. For example, moving from 2 to 5 calls
                        // QuestionClick(5, 2).
                        int old = mSelectedPos;
                        mSelectedPos = position;
                        notifyDataSetChanged();
                        mListener.QuestionClick(position, old);
                    }
                }
            });

        } else {
            // In the plain layout each state picks a solid circle, which is swapped for a selected
            // variant when this row is mSelectedPos. A skipped question at the selected position
            // therefore shows the skipped-selected circle.
            holder.getQuestionNo().setTextColor(mContext.getResources().getColor(R.color.test_display_question_text_color));
            holder.getQuestionNo().setText(String.valueOf(position + 1));
            if (vo.isMarkForReview()) {
                holder.getQuestionNo().setBackground(mContext.getResources().getDrawable(R.drawable.circle_solid_mark_for_review_bg));
                if (mSelectedPos == position) {
                    holder.getQuestionNo().setBackground(mContext.getResources().getDrawable(R.drawable.circle_selected_mark_for_review_bg));
                }
                holder.getQuestionNo().setTextColor(mContext.getResources().getColor(R.color.white));

            } else if (vo.IsSkip()) {

                holder.getQuestionNo().setBackground(mContext.getResources().getDrawable(R.drawable.circle_solid_grey_bg));
                if (mSelectedPos == position) {
                    holder.getQuestionNo().setBackground(mContext.getResources().getDrawable(R.drawable.circle_test_skipped_selected_bg));
                }
                holder.getQuestionNo().setTextColor(mContext.getResources().getColor(R.color.white));
            } else if (vo.IsSubmit() || !TextUtils.isEmpty(vo.getSelectedOptionNo())) {

                holder.getQuestionNo().setBackground(mContext.getResources().getDrawable(R.drawable.circle_solid_green_bg));
                if (mSelectedPos == position) {
                    holder.getQuestionNo().setBackground(mContext.getResources().getDrawable(R.drawable.circle_test_submit_selected_bg));
                }
                holder.getQuestionNo().setTextColor(mContext.getResources().getColor(R.color.test_display_text_color));
            } else if (!vo.IsSkip() && !vo.IsSubmit() && TextUtils.isEmpty(vo.getSelectedOptionNo())) {

                holder.getQuestionNo().setTextColor(mContext.getResources().getColor(R.color.test_display_question_text_color));
                // Clearing the background matters because the holder may be reused from a row that
                // had a coloured circle.
                holder.getQuestionNo().setBackground(null);
                if (mSelectedPos == position) {
                    holder.getQuestionNo().setBackground(mContext.getResources().getDrawable(R.drawable.circle_test_selected));
                }
            } else {
                if (mSelectedPos == position) {
                    holder.getQuestionNo().setBackground(mContext.getResources().getDrawable(R.drawable.circle_test_selected));
                    holder.getQuestionNo().setTextColor(mContext.getResources().getColor(R.color.test_display_question_text_color));
                }
            }

        }

        // Whole-row clicks in both modes follow the click rule. The listener is called after
        // notifyDataSetChanged, so the redraw has already been requested when it reacts.
        holder.getParentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIsClickable) {
                    int old = mSelectedPos;
                    mSelectedPos = position;
                    notifyDataSetChanged();
                    mListener.QuestionClick(position, old);
                }
            }
        });
    }

    /**
     * Sets the highlight without redrawing, so rows show it only on their next bind. A caller that
     * needs it visible at once refreshes the adapter.
     */
    public void setSelectedPosition(int pos)
    {
        this.mSelectedPos=pos;
    }
    public int getSelectedPosition()
    {
        return this.mSelectedPos;
    }

    @Override
    public int getItemCount() {

        // A null global question list counts as zero questions.
        if (MTGlobalDataManager.getInstance().getQuestionList() != null)
            return MTGlobalDataManager.getInstance().getQuestionList().size();
        else
            return 0;
    }

    /**
     * Holds lookups for views from both layouts. Which of them exist depends on the layout the
     * adapter inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvQuestionNo;
        View parentView;
        private final TextView mTvQuestionIcon;
        private final TextView mTvQuestionText;

        public ViewHolder(View itemView) {
            super(itemView);
            tvQuestionNo = (TextView) itemView.findViewById(R.id.txtQuestionNo);
            mTvQuestionIcon = (TextView) itemView.findViewById(R.id.question_template_icon);

            mTvQuestionText = (TextView) itemView.findViewById(R.id.question_template_text);
            parentView = itemView;
        }

        private TextView getQuestionNo() {
            return tvQuestionNo;
        }

        private View getParentView() {
            return parentView;
        }
    }

}
