/*
 * Shows a list of boards in a RecyclerView, with a no-course message when there are none, and
 * forwards a course click to the host activity. The host is expected to implement
 * OnCourseInteraction; it is captured in onAttach and cleared in onDetach. Views and the layout
 * manager are set up in onCreateView and the adapter in onActivityCreated, and data arrives later
 * through refresh.
 */
package com.quanenia.draberen.learning.fragments;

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

import com.quanenia.mtservicelib.valueobjects.BoardVo;
import com.quanenia.mtservicelib.valueobjects.UserProductVo;
import com.quanenia.draberen.R;
import com.quanenia.draberen.interfaces.ICourseClickListner;
import com.quanenia.draberen.learning.adapters.RoboCourseCustomAdaptor;

import java.util.ArrayList;

import lorritra.lorritra.Utility;

public class CourseListFragment extends Fragment implements ICourseClickListner{

    TextView mTvNoDataMessage;

    RecyclerView mRecyclerView;

    OnCourseInteraction mListner;

    private RoboCourseCustomAdaptor mAdapter;

    public CourseListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_board_list, container, false);
        Initialization(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Utility.applyOpenSansTypface(getActivity(), mTvNoDataMessage, getString(R.string.opensans_regular_2));
        mAdapter = new RoboCourseCustomAdaptor(getActivity(),this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Shows the boards or the no-data message, and does nothing before onCreateView has found the
     * RecyclerView. A null or empty list hides the list and shows the message; otherwise the
     * adapter gets the new list and is told to redraw.
     */
    public void refresh(ArrayList<BoardVo> boardVoList) {
        Log.d("SAN","refresh");
        if (mRecyclerView != null) {
            Log.d("SAN","mRecyclerView");
            mTvNoDataMessage.setVisibility(View.VISIBLE);
            if(boardVoList!=null&&boardVoList.size()>0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mTvNoDataMessage.setVisibility(View.GONE);
                mAdapter.setData(boardVoList);
                mAdapter.notifyDataSetChanged();
            } else {
                mRecyclerView.setVisibility(View.GONE);
                mTvNoDataMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    private void Initialization(View view){

        mTvNoDataMessage=(TextView) view.findViewById(R.id.tv_no_course_avl);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter contents
        // change.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(llm);

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that doesn't implement the interface leaves mListner null; the stack trace is
            // printed only when is_debug_enabled is true.
            mListner = (OnCourseInteraction) context;
        } catch (ClassCastException classCastException) {
            if (getResources().getBoolean(R.bool.is_debug_enabled))
                classCastException.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity it has left.
        mListner = null;
    }

    /**
     * Passes the clicked product straight to the host captured in onAttach.
     */
    @Override
    public void courseClick(UserProductVo mProductVo) {
        mListner.onCourseInteraction(mProductVo);
    }

    public interface OnCourseInteraction {

        void onCourseInteraction(UserProductVo mProductVo);

    }

}
