/*
 * Shows a list of StatVo rows, each with an icon picked from its header text, the header itself
 * and two parameter/value pairs. The list is handed in through setData, and getItemCount reports
 * zero until it is set. On every bind, both values count up from 90% of their final value over
 * five seconds. The row also slides in after a delay that grows by 250 ms per position, so rows
 * appear one after another.
 */
package com.quanenia.draberen.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mtservicelib.valueobjects.StatVo;
import com.quanenia.draberen.R;

import java.util.ArrayList;

import lorritra.lorritra.Utility;

public class LiveStatAdaptor extends RecyclerView.Adapter<LiveStatAdaptor.ViewHolder> {

    Context mContext;
    ArrayList<StatVo> mArrStat;
    /**
     * Stagger in milliseconds between the slide-in starts of rows; for example, row 3 begins 750
     * ms after row 0.
     */
    int ANIMATION_DURATION_INTERVAL_1 = 250;

    public LiveStatAdaptor(Context c)
    {
        mContext=c;
    }
    /**
     * Only swaps the list reference and does not call notifyDataSetChanged, so the caller must set
     * data before the list is shown or notify the adapter itself.
     */
    public void setData(ArrayList<StatVo> arr)
    {
        mArrStat=arr;
    }

    @Override
    public LiveStatAdaptor.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stat_popup_item, parent, false);
        return new LiveStatAdaptor.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder( LiveStatAdaptor.ViewHolder holder, int position) {

        // The icon is chosen by substring match, tested in this order: "Users", then "Lectures",
        // then a default glyph. A header containing both words gets the "Users" icon.
        if(mArrStat.get(position).getStatHeader().contains("Users"))
            Utility.applyRoboTypface(mContext,holder.mTvIcon,"Ů",Color.BLACK,0,-1);
        else  if(mArrStat.get(position).getStatHeader().contains("Lectures"))
            Utility.applyRoboTypface(mContext,holder.mTvIcon,"j",Color.BLACK,0,-1);
        else
            Utility.applyRoboTypface(mContext,holder.mTvIcon,"A",Color.BLACK,0,-1);

        holder.mTvHeader.setText(mArrStat.get(position).getStatHeader());
        holder.mTvParameter1.setText(mArrStat.get(position).getParameter1());
        // The final value is shown at once, and the animator below then overwrites it on every
        // frame until it ends on the same number.
        holder.mTvValue1.setText(String.valueOf(mArrStat.get(position).getValue1()));
        startCountAnimation(holder.mTvValue1,mArrStat.get(position).getValue1(),"");

        holder.mTvParameter2.setText(mArrStat.get(position).getParameter2());
        holder.mTvValue2.setText(String.valueOf(mArrStat.get(position).getValue2()));
        startCountAnimation(holder.mTvValue2,mArrStat.get(position).getValue2(),"");
        // Only the last row hides its divider, so no line is drawn under the end of the list.
        if(position==mArrStat.size()-1)
            holder.mDivider.setVisibility(View.GONE);

        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.slide_up_800);
        // The delay is position × 250 ms, so the rows animate in sequence rather than together.
        anim.setStartOffset((position * ANIMATION_DURATION_INTERVAL_1));
        holder.mMainContainer.startAnimation(anim);
    }

    private void startCountAnimation(final TextView view,final int endValue,final String value) {
        // Counts from 90% of the target, truncated to int, up to the target. For example, 1000
        // runs 900→1000, while 5 runs (int)4.5 = 4 →5.
        ValueAnimator animator = ValueAnimator.ofInt((int) (endValue*0.90F),  endValue);
        animator.setDuration(5000);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The suffix string is appended to every frame's number; both callers pass "", so
                // only the number is shown.
                view.setText(animation.getAnimatedValue().toString() + value);

            }
        });
        animator.start();
    }



    @Override
    public int getItemCount() {

        // A null list, before setData is called, yields an empty list instead of a crash.
        if(mArrStat!=null) {
            return mArrStat.size();
        }
        else
            return 0;
    }


    public static class ViewHolder extends  RecyclerView.ViewHolder {
        private TextView mTvIcon,mTvHeader,mTvParameter1,mTvValue1,mTvParameter2,mTvValue2;
        private View mDivider;
        private LinearLayout mMainContainer;

        public ViewHolder(View v) {
            super(v);

            mTvIcon =v.findViewById(R.id.statIcon);
            mTvHeader   =v.findViewById(R.id.tv_header);
            mTvParameter1=v.findViewById(R.id.tv_parameter1);
            mTvValue1=v.findViewById(R.id.tv_value1);
            mTvParameter2=v.findViewById(R.id.tv_parameter2);
            mTvValue2=v.findViewById(R.id.tv_value2);
            mDivider=v.findViewById(R.id.stat_divider);
            mMainContainer=v.findViewById(R.id.stat_list_item_container);


        }



    }
}
