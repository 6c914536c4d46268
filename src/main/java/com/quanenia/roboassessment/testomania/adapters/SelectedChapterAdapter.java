/*
 * Shows a read-only list of chapters in the same row layout as the selectable chapter list. Each
 * row has the fixed C indicator and the chapter's display name, and the checkbox is hidden. No
 * click handling is attached. setData only stores the caller's list, so the caller must notify the
 * adapter after changing it.
 */
package com.quanenia.roboassessment.testomania.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanenia.mtservicelib.valueobjects.ChapterVo;
import com.quanenia.roboassessment.R;

import java.util.ArrayList;

import lorritra.lorritra.Utility;

public class SelectedChapterAdapter extends RecyclerView.Adapter<SelectedChapterAdapter.ViewHolder> {
    private Context mContext;

    private ArrayList<ChapterVo> mArrayList;


    public SelectedChapterAdapter(Context context) {
        mContext=context;
    }

    public void setData(ArrayList<ChapterVo> arrayList)
    {
        // Stores the reference without copying or notifying.
        mArrayList=arrayList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the row keep its layout parameters,
        // while RecyclerView adds the view itself.
        View view =  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_testo_chapter_list, parent, false);

        return  new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mTvIndicator.setText("C");
        holder.mTvIndicator.setBackground(mContext.getResources().getDrawable(R.drawable.circle_transprent_curruculam_dark));
        holder.mTvIndicator.setTextColor(mContext.getResources().getColor(R.color.curriculam_tree_text_dark_color));

        Utility.applyOpenSansTypface(mContext, holder.mTvTitle, mContext.getResources().getString(R.string.opensans_regular_2));

        // The row's title is the chapter's display name, converted with toString before it is set.
        holder.mTvTitle.setText(mArrayList.get(position).getChapterDisplayName().toString());

        // GONE rather than INVISIBLE, so the hidden checkbox takes no space in the row.
        holder.mCheckBox.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {

        // mArrayList is read with no null check, so setData must have supplied a list before the
        // RecyclerView asks for the count.
        return mArrayList.size();

    }

    public class ViewHolder extends RecyclerView.ViewHolder  {
        public TextView mTvTitle, mTvIndicator;
        public CheckBox mCheckBox;
        public RelativeLayout mContainer;

        public ViewHolder(View itemView) {
            super(itemView);

            // mContainer and mCheckBox are looked up so the row layout is used the same way as in
            // the selectable list; only the checkbox is changed in onBindViewHolder.
            mContainer=(RelativeLayout) itemView.findViewById(R.id.testo_chapter_list_container);
            mTvTitle=(TextView)itemView.findViewById(R.id.txtTestoChapter);
            mTvIndicator=(TextView) itemView.findViewById(R.id.txtTestoIndicator);
            mCheckBox=(CheckBox) itemView.findViewById(R.id.chkEnable);

        }


    }

}
