/*
 * Shows subjective tests that can be selected for deletion. Each row shows the test name, an
 * optional size, a check box mirroring the vo's checked flag and the number of answer sheets.
 * Tapping a row flips that flag on the vo itself and hands the vo to ISubjectiveTestClickListener.
 * The adapter does not rebind the row after the toggle, so the box reflects the new state on the
 * next bind. setData swaps the list and refreshes every row.
 */
package com.quanenia.draberen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanenia.mtservicelib.valueobjects.SubjectiveTestDeleteSummaryVo;
import com.quanenia.roboassessment.R;
import com.quanenia.roboassessment.interfaces.ISubjectiveTestClickListener;

import java.util.ArrayList;

import lorritra.lorritra.Utility;

/**
 * Adapter to display data in recycleview.
 */
public class SubjectTestDeleteAdapter extends RecyclerView.Adapter<SubjectTestDeleteAdapter.SubjTestListHolder> {
    ArrayList<SubjectiveTestDeleteSummaryVo> mList;
    ISubjectiveTestClickListener mListener;
    Context mContext;

    public SubjectTestDeleteAdapter(Context context, ISubjectiveTestClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setData(ArrayList<SubjectiveTestDeleteSummaryVo> listToDisplay) {
        mList = listToDisplay;
        // Notifies so that a new list, or null, is redrawn at once.
        notifyDataSetChanged();
    }

    @Override
    public SubjTestListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.subj_delete_adapter_view, parent, false);
        return new SubjTestListHolder(view);
    }

    @Override
    public void onBindViewHolder(SubjTestListHolder holder, int position) {
        // The vo is captured as final so the click listener toggles the same object that was bound
        // to this row.
        final SubjectiveTestDeleteSummaryVo vo = mList.get(position);
        holder.bindSubjTest(vo);
        holder.mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection state lives on the vo rather than the holder, so it survives recycling
                // and is reapplied by bindSubjTest.
                if (vo.IsChecked()) {
                    vo.setIsChecked(false);
                } else {
                    vo.setIsChecked(true);
                }
                mListener.TestClick(vo);
            }
        });
        // Phones get the small text style for titles; other screen types get the medium one.
        if (Utility.IsScreenTypeMobile(mContext)) {
            Utility.setTextAppearance(mContext, holder.mTitleTextView, android.R.style.TextAppearance_Small);
        } else {
            Utility.setTextAppearance(mContext, holder.mTitleTextView, android.R.style.TextAppearance_Medium);
        }
    }

    @Override
    public int getItemCount() {
        // Before setData is called, or after it is given null, the list shows no rows.
        return mList == null ? 0 : mList.size();

    }


    static class SubjTestListHolder extends RecyclerView.ViewHolder {
        private final TextView mTitleTextView;
        private final TextView mSizeTextView;
        private final CheckBox mSolvedCheckBox;
        private final TextView mNoOfPaperTextView;
        RelativeLayout mContainer;

        public SubjTestListHolder(View view) {
            super(view);
            mTitleTextView = view.findViewById(R.id.subj_list_item_titleTextView);
            mSizeTextView = view.findViewById(R.id.subj_list_item_sizeTextView);
            mSolvedCheckBox = view.findViewById(R.id.subj_list_item_solvedCheckBox);
            mNoOfPaperTextView = view.findViewById(R.id.subj_list_item_noofpaperTextView);
            mContainer = (RelativeLayout) view.findViewById(R.id.container);

        }

        public void bindSubjTest(SubjectiveTestDeleteSummaryVo vo) {
            mTitleTextView.setText(vo.getTestName());
            // A size of "-" hides the size line; any other value is formatted into a string
            // resource. getSize must not return null here, because equals is called on it.
            if (vo.getSize().equals("-")) {
                mSizeTextView.setVisibility(View.GONE);
            } else {
                mSizeTextView.setVisibility(View.VISIBLE);
                mSizeTextView.setText(String.format(itemView.getContext().getResources().getString(R.string.subj_paper_test_delete_size), vo.getSize()));
            }
            // Set on every bind, so a recycled holder always shows the current vo's state.
            mSolvedCheckBox.setChecked(vo.IsChecked());

            // A null answer-sheet list counts as "0". Otherwise the list size is used; for
            // example, 3 sheets gives "3", which is then formatted into the resource string.
            String answersheetCount = vo.getAnswersheetList() == null ? "0" : String.valueOf(vo.getAnswersheetList().size());
            String totalAnswerSheet = String.format(itemView.getContext().getResources().getString(R.string.subj_paper_test_no_of_answersheets), answersheetCount);
            mNoOfPaperTextView.setText(totalAnswerSheet);

        }
    }
}
