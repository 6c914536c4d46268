/*
 * Robolectric tests of the bookshelf, run against a server started once for the whole class, with
 * a fresh sign-in before each test. pickCourse opens the course list, taps the first product,
 * checks that the started intent carries the course code, and returns the shelf once its books are
 * listed. openBook taps the first book, takes the started detail screen, and runs the
 * table-of-contents service by hand when one was started. The tests build on these to check the
 * shelf's tabs and subscription, authors kept across courses, search, chapter progress, the
 * package download and reader, the expired-course popup and the profile.
 */
package com.quanenia.mtbookshelf;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.artifex.mupdfdemo.LinkView;
import com.draberen.achariya.Screens;
import com.quanenia.mtbookshelf.db.BookDBHelper;
import com.quanenia.mtbookshelf.model.BookDetail;
import com.quanenia.mtbookshelf.provider.MTEBookContract;
import com.quanenia.mtbookshelf.service.BookTocService;
import com.quanenia.mtbookshelf.ui.BookDetailActivity;
import com.quanenia.mtbookshelf.ui.BookShelfListActivity;
import com.quanenia.mtbookshelf.ui.RoboCourseActivity;
import com.quanenia.mtbookshelf.userinfo.UserInfoActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import bookreader.MTEBookReader;
import standin.server.StandInServer;

