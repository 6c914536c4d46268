/*
 * Lists the answer-sheet images of a subjective answer as rows showing a name, a file size and a
 * thumbnail, and forwards taps and long presses to ISubjectiveAnswerSheetClick. Rows come from the
 * list given to setData. Each bind reads the image path from its item, measures the file on disk
 * and loads the image with Glide.
 */
package com.quanenia.draberen.learning.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.quanenia.mtservicelib.valueobjects.SubjectiveAnswersheetVo;
import com.quanenia.draberen.R;
import com.quanenia.draberen.interfaces.ISubjectiveAnswerSheetClick;

import java.io.File;
import java.util.ArrayList;

public class SubAnswersheetAdapter extends RecyclerView.Adapter<SubAnswersheetAdapter.ViewHolder> {

    ArrayList<SubjectiveAnswersheetVo> mList;
    /**
     * Static, so every instance shares the context passed to the most recent constructor call.
     */
    public static Context mContext;
    ISubjectiveAnswerSheetClick mListner;

    public SubAnswersheetAdapter(Context mContext, ISubjectiveAnswerSheetClick mListner) {
        SubAnswersheetAdapter.mContext = mContext;
        this.mListner = mListner;
    }

    /**
     * Only replaces the reference; the caller refreshes the list.
     */
    public void setData(ArrayList<SubjectiveAnswersheetVo> mlist) {
        this.mList = mlist;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public SubAnswersheetAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.list_item_subjective_answersheet, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.getDisplayName().setText(mList.get(position).getAnswersheetImageName());

        // With a null or empty path, the size text and image are left as the holder's earlier
        // binding set them.
        if (!TextUtils.isEmpty(mList.get(position).getAnswersheetImagePath())) {
            File _imageFile = new File(mList.get(position).getAnswersheetImagePath());
            // File.length returns 0 for a missing file, so the label then shows a zero size; the
            // length is read on the main thread during binding.
            holder.getTvFileSize().setText(Formatter.formatShortFileSize(mContext, _imageFile.length()));
            // The signature key is the current time, so each bind makes a new cache key and Glide
            // loads the file again instead of reusing a cached image for the same path.
            Glide.with(mContext)
                    .load(mList.get(position).getAnswersheetImagePath())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(RequestOptions.signatureOf(new ObjectKey(String.valueOf(System.currentTimeMillis())))).into(holder.getImageView());
        }


        holder.getContainer().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The sequence number is turned into a string by concatenation, and returning true
                // consumes the long press so the click listener below does not also fire.
                mListner.onLongClick("" + mList.get(position).getSheetSequenceNo(), mList.get(position).getAnswersheetImageName());
                return true;
            }
        });

        holder.getContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time together with its item.
                mListner.onClick(position, mList.get(position));
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mDisplayName;
        ImageView imageView;
        LinearLayout mContainer;
        TextView mTvFileSize;

        public ViewHolder(View v) {
            super(v);
            mDisplayName = (TextView) v.findViewById(R.id.txtSubAnsName);
            imageView = (ImageView) v.findViewById(R.id.imgSubAns);
            mContainer = (LinearLayout) v.findViewById(R.id.subj_list_answersheet_container);
            mTvFileSize = (TextView) v.findViewById(R.id.tv_file_size);
        }

        private TextView getDisplayName() {
            return mDisplayName;
        }

        private ImageView getImageView() {
            return imageView;
        }

        private LinearLayout getContainer() {
            return mContainer;
        }

        private TextView getTvFileSize() {
            return mTvFileSize;
        }
    }

    @Override
    public int getItemCount() {
        // No rows until setData has supplied a list.
        if (mList != null)
            return mList.size();
        else
            return 0;
    }
}
