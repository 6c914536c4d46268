/*
 * Shows chapters in a single-column list where taps and long presses toggle selection, then hands
 * the chosen chapters to GeneratingTestActivity. The view is inflated in onCreateView, and
 * onViewCreated then looks up views, applies fonts and attaches the button listener, in that
 * order. refresh lets a caller swap in a new chapter list after the view exists. The adapter holds
 * the current selection in mSelectedArrayList, which this fragment reads both to update the button
 * and to build the intent extra.
 */
package com.quanenia.roboassessment.testomania;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.mtservicelib.valueobjects.ChapterVo;
import com.quanenia.roboassessment.R;
import com.quanenia.roboassessment.testomania.adapters.IChapterSelectionClicks;
import com.quanenia.roboassessment.testomania.adapters.MultiSelectRecyclerViewAdapter;

import java.util.ArrayList;

import lorritra.lorritra.Utility;

public class  ChapterSelectionFragment extends Fragment implements View.OnClickListener, IChapterSelectionClicks {
    TextView mTvTitle ;
    Button mBtnGenerateTest;
    RecyclerView mRecyclerView;
    /**
     * Chapter list last passed to refresh; it is given to the adapter as its data.
     */
    ArrayList<ChapterVo> mChapterList;
    ArrayList<ChapterVo> mFilteredChapterList;
    /**
     * Holds the selection in mSelectedArrayList, which onClick sends on to the next screen.
     */
    MultiSelectRecyclerViewAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.activity_testo_chapter_selection, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be looked up first, because applyOpenSans and setListener use mTvTitle and
        // mBtnGenerateTest.
        Initialization(view);
        applyOpenSans();
        setListener();
    }

    private void applyOpenSans() {
        Utility.applyOpenSansTypface(getActivity(),mTvTitle,getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(),mBtnGenerateTest,getString(R.string.opensans_regular_2));
    }

    private void setListener() {
        mBtnGenerateTest.setOnClickListener(this);
    }

    private void Initialization(View view) {
        mFilteredChapterList = new ArrayList<ChapterVo>();

        mTvTitle = (TextView)view.findViewById(R.id.testo_title);
        mBtnGenerateTest = (Button)view.findViewById(R.id.btnGenerateTest);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.chapterListRecycler);
        mRecyclerView.setHasFixedSize(true);

        // A grid with a span count of 1 lays the chapters out as a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        Utility.setSelector(getActivity(), mBtnGenerateTest, 0, R.color.testo_back_color, R.color.testo_button_pressed_color, R.color.transparent_bg, R.color.transparent_bg);

        mBtnGenerateTest.setEnabled(false);
        // Half alpha is the visual cue that goes with the disabled state throughout this class.
        mBtnGenerateTest.setAlpha(.5f);

        // The fragment passes itself as IChapterSelectionClicks, so row taps come back to
        // onItemClicked and onItemLongClicked.
        mAdapter = new MultiSelectRecyclerViewAdapter(getActivity(), this);
        mAdapter.setData(mChapterList);
        mRecyclerView.setAdapter(mAdapter);

        if (mAdapter.mSelectedArrayList.size() < 0) {
            mBtnGenerateTest.setEnabled(false);
            mBtnGenerateTest.setAlpha(.5f);
        } else {
            mBtnGenerateTest.setEnabled(true);
            mBtnGenerateTest.setAlpha(1f);
        }

    }

    /**
     * Call only after onViewCreated: mAdapter and mBtnGenerateTest are null until Initialization
     * runs. The method replaces the data and rebinds every row.
     */
    public void refresh(ArrayList<ChapterVo> chapterList) {
        mChapterList=chapterList;
        mAdapter.setData(mChapterList);
        mAdapter.notifyDataSetChanged();

        mBtnGenerateTest.setEnabled(false);
        mBtnGenerateTest.setAlpha(.5f);

        if (mAdapter.mSelectedArrayList.size() < 0) {
            mBtnGenerateTest.setEnabled(false);
            mBtnGenerateTest.setAlpha(.5f);
        } else {
            mBtnGenerateTest.setEnabled(true);
            mBtnGenerateTest.setAlpha(1f);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnGenerateTest) {
            // The selection is checked at click time; with none chosen, a centred long toast asks
            // for one and no activity is started.
            if (mAdapter.mSelectedArrayList.size() > 0) {
                Intent intent = new Intent(getActivity(), GeneratingTestActivity.class);
                // The adapter's list goes into the intent under the key SelectedChapterList, which
                // GeneratingTestActivity reads back with getExtras().get.
                intent.putExtra("SelectedChapterList",mAdapter.mSelectedArrayList);
                startActivity(intent);

            } else {
                Utility.showToast(getActivity(), "Please select chapter(s) to continue.", Toast.LENGTH_LONG, Gravity.CENTER);
            }
        }
    }

    @Override
    public void onItemClicked(int position) {
        toggleSelection(position);
    }

    @Override
    public boolean onItemLongClicked(int position) {
        // A long press selects exactly like a tap; returning true reports it as handled.
        toggleSelection(position);

        return true;
    }

    /**
     * Shared by taps and long presses: the adapter, which holds the selection, flips the row, then
     * the button state is reapplied.
     */
    private void toggleSelection(int position) {
        mAdapter.toggleSelection(position);

        if (mAdapter.mSelectedArrayList.size() < 0) {
            mBtnGenerateTest.setEnabled(false);
            mBtnGenerateTest.setAlpha(.5f);
        } else {
            mBtnGenerateTest.setEnabled(true);
            mBtnGenerateTest.setAlpha(1f);
        }
    }
}
