/*
 * Reads the book categories stored for one user and course through the content resolver. Each row
 * becomes a BookCategory holding its id, name, code and book count. The result is a copy-on-write
 * list, empty when nothing matches, and the cursor is closed in a finally block whatever happens
 * during mapping.
 */
package com.quanenia.mtbookshelf.db;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quanenia.mtbookshelf.model.BookCategory;
import com.quanenia.mtbookshelf.provider.MTEBookContract;

import java.util.concurrent.CopyOnWriteArrayList;

public class CategoryDBHelper {

    private static final Uri CATEGORY_URI = MTEBookContract.Category.CONTENT_URI;

    /**
     * The last two columns are only used in the filter; the loop reads just the first four.
     */
    private static final String[] PROJECTIONS = new String[] {
            "_id",               // 0
            "name",              // 1
            "code",              // 2
            "books_count",       // 3
            "CategoryUserId",    // 4
            "CategoryCourseID"   // 5
    };

    private CategoryDBHelper() {

    }

    /**
     * Both user and course must match. Rows come in the provider's default order, because no sort
     * order is passed.
     */
    public static CopyOnWriteArrayList<BookCategory> getAllBookCategory(Context context,String userid,String courseId) {
        final CopyOnWriteArrayList<BookCategory> bookCategoryList = new CopyOnWriteArrayList<BookCategory>();
        Cursor cursor = null;
        try {
            final String whereClause = "CategoryUserId = ? AND CategoryCourseID = ?";
            final String [] selectionArgs = new String[] {
                    userid, courseId
            };
            cursor = context.getContentResolver().query(CATEGORY_URI, PROJECTIONS, whereClause,
                    selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                final int BOOK_CATEGORY_IDX             = cursor.getColumnIndex(PROJECTIONS[0]);
                final int BOOK_CATEGORY_NAME_IDX        = cursor.getColumnIndex(PROJECTIONS[1]);
                final int BOOK_CATEGORY_CODE_IDX        = cursor.getColumnIndex(PROJECTIONS[2]);
                final int BOOK_CATEGORY_BOOK_COUNT_IDX  = cursor.getColumnIndex(PROJECTIONS[3]);
                // books_count is taken as stored; it is not recounted from the book table here.
                while (cursor.moveToNext()) {
                    final BookCategory bookCatgory = new BookCategory();

                    bookCatgory.setId(cursor.getInt(BOOK_CATEGORY_IDX));
                    bookCatgory.setName(cursor.getString(BOOK_CATEGORY_NAME_IDX));
                    bookCatgory.setCode(cursor.getString(BOOK_CATEGORY_CODE_IDX));
                    bookCatgory.setBooksCount(cursor.getInt(BOOK_CATEGORY_BOOK_COUNT_IDX));

                    bookCategoryList.add(bookCatgory);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bookCategoryList;
    }
}
