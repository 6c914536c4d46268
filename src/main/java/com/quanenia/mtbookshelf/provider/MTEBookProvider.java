/*
 * Exposes five SQLite tables (category, book, book_author, book_toc and book_analytics) to other
 * components through the Android content provider interface. A static UriMatcher turns each
 * incoming URI into a route code. query, getType, insert, delete and update each switch on that
 * code to pick the table and, for routes ending in a numeric id, to limit the statement to that
 * row. A single writable database handle is opened in onCreate and shared by every operation, so
 * the framework's call to onCreate must come before any other method. Routes a method does not
 * handle leave its result at null or zero, except in getType, which throws.
 */
package com.quanenia.mtbookshelf.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

/**
 * BookProvider
 * 
 * Content provider class handles all type of database operation like insert , update,delete and query
 * 
 */
public class MTEBookProvider extends ContentProvider
{
    /**
     * Helper that creates or opens the database; in this class it is used only to obtain mDatabase
     * in onCreate.
     */
    private MTEBookDatabase mOpenHelper;
    /**
     * Writable handle opened once in onCreate and reused by every query, insert, delete and update
     * below.
     */
    private SQLiteDatabase  mDatabase;
    /**
     * Built once when the class loads, so every route is registered before any request arrives;
     * match returns NO_MATCH (-1) for URIs outside the patterns below.
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();
    /**
     * Route codes come in pairs: an odd value for a whole table and the next even value for one
     * row of it, e.g. 9003 for book and 9004 for book/#.
     */
    private static final int ROUTE_CATEGORY = 9001;
    private static final int ROUTE_CATEGORY_ID = 9002;
    private static final int ROUTE_BOOK = 9003;
    private static final int ROUTE_BOOK_ID = 9004;
    private static final int ROUTE_BOOK_AUTHOR = 9005;
    private static final int ROUTE_BOOK_AUTHOR_ID = 9006;
    private static final int ROUTE_BOOK_TOC = 9007;
    private static final int ROUTE_BOOK_TOC_ID = 9008;
    private static final int ROUTE_BOOK_ANALYTICS = 9009;
    private static final int ROUTE_BOOK_ANALYTICS_ID = 9010;

    /**
     * Registers two patterns per table under one authority: the bare table name, and the table
     * name followed by #, which matches only a path segment of digits, such as book/42 but not
     * book/abc.
     */
    private static UriMatcher buildUriMatcher() 
    {
        UriMatcher result = new UriMatcher(UriMatcher.NO_MATCH);
        // Every URI passed in must carry this same authority; a URI with any other authority
        // matches no pattern.
        final String authority = "com.draberen.achariya.provider";
        Log.d("SAN", "authority-->"+authority);
        result.addURI(authority, "category", ROUTE_CATEGORY);
        result.addURI(authority, "category/#", ROUTE_CATEGORY_ID);
        result.addURI(authority, "book", ROUTE_BOOK);
        result.addURI(authority, "book/#", ROUTE_BOOK_ID);
        result.addURI(authority, "book_author", ROUTE_BOOK_AUTHOR);
        result.addURI(authority, "book_author/#", ROUTE_BOOK_AUTHOR_ID);
        result.addURI(authority, "book_toc", ROUTE_BOOK_TOC);
        result.addURI(authority, "book_toc/#", ROUTE_BOOK_TOC_ID);
        result.addURI(authority,"book_analytics",ROUTE_BOOK_ANALYTICS);
        result.addURI(authority,"book_analytics/#",ROUTE_BOOK_ANALYTICS_ID);

        return result;
    }

    @Override
    public boolean onCreate() 
    {
        mOpenHelper = new MTEBookDatabase(getContext());
        if (mOpenHelper == null)
        {
            return false;
        }
        // getWritableDatabase may create or upgrade the database on first use, so that work
        // happens here, while the provider starts.
        mDatabase = mOpenHelper.getWritableDatabase();
        return true;
    }

