/*
 * Shows one chapter-selection page per subject in a tabbed pager and loads the chapters of
 * whichever subject tab is selected. onCreate sets up the window and views, wires the back button,
 * then starts SubjectTabLoadingTask. That task reads the subject list from the course database off
 * the UI thread and finds the tab that matches the stored subject code. On the UI thread it builds
 * the pages and tags each tab with its subject code. setTabSelectedListener then selects that tab,
 * saves its code and display name to preferences, and starts FetchCourseStructureTask, which hands
 * the loaded chapters to the selected page's fragment. The mTask field is shared, and every new
 * fetch cancels one that is still running.
 */
package com.quanenia.roboassessment.testomania;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.valueobjects.ChapterVo;
import com.quanenia.mtservicelib.valueobjects.SubjectVo;
import com.quanenia.roboassessment.R;
import com.quanenia.roboassessment.helper.MTExceptionHandler;

import java.util.ArrayList;
import java.util.List;

import lorritra.listners.OnAlertYesNoListner;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

/**
 * The back text view closes the activity. The subject tabs do not exist until the background
 * subject load finishes.
 */
public class TestomaniaSubjectActviity extends AppCompatActivity implements View.OnClickListener {


    private ViewPager mViewPager;
    private TabLayout mTabLayoutSubject;
    /**
     * Written in SubjectTabLoadingTask.doInBackground and read on the UI thread in onPostExecute.
     * It is null until that load returns.
     */
    private ArrayList<SubjectVo> mSubjectsList;
    /**
     * Index into mSubjectsList of the tab to select. It keeps its default 0 when no stored code
     * matches, and every handled tab selection overwrites it.
     */
    private int mSelectedSubjectTabPosition;
    /**
     * The most recent chapter fetch. Starting a new fetch cancels this one if it is still running,
     * so the older result is not delivered through onPostExecute.
     */
    private FetchCourseStructureTask mTask;
    private TextView mTvTitle;
    private TextView mTvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installs the handler as the default for every thread in the process, but only when the
        // boolean resource enables it.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new MTExceptionHandler(this));
        }

        setContentView(R.layout.activity_testomania_chapter_selection);
        // initialisation must run before setListner and setupViewPager, because both use the views
        // it looks up.
        applysettings();
        initialisation();
        setListner();
        setupViewPager();
    }


    private void setListner() {

        mTvBack.setOnClickListener(this);
    }

    private void initialisation() {


        mTvTitle = (TextView) findViewById(R.id.testo_title);
        mTvBack = (TextView) findViewById(R.id.backbutton);
        Utility.applyRoboTypface(this, mTvBack, "~", -1, 0, -1);
        mTabLayoutSubject = (TabLayout) findViewById(R.id.tabs_subjects_testomania);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_testomania);

        // Gives the back button a selector background built from the back colour and pressed
        // colour resources.
        Utility.setSelector(this, mTvBack, 0, R.color.testo_back_color, R.color.testo_button_pressed_color
                , R.color.transparent_bg, R.color.transparent_bg);

        // On non-mobile screens, the title strip gets radius 8 in the first four values of its
        // eight-value radius array. The pager gets radius 8 in the last four values, so their
        // rounded corners sit on opposite edges.
        if (Utility.IsScreenTypeMobile(this) == false) {

            LinearLayout mTitleContainer = (LinearLayout) findViewById(R.id.testo_title_container);


            mTitleContainer.setBackground(Utility.getRectangleBorder(this.getResources().getColor(R.color.testo_back_color), new float[]{8, 8, 8, 8, 0, 0, 0, 0}, 0, 0));

            mViewPager.setBackground(Utility.getRectangleBorder(Color.WHITE, new float[]{0, 0, 0, 0, 8, 8, 8, 8}, 0, 0));

        }
    }

    private void setupViewPager() {


        // The subject query runs in a background task, so the pager and tabs stay empty until its
        // onPostExecute runs.
        new SubjectTabLoadingTask().execute();

    }

    /**
     * Clears translucent status and enables system-bar background drawing so that
     * setStatusBarColor has an effect. That call exists only from Lollipop on, hence the SDK
     * check. Non-mobile screens are also locked to sensor landscape.
     */
    private void applysettings() {

        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (Utility.IsScreenTypeMobile(this) == true) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(this.getResources().getColor(R.color.content_setting_statusbar));
            }
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(this.getResources().getColor(R.color.transparent_bg));
            }
        }
    }


    @Override
    public void onClick(View v) {

        // Only the back view is registered with this listener.
        if (v == mTvBack) {
            this.finish();
        }
    }

    /**
     * Loads the subjects and picks the tab to open. doInBackground also returns the index it
     * stores in mSelectedSubjectTabPosition.
     */
    private class SubjectTabLoadingTask extends AsyncTask<Void, Void, Integer> {


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... params) {

            // The product's subject codes are kept as a single preference string, default empty,
            // and passed unchanged to getSubjectList.
            String subjectcodeList = MTPreferenceUtils.getString("pref_uservo_productvo_subjectList", "", TestomaniaSubjectActviity.this);

            mSubjectsList = DatabaseController.getInstance(TestomaniaSubjectActviity.this).getCourseDBManager(Utility.getProductDatabaseName(TestomaniaSubjectActviity.this), false).getSubjectList(subjectcodeList, Utility.getUserCode(TestomaniaSubjectActviity.this), false);


            // The subject code saved by the last tab selection, so the screen reopens on the same
            // subject.
            String tabSubjectCode = MTPreferenceUtils.getString("pref_key_course_structure_subject_code", "", TestomaniaSubjectActviity.this);

            // Linear search where the first match wins. For example, with codes A, B, C and B
            // stored, position 1 is stored and returned. With no match, 0 is returned and the
            // field keeps its current value.
            for (int iCount = 0; iCount < mSubjectsList.size(); iCount++) {

                if (tabSubjectCode.equals(mSubjectsList.get(iCount).getSubjectCode()) == true) {
                    mSelectedSubjectTabPosition = iCount;
                    return iCount;
                } else {
                    continue;
                }
            }


            return 0;
        }

        @Override
        protected void onPostExecute(Integer i) {

            // Creates a new ChapterSelectionFragment for each subject, titled with its display
            // name with underscores turned to spaces. For example, "Social_Science" becomes
            // "Social Science".
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

            for (int iCount = 0; iCount < mSubjectsList.size(); iCount++) {

                String subjectName = mSubjectsList.get(iCount).getSubjectDisplayName().contains("_") ? mSubjectsList.get(iCount).getSubjectDisplayName().replace("_", " ") : mSubjectsList.get(iCount).getSubjectDisplayName();


                adapter.addFragment(new ChapterSelectionFragment(), subjectName);
            }

            mViewPager.setAdapter(adapter);


            // setupWithViewPager creates one tab per page in adapter order, so tab i matches
            // mSubjectsList entry i. The tag carries the subject code that selection and fetching
            // read back.
            mTabLayoutSubject.setupWithViewPager(mViewPager);
            for (int iCount = 0; iCount < mSubjectsList.size(); iCount++) {
                mTabLayoutSubject.getTabAt(iCount).setTag(mSubjectsList.get(iCount).getSubjectCode());
            }

            // The tab layout's first child holds the tab views. Its typeface is set here with no
            // tab highlighted.
            ViewGroup viewGroup = (ViewGroup) mTabLayoutSubject.getChildAt(0);
            if (viewGroup != null) {
                Utility.setTabsTypface(TestomaniaSubjectActviity.this, viewGroup, false, 0);
            }


            // Must come after the tags are set, because it reads the tag of the tab it selects.
            setTabSelectedListener();

        }
    }

    private void setTabSelectedListener() {

        // With no subjects, nothing is selected, no fetch starts and no listener is attached.
        if (mTabLayoutSubject != null && mTabLayoutSubject.getTabCount() > 0) {
            TabLayout.Tab tabAt = mTabLayoutSubject.getTabAt(mSelectedSubjectTabPosition);
            // The listener is attached only after this select, so this first selection does not
            // reach it. That is why the saving and fetching below are done here by hand.
            tabAt.select();
            ViewGroup viewGroup = (ViewGroup) mTabLayoutSubject.getChildAt(0);
            if (viewGroup != null) {
                // Re-applies the typeface, this time marking the selected position.
                Utility.setTabsTypface(TestomaniaSubjectActviity.this, viewGroup, true, mSelectedSubjectTabPosition);
            }

            String subjectName = tabAt.getText().toString();

            // Saved so the next subject load reopens this subject.
            MTPreferenceUtils.putString("pref_key_course_structure_subject_code", tabAt.getTag().toString(), TestomaniaSubjectActviity.this);
            MTPreferenceUtils.putString("pref_key_course_structure_subject_display_name", subjectName, TestomaniaSubjectActviity.this);

            if (mTask != null) {
                // A cancelled AsyncTask does not get onPostExecute, so the progress dialog its
                // onPreExecute showed is dismissed here instead.
                if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                    mTask.cancel(true);
                    Utility.dismissDialog();
                }
                mTask = null;
            }
            mTask = new FetchCourseStructureTask(tabAt.getTag().toString());
            mTask.execute();


            // Each later tab change goes through selectTab, which repeats the save-and-fetch steps
            // above for the new tab.
            mTabLayoutSubject.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {

                    selectTab(tab);
                }

                private void selectTab(TabLayout.Tab tab) {
                    // Tabs without a tag are ignored. onPostExecute tags every tab it creates.
                    if (tab.getTag() != null) {


                        // Stored so the typeface highlight, and any later restart of the
                        // selection, use the new position.
                        mSelectedSubjectTabPosition = tab.getPosition();
                        ViewGroup viewGroup = (ViewGroup) mTabLayoutSubject.getChildAt(0);
                        if (viewGroup != null) {

                            Utility.setTabsTypface(TestomaniaSubjectActviity.this, viewGroup, true, mSelectedSubjectTabPosition);
                        }
                        String subjectName = tab.getText().toString();

                        MTPreferenceUtils.putString("pref_key_course_structure_subject_code", tab.getTag().toString(), TestomaniaSubjectActviity.this);
                        MTPreferenceUtils.putString("pref_key_course_structure_subject_display_name", subjectName, TestomaniaSubjectActviity.this);

                        if (mTask != null) {
                            if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                                mTask.cancel(true);
                                Utility.dismissDialog();
                            }
                            mTask = null;
                        }
                        mTask = new FetchCourseStructureTask(tab.getTag().toString());
                        mTask.execute();

                    }
                }

                @Override
                public void onTabUnselected(final TabLayout.Tab tab) {

                    // Ask before leaving a tab that still has selected chapters
                    if (((ChapterSelectionFragment) ((ViewPagerAdapter) mViewPager.getAdapter()).getItem(tab.getPosition())).mAdapter.mSelectedArrayList.size() > 0) {

                        // Yes clears the chapter selections on the page being left. No selects
                        // that tab again, which runs onTabSelected for it, starts a fresh fetch of
                        // its chapters, and runs this check for the tab just left.
                        Utility.showCustomAlert(TestomaniaSubjectActviity.this, TestomaniaSubjectActviity.this, "", getString(R.string.testo_tab_change_message),
                                getResources().getString(R.string.yes), getResources().getString(R.string.no), new OnAlertYesNoListner() {
                                    @Override
                                    public void onPositiveButtonClick(Object object) {
                                        ((ChapterSelectionFragment) ((ViewPagerAdapter) mViewPager.getAdapter()).getItem(tab.getPosition())).mAdapter.clearSelections();
                                    }

                                    @Override
                                    public void onNegativeButtonClick(Object object) {
                                        tab.select();
                                    }
                                });
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {


                    // Reselecting the first tab refetches it and then replaces this whole
                    // listener. From then on, tab changes still fetch chapters and leaving a tab
                    // with selected chapters still asks first, but reselection does nothing.
                    if (tab.getPosition() == 0) {
                        selectTab(tab);
                        // Kept so the replacement listener can hand onTabUnselected back to this
                        // listener's prompt logic.
                        final TabLayout.OnTabSelectedListener outerListener = this;

                        mTabLayoutSubject.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                selectTab(tab);
                            }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {
                                outerListener.onTabUnselected(tab);
                            }

                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {

                            }
                        });

                    }
                }
            });
        }

    }

    /**
     * Holds the page fragments and their titles in two parallel lists indexed by page position.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();


        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // FragmentStatePagerAdapter may attach a restored fragment instead of the one added.
            // Storing the attached instance makes getItem return the live fragment that the
            // activity casts and refreshes.
            mFragmentList.set(position, fragment);
            return fragment;
        }

        /**
         * All pages must be added before setAdapter, because the lists only grow and getCount
         * reads their size.
         */
        public void addFragment(Fragment fragment, String title) {


            if (title.contains("_") == true) {
                title = title.replace("_", " ");
            }
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }


    }

    /**
     * Loads the chapter list for one subject code behind a progress dialog and refreshes a page
     * with it.
     */
    private class FetchCourseStructureTask extends AsyncTask<Void, Void, ArrayList<ChapterVo>> {

        /**
         * Fixed at construction, so a later tab change does not change which subject this task
         * loads.
         */
        String subjectCode;

        public FetchCourseStructureTask(String subjectCode) {
            this.subjectCode = subjectCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.showProgressDialog(TestomaniaSubjectActviity.this.getResources().getString(R.string.al_please_wait), TestomaniaSubjectActviity.this);
        }

        @Override
        protected ArrayList<ChapterVo> doInBackground(Void... voids) {

            String productDatabaseName = Utility.getProductDatabaseName(TestomaniaSubjectActviity.this);

            ArrayList<ChapterVo> chapterList = DatabaseController.getInstance(TestomaniaSubjectActviity.this).getCourseDBManager(productDatabaseName, false)
                    .getChapterList(Utility.getUserCode(TestomaniaSubjectActviity.this), this.subjectCode);

            return chapterList;
        }

        @Override
        protected void onPostExecute(ArrayList<ChapterVo> chapterList) {
            super.onPostExecute(chapterList);
            Utility.dismissDialog();


            // The chapters go to the page at the tab position selected when the task finishes, and
            // only if that page is a ChapterSelectionFragment.
            if (((ViewPagerAdapter) mViewPager.getAdapter()).getItem(mTabLayoutSubject.getSelectedTabPosition()) instanceof ChapterSelectionFragment) {

                ((ChapterSelectionFragment) ((ViewPagerAdapter) mViewPager.getAdapter()).getItem(mTabLayoutSubject.getSelectedTabPosition())).refresh(chapterList);
            }


        }
    }
}
