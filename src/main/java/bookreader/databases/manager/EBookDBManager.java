/*
 * Reads an e-book's SQLite file for pages, page links and glossary entries, and hands out one
 * shared manager per database path. Each method that runs SQL opens the database through
 * getDatabase and reads through a Cursor. In a finally block it then closes the cursor and calls
 * closeDatabase, so opens and closes stay paired on a shared counter. The connection is opened
 * only by the first of any overlapping callers and closed by the last one. getLinksForPage builds
 * on getPageDataByPageNo, so it opens and closes once through that call.
 */
package bookreader.databases.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import bookreader.databases.dbhandler.EbookDBHandler;
import bookreader.databases.interfaces.IEbookDb;
import bookreader.interfaces.GlossaryVo;
import bookreader.interfaces.UserPageVO;

import com.artifex.Model.BasePageObject;
import com.artifex.Model.PageAsset;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import lorritra.lorritra.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

public class EBookDBManager implements IEbookDb {

	/**
	 * Replaced by getInstance; callers still holding an older instance keep using that instance's
	 * own handler, counter and path.
	 */
	private static EBookDBManager mStudentManagerInstance;

	private EbookDBHandler mStudentDBHandler;

	/**
	 * Number of callers currently holding the connection: getDatabase increments it and
	 * closeDatabase decrements it, and only the steps from 0 to 1 and from 1 to 0 open or close
	 * anything.
	 */
	private AtomicInteger mOpenCounter = new AtomicInteger();

	private SQLiteDatabase mDatabase = null;

	/**
	 * Mode codes for getDatabase; every query in this class passes the readable one.
	 */
	private final int DATABASE_OPEN_MODE_WRITABLE = 1;

	private final int DATABASE_OPEN_MODE_READABLE = 2;

	private String mDatabasePath;

	/**
	 * The path is kept for read-only opens and also handed to EbookDBHandler, whose
	 * getWritableDatabase serves writable opens over the same file.
	 */
	private EBookDBManager(Context pContext, String databasePath) {
		mDatabasePath = databasePath;
		mStudentDBHandler = new EbookDBHandler(pContext, databasePath);
	}

	/**
	 * With forceObject true, a new manager replaces the shared one. Otherwise the shared one is
	 * kept while it is over the same databasePath, and replaced when another path is asked for.
	 */
	public static synchronized EBookDBManager getInstance(Context pContext, String databasePath,
	                                                      boolean forceObject) {
		// A forced instance starts with a fresh counter and no open connection, even when the path
		// is unchanged.
		if (forceObject) {
			mStudentManagerInstance = new EBookDBManager(pContext, databasePath);
		} else if (mStudentManagerInstance == null || !TextUtils.equals(mStudentManagerInstance.mDatabasePath, databasePath)) {
			mStudentManagerInstance = new EBookDBManager(pContext, databasePath);
		}
		return mStudentManagerInstance;
	}

	/**
	 * Only the call that lifts the counter from 0 to 1 chooses the mode; an overlapping later call
	 * asking for writable gets whatever connection the first caller opened. A mode other than the
	 * two constants leaves mDatabase as it was.
	 */
	public synchronized SQLiteDatabase getDatabase(int pOpenMode) {
		if (mOpenCounter.incrementAndGet() == 1) {
			switch (pOpenMode) {
				case DATABASE_OPEN_MODE_WRITABLE:
					mDatabase = mStudentDBHandler.getWritableDatabase();
					break;
				case DATABASE_OPEN_MODE_READABLE:
					mDatabase = SQLiteDatabase.openDatabase(mDatabasePath, null,
							SQLiteDatabase.OPEN_READONLY);
					break;
			}

		}
		return mDatabase;
	}

	public synchronized void closeDatabase() {
		// When the count reaches 0 the connection is closed, but mDatabase keeps the closed object
		// until the next first open replaces it.
		if (mOpenCounter.decrementAndGet() == 0) {
			// Closing database
			if (mDatabase != null) {
				mDatabase.close();
			}
		}
	}