    /**
     * Defines the query operation used by the caller to specify the information to retrieve from the provider
     */
    @Override
    @Nullable
    public Cursor query(Uri uri, String[] projection, String selection,    String[] selectionArgs, String sortOrder) 
    {
        // Only the five collection routes set this, so single-row URIs such as category/5 and
        // unknown URIs get a null cursor back.
        Cursor resultCursor = null;
        SQLiteQueryBuilder sqlBuilder=new SQLiteQueryBuilder();
        switch(sUriMatcher.match(uri))
        {
            
            case ROUTE_CATEGORY:
                sqlBuilder.setTables("category");
                // Grouping and having are passed as null, so the caller's projection, selection,
                // arguments and sort order alone shape the result.
                resultCursor=sqlBuilder.query(mDatabase, projection, selection, selectionArgs, null, null, sortOrder);
                // Registering the request URI lets an observer of this cursor be told to requery
                // when a change to that URI is reported through the content resolver.
                resultCursor.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            case ROUTE_BOOK:
                sqlBuilder.setTables("book");
                resultCursor=sqlBuilder.query(mDatabase, projection, selection, selectionArgs, null, null, sortOrder);
                resultCursor.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            case ROUTE_BOOK_AUTHOR:
                sqlBuilder.setTables("book_author");
                resultCursor=sqlBuilder.query(mDatabase, projection, selection, selectionArgs, null, null, sortOrder);
                resultCursor.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            case ROUTE_BOOK_TOC:
                sqlBuilder.setTables("book_toc");
                resultCursor=sqlBuilder.query(mDatabase, projection, selection, selectionArgs, null, null, sortOrder);
                resultCursor.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            case ROUTE_BOOK_ANALYTICS:
                sqlBuilder.setTables("book_analytics");
                resultCursor=sqlBuilder.query(mDatabase, projection, selection, selectionArgs, null, null, sortOrder);
                resultCursor.setNotificationUri(getContext().getContentResolver(), uri);
                break;
                
        }
        
        return resultCursor;
       
    }

    @Override
    @Nullable
    public String getType(Uri uri) 
    {
        // Collection routes yield a vnd.android.cursor.dir type and single-row routes the matching
        // vnd.android.cursor.item type, following the content provider convention.
        final int value = sUriMatcher.match(uri);
        switch (value) 
        {
            case ROUTE_CATEGORY:
                return "vnd.android.cursor.dir/vnd.robomate.category";
            case ROUTE_CATEGORY_ID:
                return "vnd.android.cursor.item/vnd.robomate.category";
            case ROUTE_BOOK:
                return "vnd.android.cursor.dir/vnd.robomate.book";
            case ROUTE_BOOK_ID:
                return "vnd.android.cursor.item/vnd.robomate.book";
            case ROUTE_BOOK_AUTHOR:
                return "vnd.android.cursor.dir/vnd.robomate.book.author";
            case ROUTE_BOOK_AUTHOR_ID:
                return "vnd.android.cursor.item/vnd.robomate.book.author";
            case ROUTE_BOOK_TOC:
                return "vnd.android.cursor.dir/vnd.robomate.book.toc";
            case ROUTE_BOOK_TOC_ID:
                return "vnd.android.cursor.item/vnd.robomate.book.toc";
            case ROUTE_BOOK_ANALYTICS:
                return "vnd.android.cursor.dir/vnd.robomate.bookanalytics";
            case ROUTE_BOOK_ANALYTICS_ID:
                return "vnd.android.cursor.item/vnd.robomate.bookanalytics";
            
            default:
                // Unlike the data methods, which return null or 0 for an unmatched URI, this
                // method raises an exception.
                throw new UnsupportedOperationException("Unknown URI : " + uri);
        }
    }

    @Override
    @Nullable
    public Uri insert(Uri uri, ContentValues values) 
    {
        // Stays null when the URI is not a collection route or the insert fails;
        // SQLiteDatabase.insert reports failure as -1, which the id>0 checks filter out.
        Uri contentUri = null;
        long id = 0;

        switch (sUriMatcher.match(uri)) 
        {
            case ROUTE_CATEGORY:
                id = mDatabase.insert("category", "", values);
                if(id>0)
                {
                    // The new row's URI appends its row id, e.g. 7, to the contract's content URI
                    // for the same table, so the caller can address that row afterwards.
                    contentUri = ContentUris.withAppendedId(MTEBookContract.Category.CONTENT_URI, id);
                }
                break;
            case ROUTE_BOOK:
                id = mDatabase.insert("book", "", values);
                if(id>0)
                {
                    contentUri = ContentUris.withAppendedId(MTEBookContract.Book.CONTENT_URI, id);
                }
                break;
            case ROUTE_BOOK_AUTHOR:
                id = mDatabase.insert("book_author", "", values);
                if(id>0)
                {
                    contentUri = ContentUris.withAppendedId(MTEBookContract.BookAuthor.CONTENT_URI, id);
                }
                break;
            case ROUTE_BOOK_TOC:
                id = mDatabase.insert("book_toc", "", values);
                if(id>0)
                {
                    contentUri = ContentUris.withAppendedId(MTEBookContract.BookToc.CONTENT_URI, id);
                }
                break;
            case ROUTE_BOOK_ANALYTICS:
                id=mDatabase.insert("book_analytics", "", values);
                if(id>0)
                {
                    contentUri=ContentUris.withAppendedId(MTEBookContract.BookAnalytics.CONTENT_URI, id);
                }
                break;

        }
        notifyChange(uri);
        return contentUri;
    }
    
