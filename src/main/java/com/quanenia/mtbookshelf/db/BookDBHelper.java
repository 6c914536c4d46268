/*
 * Loads book rows from the book table and builds BookDetail objects, adding data from two other
 * sources: the book's authors through BookAuthorDbHelper and reading progress through the
 * analytics table. The list readers filter by user and course, one of them also by category, so a
 * list of n books costs 2n+1 queries. A single book can also be loaded by local row id, and a
 * download flag can be written back. The three public readers close their main cursor in finally
 * blocks.
 */
package com.quanenia.mtbookshelf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import bookreader.utils.Utils;

import com.quanenia.messages.ColorGenerator;
import com.quanenia.mtbookshelf.model.BookDetail;
import com.quanenia.mtbookshelf.provider.MTEBookContract;

import java.util.concurrent.CopyOnWriteArrayList;

public class BookDBHelper {

    private static final Uri BOOK_URI = MTEBookContract.Book.CONTENT_URI;

    /**
     * Fixed order: the index lookups below reach these by position, so inserting a name shifts
     * every later position. The type column (11) is read as the online flag and dlstatus (14) as
     * the downloaded flag.
     */
    private static final String[] PROJECTIONS = new String[] {
            "_id",                   // 0
            "category_id",           // 1
            "book_web_id",           // 2
            "book_name",             // 3
            "author_count",          // 4
            "metadata",              // 5
            "total_pages",           // 6
            "base_url",              // 7
            "thumbnail",             // 8
            "toc_last_update_time",  // 9
            "isbn",                  // 10
            "type",                  // 11
            "userid",                // 12
            "courseID",              // 13
            "dlstatus",              // 14
            "dburl",                 // 15
            "displayname"            // 16
    };

    private BookDBHelper() {

    }

