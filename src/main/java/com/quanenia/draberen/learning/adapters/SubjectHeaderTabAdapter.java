/*
 * Draws a row of subject tabs and tracks the selected one in mSelectedPos. The selected tab gets
 * the selected color, a colored indicator and the bold font; the other tabs get the non-selected
 * color, the regular font and no indicator. Tapping a tab stores the subject's code, display name,
 * name and text color in shared preferences, marks it selected and reports it to
 * ISubjectHeaderClickListner. The tap itself does not refresh the list, while setSelectedPosition
 * does.
 */
package com.quanenia.draberen.learning.adapters;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quanenia.mtservicelib.valueobjects.SubjectVo;
import com.quanenia.draberen.R;
import com.quanenia.draberen.interfaces.ISubjectHeaderClickListner;

import java.util.ArrayList;

import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class SubjectHeaderTabAdapter extends RecyclerView.Adapter<SubjectHeaderTabAdapter.ViewHolder> {
    ArrayList<SubjectVo> mSubjectsList;
    /**
     * Static so the static ViewHolder can use it in its constructor; each new adapter replaces it
     * for all instances.
     */
    static Context mContext;
    ISubjectHeaderClickListner mListner;
    /**
     * Starts at 0, so the first tab is drawn selected until another is chosen.
     */
    int mSelectedPos = 0;

    public SubjectHeaderTabAdapter(Context _context, ISubjectHeaderClickListner listner) {
        SubjectHeaderTabAdapter.mContext = _context;
        this.mListner = listner;
    }

    public void setData(ArrayList<SubjectVo> dataList) {
        this.mSubjectsList = dataList;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public SubjectHeaderTabAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_course_header_tab, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Only mobile screens get the small text style, and other screens keep the layout's style;
        // setTextAppearance(int) needs API 23 (M), so older versions use the Context overload.
        if (Utility.IsScreenTypeMobile(mContext)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                holder.mSubject.setTextAppearance(mContext, android.R.style.TextAppearance_Small);
            } else {
                holder.mSubject.setTextAppearance(android.R.style.TextAppearance_Small);
            }
        }
        if (mSelectedPos == position) {
            holder.mSubject.setTextColor(mContext.getResources().getColor(R.color.robo_cur_subject_tab_selected_color));
            holder.indicator.setBackgroundColor(mContext.getResources().getColor(R.color.robo_cur_subject_tab_selected_color));
            Utility.applyOpenSansTypface(mContext, holder.mSubject, mContext.getString(R.string.opensans_bold_3));
        } else {
            holder.mSubject.setTextColor(mContext.getResources().getColor(R.color.robo_cur_tab_non_selected_text_color));
            Utility.applyOpenSansTypface(mContext, holder.mSubject, mContext.getString(R.string.opensans_regular_2));

            // Clears the indicator so a recycled tab that was selected loses it.
            holder.indicator.setBackground(null);
        }

        String displayName = "";
        // Underscores become spaces for display, so Social_Studies shows as Social Studies; the
        // preferences saved on click keep the raw display name.
        if (mSubjectsList.get(position).getSubjectDisplayName().contains("_")) {
            displayName = mSubjectsList.get(position).getSubjectDisplayName().replace("_", " ");
        } else
            displayName = mSubjectsList.get(position).getSubjectDisplayName();

        holder.mSubject.setText(displayName);

        holder.mSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MTPreferenceUtils.putString("pref_key_course_structure_subject_code", mSubjectsList.get(position).getSubjectCode(), mContext);
                MTPreferenceUtils.putString("pref_key_course_structure_subject_display_name", mSubjectsList.get(position).getSubjectDisplayName(), mContext);
                MTPreferenceUtils.putString("pref_key_course_structure_subject_name", mSubjectsList.get(position).getSubjectName(), mContext);
                MTPreferenceUtils.putString("pref_key_course_structure_subject_color", mSubjectsList.get(position).getSubjectTextColor(), mContext);
                // Only the field changes here; the tabs are redrawn when notifyDataSetChanged
                // runs, as it does in setSelectedPosition.
                mSelectedPos = position;
                mListner.onTabClick(v, position);
            }
        });
    }

    public void setSelectedPosition(int selectedPosition) {
        mSelectedPos = selectedPosition;
        // Rebinds every tab so both the old and the new selection change their look.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return mSelectedPos;
    }

    @Override
    public int getItemCount() {
        // mSubjectsList must be set through setData before the list is laid out, since its size is
        // read without a null check.
        return mSubjectsList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        Button mSubject;
        View tvDivider, indicator;
        LinearLayout parentView;

        public ViewHolder(View v) {
            super(v);
            mSubject = (Button) v.findViewById(R.id.btnCourse);
            indicator = v.findViewById(R.id.indicator);
            tvDivider = v.findViewById(R.id.divider_vertical);
            parentView = (LinearLayout) v.findViewById(R.id.mainContainer);
            // Sets the regular font when the holder is created; onBindViewHolder later sets bold
            // or regular according to the selection.
            Utility.applyOpenSansTypface(mContext, mSubject, mContext.getString(R.string.opensans_regular_2));
        }
    }
}