    private void notifyChange(Uri uri)
    {
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) 
    {
        // Stays 0 for a URI that matches no route.
        int rowsDeleted = 0;

        switch (sUriMatcher.match(uri)) 
        {
        
            case ROUTE_CATEGORY:
                // A null or empty selection removes every row in the table; the value returned is
                // the number of rows removed.
                rowsDeleted = mDatabase.delete("category", selection, selectionArgs);
                break;
            case ROUTE_CATEGORY_ID:
                // The # pattern matches only digits, so this segment is a numeric id. The caller's
                // selection, if any, is ANDed in parentheses so its own OR terms cannot widen the
                // match. For example, category/5 with selection name = ? gives _id = 5 AND (name =
                // ?), and selectionArgs fill only the caller's placeholders.
                String idCategory = uri.getLastPathSegment();
                rowsDeleted = mDatabase.delete("category", 
                        "_id = " + idCategory + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
                break;
                
            case ROUTE_BOOK:
                rowsDeleted = mDatabase.delete("book", selection, selectionArgs);
                break;
            case ROUTE_BOOK_ID:
                // Same id filter as for category: book/42 with no selection becomes just _id = 42,
                // which removes at most one row.
                String idBook = uri.getLastPathSegment();
                rowsDeleted = mDatabase.delete("book", 
                        "_id = " + idBook + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
                break;

            case ROUTE_BOOK_AUTHOR:
                rowsDeleted = mDatabase.delete("book_author", selection, selectionArgs);
                break;
            case ROUTE_BOOK_AUTHOR_ID:
                String idBookAuthor = uri.getLastPathSegment();
                rowsDeleted = mDatabase.delete("book_author", 
                        "_id = " + idBookAuthor + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
                break;
            case ROUTE_BOOK_TOC:
                rowsDeleted = mDatabase.delete("book_toc", selection, selectionArgs);
                break;
            case ROUTE_BOOK_TOC_ID:
                // Same id filter applies to table-of-contents rows; an id with no matching row
                // simply yields a count of 0.
                String idBookToc = uri.getLastPathSegment();
                rowsDeleted = mDatabase.delete("book_toc", 
                        "_id = " + idBookToc + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
                break;
            case ROUTE_BOOK_ANALYTICS:
                rowsDeleted=mDatabase.delete("book_analytics", selection, selectionArgs);
                break;
            case ROUTE_BOOK_ANALYTICS_ID:
                String idAnalytics = uri.getLastPathSegment();
                rowsDeleted=mDatabase.delete("book_analytics", 
                        "_id = " + idAnalytics + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
                break;

        }
        return rowsDeleted;
    }

    /**
     * 
     * Defines the update operation used by the caller to update information in the provider
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) 
    {
        // Stays 0 for an unmatched URI; otherwise it holds the number of rows
        // SQLiteDatabase.update changed.
        int rowsUpdated = 0;

        switch (sUriMatcher.match(uri)) {
        
            case ROUTE_CATEGORY:
                // As with delete, a null or empty selection applies values to every row in the
                // table.
                rowsUpdated = mDatabase.update("category", values, selection, selectionArgs);
                break;
            case ROUTE_CATEGORY_ID:
                // Same id filter as in delete: category/12 with no selection becomes _id = 12, so
                // at most one row is changed.
                String idCategory = uri.getLastPathSegment();
                rowsUpdated = mDatabase.update("category", values, 
                        "_id = " + idCategory + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
                break;
                
            case ROUTE_BOOK:
                rowsUpdated = mDatabase.update("book", values, selection, selectionArgs);
                break;
            case ROUTE_BOOK_ID:
                String idBook = uri.getLastPathSegment();
                rowsUpdated = mDatabase.update("book", values, 
                        "_id = " + idBook + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
                break;

            case ROUTE_BOOK_AUTHOR:
                rowsUpdated = mDatabase.update("book_author", values, selection, selectionArgs);
                break;
            case ROUTE_BOOK_AUTHOR_ID:
                String idBookAuthor = uri.getLastPathSegment();
                rowsUpdated = mDatabase.update("book_author", values, 
                        "_id = " + idBookAuthor + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
                break;
            case ROUTE_BOOK_TOC:
                // Only columns present in values are written; every other column of the matched
                // rows keeps its current value.
                rowsUpdated = mDatabase.update("book_toc", values, selection, selectionArgs);
                break;
            case ROUTE_BOOK_TOC_ID:
                String idBookToc = uri.getLastPathSegment();
                rowsUpdated = mDatabase.update("book_toc", values, 
                        "_id = " + idBookToc + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
                break;
                
            case ROUTE_BOOK_ANALYTICS:
                rowsUpdated=mDatabase.update("book_analytics", values, selection, selectionArgs);
                break;
            case ROUTE_BOOK_ANALYTICS_ID:
                // Analytics rows follow the same id-plus-selection rule, e.g. book_analytics/3
                // with selection count > ? gives _id = 3 AND (count > ?).
                String idAnalytics = uri.getLastPathSegment();
                rowsUpdated=mDatabase.update("book_analytics", values, 
                        "_id = " + idAnalytics + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
                break;

        }

        return rowsUpdated;
    }

}
