/*
 * Fills grid cells for the class schedule from a list of ClassScheduleGridItem objects, using a
 * layout resource chosen by the caller. getView reuses a recycled cell when one is passed in, or
 * else inflates a new cell and stores its looked-up views in a tag holder. It then copies the
 * item's title, image, type, question and attempt text into the cell, hides the rating bar and
 * styles the texts and lock glyph.
 */
package com.quanenia.draberen.learning.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quanenia.draberen.R;
import com.quanenia.draberen.learning.ClassScheduleGridItem;

import java.util.ArrayList;

import lorritra.lorritra.Utility;

/**
 * Used For Binding Data with Grid View in Class Schedule
 */
public class ClassScheduleGridAdaptor extends ArrayAdapter<ClassScheduleGridItem> {
    /**
     * Used both for inflation and for fonts; it must be an Activity, because getView casts it to
     * one to get the layout inflater.
     */
    private Context mContext;
    private int layoutResourceId;
    /**
     * Replaced by the constructor argument, so the adapter reads the same list reference it passes
     * to ArrayAdapter; the initial empty list exists only until then.
     */
    private ArrayList<ClassScheduleGridItem> data = new ArrayList<ClassScheduleGridItem>();

    /**
     * Constructor for GridView Adaptor
     * @param mContext needed for context
     * @param layoutResourceId layout inflated for each grid item
     * @param data arraylist of data type ClassScheduleGridItem that is set as an Adaptor to GridView
     */
    public ClassScheduleGridAdaptor(Context mContext, int layoutResourceId, ArrayList<ClassScheduleGridItem> data) {
        // The layout id is kept so getView can inflate it for cells that have no recycled view.
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    /**
     * Returns the cell for a position. It inflates and caches views only when no recycled view is
     * given, then binds the item at that position each time.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        ViewHolder holder;
        // A null convertView means no recycled cell is available, so a new one is inflated against
        // the parent without being attached to it.
        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) row.findViewById(R.id.txtGridTitle);
            holder.image = (ImageView) row.findViewById(R.id.imgClassSchedule);
            holder.question=(TextView)row.findViewById(R.id.txtQuestions);
            holder.type=(TextView)row.findViewById(R.id.txtType);
            holder.attempt=(TextView)row.findViewById(R.id.txtAttempt);
            holder.lock=(TextView)row.findViewById(R.id.txtLock);
            holder.ratingBar=(RatingBar)row.findViewById(R.id.ratingBar);
            // The holder is stored as the view's tag so a later recycle can fetch the cached views
            // instead of calling findViewById again.
            row.setTag(holder);
        } else {
            // A recycled cell is assumed to have been created by this method, so its tag is the
            // holder set above.
            holder = (ViewHolder) row.getTag();
        }

        // The item is read from the stored list by position, so the position must be within that
        // list's size.
        ClassScheduleGridItem item = data.get(position);
        holder.title.setText(item.getTitle());
        holder.image.setImageBitmap(item.getImage());
        holder.type.setText(item.getType());
        holder.question.setText(item.getQuestion());
        holder.attempt.setText(item.getAttempt());
        // The rating bar is hidden on every bind, so recycled cells never show it.
        holder.ratingBar.setVisibility(View.GONE);
        // The lock view always shows the "l" glyph in gray, whatever the item.
        Utility.applyRoboTypface(mContext,holder.lock, "l", Color.GRAY,Typeface.NORMAL,-1f);

        Utility.applyOpenSansTypface(mContext, holder.title, mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, holder.question, mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, holder.type, mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, holder.attempt, mContext.getString(R.string.opensans_regular_2));
        return row;

    }

    //ViewHolder class used to hold the views of a grid item
    static class ViewHolder {
        TextView title;
        ImageView image;
        TextView question;
        TextView type;
        TextView attempt ;
        TextView lock;
        RatingBar ratingBar;

    }
}
