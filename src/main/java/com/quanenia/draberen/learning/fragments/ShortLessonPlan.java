/*
 * Shows a horizontal strip of every day in a month and, under it, the lectures scheduled on the
 * selected day, filtered by a Home or Class tab. The selected day lives in the
 * "pref_calender_selected_date" preference: the first load, the Today button and the date picker
 * write it and call FillDayinMonth, whose background DoDataLoadingTask builds the strip and then
 * calls BindLessonRecycler; a tapped day writes it and calls BindLessonRecycler alone.
 * BindLessonRecycler reads the preference on a second background task and fills the lecture list.
 * Tapping a lecture opens ClassScheduleActivity with lecture, attendance and module extras.
 */
package com.quanenia.draberen.learning.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.valueobjects.LectureVo;
import com.quanenia.draberen.MobileLandingPageAdapter;
import com.quanenia.draberen.R;
import com.quanenia.draberen.circularslider.FeatureSlideDialog;
import com.quanenia.draberen.interfaces.IDayClick;
import com.quanenia.draberen.interfaces.ILessonPlanClick;
import com.quanenia.draberen.learning.ClassScheduleActivity;
import com.quanenia.draberen.learning.RoboLearningActivity;
import com.quanenia.draberen.learning.adapters.MonthListAdapter;
import com.quanenia.draberen.learning.model.Day;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

/**
 * Serves as its own listener in three roles: View clicks from setListner, day taps from
 * MonthListAdapter (IDayClick) and lecture taps from MobileLandingPageAdapter (ILessonPlanClick),
 * since both adapters are built with ShortLessonPlan.this.
 */
public class ShortLessonPlan extends Fragment implements View.OnClickListener, IDayClick, ILessonPlanClick {

    private static final String TAG = "ShortLessonPlan";

    private RecyclerView mListDateSelector;
    TextView mTvChangeMonth;

    Button mToday;
    LinearLayout mLnrClassTab;
    TextView mTvClass;
    LinearLayout mLnrHomeTab;
    TextView mTvHome;
    TextView mTvMonthAndYear;
    private RecyclerView mRecyclerViewSchedule;
    /**
     * The day-strip task most recently started; FillDayinMonth cancels it before starting a new
     * one, so a slow earlier month cannot overwrite a newer strip.
     */
    DoDataLoadingTask mTask;
    MonthListAdapter mAdaptor;
    MobileLandingPageAdapter mLessonPlanListDataAdapter;
    /**
     * Either "Home" or "Class". It is handed to the lecture adapter and decides which module list
     * and extras onLessonPlanClick sends.
     */
    String type;
    /**
     * Format of the stored selected date and of each Day's dayMonthYear, which are also the keys
     * passed to the course database queries.
     */
    final SimpleDateFormat mFormatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Short weekday names in English for the strip, whatever the device locale. Several methods
     * declare a local mFormat with "MMM" that hides this field inside them.
     */
    SimpleDateFormat mFormat = new SimpleDateFormat("EEE", Locale.US);
    LinearLayout mMySchedule;
    TextView mNext;
    TextView mTvMySchedule;
    TextView mNoDataMsg;
    LinearLayout mNoDataContainer;
    TextView mNoDataIcon;
    View mLegentPlannedColor;
    View mLegentCompleteLectColor;

    TextView mTvPlanned;
    TextView mTvCompleted;
    TextView mTvPremiumFeature;
    LinearLayout mMainContainer;

