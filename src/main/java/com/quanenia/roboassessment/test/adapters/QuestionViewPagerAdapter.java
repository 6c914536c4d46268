/*
 * Supplies a ViewPager with one QuestionView per question, built fresh when the pager asks for a
 * page and torn down when the pager drops it. setData stores the question list, the test flag and
 * a text view. Each new page receives the flag and text view in setUpTestData, together with its
 * position.
 */
package com.quanenia.roboassessment.test.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanenia.mtservicelib.valueobjects.QuestionVo;
import com.quanenia.roboassessment.test.views.QuestionView;

import java.util.ArrayList;

public class QuestionViewPagerAdapter extends PagerAdapter {
    ArrayList<QuestionVo> mArrQuestionList;
    private final Context mContext;
    TextView mTvNext;
    boolean mIsTest;

    public QuestionViewPagerAdapter(Context mContext) {
        this.mContext = mContext;
        // Starting with an empty list makes getCount return 0 until setData is called.
        mArrQuestionList = new ArrayList<>();
    }

    /**
     * Only stores the values. Pages already built keep their old setup until the caller calls
     * notifyDataSetChanged, which rebuilds them because getItemPosition answers POSITION_NONE.
     */
    public void setData(ArrayList<QuestionVo> arrQuestionList, boolean isTest, TextView textView) {
        this.mArrQuestionList = arrQuestionList;
        this.mTvNext = textView;
        this.mIsTest = isTest;
    }

    @Override
    public int getCount() {
        return mArrQuestionList.size();
    }

    // Forces every page to be recreated on notifyDataSetChanged
    @Override
    public int getItemPosition(Object object) {

        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        QuestionView view = new QuestionView(mContext);
        view.setUpTestData(position, mIsTest, mTvNext);
        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Lets the page release its own resources through destory before it is detached from the
        // container.
        if (object != null && object instanceof QuestionView) {
            ((QuestionView) object).destory();
        }
        container.removeView((QuestionView) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
