/*
 * Binds a list of lecture objects to RecyclerView cards for the landing and schedule screens.
 * setData supplies the list and a mode string, then refreshes the view. onCreateViewHolder picks
 * one of two row layouts from the context and screen checks. onBindViewHolder fills each card,
 * choosing colours, visible rows, size and background from the mode, the lecture's cancelled flag
 * and the same screen checks. setPlanIndicatorColor tints the round indicator from the stored
 * selected calendar date and the lecture's stop time, and taps pass the bound lecture to the
 * ILessonPlanClick listener.
 */
package com.quanenia.draberen;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanenia.mtservicelib.valueobjects.LectureVo;
import com.quanenia.mtservicelib.valueobjects.LessonPlanVo;
import com.quanenia.draberen.interfaces.ILessonPlanClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class MobileLandingPageAdapter extends RecyclerView.Adapter<MobileLandingPageAdapter.ViewHolder> {

    /**
     * Null until setData runs, so setData must be called before the adapter is attached;
     * getItemCount and binding read it without a null check.
     */
    ArrayList<LectureVo> mList;
    ILessonPlanClick mListener;
    Context mContext;
    /**
     * Mode given to setData. "Home", in any letter case, hides the teacher and location rows and
     * sets no time text; any other value shows the full card. It must not be null, since binding
     * calls equalsIgnoreCase on it.
     */
    String type;
    /**
     * Fixed at construction. On mobile or portrait-locked screens, true makes each card fill its
     * parent's height with 10 px margins instead of wrapping its content.
     */
    Boolean mIsExpand =false;

    public MobileLandingPageAdapter(Context context, ILessonPlanClick clickListnetr,boolean isExpand) {
        mContext = context;
        mListener = clickListnetr;
        mIsExpand = isExpand;
    }

    /**
     * The list reference and mode are replaced together before notifyDataSetChanged, so every
     * visible row is rebound with both new values.
     */
    public void setData(ArrayList<LectureVo> eventList, String type) {
        mList = eventList;
        this.type= type;
        this.notifyDataSetChanged();
    }

    /**
     * Looks up the card's child views once per inflated row, so binding does not search the view
     * tree again. The outer adapter can call the private getters because this class is nested in
     * it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView mSubject;
        TextView mTeacher;
        TextView mLocation;
        TextView mTime;
        View mVmCircle;
        LinearLayout parentView;
        RelativeLayout mLocationContainer;
        TextView mTvCancelled;

        public ViewHolder(View v) {
            super(v);
            mTitle = (TextView) v.findViewById(R.id.txtTitle);
            mSubject = (TextView) v.findViewById(R.id.txtSubject);
            mTeacher = (TextView) v.findViewById(R.id.txtTeacher);
            mLocation = (TextView) v.findViewById(R.id.txtLocation);
            mTime = (TextView) v.findViewById(R.id.txtTime);
            mVmCircle = v.findViewById(R.id.legend_color);
            parentView = (LinearLayout) v.findViewById(R.id.mainContainer);
            mLocationContainer = (RelativeLayout) v.findViewById(R.id.locationContainer);
            mTvCancelled = (TextView) v.findViewById(R.id.txt_cancelled);
        }

        private TextView getTitle() {
            return mTitle;
        }

        private TextView getSubject() {
            return mSubject;
        }

        private TextView getTeacher() {
            return mTeacher;
        }

        private TextView getLocation() {
            return mLocation;
        }

        private TextView getTime() {
            return mTime;
        }

        private LinearLayout getMainContainer() {
            return parentView;
        }

        private View getCircleView(){
            return mVmCircle;
        }

        public RelativeLayout getLocationContainer() {
            return mLocationContainer;
        }

        private TextView getCancelled(){
            return mTvCancelled;
        }
    }

    @Override
    public MobileLandingPageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The compact item layout is used inside LandingPage or on a mobile or portrait-locked
        // screen; every other case gets the landing-page list layout. Both layouts must define the
        // ids ViewHolder looks up, or binding will fail on a null view.
        View v = null;
        if((mContext instanceof LandingPage) || Utility.IsScreenTypeMobile(mContext) || Utility.checkIfPortraitLocked(mContext)) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.performance_attendence_child__item, parent, false);
        }else{
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_mobile_landing_page, parent, false);
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MobileLandingPageAdapter.ViewHolder holder, final int position) {

        // The lecture is held in a final local so the click listener below reports the lecture
        // bound here, not whatever later sits at this position.
        final LectureVo vo = mList.get(position);
        Utility.applyOpenSansTypface(mContext, holder.getTitle(), mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, holder.getSubject(), mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, holder.getLocation(), mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, holder.getTeacher(), mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, holder.getTime(), mContext.getString(R.string.opensans_regular_2));

        // The indicator is coloured for every mode. In the full card, a cancelled lecture hides it
        // again further down.
        setPlanIndicatorColor(holder.getCircleView(),vo.getStopTime());
        // Server times use "yyyy-MM-dd HH:mm" and cards show 12-hour time, so a time part of 14:05
        // renders as "2:05 PM". Locale.ENGLISH keeps the parsing and the AM/PM text the same
        // whatever the device language.
        final String DATE_FORMAT = "h:mm a";
        final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm";
        final SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        SimpleDateFormat serverDateformat=new SimpleDateFormat(SERVER_DATE_FORMAT,Locale.ENGLISH);

        // Every lecture must carry a lesson plan; it is read here for the title and again for the
        // background choice.
        LessonPlanVo lessonPlanVo = vo.getLessonPlanVo();

        holder.getTitle().setText(lessonPlanVo.getLessonPlanDisplayName());
        holder.getSubject().setText(vo.getSubjectName() + "/" + vo.getChapterName());
        if (type.equalsIgnoreCase("Home")) {
            holder.getTeacher().setVisibility(View.GONE);
            holder.getLocationContainer().setVisibility(View.GONE);
            // Both the cancelled and active branches set colours because a recycled holder keeps
            // the previous row's colours.
            if (vo.IsCancelled()) {
                // Context.getColor exists only from API 23 (M); older devices use the Resources
                // overload. The same split repeats for every colour set below.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.getTitle().setTextColor(mContext.getColor(R.color.mlanding_card_title_disabled));
                    holder.getSubject().setTextColor(mContext.getColor(R.color.mlanding_card_subtitle_disabled));
                }else{
                    holder.getTitle().setTextColor(mContext.getResources().getColor(R.color.mlanding_card_title_disabled));
                    holder.getSubject().setTextColor(mContext.getResources().getColor(R.color.mlanding_card_subtitle_disabled));
                }
            }else{
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.getTitle().setTextColor(mContext.getColor(R.color.mlanding_card_title));
                    holder.getSubject().setTextColor(mContext.getColor(R.color.mlanding_card_subtitle));
                }else{
                    holder.getTitle().setTextColor(mContext.getResources().getColor(R.color.mlanding_card_title));
                    holder.getSubject().setTextColor(mContext.getResources().getColor(R.color.mlanding_card_subtitle));
                }
            }

        }else{
            holder.getTeacher().setVisibility(View.VISIBLE);
            holder.getLocationContainer().setVisibility(View.VISIBLE);
            holder.getTeacher().setText(vo.getTeacherName());
            // If either time fails to parse, the time text is cleared, so a recycled row does not
            // keep its earlier value.
            try {
                // One Calendar is reused for both values. Calendar.getTime returns a new Date on
                // each call, so the second setTime does not change startdate.
                Calendar cal = Calendar.getInstance();
                cal.setTime(serverDateformat.parse(vo.getStartTime()));
                Date startdate = cal.getTime();
                cal.setTime(serverDateformat.parse(vo.getStopTime()));
                Date stopDate = cal.getTime();
                holder.getTime().setText(dateFormat.format(startdate).toString() + " - " + dateFormat.format(stopDate).toString());
            } catch (ParseException e) {
                e.printStackTrace();
                holder.getTime().setText("");
            }
            if (vo.IsCancelled()) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.getTitle().setTextColor(mContext.getColor(R.color.mlanding_card_title_disabled));
                    holder.getSubject().setTextColor(mContext.getColor(R.color.mlanding_card_subtitle_disabled));
                    holder.getTeacher().setTextColor(mContext.getColor(R.color.mlanding_card_subtitle_disabled));
                    holder.getLocation().setTextColor(mContext.getColor(R.color.mlanding_card_subtitle_disabled));
                    holder.getTime().setTextColor(mContext.getColor(R.color.mlanding_card_subtitle_disabled));
                }else{
                    holder.getTitle().setTextColor(mContext.getResources().getColor(R.color.mlanding_card_title_disabled));
                    holder.getSubject().setTextColor(mContext.getResources().getColor(R.color.mlanding_card_subtitle_disabled));
                    holder.getTeacher().setTextColor(mContext.getResources().getColor(R.color.mlanding_card_subtitle_disabled));
                    holder.getLocation().setTextColor(mContext.getResources().getColor(R.color.mlanding_card_subtitle_disabled));
                    holder.getTime().setTextColor(mContext.getResources().getColor(R.color.mlanding_card_subtitle_disabled));
                }
                // The cancelled label takes the indicator's place. The active branch reverses both
                // visibilities, so a recycled row never shows both or neither.
                holder.getCancelled().setVisibility(View.VISIBLE);
                holder.getCircleView().setVisibility(View.GONE);
            } else {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.getTitle().setTextColor(mContext.getColor(R.color.mlanding_card_title));
                    holder.getSubject().setTextColor(mContext.getColor(R.color.mlanding_card_subtitle));
                    holder.getTeacher().setTextColor(mContext.getColor(R.color.mlanding_card_subtitle));
                    holder.getLocation().setTextColor(mContext.getColor(R.color.mlanding_card_subtitle));
                    holder.getTime().setTextColor(mContext.getColor(R.color.mlanding_card_subtitle));
                }else{
                    holder.getTitle().setTextColor(mContext.getResources().getColor(R.color.mlanding_card_title));
                    holder.getSubject().setTextColor(mContext.getResources().getColor(R.color.mlanding_card_subtitle));
                    holder.getTeacher().setTextColor(mContext.getResources().getColor(R.color.mlanding_card_subtitle));
                    holder.getLocation().setTextColor(mContext.getResources().getColor(R.color.mlanding_card_subtitle));
                    holder.getTime().setTextColor(mContext.getResources().getColor(R.color.mlanding_card_subtitle));
                }
                holder.getCircleView().setVisibility(View.VISIBLE);
                holder.getCancelled().setVisibility(View.GONE);
            }
            // Every row in this mode shows the same location: the user's centre name from Utility.
            holder.getLocation().setText(Utility.getUserCenterName(mContext));
        }

        LinearLayout.LayoutParams params;
        // Margins are raw pixels, not dp. Mobile or portrait-locked screens get 20 px side
        // margins, or a full-height card with 10 px margins when mIsExpand is set. Other screens
        // get 10 px margins with no bottom margin.
        if ((Utility.IsScreenTypeMobile(mContext) || Utility.checkIfPortraitLocked(mContext))) {
             params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(20, 10, 20, 10);
            if(mIsExpand){
                params =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(10, 10, 10, 10);
            }
            holder.getMainContainer().setLayoutParams(params);
        }else{
            params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 10, 10, 0);
            holder.getMainContainer().setLayoutParams(params);
        }
        // Lesson plan codes containing "LPC" get the standard shadow background; all other codes
        // get the custom-schedule variant.
        if (vo.getLessonPlanVo().getLessonPlanCode().contains("LPC")) {
            holder.getMainContainer().setBackground(mContext.getResources().getDrawable(R.drawable.bottom_shadow_bg));
        } else {
            holder.getMainContainer().setBackground(mContext.getResources().getDrawable(R.drawable.bottom_shadow_bg_custom_schedule));
        }
        // Padding is applied after setBackground because setting a drawable that has its own
        // padding replaces the view's padding.
        holder.getMainContainer().setPadding(10, 10, 10, 10);
        // Each bind attaches a new listener, replacing the one left from the row's previous item.
        holder.getMainContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onLessonPlanClick(vo);
            }
        });
    }

    // Colours the indicator by the selected calendar date; returns true when the lecture is already over
    private boolean setPlanIndicatorColor(View view, String stopTime){
        // Compares the stored selected calendar date, read with an empty-string default, through
        // Utility.compareDate; only the results 1, -1 and 0 are handled below.
        int SelectedDateVal = Utility.compareDate(MTPreferenceUtils.getString("pref_calender_selected_date", "",mContext));
        boolean isTimeOver=false;
        // Logging happens only when the debug boolean resource is true.
        if(mContext.getResources().getBoolean(R.bool.is_debug_enabled)) {
            Log.d("SAN", "int value---->" + SelectedDateVal);
        }
        // A result of 1 uses the planned colour and reports not over; -1 uses the completed colour
        // and reports over. Any other value leaves the view's background as it was, which on a
        // recycled row is the previous item's colour, and returns false.
        switch (SelectedDateVal){
            case 1:
                view.setBackground(Utility.getCircularBorder(mContext.getResources().getColor(R.color.schedule_planned_color), mContext.getResources().getColor(R.color.schedule_planned_color), 2));
                isTimeOver=false;
                break;

            case -1:
                view.setBackground(Utility.getCircularBorder(mContext.getResources().getColor(R.color.schedule_completed_color), mContext.getResources().getColor(R.color.schedule_completed_color), 2));
                isTimeOver=true;
                break;

            // For 0, an empty stopTime counts as not over. Otherwise Utility.isTimeOver chooses
            // between the completed and the planned colour.
            case 0:
                if(TextUtils.isEmpty(stopTime)){
                    view.setBackground(Utility.getCircularBorder(mContext.getResources().getColor(R.color.schedule_planned_color), mContext.getResources().getColor(R.color.schedule_planned_color), 2));
                    isTimeOver=false;
                }else {
                    if (Utility.isTimeOver(stopTime)) {
                        view.setBackground(Utility.getCircularBorder(mContext.getResources().getColor(R.color.schedule_completed_color), mContext.getResources().getColor(R.color.schedule_completed_color), 2));
                        isTimeOver=true;
                    } else {
                        view.setBackground(Utility.getCircularBorder(mContext.getResources().getColor(R.color.schedule_planned_color), mContext.getResources().getColor(R.color.schedule_planned_color), 2));
                        isTimeOver=false;
                    }
                }
                break;
        }
        return isTimeOver;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
