/*
 * Checks the book provider's rules through a ContentResolver. Single-row URIs confine any caller
 * selection to that row, and unknown paths neither insert, delete nor have a type. It then fills
 * book, contents and page-reading rows and checks that BookTocDbHelper and BookDBHelper turn them
 * into per-chapter and per-book progress and time spent, counting only the current user's pages.
 * Every test runs as user U1, stored in preferences in setUp.
 */
package com.quanenia.mtbookshelf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;


import com.quanenia.mtbookshelf.db.BookDBHelper;
import com.quanenia.mtbookshelf.db.BookTocDbHelper;
import com.quanenia.mtbookshelf.model.BookDetail;
import com.quanenia.mtbookshelf.model.BookToc;
import com.quanenia.mtbookshelf.provider.MTEBookContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import lorritra.lorritra.MTPreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** The bookshelf's store: the provider's routes and the reading progress worked out from it. */
@RunWith(RobolectricTestRunner.class)
public class BookStoreRulesTest {
    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        MTPreferenceUtils.putString("pref_uservo_usercode", "U1", context);
    }

    /**
     * Takes alternating column names and values and stores every value as its string form, so
     * insert(uri, "total_pages", 20) stores "20"; an odd number of arguments runs past the array's
     * end.
     */
    private Uri insert(Uri uri, Object... pairs) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2)
            v.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        return resolver.insert(uri, v);
    }

    /**
     * Counts the rows a query returns and closes the cursor; it needs a cursor back, so it is used
     * only on whole-table URIs.
     */
    private int count(Uri uri, String where, String... args) {
        Cursor c = resolver.query(uri, null, where, args, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void singleRowRoutesKeepTheCallersSelectionInsideTheRow() {
        Uri a = insert(MTEBookContract.Category.CONTENT_URI, "name", "Science", "code", "7");
        insert(MTEBookContract.Category.CONTENT_URI, "name", "Maths", "code", "8");
        // "_id = a AND (name = ? OR 1)": the OR must not reach the other row
        ContentValues v = new ContentValues();
        v.put("name", "Physics");
        // Only row a is updated even though OR 1 alone would match every row.
        assertEquals(1, resolver.update(a, v, "name = ? OR 1", new String[]{"x"}));
        assertEquals(1, count(MTEBookContract.Category.CONTENT_URI, "name = ?", "Physics"));
        // Row a is now Physics, so a selection for Maths matches nothing within it and the Maths
        // row survives.
        assertEquals(0, resolver.delete(a, "name = ?", new String[]{"Maths"}));
        assertEquals(1, resolver.delete(a, null, null));
        assertEquals(1, count(MTEBookContract.Category.CONTENT_URI, null));
        // a single row is not queried, and an unknown path changes nothing
        assertNull(resolver.query(a, null, null, null, null));
        Uri unknown = Uri.parse("content://" + MTEBookContract.CONTENT_AUTHORITY + "/shelf");
        assertNull(resolver.insert(unknown, new ContentValues()));
        assertEquals(0, resolver.delete(unknown, null, null));
        try {
            resolver.getType(unknown);
            fail("an unknown path has no type");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void tocAndBookProgressCountThePagesReadForThisUser() {
        Uri book = insert(MTEBookContract.Book.CONTENT_URI, "book_web_id", "42", "book_name", "Science",
                "total_pages", 20, "userid", "U1", "courseID", "C1", "type", "true");
        // The contents row points at the provider's row id while reading rows use the web id 42,
        // which is why getBookToc is given both.
        int bookId = Integer.parseInt(book.getLastPathSegment());
        insert(MTEBookContract.BookToc.CONTENT_URI, "book_id", bookId, "toc_id", "3", "title", "Light",
                "start_page_no", 10, "end_page_no", 24);
        // Pages 10 to 15 for U1 in chapter 3 at ten seconds each: six pages and sixty seconds.
        for (int page = 10; page < 16; page++)
            insert(MTEBookContract.BookAnalytics.CONTENT_URI, "book_id", "42", "book_page_id", page,
                    "book_userid", "U1", "book_toc_id", "3", "book_time_spent", 10);
        // another user's and another chapter's reading does not count
        insert(MTEBookContract.BookAnalytics.CONTENT_URI, "book_id", "42", "book_page_id", 30,
                "book_userid", "U2", "book_toc_id", "3", "book_time_spent", 99);
        insert(MTEBookContract.BookAnalytics.CONTENT_URI, "book_id", "42", "book_page_id", 2,
                "book_userid", "U1", "book_toc_id", "1", "book_time_spent", 5);

        // Chapter 3 spans pages 10 to 24, fifteen pages, so six read gives 6 / 15 = 40 percent;
        // U2's page 30 and chapter 1's page 2 are left out.
        ArrayList<BookToc> toc = BookTocDbHelper.getBookToc(context, bookId, "42");
        assertEquals(1, toc.size());
        assertEquals(40, toc.get(0).getCompleteStatus()); // 6 of pages 10..24
        assertEquals(60, toc.get(0).getTotalTimeSpent());

        // The book total counts U1's pages across chapters: six plus page 2 gives 7 of 20, 35
        // percent, and 60 plus 5 seconds gives 65.
        BookDetail detail = BookDBHelper.getAllBooksDetail(context, "C1", "U1").get(0);
        assertEquals(35, detail.getBookCompleteStatus()); // 7 of 20 pages
        assertEquals(65, detail.getTotalTimeSpent());
    }
}
