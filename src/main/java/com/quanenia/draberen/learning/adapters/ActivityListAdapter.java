/*
 * Binds a list of chapters to a two-level expandable list. Each group row shows a chapter with two
 * animated percentage bars, and each child row shows one activity with its marks, percentage,
 * dates and a link to view the solution. The caller supplies chapters through setData and may
 * attach child rows later through setChildData; the list widget then pulls rows through
 * getGroupView and getChildView. getGroupView records the group it just drew and whether that
 * group was expanded, and getChildView reads this to fade that group's children in or out.
 * Solution taps go to the listener with the test code and module name.
 */
package com.quanenia.draberen.learning.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.PorterDuff.Mode;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.mtservicelib.interfaces.IPerformanceViewSolutionListener;
import com.quanenia.mtservicelib.valueobjects.ActivityChildVo;
import com.quanenia.mtservicelib.valueobjects.ChapterVo;
import com.quanenia.draberen.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.Utility;

public class ActivityListAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	/**
	 * Chapters shown as groups. The field holds the caller's own list, not a copy, and stays null
	 * until setData runs; only getGroupCount checks for null, so the other accessors need setData
	 * first.
	 */
	private ArrayList<ChapterVo> mMainList;
	/**
	 * Receives the test code and module name when the solution link of a child row is tapped.
	 */
	IPerformanceViewSolutionListener mListener;
	/**
	 * Written by setSelectedGroupPositionAndMode on every getGroupView call, and read by
	 * getChildView to choose between the fade-in and fade-out animation.
	 */
	boolean mIsSelectedGroupExpanded = false;
	/**
	 * Position of the group drawn most recently; -1 until the first group view is drawn, so no
	 * child row animates before then.
	 */
	int mSelectedGroupposition = -1;
	String mProgressColor;
	/**
	 * One-shot flag: the first group view drawn after construction clears it and plays the icon
	 * rotation, and no later group view plays it.
	 */
	boolean isFirstTime;

	public ActivityListAdapter(Context context, String progressColor,
			boolean isFirstTime, IPerformanceViewSolutionListener listener) {
		mContext = context;
		mProgressColor = progressColor;
		mListener = listener;
		this.isFirstTime = isFirstTime;
	}

	/**
	 * Stores the reference as given, so later changes the caller makes to the list are seen on the
	 * next redraw.
	 */
	public void setData(ArrayList<ChapterVo> list) {
		this.mMainList = list;
	}

	/**
	 * Needs setData first and a pos within the chapter list; it replaces that chapter's child rows
	 * in place.
	 */
	public void setChildData(int pos, ArrayList<ActivityChildVo> child) {
		mMainList.get(pos).setArrChildList(child);
	}

	/* Group methods */
	public int getGroupCount() {
		// A null list counts as empty, so the widget can draw before setData runs.
		if (mMainList == null || mMainList.size() == 0) {
			return 0;
		} else {
			return mMainList.size();
		}
	}

	/**
	 * The id is the position itself. hasStableIds returns true, so ids stay valid only while
	 * chapters are not reordered.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mMainList.get(groupPosition);
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		GroupHolder groupHolder;
		// Inflating, the view lookups and the fixed styling happen only for a new view; a recycled
		// view skips them and reuses the holder stored in its tag.
		if (convertView == null) {
			LayoutInflater groupInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = groupInflater.inflate(
					R.layout.performance_activity_group_item, null);
			groupHolder = new GroupHolder();
			groupHolder.txtheader = (TextView) convertView
					.findViewById(R.id.txtTitle);

			groupHolder.mTvIcon = (TextView) convertView
					.findViewById(R.id.groupIndicator);

			groupHolder.mMainContainer = (RelativeLayout) convertView
					.findViewById(R.id.mainContainer);

			groupHolder.mGroupBottomSpace = (View) convertView
					.findViewById(R.id.GroupBottomSpace);

			Utility.applyRoboTypface(mContext, groupHolder.mTvIcon, "+", mContext
					.getResources().getColor(R.color.mlanding_card_title), 0,
					-1);

			Utility.applyOpenSansTypface(mContext, groupHolder.txtheader,
					mContext.getString(R.string.opensans_regular_2));
			groupHolder.mChapterIndicator = (TextView) convertView
					.findViewById(R.id.txtChapterIndicator);

			// Every group's chapter marker gets the same letter and dark circle, unlike child
			// rows, whose letter depends on the content type.
			groupHolder.mChapterIndicator.setText("C");

			groupHolder.mChapterIndicator.setBackground(mContext.getResources()
					.getDrawable(
							R.drawable.circle_transprent_curruculam_dark));

			groupHolder.mChapterIndicator.setTextColor(mContext.getResources()
					.getColor(R.color.curriculam_tree_text_dark_color));

			Utility.applyOpenSansTypface(mContext,
					groupHolder.mChapterIndicator,
					mContext.getString(R.string.opensans_regular_2));

			groupHolder.mAvProgresbar = (ProgressBar) convertView
					.findViewById(R.id.avProgressbar);

			groupHolder.mAvProgressBarContainer = (RelativeLayout) convertView
					.findViewById(R.id.av_progress_container);

			groupHolder.mAvProgressText = (TextView) convertView
					.findViewById(R.id.avProgresstext);

			groupHolder.mTestProgresbar = (ProgressBar) convertView
					.findViewById(R.id.testProgressbar);

			groupHolder.mTestProgressBarContainer = (RelativeLayout) convertView
					.findViewById(R.id.test_progress_container);

			groupHolder.mTestProgressText = (TextView) convertView
					.findViewById(R.id.testProgresstext);

			// Phone screens get the small text style for both percentage labels; all other screens
			// get the medium style.
			if (Utility.IsScreenTypeMobile(mContext)) {
				groupHolder.mAvProgressText
						.setTextAppearance(mContext,
								android.R.style.TextAppearance_Small);

				groupHolder.mTestProgressText
						.setTextAppearance(mContext,
								android.R.style.TextAppearance_Small);
			} else {
				groupHolder.mAvProgressText
						.setTextAppearance(mContext,
								android.R.style.TextAppearance_Medium);

				groupHolder.mTestProgressText
						.setTextAppearance(mContext,
								android.R.style.TextAppearance_Medium);
			}

			// Keeps the holder on the view so a recycled view needs no new findViewById calls.
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}

		// From here on the code runs on every call, new or recycled, so everything that varies per
		// chapter is set below.
		ChapterVo vo = mMainList.get(groupPosition);
		String chapterName = vo.getChapterDisplayName();

		// Underscores become spaces for display, e.g. "Unit_1_Intro" becomes "Unit 1 Intro"; the
		// chapter code stays on the header's tag.
		if (chapterName.contains("_")) {
			chapterName = vo.getChapterDisplayName().replace("_", " ");
		}

		groupHolder.txtheader.setText(chapterName);
		groupHolder.txtheader.setTag(vo.getChapterCode());
		
		// A filled rectangle with a 1-pixel border; all eight radii are zero, so every corner is
		// square.
		groupHolder.mMainContainer
		.setBackground(Utility.getRectangleBorder(
				mContext.getResources().getColor(
						R.color.mlanding_card_color),
				new float[] { 0, 0, 0, 0, 0, 0, 0, 0 }, 1,
				mContext.getResources().getColor(
						R.color.performance_border_color)));

		// The bar's progress drawable must be a LayerDrawable with at least three layers, or the
		// cast or getDrawable(2) fails.
		final LayerDrawable drawableAvProgressbar = (LayerDrawable) groupHolder.mAvProgresbar
				.getProgressDrawable();

		final Drawable avProgressbarBackdrawable = drawableAvProgressbar
				.getDrawable(0);

		final Drawable avProgressbarSecondDrawable = drawableAvProgressbar
				.getDrawable(1);

		final Drawable avProgressbarTopDrawable = drawableAvProgressbar
				.getDrawable(2);
		// SRC_IN keeps each layer's shape and replaces its colour. Layer 2 gets the AV colour, and
		// layers 0 and 1 share the back colour.
		avProgressbarTopDrawable.setColorFilter(mContext.getResources()
				.getColor(R.color.performance_av_progress_color), Mode.SRC_IN);

		avProgressbarSecondDrawable
				.setColorFilter(mContext.getResources().getColor(
						R.color.robo_connect_progress_back_colo),
						Mode.SRC_IN);

		avProgressbarBackdrawable.setColorFilter(mContext.getResources()
				.getColor(R.color.robo_connect_progress_back_colo),
				Mode.SRC_IN);

		final LayerDrawable drawableTestProgressbar = (LayerDrawable) groupHolder.mTestProgresbar
				.getProgressDrawable();

		final Drawable testProgressbarBackdrawable = drawableTestProgressbar
				.getDrawable(0);

		final Drawable testProgressbarSecondDrawable = drawableTestProgressbar
				.getDrawable(1);

		final Drawable testProgressbarTopDrawable = drawableTestProgressbar
				.getDrawable(2);
		// Same tinting as the AV bar, except that the top layer gets the test colour.
		testProgressbarTopDrawable
				.setColorFilter(mContext.getResources().getColor(
						R.color.performance_test_progress_color),
						Mode.SRC_IN);

		testProgressbarSecondDrawable.setColorFilter(mContext.getResources()
				.getColor(R.color.robo_connect_progress_back_colo),
				Mode.SRC_IN);

		testProgressbarBackdrawable.setColorFilter(mContext.getResources()
				.getColor(R.color.robo_connect_progress_back_colo),
				Mode.SRC_IN);

		// Doubles the drawn height of both bars without changing their layout size.
		groupHolder.mAvProgresbar.setScaleY(2.0f);
		groupHolder.mTestProgresbar.setScaleY(2.0f);

		// The percentage is passed twice, once as the bar value and once for the text label next
		// to the bar.
		Utility.setPerformanceProgressAnimate(groupHolder.mAvProgresbar,
				(vo.getAvPercentage()), groupHolder.mAvProgressText,
				vo.getAvPercentage());
		
		Utility.setPerformanceProgressAnimate(groupHolder.mTestProgresbar,
				(vo.getTestPercentage()), groupHolder.mTestProgressText,
				vo.getTestPercentage());

		// The space below the group row is hidden while the group is expanded.
		if (isExpanded) {
			groupHolder.mGroupBottomSpace.setVisibility(View.GONE);
		}

		// Because the list draws many groups, this leaves the selected state at whichever group
		// was drawn last, which is what getChildView compares against.
		setSelectedGroupPositionAndMode(groupPosition, isExpanded);

		if (isFirstTime == true) {
			isFirstTime = false;
			groupHolder.mTvIcon.startAnimation(AnimationUtils.loadAnimation(
					mContext, R.anim.rotate_45));
		}

		return convertView;
	}

	/* Child methods */
	public int getChildrenCount(int groupPosition) {
		// A chapter with no child list yet reports zero children instead of failing.
		int count = 0;
		if (mMainList.get(groupPosition).getArrChildList() != null) {
			count = mMainList.get(groupPosition).getArrChildList().size();
		}
		return count;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mMainList.get(groupPosition).getArrChildList().get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition,
			final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		final ChildHolder childHolder;
		View rowView;

		// Phones and portrait-locked devices get the mobile row layout, and all others get the
		// home layout. Both layouts must contain every id looked up below.
		if (convertView == null) {

			LayoutInflater childInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (Utility.IsScreenTypeMobile(mContext)|| Utility.checkIfPortraitLocked(mContext)) {
				rowView = childInflater.inflate(
						R.layout.performance_activity_child_item_mobile,
						parent, false);
			} else {
				rowView = childInflater.inflate(
						R.layout.performance_activity_child_item_home, parent,
						false);
			}

			childHolder = new ChildHolder();

			childHolder.mChildHeader = (LinearLayout) rowView
					.findViewById(R.id.child_row_header_home);

			childHolder.mChildData = (LinearLayout) rowView
					.findViewById(R.id.child_row_data_home);

			childHolder.mTvModuleTitle = (TextView) rowView
					.findViewById(R.id.txtModuleTitle);

			childHolder.mTvModule = (TextView) rowView
					.findViewById(R.id.txtModule);

			childHolder.mTvTestName = (TextView) rowView
					.findViewById(R.id.txtTestName);

			childHolder.mTvLectureView = (TextView) rowView
					.findViewById(R.id.txtLectureView);

			childHolder.mTvMarksTitle = (TextView) rowView
					.findViewById(R.id.txtMarksTitle);

			childHolder.mTvMarks = (TextView) rowView
					.findViewById(R.id.txtMarks);

			childHolder.mTvPercentTitle = (TextView) rowView
					.findViewById(R.id.txtPercentTitle);

			childHolder.mTvPercent = (TextView) rowView
					.findViewById(R.id.txtPercentage);

			childHolder.mTvIndicator = (TextView) rowView
					.findViewById(R.id.txtChildIndicator);

			childHolder.mBottomDivider = (View) rowView
					.findViewById(R.id.bottom_divider);

			childHolder.mBottomSpace = (View) rowView
					.findViewById(R.id.BottomSpace);

			childHolder.mSolutionIcon = (TextView) rowView
					.findViewById(R.id.txtViewSolIcon);

			childHolder.mViewSolContainer = (LinearLayout) rowView
					.findViewById(R.id.viewSolContainer);

			childHolder.mRltLinkToSolution = (RelativeLayout) rowView
					.findViewById(R.id.linkToSolution);

			childHolder.mTvTestDate = (TextView) rowView
					.findViewById(R.id.txtTestDate);
			
			childHolder.mTvAvDate = (TextView) rowView
					.findViewById(R.id.txtAvDate);

			Utility.applyOpenSansTypface(mContext, childHolder.mTvModuleTitle,
					mContext.getString(R.string.opensans_bold_3));

			Utility.applyOpenSansTypface(mContext, childHolder.mTvMarksTitle,
					mContext.getString(R.string.opensans_bold_3));

			Utility.applyOpenSansTypface(mContext, childHolder.mTvMarks,
					mContext.getString(R.string.opensans_regular_2));

			Utility.applyOpenSansTypface(mContext,
					childHolder.mTvPercentTitle,
					mContext.getString(R.string.opensans_bold_3));

			Utility.applyOpenSansTypface(mContext, childHolder.mTvPercent,
					mContext.getString(R.string.opensans_regular_2));

			Utility.applyOpenSansTypface(mContext, childHolder.mTvIndicator,
					mContext.getString(R.string.opensans_regular_2));

			Utility.applyOpenSansTypface(mContext, childHolder.mTvTestName,
					mContext.getString(R.string.opensans_regular_2));

			Utility.applyOpenSansTypface(mContext, childHolder.mTvLectureView,
					mContext.getString(R.string.opensans_regular_2));

			Utility.applyRoboTypface(mContext, childHolder.mSolutionIcon,
					"\u0160",
					mContext.getResources().getColor(R.color.blue), 0, -1);

			rowView.setTag(childHolder);
		} else {
			rowView = convertView;
			childHolder = (ChildHolder) convertView.getTag();
		}

		// Only the first child of each group shows the column header row.
		if (childPosition == 0) {
			childHolder.mChildHeader.setVisibility(View.VISIBLE);

		} else {
			childHolder.mChildHeader.setVisibility(View.GONE);
		}

		String obtainedMarks = "";
		String testMarks = "";
		final String finalTotalMark;

		testMarks = ((ActivityChildVo) mMainList.get(groupPosition)
				.getArrChildList().get(childPosition)).getTotalMarks();

		obtainedMarks = ((ActivityChildVo) mMainList.get(groupPosition)
				.getArrChildList().get(childPosition)).getObtainedMarks();

		// Shown as "0" when nothing was obtained; the raw value still decides the layout
		String shownMarks = obtainedMarks;
		if (TextUtils.isEmpty(obtainedMarks)) {
			shownMarks = "0";
		}

		// Only when both marks are empty does the row show "-" and hide the solution link. If only
		// one is empty, the else branch runs.
		if (TextUtils.isEmpty(testMarks) && TextUtils.isEmpty(obtainedMarks)) {
			childHolder.mTvMarks.setText("-");
			childHolder.mViewSolContainer.setVisibility(View.GONE);
		} else {
			// Drops everything from the last dot on, e.g. "50.00" becomes "50" and "1.5.0" becomes
			// "1.5".
			String subStringText = ".";
			int index = testMarks.lastIndexOf(subStringText);
			if (index != -1) {
				testMarks = testMarks.substring(0, index);
			}

			// With obtained marks empty and total "50.00", the row shows "0/50".
			childHolder.mTvMarks.setText(shownMarks + "/" + testMarks);

			String testCategoryName = ((ActivityChildVo) mMainList.get(
					groupPosition).getArrChildList().get(childPosition))
					.getmTestCategoryName();

			// Decided in order. A subjective test always hides the link. Otherwise a premium or
			// premium-plus subscription, or content type "01" or "02", shows it. Otherwise a null
			// or "L" solution status hides it, and any other status shows it.
			if (!TextUtils.isEmpty(testCategoryName)
					&& testCategoryName.equalsIgnoreCase("subjective")) {
				childHolder.mViewSolContainer.setVisibility(View.GONE);
			} else if (Utility.getProductSubscriptionType(mContext)
					.equalsIgnoreCase(
							MTConstants.SubScriptionType.PRIMIUMPLUS.toString())
					|| Utility
							.getProductSubscriptionType(mContext)
							.equalsIgnoreCase(
									MTConstants.SubScriptionType.PRIMIUM
											.toString())
					|| ((ActivityChildVo) mMainList.get(groupPosition)
							.getArrChildList().get(childPosition))
							.getContentTypeCode().equalsIgnoreCase("01")
					|| ((ActivityChildVo) mMainList.get(groupPosition)
							.getArrChildList().get(childPosition))
							.getContentTypeCode().equalsIgnoreCase("02")) {
				childHolder.mViewSolContainer.setVisibility(View.VISIBLE);

			} else if (((ActivityChildVo) mMainList.get(groupPosition)
					.getArrChildList().get(childPosition))
					.getmTestSolutionStatus() == null
					|| ((ActivityChildVo) mMainList.get(groupPosition)
							.getArrChildList().get(childPosition))
							.getmTestSolutionStatus().equalsIgnoreCase("L")) {
				childHolder.mViewSolContainer.setVisibility(View.GONE);
			} else {
				childHolder.mViewSolContainer.setVisibility(View.VISIBLE);
			}

		}

		// Captured for the click handler: the trimmed total, or the raw value when both marks were
		// empty.
		finalTotalMark = testMarks;

		String lectureView = null;
		String testName = null;

		// Dates arrive as "yyyy-MM-dd HH:mm" and are shown as day-month-year; the time part is
		// dropped.
		SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String avDate = null;
		
		// The AV date is read only when a lecture count exists, so a row with no count also hides
		// its AV date.
		if (!TextUtils.isEmpty((((ActivityChildVo) mMainList.get(groupPosition)
				.getArrChildList().get(childPosition)).getAVLEctureCount()))) {
			lectureView = "AV Lecture Views : "
					+ ((ActivityChildVo) mMainList.get(groupPosition)
							.getArrChildList().get(childPosition))
							.getAVLEctureCount();
			
			avDate = ((ActivityChildVo) mMainList.get(groupPosition)
					.getArrChildList().get(childPosition)).getAvDate();
		}

		childHolder.mTvModule.setTypeface(null, Typeface.ITALIC);

		// Without any marks, the test name and date are hidden whatever the test name holds.
		if (TextUtils.isEmpty(obtainedMarks) && TextUtils.isEmpty(testMarks)) {
			childHolder.mTvTestName.setVisibility(View.GONE);
			childHolder.mTvTestDate.setVisibility(View.GONE);
		} else {
			testName = (((ActivityChildVo) mMainList.get(groupPosition)
					.getArrChildList().get(childPosition)).getTestName());

			if (!TextUtils.isEmpty(testName)) {
				// Underscores in the test name are shown as spaces.
				if (testName.contains("_")) {
					testName = testName.replace("_", " ");

				}

				childHolder.mTvTestName.setText(testName);
				childHolder.mTvTestName.setVisibility(View.VISIBLE);

				if (!TextUtils
						.isEmpty((((ActivityChildVo) mMainList.get(groupPosition)
								.getArrChildList().get(childPosition))
								.getTestDate()))) {
					childHolder.mTvTestDate.setVisibility(View.VISIBLE);
					String testDate = (((ActivityChildVo) mMainList.get(
							groupPosition).getArrChildList().get(childPosition))
							.getTestDate());

					Date dateObj;

					// If parsing fails, the date view stays visible and its text is left
					// unchanged.
					try {
						dateObj = inputFormat.parse(testDate);
						String formattedDate = outputFormat.format(dateObj);
						childHolder.mTvTestDate.setText(formattedDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {
					childHolder.mTvTestDate.setVisibility(View.GONE);
				}
			} else {
				childHolder.mTvTestName.setVisibility(View.GONE);
				childHolder.mTvTestDate.setVisibility(View.GONE);
			}
		}
		
		// lectureView stays null when there is no count, and a null text shows as empty.
		childHolder.mTvLectureView.setText(lectureView);
		
		if(!TextUtils.isEmpty(avDate)){
			try {
				childHolder.mTvAvDate.setVisibility(View.VISIBLE);
				Date dateObj = inputFormat.parse(avDate);
				String avFormattedDate = outputFormat.format(dateObj);
				childHolder.mTvAvDate.setText(avFormattedDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}else{
			childHolder.mTvAvDate.setVisibility(View.GONE);
		}

		String percent = ((ActivityChildVo) mMainList.get(groupPosition)
				.getArrChildList().get(childPosition)).getPercentage();

		// A missing percentage shows as "-".
		if (TextUtils.isEmpty(percent)) {
			childHolder.mTvPercent.setText("-");
		} else {
			childHolder.mTvPercent.setText(percent);
		}

		String moduleName = ((ActivityChildVo) mMainList.get(groupPosition)
				.getArrChildList().get(childPosition)).getModuleName();

		final String finalModuleName;
		// replaceAll treats "_" as a regex, which matches only the underscore itself, so the
		// result equals a plain replace.
		if (moduleName.contains("_")) {
			moduleName = moduleName.replaceAll("_", " ");
			finalModuleName = moduleName;
		} else {
			finalModuleName = moduleName;
		}

		// The marker letter and module text follow the content type: "01" or "02" gives "M" with
		// the module format, "04" gives "L" with the lecture format, and "05" or "06" gives "C"
		// with the chapter format. For any other code neither text is set here.
		if (((ActivityChildVo) mMainList.get(groupPosition).getArrChildList()
				.get(childPosition)).getContentTypeCode().equalsIgnoreCase("01")
				|| ((ActivityChildVo) mMainList.get(groupPosition)
						.getArrChildList().get(childPosition))
						.getContentTypeCode().equalsIgnoreCase("02")) {
			childHolder.mTvIndicator.setText("M");
			childHolder.mTvModule.setText(String.format(mContext.getResources()
					.getString(R.string.performance_module_name),
					finalModuleName));
		}

		if (((ActivityChildVo) mMainList.get(groupPosition).getArrChildList()
				.get(childPosition)).getContentTypeCode().equalsIgnoreCase("04")) {
			childHolder.mTvIndicator.setText("L");
			childHolder.mTvModule.setText(String.format(mContext.getResources()
					.getString(R.string.performance_lecure_name),
					finalModuleName));
		}

		if (((ActivityChildVo) mMainList.get(groupPosition).getArrChildList()
				.get(childPosition)).getContentTypeCode().equalsIgnoreCase("05")
				|| ((ActivityChildVo) mMainList.get(groupPosition)
						.getArrChildList().get(childPosition))
						.getContentTypeCode().equalsIgnoreCase("06")) {
			childHolder.mTvModule.setText(String.format(mContext.getResources()
					.getString(R.string.performance_chapter_name),
					finalModuleName));
			childHolder.mTvIndicator.setText("C");
		}

		// The child marker style is set on every bind, whatever letter was chosen above.
		childHolder.mTvIndicator.setBackground(mContext.getResources()
				.getDrawable(R.drawable.circle_transparent_curriculam));

		childHolder.mTvIndicator.setTextColor(mContext.getResources()
				.getColor(R.color.curriculam_tree_text_color));

		// A new listener is set on every bind, so a recycled row reports its current group and
		// child positions and the values captured above.
		childHolder.mRltLinkToSolution.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap does nothing unless the link is visible and a total mark exists. Then it
				// either passes the test code to the listener or, when the code is empty, shows a
				// short centred toast.
				if (childHolder.mViewSolContainer.getVisibility() == View.VISIBLE
						&& !TextUtils.isEmpty(finalTotalMark)) {

					if (!TextUtils
							.isEmpty(((ActivityChildVo) mMainList.get(
									groupPosition).getArrChildList()
									.get(childPosition)).getmTestCode())) {
						mListener
								.onViewSolutionClick(
										((ActivityChildVo) mMainList.get(
												groupPosition)
												.getArrChildList().get(
														childPosition))
												.getmTestCode(),
										finalModuleName);
					} else {
						Utility.showToast(mContext,
								"Test details not available.", Toast.LENGTH_SHORT,
								Gravity.CENTER);
					}
				}
			}
		});

		// Only the last child of a group shows the bottom divider and space, closing off the
		// group.
		if (isLastChild) {
			childHolder.mBottomDivider.setVisibility(View.VISIBLE);
			childHolder.mBottomSpace.setVisibility(View.VISIBLE);
		} else {
			childHolder.mBottomDivider.setVisibility(View.GONE);
			childHolder.mBottomSpace.setVisibility(View.GONE);
		}

		// Only children of the group drawn last animate: they fade in over the longer animation
		// when it is expanded, and out over the shorter one when it is not.
		if (groupPosition == mSelectedGroupposition) {
			if (mIsSelectedGroupExpanded) {
				final Animation animation = AnimationUtils.loadAnimation(
						mContext, R.anim.fade_in_1000);

				rowView.startAnimation(animation);
			} else {
				final Animation animation = AnimationUtils.loadAnimation(
						mContext, R.anim.fade_out_750);

				rowView.startAnimation(animation);
			}
		}

		return rowView;
	}

	/**
	 * Every child row counts as selectable.
	 */
	public boolean isChildSelectable(int groupPosition,
			int childPosition) {
		return true;
	}

	/**
	 * Tells the list that ids from getGroupId and getChildId, which are plain positions, identify
	 * the same rows across data changes.
	 */
	public boolean hasStableIds() {
		return true;
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
	}

	/**
	 * Called from getGroupView on every group draw; callers may also set the state directly before
	 * children are drawn.
	 */
	public void setSelectedGroupPositionAndMode(int groupPosition,
			boolean isGroupExpand) {
		mSelectedGroupposition = groupPosition;
		mIsSelectedGroupExpanded = isGroupExpand;
	}

	/**
	 * Caches a group row's views so that recycled rows are bound without new lookups.
	 */
	static class GroupHolder {
		private TextView txtheader;
		private TextView mTvIcon;
		private TextView mChapterIndicator;
		private ProgressBar mAvProgresbar;
		private TextView mAvProgressText;
		private ProgressBar mTestProgresbar;
		private TextView mTestProgressText;
		RelativeLayout mMainContainer;
		RelativeLayout mAvProgressBarContainer;
		RelativeLayout mTestProgressBarContainer;
		View mGroupBottomSpace;
	}

	/**
	 * Caches a child row's views, including the solution container, whose visibility the click
	 * handler checks when the row is tapped.
	 */
	static class ChildHolder {
		private TextView mTvModuleTitle;
		private TextView mTvModule;
		private TextView mTvTestName;
		private TextView mTvLectureView;
		private TextView mTvMarks;
		private TextView mTvMarksTitle;
		private TextView mTvPercentTitle;
		private TextView mTvPercent;
		private TextView mTvIndicator;
		private TextView mSolutionIcon;
		private TextView mTvTestDate;
		private TextView mTvAvDate;
		View mBottomDivider;
		View mBottomSpace;

		private LinearLayout mChildData;
		private LinearLayout mViewSolContainer;
		LinearLayout mChildHeader;
		RelativeLayout mRltLinkToSolution;
	}
}
