/*
 * Shows subjects as RecyclerView rows, each with an icon glyph, an optional "new" badge, the
 * subject name and a tinted progress bar for the percentage covered. onBindViewHolder derives one
 * colour string per subject and uses it for both the icon and the progress layer. It falls back to
 * a generic colour resource, and then to a fixed colour when parsing fails. A tap stores the
 * subject name in preferences, then passes the subject code, display name, icon view, colour and
 * glyph to the IHomeSubjectListener.
 */
package com.quanenia.draberen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanenia.mtservicelib.valueobjects.SubjectVo;
import com.quanenia.draberen.interfaces.IHomeSubjectListener;

import java.util.ArrayList;
import java.util.Locale;

import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class SubjectListAdapter extends RecyclerView.Adapter<SubjectListAdapter.ViewHolder> {
    ArrayList<SubjectVo> mSubjects;
    IHomeSubjectListener mListner;
    Context mContext;

    public SubjectListAdapter(Context context, ArrayList<SubjectVo> subjects, IHomeSubjectListener listenr) {
        mContext = context;
        mSubjects = subjects;
        mListner = listenr;
    }

    /**
     * Only swaps the list reference. Rows already on screen keep the old data until the adapter is
     * notified of a change, while their click handlers read the new list at their bound positions.
     */
    public void setData(ArrayList<SubjectVo> subjects) {
        mSubjects = subjects;
    }

    @Override
    public SubjectListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_subject_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SubjectListAdapter.ViewHolder holder, final int position) {

        Utility.applyOpenSansTypface(mContext, holder.mTvSubject, mContext.getString(R.string.opensans_regular_2));
        // Placeholder glyph used when the subject has no icon text of its own.
        String strIcon = "±";
        String strTextColor =  mContext.getResources().getString(R.string.generic_subject_color);
        if (!TextUtils.isEmpty(mSubjects.get(position).getmSubjectIconText()))
            strIcon = mSubjects.get(position).getmSubjectIconText();

        // The subject's own colour is read only when the subject has icon text; otherwise the
        // generic colour resource is kept.
        if (!TextUtils.isEmpty(mSubjects.get(position).getmSubjectIconText()))
            strTextColor = mSubjects.get(position).getSubjectTextColor().toString().trim();

        // Whitespace is stripped before parsing. If the colour cannot be parsed or applied, any
        // exception falls back to one fixed colour, and the progress tint below uses the same
        // fallback.
        try {
            Utility.applyRoboTypface(mContext, holder.mTvIcon, strIcon, Color.parseColor(strTextColor.replaceAll("\\s", "")), Typeface.NORMAL, -1);
        } catch (Exception e) {
            Utility.applyRoboTypface(mContext, holder.mTvIcon, strIcon, Color.parseColor("#478fcc"), Typeface.NORMAL, -1);
        }
        // The badge shows only when getIsNew is exactly "1"; otherwise it is set to GONE so a
        // recycled row does not keep it.
        if (!TextUtils.isEmpty(mSubjects.get(position).getIsNew()) && mSubjects.get(position).getIsNew().equals("1")) {
            holder.mTvNewIcon.setVisibility(View.VISIBLE);
            Utility.applyRoboTypface(mContext, holder.mTvNewIcon, "ø", Color.parseColor("#f42c44"), 0, -1);
        } else
            holder.mTvNewIcon.setVisibility(View.GONE);

        // The progress drawable must be a layer list with at least three layers: 0 background, 1
        // secondary progress, 2 progress. Only layer 2 takes the subject colour.
        LayerDrawable progressDrawable = (LayerDrawable) holder.mProgresbar.getProgressDrawable();

        Drawable backgroundDrawable = progressDrawable.getDrawable(0);
        Drawable sprimaryDrawable = progressDrawable.getDrawable(1);
        Drawable progressDrawabels = progressDrawable.getDrawable(2);
        try {
            progressDrawabels.setColorFilter(Color.parseColor(strTextColor.replaceAll("\\s", "")), PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {
            progressDrawabels.setColorFilter(Color.parseColor("#478fcc"), PorterDuff.Mode.SRC_IN);
        }

        sprimaryDrawable.setColorFilter(mContext.getResources().getColor(R.color.robo_connect_progress_back_colo), PorterDuff.Mode.SRC_IN);
        backgroundDrawable.setColorFilter(mContext.getResources().getColor(R.color.robo_connect_progress_back_colo), PorterDuff.Mode.SRC_IN);

        // Locale.US guarantees a "." separator for lastIndexOf to find. For example, 45.0 formats
        // as "45.0", its decimal part is "0", and the text becomes "45"; 72.4 stays "72.4".
        String finalString = String.format(Locale.US, "%.1f", mSubjects.get(position).getPercentageCovered());
        String dynamicString= "";
        // Drop the decimal part when it is zero
        dynamicString = finalString.substring(finalString.lastIndexOf(".") + 1, finalString.length());
        if(dynamicString.equalsIgnoreCase("0")){
                finalString = finalString.substring(0, finalString.lastIndexOf("."));

        }
        // The bar gets the rounded integer, so 72.4 gives 72, while the text gets the formatted
        // float 72.4.
        Utility.setProgressAnimate(holder.mProgresbar, Math.round(mSubjects.get(position).getPercentageCovered()), holder.mProgressText, Float.parseFloat(finalString));

        // Underscores in the display name become spaces, so "Social_Studies" shows as "Social
        // Studies".
        String mSubjectName  =  mSubjects.get(position).getSubjectDisplayName().contains("_")  ? mSubjects.get(position).getSubjectDisplayName().replace("_"," ") : mSubjects.get(position).getSubjectDisplayName();
        holder.mTvSubject.setText(mSubjectName);
        // setTransitionName exists only from API 21. Each icon is named after its subject code,
        // and the listener receives the same view on tap.
        if (Build.VERSION.SDK_INT >= 21) {
            Log.d("SAN", "Subject("+position+")->" + mSubjects.get(position).getSubjectCode());
            holder.mTvIcon.setTransitionName("" + mSubjects.get(position).getSubjectCode());
        }
        final String finalStrTextColor = strTextColor;
        final String finalStrIcon = strIcon;
        // The position is captured at bind time, while mSubjects is read only when the row is
        // tapped.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference stores the raw subject name, whereas the listener receives the
                // display name.
                MTPreferenceUtils.putString("pref_key_course_structure_subject_name", mSubjects.get(position).getSubjectName(), mContext);
                mListner.onClick(mSubjects.get(position).getSubjectCode(), mSubjects.get(position).getSubjectDisplayName(), holder.mTvIcon, finalStrTextColor, finalStrIcon);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSubjects.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Delegates to the default, so every row shares one view type and one layout.
        return super.getItemViewType(position);
    }

    /**
     * Caches the row's views once per inflated layout for reuse across binds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        TextView mTvIcon;
        TextView mTvNewIcon;
        TextView mTvSubject;
        ProgressBar mProgresbar;
        TextView mProgressText;
        RelativeLayout mProgressBarContainer;

        public ViewHolder(View v) {
            super(v);
            mTvIcon = (TextView) v.findViewById(R.id.txtIcon);
            mTvNewIcon = (TextView) v.findViewById(R.id.txtNewIcon);
            mTvSubject = (TextView) v.findViewById(R.id.txtSubject);
            container = (LinearLayout) v.findViewById(R.id.container);

            mProgresbar = (ProgressBar) v.findViewById(R.id.progressbar);

            mProgressText = (TextView) v.findViewById(R.id.progresstext);

            mProgressBarContainer = (RelativeLayout) v.findViewById(R.id.progress_container);

        }
    }
}
