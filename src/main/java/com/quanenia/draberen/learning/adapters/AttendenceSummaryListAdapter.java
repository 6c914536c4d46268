/*
 * Backs an ExpandableListView of attendance records, where each group is an AttendenceSummaryVo
 * whose group name holds a yyyy-MM-dd date and each child is one of its LectureVo entries. setData
 * swaps in the backing list, and both view methods recycle rows through holder objects kept in the
 * view tag. getGroupView turns the date into a day/weekday line and a month/year line, and it
 * calls expandGroup every time it draws a group, so groups stay open. getChildView fills in
 * lecture details and an attendance line chosen from the in/out times and the feedback text.
 * mSelected is shared: setSelectedPosition writes it, and getGroupView also overwrites it with
 * whichever group it drew last.
 */
package com.quanenia.draberen.learning.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mtservicelib.valueobjects.AttendenceSummaryVo;
import com.quanenia.mtservicelib.valueobjects.LectureVo;
import com.quanenia.draberen.LandingPage;
import com.quanenia.draberen.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import lorritra.lorritra.Utility;

public class AttendenceSummaryListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Read by getSelectedPosition; because getGroupView assigns it on every group render, its
     * value depends on drawing order as well as on explicit calls.
     */
    private int mSelected=0;


    public void setSelectedPosition(int position)
    {
        this.mSelected=position;
    }

    public int getSelectedPosition(){
        return mSelected;
    }

    /**
     * Clears the selected flag on every lecture in every group; it leaves mSelected unchanged and
     * does not notify the list, so views redraw only when something else triggers it.
     */
    public void setUnselected()
    {
        for(AttendenceSummaryVo obj:mLectureList)
        {
            List<LectureVo> list=obj.getLectureList();

            for(LectureVo object:list)
            {
                object.setSelected(false);
            }
        }
    }

    /**
     * Starts empty so the count methods return zero before any setData call.
     */
    private ArrayList<AttendenceSummaryVo> mLectureList = new ArrayList<>();


    /**
     * Stores the caller's list reference without copying and without calling notifyDataSetChanged;
     * a null argument would make getGroupCount throw on size().
     */
    public void setData(ArrayList<AttendenceSummaryVo> lectureList) {
        mLectureList = lectureList;
    }

    public AttendenceSummaryListAdapter(Context pContext) {
        mContext = pContext;
    }

    @Override
    public int getGroupCount() {
        return mLectureList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Requires every summary's lecture list to be non-null, since size() is called on it
        // directly.
        return mLectureList.get(groupPosition).getLectureList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mLectureList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mLectureList.get(groupPosition).getLectureList()
                .get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Uses the child position alone, so children at the same index in different groups share an
     * id.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        LectureHeaderHolder holder = null;
        // Inflates and caches the two header TextViews only on a fresh row; recycled rows reuse
        // the holder from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.attendence_lecture_list_group_item, null);
            holder = new LectureHeaderHolder();
            holder.txtheader = (TextView) convertView
                    .findViewById(R.id.txtgroupname);
            holder.txtSubheader = (TextView) convertView
                    .findViewById(R.id.txtsubgroupname);
            convertView.setTag(holder);
        } else {
            holder = (LectureHeaderHolder) convertView.getTag();
        }
        ((ExpandableListView) parent).expandGroup(groupPosition);

        AttendenceSummaryVo headerInfo = mLectureList.get(groupPosition);

        if(headerInfo!=null)
        {
            // Both stay null if parsing fails; the catch then leaves a recycled row showing its
            // previous group's text.
            String newdatestr=null,newmonthstr=null;

            String datestr = headerInfo.getGroupname();
            // Formats with the default locale, so weekday and month names follow the device
            // language, unlike the English-fixed times in getTimeInFormatKMMA; the output is the
            // day of month with a short weekday, e.g. "7 Tue", and the month pattern puts the
            // short month and the year on two lines.
            SimpleDateFormat format = new SimpleDateFormat("d EEE");

            SimpleDateFormat sdfnewmonth = new SimpleDateFormat ("MMM\nyyyy");
            try {

                newdatestr=format.format(new SimpleDateFormat("yyyy-MM-dd").parse(datestr));
                newmonthstr=sdfnewmonth.format(new SimpleDateFormat("yyyy-MM-dd").parse(datestr));

                holder.txtheader.setText(newdatestr);
                holder.txtSubheader.setText(newmonthstr);


                Utility.applyOpenSansTypface(mContext,holder.txtheader,mContext.getString(R.string.opensans_regular_2));
                Utility.applyOpenSansTypface(mContext,holder.txtSubheader,mContext.getString(R.string.opensans_regular_2));

                // Mobile screens use the general large/small text dimensions, and other screens
                // use the attendance-specific date sizes; sizes are in pixels because getDimension
                // already resolves units.
                if(Utility.IsScreenTypeMobile(mContext)) {
                    holder.txtheader.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_appearence_large));
                    holder.txtSubheader.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_appearence_small));
                }
                else {
                    holder.txtheader.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.performance_attendence_date1_size));
                    holder.txtSubheader.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.performance_attendence_date2_size));
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        // Runs on every group render, so scrolling changes the value getSelectedPosition reports.
        mSelected=groupPosition;
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        LectureHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A landing-page context or a mobile screen gets one child layout, other screens the
            // other; a recycled row keeps whichever layout it was inflated with, and both must
            // contain every id looked up below.
            if(mContext instanceof LandingPage||Utility.IsScreenTypeMobile(mContext))
                convertView = inflater.inflate(R.layout.performance_attendence_child__item, parent, false);
            else
                convertView = inflater.inflate(R.layout.list_item_mobile_landing_page, parent, false);

            holder = new LectureHolder();
            holder.mTitle = (TextView) convertView.findViewById(R.id.txtTitle);
            holder.mSubject = (TextView) convertView
                    .findViewById(R.id.txtSubject);
            holder.mTeacher = (TextView) convertView
                    .findViewById(R.id.txtTeacher);
            holder.mLocation = (TextView) convertView
                    .findViewById(R.id.txtLocation);
            holder.mTime = (TextView) convertView.findViewById(R.id.txtTime);
            holder.mVmCircle=(View)convertView.findViewById(R.id.legend_color);
            holder.parentView=(LinearLayout)convertView.findViewById(R.id.mainContainer);
            convertView.setTag(holder);
        } else {
            holder = (LectureHolder) convertView.getTag();
        }

        LectureVo mLectureVo= mLectureList.get(groupPosition)
                .getLectureList().get(childPosition);
        // The lesson plan calls below assume getLessonPlanVo and its code are non-null for any
        // non-null lecture.
        if (mLectureVo != null) {

            holder.mTitle.setText(mLectureVo.getLessonPlanVo().getLessonPlanDisplayName());
            holder.mSubject.setText(mLectureVo.getSubjectName());
            holder.mTeacher.setText(mLectureVo.getTeacherName());
            holder.mLocation.setText(Utility.getUserCenterName(mContext));

            // With no in time and no out time, the row counts as absent, and any feedback is
            // appended in parentheses, e.g. "Attendence : Absent(Sick)".
            if(TextUtils.isEmpty(mLectureVo.getInTime())&&TextUtils.isEmpty(mLectureVo.getOutTime())) {
                if(!TextUtils.isEmpty(mLectureVo.getFeedback()))
                    holder.mTime.setText("Attendence : Absent" + "(" + mLectureVo.getFeedback()+")");
                else
                    holder.mTime.setText("Attendence : Absent");

                holder.mVmCircle.setBackground(Utility.getCircularBorder(Color.parseColor("#c92430"), Color.parseColor("#c92430"), 2));
            }
            else
            {
                // Recorded times still count as absent when feedback is present; only times
                // without feedback give a time range and the second circle color.
                if(!TextUtils.isEmpty(mLectureVo.getFeedback())) {
                    holder.mTime.setText("Attendence : Absent" + "(" + mLectureVo.getFeedback()+")");
                    holder.mVmCircle.setBackground(Utility.getCircularBorder(Color.parseColor("#c92430"), Color.parseColor("#c92430"), 2));

                }
                else {
                    // Each side goes through getTimeInFormatKMMA, so in "… 09:05" and out "…
                    // 10:30" give "9:05 AM - 10:30 AM"; an unparsable side becomes an empty string
                    // around the dash.
                    holder.mTime.setText(getTimeInFormatKMMA(mLectureVo.getInTime()) + " - " + getTimeInFormatKMMA(mLectureVo.getOutTime()));
                    holder.mVmCircle.setBackground(Utility.getCircularBorder(Color.parseColor("#36b88b"), Color.parseColor("#36b88b"), 2));
                }
            }

            // Lesson plan codes containing "LPC" get the standard shadow background, and any other
            // code gets the custom-schedule variant.
            if(mLectureVo.getLessonPlanVo().getLessonPlanCode().contains("LPC"))
                holder.parentView.setBackground(mContext.getResources().getDrawable(R.drawable.bottom_shadow_bg));
            else
                holder.parentView.setBackground(mContext.getResources().getDrawable(R.drawable.bottom_shadow_bg_custom_schedule));

            Utility.applyOpenSansTypface(mContext,holder.mTitle,mContext.getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(mContext,holder.mSubject,mContext.getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(mContext,holder.mTeacher,mContext.getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(mContext,holder.mLocation,mContext.getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(mContext,holder.mTime,mContext.getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(mContext,holder.mLocationMobile,mContext.getString(R.string.opensans_regular_2));

            // Non-mobile screens add 10 raw pixels of padding on every side of the container.
            if(!Utility.IsScreenTypeMobile(mContext))
                holder.parentView.setPadding(10,10,10,10);

        }

        return convertView;
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm" string into English 12-hour time; for example, an input with
     * 14:05 yields "2:05 PM". Null input returns "" at once, and a parse failure prints the stack
     * trace and also returns "". parse(String) reads from the start and ignores trailing text, so
     * extra seconds after the minutes are tolerated.
     */
    private String getTimeInFormatKMMA(String inTime) {
        String finalTime="";
        if (inTime == null)
            return finalTime;
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("h:mm a",Locale.ENGLISH);
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(inputFormat.parse(inTime));
            finalTime= outputFormat.format(cal.getTime()).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalTime;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child click listeners on the list fire for every lecture row.
        return true;
    }

    /**
     * Caches a child row's views so getChildView skips findViewById on recycled rows.
     */
    static class LectureHolder {
        TextView mTitle;
        TextView mSubject;
        TextView mTeacher;
        TextView mLocation;
        TextView mLocationMobile;
        TextView mTime;
        View mVmCircle;
        LinearLayout parentView;
    }

    /**
     * Caches the two date TextViews of a group header row.
     */
    static class LectureHeaderHolder {
        TextView txtheader;
        TextView txtSubheader;
    }
}
