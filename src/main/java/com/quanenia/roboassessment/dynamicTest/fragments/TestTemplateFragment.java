/*
 * setUp must run once the fragment is attached to its host, because it casts the activity to
 * ITestTemplateNavigation and registers a drawer listener. onCreateView builds the five-column
 * palette. Each time the drawer opens, the palette is redrawn and the host is told the drawer
 * state along with the adapter. A cell tap comes back through QuestionClick, which looks up the
 * question's section in MTGlobalDataManager's shared question list and passes both values to the
 * host.
 */
package com.quanenia.roboassessment.dynamicTest.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanenia.mtservicelib.MTGlobalDataManager;
import com.quanenia.mtservicelib.valueobjects.ProductContentDetailVo;
import com.quanenia.roboassessment.R;
import com.quanenia.roboassessment.interfaces.ITestDisplayClickListener;
import com.quanenia.roboassessment.test.adapters.QuestionNOAdapter;

/**
 * Question palette in the right drawer of a sectioned test: one cell per question of the shared
 * question list, coloured by its state. A tap asks the host to show that question.
 */
public class TestTemplateFragment extends Fragment implements ITestDisplayClickListener {

    /**
     * Implemented by the activity that hosts the drawer.
     */
    public interface ITestTemplateNavigation {
        void checkDrawerState(boolean isOpen, QuestionNOAdapter adapter);

        void onQuestionFragmentCLick(int position, int sectionSequence);
    }

    private ITestTemplateNavigation mNavigation;
    private QuestionNOAdapter mAdapter;
    private DrawerLayout mDrawerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_template, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.test_template_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        mAdapter = new QuestionNOAdapter(getActivity(), this, true, true);
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    /**
     * Joins the fragment to the drawer that holds it; the host activity must implement
     * ITestTemplateNavigation.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mNavigation = (ITestTemplateNavigation) getActivity();
        mDrawerLayout = drawerLayout;
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                // Notifying the adapter before telling the host makes every cell rebind from the
                // current shared question list each time the drawer opens.
                mAdapter.notifyDataSetChanged();
                mNavigation.checkDrawerState(true, mAdapter);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mNavigation.checkDrawerState(false, mAdapter);
            }
        });
    }

    @Override
    public void QuestionClick(int position, int oldPosition) {
        // position indexes the shared question list, so it must follow the adapter's order;
        // tapping the sixth cell passes position 5 and that question's section sequence.
        mNavigation.onQuestionFragmentCLick(position, MTGlobalDataManager.getInstance().getQuestionList().get(position).getSectionSequence());
    }

    /**
     * A test click takes no action in the palette.
     */
    @Override
    public void TestClick(ProductContentDetailVo contentDetailVo, Boolean isStaredTest, LinearLayout attemptedSummaryLay) {
    }
}
