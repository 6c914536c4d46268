/*
 * Checks the password BookDetailActivity hands to the reader when a downloaded book's cover is
 * tapped. passwordFor stores user U1 and makes the book's files through ReaderTest.makeBook. It
 * then inserts the book row for U1 into the provider and builds the matching BookDetail with the
 * new row id. Finally it opens the detail screen as the shelf would and returns the started
 * activity's password extra.
 */
package com.quanenia.mtbookshelf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quanenia.mtbookshelf.model.BookDetail;
import com.quanenia.mtbookshelf.provider.MTEBookContract;
import com.quanenia.mtbookshelf.ui.BookDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bookreader.ReaderTest;
import lorritra.lorritra.MTPreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A downloaded book opens with the password made of the first five characters of its name and ISBN, spaces left out. */
@RunWith(RobolectricTestRunner.class)
public class BookPasswordTest {

    private String passwordFor(String webId, String name, String isbn) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MTPreferenceUtils.putString("pref_uservo_usercode", "U1", context);
        ReaderTest.makeBook(context, webId, 1);
        ContentValues row = new ContentValues();
        row.put("book_web_id", webId);
        row.put("book_name", name);
        row.put("isbn", isbn);
        row.put("userid", "U1");
        row.put("type", "true");
        Uri uri = context.getContentResolver().insert(MTEBookContract.Book.CONTENT_URI, row);
        BookDetail book = new BookDetail();
        // The Uri the provider returns ends in the new row id, which ties this BookDetail to the
        // inserted row.
        book.setId(Integer.parseInt(uri.getLastPathSegment()));
        book.setBookWebId(webId);
        book.setName(name);
        book.setmISBN(isbn);
        book.setIsOnline(true);
        book.setIsDownloaded(true);
        // as the shelf opens a book
        Intent open = new Intent(context, BookDetailActivity.class);
        open.putExtra("position", 0);
        open.putExtra("book_detail", book);
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.book_cover).performClick();
        return shadowOf(detail).getNextStartedActivity().getStringExtra("password");
    }

    @Test
    public void longNamesAndIsbnsAreCutToFiveCharacters() throws Exception {
        // Physics Part 1 gives Physi and 978-0-00-000001-1 gives 978-0, joined as Physi978-0.
        assertEquals("Physi978-0", passwordFor("B1", "Physics Part 1", "978-0-00-000001-1"));
    }

    @Test
    public void shortNamesAndIsbnsAreKeptWhole() throws Exception {
        // Bio is shorter than five and stays whole, and 12 34 loses its space to give 1234.
        assertEquals("Bio1234", passwordFor("B2", "Bio", "12 34"));
    }
}
