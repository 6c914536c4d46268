/*
 * Shows a subject's chapter activities as an expandable list with a colour legend, and opens a
 * test's solution screen when a row asks for it. The host passes the chapter list to refresh,
 * which builds a new ActivityListAdapter and switches between the list and a no-data message;
 * onCreateView must have run first, because refresh uses the views it binds. Expanding a group
 * loads that group's child rows from the course database, keyed by the subject code that refresh
 * saved. Inside a SlidingUpPanelLayout, the inner helper reports how far the list is scrolled, so
 * the panel and the list can share drags.
 */
package com.quanenia.draberen.learning.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.interfaces.IPerformanceViewSolutionListener;
import com.quanenia.mtservicelib.valueobjects.ActivityChildVo;
import com.quanenia.mtservicelib.valueobjects.ChapterVo;
import com.quanenia.mtservicelib.valueobjects.ProductContentDetailVo;
import com.quanenia.roboassessment.test.TestDisplayActivity;
import com.quanenia.draberen.R;
import com.quanenia.draberen.learning.adapters.ActivityListAdapter;
import com.sothree.slidinguppanel.ScrollableViewHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import lorritra.lorritra.Utility;
import lorritra.valueobjects.ISetNestedScroll;

public class PerformanceActivitesTab extends Fragment implements ExpandableListView.OnGroupClickListener,ISetNestedScroll
{
    /**
     * Replaced on each non-empty refresh; onGroupClick adds child rows to whichever adapter is
     * current.
     */
    private ActivityListAdapter mAdapter;
    private ExpandableListView mListview;
    TextView mhintText;
    TextView mTvNoDataMessage;
    LinearLayout mLagendContainer,mCalenderContainer;
    RelativeLayout mTopInfoContainer;
    /**
     * Set only by a non-empty refresh, so an empty refresh keeps the previous subject;
     * onGroupClick passes it to the child-data query.
     */
    String mSubjectCode;

