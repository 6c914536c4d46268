/*
 * Supplies cells for a reorderable grid of string labels on top of BaseDynamicGridAdapter. The
 * constructor and setData hand the same list to the base class and to mList, and getView reads
 * labels from mList by position. Each cell is inflated once, tagged with its ViewHolder and reused
 * on later calls.
 */
package com.quanenia.roboassessment.test.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanenia.roboassessment.R;

import java.util.ArrayList;

import lorritra.dynamicGrid.BaseDynamicGridAdapter;
import lorritra.lorritra.Utility;

/**
 * Grid of string labels shown for reordering. getView reads the list given to the constructor or
 * to setData.
 */
public class TestReorderGridAdapter extends BaseDynamicGridAdapter {

    Context context;
    int columnCount;
    /**
     * Must hold the same list as the base adapter so a position in getView indexes the same label.
     */
    ArrayList<String> mList;
    public TestReorderGridAdapter(Context context,
                                 ArrayList<String> items, int columnCount) {

        super(context, items, columnCount);
        this.context = context;
        this.columnCount = columnCount;
        this.mList = items;
    }

    public void setData(ArrayList<String> list) {
        mList = list;
        // Updates the base adapter's items too, keeping its list and mList the same.
        super.set(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null root means the layout root's own layout params are not applied
            // from a parent.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_dynamic_grid_test_reorder, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.build(mList.get(position));

        return convertView;
    }

    private class ViewHolder {
        private TextView titleText;
        private TextView tvIndicator;

        private ViewHolder(View view) {
            titleText = (TextView) view.findViewById(R.id.item_title);
            tvIndicator = (TextView) view.findViewById(R.id.item_indicator);

            // The indicator glyph, code 303, is the same in every cell, so it is set once here
            // rather than in build.
            Utility.applyRoboTypface(context,tvIndicator, String.valueOf((char)303), context.getResources().getColor(R.color.test_order_handle_color),0, -1f);
        }

        void build(String position) {
            titleText.setText(position);
        }
    }
}
