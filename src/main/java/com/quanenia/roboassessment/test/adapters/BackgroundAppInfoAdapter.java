/*
 * Shows installed apps in a RecyclerView, one row per BackGroundAppVo, each with the app's icon,
 * its label and a subtitle of package name and size. The caller passes the list to setData, which
 * refreshes the whole view. Each row is inflated once into a BackgroundAppListHolder that keeps
 * its three views. onBindViewHolder then fills those views from the package manager for that row's
 * entry.
 */
package com.quanenia.roboassessment.test.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanenia.mtservicelib.valueobjects.BackGroundAppVo;
import com.quanenia.roboassessment.R;

import java.util.ArrayList;

import lorritra.lorritra.Utility;

public class BackgroundAppInfoAdapter extends RecyclerView.Adapter<BackgroundAppInfoAdapter.BackgroundAppListHolder> {
    Context mContext;
    ArrayList<BackGroundAppVo> mList;

    public BackgroundAppInfoAdapter(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show only after
     * another refresh. notifyDataSetChanged rebinds every visible row.
     */
    public void setData(ArrayList<BackGroundAppVo> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public BackgroundAppListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.background_appinfo_item, parent, false);
        return new BackgroundAppListHolder(v);
    }

    @Override
    public void onBindViewHolder(BackgroundAppListHolder holder, final int position) {
        BackGroundAppVo vo = mList.get(position);

        // Phones get the small text appearance for the title and other screen types get the medium
        // one, decided by the utility's screen check on every bind.
        if (Utility.IsScreenTypeMobile(mContext))
            Utility.setTextAppearance(mContext, holder.mTitleTextView, android.R.style.TextAppearance_Small);
        else
            Utility.setTextAppearance(mContext, holder.mTitleTextView, android.R.style.TextAppearance_Medium);

        // Icon and label are looked up from the entry's ApplicationInfo through the package
        // manager on each bind rather than kept in the value object.
        Drawable icon = mContext.getPackageManager().getApplicationIcon(mList.get(position).getAppInfo());
        holder.mIv.setBackgroundDrawable(icon);
        holder.mTitleTextView.setText(mContext.getPackageManager().getApplicationLabel(mList.get(position).getAppInfo()));
        // The subtitle joins the package name and whatever getSize returns with " | " between
        // them.
        holder.mSubTtileTextView.setText(mList.get(position).getAppInfo().packageName + " | " + mList.get(position).getSize());

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound before setData has supplied a list.
        return mList == null ? 0 : mList.size();
    }

    static class BackgroundAppListHolder extends RecyclerView.ViewHolder {
        private final TextView mTitleTextView;
        private final TextView mSubTtileTextView;
        private final ImageView mIv;

        public BackgroundAppListHolder(View itemView) {
            super(itemView);
            mTitleTextView = (TextView) itemView.findViewById(R.id.title);
            mSubTtileTextView = (TextView) itemView.findViewById(R.id.subtitle);
            mIv = (ImageView) itemView.findViewById(R.id.iv_icon);

        }
    }
}
