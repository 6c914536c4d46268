/*
 * SQLiteOpenHelper for an ebook database file whose name each instance supplies, fixed at schema
 * version 1. The constants give the Page table and its column names as strings, such as page ID,
 * display sequence, assets, text, TOC ID and thumbnail path.
 */
package bookreader.databases.dbhandler;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EbookDBHandler extends SQLiteOpenHelper{



    public static final String COLUMN_BOOK_WEB_ID = "BookPublishID";
    public static final String COLUMN_BOOK_ID = "BookID";
    public static final String TABLE_PAGE = "Page";
    public static final String COLUMN_PAGE_DISPLAY_SEQUENCE = "PageDisplaySequence";
    public static final String COLUMN_PAGE_ASSETS = "PageAssets";
    public static final String COLUMN_PAGE_ID = "PageID";
    public static final String COLUMN_PAGE_TEXT = "PageText";


    public static final String COLUMN_TOCID = "TOCID";
    public static final String COLUMN_PAGE_SEQUENCE = "PageSequence";
    public static final String COLUMN_THUMBNAIL_PATH = "ThumbnailPath";


    // Database Version
    private static final int DATABASE_VERSION = 1;


    /**
     * The database name is passed in, so each book file gets its own helper opened at the same
     * version.
     */
    public EbookDBHandler(Context context, String DATABASE_NAME) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {



    }

}
