/*
 * Shows a month grid of days in a fragment, marks the days that have a lecture scheduled, and lets
 * the user pick a day, jump to today, or swipe between months. currentCalendar holds the month on
 * screen, selectedItem holds the chosen day, and days holds the cells that the inner adapter reads
 * through the fragment each time the grid redraws. Each navigation path changes currentCalendar or
 * selectedItem and then calls refreshCurrentMonth, which reloads days and asks the grid to redraw.
 * Picking a day or tapping the today button also writes the date as yyyy-MM-dd under a shared
 * preference key and calls back the host activity through OnDateChangeListener.
 */
package com.quanenia.draberen.learning.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.draberen.R;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import lorritra.lorritra.CalendarUtil;
import lorritra.lorritra.DateUtil;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class CustomCalendarFragment extends Fragment implements View.OnClickListener {
    /**
     * Month being displayed. Swipes move it one month at a time, and it can point at a different
     * month than the selected day.
     */
    private Calendar currentCalendar;
    /**
     * Chosen day. It stays put when the user swipes to another month, so a cell is highlighted
     * only when its year and month match it.
     */
    private CalendarUtil.CalendarItem selectedItem;
    private TextView currentMonth;
    private ViewSwitcher calendarSwitcher;
    private MyCalendarAdapter calendarAdapter;
    private GridView calendarGrid;
    private GridView calendarDayGrid;
    /**
     * Cells for the shown month as built by CalendarUtil. Cells flagged blanky are drawn greyed,
     * without a dot, and ignore taps.
     */
    private CalendarUtil.CalendarItem[] days;

    private String mSelectedDate;
    private Date mPrefDate;
    private final static String TAG = "CustomCalendarFragment";
    /**
     * Navigation bounds. onNextMonth and onPreviousMonth pull currentCalendar back to December of
     * the max year or January of the min year when a step crosses them.
     */
    private int CALENDAR_MAX_YEAR = 2099;
    private int CALENDAR_MIN_YEAR = 1990;
    private Context mContext;
    private final SimpleDateFormat mFormatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd");
    private Button mBtnToday;
    private OnDateChangeListener mListener;
    private View mLegentPlannedColor;
    private View mLegentCompleteLectColor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.learning_calendar_activity, container, false);
        calendarDayGrid = (GridView) view.findViewById(R.id.calendar_days_grid);
        calendarGrid = (GridView) view.findViewById(R.id.calendar_grid);
        currentMonth = (TextView) view.findViewById(R.id.current_month);
        calendarSwitcher = (ViewSwitcher) view.findViewById(R.id.calendar_switcher);
        mBtnToday = (Button) view.findViewById(R.id.today);
        mLegentPlannedColor = view.findViewById(R.id.legend_planned_color);
        mLegentCompleteLectColor = view.findViewById(R.id.legend_completed_color);
        // Both legend swatches use the same color resources the grid uses for planned and
        // completed lectures, with border and fill set to the same color.
        mLegentPlannedColor.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.schedule_planned_color), getResources().getColor(R.color.schedule_planned_color), 2));
        mLegentCompleteLectColor.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.schedule_completed_color), getResources().getColor(R.color.schedule_completed_color), 2));
        // init runs only after every view is found, because it attaches adapters and listeners to
        // the grids.
        init();
        return view;
    }

    protected void init() {
        mContext = (Context) getActivity();
        // Starts from today's date. A non-empty stored preference replaces it.
        mSelectedDate = mFormatYYYYMMDD.format(new Date()).toString();
        String pref_Date = MTPreferenceUtils.getString("pref_calender_selected_date", "", getActivity());
        if (!pref_Date.isEmpty()) {
            mSelectedDate = pref_Date;
            Log.i(TAG, "Selected Date = " + mSelectedDate);
            // If the stored text does not parse as yyyy-MM-dd, mPrefDate stays null and the
            // calendar opens on the current month.
            try {
                mPrefDate = mFormatYYYYMMDD.parse(mSelectedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        // The host activity must implement OnDateChangeListener, or this cast throws
        // ClassCastException.
        mListener  = (OnDateChangeListener)mContext;
        currentCalendar = Calendar.getInstance();
        if(mPrefDate!=null) {
            currentCalendar.setTime(mPrefDate);
        }
        // selectedItem copies year, month and day from currentCalendar, so the stored date starts
        // out selected.
        selectedItem = new CalendarUtil.CalendarItem(currentCalendar);
        Calendar cale = Calendar.getInstance();
        cale.set(selectedItem.year, selectedItem.month, selectedItem.day, 6, 0, 0);
        if (System.currentTimeMillis() > cale.getTimeInMillis()) {
            cale.set(Calendar.DAY_OF_MONTH, selectedItem.day + 1);
        }
        cale.set(Calendar.AM_PM, 0);
        // days and calendarAdapter must be set before refreshCurrentMonth runs. The adapter reads
        // days through the fragment, and the refresh calls notifyDataSetChanged on the adapter.
        days = CalendarUtil.loadCalendarItems(currentCalendar);
        calendarAdapter = new MyCalendarAdapter(this);
        calendarGrid.setAdapter(calendarAdapter);
        // The weekday header is a separate grid filled from the days_array string resource.
        calendarDayGrid.setAdapter(new ArrayAdapter<String>(mContext, R.layout.day_item, mContext.getResources().getStringArray(R.array.days_array)));
        calendarGrid.setOnItemClickListener(new DayItemClickListener());
        final GestureDetector swipeDetector = new GestureDetector(mContext, new SwipeGesture(mContext));
        calendarGrid.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks the view five levels above the grid not to intercept this touch stream, so
                // a horizontal fling reaches swipeDetector instead of an enclosing container.
                v.getParent().getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                return swipeDetector.onTouchEvent(event);
            }
        });
        mBtnToday.setOnClickListener(this);
        refreshCurrentMonth();
    }

    /**
     * Reloads the cells for currentCalendar and caps the selected day at the shown month's length.
     * For example, a selected 31 becomes 30 when April is shown, so the highlight never points
     * past the last day.
     */
    protected void refreshCurrentMonth() {
        days = CalendarUtil.loadCalendarItems(currentCalendar);
        if (selectedItem.day > currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            selectedItem.day = currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        // Header text is the month name from string resources, four spaces, then the year.
        currentMonth.setText(getNameOfMonth(currentCalendar.get(Calendar.MONTH)) + "    " + currentCalendar.get(Calendar.YEAR));
        calendarAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Resets both the shown month and the selection to the current date, then saves it and
        // notifies the host.
        if (view == mBtnToday) {
            currentCalendar = Calendar.getInstance();
            selectedItem = new CalendarUtil.CalendarItem(currentCalendar) ;
            refreshCurrentMonth();;
            refreshotherFragment();

        }
    }
    /**
     * Persists the selected day and tells the host. The listener is called after the preference is
     * written, so the host can read the new date.
     */
    private void refreshotherFragment(){
        Calendar cal = Calendar.getInstance();
        cal.set(selectedItem.year, selectedItem.month, selectedItem.day);
        // Months are zero-based here, so one is added. Month index 2 and day 5 produce "-03-05"
        // after the year.
        String dateValue = selectedItem.year+"-"+ formateDate(selectedItem.month+1)+"-"+formateDate(selectedItem.day);
        Log.i(TAG,"Date String Value = "+dateValue);
        MTPreferenceUtils.putString("pref_calender_selected_date",dateValue,getActivity());
        mListener.onDateChange();
        refreshCurrentMonth();
    }
    /**
     * Pads to two digits: 7 gives "07" and 12 gives "12".
     */
    private String formateDate(int value){
        if(value<10){
            return "0"+value;
        }
        return ""+value;
    }

    /**
     * The switcher animates first, then the month changes. Both directions end in
     * refreshCurrentMonth.
     */
    protected final void onNextMonth() {
        calendarSwitcher.setInAnimation(mContext, R.anim.in_from_right);
        calendarSwitcher.setOutAnimation(mContext, R.anim.out_to_left);
        calendarSwitcher.showNext();
        // In December the calendar is set directly to the 1st of January of the next year. Other
        // months use add, which keeps the day where it fits; stepping from the 31st into a 30-day
        // month lands on the 30th.
        if (currentCalendar.get(Calendar.MONTH) == 11) {

            currentCalendar.set(currentCalendar.get(Calendar.YEAR) + 1, 0, 1);

        } else {
            currentCalendar.add(Calendar.MONTH, 1);
        }
        // Stepping past December of CALENDAR_MAX_YEAR lands in the following January, so the
        // calendar is moved back to the 1st of December of that year.
        if (currentCalendar.get(Calendar.YEAR) > CALENDAR_MAX_YEAR) {
            Calendar nextMonthCalendar = Calendar.getInstance();
            nextMonthCalendar.set(CALENDAR_MAX_YEAR, 11, 1);
            currentCalendar.setTimeInMillis(nextMonthCalendar.getTimeInMillis());
        }
        refreshCurrentMonth();;
    }

    protected final void onPreviousMonth() {
        calendarSwitcher.setInAnimation(mContext, R.anim.in_from_left);
        calendarSwitcher.setOutAnimation(mContext, R.anim.out_to_right);
        calendarSwitcher.showPrevious();
        // In January the calendar is set to the 1st of December of the year before.
        if (currentCalendar.get(Calendar.MONTH) == 0) {
            currentCalendar.set(currentCalendar.get(Calendar.YEAR) - 1, 11, 1);
        } else {
            currentCalendar.add(Calendar.MONTH, -1);
        }
        // Mirrors the upper bound: going before January of CALENDAR_MIN_YEAR resets to the 1st of
        // January of that year.
        if (currentCalendar.get(Calendar.YEAR) < CALENDAR_MIN_YEAR) {
            Calendar prevMonthCalendar = Calendar.getInstance();
            prevMonthCalendar.set(CALENDAR_MIN_YEAR, 0, 1);
            currentCalendar.setTimeInMillis(prevMonthCalendar.getTimeInMillis());
        }
        refreshCurrentMonth();;
    }

    /**
     * Maps a zero-based Calendar.MONTH value to its string resource. Any value outside 0 to 11
     * gives an empty string.
     */
    private String getNameOfMonth(int i) {

        switch (i) {
            case 0:
                return getString(R.string.january);
            case 1:
                return getString(R.string.february);
            case 2:
                return getString(R.string.march);
            case 3:
                return getString(R.string.april);
            case 4:
                return getString(R.string.may);
            case 5:
                return getString(R.string.june);
            case 6:
                return getString(R.string.july);
            case 7:
                return getString(R.string.august);
            case 8:
                return getString(R.string.september);
            case 9:
                return getString(R.string.october);
            case 10:
                return getString(R.string.november);
            case 11:
                return getString(R.string.december);
        }
        return "";
    }

    /**
     * Feeds the month cells to calendarGrid, reading days and selectedItem from the fragment on
     * each call. Replacing those fields and calling notifyDataSetChanged is enough to redraw.
     */
    public class MyCalendarAdapter extends BaseAdapter {

        /**
         * The fragment is reached through a weak reference, and every read calls get() on it.
         */
        private WeakReference<CustomCalendarFragment> outer;
        private final String TAG=MyCalendarAdapter.class.getSimpleName();
        private LayoutInflater inflater;
        private long systemTime;
        private DateUtil dateUtil;
        private long todaysTimeInMillis;
        private CalendarUtil.CalendarItem today;
        private String dbName;
        final SimpleDateFormat mFormatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd");

        public MyCalendarAdapter(CustomCalendarFragment outer) {
            this.outer = new WeakReference<>(outer);
            dateUtil=new DateUtil();
            // today is fixed when the adapter is built and changes only through setToday.
            today = new CalendarUtil.CalendarItem(Calendar.getInstance());
            todaysTimeInMillis= dateUtil.getFirstMilliOfDay(today.year,today.month,today.day,TimeZone.getDefault());
            inflater = (LayoutInflater) this.outer.get().mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Database name used for every schedule lookup in getView.
            dbName = Utility.getProductDatabaseName(getActivity());
        }

        public void setToday(CalendarUtil.CalendarItem today) {
            this.today = today;
        }

        @Override
        public int getCount() {
            return outer.get().days.length;
        }

        @Override
        public Object getItem(int position) {
            return outer.get().days[position];
        }

        @Override
        public long getItemId(int position) {
            // Empty slots in days get id -1.
            if (outer.get().days[position] != null) {
                return outer.get().days[position].id;
            }
            return -1;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int i, View r, ViewGroup viewGroup) {

            ViewHolder holder;
            // Recycled cells keep their holder in the view tag, so findViewById runs only when a
            // cell is first inflated.
            if (r == null) {
                r = inflater.inflate(R.layout.calendar_item, null);
                holder = new ViewHolder();
                holder.dayView = (TextView) r.findViewById(R.id.date);
                holder.dot= (ImageView) r.findViewById(R.id.calendar_dot);
                r.setTag(holder);
            } else {
                holder = (ViewHolder) r.getTag();
            }

            CalendarUtil.CalendarItem it = (CalendarUtil.CalendarItem) getItem(i);
            // Backgrounds are reset on every bind, because a recycled cell may still carry the
            // today ring or the selection fill from its previous day.
            holder.dayView.setBackgroundResource(R.color.calendar_background_color);
            r.setBackgroundResource(R.color.calendar_background_color);;
            if (it.blanky) {
                holder.dayView.setTextColor(outer.get().getResources().getColor(R.color.gray_dee1e3));
                holder.dot.setVisibility(View.GONE);
            } else {
                holder.dayView.setTextColor(outer.get().getResources().getColor(R.color.gray_858585));
                Calendar calendar = Calendar.getInstance();
                calendar.set(it.year, it.month, it.day);
                Date cellDate = calendar.getTime();
                String percentComplete="";

                // The schedule type comes from a preference keyed by user code and product code.
                // It falls back to the lecture_schedule_type integer resource.
                int scheduleType = MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_config_lecture_schedule_type", Utility.getUserCode(getActivity()),Utility.getProductCode(getActivity())),getResources().getInteger(R.integer.lecture_schedule_type),getActivity());
                // One database lookup runs per non-blank cell on each redraw. An empty result
                // means no lecture that day; otherwise the returned string decides the dot
                // drawable below.
                percentComplete = DatabaseController.getInstance(getActivity()).getCourseDBManager(dbName,false).isLectureScheduled(mFormatYYYYMMDD.format(cellDate),scheduleType);

                if(!TextUtils.isEmpty(percentComplete)){
                    holder.dot.setVisibility(View.VISIBLE);
                    if(Utility.isTimeOver(percentComplete)){
                        //check whether time is over or not for particular lecture
                        holder.dot.setImageDrawable(mContext.getResources().getDrawable(R.drawable.round_background_completed));
                    }else{
                        holder.dot.setImageDrawable(mContext.getResources().getDrawable(R.drawable.round_background_planned));
                    }

                }else{
                    holder.dot.setVisibility(View.GONE);
                }

                systemTime=System.currentTimeMillis();
                // Today's cell gets a ring while a day is selected (selectedItem.day not zero) and
                // the filled selector otherwise.
                if (it.equals(today)) {
                    holder.dayView.setTextColor(outer.get().getResources().getColor(R.color.gray_858585));
                    if (selectedItem.day != 0){
                        holder.dayView.setBackgroundResource(R.drawable.bg_ring_cal);
                    }
                    else{
                        holder.dayView.setTextColor(outer.get().getResources().getColor(R.color.white));
                        holder.dayView.setBackgroundResource(R.drawable.bg_calendar_selector);
                    }
                }
                // Selection styling runs after the today styling, so when today is also selected
                // the solid fill replaces the ring. The fill is circle_solid_red_bg when
                // isTimeOver holds for the schedule string, the planned circle when it does not,
                // and the plain selector when nothing is scheduled.
                if ((it.year == selectedItem.year && it.month == selectedItem.month && it.day == outer.get().selectedItem.day)) {
                    if ( TextUtils.isEmpty(percentComplete)) {
                        holder.dayView.setTextColor(outer.get().getResources().getColor(R.color.white));
                        holder.dayView.setBackgroundResource(R.drawable.bg_calendar_selector);
                    } else {
                        if(Utility.isTimeOver(percentComplete)){
                            holder.dayView.setTextColor(outer.get().getResources().getColor(R.color.white));
                            holder.dayView.setBackgroundResource(R.drawable.circle_solid_red_bg);
                        }else{
                            holder.dayView.setTextColor(outer.get().getResources().getColor(R.color.white));
                            holder.dayView.setBackgroundResource(R.drawable.circle_solid_planned_bg);
                        }

                    }
                }
            }
            // This cell text is also what DayItemClickListener parses to get the tapped day
            // number.
            holder.dayView.setText(it.text);
            return r;
        }

        /**
         * Caches the date label and schedule dot of one cell.
         */
        class ViewHolder {
            TextView dayView;
            ImageView dot;
        }
    }
    private class DayItemClickListener extends CustomItemClickListener {


        @Override
        public void onSingleClick(AdapterView<?> arg0, View v, int position, long arg3) {
            // Blank cells ignore taps. The day number is read from the cell's text, and nothing
            // happens if it is already the selected date in the shown month.
            if (!days[position].blanky) {
                TextView date = (TextView) v.findViewById(R.id.date);
                CharSequence day_c = date.getText();
                if (!TextUtils.isEmpty(day_c)) {
                    // The cell text must hold a plain number. It becomes the selected day within
                    // the year and month of currentCalendar.
                    int day = Integer.valueOf(String.valueOf(day_c));
                    if (selectedItem.day != day || selectedItem.month != currentCalendar.get(Calendar.MONTH) || selectedItem.year != currentCalendar.get(Calendar.YEAR)) {
                        // Year and month come from the month on screen, then the day is
                        // overwritten with the tapped number.
                        selectedItem = new CalendarUtil.CalendarItem(currentCalendar);
                        selectedItem.day = day;
                        // Redraws first, then persists and notifies through refreshotherFragment,
                        // which redraws once more.
                        refreshCurrentMonth();
                        refreshotherFragment();
                    }
                }
            }
        }

        /**
         * Taps within 500 ms of the previous one land here and leave the selection unchanged.
         */
        @Override
        public void onDoubleClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        }

    }

    /**
     * Turns horizontal flings on the grid into month changes.
     */
    private final class SwipeGesture extends GestureDetector.SimpleOnGestureListener {

        private final int swipeMinDistance;
        private final int swipeThresholdVelocity;

        public SwipeGesture(Context context) {
            final ViewConfiguration vc = ViewConfiguration.get(context);
            // Uses the device's touch slop as the least horizontal travel and its minimum fling
            // velocity as the speed threshold.
            swipeMinDistance = vc.getScaledTouchSlop();
            swipeThresholdVelocity = vc.getScaledMinimumFlingVelocity();
        }
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // A finger moving right to left by more than the slop and faster than the threshold
            // shows the next month; left to right shows the previous one. For example, a fling
            // from x 300 to x 100 travels 200 pixels leftward and advances a month if it is fast
            // enough.
            if(e1==null)
            { Toast.makeText(mContext,"Motion event1 " + e1 + " Motion event2 " + e2,Toast.LENGTH_SHORT).show();}
            else if (e1!=null && e1.getX() - e2.getX() > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity) {
                    onNextMonth();

            } else if (e1!=null && e2.getX() - e1.getX() > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity ) {

                    onPreviousMonth();

            }
            return false;
        }
    }

    /**
     * Splits grid item clicks into single and double clicks by the time since the previous click.
     */
    public abstract class CustomItemClickListener implements AdapterView.OnItemClickListener {

        private final static long DOUBLE_CLICK_TIME_DELTA = 500;//milliseconds

        /**
         * Starts at 0, so the first click is always handled as single, since the current time far
         * exceeds 500 ms.
         */
        private long lastClickTime = 0;

        @Override
        public void onItemClick(AdapterView<?> parent, final View v, final int position, final long id) {
            long clickTime = System.currentTimeMillis();
            // lastClickTime is updated on every click, doubles included. Taps at 0, 300 and 900 ms
            // give single, double (300 ms gap), then single (600 ms gap).
            if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
                onDoubleClick(parent, v, position, id);
            } else {
                onSingleClick(parent, v, position, id);
            }
            lastClickTime = clickTime;
        }

        public abstract void onSingleClick(AdapterView<?> parent, final View v, final int position, final long id);

        public abstract void onDoubleClick(AdapterView<?> parent, final View v, final int position, final long id);
    }

    /**
     * Implemented by the host activity and called each time a new date has been saved to the
     * preference.
     */
    public interface OnDateChangeListener{
        void onDateChange();
    }

}
