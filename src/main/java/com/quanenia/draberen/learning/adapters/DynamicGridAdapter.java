/*
 * Binds answer-sheet entries to grid cells built on BaseDynamicGridAdapter, showing each entry's
 * title, its image file's size and the image itself. The list is held both here in mList and in
 * the base class, and getView reads mList by position. Each inflated cell keeps its ViewHolder in
 * the view's tag, so view lookups by id happen once per cell.
 */
package com.quanenia.draberen.learning.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.quanenia.mtservicelib.valueobjects.SubjectiveAnswersheetVo;
import com.quanenia.draberen.R;

import java.io.File;
import java.util.ArrayList;

import lorritra.dynamicGrid.BaseDynamicGridAdapter;

public class DynamicGridAdapter extends BaseDynamicGridAdapter {

    Context context;
    int columnCount;
    /**
     * getView indexes this list, so it has to match the base class's items; setData updates both
     * together.
     */
    ArrayList<SubjectiveAnswersheetVo> mList;

    public DynamicGridAdapter(Context context, ArrayList<SubjectiveAnswersheetVo> items, int columnCount) {
        super(context, items, columnCount);
        this.context = context;
        this.columnCount = columnCount;
        mList = items;
    }

    /**
     * Stores the list in mList, which getView reads, and passes it to the base class.
     */
    public void setData(ArrayList<SubjectiveAnswersheetVo> list) {
        mList = list;
        super.set(list);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled cell is available, so one is inflated and its
        // holder is attached as the tag; otherwise the holder is taken back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_dynamic_grid_subj_ans, null);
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
        private ImageView image;
        private TextView tvFileSize;

        private ViewHolder(View view) {
            titleText = (TextView) view.findViewById(R.id.item_title);
            image = (ImageView) view.findViewById(R.id.item_img);
            tvFileSize = (TextView) view.findViewById(R.id.tv_file_size);
        }

        void build(SubjectiveAnswersheetVo vo) {
            // With an empty path, size and image are cleared and only the title is set.
            if (!TextUtils.isEmpty(vo.getAnswersheetImagePath())) {

                File file = new File(vo.getAnswersheetImagePath());
                // File.length returns 0 for a missing file, so a stale path shows a zero size
                // instead of failing.
                tvFileSize.setText(Formatter.formatShortFileSize(context, file.length()));

                // With disk caching off, each bind decodes the file at that path again, so a file
                // rewritten at the same path shows its new content.
                Glide.with(getContext()).load(vo.getAnswersheetImagePath()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).transition(DrawableTransitionOptions.withCrossFade()).into(image);
            } else {
                tvFileSize.setText("");
                // Clearing cancels any load started for this recycled cell, so an earlier entry's
                // image cannot appear here.
                Glide.with(getContext()).clear(image);
            }
            titleText.setText(vo.getAnswersheetImageName());

        }
    }
}
