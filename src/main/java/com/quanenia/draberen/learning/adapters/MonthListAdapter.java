/*
 * Renders a strip of days, each showing a weekday name, day number, optional month label and a dot
 * for days with a lecture, and highlights one selected day. The selection lives in mSelectedPos: a
 * tap or setSelectedPosition changes it and redraws every row with notifyDataSetChanged, and a tap
 * also passes that day's date value to the IDayClick listener. setData only stores the list, and
 * mList must be non-null before the adapter is counted.
 */
package com.quanenia.draberen.learning.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanenia.draberen.R;
import com.quanenia.draberen.interfaces.IDayClick;
import com.quanenia.draberen.learning.model.Day;

import java.util.ArrayList;

import lorritra.lorritra.Utility;

public class MonthListAdapter extends RecyclerView.Adapter<MonthListAdapter.ViewHolder> {
    ArrayList<Day> mList;
    Context mContext;
    /**
     * Starts at 0, so the first day is highlighted until another is chosen.
     */
    int mSelectedPos = 0;

    IDayClick mListner;

    public MonthListAdapter(Context context, IDayClick listner) {
        this.mContext = context;
        this.mListner = listner;
    }

    public void setData(ArrayList<Day> dayList) {
        mList = dayList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.month_selector_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        Day mCurrentObj = mList.get(position);

        Utility.applyOpenSansTypface(mContext, viewHolder.getDate(), mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, viewHolder.getDays(), mContext.getString(R.string.opensans_regular_2));

        // A non-empty lecture value marks a scheduled day. The dot is shown with the completed
        // drawable when the lecture is done and the planned drawable otherwise; days with no
        // lecture hide the dot with GONE.
        if (!TextUtils.isEmpty(mCurrentObj.isLectureScheduled())) {

            viewHolder.dot.setVisibility(View.VISIBLE);

            if (mCurrentObj.isCompleted()) {
                viewHolder.dot.setImageDrawable(mContext.getResources().getDrawable(R.drawable.round_background_completed));
            } else {
                viewHolder.dot.setImageDrawable(mContext.getResources().getDrawable(R.drawable.round_background_planned));
            }

        } else {
            viewHolder.dot.setVisibility(View.GONE);
        }


        // The selected day gets a white row and a filled date background chosen in this order: no
        // lecture uses the plain selector, then a completed lecture uses the red circle, and
        // anything else uses the planned circle. For example, a selected day with a lecture not
        // yet completed gets the planned circle with white text.
        if (mSelectedPos == position) {

            viewHolder.getParentView().setBackgroundColor(Color.WHITE);
            if (TextUtils.isEmpty(mCurrentObj.isLectureScheduled())) {
                viewHolder.getDate().setBackground(mContext.getResources().getDrawable(R.drawable.bg_calendar_selector));
            } else if (mCurrentObj.isCompleted()) {
                viewHolder.getDate().setBackground(mContext.getResources().getDrawable(R.drawable.circle_solid_red_bg));
            } else {
                viewHolder.getDate().setBackground(mContext.getResources().getDrawable(R.drawable.circle_solid_planned_bg));
            }

            viewHolder.getDate().setTextColor(Color.WHITE);

        } else {

            // Unselected rows reset the text color and clear the date background, so a recycled
            // view loses any selection styling.
            viewHolder.getDate().setTextColor(mContext.getResources().getColor(R.color.landing_date_text_color));
            viewHolder.getDate().setBackground(null);
            viewHolder.getParentView().setBackgroundColor(mContext.getResources().getColor(R.color.landingpage_selected_date_lable_color));
        }

        viewHolder.getDays().setText(mCurrentObj.getDayName());

        viewHolder.getDate().setText(String.valueOf(mCurrentObj.getDay()));

        // The month label appears only on days that carry a month name and is hidden with GONE
        // elsewhere.
        if (TextUtils.isEmpty(mCurrentObj.getMonthName())) {
            viewHolder.getMonth().setVisibility(View.GONE);
        } else {
            viewHolder.getMonth().setVisibility(View.VISIBLE);
            viewHolder.getMonth().setText(mCurrentObj.getMonthName());
        }

        viewHolder.getParentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is stored before the redraw so the rebind sees the new selection,
                // and the listener reads the date from that same index.
                mSelectedPos = position;
                notifyDataSetChanged();
                mListner.dateClick(mList.get(mSelectedPos).getDayMonthYear());
            }
        });
    }

    public void setSelectedPosition(int position) {
        mSelectedPos = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        View parentView;
        private final TextView tvDays;
        private final TextView tvDate;
        private final TextView tvMonth;
        View tvDivider;
        ImageView dot;

        public ViewHolder(View parentView) {
            super(parentView);
            tvDays = (TextView) parentView.findViewById(R.id.tvdays);
            tvDate = (TextView) parentView.findViewById(R.id.tvdate);
            tvMonth = (TextView) parentView.findViewById(R.id.tvmonth);
            tvDivider = parentView.findViewById(R.id.txtDivider);
            dot = (ImageView) parentView.findViewById(R.id.img_dot);
            this.parentView = parentView;
        }

        private TextView getDays() {
            return tvDays;
        }

        private TextView getDate() {
            return tvDate;
        }

        private TextView getMonth() {
            return tvMonth;
        }

        private View getParentView() {
            return parentView;
        }
    }
}
