/*
 * Shows modules as rows, each with a title and an "M" indicator circle that takes a different
 * style for completed modules, and tracks one selected row, which gets a tinted background.
 * setData and setSelectedPosition only store values, so the caller must refresh the adapter for
 * changes to appear. A row tap records its position as selected and reports the module to the
 * ISearchModuleSelected listener, which must be set before any tap.
 */
package com.quanenia.draberen.learning.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanenia.mtservicelib.valueobjects.ModuleVo;
import com.quanenia.draberen.R;

import java.util.ArrayList;

import lorritra.lorritra.Utility;

public class ModuleAdapter extends RecyclerView.Adapter<ModuleAdapter.ViewHolder> {

    private final Context mContext;
    ArrayList<ModuleVo> mModuleList = null;
    /**
     * -1 means no row is selected, since no adapter position equals it.
     */
    private int mSelectedItemPosition = -1;
    ISearchModuleSelected mListner;

    public ModuleAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(ArrayList<ModuleVo> mList) {
        this.mModuleList = mList;
    }

    public void setListner(ISearchModuleSelected listner) {
        this.mListner = listner;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.mSelectedItemPosition = selectedPosition;
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // Every style is set again on each bind, so a recycled holder never keeps the look of the
        // row it showed before.
        viewHolder.mTvTitle.setMaxLines(2);
        viewHolder.mTvTitle.setTextColor(mContext.getResources().getColor(R.color.course_structure_list_sub_topic_color));
        viewHolder.mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        viewHolder.mTvTitle.setText(mModuleList.get(position).getModuleDisplayName());
        viewHolder.mTvTitle.setTextSize(15);

        // module indicator
        viewHolder.mTvIndicator.setText("M");
        // The default indicator look is set first and the completed check below overrides it;
        // putting the default after that check would erase the completed style.
        viewHolder.mTvIndicator.setBackground(mContext.getResources().getDrawable(R.drawable.circle_transparent_curriculam));
        viewHolder.mTvIndicator.setTextColor(mContext.getResources().getColor(R.color.curriculam_tree_text_color));

        Utility.applyOpenSansTypface(mContext, viewHolder.mTvTitle, mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, viewHolder.mTvIndicator, mContext.getString(R.string.opensans_regular_2));

        if (mSelectedItemPosition == position) {
            viewHolder.mContainer.setBackgroundColor(Color.parseColor("#b6d8f2"));
        } else {
            viewHolder.mContainer.setBackgroundColor(Color.TRANSPARENT);
        }
        if (mModuleList.get(position).IsCompleted()) {
            viewHolder.mTvIndicator.setBackground(mContext.getResources().getDrawable(R.drawable.circle_green_curriculam));
            viewHolder.mTvIndicator.setTextColor(Color.WHITE);
        }
        viewHolder.mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On mobile screens a tap always reports the module, even the one already
                // selected; on other screens a tap on the selected row is ignored, so the listener
                // fires only when the selection changes. Neither path refreshes the rows, so the
                // highlight moves only on the next rebind.
                if (Utility.IsScreenTypeMobile(mContext)) {
                    mSelectedItemPosition = position;
                    mListner.onModuleSelected(mModuleList.get(position));
                } else {
                    if (mSelectedItemPosition != position) {
                        mSelectedItemPosition = position;
                        mListner.onModuleSelected(mModuleList.get(position));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, before setData is called, counts as empty.
        if (mModuleList != null) {
            return mModuleList.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;
        RelativeLayout mContainer;
        TextView mTvIndicator;

        public ViewHolder(View itemView) {
            super(itemView);

            mTvTitle = (TextView) itemView.findViewById(R.id.txtItem);
            mContainer = (RelativeLayout) itemView.findViewById(R.id.module_list_container);
            mTvIndicator = (TextView) itemView.findViewById(R.id.txtIndicator);
        }
    }

    public interface ISearchModuleSelected {
        public void onModuleSelected(ModuleVo mVo);
    }
}