    /**
     * Returns every book for the user and course in the provider's default order, because no sort
     * order is passed; the list is empty when nothing matches or no cursor comes back.
     */
    public static CopyOnWriteArrayList<BookDetail> getAllBooksDetail(Context context, String courseId, String userid) {
        final CopyOnWriteArrayList<BookDetail> BookDetailList = new CopyOnWriteArrayList<BookDetail>();
        Cursor cursor = null;
        try {
            final String whereClause = "userid = ? AND courseID = ?";
            final String [] selectionArgs = new String[] {
                    userid, courseId
            };
            cursor = context.getContentResolver().query(BOOK_URI, PROJECTIONS, whereClause,
                    selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                final int BOOK_DETAIL_IDX               = cursor.getColumnIndex(PROJECTIONS[0]);
                final int BOOK_DETAIL_CATEGORY_ID_IDX   = cursor.getColumnIndex(PROJECTIONS[1]);
                final int BOOK_DETAIL_BOOK_WEB_ID_IDX   = cursor.getColumnIndex(PROJECTIONS[2]);
                final int BOOK_DETAIL_NAME_IDX          = cursor.getColumnIndex(PROJECTIONS[3]);
                final int BOOK_DETAIL_AUTHORS_COUNT_IDX = cursor.getColumnIndex(PROJECTIONS[4]);
                final int BOOK_DETAIL_META_DATA_IDX     = cursor.getColumnIndex(PROJECTIONS[5]);
                final int BOOK_DETAIL_TOTOAL_PAGE_IDX   = cursor.getColumnIndex(PROJECTIONS[6]);
                final int BOOK_DETAIL_BASE_URL_IDX      = cursor.getColumnIndex(PROJECTIONS[7]);
                final int BOOK_DETAIL_THUMBNAIL_IDX     = cursor.getColumnIndex(PROJECTIONS[8]);
                final int BOOK_DETAIL_TOC_LAST_UPDATE_TIME_IDX = cursor.getColumnIndex(PROJECTIONS[9]);
                // These lookups are not in projection order, but each resolves by name, so their
                // order here has no effect.
                final int BOOK_DETAIL_IS_DOWNLOADED_IDX = cursor.getColumnIndex(PROJECTIONS[14]);
                final int BOOK_DETAIL_IS_DB_URL_IDX = cursor.getColumnIndex(PROJECTIONS[15]);
                final int BOOK_DETAIL_ISBN_IDX          = cursor.getColumnIndex(PROJECTIONS[10]);
                final int BOOK_DETAIL_IS_ONLINE_IDX     = cursor.getColumnIndex(PROJECTIONS[11]);
                final int BOOK_DETAIL_USER_ID_IDX       = cursor.getColumnIndex(PROJECTIONS[12]);
                final int BOOK_DETAIL_COURSE_ID_IDX     = cursor.getColumnIndex(PROJECTIONS[13]);
                final int BOOK_DETAIL_BOOK_DISPLAY_NAME = cursor.getColumnIndex(PROJECTIONS[16]);
                while (cursor.moveToNext()) {
                    final BookDetail bookDetail = new BookDetail();

                    bookDetail.setId(cursor.getInt(BOOK_DETAIL_IDX));
                    bookDetail.setCategoryId(cursor.getInt(BOOK_DETAIL_CATEGORY_ID_IDX));
                    bookDetail.setBookWebId(cursor.getString(BOOK_DETAIL_BOOK_WEB_ID_IDX));
                    bookDetail.setName(cursor.getString(BOOK_DETAIL_NAME_IDX));
                    bookDetail.setAuthorsCount(cursor.getInt(BOOK_DETAIL_AUTHORS_COUNT_IDX));
                    // A separate author query runs for each book, keyed on the local row id that
                    // was set on the line above.
                    bookDetail.setBookAuthors(BookAuthorDbHelper.getAllBookAuthors(context, bookDetail.getId()));
                    bookDetail.setMetaData(cursor.getString(BOOK_DETAIL_META_DATA_IDX));
                    bookDetail.setTotalPages(cursor.getInt(BOOK_DETAIL_TOTOAL_PAGE_IDX));
                    bookDetail.setBaseUrl(cursor.getString(BOOK_DETAIL_BASE_URL_IDX));
                    bookDetail.setThumbnail(cursor.getString(BOOK_DETAIL_THUMBNAIL_IDX));
                    bookDetail.setTocLastUpdateTime(cursor.getLong(BOOK_DETAIL_TOC_LAST_UPDATE_TIME_IDX));
                    bookDetail.setDBUrl(cursor.getString(BOOK_DETAIL_IS_DB_URL_IDX));
                    // Boolean.parseBoolean is true only for the text "true", ignoring case; null
                    // or any other stored text gives false.
                    bookDetail.setIsDownloaded(Boolean.parseBoolean(cursor.getString(BOOK_DETAIL_IS_DOWNLOADED_IDX)));
                    bookDetail.setmISBN(cursor.getString(BOOK_DETAIL_ISBN_IDX));
                    bookDetail.setIsOnline(Boolean.parseBoolean(cursor.getString(BOOK_DETAIL_IS_ONLINE_IDX)));
                    // Replaces the flag read from dlstatus three lines up with the result of the
                    // file check, so callers of this method see the check's answer. It must come
                    // after setBookWebId and setIsOnline, because it reads both.
                    bookDetail.setIsDownloaded(Utils.checkPhysicalBookFile(bookDetail.getBookWebId(),bookDetail.IsOnline(),context));
                    bookDetail.setmUserID(cursor.getString(BOOK_DETAIL_USER_ID_IDX));
                    bookDetail.setmCourseID(cursor.getString(BOOK_DETAIL_COURSE_ID_IDX));
                    bookDetail.setBookDisplayName(cursor.getString(BOOK_DETAIL_BOOK_DISPLAY_NAME));
                    // Progress is matched on the book's web id, not its local row id, and it needs
                    // the total pages that were set earlier in this row.
                    setBookCompletedStatus(bookDetail,context,userid);
                    BookDetailList.add(bookDetail);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return BookDetailList;
    }

    /**
     * Progress comes from the analytics rows for this book's web id and user. The percentage is
     * the row count divided by total pages, rounded, and the time is the sum of book_time_spent.
     * For example, 3 rows over 12 pages gives round(0.25*100)=25, and times of 10, 20 and 5 give
     * 35. With no rows, neither setter is called.
     */
    private static void setBookCompletedStatus(BookDetail bookDetail, Context context,String userid ){

        int timeSpent = 0;

        // Every caller sets total pages before calling here. If it is 0 and rows exist, the float
        // division gives infinity and Math.round returns Integer.MAX_VALUE.
        final int totalpages = bookDetail.getTotalPages();

        final Cursor cursor = context.getContentResolver().query(BookAnalyticsDbHelper.BOOK_ANALYTICS_URI,
                BookAnalyticsDbHelper.PROJECTIONS, "book_id = ? AND book_userid = ?",
                new String[]{bookDetail.getBookWebId(), userid}, null);
        if(cursor != null && cursor.getCount() > 0){
            // Casting both operands to float avoids integer division, which would give 0 whenever
            // the row count is below the page total, before the scaling by 100.
            bookDetail.setBookCompleteStatus(Math.round(((float)cursor.getCount()/(float)totalpages)*100));
            while (cursor.moveToNext()) {
                // Position 5 of the shared analytics projection is book_time_spent; the lookup
                // repeats for each row but always gives the same index.
                final int timeSpentIdx       = cursor.getColumnIndex(BookAnalyticsDbHelper.PROJECTIONS[5]);

                final int timeSpentforPage = cursor.getInt(timeSpentIdx);
                timeSpent = timeSpent + timeSpentforPage;
            }
            bookDetail.setTotalTimeSpent(timeSpent);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Uses the same row mapping as the user-and-course overload, narrows the rows further by
     * category_id, and gives each book a progress colour.
     */
    public static CopyOnWriteArrayList<BookDetail> getAllBooksDetail(Context context, int categoryId,String userid,String courseId) {
        final CopyOnWriteArrayList<BookDetail> BookDetailList = new CopyOnWriteArrayList<BookDetail>();
        Cursor cursor = null;
        try {
            final String whereClause = "category_id = ? AND userid = ? AND courseID = ?";
            final String [] selectionArgs = new String[] {
                    Integer.toString(categoryId), userid,courseId
            };
            cursor = context.getContentResolver().query(BOOK_URI, PROJECTIONS, whereClause,
                    selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                final int BOOK_DETAIL_IDX               = cursor.getColumnIndex(PROJECTIONS[0]);
                final int BOOK_DETAIL_CATEGORY_ID_IDX   = cursor.getColumnIndex(PROJECTIONS[1]);
                final int BOOK_DETAIL_BOOK_WEB_ID_IDX   = cursor.getColumnIndex(PROJECTIONS[2]);
                final int BOOK_DETAIL_NAME_IDX          = cursor.getColumnIndex(PROJECTIONS[3]);
                final int BOOK_DETAIL_AUTHORS_COUNT_IDX = cursor.getColumnIndex(PROJECTIONS[4]);
                final int BOOK_DETAIL_META_DATA_IDX     = cursor.getColumnIndex(PROJECTIONS[5]);
                final int BOOK_DETAIL_TOTOAL_PAGE_IDX   = cursor.getColumnIndex(PROJECTIONS[6]);
                final int BOOK_DETAIL_BASE_URL_IDX      = cursor.getColumnIndex(PROJECTIONS[7]);
                final int BOOK_DETAIL_THUMBNAIL_IDX     = cursor.getColumnIndex(PROJECTIONS[8]);
                final int BOOK_DETAIL_TOC_LAST_UPDATE_TIME_IDX = cursor.getColumnIndex(PROJECTIONS[9]);
                final int BOOK_DETAIL_IS_DOWNLOADED_IDX = cursor.getColumnIndex(PROJECTIONS[14]);
                final int BOOK_DETAIL_IS_DB_URL_IDX = cursor.getColumnIndex(PROJECTIONS[15]);
                final int BOOK_DETAIL_ISBN_IDX          = cursor.getColumnIndex(PROJECTIONS[10]);
                final int BOOK_DETAIL_IS_ONLINE_IDX     = cursor.getColumnIndex(PROJECTIONS[11]);
                final int BOOK_DETAIL_USER_ID_IDX       = cursor.getColumnIndex(PROJECTIONS[12]);
                final int BOOK_DETAIL_COURSE_ID_IDX     = cursor.getColumnIndex(PROJECTIONS[13]);
                final int BOOK_DETAIL_BOOK_DISPLAY_NAME = cursor.getColumnIndex(PROJECTIONS[16]);


                // The colour comes from ColorGenerator.MATERIAL and is picked by a counter that
                // starts at 1 and goes up once per row, not by any value of the book. The first
                // row gets getColor(1) and the second getColor(2), so a book's colour follows its
                // position in this result.
                ColorGenerator generator = ColorGenerator.MATERIAL;
                int i  = 1;
                while (cursor.moveToNext()) {
                    final BookDetail bookDetail = new BookDetail();
                    bookDetail.setProgressColor(generator.getColor(i++));

                    bookDetail.setId(cursor.getInt(BOOK_DETAIL_IDX));
                    bookDetail.setCategoryId(cursor.getInt(BOOK_DETAIL_CATEGORY_ID_IDX));
                    bookDetail.setBookWebId(cursor.getString(BOOK_DETAIL_BOOK_WEB_ID_IDX));
                    bookDetail.setName(cursor.getString(BOOK_DETAIL_NAME_IDX));
                    bookDetail.setAuthorsCount(cursor.getInt(BOOK_DETAIL_AUTHORS_COUNT_IDX));
                    bookDetail.setBookAuthors(BookAuthorDbHelper.getAllBookAuthors(context, bookDetail.getId()));
                    bookDetail.setMetaData(cursor.getString(BOOK_DETAIL_META_DATA_IDX));
                    bookDetail.setTotalPages(cursor.getInt(BOOK_DETAIL_TOTOAL_PAGE_IDX));
                    bookDetail.setBaseUrl(cursor.getString(BOOK_DETAIL_BASE_URL_IDX));
                    bookDetail.setThumbnail(cursor.getString(BOOK_DETAIL_THUMBNAIL_IDX));
                    bookDetail.setTocLastUpdateTime(cursor.getLong(BOOK_DETAIL_TOC_LAST_UPDATE_TIME_IDX));
                    bookDetail.setDBUrl(cursor.getString(BOOK_DETAIL_IS_DB_URL_IDX));
                    bookDetail.setIsDownloaded(Boolean.parseBoolean(cursor.getString(BOOK_DETAIL_IS_DOWNLOADED_IDX)));
                    bookDetail.setmISBN(cursor.getString(BOOK_DETAIL_ISBN_IDX));
                    bookDetail.setIsOnline(Boolean.parseBoolean(cursor.getString(BOOK_DETAIL_IS_ONLINE_IDX)));
                    bookDetail.setIsDownloaded(Utils.checkPhysicalBookFile(bookDetail.getBookWebId(),bookDetail.IsOnline(),context));
                    bookDetail.setmUserID(cursor.getString(BOOK_DETAIL_USER_ID_IDX));
                    bookDetail.setmCourseID(cursor.getString(BOOK_DETAIL_COURSE_ID_IDX));
                    bookDetail.setBookDisplayName(cursor.getString(BOOK_DETAIL_BOOK_DISPLAY_NAME));
                    setBookCompletedStatus(bookDetail,context,userid);
                    BookDetailList.add(bookDetail);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return BookDetailList;
    }

    /**
     * Writes the text "true" into dlstatus, the form the readers parse with Boolean.parseBoolean,
     * on rows that match the book's web id, the user and the course. Returns true when at least
     * one row changed; when none match, nothing is inserted and the result is false.
     */
    public static boolean updateBookDownloadStatus(Context context, String userId, String bookId,
            String curcouseId) {
        final String whereClause = "book_web_id = ? AND userid = ? AND courseID = ?";
        String [] Selectionargs = new String [] {  bookId ,userId, curcouseId};
        final ContentValues values = new ContentValues();
        values.put("dlstatus", "true");
        final int i = context.getContentResolver().update(BOOK_URI , values,
                whereClause, Selectionargs);
        if(i > 0){
            return true;
        }
        return false;
    }

    /**
     * Loads one book by its local row id and returns null when no row matches. Unlike the list
     * readers, it does not filter by user or course, keeps the stored dlstatus flag instead of
     * running the file check, and sets no progress colour.
     */
    public static BookDetail getBooksDetail(Context context, int bookId, String userId) {
        BookDetail bookDetail=null;
        Cursor cursor = null;
        try {
            // userId does not narrow this query; it is only handed to setBookCompletedStatus for
            // the progress lookup.
            final String whereClause = "_id = ? ";
            final String [] selectionArgs = new String [] {
                    Integer.toString(bookId)
            };
            cursor = context.getContentResolver().query(BOOK_URI , PROJECTIONS,
                    whereClause, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                final int BOOK_DETAIL_IDX               = cursor.getColumnIndex(PROJECTIONS[0]);
                final int BOOK_DETAIL_CATEGORY_ID_IDX   = cursor.getColumnIndex(PROJECTIONS[1]);
                final int BOOK_DETAIL_BOOK_WEB_ID_IDX   = cursor.getColumnIndex(PROJECTIONS[2]);
                final int BOOK_DETAIL_NAME_IDX          = cursor.getColumnIndex(PROJECTIONS[3]);
                final int BOOK_DETAIL_AUTHORS_COUNT_IDX = cursor.getColumnIndex(PROJECTIONS[4]);
                final int BOOK_DETAIL_META_DATA_IDX     = cursor.getColumnIndex(PROJECTIONS[5]);
                final int BOOK_DETAIL_TOTOAL_PAGE_IDX   = cursor.getColumnIndex(PROJECTIONS[6]);
                final int BOOK_DETAIL_BASE_URL_IDX      = cursor.getColumnIndex(PROJECTIONS[7]);
                final int BOOK_DETAIL_THUMBNAIL_IDX     = cursor.getColumnIndex(PROJECTIONS[8]);
                final int BOOK_DETAIL_TOC_LAST_UPDATE_TIME_IDX = cursor.getColumnIndex(PROJECTIONS[9]);
                final int BOOK_DETAIL_IS_DOWNLOADED_IDX = cursor.getColumnIndex(PROJECTIONS[14]);
                final int BOOK_DETAIL_IS_DB_URL_IDX = cursor.getColumnIndex(PROJECTIONS[15]);
                final int BOOK_DETAIL_ISBN_IDX          = cursor.getColumnIndex(PROJECTIONS[10]);
                final int BOOK_DETAIL_IS_ONLINE_IDX     = cursor.getColumnIndex(PROJECTIONS[11]);
                final int BOOK_DETAIL_USER_ID_IDX       = cursor.getColumnIndex(PROJECTIONS[12]);
                final int BOOK_DETAIL_COURSE_ID_IDX     = cursor.getColumnIndex(PROJECTIONS[13]);
                final int BOOK_DETAIL_BOOK_DISPLAY_NAME = cursor.getColumnIndex(PROJECTIONS[16]);
                // Only the first matching row is mapped; any further rows are ignored.
                cursor.moveToFirst();

                    bookDetail = new BookDetail();

                    bookDetail.setId(cursor.getInt(BOOK_DETAIL_IDX));
                    bookDetail.setCategoryId(cursor.getInt(BOOK_DETAIL_CATEGORY_ID_IDX));
                    bookDetail.setBookWebId(cursor.getString(BOOK_DETAIL_BOOK_WEB_ID_IDX));
                    bookDetail.setName(cursor.getString(BOOK_DETAIL_NAME_IDX));
                    bookDetail.setAuthorsCount(cursor.getInt(BOOK_DETAIL_AUTHORS_COUNT_IDX));
                    bookDetail.setBookAuthors(BookAuthorDbHelper.getAllBookAuthors(context, bookDetail.getId()));
                    bookDetail.setMetaData(cursor.getString(BOOK_DETAIL_META_DATA_IDX));
                    bookDetail.setTotalPages(cursor.getInt(BOOK_DETAIL_TOTOAL_PAGE_IDX));
                    bookDetail.setBaseUrl(cursor.getString(BOOK_DETAIL_BASE_URL_IDX));
                    bookDetail.setThumbnail(cursor.getString(BOOK_DETAIL_THUMBNAIL_IDX));
                    bookDetail.setTocLastUpdateTime(cursor.getLong(BOOK_DETAIL_TOC_LAST_UPDATE_TIME_IDX));
                    bookDetail.setDBUrl(cursor.getString(BOOK_DETAIL_IS_DB_URL_IDX));
                    // The stored dlstatus is final here, because this method never calls the file
                    // check that the list readers use.
                    bookDetail.setIsDownloaded(Boolean.parseBoolean(cursor.getString(BOOK_DETAIL_IS_DOWNLOADED_IDX)));
                    bookDetail.setmISBN(cursor.getString(BOOK_DETAIL_ISBN_IDX));
                    bookDetail.setIsOnline(Boolean.parseBoolean(cursor.getString(BOOK_DETAIL_IS_ONLINE_IDX)));
                    bookDetail.setmUserID(cursor.getString(BOOK_DETAIL_USER_ID_IDX));
                    bookDetail.setmCourseID(cursor.getString(BOOK_DETAIL_COURSE_ID_IDX));
                    bookDetail.setBookDisplayName(cursor.getString(BOOK_DETAIL_BOOK_DISPLAY_NAME));
                    setBookCompletedStatus(bookDetail, context,userId);

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // This is null when the cursor was null or empty, because bookDetail is only created
        // inside the row branch.
        return bookDetail;

    }
}
