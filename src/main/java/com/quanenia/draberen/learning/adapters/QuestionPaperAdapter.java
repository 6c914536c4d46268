/*
 * Lists question papers as rows showing each item's display name in the Open Sans typeface, using
 * the study-notes row layout. setData only stores the list without notifying the view.
 * getItemCount reads the list directly, so a list must be set before the adapter is counted.
 */
package com.quanenia.draberen.learning.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mtservicelib.valueobjects.ProductContentDetailVo;
import com.quanenia.draberen.R;

import java.util.ArrayList;

import lorritra.lorritra.Utility;

public class QuestionPaperAdapter extends RecyclerView.Adapter<QuestionPaperAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<ProductContentDetailVo> mList;

    public QuestionPaperAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(ArrayList<ProductContentDetailVo> list) {
        this.mList = list;
    }

    public QuestionPaperAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params while RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_study_notes, parent, false);
        return new QuestionPaperAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        Utility.applyOpenSansTypface(mContext, holder.sNotes, mContext.getString(R.string.opensans_regular_2));

        holder.sNotes.setText(mList.get(position).getProductContentDisplayName());

        // The handler does nothing, but setting a listener makes the container clickable, so it
        // consumes taps.
        holder.sContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // no action on click
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView sNotes;
        LinearLayout sContainer;

        public ViewHolder(View itemView) {
            super(itemView);

            sNotes = (TextView) itemView.findViewById(R.id.txtNotes);
            sContainer = (LinearLayout) itemView.findViewById(R.id.study_notes_container);
        }
    }
}
