/*
 * Creates the local SQLite file that holds categories, books, book authors, table-of-contents
 * entries and per-page analytics, and records its schema version. SQLiteOpenHelper calls onCreate
 * the first time the file is opened and onUpgrade when the stored version is lower than
 * DATABASE_VERSION. Table names come from the nested Tables interface, and the column names in the
 * DDL match the column constants in MTEBookContract.
 */
package com.quanenia.mtbookshelf.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MTEBookDatabase extends SQLiteOpenHelper {

    /**
     * The type strings start with a space so that a column name can be joined to them directly,
     * while COMMA_SEP adds none; each column after the first is separated by the comma alone.
     */
    private static final String COMMA_SEP = ",";
    /**
     * Changing this name makes the helper open a different, empty file and run onCreate on it.
     */
    private static final String DATABASE_NAME = "schedule.db";
    private static final String TYPE_INTEGER = " INTEGER";
    private static final String TYPE_TEXT = " TEXT";
    /**
     * Raising this value makes existing installs run onUpgrade the next time they open the
     * database; fresh installs run only onCreate.
     */
    private static final int DATABASE_VERSION = 4;

    public MTEBookDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The category _id is a plain INTEGER PRIMARY KEY, so SQLite assigns one when none is
        // supplied and can reuse the ids of deleted rows.
        db.execSQL("CREATE TABLE " + Tables.CATEGORY + "( _id" + TYPE_INTEGER + " PRIMARY KEY"
                        + COMMA_SEP + " code" + TYPE_INTEGER
                        + COMMA_SEP + "name" + TYPE_TEXT
                        + COMMA_SEP + "books_count" + TYPE_TEXT
                        + COMMA_SEP + "CategoryUserId" + TYPE_TEXT
                        + COMMA_SEP + "CategoryCourseID" + TYPE_TEXT
                        + ")"
        );

        // AUTOINCREMENT keeps new book ids above every id ever used in this table, so ids of
        // deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + Tables.BOOK + "( _id" + TYPE_INTEGER + " PRIMARY KEY AUTOINCREMENT"
                + COMMA_SEP + " category_id" + TYPE_INTEGER
                + COMMA_SEP + "book_web_id" + TYPE_INTEGER
                + COMMA_SEP + "book_name" + TYPE_TEXT
                + COMMA_SEP + "author_count" + TYPE_INTEGER
                + COMMA_SEP + "metadata" + TYPE_TEXT
                + COMMA_SEP + "total_pages" + TYPE_TEXT
                + COMMA_SEP + "base_url" + TYPE_TEXT
                + COMMA_SEP + "thumbnail" + TYPE_TEXT
                + COMMA_SEP + "dburl" + TYPE_TEXT
                + COMMA_SEP + "isbn" + TYPE_TEXT
                + COMMA_SEP + "userid" + TYPE_TEXT
                + COMMA_SEP + "courseID" + TYPE_TEXT
                + COMMA_SEP + "dlstatus" + TYPE_TEXT
                + COMMA_SEP + "type" + TYPE_TEXT
                + COMMA_SEP + "toc_last_update_time" + TYPE_INTEGER
                + COMMA_SEP + "displayname" + TYPE_TEXT
                + ")"
        );

        // Author and TOC rows link to a book only through the book_id integer; the table declares
        // no foreign key constraint.
        db.execSQL("CREATE TABLE " + Tables.BOOK_AUTHOR + "( _id" + TYPE_INTEGER + " PRIMARY KEY"
                + COMMA_SEP + " book_id" + TYPE_INTEGER
                + COMMA_SEP + "name" + TYPE_TEXT
                + COMMA_SEP + "description" + TYPE_TEXT
                + ")"
        );

        db.execSQL("CREATE TABLE " + Tables.BOOK_TOC + "( _id" + TYPE_INTEGER + " PRIMARY KEY"
                + COMMA_SEP + " book_id" + TYPE_INTEGER
                + COMMA_SEP + "pdf" + TYPE_TEXT
                + COMMA_SEP + "toc_id" + TYPE_TEXT
                + COMMA_SEP + "title" + TYPE_TEXT
                + COMMA_SEP + "start_page_no" + TYPE_INTEGER
                + COMMA_SEP + "start_page_display" + TYPE_TEXT
                + COMMA_SEP + "end_page_no" + TYPE_INTEGER
                + COMMA_SEP + "end_page_display" + TYPE_TEXT
                + COMMA_SEP + "complete_status" + TYPE_INTEGER
                + ")"
        );

        // The analytics table also uses AUTOINCREMENT; all of its columns except _id are declared
        // TEXT here.
        db.execSQL("CREATE TABLE " + Tables.BOOK_ANALYTICS + "( _id" + TYPE_INTEGER + " PRIMARY KEY AUTOINCREMENT"
                + COMMA_SEP + " book_id" + TYPE_TEXT
                + COMMA_SEP + "book_page_id" + TYPE_TEXT
                + COMMA_SEP + "book_userid" + TYPE_TEXT
                + COMMA_SEP + "book_toc_id" + TYPE_TEXT
                + COMMA_SEP + "book_time_spent" + TYPE_TEXT
                + ")"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Ignores oldVersion and newVersion and only creates book_analytics if it is missing,
        // leaving the other tables and their rows as they are.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.BOOK_ANALYTICS + "( _id" + TYPE_INTEGER + " PRIMARY KEY AUTOINCREMENT"
                + COMMA_SEP + " book_id" + TYPE_TEXT
                + COMMA_SEP + "book_page_id" + TYPE_TEXT
                + COMMA_SEP + "book_userid" + TYPE_TEXT
                + COMMA_SEP + "book_toc_id" + TYPE_TEXT
                + COMMA_SEP + "book_time_spent" + TYPE_INTEGER
                + ")"
        );
    }

    /**
     * Shared table names: onCreate, onUpgrade and the contract's path constants use the same five
     * strings.
     */
    public interface Tables {

        String CATEGORY = "category";
        String BOOK = "book";
        String BOOK_AUTHOR = "book_author";
        String BOOK_TOC = "book_toc";
        String BOOK_ANALYTICS = "book_analytics";
    }
}
