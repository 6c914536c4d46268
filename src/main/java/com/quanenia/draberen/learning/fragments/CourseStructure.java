/*
 * Shows a subject's curriculum as an expandable tree of chapters, topics, subtopics and modules,
 * with a module search box, a help overlay and a progress bar per chapter. A chapterRefreshTask
 * rebuilds either the chapter rows or the search results. Tapping a chapter starts a
 * DataLoadingTask, which loads its topics once and inflates the child rows into that chapter's
 * container. The selection is kept in MTPreferenceUtils keys. View tags such as "chapter_<code>"
 * and "module_<code>" let the recursive traversals find rows again to re-sync highlights, colours,
 * progress and download icons.
 */
package com.quanenia.draberen.learning.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.controller.UserController;
import com.quanenia.mtservicelib.interfaces.ICourseDb;
import com.quanenia.mtservicelib.valueobjects.ChapterVo;
import com.quanenia.mtservicelib.valueobjects.ModuleVo;
import com.quanenia.mtservicelib.valueobjects.SubTopicVo;
import com.quanenia.mtservicelib.valueobjects.TopicVo;
import com.quanenia.draberen.ChapterTestMobileActivity;
import com.quanenia.draberen.R;
import com.quanenia.draberen.learning.ActivityCourseStructureMobile;
import com.quanenia.draberen.learning.RoboCourseActivity;
import com.quanenia.draberen.learning.RoboCurriculumActivity;
import com.quanenia.draberen.learning.adapters.ModuleAdapter;

import java.util.ArrayList;
import java.util.Locale;

import lorritra.helpscreen.INextClickListener;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

/***
 * Course Structure Fragment.
 * <p/>
 * use {@link CourseStructure.OnCourseStudyNotesFragmentInteraction} for current interaction listener
 */
public class CourseStructure extends Fragment implements View.OnClickListener, ModuleAdapter.ISearchModuleSelected, INextClickListener {

