/*
 * Lists six fixed standards, V to X, in Roman numerals and highlights the selected row in white.
 * Tapping a row selects it, redraws every row so only that one stays highlighted, and opens
 * LandingPage.
 */
package com.quanenia.draberen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorritra.lorritra.Utility;

public class CourseSTDAdapter extends RecyclerView.Adapter<CourseSTDAdapter.ViewHolder> {

    String[] data={"V" , "VI" , "VII" , "VIII" , "IX" , "X"};

    /**
     * Static so the static ViewHolder can use it when applying the typeface; each new adapter
     * overwrites it for all holders.
     */
    static Context mContext;

    /**
     * Starts at 0, so the first row, V, is highlighted before any tap.
     */
    int mSelectedPos=0;

    public CourseSTDAdapter(Context context)
    {
        mContext=context;
    }

    @Override
    public CourseSTDAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_course_std, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.mSTD.setText( data[position]);

        // Rows are recycled, so the transparent branch is needed to clear a highlight left from an
        // earlier binding.
        if(mSelectedPos==position)
            holder.parentView.setBackgroundColor(Color.WHITE);
        else
            holder.parentView.setBackgroundColor(Color.TRANSPARENT);

        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectedPos=position;
                // Rebinding every row moves the white background from the old selection to the new
                // one.
                notifyDataSetChanged();

            if (Utility.IsScreenTypeMobile(mContext)) {
                Intent intent = new Intent(mContext, LandingPage.class);
                mContext.startActivity(intent);

            }else{

                Intent intent = new Intent(mContext, LandingPage.class);
                mContext.startActivity(intent);
            }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    public static class ViewHolder extends  RecyclerView.ViewHolder {
        TextView mSTD;
        LinearLayout parentView;

        public ViewHolder(View v) {
            super(v);

          mSTD=(TextView) v.findViewById(R.id.txtSTD);
            parentView=(LinearLayout) v.findViewById(R.id.mainContainer);
            mSTD.setBackgroundColor(Color.TRANSPARENT);
            // The font is applied once, when the holder is created, not on every bind.
            Utility.applyOpenSansTypface(mContext, mSTD, mContext.getString(R.string.opensans_regular_2));
        }
    }


}