    public PerformanceActivitesTab()
    {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View _view = inflater.inflate(R.layout.fragment_performance_activites_tab, container, false);
        // Views must be bound before setListeners runs, since it registers on mListview.
        Initialization(_view);
        setListeners();

        return _view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Every non-empty call discards the old adapter and expanded child data and attaches a fresh
     * adapter; a null or empty list only swaps visibility and leaves the old adapter on the hidden
     * list.
     */
    public void refresh(ArrayList<ChapterVo> data,String module,String subjectCode)
    {
        if(data!=null && data.size()>0)
        {
            // The listener is called by the adapter with the tapped row's content code and display
            // name.
            mAdapter = new ActivityListAdapter(getActivity(), module,true,new IPerformanceViewSolutionListener()
            {
                @Override
                public void onViewSolutionClick(String productContentCode,String testDisplayName)
                {
                    // Looks up the solution details off the UI thread, then opens
                    // TestDisplayActivity with them once the lookup returns. The lookup reads the
                    // screen taken at the tap, since the fragment may be detached before it runs.
                    final Context context = getActivity();
                    new AsyncTask<Void,Void,ProductContentDetailVo>()
                    {
                        @Override
                        protected ProductContentDetailVo doInBackground(Void... params)
                        {
                            // The database name and user code both come from the captured context,
                            // so this does not depend on the fragment still being attached.
                            String productCode=Utility.getProductDatabaseName(context);
                            return DatabaseController.getInstance(context).getCourseDBManager(productCode,false).getTestDetailsToViewSolution(productContentCode,Utility.getUserCode(context));
                        }

                        @Override
                        protected void onPostExecute(ProductContentDetailVo _result)
                        {
                            super.onPostExecute(_result);
                            // The user may have left or rotated the screen meanwhile; nothing is
                            // opened then.
                            if (getActivity() == null || !isAdded())
                            {
                                return;
                            }
                            Intent questionPagerIntent = new Intent(getActivity(),TestDisplayActivity.class);
                            questionPagerIntent.putExtra("QuestionCode",_result.getmQuestionPaperCode());
                            // Dimension3 value must be a decimal integer string here;
                            // Integer.parseInt throws NumberFormatException for anything else,
                            // such as "1.5".
                            questionPagerIntent.putExtra("Duration", Integer.parseInt(_result.getDimension3Value()));
                            questionPagerIntent.putExtra("TestCode",_result.getTestCode());
                            questionPagerIntent.putExtra("ProductContentCode",_result.getProductConentCode());
                            questionPagerIntent.putExtra("isTest", false);
                            questionPagerIntent.putExtra("testTypeCode",_result.getContentTypeCode());
                            questionPagerIntent.putExtra("isAvSolution",_result.getIsAvSolution());
                            questionPagerIntent.putExtra("isTextSolution",_result.IsTextSolution());
                            // The display name comes from the tapped row, not from the database
                            // result.
                            questionPagerIntent.putExtra("testDisplayName",testDisplayName);
                            questionPagerIntent.putExtra("solutionStatus",_result.getSolutionStatus());
                            startActivity(questionPagerIntent);

                            }

                        @Override
                        protected void onPreExecute()
                        {
                        }
                    }.execute();


                }
            });
            // Shows the info header and list together and hides the no-data message; the empty
            // branch below does the reverse.
            mTvNoDataMessage.setVisibility(View.GONE);

            mTopInfoContainer.setVisibility(View.VISIBLE);
            mListview.setVisibility(View.VISIBLE);

            mAdapter.setData(data);
            mListview.setAdapter(mAdapter);

            mSubjectCode=subjectCode;

        }
        else
        {
            mTvNoDataMessage.setVisibility(View.VISIBLE);
            mTopInfoContainer.setVisibility(View.GONE);
            mListview.setVisibility(View.GONE);
        }
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void Initialization(View view)
    {
        mTvNoDataMessage=(TextView)view.findViewById(R.id.activitynodatamessage);
        mTopInfoContainer=(RelativeLayout)view.findViewById(R.id.info_container);

        // The no-data message and the hint text both get the same OpenSans style from the string
        // resource.
        Utility.applyOpenSansTypface(getActivity(), mTvNoDataMessage, getString(R.string.opensans_regular_2));

        mCalenderContainer=(LinearLayout)view.findViewById(R.id.performanceCalenderContainer);
        mListview=(ExpandableListView)view.findViewById(R.id.attendence_activity_Table);
        mhintText=(TextView)view.findViewById(R.id.hint_text);
        Utility.applyOpenSansTypface(getActivity(),mhintText,getString(R.string.opensans_regular_2));
        mLagendContainer=(LinearLayout)view.findViewById(R.id.lagendContainer);
        View l1;
        // The inflater comes from the activity, so Initialization needs the fragment attached,
        // which holds during onCreateView.
        LayoutInflater inflater=(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Phones and larger screens get different legend layouts; both must contain
        // legend_av_color and legend_test_color, or the findViewById calls below return null.
        if(Utility.IsScreenTypeMobile(getActivity()))
        {
             l1 = inflater.inflate(R.layout.performance_lagends_mob, null);

        }
        else
        {
             l1 = inflater.inflate(R.layout.performance_lagends_tab, null);
        }

        // Fill and border use the same colour, so each swatch is a solid circle with a border
        // width of 2.
        l1.findViewById(R.id.legend_av_color)
                .setBackground(Utility.getCircularBorder(getResources().getColor(R.color.performance_av_progress_color),
                        getResources().getColor(R.color.performance_av_progress_color),2));

        l1.findViewById(R.id.legend_test_color)
                .setBackground(Utility.getCircularBorder(getResources().getColor(R.color.performance_test_progress_color),getResources().getColor(R.color.performance_test_progress_color),2));


        // Inflated with a null parent and added here, so it takes the container's default layout
        // params.
        mLagendContainer.addView(l1);
    }

    private void setListeners()
    {
        mListview.setOnGroupClickListener(this);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    /**
     * Runs before the list toggles the group: an expanded group is about to collapse and gets the
     * reverse rotation, while a collapsed one has its children loaded before it opens.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
    {
        Log.d("san","Group click expanded "+ parent.isGroupExpanded(groupPosition));
        if(parent.isGroupExpanded(groupPosition))
        {
            v.findViewById(R.id.groupIndicator).startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.rotate_45_reverse));

        }
        else
        {
            String dbname=Utility.getProductDatabaseName(getActivity());
            // The group key is the tag on the group row's txtTitle view, which the adapter must
            // set; the query runs on the UI thread and passes empty strings for its last two
            // arguments.
            ArrayList<ActivityChildVo> performanceChildData= DatabaseController.getInstance(getActivity()).getCourseDBManager(dbname,false).getPerformanceChildData(mSubjectCode,v.findViewById(R.id.txtTitle).getTag().toString(),Utility.getUserCode(getActivity()),"","");
            // Child rows are replaced on every expand, so collapsing and reopening a group reloads
            // it from the database.
            mAdapter.setChildData(groupPosition,performanceChildData);
            mAdapter.notifyDataSetChanged();
            v.findViewById(R.id.groupIndicator).startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.rotate_45));

        }

        // Returning false lets ExpandableListView carry out its default expand or collapse after
        // this handler.
        return false;
    }

    @Override
    public void setNestedScrollToPanel(SlidingUpPanelLayout mLayout) {

        // A new helper is made on each call; it reads mListview when the panel asks, so it sees
        // whichever adapter is current.
        mLayout.setScrollableViewHelper(new NestedScrollableViewHelper());
    }

    /**
     * Estimates the list's scroll offset from row heights, assuming every row is as tall as the
     * visible one it samples.
     */
    public class NestedScrollableViewHelper extends ScrollableViewHelper
    {

        public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingUp)
        {
            // Returns 0 when no rows are laid out or no adapter is set, which the panel treats as
            // the list being at its edge.
            if (mListview instanceof ExpandableListView && mListview.getChildCount() > 0)
            {
               if ( mListview.getAdapter() == null){
                    return 0;
                }
                if (isSlidingUp)
                {
                    View topChild = mListview.getChildAt(0);
                    // Distance scrolled from the top: e.g. first visible position 3, row height
                    // 100 and top child at -40 give 3*100 - (-40) = 340.
                    return mListview.getFirstVisiblePosition() * topChild.getHeight() - topChild.getTop();
                } else {
                    View topChild = mListview.getChildAt(mListview.getChildCount() - 1);
                    // Distance left to the bottom: e.g. 10 items, last visible position 7, row
                    // height 100, last child bottom 1050 and list bottom 1000 give (10-7-1)*100 +
                    // 1050 - 1000 = 250.
                    return (mListview.getAdapter().getCount() - mListview.getLastVisiblePosition() - 1) * topChild.getHeight() + topChild.getBottom() - mListview.getBottom();
                }

            }
            return 0;
        }
    }
}
