/*
 * A RecyclerView adapter that shows one tab button for each QuestionVo in the list, labelled with
 * its section name rendered from HTML. One position is drawn as selected. OMR mode uses black or
 * gray text with a black indicator, and other mode uses white bold text with a yellow indicator,
 * or dim white text for unselected tabs. Clicking a tab records its position and passes the
 * section to the listener, but does not redraw the rows. The highlight moves on screen only after
 * a rebind, for example through setSelectedPosition, which sets the position and refreshes every
 * row.
 */
package com.quanenia.roboassessment.dynamicTest.adaptors;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quanenia.mtservicelib.valueobjects.QuestionVo;
import com.quanenia.roboassessment.R;
import com.quanenia.roboassessment.interfaces.ISectionHeaderClickListner;

import java.util.ArrayList;

import lorritra.lorritra.Utility;

public class SectionTabAdapter extends RecyclerView.Adapter<SectionTabAdapter.ViewHolder> {

    /**
     * The context is static, so it is shared by every instance, and each new adapter overwrites
     * it.
     */
    static Context mContext;
    ArrayList<QuestionVo> mList;
    /**
     * Defaults to the first tab, so row 0 is drawn as selected before any click.
     */
    int mSelectedPos = 0;
    ISectionHeaderClickListner mListner;
    Boolean mIsOmr;


    public SectionTabAdapter(Context context, ISectionHeaderClickListner listner, boolean isOmr) {
        mContext = context;
        mListner = listner;
        mIsOmr = isOmr;
    }


    /**
     * Only swaps the list reference and does not notify the RecyclerView, so the rows refresh only
     * when the caller triggers a redraw.
     */
    public void setData(ArrayList<QuestionVo> data) {
        mList = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_section_header_tab, parent, false);

        ViewHolder viewHolder = new ViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        /*Set Typeface*/
        Utility.applyOpenSansTypface(mContext, holder.mCourse, mContext.getString(R.string.opensans_regular_2));

        // Every branch below sets both the colour and the indicator, because recycled rows would
        // otherwise keep the styling of the row they last showed.
        if (mIsOmr) {
            if (mSelectedPos == position) {
                holder.mCourse.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.indicator.setBackgroundColor(mContext.getResources().getColor(R.color.black));
                Utility.applyOpenSansTypface(mContext, holder.mCourse, mContext.getString(R.string.opensans_regular_2));
            } else {
                holder.mCourse.setTextColor(mContext.getResources().getColor(R.color.gray));
                Utility.applyOpenSansTypface(mContext, holder.mCourse, mContext.getString(R.string.opensans_regular_2));
                holder.indicator.setBackground(null);
            }
            //Set Text Size
            if (Utility.IsScreenTypeMobile(mContext)) {
                holder.mCourse.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }

        } else {
            if (mSelectedPos == position) {
                holder.mCourse.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.indicator.setBackgroundColor(mContext.getResources().getColor(R.color.dyn_filter_yellow));
                Utility.applyOpenSansTypface(mContext, holder.mCourse, mContext.getString(R.string.opensans_bold_3));


            } else {
                holder.mCourse.setTextColor(mContext.getResources().getColor(R.color.dimwhite));
                Utility.applyOpenSansTypface(mContext, holder.mCourse, mContext.getString(R.string.opensans_regular_2));
                holder.indicator.setBackground(null);
            }

        }
        // On Android N and later, the flag-taking fromHtml overload is used. Older versions fall
        // back to the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.mCourse.setText(Html.fromHtml(mList.get(position).getSectionName(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.mCourse.setText(Html.fromHtml(mList.get(position).getSectionName()));
        }

        holder.mCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This captures the position as it was when the row was bound. Only the field
                // changes here, so the old and new tabs keep their look until a redraw.
                mSelectedPos = position;
                mListner.onHeaderClick(mList.get(position), position);

            }
        });

    }


    public void setSelectedPosition(int pos) {
        mSelectedPos = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        // A null or empty list yields zero rows, so binding never runs before setData supplies
        // data.
        if (mList != null && mList.size() > 0) {
            return mList.size();
        } else
            return 0;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        Button mCourse;
        LinearLayout parentView;
        View indicator;
        View tvDivider;


        /**
         * Caches the row's views once, so that binding does not repeat the findViewById lookups.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mCourse = (Button) itemView.findViewById(R.id.btnCourse);
            indicator = itemView.findViewById(R.id.indicator);
            tvDivider = itemView.findViewById(R.id.divider_vertical);
            parentView = (LinearLayout) itemView.findViewById(R.id.mainContainer);


        }
    }


}
