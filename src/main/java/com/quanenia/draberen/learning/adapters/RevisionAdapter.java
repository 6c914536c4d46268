/*
 * Binds revision entries to grid cells built on BaseDynamicGridAdapter, showing a title, a
 * thumbnail, a summary line of two measured values and a view count, a download-state icon and a
 * menu icon. Thumbnail loading and all click handling go to the IRevisionClickListener passed in.
 * build calls that listener on every bind, so it must not be null. isPlayMode is fixed at
 * construction and decides whether cells and menu icons respond to taps.
 */
package com.quanenia.draberen.learning.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanenia.mtservicelib.valueobjects.RevisionVo;
import com.quanenia.draberen.R;
import com.quanenia.draberen.interfaces.IRevisionClickListener;

import java.util.ArrayList;

import lorritra.dynamicGrid.BaseDynamicGridAdapter;
import lorritra.lorritra.Utility;

public class RevisionAdapter extends BaseDynamicGridAdapter {

    Context context;
    int columnCount;
    ArrayList<RevisionVo> mList;
    IRevisionClickListener mListener;
    boolean isPlayMode;

    public RevisionAdapter(Context context, ArrayList<RevisionVo> items, int columnCount, IRevisionClickListener listener, boolean isPlayMode) {
        super(context, items, columnCount);
        this.context = context;
        this.columnCount = columnCount;
        mList = items;
        mListener = listener;
        this.isPlayMode = isPlayMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_revision_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An empty list or a position past its end skips binding, so the cell keeps whatever it
        // showed before instead of throwing.
        if (mList.size() > 0 && position < mList.size()) {
            holder.build(mList.get(position));
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView titleText;
        private TextView txtDuration;
        private ImageView image;
        private TextView txtOfflineIndicatotIcon;
        private TextView txtMenuIcon;
        private CardView mMainContainer;

        private ViewHolder(View view) {
            titleText = (TextView) view.findViewById(R.id.item_title);
            txtDuration = (TextView) view.findViewById(R.id.item_duration);
            image = (ImageView) view.findViewById(R.id.item_img);
            mMainContainer = (CardView) view.findViewById(R.id.revision_card);
            txtMenuIcon = (TextView) view.findViewById(R.id.txt_revision_menu);
            txtOfflineIndicatotIcon = (TextView) view.findViewById(R.id.txt_revision_offline_indicator);
        }

        void build(final RevisionVo vo) {

            Utility.applyRoboTypface(context, txtMenuIcon, "\u012f", Color.BLACK, 0, -1.0f);

            // Download statuses 1 and 2 each show the indicator with their own glyph and color;
            // any other value hides it with GONE, so recycled cells do not keep a stale icon.
            if (vo.getVidDownloadStatus() == 1) {
                txtOfflineIndicatotIcon.setVisibility(View.VISIBLE);
                Utility.applyRoboTypface(context, txtOfflineIndicatotIcon, "\u01a3", context.getResources().getColor(R.color.video_download_resume_color), 0, -1.0f);
            } else if (vo.getVidDownloadStatus() == 2) {
                txtOfflineIndicatotIcon.setVisibility(View.VISIBLE);
                Utility.applyRoboTypface(context, txtOfflineIndicatotIcon, "\u01a0", context.getResources().getColor(R.color.video_download_compeleted_color), 0, -1.0f);

            } else {
                txtOfflineIndicatotIcon.setVisibility(View.GONE);
            }

            Utility.applyRoboTypface(context, txtMenuIcon, "\u012f", Color.BLACK, 0, -1.0f);
            // Thumbnail loading is left to the listener, which receives the image view and the
            // stored path.
            mListener.onLoadThumbnail(image, vo.getThumbPath());
            titleText.setText(vo.getRevisionName());

            // Builds one line of "name: value unit" pairs for dimensions 2 and 3 joined by " | ",
            // then the view-count label. For example, A, 5, x and B, 3, y with an empty access
            // count give "A: 5 x | B: 3 y | " followed by the label formatted with "0".
            txtDuration.setText(vo.getDimension2() + ": " + vo.getDimension2Value() + " " + vo.getDimension2Unit() + " | " + vo.getDimension3() + ": " + vo.getDimension3Value() + " " + vo.getDimension3Unit() + " | " + String.format(context.getResources().getString(R.string.video_view_count_label), TextUtils.isEmpty(vo.getAccessCount()) ? "0" : vo.getAccessCount()));

            // In play mode, new listeners are attached on every bind so taps report the vo now
            // bound, not the one a recycled cell held before.
            if (isPlayMode) {
                mMainContainer.setClickable(true);
                txtMenuIcon.setClickable(true);

                mMainContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onRevisionClick(vo);
                    }
                });

                txtMenuIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onMenuClick(txtMenuIcon, vo);
                    }
                });
            } else {
                // Without play mode no listener is ever attached, and clickable false keeps the
                // card and the icon from taking taps.
                mMainContainer.setClickable(false);
                txtMenuIcon.setClickable(false);
            }
        }
    }
}
