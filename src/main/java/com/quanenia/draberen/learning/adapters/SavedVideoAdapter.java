/*
 * Fills a grid of saved lecture cards from a list of SavedVideoVo, reusing each cell's views
 * through a ViewHolder kept in the view's tag. For each item it shows a download-state glyph, a
 * thumbnail loaded by the listener, the name and a details line. Two taps go back to
 * ISavedLectureClickListener: the card is reported only when the item's download status is 2, and
 * the menu icon always reports itself as the anchor along with the item.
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

import com.quanenia.mtservicelib.valueobjects.SavedVideoVo;
import com.quanenia.draberen.R;
import com.quanenia.draberen.interfaces.ISavedLectureClickListener;

import java.util.ArrayList;

import lorritra.dynamicGrid.BaseDynamicGridAdapter;
import lorritra.lorritra.Utility;

public class SavedVideoAdapter extends BaseDynamicGridAdapter {
    Context context;
    int columnCount;
    /**
     * The same list is passed to the base grid adapter; getView reads items from this reference.
     */
    ArrayList<SavedVideoVo> mList;
    boolean isPlayMode = false;
    ISavedLectureClickListener mListener;

    public SavedVideoAdapter(Context context, ArrayList<SavedVideoVo> m_List, int columnCount, ISavedLectureClickListener mListener) {
        super(context, m_List, columnCount);

        this.context = context;
        this.columnCount = columnCount;
        this.mList = m_List;
        this.mListener = mListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated with no parent, and the holder is stored as the view's tag so a recycled
            // convertView skips the findViewById lookups.
            convertView = inflater.inflate(R.layout.list_item_revision_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (mList != null && mList.size() > 0) {

            // A position past the end of the list leaves the view as it was instead of throwing.
            if (position < mList.size()) {
                viewHolder.build(mList.get(position));
            }
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView titleText;
        private TextView txtDuration;
        private ImageView image;
        private CardView mMainContainer;
        private TextView txtMenuIcon;
        private TextView txtOfflineIndicator;


        private ViewHolder(View itemView) {
            titleText = (TextView) itemView.findViewById(R.id.item_title);
            txtDuration = (TextView) itemView.findViewById(R.id.item_duration);
            image = (ImageView) itemView.findViewById(R.id.item_img);
            mMainContainer = (CardView) itemView.findViewById(R.id.revision_card);
            txtMenuIcon = (TextView) itemView.findViewById(R.id.txt_revision_menu);
            txtOfflineIndicator = (TextView) itemView.findViewById(R.id.txt_revision_offline_indicator);

        }

        void build(final SavedVideoVo vo) {

            // Status 1 and status 2 each show the indicator with their own glyph and color
            // resource; any other status hides it, so a recycled cell does not keep an old icon.
            if (vo.getVidDownloadStatus() == 1)
            {
                txtOfflineIndicator.setVisibility(View.VISIBLE);
                Utility.applyRoboTypface(context, txtOfflineIndicator, "\u01a3", context.getResources().getColor(R.color.video_download_resume_color), 0, -1);
            } else if (vo.getVidDownloadStatus() == 2)
            {
                txtOfflineIndicator.setVisibility(View.VISIBLE);
                Utility.applyRoboTypface(context, txtOfflineIndicator, "\u01a0", context.getResources().getColor(R.color.video_download_compeleted_color), 0, -1);
            } else
            {
                txtOfflineIndicator.setVisibility(View.GONE);
            }
            Utility.applyRoboTypface(context,txtMenuIcon,"\u012f", Color.BLACK, 0, -1);
            // Thumbnail loading is left to the listener, which receives the target ImageView and
            // the path.
            mListener.onLoadThumbnail(image, vo.getThumbPath());
            titleText.setText(vo.getSavedVideoName());
            // Builds "D2: V2 U2 | D3: V3 U3 | " from the item's dimension fields, followed by the
            // view-count label formatted with the access count, or "0" when that count is null or
            // empty.
            txtDuration.setText(vo.getDimension2() + ": " + vo.getDimension2Value() + " " + vo.getDimension2Unit() + " | " + vo.getDimension3() + ": " + vo.getDimension3Value() + " " + vo.getDimension3Unit() + " | " + String.format(context.getResources().getString(R.string.video_view_count_label), (TextUtils.isEmpty(vo.getAccessCount()) ? "0" : vo.getAccessCount())));

            mMainContainer.setClickable(true);
            txtMenuIcon.setClickable(true);
            // Listeners are attached on every build so they close over the item now bound; a
            // recycled cell therefore acts on its new item.
            mMainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Taps on items with any other download status are ignored.
                    if (vo.getVidDownloadStatus() == 2)
                        mListener.onSavedLectureClick(vo);
                }
            });

            txtMenuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mListener.onMenuClick(txtMenuIcon,vo);

                }
            });
        }
    }

}
