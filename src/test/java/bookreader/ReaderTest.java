/*
 * Robolectric tests that build a book package in the app's external files folder (a SQLite
 * database with Book and Page tables, plus pdf and media folders), open MTEBookReader on it
 * through an intent, and check what the reader shows and stores. setUp creates book 42 with three
 * pages, starts the activity, fires a pre-draw on the top layout and waits until GlobalDataManager
 * holds all three pages. tearDown calls destory on that singleton after every test. waitFor
 * advances the paused main looper between checks. The tests drive the screen with synthetic
 * touches and read results back from preferences and the analytics content provider.
 */
package bookreader;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bookreader.databases.Controller.DatabaseController;
import bookreader.notifier.GlobalDataManager;
import bookreader.views.ControlledViewPager;
import bookreader.views.SeekBarHint;

import com.artifex.mupdfdemo.LinkView;
import com.draberen.achariya.Screens;
import com.quanenia.mtbookshelf.R;
import com.quanenia.mtbookshelf.model.BookDetail;
import com.quanenia.mtbookshelf.provider.MTEBookContract;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import lorritra.lorritra.MTPreferenceUtils;
import lorritra.videoview.VideoViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading a downloaded book: pages from its database, seek bar, overlays, last page and reading time. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    private Context context;
    /**
     * The controller is kept so a test can recreate the activity; reader must then be fetched
     * again from it.
     */
    private ActivityController<MTEBookReader> controller;
    private MTEBookReader reader;

    /**
     * Format template for one overlay, filled with id, type, url and x. The y is fixed at 100 and
     * the size at 20x20, so the x values 10, 60, 110 and 160 give four overlays that do not
     * overlap.
     */
    static final String LINK = "{\"id\":%d,\"type\":\"%s\",\"url\":\"%s\",\"isinline\":\"F\",\"alpha\":1,"
            + "\"dimension\":{\"x\":%d,\"y\":100,\"width\":20,\"height\":20},\"icon\":{\"isresizable\":\"F\",\"iconcolor\":{\"background\":\"\"}}}";
    /** Page 1's overlays side by side below the top toolbar: a glossary term, a jump to the page printed "iii", a web page and a video of the package. */
    static final String ASSET = "{\"pageassets\":{\"asset\":[" + String.format(LINK, 1, "Glossary", "g1", 10) + ","
            + String.format(LINK, 2, "JumpToPage", "iii", 60) + "," + String.format(LINK, 3, "Weblink", "http://127.0.0.1/notes", 110)
            + "," + String.format(LINK, 4, "Video", "media/v.mp4", 160) + "]}}";

    /** The package the bookshelf unzips: the book's database beside pdf/NAME.pdf. */
    public static File makeBook(Context context, String webId, int pages) throws Exception {
        // The package lives at .Books/<webId>, the folder the intent's extras point at.
        File folder = new File(context.getExternalFilesDir(null), ".Books/" + webId);
        new File(folder, "pdf").mkdirs();
        new File(folder, "media").mkdirs();
        // An empty file, so that the Video overlay's relative url media/v.mp4 names a real file
        // inside the package.
        new File(folder, "media/v.mp4").createNewFile();
        File db = new File(folder, webId + ".db");
        SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(db, null);
        d.execSQL("CREATE TABLE Book (BookID INTEGER, BookPublishID TEXT, Glossary TEXT)");
        d.execSQL("CREATE TABLE Page (PageID TEXT, BookID INTEGER, PageSequence INTEGER, PageDisplaySequence TEXT,"
                + " PageAssets TEXT, PageText TEXT, ThumbnailPath TEXT, TOCID INTEGER)");
        // The glossary holds one item with id g1, the same value as the Glossary overlay's url,
        // and its term is Atom.
        d.execSQL("INSERT INTO Book VALUES (1, ?, ?)", new Object[]{webId,
                "{\"glossary\":{\"glossaryitem\":[{\"id\":\"g1\",\"term\":\"Atom\",\"explanation\":\"Smallest part\"}]}}"});
        // Page i gets id "p" + i, sequence i and display label i, except page 3, whose label is
        // "iii". Only page 1 carries ASSET. With pages = 3 this gives p1 "1" with overlays, p2 "2"
        // and p3 "iii".
        for (int i = 1; i <= pages; i++)
            d.execSQL("INSERT INTO Page VALUES (?, 1, ?, ?, ?, '', '', 1)",
                    new Object[]{"p" + i, i, i == 3 ? "iii" : String.valueOf(i), i == 1 ? ASSET : ""});
        // The database is closed before the reader opens the same file.
        d.close();
        return folder;
    }

    /**
     * Polls up to 200 times. Each round advances the paused main looper by 100 ms of virtual time
     * and sleeps 10 ms of real time so background threads can progress. The condition is checked
     * once more after the loop, and the test fails with "timed out" if it is still false.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The user code U1 prefixes the keys read back later, such as U1_42_key_lastpageid, and is
        // the user the analytics query filters on.
        MTPreferenceUtils.putString("pref_uservo_usercode", "U1", context);
        File folder = makeBook(context, "42", 3);
        BookDetail book = new BookDetail();
        book.setBookWebId("42");
        book.setName("Science");
        book.setBookDisplayName("Science");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(folder + "/pdf/Science.pdf"), context, MTEBookReader.class);
        intent.putExtra("BookFolderPath", folder.getPath());
        intent.putExtra("dbPath", folder + "/42.db");
        intent.putExtra("thumbnail", "");
        intent.putExtra("password", "ScienCLN");
        intent.putExtra("book_detail", book);
        // setup() runs create, start and resume; visible() attaches the window so that views are
        // measured and laid out.
        controller = Robolectric.buildActivity(MTEBookReader.class, intent).setup().visible();
        reader = controller.get();
        // The pre-draw is dispatched by hand so any pre-draw listener on the top layout runs
        // before the wait.
        reader.findViewById(R.id.topLevelLayout).getViewTreeObserver().dispatchOnPreDraw();
        // Three is the page count written by makeBook for book 42.
        waitFor(() -> GlobalDataManager.getInstance().getAllPageColl().size() == 3);
    }

    @After
    public void tearDown() {
        // GlobalDataManager is a singleton that outlives each activity, so destory is called after
        // every test.
        GlobalDataManager.getInstance().destory();
    }

    /**
     * Depth-first search that returns the first LinkView whose data type equals type, or null.
     * Returning null lets waitFor keep polling until the overlays are attached.
     */
    private LinkView findLink(View v, String type) {
        if (v instanceof LinkView && ((LinkView) v).getData().getType().equals(type))
            return (LinkView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                LinkView found = findLink(((ViewGroup) v).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void aReaderRecreatedFromSavedStateShowsItsPagesAndClosesOnBack() throws Exception {
        // as after a rotation, or after Android ended the app in the background
        controller.recreate();
        // recreate destroys the old instance, so the new one is fetched and given its own
        // pre-draw.
        reader = controller.get();
        reader.findViewById(R.id.topLevelLayout).getViewTreeObserver().dispatchOnPreDraw();
        // Two seconds of looper time let the recreated reader reload its pages before the adapter
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ControlledViewPager pager = reader.findViewById(R.id.pager);
        assertTrue(pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        reader.onBackPressed();
        // The reader finishes only after its exit animation, hence the idle before isFinishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(reader.isFinishing());
    }

    @Test
    public void anotherBooksDatabaseIsReadFromItsOwnFile() throws Exception {
        // the reader has book 42 (3 pages) open; book 43 has 2 pages
        File other = makeBook(context, "43", 2);
        // Book 43 is opened by its own path while the reader holds 42.db open. A result of 2
        // rather than 3 shows the rows come from 43.db.
        assertEquals(2, DatabaseController.getInstance(reader).getEbookDBManager(other + "/43.db", false).getPagePageData().size());
    }

    @Test
    public void readsPagesOverlaysAndStoresLastPageAndReadingTime() throws Exception {
        SeekBarHint seekBar = reader.findViewById(R.id.seekbarProgress);
        ControlledViewPager pager = reader.findViewById(R.id.pager);
        // The seek bar counts positions from zero, so 3 pages give a maximum of 2.
        assertEquals(2, seekBar.getMax());

        // a tap on the page brings up the toolbars with the seek bar
        View page = pager.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the same point make a tap rather than a drag.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.bottomtoolbar).getVisibility());

        // page 1 fills the screen's width or height, and a touch on its glossary overlay opens the term from the book's glossary
        waitFor(() -> findLink(pager, "Glossary") != null);
        // The LinkView's grandparent is taken as the page view. The page must match the pager's
        // width or its height.
        View pageView = (View) findLink(pager, "Glossary").getParent().getParent();
        assertTrue(pageView.getWidth() + "x" + pageView.getHeight(), pageView.getHeight() > 0
                && (pageView.getWidth() == pager.getWidth() || pageView.getHeight() == pager.getHeight()));
        assertTrue(Screens.touch(findLink(pager, "Glossary")));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.glossary_container).getVisibility());
        assertEquals("Atom", ((TextView) reader.findViewById(R.id.glossary_item)).getText().toString());

        // the web and video overlays open the page and the package's video
        assertTrue(Screens.touch(findLink(pager, "Weblink")));
        // getNextStartedActivity pops started intents in order, so each overlay's intent is read
        // right after its touch.
        assertEquals(Uri.parse("http://127.0.0.1/notes"), shadowOf(reader).getNextStartedActivity().getData());
        assertTrue(Screens.touch(findLink(pager, "Video")));
        Intent video = shadowOf(reader).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(new File(context.getExternalFilesDir(null), ".Books/42/media/v.mp4").getPath(), video.getStringExtra("path"));

        // a swipe to page 2 moves the seek bar to its position
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Moving the page's start time back 30 s, in UTC with milliseconds, makes page 1's
        // recorded reading time about 30 seconds.
        GlobalDataManager.getInstance().getLocalBookData().setStartTimeOnPage(f.format(new Date(System.currentTimeMillis() - 30000)));
        // Five events 20 ms apart: the down at i = 0, moves at i = 1 to 3, the up at i = 4. x goes
        // from 0.9 to 0.1 of the width, a leftward swipe over 80% of the pager, which turns to the
        // next page.
        for (int i = 0; i <= 4; i++)
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 200 + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_MOVE, pager.getWidth() * (0.9f - i * 0.2f), pager.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Progress is the zero-based item index (1), while the current page id counts from one
        // (2).
        assertEquals(1, seekBar.getProgress());
        assertEquals(2, GlobalDataManager.getInstance().getCurrentPageID());

        // dragging the seek bar to the last position opens the last page
        seekBar.setProgress(2);
        // Calling onStopTrackingTouch after setProgress acts as the release at the end of a drag.
        seekBar.onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(3, GlobalDataManager.getInstance().getCurrentPageID());

        // the jump overlay of page 1 opens the page printed "iii"
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> findLink(pager, "JumpToPage") != null);
        assertTrue(Screens.touch(findLink(pager, "JumpToPage")));
        shadowOf(Looper.getMainLooper()).idle();
        // "iii" is the display label of the third page, which is item 2.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, seekBar.getProgress());

        // Back closes the reader after its exit animation, storing the last page and its reading time once
        GlobalDataManager.getInstance().getLocalBookData().setStartTimeOnPage(f.format(new Date(System.currentTimeMillis() - 30000)));
        reader.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(reader.isFinishing());
        // The key is built from the user code and the web id; the default of 1 would show that
        // nothing was stored.
        assertEquals(3, MTPreferenceUtils.getInt("U1_42_key_lastpageid", 1, context));
        // pages 1 and 3 were each read for 30 seconds
        for (String p : new String[]{"p1", "p3"}) {
            Cursor c = context.getContentResolver().query(MTEBookContract.BookAnalytics.CONTENT_URI, null,
                    "book_id = ? AND book_userid = ? AND book_page_id = ?", new String[]{"42", "U1", p}, null);
            assertTrue(c.moveToFirst());
            int seconds = c.getInt(c.getColumnIndex("book_time_spent"));
            // Allowing 29 to 31 seconds covers rounding to whole seconds. Page 2 is not checked.
            assertTrue(p + ": " + seconds, seconds >= 29 && seconds <= 31);
            c.close();
        }
    }
}
