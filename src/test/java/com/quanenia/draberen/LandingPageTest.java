/*
 * Robolectric tests of LandingPage with a user signed in and the course structure synced before
 * each test, and the server stopped after it. Each test builds the activity, acts on its views or
 * drawer, and checks the result: the Intent recorded by the activity's shadow, the preferences it
 * wrote or the dialog it showed. select finds a drawer entry by its string resource and returns
 * the next started intent, or null if the entry started nothing. The tests depend on the server's
 * records, such as two subjects for PSCI10 and the referral code REFU1001.
 */
package com.quanenia.draberen;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.draberen.achariya.Screens;
import com.quanenia.draberen.datamodels.Sample;
import com.quanenia.draberen.intentservices.MTDataDownlaodService;
import com.quanenia.messages.MessageListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorritra.WebViewActivity;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;
import standin.server.StandInServer;

import static com.quanenia.draberen.HomeFixture.ctx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen of the chosen product: its subjects, its drawer and its tiles. */
@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {

    @Before
    public void signIn() throws Exception {
        // Must run before syncCourse, which fetches on the signed-in adapter with the stored
        // product.
        HomeFixture.signIn("asha", "asha123", "U1001");
        HomeFixture.syncCourse();
    }

    @After
    public void stopServer() {
        // The override is global, so it is cleared to keep the first test's user agent out of
        // later tests.
        org.robolectric.fakes.RoboWebSettings.setDefaultUserAgentOverride(null);
        StandInServer.stop();
    }

    @Test
    public void subjectsOfTheProductOpenTheirCurriculum() throws Exception {
        // a tablet (no "Mobile" in its browser's user agent) locked to portrait, as the configuration sets by default
        org.robolectric.fakes.RoboWebSettings.setDefaultUserAgentOverride("Mozilla/5.0 (Linux; Android 14; Tab) AppleWebKit/537.36 Safari/537.36");
        // setup takes the activity through create, start and resume to visible, so the subject
        // list begins loading as it does on launch.
        LandingPage home = Robolectric.buildActivity(LandingPage.class).setup().get();
        final RecyclerView subjects = home.findViewById(R.id.landing_subject_list);
        // Subjects arrive asynchronously; a count of 2 matches the stored PHY,CHE subject list.
        HomeFixture.waitFor(() -> subjects.getAdapter().getItemCount() == 2);
        // Measured and laid out by hand so the RecyclerView binds view holders; without a layout
        // pass findViewHolderForAdapterPosition returns null.
        subjects.measure(1000, 1000);
        subjects.layout(0, 0, 1000, 1000);
        // Position 1 is the second subject, CHE, which the preference check below confirms.
        assertTrue(Screens.tap(subjects.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtSubject)));

        // The shadow records started activities rather than launching them, so the curriculum
        // intent is read from its queue.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CourseStructureFragmentContainer.class.getName(), next.getComponent().getClassName());
        Sample sample = (Sample) next.getSerializableExtra("sample");
        assertNotNull(sample.getColor());
        // The landing page stores the tapped subject's code before it starts the curriculum.
        assertEquals("CHE", MTPreferenceUtils.getString("pref_key_course_structure_subject_code", "", ctx()));
        // the curriculum opens with the product's subjects as tabs, on the chosen one, its first chapter open
        final android.app.Activity curriculum = Screens.launch(next);
        final android.support.design.widget.TabLayout tabs = curriculum.findViewById(R.id.tabs_subjects_performance);
        HomeFixture.waitFor(() -> tabs.getTabCount() == 2);
        // Tab 1 is selected, matching the subject tapped at position 1 on the home screen.
        assertEquals(1, tabs.getSelectedTabPosition());
        HomeFixture.waitFor(() -> Screens.visibleTexts(curriculum.getWindow().getDecorView(), false).contains("Indicators"));
    }

    @Test
    public void drawerEntriesReachTheirScreens() throws Exception {
        LandingPage home = Robolectric.buildActivity(LandingPage.class).setup().get();
        ListView drawer = home.findViewById(R.id.drawerlistview);
        // Entries are found by their label, so the test does not depend on their order in the
        // drawer.
        assertEquals(MessageListActivity.class.getName(), select(home, drawer, R.string.title_section_messages).getComponent().getClassName());
        assertEquals(SynchronizeActivity.class.getName(), select(home, drawer, R.string.title_section_sync).getComponent().getClassName());
        assertEquals(com.quanenia.roboassessment.testomania.TestomaniaWelcomeActivity.class.getName(),
                select(home, drawer, R.string.title_section_testomania).getComponent().getClassName());
        // The returned intent is ignored; choosing the course entry must finish the landing page
        // instead.
        select(home, drawer, R.string.title_section_course);
        assertTrue(home.isFinishing());
    }

    @Test
    public void referralCodeIsFetchedShownAndShared() throws Exception {
        LandingPage home = Robolectric.buildActivity(LandingPage.class).setup().get();
        ListView drawer = home.findViewById(R.id.drawerlistview);
        select(home, drawer, R.string.title_section_referals);
        // The code is fetched from the server after the entry is chosen, so the test waits until
        // it appears in preferences.
        HomeFixture.waitFor(() -> !MTPreferenceUtils.getString("pref_key_referal_code", "", ctx()).isEmpty());
        // The server's referral code for user U1001.
        assertEquals("REFU1001", MTPreferenceUtils.getString("pref_key_referal_code", "", ctx()));
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The referral dialog is recognised by the list view it contains.
        assertTrue(shown.isShowing() && shown.findViewById(R.id.landing_referal_list) != null);
        Intent share = select(home, drawer, R.string.title_section_share);
        // Share is wrapped in a chooser, and the actual text intent sits under EXTRA_INTENT.
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("REFU1001"));
    }

    @Test
    public void logoutFromTheDrawerForgetsTheUserAndRestartsTheApp() throws Exception {
        LandingPage home = Robolectric.buildActivity(LandingPage.class).setup().get();
        // Logout asks for confirmation; pressing the latest alert dialog's positive button
        // confirms it.
        home.findViewById(R.id.btn_log_out).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirmation before the checks below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(MTPreferenceUtils.getBoolean("pref_key_user_logout", false, ctx()));
        // An empty user code shows that the stored user was cleared.
        assertEquals("", Utility.getUserCode(ctx()));
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertTrue(restart.getBooleanExtra("isLogOut", false));
        assertTrue(home.isFinishing());
    }

    /**
     * Compares each entry's toString with the resource string and clicks with a null view, using
     * the index as both position and id. Returns the next started intent, which may be null, and
     * throws if no entry matches.
     */
    private Intent select(LandingPage home, ListView drawer, int title) {
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (drawer.getAdapter().getItem(i).toString().equals(home.getString(title))) {
                drawer.performItemClick(null, i, i);
                return shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError("no drawer entry " + home.getString(title));
    }

    @Test
    public void tilesAndDownloadsFollowTheProductsFlags() throws Exception {
        // the product enables books and the test series and asks for content structure downloads
        MTPreferenceUtils.putInt("U1001_PSCI10_pref_key_content_structure_download_diff", 1, ctx());
        // Store disabled, so its tile must be gone while the books tile stays visible.
        MTPreferenceUtils.putBoolean("U1001_PSCI10_pref_user_isstore_enabled", false, ctx());
        LandingPage home = Robolectric.buildActivity(LandingPage.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.landing_tile_books).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.landing_tile_store).getVisibility());
        // Exactly one service is started, the download service; the null on the next read shows
        // there was no second.
        Intent download = shadowOf(home).getNextStartedService();
        assertEquals(MTDataDownlaodService.class.getName(), download.getComponent().getClassName());
        assertEquals(null, shadowOf(home).getNextStartedService());
        // the service fetches what changed since the last sync and marks the content current
        Robolectric.buildService(MTDataDownlaodService.class, download).create().startCommand(0, 1);
        // Defaults to 1 so a missing key keeps the wait going rather than passing it.
        HomeFixture.waitFor(() -> MTPreferenceUtils.getInt("U1001_PSCI10_pref_key_content_structure_download_diff", 1, ctx()) == 0);

        home.findViewById(R.id.landing_tile_test_series).performClick();
        assertEquals(com.quanenia.roboassessment.dynamicTest.DashboardActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storeTileOpensTheStorePageWhoseBridgeClosesIt() throws Exception {
        // Store enabled, so its tile is shown and can be clicked.
        MTPreferenceUtils.putBoolean("U1001_PSCI10_pref_user_isstore_enabled", true, ctx());
        LandingPage home = Robolectric.buildActivity(LandingPage.class).setup().get();
        home.findViewById(R.id.landing_tile_store).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        // the store reads the user's token and the course from its address: the course's product, not paid
        String shown = new java.util.Scanner(new java.net.URL(store.getStringExtra("url")).openStream(), "UTF-8").useDelimiter("\\A").next();
        // The page is passed as the failure message, so a mismatch prints what the store returned.
        assertTrue(shown, shown.contains("Asha Rao") && shown.contains("Class 10 Science - 999 - not paid"));

        WebViewActivity page = (WebViewActivity) Screens.launch(store);
        android.webkit.WebView web = page.findViewById(R.id.mainwebview);
        // The web view loads exactly the address carried in the intent.
        assertEquals(store.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        ((WebViewActivity.IUserInterface) shadowOf(web).getJavascriptInterface("Android")).onBackClick();
        assertTrue(page.isFinishing());
    }
}
