/*
 * Shows the lectures scheduled for one date as a list with two tabs, Home and Class, and opens a
 * lecture's detail screen when a row is tapped. The date comes from a shared preference and falls
 * back to today; it is kept in mSelectedDate. The current tab is kept in type, which starts as
 * Home. onCreateView resolves the date, finds and styles the views, wires the tabs and binds the
 * list. Tab clicks and onDateChange rebind the list through BindLessonRecycler, which reads the
 * lectures from the product's course database. Row taps come back through onLessonPlanClick, which
 * packs the lecture and the current tab into an intent.
 */
package com.quanenia.draberen.learning.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.valueobjects.LectureVo;
import com.quanenia.draberen.MobileLandingPageAdapter;
import com.quanenia.draberen.R;
import com.quanenia.draberen.circularslider.FeatureSlideDialog;
import com.quanenia.draberen.interfaces.ILessonPlanClick;
import com.quanenia.draberen.learning.ClassScheduleActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class CourseLessonPlanDetails extends Fragment implements View.OnClickListener,ILessonPlanClick {
    private static final String TAG = CourseLessonPlanDetails.class.getSimpleName();


    public static final String ARG_DATE = "ARG_DATE";
    /**
     * Date in yyyy-MM-dd form whose lectures are shown; it is set in onCreateView and in
     * onDateChange.
     */
    String mSelectedDate;

    /**
     * Parses and formats the stored date; today's date is written with this same pattern, so it
     * always parses back here.
     */
    final SimpleDateFormat mFormatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd");

    LinearLayout mLnrClassTab, mLnrHomeTab,mNoDataContainer,mMainContainer;
    TextView mTvClass, mTvHome;
    TextView mNoDataMsg,mNoDataIcon,mTvDate;
    /**
     * Currently selected tab, either "Home" or "Class"; it is handed to the adapter with the data
     * and decides which extras onLessonPlanClick sends.
     */
    String type = "Home";
    MobileLandingPageAdapter mLessonPlanListDataAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Request code passed to startActivityForResult when a lecture is opened.
     */
    private final int CLASS_SCHEDULE_ACTIVITY_RESULT =5678;


    public static CourseLessonPlanDetails newInstance(String param1) {
        CourseLessonPlanDetails fragment = new CourseLessonPlanDetails();
        return fragment;
    }

    public CourseLessonPlanDetails() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_course_lesson_plan_details, container, false);

        // Defaults to today so that a missing or empty preference still gives a date that parses
        // in Initialization.
        String today = mFormatYYYYMMDD.format(new Date()).toString();
        mSelectedDate = today;
        // An empty string is the default, so only a non-empty saved date replaces today.
        String selectedDate = MTPreferenceUtils.getString("pref_calender_selected_date","",getActivity());
        if(!selectedDate.isEmpty())
        {
            mSelectedDate = selectedDate;
            Log.i(TAG,"Selected Date = "+mSelectedDate);
        }

        // Order matters here: the views must be found before the typefaces, listeners and list
        // binding touch them.
        Initialization(view);
        ApplyOpensans();
        setListner();
        BindLessonRecycler(type);
        return view;
    }

    private void Initialization(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mNoDataMsg = (TextView)view.findViewById(R.id.txtNoDataMsg);
        mNoDataContainer =(LinearLayout) view.findViewById(R.id.noDataContainer);
        mNoDataIcon = (TextView)view.findViewById(R.id.txtNoDataIcon);
        mMainContainer = (LinearLayout)view.findViewById(R.id.rltTabContainer);

        mLnrClassTab = (LinearLayout)view.findViewById(R.id.lnrTabClass);
        mLnrHomeTab = (LinearLayout)view.findViewById(R.id.lnrTabHome);
        mTvClass = (TextView) view.findViewById(R.id.txtClass);
        mTvHome = (TextView) view.findViewById(R.id.txtHome);

        mTvDate =(TextView)view.findViewById(R.id.txtDate);

        // Home starts out selected to match the initial type. Its text is 5 px shorter than the
        // tab dimension and Class is 1 px shorter; for example, a 48 px tab gives 43 and 47, with
        // the float dimension truncated by the int cast.
        LinearLayout.LayoutParams homeParam = (LinearLayout.LayoutParams) mTvHome.getLayoutParams();
        mTvHome.setTextColor(getResources().getColor(R.color.landing_page_selected_tab_color));
        mLnrHomeTab.setBackgroundColor(getResources().getColor(R.color.landing_page_selected_tab_color));
        homeParam.height = (int)getResources().getDimension(R.dimen.MySchedule_tab_height) - 5;
        mTvHome.setLayoutParams(homeParam);

        LinearLayout.LayoutParams classParam = (LinearLayout.LayoutParams) mTvClass.getLayoutParams();
        mTvClass.setTextColor(getResources().getColor(R.color.landing_page_non_selection_tab_color));
        mLnrClassTab.setBackgroundColor(getResources().getColor(R.color.landing_page_non_selection_tab_color));
        classParam.height = (int)getResources().getDimension(R.dimen.MySchedule_tab_height) - 1;
        mTvClass.setLayoutParams(classParam);

        try{

            // Shows the date as the day of month and the full month name. If mSelectedDate doesn't
            // parse, the label keeps its layout text and only the stack trace is printed.
            Date date = mFormatYYYYMMDD.parse(mSelectedDate);
            SimpleDateFormat dateFormatTimeHHMM = new SimpleDateFormat("dd MMMM");
            mTvDate.setText(dateFormatTimeHHMM.format(date).toString());

        }catch (ParseException e){
            e.printStackTrace();
        }

        // For PRIMIUM and PRIMIUMPLUS subscriptions the whole tab container is hidden; the
        // comparison ignores case.
        if(Utility.getProductSubscriptionType(getActivity()).equalsIgnoreCase(MTConstants.SubScriptionType.PRIMIUM.toString()) ||
                Utility.getProductSubscriptionType(getActivity()).equalsIgnoreCase(MTConstants.SubScriptionType.PRIMIUMPLUS.toString()))
        {
            mMainContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the list for mSelectedDate. The type parameter shadows the field of the same name
     * and goes to the adapter along with the data.
     */
    private void BindLessonRecycler(final String type) {
        final String productDbName = Utility.getProductDatabaseName(getActivity());
        ArrayList<LectureVo> lectureVoList = new ArrayList<>();
        // The schedule type is stored per user and product under a key built from the user code
        // and the product code; when it is absent, the lecture_schedule_type integer resource is
        // used.
        int scheduletype = MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_config_lecture_schedule_type", Utility.getUserCode(getActivity()), Utility.getProductCode(getActivity())), getResources().getInteger(R.integer.lecture_schedule_type), getActivity());

        // With no product database name no query runs and the list stays empty, so the no-data
        // view is shown.
        if(!productDbName.isEmpty()) {
            lectureVoList = DatabaseController.getInstance(getActivity()).getCourseDBManager(productDbName, false).getDateWiseLectureDetails(mSelectedDate, scheduletype);
        }

        // An empty result hides the list and shows the no-data container. Otherwise a new adapter
        // and layout manager are built on every bind, replacing the previous ones.
        if(lectureVoList.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mNoDataContainer.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoDataContainer.setVisibility(View.GONE);
            mLessonPlanListDataAdapter = new MobileLandingPageAdapter(getActivity(), this, false);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mLessonPlanListDataAdapter.setData(lectureVoList, type);
            mRecyclerView.setAdapter(mLessonPlanListDataAdapter);
        }
    }

    private void ApplyOpensans() {
        Utility.applyOpenSansTypface(getActivity(), mTvClass, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), mTvHome, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), mTvDate, getString(R.string.opensans_regular_2));

        Utility.applyOpenSansTypface(getActivity(), mNoDataMsg, getString(R.string.opensans_regular_2));
        // The no-data icon view gets the Robo typeface in the no_data_icon_color colour, while the
        // other text views use the OpenSans regular face.
        Utility.applyRoboTypface(getActivity(), mNoDataIcon, "d", getResources().getColor(R.color.no_data_icon_color), 0, -1.0F);
    }

    /**
     * Both tabs report to onClick, which tells them apart by view identity.
     */
    private void setListner() {
        mLnrClassTab.setOnClickListener(this);
        mLnrHomeTab.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }


    @Override
    public void onDetach() {
        super.onDetach();

    }


    @Override
    public void onClick(View view) {
        // Both params are fetched up front because each branch restyles both tabs.
        LinearLayout.LayoutParams classParam = (LinearLayout.LayoutParams) mTvClass.getLayoutParams();
        LinearLayout.LayoutParams homeParam = (LinearLayout.LayoutParams) mTvHome.getLayoutParams();

        if (view == mLnrClassTab) {

            type = "Class";
            mTvClass.setTextColor(getResources().getColor(R.color.landing_page_selected_tab_color));
            mLnrClassTab.setBackgroundColor(getResources().getColor(R.color.landing_page_selected_tab_color));
            // Here the heights come from the measured tab LinearLayout rather than the dimension
            // resource: the selected text is 5 px shorter and the other is 2 px shorter.
            classParam.height = mLnrClassTab.getHeight() - 5;
            mTvClass.setLayoutParams(classParam);

            mTvHome.setTextColor(getResources().getColor(R.color.landing_page_non_selection_tab_color));
            mLnrHomeTab.setBackgroundColor(getResources().getColor(R.color.landing_page_non_selection_tab_color));
            homeParam.height = mLnrHomeTab.getHeight() - 2;
            mTvHome.setLayoutParams(homeParam);

            // type has already become Class at this point. For PRIMIUM only the feature dialog
            // opens, built from the feature_list_messages array, and the list is not rebound.
            if (Utility.getProductSubscriptionType(getActivity()).equalsIgnoreCase(MTConstants.SubScriptionType.PRIMIUM.toString())) {
                String[] miscArr =getResources().getStringArray(R.array.feature_list_messages);
                FeatureSlideDialog dialog = new FeatureSlideDialog(getActivity(), R.style.CustomDialogTheme);
                dialog.setData(miscArr,3);
                dialog.setCancelable(true);
                dialog.show();
            } else {
                BindLessonRecycler(type);
            }

        }
        else if(view == mLnrHomeTab){
            // Mirror of the Class branch. Home is always rebound, with no subscription check.
            type = "Home";
            mTvClass.setTextColor(getResources().getColor(R.color.landing_page_non_selection_tab_color));
            mLnrClassTab.setBackgroundColor(getResources().getColor(R.color.landing_page_non_selection_tab_color));
            classParam.height = mLnrClassTab.getHeight() - 2;
            mTvClass.setLayoutParams(classParam);

            mTvHome.setTextColor(getResources().getColor(R.color.landing_page_selected_tab_color));
            mLnrHomeTab.setBackgroundColor(getResources().getColor(R.color.landing_page_selected_tab_color));
            homeParam.height = mLnrHomeTab.getHeight() - 5;
            mTvHome.setLayoutParams(homeParam);

            BindLessonRecycler(type);
        }
    }


    /**
     * Opens ClassScheduleActivity for a tapped lecture, building the extras from the lecture, the
     * student's record for the same lecture code, and the current tab.
     */
    @Override
    public void onLessonPlanClick(LectureVo lectureVo) {

        // Cancelled lectures are ignored, so nothing opens and no preference changes.
        if(lectureVo.IsCancelled())
            return;
        final String productDbName = Utility.getProductDatabaseName(getActivity());
        LectureVo lectureVoStudent = DatabaseController.getInstance(getActivity()).getCourseDBManager(productDbName, false).getStudentLectureDetails(lectureVo.getLectureCode());
        Intent intent = new Intent(getActivity(),ClassScheduleActivity.class);
        // A lecture code containing % carries a batch code in its second part; for example, L1%B7
        // stores B7 as the user's batch code.
        if(lectureVo.getLectureCode().contains("%")){
            String lectureCodeSplit[] = lectureVo.getLectureCode().split("%");
            MTPreferenceUtils.putString("pref_user_batch_code", lectureCodeSplit[1], getActivity());
        }
        intent.putExtra("type", type);
        intent.putExtra("title",lectureVo.getLessonPlanVo().getLessonPlanDisplayName());
        intent.putExtra("lessonPlanCode", lectureVo.getLessonPlanVo().getLessonPlanCode());
        intent.putExtra("StudentInTime",lectureVoStudent.getInTime());
        intent.putExtra("StudentOutTime",lectureVoStudent.getOutTime());
        intent.putExtra("StudentFeedBack",lectureVoStudent.getFeedback());

        // Home sends NA for location and teacher, the start time as stopdate and the home module
        // list. Class sends the user's centre name, the teacher, the stop time and the class
        // module list.
        if (type.equalsIgnoreCase("Home")) {
            intent.putExtra("ContentTypeCode", "CLOC01");
            intent.putExtra("location", "NA");
            intent.putExtra("teacher", "NA");
            intent.putExtra("stopdate", lectureVo.getStartTime());
            intent.putExtra("LectureCode", lectureVo.getLectureCode());
            intent.putExtra("CustomLessonPlan", lectureVo.getLessonPlanVo().getHomeModuleList());
        } else {
            intent.putExtra("ContentTypeCode", "CLOC02");
            intent.putExtra("location", Utility.getUserCenterName(getActivity()));
            intent.putExtra("teacher", lectureVo.getTeacherName());
            intent.putExtra("LectureCode", lectureVo.getLectureCode());
            intent.putExtra("stopdate", lectureVo.getStopTime());
            intent.putExtra("CustomLessonPlan", lectureVo.getLessonPlanVo().getClassModuleList());
        }
        intent.putExtra("startdate",lectureVo.getStartTime());
        intent.putExtra("subject",lectureVo.getSubjectDisplayName());

        // The subject name and display name are saved to shared preferences before the activity
        // starts.
        MTPreferenceUtils.putString("pref_key_course_structure_subject_name", lectureVo.getSubjectName(), getActivity());
        MTPreferenceUtils.putString("pref_key_course_structure_subject_display_name", lectureVo.getSubjectDisplayName(), getActivity());

        startActivityForResult(intent,CLASS_SCHEDULE_ACTIVITY_RESULT);
    }

    /**
     * Reloads the list and the date label after the calendar preference changes, keeping the
     * current tab. An empty preference leaves the previous date in place. The list is rebound
     * before the label is updated, so the query still runs even if the date then fails to parse.
     */
    public void onDateChange()
    {
        String selectedDate = MTPreferenceUtils.getString("pref_calender_selected_date","",getActivity());
        if(!selectedDate.isEmpty())
        {
            mSelectedDate = selectedDate;
        }
        BindLessonRecycler(type);
        try{

            Date date = mFormatYYYYMMDD.parse(mSelectedDate);
            SimpleDateFormat dateFormatTimeHHMM = new SimpleDateFormat("dd MMMM");
            mTvDate.setText(dateFormatTimeHHMM.format(date).toString());

        }catch (ParseException e){
            e.printStackTrace();
        }

    }

}
