/*
 * Walks from the calendar to a day's lesson plans, and from a lecture to its class schedule,
 * checking lectures, attendance and test locks. signIn adds product preferences on top of
 * LearnFixture.signIn. calendar sets the selected date before the calendar activity is built.
 * dayPlan finds the grid cell whose date text matches and clicks it, then waits for
 * CourseLessonPlanDetails. lectureSchedule optionally switches to the Class tab, lays out the
 * list, clicks its only lecture and builds the ClassScheduleActivity that click started. layout
 * gives a list a fixed 1000 × 1000 size, so view holders exist before they are read.
 */
package com.quanenia.draberen.learning;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quanenia.draberen.LandingPage;
import com.quanenia.draberen.R;
import com.quanenia.draberen.circularslider.FeatureSlideDialog;
import com.quanenia.draberen.learning.fragments.CourseLessonPlanDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lorritra.lorritra.MTPreferenceUtils;
import standin.server.StandInServer;

import static com.quanenia.draberen.learning.LearnFixture.ctx;
import static com.quanenia.draberen.learning.LearnFixture.text;
import static com.quanenia.draberen.learning.LearnFixture.tap;
import static com.quanenia.draberen.HomeFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16: the calendar's day shows its lectures; a lecture opens its class schedule with its content and tests. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobTest {

    @Before
    public void signIn() throws Exception {
        LearnFixture.signIn();
        // the product as its pick keeps it: a free one at the student's centre, with both kinds of lesson plan
        MTPreferenceUtils.putString("pref_uservo_productvo_subscriptiontype", "1", ctx());
        MTPreferenceUtils.putString("pref_uservo_productvo_centername", "Pune Centre", ctx());
        // A per-user, per-product configuration key, prefixed with the user and product codes.
        MTPreferenceUtils.putInt("U1001_PSCI10_pref_config_lecture_schedule_type", 3, ctx());
    }

    @After
    public void stopServer() {
        LearnFixture.tablet(false);
        StandInServer.stop();
    }

    /** The day of the calendar's month, tapped, and the lesson plans it shows. */
    static View dayPlan(final RoboLearningActivity learning, String day) throws Exception {
        GridView days = learning.findViewById(R.id.calendar_grid);
        // Every cell is built through the adapter and the first cell with matching date text wins.
        // A day number shown twice in the grid therefore picks the earlier cell; for example, a 29
        // carried over from the previous month.
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            View cell = days.getAdapter().getView(i, null, days);
            if (day.contentEquals(((TextView) cell.findViewById(R.id.date)).getText())) {
                // The position doubles as the item id.
                days.performItemClick(cell, i, i);
                // If no cell matches, nothing is clicked and the waitFor below decides the
                // outcome.
                break;
            }
        }
        waitFor(() -> learning.getSupportFragmentManager().findFragmentById(R.id.my_schedule_fragment) instanceof CourseLessonPlanDetails);
        // Returns the fragment's root view, under which the tabs and lecture list are looked up.
        return learning.getSupportFragmentManager().findFragmentById(R.id.my_schedule_fragment).getView();
    }

    /** The day's only lecture under the Home or Class tab, tapped, and the class schedule it opens. */
    static ClassScheduleActivity lectureSchedule(RoboLearningActivity learning, String day, boolean classTab) throws Exception {
        View plan = dayPlan(learning, day);
        // Without classTab, the list read below is the one shown by default.
        if (classTab)
            tap(text(plan, "Class"));
        final RecyclerView lectures = plan.findViewById(R.id.recyclerView);
        // Exactly one lecture is required, because only position 0 is opened below.
        waitFor(() -> lectures.getAdapter() != null && lectures.getAdapter().getItemCount() == 1);
        // Without a layout, findViewHolderForAdapterPosition returns null because no view holder
        // has been bound yet.
        layout(lectures);
        lectures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mainContainer).performClick();
        // getNextStartedActivity consumes the recorded intent, so a second call would return the
        // activity started after it.
        Intent next = shadowOf(learning).getNextStartedActivity();
        assertEquals(ClassScheduleActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ClassScheduleActivity.class, next).setup().get();
    }

    /** The calendar, opened on December 2026, the month of the stand-in's lectures. */
    static RoboLearningActivity calendar() {
        // Written before the activity is built, so the calendar opens on that month.
        MTPreferenceUtils.putString("pref_calender_selected_date", "2026-12-01", ctx());
        return Robolectric.buildActivity(RoboLearningActivity.class).setup().get();
    }

    static void layout(View list) {
        // Both specs are EXACTLY 1000 px, and the list is placed at the origin.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
    }

    @Test
    public void calendarDayOpensItsLectureSchedule() throws Exception {
        // Day 16, under the Class tab.
        final ClassScheduleActivity schedule = lectureSchedule(calendar(), "16", true);
        waitFor(() -> text(schedule.getWindow().getDecorView(), "Ravi Kumar") != null);
        assertNotNull(text(schedule.getWindow().getDecorView(), "Week 1"));
    }

    /** December's first week opens with November's last days, 29 and 30. */
    @Test
    public void monthOpensWithThePreviousMonthsLastDays() throws Exception {
        GridView days = calendar().findViewById(R.id.calendar_grid);
        String first = "";
        // The grid's first three cells are expected to read "29 30 1", each followed by a space.
        for (int i = 0; i < 3; i++)
            first += ((TextView) days.getAdapter().getView(i, null, days).findViewById(R.id.date)).getText() + " ";
        assertEquals("29 30 1 ", first);
    }

    /** On the first home visit, with no day chosen yet, the lesson plan's day strip shows this month. */
    @Test
    public void homeLessonPlanShowsThisMonthWhenNoDayIsChosen() throws Exception {
        // No selected date is stored here, so the day strip falls back to the current month.
        LandingPage home = Robolectric.buildActivity(LandingPage.class).setup().get();
        final RecyclerView days = home.findViewById(R.id.lesson_plan_date);
        waitFor(() -> days.getAdapter() != null);
        // The item count equals the number of days in the current month; for example, 31 in a
        // 31-day month.
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), days.getAdapter().getItemCount());
    }

    /** On a tablet the lesson plan's My Schedule opens the calendar; a class lecture lists its tests, which open for their code. */
    @Test
    public void classLectureListsItsTestsWhichOpen() throws Exception {
        // Both the tablet settings and the selected date are set before the landing page is built.
        LearnFixture.tablet(true);
        MTPreferenceUtils.putString("pref_calender_selected_date", "2026-12-01", ctx());
        LandingPage home = Robolectric.buildActivity(LandingPage.class).setup().get();
        tap(text(home.getWindow().getDecorView(), "My Schedule"));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(RoboLearningActivity.class.getName(), open.getComponent().getClassName());
        // The learning activity is built from the intent the My Schedule tap recorded, so any
        // extras it carries reach the calendar.
        RoboLearningActivity learning = Robolectric.buildActivity(RoboLearningActivity.class, open).setup().get();

        // Day 17, under the Class tab.
        ClassScheduleActivity schedule = lectureSchedule(learning, "17", true);
        View root = schedule.getWindow().getDecorView();
        assertNotNull(text(root, "Week 2"));
        assertNotNull(text(root, "Pune Centre"));
        final RecyclerView content = schedule.findViewById(R.id.recyclerView);
        waitFor(() -> content.getAdapter() != null);
        assertEquals(2, content.getAdapter().getItemCount()); // the plan's class test and notes
        layout(content);
        // Position 0 holds the plan's class test.
        View test = content.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Acids chapter test", ((TextView) test.findViewById(R.id.txtTitle)).getText().toString());
        tap(test.findViewById(R.id.txtTitle));
        Intent next = shadowOf(schedule).getNextStartedActivity();
        // The started intent carries the test's code as its "TestCode" extra.
        assertEquals("TS-CHE1", next.getStringExtra("TestCode"));
    }

    /** On an offline product whose content is not unlocked, a scheduled test stays locked, solutions too, until it is taken. */
    @Test
    public void offlineProductLocksAnUntakenTest() throws Exception {
        // Only the product's online flag changes; day 17's class lecture is opened as in the test
        // above.
        MTPreferenceUtils.putBoolean("pref_uservo_productvo_isonline", false, ctx());
        ClassScheduleActivity schedule = lectureSchedule(calendar(), "17", true);
        final RecyclerView content = schedule.findViewById(R.id.recyclerView);
        waitFor(() -> content.getAdapter() != null);
        layout(content);
        View test = content.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Acids chapter test", ((TextView) test.findViewById(R.id.txtTitle)).getText().toString());
        // The test's main area and its solution link are both disabled.
        assertFalse(test.findViewById(R.id.rltTop).isEnabled());
        assertFalse(test.findViewById(R.id.lnrSolution).isEnabled());
    }

    /** A premium (trial) product hides the plan's tabs and offers its features in place of the class lectures. */
    @Test
    public void premiumProductOffersFeaturesInsteadOfClassLectures() throws Exception {
        // The subscription type is changed after the setup in signIn and before the calendar is
        // built.
        MTPreferenceUtils.putString("pref_uservo_productvo_subscriptiontype", "2", ctx());
        View plan = dayPlan(calendar(), "16");
        // Clicking the Class tab opens a FeatureSlideDialog instead of switching tabs.
        plan.findViewById(R.id.lnrTabClass).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FeatureSlideDialog);
        // The plan's tab container is hidden.
        assertEquals(View.GONE, plan.findViewById(R.id.rltTabContainer).getVisibility());
    }

    /** An absence given with a reason is kept and shown, with nothing left to mark, when the lecture opens again. */
    @Test
    public void absenceIsKeptWithItsReason() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // 600000 ms is ten minutes, so the lecture started ten minutes ago and stops fifty minutes
        // ahead.
        long start = System.currentTimeMillis() - 600000;
        // The intent carries no attendance extras, so the screen opens with nothing marked.
        Intent intent = new Intent(ctx(), ClassScheduleActivity.class)
                .putExtra("type", "Class").putExtra("title", "Week 1").putExtra("lessonPlanCode", "LPC1")
                .putExtra("ContentTypeCode", "CLOC02").putExtra("LectureCode", "L1").putExtra("subject", "Physics")
                .putExtra("startdate", f.format(new Date(start))).putExtra("stopdate", f.format(new Date(start + 3600000)));
        ClassScheduleActivity schedule = Robolectric.buildActivity(ClassScheduleActivity.class, intent).setup().get();
        tap(text(schedule.getWindow().getDecorView(), "Unable to attend"));
        Spinner reasons = schedule.findViewById(R.id.spn_reason);
        // Selects the spinner's second entry, which the assertions expect to read "Not well".
        reasons.setSelection(1);
        // Idling the main looper runs the selection callback the spinner posts, which is what
        // stores and shows the absence.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Attendance : Absent (Not well)", ((TextView) schedule.findViewById(R.id.txtattendence)).getText().toString());
        assertEquals(View.GONE, schedule.findViewById(R.id.InContainer).getVisibility());

        // The reason must be stored as the lecture row's feedback, not only shown on screen.
        String reason = LearnFixture.db().getStudentLectureDetails("L1").getFeedback();
        assertEquals("Not well", reason);
        // putExtra changes the intent itself and returns it, so the reopened screen receives the
        // stored reason as "StudentFeedBack".
        ClassScheduleActivity again = Robolectric.buildActivity(ClassScheduleActivity.class, intent.putExtra("StudentFeedBack", reason)).setup().get();
        assertEquals("Attendance : Absent (Not well)", ((TextView) again.findViewById(R.id.txtattendence)).getText().toString());
        // With a reason already given, neither Unable to attend nor In is offered.
        assertEquals(View.GONE, again.findViewById(R.id.UnableContainer).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.InContainer).getVisibility());
    }
}
