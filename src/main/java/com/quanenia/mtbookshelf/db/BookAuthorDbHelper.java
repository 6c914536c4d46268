/*
 * Reads author rows from the book author table through the content resolver and turns each row
 * into a BookAuthor. The two lookups share the column list and the row-mapping steps. One returns
 * every author as a copy-on-write list, and the other returns only one book's authors as an
 * ArrayList. Each closes its cursor in a finally block.
 */
package com.quanenia.mtbookshelf.db;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quanenia.mtbookshelf.model.BookAuthor;
import com.quanenia.mtbookshelf.provider.MTEBookContract;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class BookAuthorDbHelper {

    private static final Uri BOOK_AUTHOR_URI = MTEBookContract.BookAuthor.CONTENT_URI;

    /**
     * These names serve as the query projection and, by position, as the keys for each
     * column-index lookup.
     */
    private static final String[] PROJECTIONS = new String[] {
            "_id",             // 0
            "book_id",         // 1
            "name",            // 2
            "description"      // 3
    };

    private BookAuthorDbHelper() {

    }

    /**
     * The result is an empty list, never null, when the query gives no cursor or no rows.
     */
    public static CopyOnWriteArrayList<BookAuthor> getAllBookAuthors(Context context) {
        final CopyOnWriteArrayList<BookAuthor> BookAuthorList = new CopyOnWriteArrayList<BookAuthor>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(BOOK_AUTHOR_URI, PROJECTIONS, null, null,
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                // Indexes are resolved once per query rather than once per row; getColumnIndex
                // gives -1 for a name the cursor lacks.
                final int BOOK_AUTHOR_IDX          = cursor.getColumnIndex(PROJECTIONS[0]);
                final int AUTHOR_BOOK_ID_IDX       = cursor.getColumnIndex(PROJECTIONS[1]);
                final int AUTHOR_NAME_IDX          = cursor.getColumnIndex(PROJECTIONS[2]);
                final int AUTHOR_DESC_IDX          = cursor.getColumnIndex(PROJECTIONS[3]);
                while (cursor.moveToNext()) {
                    final BookAuthor bookDetail = new BookAuthor();

                    bookDetail.setId(cursor.getInt(BOOK_AUTHOR_IDX));
                    bookDetail.setBookId(cursor.getInt(AUTHOR_BOOK_ID_IDX));
                    bookDetail.setName(cursor.getString(AUTHOR_NAME_IDX));
                    bookDetail.setDesc(cursor.getString(AUTHOR_DESC_IDX));

                    BookAuthorList.add(bookDetail);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return BookAuthorList;
    }

    /**
     * Matches book_id against the book's local row id, passed as text; BookDBHelper calls this
     * with the value it read from the book's _id column.
     */
    public static ArrayList<BookAuthor> getAllBookAuthors(Context context, int bookId) {
        final ArrayList<BookAuthor> BookAuthorList = new ArrayList<BookAuthor>();
        Cursor cursor = null;
        try {
            final String whereClause = "book_id = ? ";
            final String [] selectionArgs = new String [] {
                    Integer.toString(bookId)
            };
            cursor = context.getContentResolver().query(BOOK_AUTHOR_URI , PROJECTIONS,
                    whereClause, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                final int BOOK_AUTHOR_IDX          = cursor.getColumnIndex(PROJECTIONS[0]);
                final int AUTHOR_BOOK_ID_IDX       = cursor.getColumnIndex(PROJECTIONS[1]);
                final int AUTHOR_NAME_IDX          = cursor.getColumnIndex(PROJECTIONS[2]);
                final int AUTHOR_DESC_IDX          = cursor.getColumnIndex(PROJECTIONS[3]);
                while (cursor.moveToNext()) {
                    final BookAuthor bookDetail = new BookAuthor();

                    bookDetail.setId(cursor.getInt(BOOK_AUTHOR_IDX));
                    bookDetail.setBookId(cursor.getInt(AUTHOR_BOOK_ID_IDX));
                    bookDetail.setName(cursor.getString(AUTHOR_NAME_IDX));
                    bookDetail.setDesc(cursor.getString(AUTHOR_DESC_IDX));

                    BookAuthorList.add(bookDetail);
                }
            }
        } finally {
            // Closing in finally frees the cursor even when a getter or setter throws partway
            // through the rows.
            if (cursor != null) {
                cursor.close();
            }
        }
        return BookAuthorList;
    }
}
