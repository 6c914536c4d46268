/*
 * Shows attendance summaries in an expandable list, or a no-data message when there are none. The
 * host supplies data through refresh after onCreateView has bound the views. An inner helper lets
 * an enclosing SlidingUpPanelLayout read the list's scroll offset, so dragging can pass between
 * the panel and the list.
 */
package com.quanenia.draberen.learning.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quanenia.mtservicelib.valueobjects.AttendenceSummaryVo;
import com.quanenia.draberen.R;
import com.quanenia.draberen.learning.adapters.AttendenceSummaryListAdapter;
import com.sothree.slidinguppanel.ScrollableViewHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import lorritra.lorritra.Utility;
import lorritra.valueobjects.ISetNestedScroll;

public class PerformanceAttendenceTab extends Fragment implements ISetNestedScroll
{
    private AttendenceSummaryListAdapter mAdapter;
    private ExpandableListView mListview;
    TextView mTvNoDataMessage;


    public PerformanceAttendenceTab()
    {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View _view = inflater.inflate(R.layout.fragment_performance_attendence_tab, container, false);
        Initialization(_view);
        return _view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mTvNoDataMessage is already bound when the typeface is
        // applied.
        Utility.applyOpenSansTypface(getActivity(), mTvNoDataMessage, getString(R.string.opensans_regular_2));

    }

    public void refresh(ArrayList<AttendenceSummaryVo> data)
    {
        // A new adapter is built on every call but attached only when there is data; an empty or
        // null list just hides the list, so its previous adapter stays on it.
        mAdapter=new AttendenceSummaryListAdapter(getActivity());
        if(data!=null && data.size()!=0)
        {
            mTvNoDataMessage.setVisibility(View.GONE);
            mListview.setVisibility(View.VISIBLE);
            mAdapter.setData(data);
            mListview.setAdapter(mAdapter);
            // The adapter has just been attached with its data, so the list shows the new rows
            // either way.
            mAdapter.notifyDataSetChanged();
        }
        else
        {
            mTvNoDataMessage.setVisibility(View.VISIBLE);
            mListview.setVisibility(View.GONE);
        }
    }

    private void Initialization(View view)
    {
        mListview=(ExpandableListView)view.findViewById(R.id.attendence_summary_list);
        mTvNoDataMessage=(TextView)view.findViewById(R.id.attendencenodatamessage);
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


    @Override
    public void setNestedScrollToPanel(SlidingUpPanelLayout mLayout) {

        // The helper reads mListview only when the panel asks, so it reflects whatever refresh
        // last attached.
        mLayout.setScrollableViewHelper(new NestedScrollableViewHelper());
    }

    public class NestedScrollableViewHelper extends ScrollableViewHelper
    {

        /**
         * Uses the same row-height estimate as the activities tab and returns 0 when no rows are
         * laid out or no adapter is set.
         */
        public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingUp)
        {
            if (mListview instanceof ExpandableListView && mListview.getChildCount() > 0)
            {
                if ( mListview.getAdapter() == null){
                    return 0;
                }
                if (isSlidingUp)
                {
                    View topChild = mListview.getChildAt(0);
                    // E.g. first visible position 2, row height 80 and top child at -20 give 2*80
                    // + 20 = 180 pixels scrolled.
                    return mListview.getFirstVisiblePosition() * topChild.getHeight() - topChild.getTop();
                } else {
                    View topChild = mListview.getChildAt(mListview.getChildCount() - 1);
                    // E.g. 6 items, last visible position 4, row height 80, last child bottom 500
                    // and list bottom 480 give (6-4-1)*80 + 20 = 100.
                    return (mListview.getAdapter().getCount() - mListview.getLastVisiblePosition() - 1) * topChild.getHeight() + topChild.getBottom() - mListview.getBottom();
                }

            }
            return 0;
        }
    }
}