    /**
     * Search-result adapter. It is created when the first search completes and then reused, with
     * only its data replaced. It is null until then, which is why onClick and onModuleSelected
     * check it.
     */
    ModuleAdapter mAdapter;
    ScrollView mScrollView;
    SearchView mSearchView;
    RecyclerView mModuleListView;
    /**
     * Colour string for the chapter progress bars. It starts as the generic subject colour from
     * resources and is replaced by refresh or the tab listener before a rebuild. Whitespace is
     * stripped before parsing.
     */
    String mSubjectColor;
    float mPercentage;
    TextView mHintSearchText;
    private ImageView mSearchCloseIcon;
    private EditText mEdtSearchText;
    private LinearLayout mLinearListView;
    private ProgressBar mProgressBar;
    /**
     * Host callback for the two-pane layout. It is set in onAttach and again by the tab listener,
     * and cleared in onDetach. On phones and portrait-locked screens it is never assigned, so
     * every call to it sits behind the two-pane check.
     */
    private OnCourseStudyNotesFragmentInteraction mListener;
    /**
     * At most one chapter load is kept. Every start goes through cancelRunningTask first, which
     * cancels the previous load and clears this field.
     */
    DataLoadingTask mTask;
    /**
     * Started only by multilevelExpandableList, after both tasks are cancelled. onPause cancels it
     * as well.
     */
    private chapterRefreshTask mChapterRefreshTask;
    /**
     * Search results. chapterRefreshTask.doInBackground writes them and its onPostExecute hands
     * them to the adapter. The moduleList parameter of setModuleListData shadows this field.
     */
    private ArrayList<ModuleVo> moduleList;
    /**
     * Label size for every row, in the TextView default unit (scaled pixels).
     */
    private int textSize = 15;
    /**
     * Left inset, in pixels, for topic, subtopic and module rows; chapter rows use 0. It is set in
     * onActivityCreated: 50 on non-mobile screens and 100 on mobile.
     */
    private int leftpadding;
    LinearLayout mSearchContainer, mProgressContainer;
    /**
     * Root view kept across onCreateView calls, so that the previous one can be detached from its
     * old parent before a new view is inflated.
     */
    View mVIew;
    /**
     * Current help step. It is static, so its value is shared by every instance. setHelpBuilder
     * builds a target and texts only when it equals HELP_SEARCH.
     */
    static int mHelpPosition = 1;
    private final static int HELP_SEARCH = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //detach the previously created view from its old parent
        if (mVIew != null) {
            ViewGroup parent = (ViewGroup) mVIew.getParent();
            if (parent != null)
                parent.removeView(mVIew);
        }
        // attachToRoot is false because the framework adds the returned view to container itself.
        mVIew = inflater.inflate(R.layout.fragment_course_structure, container, false);
        // The field is assigned before this call because initialisation reads mVIew directly when
        // it looks up the list container.
        initialisation(mVIew);
        return mVIew;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Phones and portrait-locked screens use the mobile preloader drawable. The split at API
        // 21 is there because the getDrawable overload that takes a theme exists only from that
        // level.
        if (Utility.IsScreenTypeMobile(getActivity()) || Utility.checkIfPortraitLocked(getActivity())) {
            if (Build.VERSION.SDK_INT >= 21) {
                mProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile, null));
                mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile, null));
            } else {
                mProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile));
                mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile));
            }
        }

        //Change Font Of search Text of device
        if (mEdtSearchText != null) {
            //Disabled Copy past
            Utility.disabledCopyPastEditText(mEdtSearchText, getActivity());

            // These colours override the grey set in initialisation, because onActivityCreated
            // runs after onCreateView.
            mEdtSearchText.setTextColor(getResources().getColor(R.color.curriculam_tree_text_dark_color));
            mEdtSearchText.setHintTextColor(getResources().getColor(R.color.curriculam_tree_text_dark_color));
            mEdtSearchText.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
            Utility.applyOpenSansTypface(getActivity(), mEdtSearchText, getResources().getString(R.string.opensans_regular_2));
        }

        if (mSearchCloseIcon != null) {
            mSearchCloseIcon.setImageDrawable(getResources().getDrawable(R.drawable.search_close));
        }

        setListner();

        // In two-pane mode the host is cast to RoboCurriculumActivity, so that activity must host
        // this layout. Each tab selection stores the new colour and percentage, re-reads the
        // listener from the activity and rebuilds the chapter tree without search.
        if (!Utility.IsScreenTypeMobile(getActivity()) && !Utility.checkIfPortraitLocked(getActivity())) {
            ((RoboCurriculumActivity) getActivity()).setFragmentRefreshListener(new RoboCurriculumActivity.FragmentRefreshListener() {
                @Override
                public void onTabSelected(String subjectColor, float percentage) {

                    mSubjectColor = subjectColor;
                    mPercentage = percentage;
                    try {
                        // If the host doesn't implement the interface, mListener is left as it
                        // was; the stack trace is printed only in debug builds.
                        mListener = (OnCourseStudyNotesFragmentInteraction) getActivity();
                    } catch (ClassCastException e) {
                        if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                            e.printStackTrace();
                        }

                    }
                    multilevelExpandableList(false, "");
                }
            });

        }

        if (!Utility.IsScreenTypeMobile(getActivity()))
            leftpadding = 50;
        else {
            leftpadding = 100;
        }
    }

    /**
     * Shows the first-run help overlay on the search box. Nothing happens while the search
     * container is hidden, as in the chapter-test and notes tabs. The show flag defaults to true
     * and the skip flag to false, so help appears until the user dismisses it. This fragment is
     * passed in as the listener that receives Next and Skip.
     */
    public void setHelpBuilder() {

        if (mSearchContainer != null && mSearchContainer.getVisibility() == View.VISIBLE) {
            boolean isHelpShow = MTPreferenceUtils.getBoolean("pref_key_is_help_show_curriculum", true, getActivity());
            String nextText = getResources().getString(R.string.next);
            String title, description;

            LinearLayout targetView = null;
            // Any other step leaves targetView null and both texts empty.
            if (mHelpPosition == HELP_SEARCH) {
                targetView = mSearchContainer;
                title = getResources().getString(R.string.search_concept);
                description = getResources().getString(R.string.search_concept_desc);
            } else {
                title = "";
                description = "";
            }

            Utility.setHelpBuilder(getActivity(), targetView, title, nextText, description, false,
                    isHelpShow, HELP_SEARCH, this, MTPreferenceUtils.getBoolean("pref_key_is_help_skip_show_curriculum", false, getActivity()));
        }

    }

    /**
     * Callback from the help overlay. A Next click records that help was stepped past. In two-pane
     * mode the overlay then continues on the CourseStructureTab fragment in fragment2, if one is
     * present, by advancing its step and rebuilding its help.
     */
    @Override
    public void onHelpNextClick(boolean isNextClick) {

        if (isNextClick) {
            MTPreferenceUtils.putBoolean("pref_key_is_help_skip_show_curriculum", true, getActivity());
        }

        if (!Utility.IsScreenTypeMobile(getActivity()) && !Utility.checkIfPortraitLocked(getActivity())) {
            CourseStructureTab mFragment = (CourseStructureTab) getActivity().getFragmentManager().findFragmentById(R.id.fragment2);
            if (mFragment != null) {

                if (isNextClick) {
                    MTPreferenceUtils.putBoolean("pref_key_is_help_skip_show_curriculum", true, getActivity());
                }

                mFragment.setHelpPosition();
                mFragment.setHelpBuilder();
            }
        }
    }

    @Override
    public void onCheckBoxCheckChange(boolean isChecked) {

    }

    /**
     * setHelpBuilder reads the same key as its show flag, so later calls pass false and the
     * overlay stays off.
     */
    @Override
    public void onSkipClick() {
        MTPreferenceUtils.putBoolean("pref_key_is_help_show_curriculum", false, getActivity());
    }

    /**
     * Public entry for other screens. It stores the colour and percentage, then rebuilds either
     * the search results or the chapter tree. The parameters shadow the fields, hence the explicit
     * this.
     */
    public void refresh(boolean isSearchEnable, String searchText, String mSubjectColor, float mPercentage) {
        this.mSubjectColor = mSubjectColor;
        this.mPercentage = mPercentage;
        multilevelExpandableList(isSearchEnable, searchText);
    }

    /**
     * Both listeners route to onClick, which tells the two views apart by identity.
     */
    private void setListner() {
        if (mSearchCloseIcon != null)
            mSearchCloseIcon.setOnClickListener(this);

        if (mHintSearchText != null)
            mHintSearchText.setOnClickListener(this);
    }


    /**
     * Looks up the views and restyles the support SearchView by reaching into its inner views
     * through the appcompat ids. The plate background and the search icon are replaced with a
     * transparent drawable, and the query text is greyed until onActivityCreated recolours it.
     */
    private void initialisation(View view) {

        mSubjectColor = getResources().getString(R.string.generic_subject_color);
        mScrollView = (ScrollView) view.findViewById(R.id.mainScroller);

        mSearchView = (SearchView) view.findViewById(R.id.searchview);
        mSearchView.setOnQueryTextListener(queryTextListener);

        mProgressContainer = (LinearLayout) view.findViewById(R.id.progressbar_container);
        // Uses the field mVIew rather than the parameter. Both are the same view because
        // onCreateView assigns the field first.
        mLinearListView = (LinearLayout) mVIew.findViewById(R.id.linear_listview);

        mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        mModuleListView = (RecyclerView) view.findViewById(R.id.module_search_result);

        mEdtSearchText = (EditText) mSearchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        mEdtSearchText.setTextColor(Color.parseColor("#9c9c9c"));
        mEdtSearchText.setHintTextColor(Color.parseColor("#9c9c9c"));
        mSearchCloseIcon = (ImageView) mSearchView.findViewById(android.support.v7.appcompat.R.id.search_close_btn);
        ImageView icSearch = (ImageView) mSearchView.findViewById(android.support.v7.appcompat.R.id.search_button);
        View plate = (View) mSearchView.findViewById(android.support.v7.appcompat.R.id.search_plate);
        mSearchContainer = (LinearLayout) view.findViewById(R.id.search_container);
        mHintSearchText = (TextView) view.findViewById(R.id.hint_text_search);

        if (plate != null) {
            plate.setBackgroundResource(R.drawable.trans);
        }
        if (icSearch != null) {
            icSearch.setImageResource(R.drawable.trans);
        }
    }

    /**
     * Starts a rebuild. It cancels any chapter load and refresh in flight, then runs a new
     * chapterRefreshTask in the given mode. It does nothing when the fragment has no activity or
     * isn't added, because the task needs getActivity for preferences and inflation.
     */
    private void multilevelExpandableList(boolean isSearchEnable, String searchText) {
        if (getActivity() != null && isAdded()) {
            cancelRunningChapterRefreshTask();
            cancelRunningTask();
            mChapterRefreshTask = new chapterRefreshTask(searchText, isSearchEnable);
            mChapterRefreshTask.execute();
        }
    }

    /**
     * cancel(false) doesn't interrupt doInBackground, but AsyncTask then calls onCancelled instead
     * of onPostExecute, so a cancelled task never touches the views. The spinner is hidden here
     * because that onPostExecute won't run to hide it.
     */
    private void cancelRunningChapterRefreshTask() {
        if (mChapterRefreshTask != null && mChapterRefreshTask.getStatus() != AsyncTask.Status.FINISHED) {
            mChapterRefreshTask.cancel(false);
        }
        mProgressContainer.setVisibility(View.GONE);
        mChapterRefreshTask = null;
    }

    /**
     * Expands or collapses one chapter. For an unlocked chapter in the course-structure tab, the
     * background step loads its topics once and picks a default module; onPostExecute builds the
     * child rows on the first expand and only toggles them afterwards. Locked chapters skip
     * loading and store a lock marker as the module. In the chapter-test tab the task only
     * highlights the chapter and opens the test.
     */
    private class DataLoadingTask extends AsyncTask<Void, Void, Void> {
        int position;
        TextView iconChapter;
        LinearLayout mDividerChapter;
        boolean isLock;

        /**
         * A field initialiser runs in the constructor, so the subject code is read on the UI
         * thread when the task is created, not in doInBackground.
         */
        final String selectedSubjectCode = MTPreferenceUtils.getString("pref_key_course_structure_subject_code", "", getActivity());

        public DataLoadingTask(int position, TextView icon_chapter, LinearLayout mDivider_chapter, boolean isLock) {
            this.position = position;
            this.iconChapter = icon_chapter;
            this.mDividerChapter = mDivider_chapter;
            this.isLock = isLock;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Locked chapters show no spinner because nothing is loaded for them.
            if (!isLock) {
                mProgressContainer.setVisibility(View.VISIBLE);
            }

            Log.d("SAN", "DATALOADING");

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Topics are fetched only while the chapter has none. The list is stored on the shared
            // ChapterVo, so later expands and rebuilds reuse it; chapterRefreshTask resets only
            // the loaded and clicked flags.
            if (!isLock && UserController.getInstance(getActivity()).getSelectedTab() == MTConstants.RoboCurriuculumSelectedTab.COURSE_STRUCTURE) {
                if (getChapterVo(position).getTopicVo() == null || getChapterVo(position).getTopicVo().size() == 0) {
                    ArrayList<TopicVo> topicVoList = getCourseDBManager().getTopicList(getChapterVo(position).getChapterCode(), selectedSubjectCode, getUserCode());
                    getChapterVo(position).setTopicVo(topicVoList);
                }

                // The default module is the chapter's first module, else the first topic's first
                // module, else the first module of that topic's first subtopic. For example, a
                // chapter with no modules whose first topic holds [M1, M2] picks M1. If that topic
                // has none, its first subtopic's first module is used.
                String chapterModuleCode = "";
                String chapterModuleName = "";
                //for set default selected module code...
                ArrayList<ModuleVo> itemModuleList = getChapterVo(position).getModuleVo();
                if (itemModuleList != null && itemModuleList.size() > 0) {
                    chapterModuleCode = itemModuleList.get(0).getModuleCode();
                    chapterModuleName = itemModuleList.get(0).getModuleDisplayName();
                }

                if (getChapterVo(position).getTopicVo() != null && getChapterVo(position).getTopicVo().size() > 0) {
                    ArrayList<SubTopicVo> mSubTopicVoList = getChapterVo(position).getTopicVo().get(0).getSubTopicVo();


                    ArrayList<ModuleVo> topicModuleList = getChapterVo(position).getTopicVo().get(0).getModuleVo();

                    if (topicModuleList != null && topicModuleList.size() > 0) {
                        if (chapterModuleCode.isEmpty()) {
                            chapterModuleCode = topicModuleList.get(0).getModuleCode();
                            chapterModuleName = topicModuleList.get(0).getModuleDisplayName();
                        }
                    }

                    if (mSubTopicVoList != null && mSubTopicVoList.size() > 0) {

                        ArrayList<ModuleVo> subTopicModuleList = mSubTopicVoList.get(0).getModuleVo();

                        if (subTopicModuleList != null && subTopicModuleList.size() > 0) {
                            if (chapterModuleCode.isEmpty()) {
                                chapterModuleCode = subTopicModuleList.get(0).getModuleCode();
                                chapterModuleName = subTopicModuleList.get(0).getModuleDisplayName();
                            }
                        }
                    }

                }

                // Both code and name must be found. A chapter with no module at any of these
                // levels keeps the previous selection.
                if (!chapterModuleCode.equalsIgnoreCase("") && !chapterModuleName.equalsIgnoreCase("")) {
                    MTPreferenceUtils.putString("pref_key_selected_module_code", chapterModuleCode, getActivity());
                    MTPreferenceUtils.putString("pref_key_selected_module_name", chapterModuleName, getActivity());
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // chapterCodeTmp holds the selection from before this tap. It is compared below, after
            // the stored selection has already been switched to this chapter.
            if (!isLock) {
                mProgressContainer.setVisibility(View.GONE);
                String chapterCodeTmp = MTPreferenceUtils.getString("pref_key_selected_chapter_code", "", getActivity());
                MTPreferenceUtils.putString("pref_key_selected_chapter_code", getChapterVo(position).getChapterCode(), getActivity());
                MTPreferenceUtils.putString("pref_key_selected_chapter_display_name", getChapterVo(position).getChapterDisplayName(), getActivity());

                if (UserController.getInstance(getActivity()).getSelectedTab() == MTConstants.RoboCurriuculumSelectedTab.COURSE_STRUCTURE) {

                    // The rows already exist, so the chapter only toggles. Collapsing clears the
                    // selected module if this chapter was already the selected one. Expanding runs
                    // the traversal, which hides every other chapter's child container and
                    // highlights the selected module.
                    if (getChapterVo(position).isDataLoaded()) {

                        if (getChapterVo(position).IsClicked()) {

                            getChapterVo(position).setIsClicked(false);
                            if (mDividerChapter != null) {
                                mDividerChapter.setVisibility(View.GONE);
                            }
                            // For example, with C2 selected, collapsing C2 finds C2 both before
                            // and after, so the module code is cleared. Collapsing C3 compares C3
                            // with the earlier C2 and keeps the module.
                            if (!chapterCodeTmp.isEmpty() && MTPreferenceUtils.getString("pref_key_selected_chapter_code", "", getActivity()).equalsIgnoreCase(chapterCodeTmp))
                                MTPreferenceUtils.putString("pref_key_selected_module_code", "", getActivity());
                        } else {
                            getChapterVo(position).setIsClicked(true);
                            if (mDividerChapter != null) {
                                mDividerChapter.setVisibility(View.VISIBLE);
                                setSelectedModuleCode(-1, "");
                            }
                        }

                        // In two-pane mode the content pane is refreshed for the new selection.
                        // Passing null is fine only here, because playAvLecture reads the module
                        // only on the phone path.
                        if (!Utility.IsScreenTypeMobile(getActivity()) && !Utility.checkIfPortraitLocked(getActivity()))
                            playAvLecture(null);
                    } else {
                        // The flag is set before the rows are built, so a second tap takes the
                        // toggle branch instead of adding the rows again.
                        getChapterVo(position).setIsDataLoaded(true);


                        // Rows are nested by adding each one to the divider container of its
                        // parent row. The chapter's own modules come first, then one row per
                        // topic. Each topic row holds its modules and then its subtopic rows, and
                        // each subtopic row holds its modules.
                        LayoutInflater inf = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        if (getChapterVo(position).getModuleVo() != null && getChapterVo(position).getModuleVo().size() > 0) {
                            setModuleListData(getChapterVo(position).getModuleVo(), mDividerChapter);
                        }
                        if (getChapterVo(position) != null && getChapterVo(position).getTopicVo() != null && getChapterVo(position).getTopicVo().size() > 0) {
                            for (TopicVo topicVo : getChapterVo(position).getTopicVo()) {

                                // Inflated with a null parent, so the root's layout_* attributes
                                // are ignored and addView applies the container's default layout
                                // params.
                                View convertViewTopic = inf.inflate(R.layout.row_course_structure_with_arrow, null);
                                TextView mTopicItem = (TextView) convertViewTopic.findViewById(R.id.txtItem);
                                mTopicItem.setAlpha((float) 0.5);
                                Utility.applyOpenSansTypface(getActivity(), mTopicItem, getResources().getString(R.string.opensans_regular_2));
                                mTopicItem.setMaxLines(2);
                                mTopicItem.setEllipsize(TextUtils.TruncateAt.END);

                                mTopicItem.setTextSize(textSize);
                                mTopicItem.setEllipsize(TextUtils.TruncateAt.END);

                                RelativeLayout linear_container = (RelativeLayout) convertViewTopic.findViewById(R.id.linear_container);
                                TextView mIndicator_Topic = (TextView) convertViewTopic.findViewById(R.id.txtIndicator);
                                LinearLayout mDivider = (LinearLayout) convertViewTopic.findViewById(R.id.divider);

                                // Topic and subtopic rows are inset by leftpadding, with the
                                // chapter padding dimension at top and bottom. Chapter rows use 0
                                // on the left and 15 on the right.
                                linear_container.setPadding(leftpadding, (int) getResources().getDimension(R.dimen.content_structure_chapter_padding_top), 0, (int) getResources().getDimension(R.dimen.content_structure_chapter_padding_top));

                                mTopicItem.setText(topicVo.getTopicDisplayName());
                                mTopicItem.setTextColor(getResources().getColor(R.color.course_structure_list_sub_topic_color));
                                // T and S mark topic and subtopic rows, as C marks chapter rows.
                                mIndicator_Topic.setText("T");
                                mIndicator_Topic.setBackground(getResources().getDrawable(R.drawable.circle_transparent_curriculam));
                                mIndicator_Topic.setTextColor(getResources().getColor(R.color.curriculam_tree_text_color));

                                Utility.applyOpenSansTypface(getActivity(), mTopicItem, getString(R.string.opensans_regular_2));
                                Utility.applyOpenSansTypface(getActivity(), mIndicator_Topic, getString(R.string.opensans_regular_2));

                                ArrayList<SubTopicVo> SubTopicVoList = topicVo.getSubTopicVo();


                                if (topicVo.getModuleVo() != null && topicVo.getModuleVo().size() > 0) {
                                    setModuleListData(topicVo.getModuleVo(), mDivider);
                                }

                                if (SubTopicVoList != null && SubTopicVoList.size() > 0) {
                                    for (SubTopicVo subTopicVo : SubTopicVoList) {
                                        View convertViewSubTopic = inf.inflate(R.layout.row_course_structure_with_arrow, null);
                                        TextView mSubTopicItem = (TextView) convertViewSubTopic.findViewById(R.id.txtItem);

                                        Utility.applyOpenSansTypface(getActivity(), mSubTopicItem, getResources().getString(R.string.opensans_regular_2));
                                        mSubTopicItem.setMaxLines(2);
                                        mSubTopicItem.setEllipsize(TextUtils.TruncateAt.END);
                                        mSubTopicItem.setAlpha((float) 0.5);
                                        mSubTopicItem.setTextSize(textSize);
                                        mSubTopicItem.setTextColor(getResources().getColor(R.color.course_structure_list_sub_topic_color));
                                        mSubTopicItem.setEllipsize(TextUtils.TruncateAt.END);

                                        RelativeLayout linear_container1 = (RelativeLayout) convertViewSubTopic.findViewById(R.id.linear_container);
                                        TextView mIndicator_SubTopic = (TextView) convertViewSubTopic.findViewById(R.id.txtIndicator);
                                        LinearLayout mDivider1 = (LinearLayout) convertViewSubTopic.findViewById(R.id.divider);

                                        linear_container1.setPadding(leftpadding, (int) getResources().getDimension(R.dimen.content_structure_chapter_padding_top), 0, (int) getResources().getDimension(R.dimen.content_structure_chapter_padding_top));

                                        mSubTopicItem.setText(subTopicVo.getSubTopicDisplayName());
                                        mIndicator_SubTopic.setText("S");
                                        mIndicator_SubTopic.setBackground(getResources().getDrawable(R.drawable.circle_transparent_curriculam));
                                        mIndicator_SubTopic.setTextColor(getResources().getColor(R.color.curriculam_tree_text_color));

                                        Utility.applyOpenSansTypface(getActivity(), mSubTopicItem, getString(R.string.opensans_regular_2));
                                        Utility.applyOpenSansTypface(getActivity(), mIndicator_SubTopic, getString(R.string.opensans_regular_2));

                                        // No size check is needed at this level: setModuleListData
                                        // itself ignores a null or empty list.
                                        setModuleListData(subTopicVo.getModuleVo(), mDivider1);

                                        mDivider.addView(convertViewSubTopic);

                                    }
                                }
                                if (mDividerChapter != null) {
                                    mDividerChapter.addView(convertViewTopic);
                                }

                            }
                        }

                        // chapterRefreshTask resets IsClicked to false, so the first expand after
                        // a rebuild opens the chapter. After that it toggles the same way as the
                        // already-loaded branch.
                        if (getChapterVo(position).IsClicked()) {

                            getChapterVo(position).setIsClicked(false);
                            mDividerChapter.setVisibility(View.GONE);
                            if (!chapterCodeTmp.isEmpty() && MTPreferenceUtils.getString("pref_key_selected_chapter_code", "", getActivity()).equalsIgnoreCase(chapterCodeTmp))
                                MTPreferenceUtils.putString("pref_key_selected_module_code", "", getActivity());
                        } else {
                            getChapterVo(position).setIsClicked(true);
                            mDividerChapter.setVisibility(View.VISIBLE);
                            setSelectedModuleCode(-1, "");
                        }

                        if (!Utility.IsScreenTypeMobile(getActivity()) && !Utility.checkIfPortraitLocked(getActivity()))
                            playAvLecture(null);
                    }
                    // The arrow glyph flips between H and G on each toggle, decided by its current
                    // text; chapter rows start with H. iconChapter is null when chapterRefreshTask
                    // starts a load for the chapter-test tab.
                    if (iconChapter != null) {
                        if (iconChapter.getText().toString().equalsIgnoreCase("H")) {
                            Utility.applyRoboTypface(getActivity(), iconChapter, "G", getResources().getColor(R.color.up_down_arrow_color), Typeface.NORMAL, -1);
                        } else {
                            Utility.applyRoboTypface(getActivity(), iconChapter, "H", getResources().getColor(R.color.up_down_arrow_color), Typeface.NORMAL, -1);
                        }
                    }
                } else if (UserController.getInstance(getActivity()).getSelectedTab() == MTConstants.RoboCurriuculumSelectedTab.CHAPTER_TEST) {

                    // Chapter-test tab: the chosen chapter row is highlighted, then the test opens
                    // either in the host's pane or in ChapterTestMobileActivity.
                    recursiveLoopChildrenForChapterTest(mLinearListView);

                    if (!Utility.IsScreenTypeMobile(getActivity()) && !Utility.checkIfPortraitLocked(getActivity())) {
                        mListener.onCourseStudyNotesFragmentInteraction(MTConstants.RoboCurriuculumSelectedTab.CHAPTER_TEST);
                    } else {
                        Intent intent = new Intent(getActivity(), ChapterTestMobileActivity.class);
                        startActivity(intent);
                    }
                }
                // Once a tap has been handled the subject-tab-click flag is cleared, on both the
                // unlocked and the locked path.
                MTPreferenceUtils.putBoolean("pref_key_subject_tab_click", false, getActivity());
            } else {
                MTPreferenceUtils.putBoolean("pref_key_subject_tab_click", false, getActivity());
                // For a locked chapter the module key holds "lock_" plus the chapter name, for
                // example "lock_Algebra", instead of a module code. The chapter still becomes the
                // selected one.
                MTPreferenceUtils.putString("pref_key_selected_module_code", "lock_" + getChapterVo(position).getChapterDisplayName(), getActivity());
                MTPreferenceUtils.putString("pref_key_selected_chapter_code", getChapterVo(position).getChapterCode(), getActivity());
                MTPreferenceUtils.putString("pref_key_selected_chapter_display_name", getChapterVo(position).getChapterDisplayName(), getActivity());

                // Re-syncs the tree. This chapter is now selected, so the traversal also hides the
                // other chapters' children.
                setSelectedModuleCode(-1, "");

                if (!Utility.IsScreenTypeMobile(getActivity()) && !Utility.checkIfPortraitLocked(getActivity()))
                    mListener.onCourseStudyNotesFragmentInteraction(MTConstants.RoboCurriuculumSelectedTab.COURSE_STRUCTURE);
                if (UserController.getInstance(getActivity()).getSelectedTab() == MTConstants.RoboCurriuculumSelectedTab.CHAPTER_TEST) {
                    recursiveLoopChildrenForChapterTest(mLinearListView);

                }
            }
        }
    }

    /**
     * Rebuilds the list area in one of two modes. Search mode queries the modules that match the
     * text and shows them in the RecyclerView. Otherwise the chapter rows are recreated from
     * UserController's chapter list inside the scroll view. onPreExecute switches which of the two
     * is visible and clears the old chapter rows before the background step runs.
     */
    public class chapterRefreshTask extends AsyncTask<Void, Void, String> {

        String searchText;
        boolean isSearchable;

        chapterRefreshTask(String srchText, boolean isSearchEnable) {
            this.searchText = srchText;
            this.isSearchable = isSearchEnable;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressContainer.setVisibility(View.VISIBLE);
            if (isSearchable) {
                mScrollView.setVisibility(View.GONE);
                mModuleListView.setVisibility(View.VISIBLE);
            } else {
                mLinearListView.removeAllViews();
                mScrollView.setVisibility(View.VISIBLE);
                mModuleListView.setVisibility(View.GONE);
            }

            // The chapter-test case falls through to the notes case, so both tabs hide the search
            // box; only the course-structure tab shows it.
            switch (UserController.getInstance(getActivity()).getSelectedTab()) {

                case COURSE_STRUCTURE:
                    mSearchContainer.setVisibility(View.VISIBLE);
                    break;
                case CHAPTER_TEST:

                case NOTES_PAPER_SETS:
                    mSearchContainer.setVisibility(View.GONE);
                default:
                    break;
            }
        }

        @Override
        protected String doInBackground(Void... params) {

            ArrayList<ChapterVo> mChapterList;

            if (isSearchable) {
                String subjectCode = MTPreferenceUtils.getString("pref_key_course_structure_subject_code", "", getActivity());
                // The results go into a field so that onPostExecute can give the same list to the
                // adapter.
                moduleList = getCourseDBManager().getModuleList(searchText, subjectCode, "", "", getUserCode());
                if (!moduleList.isEmpty()) {

                    return "success";
                }
            } else {
                mChapterList = UserController.getInstance(getActivity()).getChapterList();
                if (mChapterList != null && mChapterList.size() > 0) {

                    for (ChapterVo chapter : mChapterList) {
                        // The flags are reset for every chapter, so the rows built in
                        // onPostExecute start collapsed and the first tap on each chapter rebuilds
                        // its children.
                        chapter.setIsDataLoaded(false);
                        chapter.setIsClicked(false);
                    }
                    //set default selected item for chapter code and display name
                    if (TextUtils.isEmpty(MTPreferenceUtils.getString("pref_key_selected_chapter_code", "", getActivity()))) {

                        // An existing selection survives rebuilds; only an empty one falls back to
                        // the first chapter.
                        String selectedChapterCode = mChapterList.get(0).getChapterCode();
                        String selectedChapterDisplayName = UserController.getInstance(getActivity()).getChapterList().get(0).getChapterDisplayName();
                        MTPreferenceUtils.putString("pref_key_selected_chapter_code", selectedChapterCode, getActivity());
                        MTPreferenceUtils.putString("pref_key_selected_chapter_display_name", selectedChapterDisplayName, getActivity());
                    }
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {

            mProgressContainer.setVisibility(View.GONE);
            mSearchContainer.setVisibility(View.VISIBLE);

            if (isSearchable) {
                // The adapter is created once, with this fragment as its selection listener
                // (onModuleSelected). Later searches only swap its data and notify it.
                if (mAdapter == null) {
                    mAdapter = new ModuleAdapter(getActivity());
                    mAdapter.setData(moduleList);
                    mAdapter.setListner(CourseStructure.this);
                    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

                    mModuleListView.setLayoutManager(mLinearLayoutManager);
                    mModuleListView.setAdapter(mAdapter);
                } else {
                    mAdapter.setData(moduleList);
                    mAdapter.notifyDataSetChanged();
                }
            } else {

                // Builds one row per chapter, each followed by a grey divider. The tags set here
                // are what the traversals match: "chapter_<code>" on the child container and on
                // the clickable row, "progressContainer_<code>", "progressText", and "icon" or
                // "icon_lock".
                for (int l = 0; l < UserController.getInstance(getActivity()).getChapterList().size(); l++) {

                    View convertViewChapter = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_course_structure_with_arrow, null);
                    TextView mChapterItem = (TextView) convertViewChapter.findViewById(R.id.txtItem);

                    Utility.applyOpenSansTypface(getActivity(), mChapterItem, getResources().getString(R.string.opensans_regular_2));
                    mChapterItem.setMaxLines(2);
                    mChapterItem.setEllipsize(TextUtils.TruncateAt.END);

                    RelativeLayout linear_container = (RelativeLayout) convertViewChapter.findViewById(R.id.linear_container);
                    TextView mIcon_chapter = (TextView) convertViewChapter.findViewById(R.id.txtIcon);
                    mIcon_chapter.setVisibility(View.VISIBLE);
                    mIcon_chapter.setTag("icon");
                    // Every chapter starts with the H glyph. Locked chapters are switched to the l
                    // glyph and tagged icon_lock, so the traversals redraw a lock instead of an
                    // arrow.
                    Utility.applyRoboTypface(getActivity(), mIcon_chapter, "H", getResources().getColor(R.color.up_down_arrow_color), Typeface.NORMAL, -1);

                    if (UserController.getInstance(getActivity()).getChapterList().get(l).isLock()) {
                        Utility.applyRoboTypface(getActivity(), mIcon_chapter, "l", getResources().getColor(R.color.up_down_arrow_color), Typeface.NORMAL, -1);
                        mIcon_chapter.setTag("icon_lock");
                    }

                    TextView mIndicator_Chapter = (TextView) convertViewChapter.findViewById(R.id.txtIndicator);
                    LinearLayout mDivider_Chapter = (LinearLayout) convertViewChapter.findViewById(R.id.divider);


                    mDivider_Chapter.setTag("chapter_" + UserController.getInstance(getActivity()).getChapterList().get(l).getChapterCode());

                    linear_container.setPadding(0, (int) getResources().getDimension(R.dimen.content_structure_chapter_padding_top), 15, (int) getResources().getDimension(R.dimen.content_structure_chapter_padding_top));

                    // Notes tab: the row is disabled and faded and loses its arrow. Chapter-test
                    // tab: only locked chapters show their icon. Course-structure tab: the row
                    // gets a pressed-state selector.
                    if (UserController.getInstance(getActivity()).getSelectedTab() == MTConstants.RoboCurriuculumSelectedTab.NOTES_PAPER_SETS) {
                        mIcon_chapter.setVisibility(View.GONE);
                        linear_container.setEnabled(false);
                        linear_container.setAlpha((float) 0.7);
                        linear_container.setAlpha((float) 0.7);
                        linear_container.setOnClickListener(null);
                        linear_container.setFocusableInTouchMode(false);
                        linear_container.setFocusable(false);
                    } else if (UserController.getInstance(getActivity()).getSelectedTab() == MTConstants.RoboCurriuculumSelectedTab.CHAPTER_TEST) {
                        if (UserController.getInstance(getActivity()).getChapterList().get(l).isLock()) {
                            mIcon_chapter.setVisibility(View.VISIBLE);
                        } else {
                            mIcon_chapter.setVisibility(View.GONE);
                        }
                    } else if (UserController.getInstance(getActivity()).getSelectedTab() == MTConstants.RoboCurriuculumSelectedTab.COURSE_STRUCTURE) {
                        Utility.setSelector(getActivity(), linear_container, 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.transparent_bg);
                    }

                    linear_container.setTag("chapter_" + UserController.getInstance(getActivity()).getChapterList().get(l).getChapterCode());

                    // The index is copied to a final local so that the click listener below can
                    // capture it.
                    final int i = l;
                    mChapterItem.setText(UserController.getInstance(getActivity()).getChapterList().get(l).getChapterDisplayName());

                    mChapterItem.setTextSize(textSize);

                    mIndicator_Chapter.setText("C");
                    mIndicator_Chapter.setBackground(getResources().getDrawable(R.drawable.circle_transprent_curruculam_dark));
                    mIndicator_Chapter.setTextColor(getResources().getColor(R.color.curriculam_tree_text_dark_color));

                    Utility.applyOpenSansTypface(getActivity(), mChapterItem, getString(R.string.opensans_bold_3));
                    Utility.applyOpenSansTypface(getActivity(), mIndicator_Chapter, getString(R.string.opensans_regular_2));

                    RelativeLayout progressContainer = (RelativeLayout) convertViewChapter.findViewById(R.id.progress_container);
                    progressContainer.setTag("progressContainer_" + UserController.getInstance(getActivity()).getChapterList().get(l).getChapterCode());
                    progressContainer.setVisibility(View.VISIBLE);

                    ProgressBar mProgress_Chapter = (ProgressBar) convertViewChapter.findViewById(R.id.chapter_progressbar);
                    TextView chapter_progresstext = (TextView) convertViewChapter.findViewById(R.id.chapter_progresstext);
                    chapter_progresstext.setTag("progressText");
                    // Whitespace is removed because Color.parseColor accepts only forms such as
                    // "#RRGGBB" and throws IllegalArgumentException otherwise. For example, "
                    // #1E88E5 " becomes "#1E88E5".
                    mProgress_Chapter.getProgressDrawable().setColorFilter(
                            Color.parseColor(mSubjectColor.replaceAll("\\s", "")), PorterDuff.Mode.SRC_IN);

                    // String.format uses Locale.US, so the '.' search and Float.parseFloat
                    // below get a '.' separator. E.g. 42.04 gives "42.0", then
                    // "42"; 42.5 stays "42.5".
                    String progressAsString = String.format(Locale.US, "%.1f", UserController.getInstance(getActivity()).getChapterList().get(l).getPercentageCovered());

                    // drop a trailing ".0"
                    if (progressAsString.substring(progressAsString.lastIndexOf(".") + 1, progressAsString.length()).equalsIgnoreCase("0")) {
                        progressAsString = progressAsString.substring(0, progressAsString.lastIndexOf("."));

                    }
                    // The bar takes Math.round of the raw value, while the label takes the trimmed
                    // one-decimal value. For example, 66.66 gives a bar of 67 and a label of 66.7.
                    Utility.setProgressAnimate(mProgress_Chapter, Math.round(UserController.getInstance(getActivity()).getChapterList().get(l).getPercentageCovered()), chapter_progresstext, Float.parseFloat(progressAsString));

                    mLinearListView.addView(convertViewChapter);

                    View divider = new View(getActivity());
                    divider.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
                    // The divider is as wide as its parent, one pixel high, with weight 0. It has
                    // no tag, so the traversals skip it.
                    divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, 00));
                    divider.setPadding(0, (int) getResources().getDimension(R.dimen.content_structure_chapter_padding_top), (int) getResources().getDimension(R.dimen.content_structure_chapter_padding_top), 15);
                    mLinearListView.addView(divider);
                    final LinearLayout mDivider_chapter;
                    mDivider_chapter = mDivider_Chapter;

                    // Each tap cancels any chapter load still running and starts a new one for
                    // this index. The lock state is read at tap time from the current chapter
                    // list.
                    linear_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelRunningTask();
                            mTask = new DataLoadingTask(i, mIcon_chapter, mDivider_chapter, UserController.getInstance(getActivity()).getChapterList().get(i).isLock());
                            mTask.execute();

                        }
                    });

                    // In the course-structure tab the first chapter is expanded automatically
                    // while the rows are being built. The task's onPostExecute also makes it the
                    // selected chapter.
                    if (l == 0 && UserController.getInstance(getActivity()).getSelectedTab() == MTConstants.RoboCurriuculumSelectedTab.COURSE_STRUCTURE) {
                        cancelRunningTask();
                        mTask = new DataLoadingTask(0, mIcon_chapter, mDivider_Chapter, UserController.getInstance(getActivity()).getChapterList().get(0).isLock());
                        mTask.execute();

                    }

                }
                // Two-pane chapter test: finds the index of the stored chapter, or 0 if none
                // matches. It then runs a chapter load without views, which takes only the
                // chapter-test branch: highlight the chapter and notify the host.
                if (UserController.getInstance(getActivity()).getSelectedTab() == MTConstants.RoboCurriuculumSelectedTab.CHAPTER_TEST) {
                    if (!Utility.IsScreenTypeMobile(getActivity()) && !Utility.checkIfPortraitLocked(getActivity())) {

                        String selectedChapterCode = "";
                        int position = 0;

                        for (int i = 0; i < UserController.getInstance(getActivity()).getChapterList().size(); i++) {
                            selectedChapterCode = MTPreferenceUtils.getString("pref_key_selected_chapter_code", "", getActivity());
                            if (UserController.getInstance(getActivity()).getChapterList().get(i).getChapterCode().equalsIgnoreCase(selectedChapterCode)) {
                                position = i;
                                break;
                            }
                        }

                        cancelRunningTask();
                        mTask = new DataLoadingTask(position, null, null, UserController.getInstance(getActivity()).getChapterList().get(position).isLock());
                        mTask.execute();
                    }

                }


            }

        }

    }

    /**
     * A search starts once the text is longer than two characters. For example, "gra" searches,
     * while "gr" does nothing and leaves the current results shown. Clearing the text makes the
     * close icon visible. Returning true marks text changes as handled; submit returns false, so
     * the SearchView's default handling applies.
     */
    private SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextChange(String newText) {

            if (newText.length() > 2) {

                multilevelExpandableList(true, newText);

            }
            if (newText.length() < 1) {
                mSearchCloseIcon.setVisibility(View.VISIBLE);
            }
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }


    };

    /**
     * Implemented by the two-pane host. Each call tells it which tab's content to show for the
     * selection currently stored in preferences.
     */
    public interface OnCourseStudyNotesFragmentInteraction {
        void onCourseStudyNotesFragmentInteraction(MTConstants.RoboCurriuculumSelectedTab selectedTab);
    }

    /**
     * Returns the course database for the current product, resolved from the product database name
     * on every call.
     */
    private ICourseDb getCourseDBManager() {
        String productCode = Utility.getProductDatabaseName(getActivity());
        return DatabaseController.getInstance(getActivity()).getCourseDBManager(productCode, false);
    }

    /**
     * The close icon returns to the hint label, empties and collapses the search, rebuilds the
     * chapter tree and clears the stored chapter and module selection. The two-pane host is then
     * told to refresh its course-structure pane.
     */
    @Override
    public void onClick(View view) {
        if (view == mSearchCloseIcon) {
            mHintSearchText.setVisibility(View.VISIBLE);
            mSearchView.setVisibility(View.GONE);
            mEdtSearchText.setText("");
            mSearchView.setQuery("", false);
            mSearchView.onActionViewCollapsed();
            multilevelExpandableList(false, "");
            MTPreferenceUtils.putString("pref_key_selected_chapter_code", "", getActivity());

            MTPreferenceUtils.putString("pref_key_selected_module_code", "", getActivity());

            if (mAdapter != null) {
                // -1 removes the adapter's highlighted row.
                mAdapter.setSelectedPosition(-1);
            }

            if (!Utility.IsScreenTypeMobile(getActivity()) && !Utility.checkIfPortraitLocked(getActivity())) {

                mListener.onCourseStudyNotesFragmentInteraction(MTConstants.RoboCurriuculumSelectedTab.COURSE_STRUCTURE);

            }

        } else if (view == mHintSearchText) {
            // Tapping the hint label swaps it for an expanded SearchView with an empty query.
            mHintSearchText.setVisibility(View.GONE);
            mSearchView.setVisibility(View.VISIBLE);
            mSearchView.onActionViewExpanded();
            mEdtSearchText.setText("");
            mSearchView.setQuery("", false);
        }
    }

    /**
     * Returns the user code from preferences, or an empty string when none is stored.
     */
    private String getUserCode() {
        return MTPreferenceUtils.getString("pref_uservo_usercode", "", getActivity());
    }

    /**
     * position must be a valid index into UserController's current chapter list. Each call
     * re-reads the list instead of keeping a reference.
     */
    private ChapterVo getChapterVo(int position) {
        return (UserController.getInstance(getActivity()).getChapterList().get(position));
    }

    /**
     * The host is kept as listener only on two-pane screens. A failed cast is swallowed and
     * mListener is left unset.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!Utility.IsScreenTypeMobile(context) && !Utility.checkIfPortraitLocked(getActivity())) {
            try {
                mListener = (OnCourseStudyNotesFragmentInteraction) context;
            } catch (ClassCastException e) {
                if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                    e.printStackTrace();
                }
            }

        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Called by ModuleAdapter when a search result is tapped. It stores the module as selected,
     * redraws the list so the adapter shows the new selection, then opens the module through
     * playAvLecture.
     */
    @Override
    public void onModuleSelected(ModuleVo vo) {
        MTPreferenceUtils.putString("pref_key_selected_module_code", vo.getModuleCode(), getActivity());
        MTPreferenceUtils.putString("pref_key_selected_module_name", vo.getModuleDisplayName(), getActivity());
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        playAvLecture(vo);
    }

    /**
     * Both tasks are cancelled so that neither touches views once the fragment leaves the
     * foreground. onResume doesn't restart them.
     */
    @Override
    public void onPause() {
        super.onPause();

        cancelRunningTask();

        cancelRunningChapterRefreshTask();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getResources().getBoolean(R.bool.is_debug_enabled)) {
            Log.d("SAN", "CourseStructure-->onResume");
        }
    }

    /**
     * Adds one row per module to linearContainer; a null or empty list adds nothing. Each row
     * carries tags the traversals rely on: "module_<code>" on the clickable container,
     * "viewed_<code>" or "indicator_<code>" on the type glyph, and "downloadstate_<state>_<code>"
     * on the status icon.
     */
    private void setModuleListData(ArrayList<ModuleVo> moduleList, LinearLayout linearContainer) {

        if (moduleList != null && moduleList.size() > 0) {
            for (int i = 0; i < moduleList.size(); i++) {

                View convertView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_course_structure_with_arrow, null);
                TextView mTextViewItem = (TextView) convertView.findViewById(R.id.txtItem);
                TextView mTextViewIcon = (TextView) convertView.findViewById(R.id.txtIcon);


                // download state: 1 = started, 2 = completed, otherwise not started
                if (moduleList.get(i).getVideoDownloadState() == 1) {
                    mTextViewIcon.setTag("downloadstate_started_" + moduleList.get(i).getModuleCode());
                    mTextViewIcon.setVisibility(View.VISIBLE);
                    Utility.applyRoboTypface(getActivity(), mTextViewIcon, "\u01a3", getResources().getColor(R.color.video_download_resume_color), Typeface.NORMAL, -1);
                } else if (moduleList.get(i).getVideoDownloadState() == 2) {
                    mTextViewIcon.setTag("downloadstate_completed_" + moduleList.get(i).getModuleCode());
                    mTextViewIcon.setVisibility(View.VISIBLE);
                    Utility.applyRoboTypface(getActivity(), mTextViewIcon, "\u01a0", getResources().getColor(R.color.video_download_compeleted_color), Typeface.NORMAL, -1);
                } else {
                    mTextViewIcon.setTag("downloadstate_notstarted_" + moduleList.get(i).getModuleCode());
                    mTextViewIcon.setVisibility(View.GONE);
                }

                // The new-module badge reuses the status icon and replaces any download glyph. The
                // tag still holds the download state, so a later download update draws the
                // download glyph over the badge.
                if (moduleList.get(i).IsNew()) {
                    mTextViewIcon.setVisibility(View.VISIBLE);
                    Utility.applyRoboTypface(getActivity(), mTextViewIcon, "\u00f8", getResources().getColor(R.color.red), Typeface.NORMAL, -1);
                }

                Utility.applyOpenSansTypface(getActivity(), mTextViewItem, getResources().getString(R.string.opensans_regular_2));
                mTextViewItem.setMaxLines(2);
                mTextViewItem.setTextColor(getResources().getColor(R.color.course_structure_list_sub_topic_color));
                mTextViewItem.setEllipsize(TextUtils.TruncateAt.END);
                RelativeLayout mLinearContainer = (RelativeLayout) convertView.findViewById(R.id.linear_container);
                mLinearContainer.setTag("module_" + moduleList.get(i).getModuleCode());
                TextView mImgIndicator = (TextView) convertView.findViewById(R.id.txtIndicator);
                mImgIndicator.setTextAppearance(getActivity(), android.R.style.TextAppearance_Large);

                // The indicator glyph depends only on the content code: one glyph for "11", one
                // for "12" and a third for every other code.
                if (moduleList.get(i).getContentCode().equalsIgnoreCase("11")) {
                    Utility.applyRoboTypface(getActivity(), mImgIndicator, "\u03c1", getResources().getColor(R.color.course_structure_list_sub_topic_color), Typeface.NORMAL, -1);
                } else if (moduleList.get(i).getContentCode().equalsIgnoreCase("12")) {
                    Utility.applyRoboTypface(getActivity(), mImgIndicator, "A", getResources().getColor(R.color.course_structure_list_sub_topic_color), Typeface.NORMAL, -1);
                } else {
                    Utility.applyRoboTypface(getActivity(), mImgIndicator, "j", getResources().getColor(R.color.course_structure_list_sub_topic_color), Typeface.NORMAL, -1);
                }

                // Completion is only recorded in the tag here.
                // recursiveLoopChildrenForContentStructure later paints viewed modules green.
                if (moduleList.get(i).IsCompleted()) {
                    mImgIndicator.setTag("viewed_" + moduleList.get(i).getModuleCode());
                } else {
                    mImgIndicator.setTag("indicator_" + moduleList.get(i).getModuleCode());
                }
                mTextViewItem.setText(moduleList.get(i).getModuleDisplayName());

                mTextViewItem.setTextSize(textSize);

                linearContainer.addView(convertView);
                final int finalL = i;

                Utility.applyOpenSansTypface(getActivity(), mTextViewItem, getString(R.string.opensans_regular_2));

                Utility.setSelector(getActivity(), mLinearContainer, 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.transparent_bg);

                mLinearContainer.setPadding(leftpadding, (int) getResources().getDimension(R.dimen.content_structure_chapter_padding_top), 0, (int) getResources().getDimension(R.dimen.content_structure_chapter_padding_top));

                // In two-pane mode, tapping the module that is already selected does nothing, so
                // the content pane isn't reloaded. On phones every tap stores and opens the
                // module, because opening starts a new activity. Both paths re-sync highlights
                // before opening. moduleList here is the captured parameter, not the field.
                mLinearContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!Utility.IsScreenTypeMobile(getActivity()) && !Utility.checkIfPortraitLocked(getActivity())) {
                            if (!MTPreferenceUtils.getString("pref_key_selected_module_code", "", getActivity()).equalsIgnoreCase(moduleList.get(finalL).getModuleCode())) {

                                MTPreferenceUtils.putString("pref_key_selected_module_code", moduleList.get(finalL).getModuleCode(), getActivity());

                                MTPreferenceUtils.putString("pref_key_selected_module_name", moduleList.get(finalL).getModuleDisplayName(), getActivity());

                                setSelectedModuleCode(-1, "");
                                playAvLecture(moduleList.get(finalL));
                            }
                        } else {

                            MTPreferenceUtils.putString("pref_key_selected_module_code", moduleList.get(finalL).getModuleCode(), getActivity());

                            MTPreferenceUtils.putString("pref_key_selected_module_name", moduleList.get(finalL).getModuleDisplayName(), getActivity());

                            setSelectedModuleCode(-1, "");
                            playAvLecture(moduleList.get(finalL));
                        }

                    }


                });


            }
        }
    }

    /**
     * Two-pane: when the product is online and the validity filter is "v" (any case; the default
     * is "D"), a user with no recorded video view and no test attempt gets the expiry popup
     * instead of content. Otherwise the host is told to show course-structure content. Phones
     * start ActivityCourseStructureMobile with the module's content code, so mModuleVo must not be
     * null on that path.
     */
    private void playAvLecture(ModuleVo mModuleVo) {

        if (!Utility.IsScreenTypeMobile(getActivity()) && !Utility.checkIfPortraitLocked(getActivity())) {
            if (Utility.isProductOnline(getActivity())) {
                if (MTPreferenceUtils.getString("validityfilter", "D", getActivity()).equalsIgnoreCase("v")) {

                    // The counters are per user and product. For example, user u7 and product p3
                    // read "u7_p3_key_user_video_view_count". A missing key counts as 0.
                    int videoViewCount = MTPreferenceUtils.getInt(String.format("%1$s_%2$s_key_user_video_view_count",
                            Utility.getUserCode(getActivity()), Utility.getProductCode(getActivity())), 0, getActivity());

                    int mockTestAttempCount = MTPreferenceUtils.getInt(String.format("%1$s_%2$s_key_user_test_count",
                            Utility.getUserCode(getActivity()), Utility.getProductCode(getActivity())), 0, getActivity());

                    // The popup needs both counts below 1; a single video view or test attempt
                    // lets the user through.
                    if (videoViewCount < 1 && mockTestAttempCount < 1) {
                        popupSubscriptionExpired();
                    } else {
                        // The video-access flag is reset before the host loads the content.
                        MTPreferenceUtils.putBoolean("isVideoAccessServiceCalled", false, getActivity());
                        mListener.onCourseStudyNotesFragmentInteraction(MTConstants.RoboCurriuculumSelectedTab.COURSE_STRUCTURE);
                    }
                } else {
                    if (mListener != null) {
                        mListener.onCourseStudyNotesFragmentInteraction(MTConstants.RoboCurriuculumSelectedTab.COURSE_STRUCTURE);
                    }
                }
            } else {
                if (mListener != null) {
                    mListener.onCourseStudyNotesFragmentInteraction(MTConstants.RoboCurriuculumSelectedTab.COURSE_STRUCTURE);
                }
            }
        } else {

            Intent intent = new Intent(getActivity(), ActivityCourseStructureMobile.class);
            intent.putExtra("contentTypeCode", mModuleVo.getContentCode());
            startActivity(intent);

            MTPreferenceUtils.putBoolean("isVideoAccessServiceCalled", false, getActivity());
            // Slide transition for the activity just started; it has to follow startActivity.
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.left_out);


        }

    }

    /**
     * Depth-first walk that re-syncs every row under parent with the stored selection. Only the
     * selected chapter's child container stays visible, only the selected module row gets a
     * light-blue highlight, and the selected chapter's progress is recomputed from the database.
     * With downloadState -1 the module glyphs are recoloured; otherwise the status icons are
     * updated.
     */
    public void recursiveLoopChildrenForContentStructure(ViewGroup parent, String downloadModuleCode, int downloadState) {

        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);

            if (child != null) {

                if (child instanceof ViewGroup) {

                    // Only the child containers, which are LinearLayouts, are hidden. The
                    // clickable chapter rows are RelativeLayouts with the same tag, so they stay
                    // visible.
                    if (child instanceof LinearLayout && child.getTag() != null && child.getTag().toString().contains("chapter")) {

                        child.setVisibility(View.GONE);
                        String selectedChapterCode = MTPreferenceUtils.getString("pref_key_selected_chapter_code", "", getActivity());

                        if (child.getTag().toString().equals("chapter_" + selectedChapterCode)) {
                            child.setVisibility(View.VISIBLE);
                        }
                    }

                    if (child instanceof RelativeLayout && child.getTag() != null && child.getTag().toString().contains("module")) {
                        child.setBackgroundColor(Color.TRANSPARENT);
                        String selectedModuleCode = MTPreferenceUtils.getString("pref_key_selected_module_code", "", getActivity());

                        if (child.getTag().toString().equals("module_" + selectedModuleCode))
                            child.setBackgroundColor(Color.parseColor("#b6d8f2"));
                    }

                    // Only the selected chapter's progress is recomputed. The percentage is
                    // queried on this thread and drawn onto the bar and the "progressText" label
                    // inside the container.
                    if ((child instanceof RelativeLayout) && child.getTag() != null && child.getTag().toString().contains("progressContainer")) {

                        String selectedChapterCode = MTPreferenceUtils.getString("pref_key_selected_chapter_code", "", getActivity());

                        if (child.getTag().toString().equals("progressContainer_" + selectedChapterCode)) {

                            String productDatabaseName = Utility.getProductDatabaseName(getActivity());
                            ICourseDb mCourseDb = DatabaseController.getInstance(getActivity()).getCourseDBManager(productDatabaseName, false);
                            String selectedSubConcode = MTPreferenceUtils.getString("pref_key_course_structure_subject_code", "", getActivity());
                            String userCode = Utility.getUserCode(getActivity());

                            float percentage = mCourseDb.getPercentageForSelectedChapter(selectedSubConcode, selectedChapterCode, userCode);

                            ViewGroup chapterContainer = (ViewGroup) child;
                            for (int j = 0; j < chapterContainer.getChildCount(); j++) {
                                View chapterChildView = (View) chapterContainer.getChildAt(j);
                                if (chapterChildView instanceof ProgressBar) {
                                    ProgressBar chapter_progressbar = (ProgressBar) chapterChildView;
                                    Utility.setProgressAnimate(chapter_progressbar, Math.round(percentage), null, 0f);
                                }

                                if (chapterChildView instanceof TextView && chapterChildView.getTag() != null && chapterChildView.getTag().toString().contains("progressText")) {
                                    TextView chapter_progresstext = (TextView) chapterChildView;
                                    // For example, 66.66 is shown as "66.7%" and 50.0 as "50%".
                                    String progressAsString = String.format("%.1f", percentage);
                                    // drop a trailing ".0"
                                    if (progressAsString.substring(progressAsString.lastIndexOf(".") + 1, progressAsString.length()).equalsIgnoreCase("0")) {
                                        progressAsString = progressAsString.substring(0, progressAsString.lastIndexOf("."));
                                    }
                                    chapter_progresstext.setText(progressAsString + "%");
                                }
                            }
                        }
                    }
                    // The walk also descends into groups it has just hidden, so nested module rows
                    // are updated too.
                    recursiveLoopChildrenForContentStructure((ViewGroup) child, downloadModuleCode, downloadState);

                } else if (child instanceof TextView) {

                    if (child.getTag() != null) {

                        if (child.getTag().toString().contains("viewed") || child.getTag().toString().contains("indicator")) {

                            // For example, updateList("M5") turns the tag "indicator_M5" into
                            // "viewed_M5". Every indicator is then reset to the default colour and
                            // each viewed one is painted green, so new and earlier completions
                            // look alike.
                            if (downloadState == -1) {
                                if (child.getTag().toString().equals("indicator_" + downloadModuleCode)) {
                                    child.setTag("viewed_" + downloadModuleCode);
                                }
                                TextView indicator = (TextView) child;
                                indicator.setTextColor(getResources().getColor(R.color.course_structure_list_sub_topic_color));
                                if (child.getTag().toString().trim().contains("viewed")) {
                                    indicator.setTextColor(Color.parseColor("#2db34b"));
                                }
                            }

                        } else if (child.getTag().toString().contains("progressText")) {

                            // The progress label loses its background and is drawn in black.
                            child.setBackground(null);
                            ((TextView) child).setTextColor(Color.BLACK);

                        } else if (child.getTag().toString().contains("icon")) {
                            // Lock icons get the lock glyph again. Arrow icons keep their current
                            // glyph, H or G, so the typeface is re-applied without changing the
                            // expand state.
                            if (child.getTag().toString().contains("lock")) {
                                Utility.applyRoboTypface(getActivity(), child, "l", getResources().getColor(R.color.up_down_arrow_color), Typeface.NORMAL, -1);
                            } else {
                                if (((TextView) child).getText().toString().equalsIgnoreCase("H")) {
                                    Utility.applyRoboTypface(getActivity(), child, "H", getResources().getColor(R.color.up_down_arrow_color), Typeface.NORMAL, -1);
                                } else {
                                    Utility.applyRoboTypface(getActivity(), child, "G", getResources().getColor(R.color.up_down_arrow_color), Typeface.NORMAL, -1);
                                }
                            }
                        } else if (child.getTag().toString().contains("downloadstate") && downloadState != -1) {

                            // Every status icon reached here gets a transparent background. With
                            // state 1 the icon tagged not-started for downloadModuleCode becomes
                            // started; with state 2 a started or not-started icon becomes
                            // completed. That icon is then hidden or shown with the resume or
                            // completed glyph, according to its tag.
                            child.setBackground(getResources().getDrawable(R.drawable.transparent));

                            String selectedDownloadModule = downloadModuleCode;
                            if (downloadState == 1) {
                                if (child.getTag().toString().equals("downloadstate_notstarted_" + selectedDownloadModule)) {
                                    child.setTag("downloadstate_started_" + selectedDownloadModule);
                                }
                            } else if (downloadState == 2) {
                                if (child.getTag().toString().equals("downloadstate_started_" + selectedDownloadModule))
                                    child.setTag("downloadstate_completed_" + selectedDownloadModule);

                                if (child.getTag().toString().equals("downloadstate_notstarted_" + selectedDownloadModule)) {
                                    child.setTag("downloadstate_completed_" + selectedDownloadModule);
                                }
                            } else if (downloadState == 0) {
                                child.setTag("downloadstate_notstarted_" + selectedDownloadModule);
                            }


                            if (child.getTag().toString().equals("downloadstate_notstarted_" + selectedDownloadModule)) {
                                child.setVisibility(View.GONE);
                            } else if (child.getTag().toString().equals("downloadstate_started_" + selectedDownloadModule)) {
                                child.setVisibility(View.VISIBLE);
                                Utility.applyRoboTypface(getActivity(), child, "\u01a3", getResources().getColor(R.color.video_download_resume_color), Typeface.NORMAL, -1);
                            } else if (child.getTag().toString().equals("downloadstate_completed_" + selectedDownloadModule)) {
                                child.setVisibility(View.VISIBLE);
                                Utility.applyRoboTypface(getActivity(), child, "\u01a0", getResources().getColor(R.color.video_download_compeleted_color), Typeface.NORMAL, -1);
                            }
                        }
                    }


                }
            }
        }
    }

    /**
     * Chapter-test counterpart of the walk. The selected chapter row (a RelativeLayout tagged
     * "chapter_<code>") gets the light-blue background and the other rows are cleared. Lock glyphs
     * are redrawn on TextViews whose tag contains "lock".
     */
    public void recursiveLoopChildrenForChapterTest(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);

            if (child != null) {

                if (child instanceof ViewGroup) {

                    if (child instanceof RelativeLayout && child.getTag() != null && child.getTag().toString().contains("chapter")) {
                        child.setBackgroundColor(Color.TRANSPARENT);
                        String selectedChapterCode = MTPreferenceUtils.getString("pref_key_selected_chapter_code", "", getActivity());
                        if (child.getTag().toString().equals("chapter_" + selectedChapterCode))
                            child.setBackgroundColor(Color.parseColor("#b6d8f2"));
                    }

                    recursiveLoopChildrenForChapterTest((ViewGroup) child);

                } else if (child instanceof TextView) {

                    if (child.getTag() != null) {
                        if (child.getTag().toString().contains("lock")) {
                            Utility.applyRoboTypface(getActivity(), child, "l",
                                    getResources().getColor(R.color.up_down_arrow_color), Typeface.NORMAL,
                                    -1);

                        }
                    }

                }
            }
        }
    }

    /**
     * The arguments are in the opposite order to the traversal's. -1 with an empty code only
     * re-syncs selection, visibility, colours and progress.
     */
    private void setSelectedModuleCode(int DownloadState, String downloadedModuleCode) {
        recursiveLoopChildrenForContentStructure(mLinearListView, downloadedModuleCode, DownloadState);
    }

    /**
     * Entry for other components after a module has been viewed: marks its indicator as viewed and
     * re-syncs the tree.
     */
    public void updateList(String moduleCode) {
        setSelectedModuleCode(-1, moduleCode);
    }

    /**
     * Entry for download updates from other components; the state is passed through unchanged to
     * the traversal's status-icon branch.
     */
    public void updateList(int DwonloadState, String moduleCode) {
        setSelectedModuleCode(DwonloadState, moduleCode);
    }

    /**
     * Modal dialog shown when the free allowance is used up; touching outside doesn't close it.
     * The window background is made transparent so that only the white rounded container shows.
     * Subscribe opens the course screen and dismisses the dialog; the close glyph only dismisses
     * it.
     */
    private void popupSubscriptionExpired() {
        final Dialog mPopUp = new Dialog(getActivity(), R.style.CustomDialogTheme);
        mPopUp.setContentView(R.layout.popup_subscription_expired);
        mPopUp.setCanceledOnTouchOutside(false);
        mPopUp.getWindow().setBackgroundDrawable(new ColorDrawable(
                getResources().getColor(android.R.color.transparent)));

        LinearLayout linearContanier = (LinearLayout) mPopUp.findViewById(R.id.subs_expired_pop_container);
        final TextView title = (TextView) mPopUp.findViewById(R.id.tvTitle);
        final TextView button = (TextView) mPopUp.findViewById(R.id.tvClose);
        final TextView heading1 = (TextView) mPopUp.findViewById(R.id.heading1);
        final TextView heading2 = (TextView) mPopUp.findViewById(R.id.heading2);
        final TextView heading3 = (TextView) mPopUp.findViewById(R.id.heading3);
        heading3.setVisibility(View.GONE);
        Button btnsubscribe = (Button) mPopUp.findViewById(R.id.btn_popup_subscribe);

        linearContanier.setBackground(Utility.getRectangleBorder(Color.WHITE, new float[]{4, 4, 4, 4, 4, 4, 4, 4}, 2, 0));

        Utility.applyRoboTypface(getActivity(), button, "x", Color.BLACK, Typeface.NORMAL, getResources().getDimension(R.dimen.close_button_size));

        Utility.applyOpenSansTypface(getActivity(), title, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), heading1, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), heading2, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), heading3, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), btnsubscribe, getString(R.string.opensans_regular_2));

        Utility.setSelector(getActivity(), btnsubscribe, 0, R.color.referal_dialog_color, R.color.referal_button_pressed, R.color.transparent_bg, R.color.transparent_bg);
        heading1.setText(getResources().getString(R.string.free_video_test_expired_popup_message));
        heading3.setVisibility(View.GONE);

        btnsubscribe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showCourseScreen();
                mPopUp.dismiss();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopUp.dismiss();
            }

        });

        mPopUp.show();

    }

    private void showCourseScreen() {

        Intent coursePage = new Intent(getActivity(), RoboCourseActivity.class);
        startActivity(coursePage);
    }

    /**
     * Unlike the refresh cancel, this hides the spinner only when a task was still running. The
     * field is cleared in both cases, so a finished task isn't cancelled again.
     */
    private void cancelRunningTask() {

        if (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED) {
            mTask.cancel(false);
            mProgressContainer.setVisibility(View.GONE);
        }
        mTask = null;
    }

}