    /**
     * Request code for ClassScheduleActivity. The launch goes through the host activity, so the
     * result is delivered to that activity's onActivityResult.
     */
    private final int CLASS_SCHEDULE_ACTIVITY_RESULT = 5678;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initialisation must run first because the font, colour and listener steps all use the
        // views it binds.
        View fragmentView = inflater.inflate(R.layout.fragment_short_lesson_plan, container, false);
        initialisation(fragmentView);
        ApplyOpensans();
        setColor();
        setListner();
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null && isAdded()) {
            // Premium and premium-plus subscriptions, compared without case, hide the Home/Class
            // tab container.
            if (Utility.getProductSubscriptionType(getActivity()).equalsIgnoreCase(MTConstants.SubScriptionType.PRIMIUM.toString()) || Utility.getProductSubscriptionType(getActivity()).equalsIgnoreCase(MTConstants.SubScriptionType.PRIMIUMPLUS.toString())) {
                mMainContainer.setVisibility(View.GONE);
            }
            // "pref_calender_selected_date" holds the selected day in yyyy-MM-dd form. The day
            // strip, the date picker and the lecture list all read it. If the stored value is
            // missing or malformed, parse throws and today's date is stored and loaded instead.
            final String date = MTPreferenceUtils.getString("pref_calender_selected_date", "", getActivity());
            Date mDate = null;
            try {
                mDate = mFormatYYYYMMDD.parse(date);
                FillDayinMonth(mDate);
            } catch (ParseException e) {
                e.printStackTrace();
                mDate = new Date();
                MTPreferenceUtils.putString("pref_calender_selected_date", mFormatYYYYMMDD.format(mDate), getActivity());
                FillDayinMonth(mDate);
            }

            // When Utility.isProductOnline is true the schedule is replaced by the feature
            // overlay; otherwise the overlay text is hidden.
            if (Utility.isProductOnline(getActivity())) {
                showPremiumFeatureScreen();
            } else {
                mTvPremiumFeature.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns the overlay text into a button that opens a FeatureSlideDialog, then hides the tabs
     * and lecture list and shows the no-data placeholder with a fixed message.
     */
    private void showPremiumFeatureScreen() {
        mTvPremiumFeature.setVisibility(View.VISIBLE);
        mTvPremiumFeature.setTextColor(getResources().getColor(R.color.landing_page_mybag_color));
        mTvPremiumFeature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each entry joins an image asset path, a title and a description with '@'.
                String[] mFeaturesList = new String[]{
                        "images/groups_concept_small.png@Study Groups@Your subscription provides read only access to Study Groups.Upgrade to Premium version to get complete access.",
                        "images/performance_concept_small.png@Performance Reports@It provides detailed Topic/Chapter/Subject wise performance along with rankings.  ",
                        "images/schedule_concept_small.png@Time Table@It provides Day & Subject wise study schedule prepared by experienced teachers",
                        "images/test_concept_small.png@Various Tests@These short tests evaluates your preparedness on each topic/subject and provides detailed insights."};
                FeatureSlideDialog featureSlideDialog = new FeatureSlideDialog(getActivity(), R.style.CustomDialogTheme);
                featureSlideDialog.setData(mFeaturesList, 2);
                featureSlideDialog.show();
            }
        });
        mMainContainer.setVisibility(View.GONE);
        mRecyclerViewSchedule.setVisibility(View.GONE);
        mNoDataContainer.setVisibility(View.VISIBLE);
        mNoDataMsg.setText("Lecture Schedule will appear here.");
    }

    /**
     * Binds every view and styles the tabs with Home selected. Because "Home" is written to the
     * preference just before it is read back, type always starts as "Home" whatever was stored
     * earlier.
     */
    private void initialisation(View fragmentView) {
        MTPreferenceUtils.putString("pref_selected_lesson_plan_type", "Home", getActivity());
        type = MTPreferenceUtils.getString("pref_selected_lesson_plan_type", "", getActivity());
        mTvChangeMonth = (TextView) fragmentView.findViewById(R.id.change_month);
        mNoDataMsg = (TextView) fragmentView.findViewById(R.id.txtNoDataMsg);
        mNoDataContainer = (LinearLayout) fragmentView.findViewById(R.id.noDataContainer);
        mNoDataIcon = (TextView) fragmentView.findViewById(R.id.txtNoDataIcon);
        mLegentPlannedColor = fragmentView.findViewById(R.id.legend_planned_color);
        mLegentCompleteLectColor = fragmentView.findViewById(R.id.legend_completed_color);
        mListDateSelector = (RecyclerView) fragmentView.findViewById(R.id.lesson_plan_date);
        mTvPremiumFeature = (TextView) fragmentView.findViewById(R.id.shortlessonplan_overlay);
        mMainContainer = (LinearLayout) fragmentView.findViewById(R.id.rltTabContainer);
        mLnrClassTab = (LinearLayout) fragmentView.findViewById(R.id.lnrTabClass);
        mLnrHomeTab = (LinearLayout) fragmentView.findViewById(R.id.lnrTabHome);
        mTvClass = (TextView) fragmentView.findViewById(R.id.txtClass);
        mTvHome = (TextView) fragmentView.findViewById(R.id.txtHome);
        mTvMonthAndYear = (TextView) fragmentView.findViewById(R.id.date);
        mToday = (Button) fragmentView.findViewById(R.id.today);
        mRecyclerViewSchedule = (RecyclerView) fragmentView.findViewById(R.id.recyclerView);
        mMySchedule = (LinearLayout) fragmentView.findViewById(R.id.lnrScheduleFragment);
        mNext = (TextView) fragmentView.findViewById(R.id.right_arrow);
        mTvMySchedule = (TextView) fragmentView.findViewById(R.id.txtMySchedule);
        mTvPlanned = (TextView) fragmentView.findViewById(R.id.legend_start_label);
        mTvCompleted = (TextView) fragmentView.findViewById(R.id.legend_lecture_label);

        // The label starts at the current month and year, not at the stored selected date; later
        // date changes update it.
        SimpleDateFormat mFormat = new SimpleDateFormat("MMM");

        SimpleDateFormat yearFormate = new SimpleDateFormat("yyyy");

        String date = mFormat.format(new Date());
        String year = yearFormate.format(new Date());

        mTvMonthAndYear.setText(date + " " + year);

        Utility.setSelector(getActivity(), mToday, 1, R.color.transparent_bg, R.color.today_button_pressed, R.color.today_button_pressed, R.color.transparent_bg);

        LinearLayout.LayoutParams homeLayoutParam = (LinearLayout.LayoutParams) mTvHome.getLayoutParams();

        mTvHome.setTextColor(getResources().getColor(R.color.landing_page_selected_tab_color));
        mLnrHomeTab.setBackgroundColor(getResources().getColor(R.color.landing_page_selected_tab_color));
        mTvHome.setBackgroundColor(Color.WHITE);
        // The selected label is 5 px shorter than the tab and the unselected one 1 px shorter, so
        // a thicker band of the tab's background colour shows under the active tab.
        homeLayoutParam.height = (int) getResources().getDimension(R.dimen.landing_page_tab_height) - 5;
        mTvHome.setLayoutParams(homeLayoutParam);

        // "Class" Tab is not selected by student
        LinearLayout.LayoutParams classLayoutParam = (LinearLayout.LayoutParams) mTvClass.getLayoutParams();

        mTvClass.setTextColor(getResources().getColor(R.color.landing_page_non_selection_tab_color));
        mLnrClassTab.setBackgroundColor(getResources().getColor(R.color.landing_page_non_selection_tab_color));
        mTvClass.setBackgroundColor(Color.WHITE);
        classLayoutParam.height = (int) getResources().getDimension(R.dimen.landing_page_tab_height) - 1;
        mTvClass.setLayoutParams(classLayoutParam);

        Utility.applyRoboTypface(getActivity(), mNext, ">", getResources().getColor(R.color.mlanding_mySchedule_text), 0, -1);

        Utility.setSelector(getActivity(), mMySchedule, 0, R.color.transparent_bg, R.color.today_button_pressed, R.color.transparent_bg, R.color.transparent_bg);

        // The My Schedule link is hidden on phones and on devices locked to portrait.
        if (Utility.IsScreenTypeMobile(getActivity()) || Utility.checkIfPortraitLocked(getActivity()))
            mMySchedule.setVisibility(View.GONE);
        else
            mMySchedule.setVisibility(View.VISIBLE);


    }

    private void ApplyOpensans() {
        Utility.applyOpenSansTypface(getActivity(), mTvPlanned, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), mTvCompleted, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), mTvMySchedule, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), mNoDataMsg, getString(R.string.opensans_regular_2));
        // The no-data icon is a character drawn with the Robo typeface in the no-data colour, not
        // an image.
        Utility.applyRoboTypface(getActivity(), mNoDataIcon, "d", getResources().getColor(R.color.no_data_icon_color), 0, -1);
        Utility.applyOpenSansTypface(getActivity(), mToday, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), mTvChangeMonth, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), mTvMonthAndYear, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), mTvClass, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), mTvHome, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), mTvPremiumFeature, getString(R.string.opensans_regular_2));

    }

    private void setColor() {
        Utility.applyRoboTypface(getActivity(), mTvChangeMonth, "\u00f0", getResources().getColor(R.color.calender_icon_color), 0, -1);
        mLegentPlannedColor.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.schedule_planned_color), getResources().getColor(R.color.schedule_planned_color), 2));
        mLegentCompleteLectColor.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.schedule_completed_color), getResources().getColor(R.color.schedule_completed_color), 2));

    }

    /**
     * Every control routes to onClick, which tells them apart by comparing the view reference.
     */
    private void setListner() {
        mTvChangeMonth.setOnClickListener(this);
        mToday.setOnClickListener(this);
        mLnrClassTab.setOnClickListener(this);
        mLnrHomeTab.setOnClickListener(this);
        mMySchedule.setOnClickListener(this);
        mNoDataContainer.setOnClickListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Loads the lectures for the stored selected date off the main thread. The activity is
     * captured first so the background work never calls getActivity, and onPostExecute checks
     * again that the fragment is still attached before touching views.
     */
    private void BindLessonRecycler(final String type) {
        if (getActivity() != null && isAdded()) {
            final FragmentActivity activity = getActivity();
            new AsyncTask<Void, Void, ArrayList<LectureVo>>() {
                @Override
                protected void onPreExecute() {
                }

                @Override
                protected ArrayList<LectureVo> doInBackground(Void... arg0) {
                    ArrayList<LectureVo> mLectureList = null;
                    String mCourseDBName = Utility.getProductDatabaseName(activity);
                    String date = MTPreferenceUtils.getString("pref_calender_selected_date", "", activity);

                    // Key is "<userCode>_<productCode>_pref_config_lecture_schedule_type", the
                    // same key DoDataLoadingTask reads, so the strip markers and the list use one
                    // schedule type for a user and product.
                    String key = String.format("%1$s_%2$s_pref_config_lecture_schedule_type", Utility.getUserCode(activity), Utility.getProductCode(activity));

                    int scheduleType = MTPreferenceUtils.getInt(key, activity.getResources().getInteger(R.integer.lecture_schedule_type), activity);

                    mLectureList = DatabaseController.getInstance(activity).getCourseDBManager(mCourseDBName, false)
                            .getDateWiseLectureDetails(date, scheduleType);

                    return mLectureList;
                }

                @Override
                protected void onPostExecute(ArrayList<LectureVo> aList) {
                    if (getActivity() == null || !isAdded()) {
                        return;
                    }

                    // An empty result swaps the list for the no-data placeholder.
                    if (aList.size() == 0) {
                        mRecyclerViewSchedule.setVisibility(View.GONE);
                        mNoDataContainer.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerViewSchedule.setVisibility(View.VISIBLE);
                        mNoDataContainer.setVisibility(View.GONE);
                        // A new adapter and layout manager are built on every load, and the list
                        // passed to setData keeps the type given to this call.
                        mLessonPlanListDataAdapter = new MobileLandingPageAdapter(getActivity(), ShortLessonPlan.this, false);

                        final LinearLayoutManager mLinearLayoutManger = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        mRecyclerViewSchedule.setLayoutManager(mLinearLayoutManger);
                        mRecyclerViewSchedule.setAdapter(mLessonPlanListDataAdapter);

                        mLessonPlanListDataAdapter.setData(aList, type);
                    }
                }
            }.execute();
        }

    }


    /**
     * Rebuilds the day strip for the month containing curDate, and only while the fragment is
     * attached.
     */
    private void FillDayinMonth(Date curDate) {
        FragmentActivity mActivity = getActivity();
        if (mActivity != null && isAdded()) {
            cancelRunningTask();
            mTask = new DoDataLoadingTask(mActivity, curDate);
            mTask.execute();
        }
    }

    private void cancelRunningTask() {

        // cancel(false) lets doInBackground run on, but a cancelled AsyncTask calls onCancelled
        // instead of onPostExecute, so the old task no longer updates the strip or triggers a
        // lecture load.
        if (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED) {
            mTask.cancel(false);
        }
        mTask = null;
    }

    /**
     * Called when a day in the strip is tapped. It stores the date string as given and reloads
     * only the lecture list; the strip and the month label stay as they are.
     */
    @Override
    public void dateClick(String date) {
        if (getActivity() != null && isAdded()) {
            MTPreferenceUtils.putString("pref_calender_selected_date", date, getActivity());
            BindLessonRecycler(type);
        }
    }

    /**
     * Builds one Day per date of mSelectedDate's month, each marked with its lecture state, then
     * installs the strip, selects the chosen day and loads its lectures.
     */
    public class DoDataLoadingTask extends AsyncTask<Void, Void, ArrayList<Day>> {

        Context mContext;
        Date mSelectedDate;

        public DoDataLoadingTask(Context mContext, Date mSelectedDate) {
            this.mSelectedDate = mSelectedDate;
            this.mContext = mContext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Day> doInBackground(Void... params) {
            // Number of days comes from moving one month ahead, going to the 1st and stepping back
            // a day. Example: January 31 becomes the last day of February after add(MONTH, 1),
            // then February 1, then January 31 again, so days = 31; a date in February of a leap
            // year gives 29.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mSelectedDate);
            calendar.add(Calendar.MONTH, 1);
            calendar.set(Calendar.DATE, 1);
            calendar.add(Calendar.DATE, -1);
            int days = calendar.get(Calendar.DATE);
            // The calendar is now on the month's last day, so setting the minimum date moves it to
            // the 1st, where the loop starts.
            calendar.set(Calendar.DATE, calendar
                    .getActualMinimum(Calendar.DATE));
            ArrayList<Day> dayList = new ArrayList<Day>();

            // get lecture schedule type
            int scheduleType = 3;

            if (mContext != null) {
                String key = String.format("%1$s_%2$s_pref_config_lecture_schedule_type",
                        Utility.getUserCode(mContext), Utility.getProductCode(mContext));
                scheduleType = MTPreferenceUtils.getInt(key,
                        mContext.getResources().getInteger(R.integer.lecture_schedule_type), mContext);
            }

            // i runs 1..days and matches the calendar's day of month, which moves forward one day
            // at the end of each pass.
            for (int i = 1; i <= days; i++) {
                Date date1 = calendar.getTime();
                Day day = new Day();
                day.setDay(i);
                day.setDayName(mFormat.format(date1));
                day.setDayMonthYear(mFormatYYYYMMDD.format(date1));
                String isLectureScheduled = "";

                // isLectureScheduled returns a string; an empty one means no lecture that day, and
                // a non-empty one is passed to Utility.isTimeOver to mark the day completed or
                // planned.
                if (mContext != null) {
                    isLectureScheduled = DatabaseController.getInstance(mContext).getCourseDBManager(
                            Utility.getProductDatabaseName(mContext), false)
                            .isLectureScheduled(day.getDayMonthYear(), scheduleType);
                }

                day.setIsLectureScheduled(isLectureScheduled);
                // Days with no lecture never have setIsCompleted called, so they keep the Day
                // default.
                if (!TextUtils.isEmpty(isLectureScheduled)) {
                    boolean isTimeOver = Utility.isTimeOver(isLectureScheduled);
                    if (isTimeOver) {
                        day.setIsCompleted(true);
                    } else {
                        day.setIsCompleted(false);
                    }
                }

                dayList.add(day);
                calendar.add(Calendar.DATE, 1);
            }
            return dayList;
        }

        @Override
        protected void onPostExecute(final ArrayList<Day> result) {
            FragmentActivity activity = getActivity();
            // Results are dropped if the fragment was detached while the month was being built.
            if (activity != null && isAdded()) {

                final LinearLayoutManager mLinearLayoutManger = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                mListDateSelector.setLayoutManager(mLinearLayoutManger);

                mAdaptor = new MonthListAdapter(activity, ShortLessonPlan.this);
                mAdaptor.setData(result);

                mListDateSelector.setAdapter(mAdaptor);
                mAdaptor.notifyDataSetChanged();

                // Strip positions are zero-based, so the day of month minus one is selected; for
                // the 15th that is position 14. If getDate throws, day stays 0 and the first day
                // is selected.
                int day = 0;
                try {
                    day = mSelectedDate.getDate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (day != 0) {
                    day--;
                }
                mAdaptor.setSelectedPosition(day);
                mListDateSelector.smoothScrollToPosition(day);
                // Each strip rebuild ends by loading the lecture list for the stored date and
                // current type.
                BindLessonRecycler(type);
            }
        }

    }


    @Override
    public void onClick(View view) {
        // Both tabs' layout params are read up front because the tab branches restyle both labels.
        LinearLayout.LayoutParams classLayoutParam = (LinearLayout.LayoutParams) mTvClass.getLayoutParams();
        LinearLayout.LayoutParams homeLayoutParam = (LinearLayout.LayoutParams) mTvHome.getLayoutParams();

        if (view == mToday) {
            // Today stores the current date, rebuilds the strip for this month and resets the
            // month label.
            MTPreferenceUtils.putString("pref_calender_selected_date", mFormatYYYYMMDD.format(new Date()).toString(), getActivity());
            FillDayinMonth(new Date());

            SimpleDateFormat mFormat = new SimpleDateFormat("MMM");

            SimpleDateFormat yearFormate = new SimpleDateFormat("yyyy");

            String date = mFormat.format(new Date());
            String year = yearFormate.format(new Date());

            mTvMonthAndYear.setText(date + " " + year);
            BindLessonRecycler(type);
        } else if (view == mTvChangeMonth) {
            // The calendar starts at now and moves to the stored date only when that string is
            // non-empty and parses, so the picker opens on the stored day or on today.
            Calendar calendar = Calendar.getInstance();
            String date = MTPreferenceUtils.getString("pref_calender_selected_date", "", getActivity());
            Date mDate = null;
            if (!date.isEmpty()) {
                try {
                    mDate = mFormatYYYYMMDD.parse(date);
                    calendar.setTime(mDate);
                } catch (ParseException e) {
                    if (getResources().getBoolean(R.bool.is_debug_enabled))
                        e.printStackTrace();
                }
            }
            int mYear = calendar.get(Calendar.YEAR);
            int mMonth = calendar.get(Calendar.MONTH);
            int mDay = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                    new mDateSetListener(), mYear, mMonth, mDay);
            // The dialog cannot be dismissed by back or an outside tap; the Cancel button's empty
            // listener still closes it, because dialog buttons dismiss after their listener runs.
            datePickerDialog.setCancelable(false);
            datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            datePickerDialog.show();

        } else if (view == mLnrClassTab) {
            // Tab heights here come from the measured tab height: selected minus 5, unselected
            // minus 2.
            type = "Class";

            mTvClass.setTextColor(getResources().getColor(R.color.landing_page_selected_tab_color));
            mLnrClassTab.setBackgroundColor(getResources().getColor(R.color.landing_page_selected_tab_color));
            mTvClass.setBackgroundColor(Color.WHITE);
            classLayoutParam.height = mLnrClassTab.getHeight() - 5;
            mTvClass.setLayoutParams(classLayoutParam);

            mTvHome.setTextColor(getResources().getColor(R.color.landing_page_non_selection_tab_color));
            mLnrHomeTab.setBackgroundColor(getResources().getColor(R.color.landing_page_non_selection_tab_color));
            mTvHome.setBackgroundColor(Color.WHITE);
            homeLayoutParam.height = mLnrHomeTab.getHeight() - 2;
            mTvHome.setLayoutParams(homeLayoutParam);

            // On the PRIMIUM subscription alone, choosing Class shows a feature dialog and
            // restores Home as type and styling without reloading the list. PRIMIUMPLUS and every
            // other subscription take the else branch and load class lectures.
            if (Utility.getProductSubscriptionType(getActivity()).equalsIgnoreCase(MTConstants.SubScriptionType.PRIMIUM.toString())) {
                String[] mFeaturesList = getResources().getStringArray(R.array.feature_list_messages);
                FeatureSlideDialog mDialog = new FeatureSlideDialog(getActivity(), R.style.CustomDialogTheme);
                mDialog.setData(mFeaturesList, 3);
                mDialog.setCancelable(true);
                mDialog.show();
                type = "Home";
                mTvClass.setTextColor(getResources().getColor(R.color.landing_page_non_selection_tab_color));
                mLnrClassTab.setBackgroundColor(getResources().getColor(R.color.landing_page_non_selection_tab_color));
                mTvClass.setBackgroundColor(Color.WHITE);
                classLayoutParam.height = mLnrClassTab.getHeight() - 2;
                mTvClass.setLayoutParams(classLayoutParam);

                mTvHome.setTextColor(getResources().getColor(R.color.landing_page_selected_tab_color));
                mLnrHomeTab.setBackgroundColor(getResources().getColor(R.color.landing_page_selected_tab_color));
                mTvHome.setBackgroundColor(Color.WHITE);
                homeLayoutParam.height = mLnrHomeTab.getHeight() - 5;
                mTvHome.setLayoutParams(homeLayoutParam);
            } else {
                BindLessonRecycler(type);
            }
        } else if (view == mLnrHomeTab) {
            type = "Home";

            mTvClass.setTextColor(getResources().getColor(R.color.landing_page_non_selection_tab_color));
            mLnrClassTab.setBackgroundColor(getResources().getColor(R.color.landing_page_non_selection_tab_color));
            mTvClass.setBackgroundColor(Color.WHITE);
            classLayoutParam.height = mLnrClassTab.getHeight() - 2;
            mTvClass.setLayoutParams(classLayoutParam);

            mTvHome.setTextColor(getResources().getColor(R.color.landing_page_selected_tab_color));
            mLnrHomeTab.setBackgroundColor(getResources().getColor(R.color.landing_page_selected_tab_color));
            mTvHome.setBackgroundColor(Color.WHITE);
            homeLayoutParam.height = mLnrHomeTab.getHeight() - 5;
            mTvHome.setLayoutParams(homeLayoutParam);
            BindLessonRecycler(type);
        } else if (view == mMySchedule) {
            // Opens RoboLearningActivity; this link is visible only where initialisation left
            // mMySchedule shown.
            Intent intent = new Intent(getActivity(), RoboLearningActivity.class);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Handles the date picked in the dialog. monthOfYear is zero-based, as Calendar.set expects,
     * so it is passed through unchanged. The time of day keeps the current time, which the
     * yyyy-MM-dd string ignores.
     */
    class mDateSetListener implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar c = Calendar.getInstance();
            c.set(year, monthOfYear, dayOfMonth);
            Date alertDate = new Date(c.getTimeInMillis());

            // Stores the picked date before FillDayinMonth so the strip task and the lecture load
            // both read the new day.
            MTPreferenceUtils.putString("pref_calender_selected_date", mFormatYYYYMMDD.format(alertDate).toString(), getActivity());

            FillDayinMonth(alertDate);

            SimpleDateFormat mFormat = new SimpleDateFormat("MMM");
            String monthName = mFormat.format(alertDate);

            // The label joins the month abbreviation with the picked year as an int.
            mTvMonthAndYear.setText(monthName + " " + year);

            BindLessonRecycler(type);
        }
    }

    /**
     * Opens the detail screen for a tapped lecture; cancelled lectures are ignored. The student's
     * attendance record is looked up by lecture code to send in and out times and feedback.
     */
    @Override
    public void onLessonPlanClick(LectureVo vo) {

        if (!vo.IsCancelled()) {
            LectureVo studentLectureVo = null;
            String databaseName = Utility.getProductDatabaseName(getActivity());
            studentLectureVo = DatabaseController.getInstance(getActivity())
                    .getCourseDBManager(databaseName, false).getStudentLectureDetails(
                    vo.getLectureCode());
            Intent aIntent = new Intent(getActivity(), ClassScheduleActivity.class);

            // For a code containing '%', the text between the first and second '%' (or to the end)
            // is stored as the batch code; "L1%B7" stores "B7".
            if (vo.getLectureCode().contains("%")) {
                MTPreferenceUtils.putString("pref_user_batch_code", vo.getLectureCode().split("%")[1], getActivity());
            }
            aIntent.putExtra("type", type);
            aIntent.putExtra("title", vo.getLessonPlanVo().getLessonPlanDisplayName());
            aIntent.putExtra("lessonPlanCode", vo.getLessonPlanVo().getLessonPlanCode());
            aIntent.putExtra("StudentInTime", studentLectureVo.getInTime());
            aIntent.putExtra("StudentOutTime", studentLectureVo.getOutTime());
            aIntent.putExtra("StudentFeedBack", studentLectureVo.getFeedback());
            // Home lectures send content type "CLOC01", "NA" for location and teacher, and the
            // home module list. Class lectures send "CLOC02", the user's centre name, the teacher
            // and the class module list.
            if (type.equalsIgnoreCase("Home")) {
                aIntent.putExtra("ContentTypeCode", "CLOC01");
                aIntent.putExtra("location", "NA");
                aIntent.putExtra("teacher", "NA");
                aIntent.putExtra("stopdate", vo.getStopTime());
                aIntent.putExtra("LectureCode", vo.getLectureCode());
                aIntent.putExtra("CustomLessonPlan", vo.getLessonPlanVo().getHomeModuleList());
            } else {
                aIntent.putExtra("ContentTypeCode", "CLOC02");
                aIntent.putExtra("location", Utility.getUserCenterName(getActivity()));
                aIntent.putExtra("teacher", vo.getTeacherName());
                aIntent.putExtra("LectureCode", vo.getLectureCode());
                aIntent.putExtra("stopdate", vo.getStopTime());
                aIntent.putExtra("CustomLessonPlan", vo.getLessonPlanVo().getClassModuleList());
            }
            aIntent.putExtra("startdate", vo.getStartTime());
            aIntent.putExtra("subject", vo.getSubjectDisplayName());
            // The subject name and display name are saved to preferences before the launch.
            MTPreferenceUtils.putString("pref_key_course_structure_subject_name", vo.getSubjectName(), getActivity());
            MTPreferenceUtils.putString("pref_key_course_structure_subject_display_name", vo.getSubjectDisplayName(), getActivity());
            // Launched through the host activity with CLASS_SCHEDULE_ACTIVITY_RESULT, so that
            // activity receives the result.
            getActivity().startActivityForResult(aIntent, CLASS_SCHEDULE_ACTIVITY_RESULT);
        }
    }
}
