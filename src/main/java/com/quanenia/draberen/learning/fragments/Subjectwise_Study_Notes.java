/*
 * Shows study notes and question sets for the subject code stored in preferences under
 * pref_key_course_structure_subject_code, each in its own vertical RecyclerView. onCreateView
 * binds and styles the views, then onActivityCreated runs both queries against the product course
 * database directly and fills or hides each section separately. Unlike the two performance tabs,
 * it extends the framework android.app.Fragment, so its host must use the framework fragment
 * manager.
 */
package com.quanenia.draberen.learning.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.valueobjects.ProductContentDetailVo;
import com.quanenia.draberen.R;
import com.quanenia.draberen.learning.adapters.QuestionPaperAdapter;
import com.quanenia.draberen.learning.adapters.StudyNotesAdapter;

import java.util.ArrayList;

import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class Subjectwise_Study_Notes extends Fragment {

    RecyclerView recycler_studyNotes,recycler_QuestionPaper;
    StudyNotesAdapter mStudyAdapter;
    QuestionPaperAdapter mQuestionAdapter;
    LinearLayout mQuestionSetContainer,mStudyNotesContainer;
    TextView mStudyIcon,mQuestionIcon,mTvStudyNotes,mTvQuestion;

    public Subjectwise_Study_Notes() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View _view = inflater.inflate(R.layout.fragment_subjectwise_study_notes, container, false);
        Initialization(_view);
        return _view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read once and used for both queries below.
        String databaseName = Utility.getProductDatabaseName(getActivity());
        // When the preference is unset, the subject code defaults to an empty string and is passed
        // to the query as it is.
        ArrayList<ProductContentDetailVo> mdata=DatabaseController.getInstance(getActivity()).getCourseDBManager(databaseName,false).getSubjectWiseNotes(MTPreferenceUtils.getString("pref_key_course_structure_subject_code","",getActivity()));
        if (mdata!=null && mdata.size()>0)
        {
            // Each list gets its own LinearLayoutManager, because a RecyclerView will not accept a
            // layout manager already attached to another RecyclerView.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
            mStudyAdapter=new StudyNotesAdapter(getActivity());
            mStudyAdapter.setData(mdata);
            recycler_studyNotes.setLayoutManager(layoutManager);
            recycler_studyNotes.setAdapter(mStudyAdapter);
        }
        else
        {
            // Both the list and its container are hidden, so the empty section takes no space in
            // the layout.
            recycler_studyNotes.setVisibility(View.GONE);
            mStudyNotesContainer.setVisibility(View.GONE);
        }

        // Queried whatever the notes result was, so either section can be hidden while the other
        // is shown.
        ArrayList<ProductContentDetailVo> QuestionSet=DatabaseController.getInstance(getActivity()).getCourseDBManager(databaseName,false).getSubjectWiseQuestionSets(MTPreferenceUtils.getString("pref_key_course_structure_subject_code","",getActivity()));
        if (QuestionSet!=null && QuestionSet.size()>0)
        {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
            mQuestionAdapter=new QuestionPaperAdapter(getActivity());
            mQuestionAdapter.setData(QuestionSet);
            recycler_QuestionPaper.setLayoutManager(layoutManager);
            recycler_QuestionPaper.setAdapter(mQuestionAdapter);
        }
        else
        {
            recycler_QuestionPaper.setVisibility(View.GONE);
            mQuestionSetContainer.setVisibility(View.GONE);
        }

    }


    /**
     * Binds views and applies fonts only; the data arrives later, in onActivityCreated.
     */
    private void Initialization(View view)
    {
        mStudyIcon=(TextView)view.findViewById(R.id.txtIconStudyNotes);
        mQuestionIcon=(TextView)view.findViewById(R.id.txtIconQuestionPaper);
        mTvStudyNotes=(TextView)view.findViewById(R.id.txtStudyNotes);
        mTvQuestion=(TextView)view.findViewById(R.id.txtQuestionPaper);
        recycler_studyNotes=(RecyclerView)view.findViewById(R.id.recyclerView_StudyNotes);
        recycler_QuestionPaper=(RecyclerView)view.findViewById(R.id.recyclerView_QuestionPaper);
        mQuestionSetContainer=(LinearLayout)view.findViewById(R.id.QuestionSetContainer);
        mStudyNotesContainer=(LinearLayout)view.findViewById(R.id.StudyNotesContainer);

        // Both icon views get the same glyph and the title colour through applyRoboTypface.
        Utility.applyRoboTypface(getActivity(),mStudyIcon,"ð",getResources().getColor(R.color.title_text_color),0,-1);
        Utility.applyRoboTypface(getActivity(),mQuestionIcon,"ð",getResources().getColor(R.color.title_text_color),0,-1);

        Utility.applyOpenSansTypface(getActivity(),mTvStudyNotes,getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(),mTvQuestion,getString(R.string.opensans_regular_2));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
