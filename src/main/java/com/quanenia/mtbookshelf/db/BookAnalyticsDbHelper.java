/*
 * Updates the stored reading time for one page of a book by one user in the book analytics table,
 * through the content resolver. Its URI and column list are public because the book and contents
 * helpers query the same table to work out progress.
 */
package com.quanenia.mtbookshelf.db;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.quanenia.mtbookshelf.provider.MTEBookContract;

public class BookAnalyticsDbHelper {

    public static final Uri BOOK_ANALYTICS_URI = MTEBookContract.BookAnalytics.CONTENT_URI;

    /**
     * Column order matters: the progress readers look up index 5 here to sum book_time_spent.
     */
    public static final String[] PROJECTIONS = new String[] {
            "_id",                // 0
            "book_id",            // 1
            "book_page_id",       // 2
            "book_userid",        // 3
            "book_toc_id",        // 4
            "book_time_spent"     // 5
    };

    private BookAnalyticsDbHelper() {

    }
    public static boolean updateBookAnalyticsData(Context context, String userId, String bookId,String bookPageId, int timeSpent) {
        final String whereClause = "book_id = ? AND book_userid = ? AND book_page_id = ?";
        String [] Selectionargs = new String [] {  bookId ,userId,bookPageId};
        final ContentValues values = new ContentValues();
        values.put("book_time_spent", timeSpent);
        // Only existing rows that match book, user and page change, and nothing is inserted, so a
        // page with no earlier row returns false.
        final int i = context.getContentResolver().update(BOOK_ANALYTICS_URI , values,
                whereClause, Selectionargs);
        if(i > 0){
            return true;
        }
        return false;
    }

}