	@Override
	public ArrayList<UserPageVO> getPagePageData() {

		ArrayList<UserPageVO> pageData = new ArrayList<UserPageVO>();

		// The left join keeps pages whose BookID has no Book row; for those, BookPublishID reads
		// as null.
		String selectQuery = "SELECT p.*,b.BookPublishID from Page p left join Book b on p.BookID = b.BookID";
		Cursor pageDataCursor = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(selectQuery, null);

		try {
			// Any exception while reading rows is printed by the catch below, and the rows added
			// before it are still returned.
			if (pageDataCursor != null && pageDataCursor.getCount() > 0) {
				if (pageDataCursor.moveToFirst()) {
					do {
						UserPageVO vo = new UserPageVO();
						vo.setBookID(pageDataCursor.getString(pageDataCursor.getColumnIndex("BookPublishID")));
						vo.setPageID(pageDataCursor.getString(pageDataCursor.getColumnIndex("PageID")));
						vo.setPageAssets(pageDataCursor.getString(pageDataCursor.getColumnIndex("PageAssets")));
						vo.setPageDisplaySequence(pageDataCursor.getString(pageDataCursor
								.getColumnIndex("PageDisplaySequence")));
						vo.setPageSequence(pageDataCursor.getInt(pageDataCursor.getColumnIndex("PageSequence")));
						vo.setPageText(pageDataCursor.getString(pageDataCursor.getColumnIndex("PageText")));
						vo.setThumbnailPath(pageDataCursor.getString(pageDataCursor.getColumnIndex("ThumbnailPath")));
						vo.setTOCID(pageDataCursor.getInt(pageDataCursor.getColumnIndex("TOCID")));
						pageData.add(vo);
					} while (pageDataCursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (pageDataCursor != null && !pageDataCursor.isClosed()) {
				pageDataCursor.close();
			}
			// Runs even after a read failure, balancing the getDatabase call above.
			closeDatabase();
		}
		return pageData;
	}

	@Override
	public UserPageVO getPageDataByPageNo(int pageNumber) {
		UserPageVO vo = null;
		// pageNumber is an int, so concatenation yields only a numeric literal, e.g. 12 gives "...
		// where p.PageSequence = 12".
		String selectQuery = "select p.*,b.BookPublishID from Page p left join Book b on p.BookID = b.BookID where p.PageSequence = "
				+ pageNumber;
		Cursor pageDataCursor = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(selectQuery, null);
		try {
			if (pageDataCursor != null) {
				// When several rows share the sequence only the first is read; with no row, vo
				// stays null.
				if (pageDataCursor.getCount() > 0) {
					pageDataCursor.moveToFirst();
					vo = new UserPageVO();
					vo.setBookID(pageDataCursor.getString(pageDataCursor.getColumnIndex("BookPublishID")));
					vo.setPageID(pageDataCursor.getString(pageDataCursor.getColumnIndex("PageID")));
					vo.setPageAssets(pageDataCursor.getString(pageDataCursor.getColumnIndex("PageAssets")));
					vo.setPageDisplaySequence(pageDataCursor.getString(pageDataCursor
							.getColumnIndex("PageDisplaySequence")));
					vo.setPageSequence(pageDataCursor.getInt(pageDataCursor.getColumnIndex("PageSequence")));
					vo.setPageText(pageDataCursor.getString(pageDataCursor.getColumnIndex("PageText")));
					vo.setThumbnailPath(pageDataCursor.getString(pageDataCursor.getColumnIndex("ThumbnailPath")));
					vo.setTOCID(pageDataCursor.getInt(pageDataCursor.getColumnIndex("TOCID")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (pageDataCursor != null && !pageDataCursor.isClosed()) {
				pageDataCursor.close();
			}
			closeDatabase();
		}
		return vo;
	}

	@Override
	public int getPageSequenceFromDisplaySequence(String pageDisplaySequnce) {
		// Stays -1 when no row matches or reading fails.
		int pageSequence = -1;
		// A null display sequence never matches a row
		if (pageDisplaySequnce == null) {
			return pageSequence;
		}
		// The display sequence is bound as an argument rather than concatenated; only the first
		// matching row is read, so a display value stored as "iv" on the row with PageSequence 6
		// returns 6.
		String selectQuery = "SELECT PageSequence FROM Page where PageDisplaySequence = ?";
		Cursor pageSequnceCursor = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(selectQuery,
				new String[]{pageDisplaySequnce});
		try {
			if (pageSequnceCursor != null) {
				if (pageSequnceCursor.getCount() > 0) {
					pageSequnceCursor.moveToFirst();
					pageSequence = pageSequnceCursor.getInt(pageSequnceCursor.getColumnIndex("PageSequence"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (pageSequnceCursor != null && !pageSequnceCursor.isClosed()) {
				pageSequnceCursor.close();
			}
			closeDatabase();
		}
		return pageSequence;
	}

	@Override
	public ArrayList<PageAsset> getLinksForPage(int pageNo, String type) {
		// A pageNo with no page row, or a failed lookup, gives an empty list.
		UserPageVO vo = getPageDataByPageNo(pageNo);

		ArrayList<PageAsset> pgAssets = new ArrayList<PageAsset>();
		// Null or empty PageAssets leaves the list empty. Otherwise the JSON is mapped onto
		// BasePageObject and its assets are copied into a new ArrayList that holds the same
		// PageAsset objects.
		if (vo != null && vo.getPageAssets() != null && vo.getPageAssets().length() > 0) {
			BasePageObject pageObj = new Gson().fromJson(vo.getPageAssets(), BasePageObject.class);
			pgAssets = new ArrayList<PageAsset>(pageObj.getPageassets().getAsset());
		}
		return pgAssets;
	}

	@Override
	public void closeCurrentDatabase() {
		// Decrements the same counter the query methods use, although each of them already closes
		// after itself; the connection only closes if this brings the count to 0.
		closeDatabase();
	}

	@Override
	public ArrayList<GlossaryVo> getGlossaryList() {
		ArrayList<GlossaryVo> gList = new ArrayList<GlossaryVo>();
		Cursor mCursor = null;
		String glossaryJson = null;
		try {
			// Only the first Book row's Glossary column is read, even if the table holds several
			// books.
			mCursor = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery("SELECT Glossary FROM Book", null);
			if (mCursor != null && mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				glossaryJson = mCursor.getString(0);
				if (!TextUtils.isEmpty(glossaryJson)) {
					// parsing json string
					try {
						// Expects text shaped like
						// {"glossary":{"glossaryitem":[{"id":..,"term":..,"explanation":..}]}}; a
						// null or absent "glossary" yields an empty list.
						JSONObject jsonRootObject = new JSONObject(glossaryJson);
						if (!jsonRootObject.isNull("glossary")) {
							JSONObject glossaryItem = jsonRootObject.getJSONObject("glossary");
							JSONArray jArray = glossaryItem.getJSONArray("glossaryitem");
							// A malformed item throws into the inner catch, which ends the loop
							// but keeps entries already added; with three items where the second
							// is not an object, only the first is returned.
							for (int i = 0; i < jArray.length(); i++) {
								GlossaryVo obj = new GlossaryVo();
								JSONObject jobject = jArray.getJSONObject(i);
								// A missing key leaves that field unset, but the item is still
								// added to the list.
								if (Utility.checkKeyExists(jobject, "id")) {
									obj.setID(jobject.getString("id"));
								}
								if (Utility.checkKeyExists(jobject, "term")) {
									obj.setTerm(jobject.getString("term"));
								}
								if (Utility.checkKeyExists(jobject, "explanation")) {
									obj.setExplanation(jobject.getString("explanation"));
								}
								gList.add(obj);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
			}
			closeDatabase();
		}
		return gList;
	}
}
