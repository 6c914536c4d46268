/*
 * Provider contract for the bookshelf data. It defines one authority, one path per table, and for
 * each table a class that joins that table's column-name interface with BaseColumns. Each of those
 * classes adds a content URI, a list MIME type, a single-row MIME type and a helper that appends
 * an integer id to the URI. The column strings are the same as the column names in the CREATE
 * TABLE statements of MTEBookDatabase, and the paths are the same as its table names.
 */
package com.quanenia.mtbookshelf.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class MTEBookContract {

    /**
     * Every URI in this contract is built from this authority, so a provider that serves them has
     * to register exactly this string.
     */
    public static final String CONTENT_AUTHORITY = "com.draberen.achariya.provider";
    public static final String PATH_BOOKS = "book";
    public static final String PATH_CATEGORYS = "category";
    public static final String PATH_BOOK_AUTHORS = "book_author";
    public static final String PATH_BOOK_TOC = "book_toc";
    public static final String PATH_BOOK_ANALYTICS = "book_analytics";

    /**
     * Scheme plus authority; each table's CONTENT_URI adds one path segment to it.
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Package-private, so code outside the package reaches these names through the public classes
     * below that implement the interface.
     */
    interface BookColumns {

        String CATEGORY_ID = "category_id";
        String BOOK_WEB_ID = "book_web_id";
        String BOOK_NAME = "book_name";
        String AUTHOR_COUNT = "author_count";
        String METADATA = "metadata";
        String TOTAL_PAGES = "total_pages";
        String BASE_URL = "base_url";
        String THUMBNAIL = "thumbnail";
        String TOC_LAST_UPDATE_TIME = "toc_last_update_time";
        String BOOK_DB_URL = "dburl";
        String BOOK_ISBN = "isbn";
        String USERID = "userid";
        String COURSE_ID = "courseID";
        String BOOK_DOWNLOADED_STATUS = "dlstatus";
        String BOOK_TYPE = "type";
        String BOOK_DISPLAYNAME = "displayname";



    }

    /**
     * USERID and COURSEID use names prefixed with Category, which keeps them apart from the userid
     * and courseID columns of the book table.
     */
    interface CategoryColumns {

        String CODE = "code";
        String NAME = "name";
        String BOOKS_COUNT = "books_count";
        String USERID = "CategoryUserId";
        String COURSEID = "CategoryCourseID";


    }

    interface BookAuthorColumns {

        String BOOK_ID = "book_id";
        String NAME = "name";
        String DESCRIPTION = "description";
    }

    interface BookTocColumns {

        String BOOK_ID = "book_id";
        String PDF = "pdf";
        String TOC_ID = "toc_id";
        String TITLE = "title";
        String START_PAGE_NO = "start_page_no";
        String START_PAGE_DISPLAY = "start_page_display";
        String END_PAGE_NO = "end_page_no";
        String END_PAGE_DISPLAY = "end_page_display";
        String COMPLETE_STATUS = "complete_status";

    }

    interface BookAnalyticsColumns {

        String BOOK_ID = "book_id";
        String BOOK_PAGEID = "book_page_id";
        String BOOK_USERID = "book_userid";
        String BOOK_TOCID = "book_toc_id";
        String BOOK_TIMESPENT = "book_time_spent";
    }

    /**
     * Implementing BaseColumns adds _ID, which is the _id primary key of every table in the
     * schema.
     */
    public static class Category implements CategoryColumns, BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CATEGORYS).build();

        /**
         * The dir type describes a cursor of many rows and the item type a single row, following
         * the Android cursor MIME convention.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.robomate.category";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.robomate.category";

        /**
         * Appends the id as one more segment; for example, catId 7 gives CONTENT_URI followed by
         * the segment 7.
         */
        public static Uri buildCategoryId(int catId) {
            return CONTENT_URI.buildUpon().appendPath(Integer.toString(catId)).build();
        }

    }

    public static class Book implements BookColumns, BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_BOOKS).build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.robomate.book";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.robomate.book";

        /**
         * Appends the id after the book path; for example, bookId 12 yields the book CONTENT_URI
         * plus the segment 12.
         */
        public static Uri buildBookId(int bookId) {
            return CONTENT_URI.buildUpon().appendPath(Integer.toString(bookId)).build();
        }
    }


    public static class BookAuthor implements BookAuthorColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_BOOK_AUTHORS).build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.robomate.book.author";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.robomate.book.author";

        /**
         * Appends whatever int is given after the book_author path; this method does not check
         * that it is an existing row or book id.
         */
        public static Uri buildBookAuthorId(int bookId) {
            return CONTENT_URI.buildUpon().appendPath(Integer.toString(bookId)).build();
        }
    }

    public static class BookToc implements BookTocColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_BOOK_TOC).build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.robomate.book.toc";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.robomate.book.toc";

        public static Uri buildBookTocId(int bookId) {
            return CONTENT_URI.buildUpon().appendPath(Integer.toString(bookId)).build();
        }
    }

    /**
     * Nested in the contract and used as MTEBookContract.BookAnalytics, so it stays separate from
     * the model class with the same simple name.
     */
    public static class BookAnalytics implements BookAnalyticsColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_BOOK_ANALYTICS).build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.robomate.bookanalytics";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.robomate.bookanalytics";

        /**
         * Appends the given int after the book_analytics path, the same way as the other builders.
         */
        public static Uri buildBookAnalyticsId(int bookId) {
            return CONTENT_URI.buildUpon().appendPath(Integer.toString(bookId)).build();
        }
    }

}
