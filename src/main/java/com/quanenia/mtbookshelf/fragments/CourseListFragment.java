/*
 * Shows a list of boards in a RecyclerView, or a no-data message in its place when there is
 * nothing to show. onCreateView finds the views and sets up a vertical layout, onActivityCreated
 * builds the adapter, and refresh pushes new data into it. Row clicks come back from the adapter
 * through courseClick and go on to the host activity, which onAttach captures as an
 * OnCourseInteraction.
 */
package com.quanenia.mtbookshelf.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanenia.mtbookshelf.R;
import com.quanenia.mtbookshelf.adapter.RoboCourseCustomAdaptor;
import com.quanenia.mtbookshelf.listners.ICourseClickListner;
import com.quanenia.mtservicelib.valueobjects.BoardVo;
import com.quanenia.mtservicelib.valueobjects.UserProductVo;

import java.util.ArrayList;

import lorritra.lorritra.Utility;

public class CourseListFragment extends Fragment implements ICourseClickListner{

    RecyclerView mRecyclerView;
    TextView mTvNoDataMessage;
    /**
     * Created in onActivityCreated with this fragment as its click listener, and refresh hands it
     * every new list.
     */
    private RoboCourseCustomAdaptor mAdapter;
    /**
     * Set in onAttach only when the host implements OnCourseInteraction, and cleared again in
     * onDetach.
     */
    OnCourseInteraction mListner;
    public CourseListFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_board_list, container, false);
        Initialization(view);
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Utility.applyOpenSansTypface(getActivity(),mTvNoDataMessage,getString(R.string.opensans_regular_2));
        // Passing this fragment as the ICourseClickListner is what sends row clicks to
        // courseClick.
        mAdapter=new RoboCourseCustomAdaptor(getActivity(),this);
        mRecyclerView.setAdapter(mAdapter);
    }
    public void refresh(ArrayList<BoardVo> boardVoArrayList)
    {
        Log.d("SAN","refresh");
        // Until onCreateView has bound the views, refresh does nothing, and data passed in that
        // early is dropped rather than kept.
        if(mRecyclerView!=null)
        {   Log.d("SAN","mRecyclerView");
            mTvNoDataMessage.setVisibility(View.VISIBLE);
            // A null or empty list hides the list and shows the message. A list of three boards
            // goes to the adapter, and notifyDataSetChanged rebinds every row.
            if (boardVoArrayList != null && boardVoArrayList.size() > 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mTvNoDataMessage.setVisibility(View.GONE);
                mAdapter.setData(boardVoArrayList);
                mAdapter.notifyDataSetChanged();
            } else {
                mRecyclerView.setVisibility(View.GONE);
                mTvNoDataMessage.setVisibility(View.VISIBLE);
            }
        }
    }
    private void Initialization(View view)
    {
        mTvNoDataMessage = (TextView) view
                .findViewById(R.id.tv_no_course_avl);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Tells the RecyclerView that its own size does not change with the adapter's contents, so
        // it can skip remeasuring on data changes.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
    }
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // A host that does not implement the interface is not treated as an error: the cast
        // failure is swallowed, and its stack trace is printed only when the is_debug_enabled
        // resource is true.
        try {
            mListner = (OnCourseInteraction) activity;
        } catch (ClassCastException e) {
            if(getResources().getBoolean(R.bool.is_debug_enabled)) {
                e.printStackTrace();
            }

        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        mListner=null;
    }
    @Override
    public void courseClick(UserProductVo userProductVo) {
        // Forwards the clicked product unchanged to the host activity.
        mListner.onCourseInteraction(userProductVo);
    }
    public interface OnCourseInteraction
    {
        void onCourseInteraction(UserProductVo userProductVo);
    }
}
