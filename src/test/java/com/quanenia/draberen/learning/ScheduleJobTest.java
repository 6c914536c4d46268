package com.quanenia.draberen.learning;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.quanenia.draberen.R;
import com.quanenia.draberen.learning.fragments.CourseLessonPlanDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

import static com.quanenia.draberen.learning.LearnFixture.text;
import static com.quanenia.draberen.learning.LearnFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J16: the calendar's day shows its lectures; a lecture opens its class schedule. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobTest {

    @Before
    public void signIn() throws Exception {
        LearnFixture.signIn();
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void calendarDayOpensItsLectureSchedule() throws Exception {
        final RoboLearningActivity learning = Robolectric.buildActivity(RoboLearningActivity.class).setup().get();
        GridView days = learning.findViewById(R.id.calendar_grid);
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            View cell = days.getAdapter().getView(i, null, days);
            if ("16".contentEquals(((TextView) cell.findViewById(R.id.date)).getText())) {
                days.performItemClick(cell, i, i);
                break;
            }
        }
        waitFor(() -> learning.getSupportFragmentManager().findFragmentById(R.id.my_schedule_fragment) instanceof CourseLessonPlanDetails);
        final View plan = learning.getSupportFragmentManager().findFragmentById(R.id.my_schedule_fragment).getView();
        plan.findViewById(R.id.lnrTabClass).performClick();
        RecyclerView lectures = plan.findViewById(R.id.recyclerView);
        waitFor(() -> lectures.getAdapter() != null && lectures.getAdapter().getItemCount() == 1);
        lectures.measure(1000, 1000);
        lectures.layout(0, 0, 1000, 1000);
        lectures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mainContainer).performClick();

        Intent next = shadowOf(learning).getNextStartedActivity();
        assertEquals(ClassScheduleActivity.class.getName(), next.getComponent().getClassName());
        final ClassScheduleActivity schedule = Robolectric.buildActivity(ClassScheduleActivity.class, next).setup().get();
        waitFor(() -> text(schedule.getWindow().getDecorView(), "Ravi Kumar") != null);
        assertNotNull(text(schedule.getWindow().getDecorView(), "Week 1"));
    }
}
