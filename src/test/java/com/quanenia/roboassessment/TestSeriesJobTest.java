/*
 * Runs the test-series journeys under Robolectric, with StandInServer answering the app's
 * requests. The journeys are: a bought series' sectioned test, taken through its palette to the
 * report and the upload; the time charged when jumping between questions; the tablet layout of a
 * list row and its filter; the dashboard with nothing bought; and the BUY button opening the store
 * page. seriesList takes a signed-in student with one bought series from the dashboard to the list
 * of tests. shown reads the texts visible on one line of a row. markPaid must run before the
 * dashboard is built so the dashboard sees the purchase.
 */
package com.quanenia.roboassessment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quanenia.roboassessment.dynamicTest.DashboardActivity;
import com.quanenia.roboassessment.dynamicTest.DynamicReportActivity;
import com.quanenia.roboassessment.dynamicTest.DynamicTestListActivity;
import com.quanenia.roboassessment.test.DynamicTestDisplayActivity;

import android.content.Intent;

import com.quanenia.intentservices.MTDataSyncService;

import lorritra.WebViewActivity;
import lorritra.lorritra.MTPreferenceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboWebSettings;

import java.util.concurrent.Callable;

import standin.server.StandInServer;

import static com.quanenia.roboassessment.AssessFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestSeriesJobTest {

    /** Bought series, its tests by subject, a sectioned test through its palette, submit, report. */
    @Test
    public void aBoughtSeriesTestIsTakenThroughItsPalette() throws Exception {
        signIn();
        StandInServer.markPaid(USER, "TSJEE");
        DynamicTestListActivity list = seriesList();
        // the row's counts show each beside the word that says what it is
        View row = Screens.row((RecyclerView) list.findViewById(R.id.dynamic_test_recycler), 0);
        // shown reads the whole line holding txtMaxMarkValue, so one string checks all three
        // counts with their labels, in order.
        assertEquals("[Questions, 4, Max marks, 16, Attempts, 0/3]", shown(row, R.id.txtMaxMarkValue));
        // The touch must report success. Otherwise the test fails here rather than waiting for a
        // screen that never opens.
        assertTrue(com.draberen.achariya.Screens.touch(row.findViewById(R.id.txtPlay)));

        final DynamicTestDisplayActivity test = next(list, DynamicTestDisplayActivity.class);
        final ViewPager pager = (ViewPager) test.findViewById(R.id.question_view_pager);
        Screens.shown(pager);
        // Option 2 on the first question is the answer later found in the first OTSAPD entry sent
        // to the server.
        Screens.answer(pager, "2");
        // The palette in the drawer jumps to the fourth question.
        DrawerLayout drawer = (DrawerLayout) test.findViewById(R.id.drawer_layout_assess);
        // The palette sits in the end drawer, with one child for each of the four questions.
        // Clicking the fourth child moves the pager to index 3.
        drawer.openDrawer(Gravity.END);
        final RecyclerView palette = (RecyclerView) test.findViewById(R.id.test_template_recycler);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return palette.getChildCount() == 4;
            }
        });
        palette.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());

        test.findViewById(R.id.btnSubmit).performClick();
        Screens.confirm(R.id.btnYes);
        DynamicReportActivity report = next(test, DynamicReportActivity.class);
        assertEquals("4.0", report.getIntent().getStringExtra("obtained_marks"));
        Screens.marksShown(report);

        // The report hands the attempt to the upload service, which sends it to the server.
        final String attempts = "dyn_test_get_attempted_test_data/" + USER + "/" + test.getIntent().getIntExtra("onlineAssignmentId", 0) + "/false";
        // Robolectric records started services without running them. So the test takes the upload
        // intent that the report started and handles it directly.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(MTDataSyncService.class, upload).handleIntent();
        // The server may receive the attempt after handleIntent returns. The attempt list is
        // therefore polled until it is not empty before any field is read.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return new JSONObject(serverGet(attempts)).getJSONArray("OTSAP").length() > 0;
            }
        });
        JSONObject sent = new JSONObject(serverGet(attempts));
        JSONObject attempt = sent.getJSONArray("OTSAP").getJSONObject(0);
        assertEquals(4.0, attempt.getDouble("MarksObtained"), 0);
        assertEquals(1, attempt.getInt("AttemptNumber"));
        // the first attempt carries the paper's question count
        assertEquals(4, attempt.getInt("TotalQuestion"));
        assertEquals("2", sent.getJSONArray("OTSAPD").getJSONObject(0).getString("StudentAnswer"));
    }

    /** The seconds spent on the first question are charged to it when the question numbers jump to the fourth. */
    @Test
    public void aJumpChargesTheTimeToTheQuestionLeft() throws Exception {
        signIn();
        StandInServer.markPaid(USER, "TSJEE");
        DynamicTestListActivity list = seriesList();
        assertTrue(com.draberen.achariya.Screens.touch(Screens.row((RecyclerView) list.findViewById(R.id.dynamic_test_recycler), 0).findViewById(R.id.txtPlay)));
        DynamicTestDisplayActivity test = next(list, DynamicTestDisplayActivity.class);
        Screens.shown((ViewPager) test.findViewById(R.id.question_view_pager));
        // Real time passes here, because afterwards the charged seconds are checked to be at least
        // 3.
        Thread.sleep(3000); // the student reads the first question
        // Touching row 3 of the question-number strip jumps to the fourth question. The seconds on
        // the first question are charged at that moment.
        assertTrue(com.draberen.achariya.Screens.touch(Screens.row((RecyclerView) test.findViewById(R.id.recyclerView), 3)));
        // Reads the saved seconds of question 0 from the pending sync record of this attempt's
        // assignment.
        int seconds = com.quanenia.mtservicelib.controller.RoboAssesDatabaseController.getInstance(ctx()).getRoboAssesDBManager(ctx().getString(R.string.roboasses_db_name))
                .getDynamicTestActivityDataForSync(test.getIntent().getIntExtra("onlineAssignmentId", 0)).get(0).getmQuestionList().get(0).getTimeSpent();
        assertTrue("charged " + seconds + " s", seconds >= 3);
    }

    /** On a tablet held landscape the row is the tablet's: its counts show with their words, a touch on its start opens the test, and a week's filter shows its chips without All. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void onATabletTheRowsStartOpensTheTest() throws Exception {
        signIn();
        StandInServer.markPaid(USER, "TSJEE");
        // a tablet's browser names no Mobile, and portrait is not locked
        RoboWebSettings.setDefaultUserAgentOverride("Mozilla/5.0 (Linux; Android 14; Tab) AppleWebKit/537.36 Safari/537.36");
        MTPreferenceUtils.putBoolean("pref_portrait_mode_enabled", false, ctx());
        try {
            DynamicTestListActivity list = seriesList();
            View row = Screens.row((RecyclerView) list.findViewById(R.id.dynamic_test_recycler), 0);
            // On this layout each count has its own line, so each one is checked separately.
            assertEquals("[Questions, 4]", shown(row, R.id.tv_total_question));
            assertEquals("[Max marks, 16]", shown(row, R.id.tv_max_marks));
            assertEquals("[Attempts, 0/3]", shown(row, R.id.tv_attempts));
            assertTrue(com.draberen.achariya.Screens.touch(row.findViewById(R.id.tv_start_test)));
            next(list, DynamicTestDisplayActivity.class);
            // a week's filter applied: the chip bar shows the filters applied, and no All
            assertTrue(com.draberen.achariya.Screens.touch(list.findViewById(R.id.dynamic_filter_fab)));
            assertTrue(com.draberen.achariya.Screens.touchText(list, "Week"));
            assertTrue(com.draberen.achariya.Screens.touchText(list, "Show"));
            // After Week and then Show, the duration chip shows and the All chip does not.
            assertTrue(list.findViewById(R.id.filter_duration).isShown());
            assertFalse(list.findViewById(R.id.filter_all).isShown());
        } finally {
            RoboWebSettings.setDefaultUserAgentOverride(null);
        }
    }

    /** No series bought: the dashboard shows every series by stream, under a prompt to pick a first one. */
    @Test
    public void withNoSeriesBoughtTheDashboardOffersEverySeries() throws Exception {
        // Stopping StandInServer drops purchases recorded by earlier tests in the process, so this
        // dashboard sees nothing bought.
        StandInServer.stop(); // a fresh stand-in: no purchase of an earlier test stands
        signIn();
        final DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        final TabLayout streams = (TabLayout) dashboard.findViewById(R.id.tablayout_stream);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return streams.getTabCount() > 0;
            }
        });
        assertEquals("Engineering", streams.getTabAt(0).getText().toString());
        assertEquals(dashboard.getString(R.string.select_first_test), ((TextView) dashboard.findViewById(R.id.subtitle)).getText().toString());
        // The stream tabs must sit at or below the bottom of the product-list container.
        assertTrue(streams.getTop() >= dashboard.findViewById(R.id.lnrProductListContainer).getBottom());
    }

    /** An unbought series' BUY opens the store page with its course, its product and the user's token, which the store reads. */
    @Test
    public void buyOpensTheStorePageOfTheSeries() throws Exception {
        signIn();
        MTPreferenceUtils.putString("pref_key_user_name", "asha", ctx());
        MTPreferenceUtils.putString("pref_key_user_password", "asha123", ctx());
        // the screen is not drawn as a whole: its pager's page, the stream's series, is added to it by itself and laid out
        final DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).create().start().postCreate(null).resume().get();
        final ViewPager streams = (ViewPager) dashboard.findViewById(R.id.viewpager_test_series);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return streams.getAdapter() != null;
            }
        });
        // getItem builds the stream's fragment. The test adds it on its own and commits at once so
        // that its view exists right away.
        android.support.v4.app.Fragment stream = ((android.support.v4.app.FragmentStatePagerAdapter) streams.getAdapter()).getItem(0);
        dashboard.getSupportFragmentManager().beginTransaction().add(stream, "series").commitNow();
        RecyclerView series = (RecyclerView) stream.getView().findViewById(R.id.recyclerView);
        // An exact 1000 by 1000 measure and layout give the list room to create the holder for its
        // first row.
        int size = android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY);
        series.measure(size, size);
        series.layout(0, 0, 1000, 1000);
        series.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_play_buy).performClick();
        WebViewActivity store = next(dashboard, WebViewActivity.class);
        // Fetches the store page from the URL extra. The \A delimiter makes the whole stream one
        // token.
        String page = new java.util.Scanner(new java.net.URL(store.getIntent().getStringExtra("url")).openStream(), "UTF-8").useDelimiter("\\A").next();
        // The page must hold the student's full name and the unbought JEE series with its price.
        // It must not hold the other course's product.
        assertTrue(page, page.contains("Asha Rao") && page.contains("JEE mock series - 499 - not paid") && !page.contains("Class 10 Science"));
        // Back leaves the page open; its Close button calls the bridge the app hands the page, which closes it
        store.onBackPressed();
        assertFalse(store.isFinishing());
        // The Close button's onclick names the bridge method it calls. The test takes that name
        // from the HTML so it calls the same method the page would.
        java.util.regex.Matcher close = java.util.regex.Pattern.compile("<button onclick=\"Android\\.(\\w+)\\(\\)\">Close</button>").matcher(page);
        assertTrue(page, close.find());
        Object bridge = shadowOf((android.webkit.WebView) store.findViewById(R.id.mainwebview)).getJavascriptInterface("Android");
        java.lang.reflect.Method call = bridge.getClass().getMethod(close.group(1));
        // Only methods annotated with @JavascriptInterface can be reached from page script. The
        // annotation is checked before the method is invoked.
        assertTrue(call.isAnnotationPresent(android.webkit.JavascriptInterface.class));
        call.invoke(bridge);
        assertTrue(store.isFinishing());
    }

    /** The dashboard of a student with one series opens its tests straight away: the list, once its rows show. */
    private static DynamicTestListActivity seriesList() throws Exception {
        // setup runs the dashboard through resume. With one bought series the dashboard starts the
        // list, and next returns that list.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        final DynamicTestListActivity list = next(dashboard, DynamicTestListActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView tests = (RecyclerView) list.findViewById(R.id.dynamic_test_recycler);
                return tests != null && tests.getChildCount() > 0;
            }
        });
        return list;
    }

    /** The texts shown on the line of the row's view. */
    private static String shown(View row, int id) {
        // Takes the parent of the given view, so that labels beside the value are read as well.
        // The false argument is passed on as it stands.
        return com.draberen.achariya.Screens.visibleTexts((View) row.findViewById(id).getParent(), false).toString();
    }
}