import static com.quanenia.mtbookshelf.Shelf.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bookshelf jobs from the books tile on, on the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
public class BookShelfJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for every test in the class and stopped after them all.
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        Shelf.signIn();
    }

    /** The course screen (the landing page's books tile) lists the user's products; the one picked opens its shelf. */
    private BookShelfListActivity pickCourse() throws Exception {
        // Building the course screen with setup runs it through create, start and resume.
        RoboCourseActivity course = Robolectric.buildActivity(RoboCourseActivity.class).setup().get();
        RecyclerView products = course.findViewById(R.id.recyclerView_product);
        // Products arrive asynchronously, so the test waits for the first row before tapping it.
        waitFor(() -> products.getChildCount() > 0);
        products.getChildAt(0).findViewById(R.id.course_header_container).performClick();
        Intent toShelf = shadowOf(course).getNextStartedActivity();
        assertEquals(BookShelfListActivity.class.getName(), toShelf.getComponent().getClassName());
        assertEquals(Shelf.COURSE, toShelf.getStringExtra("courseCode"));
        BookShelfListActivity shelf = Shelf.openShelf(toShelf);
        // Both the list view and at least one child must exist before the shelf counts as loaded.
        waitFor(() -> shelf.findViewById(R.id.book_shelf_list) != null
                && ((RecyclerView) shelf.findViewById(R.id.book_shelf_list)).getChildCount() > 0);
        return shelf;
    }

    private BookDetailActivity openBook(BookShelfListActivity shelf) throws Exception {
        RecyclerView books = shelf.findViewById(R.id.book_shelf_list);
        // Tapping the first book starts the detail screen, which Shelf.started builds from the
        // started intent.
        books.getChildAt(0).performClick();
        BookDetailActivity detail = (BookDetailActivity) Shelf.started(shelf);
        // Robolectric records started services without running them, so the service is built and
        // its start command is run here.
        Intent toc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (toc != null)
            Robolectric.buildService(BookTocService.class, toc).create().startCommand(0, 1);
        return detail;
    }

    @Test
    public void shelfShowsTheCoursesBooksByCategoryWithItsSubscription() throws Exception {
        BookShelfListActivity shelf = pickCourse();
        TabLayout tabs = shelf.findViewById(R.id.tabs_subjects_ebook);
        // The test course's data yields one subject tab.
        assertEquals(1, tabs.getTabCount());
        assertEquals("Physics", tabs.getTabAt(0).getText().toString());
        RecyclerView books = shelf.findViewById(R.id.book_shelf_list);
        assertEquals("Physics Part 1", ((TextView) books.getChildAt(0).findViewById(R.id.book_title)).getText().toString());
        // the user's own product (its code is not its course's) shows its subscription, not a free course's
        assertEquals(shelf.getString(R.string.user_subscription_type_premium), ((TextView) shelf.findViewById(R.id.tv_book_subscription_days)).getText().toString());
    }

    @Test
    public void refreshingOneCoursesShelfKeepsTheAuthorsOfAnotherCoursesBooks() throws Exception {
        // a book of another course, stored with its author when that course's shelf was opened
        ContentValues book = new ContentValues();
        // The inserted book belongs to course MAT10 for the same user, apart from the course being
        // opened.
        book.put("book_web_id", "B900");
        book.put("book_name", "Algebra");
        book.put("userid", "U1001");
        book.put("courseID", "MAT10");
        Uri stored = RuntimeEnvironment.getApplication().getContentResolver().insert(MTEBookContract.Book.CONTENT_URI, book);
        ContentValues author = new ContentValues();
        // The author is linked to the new book by the row id parsed from the returned URI.
        author.put("book_id", ContentUris.parseId(stored));
        author.put("name", "R. Iyer");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MTEBookContract.BookAuthor.CONTENT_URI, author);

        pickCourse();
        // One author on the opened course's first book marks that the shelf's refresh has
        // finished.
        waitFor(() -> BookDBHelper.getAllBooksDetail(RuntimeEnvironment.getApplication(), Shelf.COURSE, "U1001").get(0).getBookAuthors().size() == 1);
        // The other course's book must still hold its single author after that refresh.
        BookDetail other = BookDBHelper.getAllBooksDetail(RuntimeEnvironment.getApplication(), "MAT10", "U1001").get(0);
        assertEquals(1, other.getBookAuthors().size());
        assertEquals("R. Iyer", other.getBookAuthors().get(0).getName());
    }

    @Test
    public void searchingWithACapitalFindsTheBook() throws Exception {
        BookShelfListActivity shelf = pickCourse();
        ((EditText) shelf.findViewById(R.id.search_view).findViewById(android.support.v7.appcompat.R.id.search_src_text)).setText("Phy");
        // Idling lets the search filter run before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((RecyclerView) shelf.findViewById(R.id.book_shelf_list)).getAdapter().getItemCount());
    }

    @Test
    public void detailsShowTheContentsWithTheirProgress() throws Exception {
        BookDetailActivity detail = openBook(pickCourse());
        RecyclerView toc = detail.findViewById(android.R.id.list);
        // The contents load asynchronously; the book has two entries.
        waitFor(() -> toc.getChildCount() == 2);
        assertEquals("1 Force", ((TextView) toc.getChildAt(0).findViewById(R.id.book_toc_chapter)).getText().toString());
        // An unread chapter shows 0% progress.
        assertEquals("0%", ((TextView) toc.getChildAt(0).findViewById(R.id.book_toc_complete_status)).getText().toString());
        assertEquals("2 Motion", ((TextView) toc.getChildAt(1).findViewById(R.id.book_toc_chapter)).getText().toString());
    }

    @Test
    public void theCoverDownloadsThePackageThenOpensTheReader() throws Exception {
        BookDetailActivity detail = openBook(pickCourse());
        assertTrue(Screens.tapText(detail, "Gotit")); // the screen's help covers it at first
        // The first cover touch starts the package download.
        assertTrue(Screens.touch(detail.findViewById(R.id.book_cover)));
        // The package database is expected under the external files dir at .Books/B100/B100.db.
        File db = new File(detail.getExternalFilesDir(null), ".Books/B100/B100.db");
        // The download label reads ">" once the package is ready.
        waitFor(() -> ">".equals(((TextView) detail.findViewById(R.id.tvdownload)).getText().toString()));
        assertTrue(db.exists());
        // the download's progress goes with it
        assertFalse(Screens.visibleTexts(detail.getWindow().getDecorView(), false).contains("Unzipping..."));

        // the book's cover picture is kept beside it
        waitFor(() -> new File(detail.getExternalFilesDir(null), ".Books/B100.PNG").length() > 0);

        // A second cover touch, after the download, opens the reader.
        assertTrue(Screens.touch(detail.findViewById(R.id.book_cover)));
        Intent read = shadowOf(detail).getNextStartedActivity();
        assertEquals(MTEBookReader.class.getName(), read.getComponent().getClassName());
        // The reader gets the downloaded database's path.
        assertEquals(db.getPath(), read.getStringExtra("dbPath"));

        // the book opens, its first page's glossary link shows the term, and Back closes the reader
        MTEBookReader reader = Robolectric.buildActivity(MTEBookReader.class, read).setup().visible().get();
        // Dispatching a pre-draw by hand runs work that waits for the first draw.
        reader.findViewById(R.id.topLevelLayout).getViewTreeObserver().dispatchOnPreDraw();
        View[] link = new View[1];
        // The one-element array lets the lambda store the found view, since captured locals must
        // be effectively final.
        waitFor(() -> (link[0] = link(reader.findViewById(R.id.pager))) != null);
        link[0].performClick();
        assertEquals("Force", ((TextView) reader.findViewById(R.id.glossary_item)).getText().toString());
        reader.onBackPressed();
        waitFor(reader::isFinishing);
    }

    /** The first page's link, the glossary term of its chapter's title. */
    private static View link(View v) {
        // Depth-first search: v itself if it is a LinkView, else the first hit among its children
        // in order, else null.
        if (v instanceof LinkView)
            return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (link(((ViewGroup) v).getChildAt(i)) != null)
                return link(((ViewGroup) v).getChildAt(i));
        return null;
    }

    @Test
    public void anExpiredFreeCourseShowsThePopupInsteadOfTheBook() throws Exception {
        BookShelfListActivity shelf = pickCourse();
        Intent open = new Intent(shelf, BookDetailActivity.class);
        RecyclerView books = shelf.findViewById(R.id.book_shelf_list);
        books.getChildAt(0).performClick();
        // putExtras copies every extra of the intent the shelf started, and the expired flag is
        // then forced to true.
        open.putExtras(shadowOf(shelf).getNextStartedActivity());
        open.putExtra("book_is_subscription_expired", true);
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, open).setup().get();
        // On an expired course the cover tap shows the subscribe popup and starts nothing.
        detail.findViewById(R.id.book_cover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup != null && popup.isShowing());
        assertTrue(popup.findViewById(R.id.btn_popup_subscribe) != null);
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void theShelfsDrawerOpensTheProfileOfTheSignedInUser() throws Exception {
        BookShelfListActivity shelf = pickCourse();
        // The side-panel user-info button starts the profile screen.
        shelf.findViewById(R.id.bottomBarSidePanelUserInfo).performClick();
        UserInfoActivity profile = (UserInfoActivity) Shelf.started(shelf);
        assertEquals("Asha Rao", ((TextView) profile.findViewById(R.id.txtUserName)).getText().toString().trim());
        // The profile must list one product validity row.
        waitFor(() -> profile.findViewById(R.id.recyclerView_product_validity) != null
                && ((RecyclerView) profile.findViewById(R.id.recyclerView_product_validity)).getChildCount() == 1);
    }
}
