/*
 * Shows a list of test-series products, one row per item, and reports taps back through an
 * IDashboard listener. The caller builds the adapter with a Context and listener, then hands it
 * the list through setData. onBindViewHolder fills a row from the item at its position. Whether
 * the item is purchased decides the row's form: a play control, title tap and optional webinar
 * block, or a BUY button. Every click handler reads the list again when tapped, so the adapter and
 * its handlers share the list reference that setData stored.
 */
package com.quanenia.roboassessment.dynamicTest.adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import com.quanenia.roboassessment.R;
import com.quanenia.roboassessment.interfaces.IDashboard;
import com.quanenia.roboassessment.values.TestSeriesProductDetailVo;

import java.util.List;

import lorritra.lorritra.Utility;

public class TestSeriesAdapter extends
        RecyclerView.Adapter<TestSeriesAdapter.ViewHolder> {
    /**
     * Items bound by position. This is null until setData is called, and click handlers read it at
     * tap time rather than at bind time.
     */
    List<TestSeriesProductDetailVo> mList;
    IDashboard mListner;
    Context mContext;

    public TestSeriesAdapter(Context mContext, IDashboard listner) {
        this.mContext = mContext;
        this.mListner = listner;

    }

    /**
     * Stores the given list reference without copying it and does not refresh the view, so the
     * RecyclerView only sees the new data on its next layout or notify call.
     */
    public void setData(List<TestSeriesProductDetailVo> testSeries) {
        mList = testSeries;
    }

    /**
     * Looks up every child view of a list_item_dashboard row once, so binding a recycled row needs
     * no further findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mCategory,tv_paper,tv_report;
        TextView mTvSamplePaper, mTvReport;
        LinearLayout container,webinar_container;
        TextView mTvViewMore,mTvPlayBuy,mTvWebinar,tv_webinar_icon,mTvPrePaper,
        tv_prePaper_icon,mTvVideoLecture,tv_videoLecture_icon;
        ExpandableTextView mExpandableTextView;

        public ViewHolder(View view) {
            super(view);
            mCategory = (TextView) view.findViewById(R.id.txtCategory);
            container = (LinearLayout) view.findViewById(R.id.container);
            mExpandableTextView=(ExpandableTextView)view.findViewById(R.id.tv_view_details);
            // The expand animation is set once per holder: 1000 ms with linear timing both ways.
            // It does not change per item.
            mExpandableTextView.setAnimationDuration(1000L);
            mExpandableTextView.setInterpolator(new LinearInterpolator());
            mExpandableTextView.setExpandInterpolator(new LinearInterpolator());
            mExpandableTextView.setCollapseInterpolator(new LinearInterpolator());
            mTvViewMore=(TextView)view.findViewById(R.id.tv_view_more);
            mTvPlayBuy=(TextView)view.findViewById(R.id.tv_play_buy);
            tv_paper=(TextView)view.findViewById(R.id.tv_paper_icon);
            tv_report=(TextView)view.findViewById(R.id.tv_report_icon);
            tv_webinar_icon=(TextView)view.findViewById(R.id.tv_webinar_icon);
            tv_prePaper_icon=(TextView)view.findViewById(R.id.tv_prePaper_icon);
            tv_videoLecture_icon=(TextView)view.findViewById(R.id.tv_videoLecture_icon);
            webinar_container=(LinearLayout)view.findViewById(R.id.webinar_container);
            mTvSamplePaper=(TextView)view.findViewById(R.id.tv_paper);
            mTvReport=(TextView)view.findViewById(R.id.tv_report);
            mTvWebinar=(TextView)view.findViewById(R.id.tv_webinar);
            mTvPrePaper=(TextView)view.findViewById(R.id.tv_prePaper);
            mTvVideoLecture=(TextView)view.findViewById(R.id.tv_videoLecture);

        }
    }

    @Override
    public TestSeriesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_dashboard, parent, false);

        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    /**
     * Restyles and refills every view on each bind because rows are recycled. It then wires
     * listeners that pass the item at this position to the IDashboard callbacks.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        Utility.applyOpenSansTypface(mContext, holder.mCategory, mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext,holder.mTvSamplePaper, mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext,holder.mTvReport,mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext,holder.mExpandableTextView,mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext,holder.mTvViewMore,mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext,holder.mTvWebinar,mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext,holder.mTvPrePaper,mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext,holder.mTvVideoLecture,mContext.getString(R.string.opensans_regular_2));

        holder.mCategory.setText(mList.get(position).getTestSeriesname());
        holder.mExpandableTextView.setText(mList.get(position).getProductDescription());
        // Html.fromHtml with a u tag gives underlined link-style text without a separate underline
        // span.
        holder.mTvSamplePaper.setText(Html.fromHtml("<u>Try Sample Paper</u>"));
        holder.mTvReport.setText(Html.fromHtml("<u>Sample Report</u>"));

        // Gives the row container a pressed-state colour through Utility.setSelector. The other
        // three colour arguments are all the transparent background.
        Utility.setSelector(mContext,holder.container,0,R.color.transparent_bg,R.color.category_list_pressed,R.color.transparent_bg,R.color.transparent_bg);
        // Each icon view gets its own literal glyph string from Utility.applyRoboTypface, all in
        // the dyn_sample_paper colour, normal style and -1 as the last argument.
        Utility.applyRoboTypface(mContext,holder.tv_paper,"ü",mContext.getResources().getColor(R.color.dyn_sample_paper),Typeface.NORMAL,-1);
        Utility.applyRoboTypface(mContext,holder.tv_report,"Ŕ",mContext.getResources().getColor(R.color.dyn_sample_paper),Typeface.NORMAL,-1);
        Utility.applyRoboTypface(mContext,holder.tv_webinar_icon,"Ō",mContext.getResources().getColor(R.color.dyn_sample_paper),Typeface.NORMAL,-1);
        Utility.applyRoboTypface(mContext,holder.tv_prePaper_icon,"Ņ",mContext.getResources().getColor(R.color.dyn_sample_paper),Typeface.NORMAL,-1);
        Utility.applyRoboTypface(mContext,holder.tv_videoLecture_icon,"j",mContext.getResources().getColor(R.color.dyn_sample_paper),Typeface.NORMAL,-1);
        holder.mTvViewMore.setText(Html.fromHtml("<u>View more</u>"));
        // Purchased items get the play control, a clickable title and the webinar check. Other
        // items get the BUY button and never show the webinar block.
        if (mList.get(position).getIsPurchased()){
            // getDimension already returns a pixel value scaled for the screen, so the size is
            // applied as COMPLEX_UNIT_PX to avoid scaling it a second time.
            holder.mTvPlayBuy.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.dyn_play_icon_size));
            Utility.applyRoboTypface(mContext,holder.mTvPlayBuy,"Đ",mContext.getResources().getColor(R.color.dyn_dashboard_play_buy),Typeface.NORMAL,-1);
            holder.mTvPlayBuy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position used here is the one passed to this bind, and the item is
                    // fetched from mList only when the tap happens.
                    mListner.onPlayClick(mList.get(position),position);
                }
            });
            holder.mCategory.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListner.onItemClick(mList.get(position),position);
                }
            });
            // TextUtils.isEmpty is true for both null and "", so either of those hides the webinar
            // block. The visibility is set on both paths so a recycled row cannot keep the
            // previous item's state.
            if (!TextUtils.isEmpty(mList.get(position).getWebinarLink())){
                holder.webinar_container.setVisibility(View.VISIBLE);
            }else {
                holder.webinar_container.setVisibility(View.GONE);
            }
        }
        else {
            // setPadding takes raw pixels, so the BUY button gets 20 px left and right and 5 px
            // top and bottom on every screen density.
            holder.mTvPlayBuy.setText("BUY");
            holder.mTvPlayBuy.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.dyn_buy_text_size));
            holder.mTvPlayBuy.setPadding(20,5,20,5);
            Utility.applyOpenSansTypface(mContext,holder.mTvPlayBuy, mContext.getString(R.string.opensans_regular_2));
            Utility.setSelectorRoundedCorner(mContext,holder.mTvPlayBuy,1,R.color.transparent_bg,R.color.dyn_dashboard_play_buy_pressed,R.color.dyn_dashboard_play_buy,R.color.dyn_dashboard_play_buy,12);
            // An unpurchased item never shows the webinar block, even when it has a webinar link.
            holder.webinar_container.setVisibility(View.GONE);
            holder.mTvPlayBuy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListner.onBuyClick(mList.get(position),position);
                }
            });
        }

        // Toggles the description using its own expanded state and swaps the label to match.
        // Expanded shows "View less", collapsed shows "View more".
        holder.mTvViewMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.mExpandableTextView.isExpanded()){
                    holder.mExpandableTextView.collapse();
                    holder.mTvViewMore.setText(Html.fromHtml("<u>View more</u>"));
                }else {
                    holder.mExpandableTextView.expand();
                    holder.mTvViewMore.setText(Html.fromHtml("<u>View less</u>"));
                }
            }
        });
        // The sample paper and sample report callbacks receive only the item, unlike the play,
        // item and buy callbacks, which also get the position.
        holder.mTvSamplePaper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mListner.onSamplePaperClick(mList.get(position));
            }
        });

        holder.mTvReport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mListner.onSampleReportClick(mList.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reporting 0 while the list is null lets the RecyclerView lay out an empty list before
        // setData and never call onBindViewHolder against a null list.
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }

    }
}
