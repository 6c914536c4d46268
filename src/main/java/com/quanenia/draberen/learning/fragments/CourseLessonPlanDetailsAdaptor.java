/*
 * Fills list rows from CourseLessonPlanDetailsListItem objects, showing title, subtitle, subject,
 * teacher, location and time. A row is inflated from the given layout only when no recycled view
 * is passed in; otherwise it is reused through a ViewHolder stored in the row's tag, so later
 * binds only set text and typefaces.
 */
package com.quanenia.draberen.learning.fragments;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quanenia.draberen.R;

import java.util.ArrayList;

import lorritra.lorritra.Utility;

public class CourseLessonPlanDetailsAdaptor extends ArrayAdapter<CourseLessonPlanDetailsListItem> {

    private int layoutResourceId;
    private Context mContext;
    /**
     * This is the same list passed to the ArrayAdapter superclass, so getView reads the items the
     * adapter counts.
     */
    private ArrayList<CourseLessonPlanDetailsListItem> data = new ArrayList<CourseLessonPlanDetailsListItem>();

    public CourseLessonPlanDetailsAdaptor(Context mContext, int layoutResourceId, ArrayList<CourseLessonPlanDetailsListItem> data) {
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        if (row == null) {
            // mContext must be an Activity here; any other Context fails this cast when a new row
            // is inflated.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) row.findViewById(R.id.txtTitle);
            holder.txtSubTitle = (TextView) row.findViewById(R.id.txtVolume);
            holder.txtSubject = (TextView) row.findViewById(R.id.txtSubject);
            holder.txtTeacher = (TextView) row.findViewById(R.id.txtTeacher);
            holder.txtLocation = (TextView) row.findViewById(R.id.txtLocation);
            holder.txtTime = (TextView) row.findViewById(R.id.txtTime);
            // The holder is kept in the row's tag so that a recycled convertView skips the
            // findViewById lookups.
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        CourseLessonPlanDetailsListItem item = data.get(position);
        holder.txtTitle.setText(item.getTitle());
        holder.txtSubTitle.setText(item.getSubTitle());
        holder.txtSubject.setText(item.getSubject());
        holder.txtTeacher.setText(item.getTeacher());
        holder.txtLocation.setText(item.getLocation());
        holder.txtTime.setText(item.getTime());
        // Typefaces are applied on every bind, including recycled rows.
        Utility.applyOpenSansTypface(mContext, holder.txtTitle, mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, holder.txtSubTitle, mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, holder.txtSubject, mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, holder.txtTeacher, mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, holder.txtLocation, mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, holder.txtTime, mContext.getString(R.string.opensans_regular_2));

        return row;

    }

    /**
     * Caches the six text views of one row so they are looked up only once per inflated view.
     */
    static class ViewHolder {
        public TextView txtTitle;
        public TextView txtSubTitle;
        public TextView txtSubject;
        public TextView txtTeacher;
        public TextView txtLocation;
        public TextView txtTime;
    }
}
