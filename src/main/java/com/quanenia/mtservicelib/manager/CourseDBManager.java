package com.quanenia.mtservicelib.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.quanenia.mtservicelib.dbhandler.CourseDBHandler;
import com.quanenia.mtservicelib.interfaces.ICourseDb;
import com.quanenia.mtservicelib.valueobjects.ChapterVo;
import com.quanenia.mtservicelib.valueobjects.LMSVo;
import com.quanenia.mtservicelib.valueobjects.LessonPlanVo;
import com.quanenia.mtservicelib.valueobjects.ModuleVo;
import com.quanenia.mtservicelib.valueobjects.ProductContentDetailVo;
import com.quanenia.mtservicelib.valueobjects.SubTopicVo;
import com.quanenia.mtservicelib.valueobjects.SubjectVo;
import com.quanenia.mtservicelib.valueobjects.TopicVo;
import java.util.concurrent.atomic.AtomicInteger;
import android.database.Cursor;
import com.quanenia.mtservicelib.R;
import com.quanenia.mtservicelib.valueobjects.ActivityChildVo;
import com.quanenia.mtservicelib.valueobjects.AttendenceSummaryVo;
import com.quanenia.mtservicelib.valueobjects.GamificationVo;
import com.quanenia.mtservicelib.valueobjects.GraphChapterVo;
import com.quanenia.mtservicelib.valueobjects.LectureVo;
import com.quanenia.mtservicelib.valueobjects.PerformanceTestVo;
import com.quanenia.mtservicelib.valueobjects.QuestionImageVo;
import com.quanenia.mtservicelib.valueobjects.QuestionVo;
import com.quanenia.mtservicelib.valueobjects.RevisionVo;
import com.quanenia.mtservicelib.valueobjects.SavedVideoVo;
import com.quanenia.mtservicelib.valueobjects.SubjectiveAnswersheetVo;
import com.quanenia.mtservicelib.valueobjects.SubjectiveTestDeleteSummaryVo;
import com.quanenia.mtservicelib.valueobjects.SubjectiveTestSummaryVo;
import com.quanenia.mtservicelib.valueobjects.TestVo;
import com.quanenia.mtservicelib.valueobjects.UserActivityContentDetailVo;
import com.quanenia.mtservicelib.valueobjects.UserActivityLectureDetailVo;
import com.quanenia.mtservicelib.valueobjects.UserActivityTestDetailVo;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.Utility;
import lorritra.valueobjects.VNotesVo;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared entry point for the course database. It hands out one reference-counted SQLiteDatabase so
 * that several callers use a single connection, and it applies add, update and delete lists to the
 * content tables.
 */
public class CourseDBManager implements ICourseDb {

	Context mContext;

	private static CourseDBManager mCourseManagerInstance;

	private SQLiteDatabase mDatabase;

	final boolean LOG_ENABLED = false;

	private final int DATABASE_OPEN_MODE_WRITABLE = 1;

	private final int DATABASE_OPEN_MODE_READABLE = 2;

	private CourseDBHandler mCourseDBHandler;
	
	/**
	 * Counts the getDatabase calls not yet matched by closeDatabase. The connection is opened when
	 * the count goes from 0 to 1 and closed only when it returns to 0.
	 */
	private AtomicInteger mOpenCounter = new AtomicInteger();

	private CourseDBManager(Context context, String dbName) {
		mDatabase = null;
		mContext = context;
		// The database name is fixed here for the life of this instance.
		mCourseDBHandler = new CourseDBHandler(context, dbName);
	}

	

	/***
	 * Method to get an instance of the course manager
	 * 
	 * @param context
	 * @param mdbName
	 * @param myMctSubscribe when true, a new instance always replaces the cached one
	 * @return the course manager instance
	 */
	public static synchronized CourseDBManager getInstance(Context context,
			String mdbName, boolean myMctSubscribe) {
		// A replacement instance starts with a count of 0 and no open database. The previous
		// instance is not closed here, and code that still holds it keeps using its own connection
		// and counter.
		if (myMctSubscribe) {
			mCourseManagerInstance = new CourseDBManager(context,
					mdbName);
		} else {
			// With the flag false, a cached instance is returned as it is, even if mdbName names a
			// different database than the one it was built with.
			if (null == mCourseManagerInstance) {
				mCourseManagerInstance = new CourseDBManager(context,
						mdbName);
			}
		}
		return mCourseManagerInstance;
	}

	/***
	 * Method to get a SQLiteDatabase instance to perform database operations on
	 * the course db local tables
	 * 
	 * @param openMode
	 * @return the opened database
	 */
	public synchronized SQLiteDatabase getDatabase(int openMode) {
		// Only the first caller opens the database; later callers share it
		if(mOpenCounter.incrementAndGet() == 1)
		{
			// The open mode only matters on the call that takes the count from 0 to 1. If caller A
			// opens readable and caller B asks for writable while A still holds it, B receives
			// what A opened and its mode is ignored.
			switch (openMode) {
			case DATABASE_OPEN_MODE_WRITABLE:
				mDatabase = mCourseDBHandler.getWritableDatabase();
				break;

			case DATABASE_OPEN_MODE_READABLE:
				mDatabase = mCourseDBHandler.getReadableDatabase();
				break;

			default:
				break;
			}
		}
		// Every call increments the count, whatever the mode, so each call must be matched by
		// exactly one closeDatabase.
		return mDatabase;
	}

	/**
	 * Quotes a value for WHERE text built by concatenation: sqlEscapeString wraps it in single
	 * quotes and doubles any inner quote, so it's becomes 'it''s'. String.valueOf turns null into
	 * the text null, so a null code becomes 'null', which matches that text rather than a SQL
	 * NULL.
	 */
	private static String sqlLiteral(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * False before the first open and again after the count has dropped back to 0 and the
	 * connection was closed.
	 */
	public boolean isOpen()
	{
		if(mDatabase!=null && mDatabase.isOpen())
		    return true;
		 
		return false;
	}

	/***
	 * Method to close database connection
	 */
	public synchronized void closeDatabase() {
		// Only the release that brings the count back to 0 closes the connection. Earlier releases
		// leave it open for the other holders.
		if(mOpenCounter.decrementAndGet() == 0)
		{
			mDatabase.close();
		}
	}
	
	/**
	 * This Method is use to Insert Content Struture in ContentStructure
	 * Table. Update existing Content Structure in ContentStructure tan
	 * delete Content Struture from ContentStructure table.
	 */
	@Override
	public boolean insertContentStructure(
			LMSVo pProductContentDetailVo) {
		// Stays true unless an exception is thrown. Inserts skipped by CONFLICT_IGNORE and updates
		// that touch no row do not change it.
		boolean isInsertOrUpdate = true;
		// Matched by the closeDatabase call in the finally block, so the open count stays balanced
		// on both success and failure.
		SQLiteDatabase database = this.getDatabase(DATABASE_OPEN_MODE_WRITABLE);
		String strWhereClause = null;
		// No transaction is used, so each write takes effect on its own. An exception partway
		// leaves the earlier rows written and returns false. Each table is processed as add list,
		// then update list, then delete list, and ContentStructure comes before Subject, Chapter,
		// Topic, SubTopic, Module and LessonPlan. A code that appears in both the add and delete
		// lists ends up deleted.
		try {
			// The add container is read without a null check. If it is null, the exception is
			// caught below and the method returns false.
			for (ProductContentDetailVo lProductContentVo : pProductContentDetailVo
					.getmAddContentStructure().getProductContentDetailVo()) {

				ContentValues addContentStruture = new ContentValues();
				addContentStruture.put("ProductContentCode",
						lProductContentVo.getProductConentCode());
				addContentStruture.put("ProductContentName",
						lProductContentVo.getProductContentName());
				addContentStruture.put("ProductContentDisplayName",
						lProductContentVo.getProductContentDisplayName());
				addContentStruture.put("ProductContentDescription",
						lProductContentVo.getProductContentDescription());
				addContentStruture.put("CourseCode",
						lProductContentVo.getCourseCode());
				addContentStruture.put("SubjectCode",
						lProductContentVo.getmSubjectCode());
				addContentStruture.put("ChapterCode",
						lProductContentVo.getChapterCode());
				addContentStruture.put("TopicCode",
						lProductContentVo.getTopicCode());
				addContentStruture.put("SubTopicCode",
						lProductContentVo.getSubTopicCode());
				addContentStruture.put("ModuleCode",
						lProductContentVo.getModuleCode());
				addContentStruture.put(
						"LessonPlanCode",
						lProductContentVo.getLpcc());
				addContentStruture.put("ContentLocationCode",
						lProductContentVo.getContentLocationCode());
				addContentStruture.put("ContentLocationName",
						lProductContentVo.getContentLocationName());
				addContentStruture.put("ContentTypeCode",
						lProductContentVo.getContentTypeCode());
				addContentStruture.put("ContentTypeName",
						lProductContentVo.getContentTypeName());
				addContentStruture.put(
						"ProductContentFileUrl",
						lProductContentVo.getProductContentFileUrl());
				addContentStruture.put(
						"IsAssessment",
						lProductContentVo.getIsAssessment());
				addContentStruture.put("TestCode",
						lProductContentVo.getTestCode());
				addContentStruture.put("Dimension1",
						lProductContentVo.getDimension1());
				addContentStruture.put(
						"Dimension1Unit",
						lProductContentVo.getDimension1Unit());
				addContentStruture.put(
						"Dimension1Value",
						lProductContentVo.getDimension1Value());
				addContentStruture.put("Dimension2",
						lProductContentVo.getDimension2());
				addContentStruture.put(
						"Dimension2Unit",
						lProductContentVo.getDimension2Unit());
				addContentStruture.put(
						"Dimension2Value",
						lProductContentVo.getDimension2Value());
				addContentStruture.put("Dimension3",
						lProductContentVo.getDimension3());
				addContentStruture.put(
						"Dimension3Unit",
						lProductContentVo.getDimension3Unit());
				addContentStruture.put(
						"Dimension3Value",
						lProductContentVo.getDimension3Value());
				addContentStruture.put("Dimension4",
						lProductContentVo.getDimension4());
				addContentStruture.put(
						"Dimension4Unit",
						lProductContentVo.getDimension4Unit());
				addContentStruture.put(
						"Dimension4Value",
						lProductContentVo.getDimension4Value());
				addContentStruture.put("Dimension5",
						lProductContentVo.getDimension5());
				addContentStruture.put(
						"Dimension5Unit",
						lProductContentVo.getDimension5Unit());
				addContentStruture.put(
						"Dimension5Value",
						lProductContentVo.getDimension5Value());
				addContentStruture.put("ModuleNo",
						lProductContentVo.getProductContentDescription());
				addContentStruture.put("ProductCode",
						lProductContentVo.getProductCode());
				addContentStruture.put("ProductName",
						lProductContentVo.getProductName());
				addContentStruture.put(
						"TestCategoryName",
						lProductContentVo.getTestCategoryName());
				addContentStruture.put(
						"IsStantdardTest",
						lProductContentVo.getIsStantdardTest());
				addContentStruture.put(
						"ProductContentFileUrl",
						lProductContentVo.getProductContentFileUrl());
				// Stored as the integer 1 or 0.
				addContentStruture.put("ProductContentAVChanged", ((lProductContentVo.IsAvChanged()) ? 1 : 0));
				
				// Only a case-insensitive "true" maps to "1". Null, empty, "false" and any other
				// text map to "0"; for example "TRUE" gives "1" and "yes" gives "0".
				final String lStrIsDeleted = ((!TextUtils.isEmpty(lProductContentVo.getIsDeleted())) ? ((lProductContentVo.getIsDeleted().equalsIgnoreCase("false")) ? "0" : ((lProductContentVo.getIsDeleted().equalsIgnoreCase("true")) ? "1" : "0")) : "0");
				addContentStruture.put("IsDeleted",
						lStrIsDeleted);
				// The existence check decides between insert and update. The condition text uses
				// the quoted literal, while the write below binds the code as a parameter.
				if (!isRecordExists("ContentStructure",
						"ProductContentCode",
						"ProductContentCode"
								+ " = "
								+ sqlLiteral(lProductContentVo.getProductConentCode()))) {
					// IsNew is "1" only for rows that were absent before this call. The update
					// branch resets it to "0", so after a later call only rows first seen in that
					// call keep "1".
					addContentStruture.put("IsNew",
							"1");
					// With CONFLICT_IGNORE, a row that would break a constraint is skipped without
					// an exception, so the method can still return true without writing it.
					database.insertWithOnConflict(
							"ContentStructure", null,
							addContentStruture, SQLiteDatabase.CONFLICT_IGNORE);
				} else {
					addContentStruture.put("IsNew",
							"0");
					strWhereClause = "ProductContentCode = ?";
					// A conflicting update is likewise ignored, and the stored row keeps its old
					// values.
					database.updateWithOnConflict(
							"ContentStructure",
							addContentStruture, strWhereClause,
							new String[] { String.valueOf(lProductContentVo.getProductConentCode()) },
							SQLiteDatabase.CONFLICT_IGNORE);
				}

			}

			// The update list is optional. When it is null, every update loop for every table is
			// skipped.
			if (pProductContentDetailVo.getmUpdateContentStruture() != null) {
				for (ProductContentDetailVo lProductContentVo : pProductContentDetailVo
						.getmUpdateContentStruture().getProductContentDetailVo()) {
					// Update entries go through the same path as add entries, so an update for a
					// code not yet stored is inserted with IsNew "1".
					ContentValues addContentStruture = new ContentValues();
					addContentStruture.put("ProductContentCode",
							lProductContentVo.getProductConentCode());
					addContentStruture.put(
							"ProductContentName",
							lProductContentVo.getProductContentName());
					addContentStruture.put(
							"ProductContentDisplayName",
							lProductContentVo.getProductContentDisplayName());
					addContentStruture.put(
							"ProductContentDescription",
							lProductContentVo.getProductContentDescription());
					addContentStruture.put("CourseCode",
							lProductContentVo.getCourseCode());
					addContentStruture.put("SubjectCode",
							lProductContentVo.getmSubjectCode());
					addContentStruture.put("ChapterCode",
							lProductContentVo.getChapterCode());
					addContentStruture.put("TopicCode",
							lProductContentVo.getTopicCode());
					addContentStruture.put("SubTopicCode",
							lProductContentVo.getSubTopicCode());
					addContentStruture.put("ModuleCode",
							lProductContentVo.getModuleCode());
					addContentStruture.put(
							"LessonPlanCode",
							lProductContentVo.getLpcc());
					addContentStruture.put(
							"ContentLocationCode",
							lProductContentVo.getContentLocationCode());
					addContentStruture.put(
							"ContentLocationName",
							lProductContentVo.getContentLocationName());
					addContentStruture.put(
							"ContentTypeCode",
							lProductContentVo.getContentTypeCode());
					addContentStruture.put(
							"ContentTypeName",
							lProductContentVo.getContentTypeName());
					addContentStruture.put(
							"ProductContentFileUrl",
							lProductContentVo.getProductContentFileUrl());
					addContentStruture.put(
							"IsAssessment",
							lProductContentVo.getIsAssessment());
					addContentStruture.put("TestCode",
							lProductContentVo.getTestCode());
					addContentStruture.put("Dimension1",
							lProductContentVo.getDimension1());
					addContentStruture.put(
							"Dimension1Unit",
							lProductContentVo.getDimension1Unit());
					addContentStruture.put(
							"Dimension1Value",
							lProductContentVo.getDimension1Value());
					addContentStruture.put("Dimension2",
							lProductContentVo.getDimension2());
					addContentStruture.put(
							"Dimension2Unit",
							lProductContentVo.getDimension2Unit());
					addContentStruture.put(
							"Dimension2Value",
							lProductContentVo.getDimension2Value());
					addContentStruture.put("Dimension3",
							lProductContentVo.getDimension3());
					addContentStruture.put(
							"Dimension3Unit",
							lProductContentVo.getDimension3Unit());
					addContentStruture.put(
							"Dimension3Value",
							lProductContentVo.getDimension3Value());
					addContentStruture.put("Dimension4",
							lProductContentVo.getDimension4());
					addContentStruture.put(
							"Dimension4Unit",
							lProductContentVo.getDimension4Unit());
					addContentStruture.put(
							"Dimension4Value",
							lProductContentVo.getDimension4Value());
					addContentStruture.put("Dimension5",
							lProductContentVo.getDimension5());
					addContentStruture.put(
							"Dimension5Unit",
							lProductContentVo.getDimension5Unit());
					addContentStruture.put(
							"Dimension5Value",
							lProductContentVo.getDimension5Value());
					addContentStruture.put("ModuleNo",
							lProductContentVo.getProductContentDescription());
					addContentStruture.put("ProductCode",
							lProductContentVo.getProductCode());
					addContentStruture.put("ProductName",
							lProductContentVo.getProductName());
					addContentStruture.put(
							"TestCategoryName",
							lProductContentVo.getTestCategoryName());
					addContentStruture.put(
							"IsStantdardTest",
							lProductContentVo.getIsStantdardTest());
					addContentStruture.put(
							"ProductContentFileUrl",
							lProductContentVo.getProductContentFileUrl());
					addContentStruture.put("ProductContentAVChanged", ((lProductContentVo.IsAvChanged()) ? 1 : 0));
					
					// Same mapping as in the add loop: only "true", in any case, gives "1".
					final String lStrIsDeleted = ((!TextUtils.isEmpty(lProductContentVo.getIsDeleted())) ? ((lProductContentVo.getIsDeleted().equalsIgnoreCase("false")) ? "0" : ((lProductContentVo.getIsDeleted().equalsIgnoreCase("true")) ? "1" : "0")) : "0");
					
					addContentStruture.put("IsDeleted",
							lStrIsDeleted);

					if (!isRecordExists(
							"ContentStructure",
							"ProductContentCode",
							"ProductContentCode"
									+ " = "
									+ sqlLiteral(lProductContentVo.getProductConentCode()))) {
						addContentStruture.put("IsNew",
								"1");
						database.insertWithOnConflict(
								"ContentStructure",
								null, addContentStruture,
								SQLiteDatabase.CONFLICT_IGNORE);
					} else {
						addContentStruture.put("IsNew",
								"0");
						strWhereClause = "ProductContentCode = ?";
						database.updateWithOnConflict(
								"ContentStructure",
								addContentStruture, strWhereClause,
								new String[] { String.valueOf(lProductContentVo.getProductConentCode()) },
								SQLiteDatabase.CONFLICT_IGNORE);
					}

				}
			}

			// The delete container is read without a null check. It holds bare codes, not value
			// objects. Matching rows are removed outright rather than having IsDeleted set, and
			// codes with no stored row are skipped.
			for (String lStrProductCode : pProductContentDetailVo
					.getmDeleteContentStruture().getProductContentDetailVo()) {
				if (isRecordExists(
						"ContentStructure",
						"ProductContentCode",
						"ProductContentCode" + " = "
								+ sqlLiteral(lStrProductCode))) {

					// The delete binds the code as a parameter; only the existence check uses the
					// quoted literal.
					strWhereClause = "ProductContentCode = ?";
					database.delete(
							"ContentStructure",
							strWhereClause, new String[] { String.valueOf(lStrProductCode) });
				}
			}

			/*
			 * Subject Table
			 */
			for (SubjectVo subjectVo : pProductContentDetailVo
					.getmAddContentStructure().getSubjectVo()) {

				ContentValues subjectContentValues = new ContentValues();

				subjectContentValues.put("SubjectCode",
						subjectVo.getSubjectCode());

				subjectContentValues.put("SubjectName",
						subjectVo.getSubjectName());

				subjectContentValues.put(
						"SubjectDisplayName",
						subjectVo.getSubjectDisplayName());

				subjectContentValues.put(
						"SubjectIconText",
						subjectVo.getmSubjectIconText());

				subjectContentValues.put(
						"SubjectbgColor",
						subjectVo.getSubjectTextColor());

				// Always "0", so a subject that is added again has this flag cleared.
				subjectContentValues.put("IsDeleted", "0");

				if (!isRecordExists("Subject",
						"SubjectCode",
						"SubjectCode" + "= "
								+ sqlLiteral(subjectVo.getSubjectCode()))) {

					subjectContentValues.put("IsNew",
							"1");

					database.insertWithOnConflict(
							"Subject", null,
							subjectContentValues, SQLiteDatabase.CONFLICT_IGNORE);
				} else {
					subjectContentValues.put("IsNew",
							"0");

					strWhereClause = "SubjectCode = ?";

					database.updateWithOnConflict(
							"Subject",
							subjectContentValues, strWhereClause,
							new String[] { String.valueOf(subjectVo.getSubjectCode()) },
							SQLiteDatabase.CONFLICT_IGNORE);

				}

			}

			/*
			 * Updates Subject Data
			 */
			if (pProductContentDetailVo.getmUpdateContentStruture() != null) {

				for (SubjectVo subjectVo : pProductContentDetailVo
						.getmUpdateContentStruture().getSubjectVo()) {

					ContentValues subjectContentValues = new ContentValues();

					subjectContentValues.put(
							"SubjectCode",
							subjectVo.getSubjectCode());

					subjectContentValues.put(
							"SubjectName",
							subjectVo.getSubjectName());

					subjectContentValues.put(
							"SubjectDisplayName",
							subjectVo.getSubjectDisplayName());

					subjectContentValues.put(
							"SubjectIconText",
							subjectVo.getmSubjectIconText());

					subjectContentValues.put(
							"SubjectbgColor",
							subjectVo.getSubjectTextColor());

					subjectContentValues.put("IsDeleted",
							"0");

					if (!isRecordExists(
							"Subject",
							"SubjectCode",
							"SubjectCode" + "= "
									+ sqlLiteral(subjectVo.getSubjectCode()))) {

						subjectContentValues.put("IsNew",
								"1");

						database.insertWithOnConflict(
								"Subject", null,
								subjectContentValues,
								SQLiteDatabase.CONFLICT_IGNORE);
					} else {
						subjectContentValues.put("IsNew",
								"0");

						strWhereClause = "SubjectCode = ?";

						database.updateWithOnConflict(
								"Subject",
								subjectContentValues, strWhereClause,
								new String[] { String.valueOf(subjectVo.getSubjectCode()) },
								SQLiteDatabase.CONFLICT_IGNORE);

					}

				}
			}

			/*
			 * Delete Subject Data
			 */
			for (String subjectCode : pProductContentDetailVo
					.getmDeleteContentStruture().getSubjectVo()) {

				if (isRecordExists("Subject",
						"SubjectCode",
						"SubjectCode" + "= "
								+ sqlLiteral(subjectCode))) {

					strWhereClause = "SubjectCode = ?";

					database.delete("Subject",
							strWhereClause, new String[] { String.valueOf(subjectCode) });

				}

			}

			/*
			 * Chapter Table
			 */
			for (ChapterVo chapterVo : pProductContentDetailVo
					.getmAddContentStructure().getChapterVo()) {

				ContentValues chapterContentValues = new ContentValues();

				chapterContentValues.put("ChapterCode",
						chapterVo.getChapterCode());

				chapterContentValues.put("ChapterName",
						chapterVo.getChapterName());

				chapterContentValues.put(
						"ChapterDisplayName",
						chapterVo.getChapterDisplayName());

				chapterContentValues.put(
						"ChapterSequenceNo",
						chapterVo.getChapterSequmber());

				chapterContentValues.put("IsDeleted",
						"0");

				// From here on, Chapter, Topic, SubTopic, Module and LessonPlan rows are written
				// without an IsNew value. Only ContentStructure and Subject set it.
				if (!isRecordExists("Chapter",
						"ChapterCode",
						"ChapterCode" + "= "
								+ sqlLiteral(chapterVo.getChapterCode()))) {

					database.insertWithOnConflict(
							"Chapter", null,
							chapterContentValues,
							SQLiteDatabase.CONFLICT_IGNORE);
				} else {

					strWhereClause = "ChapterCode = ?";

					database.updateWithOnConflict(
							"Chapter",
							chapterContentValues, strWhereClause,
							new String[] { String.valueOf(chapterVo.getChapterCode()) },
							SQLiteDatabase.CONFLICT_IGNORE);

				}

			}

			/*
			 * Updated Chapter Table
			 */
			if (pProductContentDetailVo.getmUpdateContentStruture() != null) {

				for (ChapterVo chapterVo : pProductContentDetailVo
						.getmUpdateContentStruture().getChapterVo()) {

					ContentValues chapterContentValues = new ContentValues();

					chapterContentValues.put(
							"ChapterCode",
							chapterVo.getChapterCode());

					chapterContentValues.put(
							"ChapterName",
							chapterVo.getChapterName());

					chapterContentValues.put(
							"ChapterDisplayName",
							chapterVo.getChapterDisplayName());

					chapterContentValues.put(
							"ChapterSequenceNo",
							chapterVo.getChapterSequmber());

					chapterContentValues.put(
							"IsDeleted", "0");

					if (!isRecordExists(
							"Chapter",
							"ChapterCode",
							"ChapterCode"
									+ "= " + sqlLiteral(chapterVo.getChapterCode()))) {

						database.insertWithOnConflict(
								"Chapter", null,
								chapterContentValues,
								SQLiteDatabase.CONFLICT_IGNORE);
					} else {

						strWhereClause = "ChapterCode = ?";

						database.updateWithOnConflict(
								"Chapter",
								chapterContentValues, strWhereClause,
								new String[] { String.valueOf(chapterVo.getChapterCode()) },
								SQLiteDatabase.CONFLICT_IGNORE);

					}

				}
			}

			/*
			 * Delete Chapter Data
			 */
			for (String chapterCode : pProductContentDetailVo
					.getmDeleteContentStruture().getChapterVo()) {

				if (isRecordExists("Chapter",
						"ChapterCode",
						"ChapterCode" + "= "
								+ sqlLiteral(chapterCode))) {

					strWhereClause = "ChapterCode = ?";

					database.delete("Chapter",
							strWhereClause, new String[] { String.valueOf(chapterCode) });

				}

			}

			/*
			 * Topic Structure Add
			 */
			for (TopicVo topicVo : pProductContentDetailVo
					.getmAddContentStructure().getTopicVo()) {

				ContentValues topicContentValues = new ContentValues();

				topicContentValues.put("TopicCode",
						topicVo.getTopicCode());

				topicContentValues.put("TopicName",
						topicVo.getTopicName());

				topicContentValues.put(
						"TopicDisplayName",
						topicVo.getTopicDisplayName());

				topicContentValues.put(
						"TopicSequenceNo",
						topicVo.getTopicSeqNum());

				topicContentValues.put("IsDeleted", "0");

				if (!isRecordExists("Topic",
						"TopicCode",
						"TopicCode" + "= "
								+ sqlLiteral(topicVo.getTopicCode()))) {

					database.insertWithOnConflict(
							"Topic", null,
							topicContentValues, SQLiteDatabase.CONFLICT_IGNORE);
				} else {

					strWhereClause = "TopicCode = ?";

					database.updateWithOnConflict(
							"Topic",
							topicContentValues, strWhereClause,
							new String[] { String.valueOf(topicVo.getTopicCode()) },
							SQLiteDatabase.CONFLICT_IGNORE);

				}

			}

			/*
			 * Updated Topic
			 */
			if (pProductContentDetailVo.getmUpdateContentStruture() != null) {
				for (TopicVo topicVo : pProductContentDetailVo
						.getmUpdateContentStruture().getTopicVo()) {

					ContentValues topicContentValues = new ContentValues();

					topicContentValues.put(
							"TopicCode",
							topicVo.getTopicCode());

					topicContentValues.put(
							"TopicName",
							topicVo.getTopicName());

					topicContentValues.put(
							"TopicDisplayName",
							topicVo.getTopicDisplayName());

					topicContentValues.put(
							"TopicSequenceNo",
							topicVo.getTopicSeqNum());

					topicContentValues.put(
							"IsDeleted", "0");

					if (!isRecordExists(
							"Topic",
							"TopicCode",
							"TopicCode" + "= "
									+ sqlLiteral(topicVo.getTopicCode()))) {

						database.insertWithOnConflict(
								"Topic", null,
								topicContentValues,
								SQLiteDatabase.CONFLICT_IGNORE);
					} else {

						strWhereClause = "TopicCode = ?";

						database.updateWithOnConflict(
								"Topic",
								topicContentValues, strWhereClause,
								new String[] { String.valueOf(topicVo.getTopicCode()) },
								SQLiteDatabase.CONFLICT_IGNORE);

					}

				}
			}

			/*
			 * Delete Topic
			 */

			for (String topicCode : pProductContentDetailVo
					.getmDeleteContentStruture().getTopicVo()) {

				if (isRecordExists("Topic",
						"TopicCode",
						"TopicCode" + "= "
								+ sqlLiteral(topicCode))) {

					strWhereClause = "TopicCode = ?";

					database.delete("Topic",
							strWhereClause, new String[] { String.valueOf(topicCode) });

				}

			}

			/*
			 * SubTopic Table Add
			 */
			for (SubTopicVo subTopicVo : pProductContentDetailVo
					.getmAddContentStructure().getSubTopicVo()) {

				ContentValues subTopicContentValues = new ContentValues();

				subTopicContentValues.put("SubTopicCode",
						subTopicVo.getSubTopicCode());

				subTopicContentValues.put("SubTopicName",
						subTopicVo.getSubTopicName());

				subTopicContentValues.put(
						"SubTopicDisplayName",
						subTopicVo.getSubTopicDisplayName());

				subTopicContentValues.put(
						"SubTopicSequenceNo",
						subTopicVo.getSubTopicSeqNum());

				subTopicContentValues.put("IsDeleted",
						"0");

				if (!isRecordExists("SubTopic",
						"SubTopicCode",
						"SubTopicCode" + "= "
								+ sqlLiteral(subTopicVo.getSubTopicCode()))) {

					database.insertWithOnConflict(
							"SubTopic", null,
							subTopicContentValues,
							SQLiteDatabase.CONFLICT_IGNORE);
				} else {

					strWhereClause = "SubTopicCode = ?";

					database.updateWithOnConflict(
							"SubTopic",
							subTopicContentValues, strWhereClause,
							new String[] { String.valueOf(subTopicVo.getSubTopicCode()) },
							SQLiteDatabase.CONFLICT_IGNORE);

				}

			}

			/*
			 * Update SubTopic Table
			 */
			if (pProductContentDetailVo.getmUpdateContentStruture() != null) {

				for (SubTopicVo subTopicVo : pProductContentDetailVo
						.getmUpdateContentStruture().getSubTopicVo()) {

					ContentValues subTopicContentValues = new ContentValues();

					subTopicContentValues
							.put("SubTopicCode",
									subTopicVo.getSubTopicCode());

					subTopicContentValues.put(
							"SubTopicName",
							subTopicVo.getSubTopicName());

					subTopicContentValues.put(
							"SubTopicDisplayName",
							subTopicVo.getSubTopicDisplayName());

					subTopicContentValues.put(
							"SubTopicSequenceNo",
							subTopicVo.getSubTopicSeqNum());

					subTopicContentValues.put(
							"IsDeleted", "0");

					if (!isRecordExists(
							"SubTopic",
							"SubTopicCode",
							"SubTopicCode"
									+ "= " + sqlLiteral(subTopicVo.getSubTopicCode()))) {

						database.insertWithOnConflict(
								"SubTopic", null,
								subTopicContentValues,
								SQLiteDatabase.CONFLICT_IGNORE);
					} else {

						strWhereClause = "SubTopicCode = ?";

						database.updateWithOnConflict(
								"SubTopic",
								subTopicContentValues, strWhereClause,
								new String[] { String.valueOf(subTopicVo.getSubTopicCode()) },
								SQLiteDatabase.CONFLICT_IGNORE);

					}

				}
			}

			for (String subtopicCode : pProductContentDetailVo
					.getmDeleteContentStruture().getSubTopicVo()) {

				if (isRecordExists("SubTopic",
						"SubTopicCode",
						"SubTopicCode" + "= "
								+ sqlLiteral(subtopicCode))) {

					strWhereClause = "SubTopicCode = ?";

					database.delete("SubTopic",
							strWhereClause, new String[] { String.valueOf(subtopicCode) });

				}

			}

			for (ModuleVo moduleVo : pProductContentDetailVo
					.getmAddContentStructure().getModuleVo()) {

				ContentValues moduleContentValues = new ContentValues();

				moduleContentValues.put("ModuleCode",
						moduleVo.getModuleCode());

				moduleContentValues.put("ModuleName",
						moduleVo.getModuleName());

				moduleContentValues.put(
						"ModuleDisplayName",
						moduleVo.getModuleDisplayName());

				moduleContentValues.put("ModuleDesc",
						moduleVo.getModuleDesc());

				moduleContentValues.put(
						"ModuleSequenceNo",
						moduleVo.getModuleSeqNo());

				moduleContentValues.put("IsDeleted",
						"0");

				if (!isRecordExists("Module",
						"ModuleCode",
						"ModuleCode" + "= "
								+ sqlLiteral(moduleVo.getModuleCode()))) {

					database.insertWithOnConflict(
							"Module", null,
							moduleContentValues,
							SQLiteDatabase.CONFLICT_IGNORE);
				} else {

					strWhereClause = "ModuleCode = ?";

					database.updateWithOnConflict(
							"Module",
							moduleContentValues, strWhereClause,
							new String[] { String.valueOf(moduleVo.getModuleCode()) },
							SQLiteDatabase.CONFLICT_IGNORE);

				}

			}

			if (pProductContentDetailVo.getmUpdateContentStruture() != null) {

				for (ModuleVo moduleVo : pProductContentDetailVo
						.getmUpdateContentStruture().getModuleVo()) {

					ContentValues moduleContentValues = new ContentValues();

					moduleContentValues.put(
							"ModuleCode",
							moduleVo.getModuleCode());

					moduleContentValues.put(
							"ModuleName",
							moduleVo.getModuleName());

					moduleContentValues.put(
							"ModuleDisplayName",
							moduleVo.getModuleDisplayName());

					moduleContentValues.put(
							"ModuleDesc",
							moduleVo.getModuleDesc());

					moduleContentValues.put(
							"ModuleSequenceNo",
							moduleVo.getModuleSeqNo());

					moduleContentValues.put(
							"IsDeleted", "0");

					if (!isRecordExists(
							"Module",
							"ModuleCode",
							"ModuleCode" + "= "
									+ sqlLiteral(moduleVo.getModuleCode()))) {

						database.insertWithOnConflict(
								"Module", null,
								moduleContentValues,
								SQLiteDatabase.CONFLICT_IGNORE);
					} else {

						strWhereClause = "ModuleCode = ?";

						database.updateWithOnConflict(
								"Module",
								moduleContentValues, strWhereClause,
								new String[] { String.valueOf(moduleVo.getModuleCode()) },
								SQLiteDatabase.CONFLICT_IGNORE);

					}

				}
			}

			for (String modulecode : pProductContentDetailVo
					.getmDeleteContentStruture().getModuleVo()) {

				if (isRecordExists("Module",
						"ModuleCode",
						"ModuleCode" + "= "
								+ sqlLiteral(modulecode))) {

					strWhereClause = "ModuleCode = ?";

					database.delete("Module",
							strWhereClause, new String[] { String.valueOf(modulecode) });

				}

			}

			for (LessonPlanVo lessonPlanVo : pProductContentDetailVo
					.getmAddContentStructure().getLessonPlanVo()) {

				ContentValues lessonPlanContentValues = new ContentValues();

				lessonPlanContentValues.put(
						"LessonPlanCode",
						lessonPlanVo.getLessonPlanCode());

				lessonPlanContentValues.put(
						"LessonPlanName",
						lessonPlanVo.getLessonPlanName());

				lessonPlanContentValues.put(
						"LessonPlanDisplayName",
						lessonPlanVo.getLessonPlanDisplayName());

				lessonPlanContentValues.put(
						"LessonPlanDesc",
						lessonPlanVo.getLessonPlanDesc());

				// Stored as the String.valueOf text of IsEoc(), not the 1/0 integer used for
				// ProductContentAVChanged, so queries on IsEOC must compare against that text.
				lessonPlanContentValues.put(
						"IsEOC",
						String.valueOf(lessonPlanVo.IsEoc()));

				lessonPlanContentValues.put("IsDeleted",
						"0");

				if (!isRecordExists(
						"LESSONPLAN",
						"LessonPlanCode",
						"LessonPlanCode"
								+ "= " + sqlLiteral(lessonPlanVo.getLessonPlanCode()))) {

					database.insertWithOnConflict(
							"LESSONPLAN", null,
							lessonPlanContentValues,
							SQLiteDatabase.CONFLICT_IGNORE);
				} else {

					strWhereClause = "LessonPlanCode = ?";

					database.updateWithOnConflict(
							"LESSONPLAN",
							lessonPlanContentValues, strWhereClause,
							new String[] { String.valueOf(lessonPlanVo.getLessonPlanCode()) },
							SQLiteDatabase.CONFLICT_IGNORE);

				}

			}

			if (pProductContentDetailVo.getmUpdateContentStruture() != null) {

				for (LessonPlanVo lessonPlanVo : pProductContentDetailVo
						.getmUpdateContentStruture().getLessonPlanVo()) {

					ContentValues lessonPlanContentValues = new ContentValues();

					lessonPlanContentValues.put(
							"LessonPlanCode",
							lessonPlanVo.getLessonPlanCode());

					lessonPlanContentValues.put(
							"LessonPlanName",
							lessonPlanVo.getLessonPlanName());

					lessonPlanContentValues.put(
							"LessonPlanDisplayName",
							lessonPlanVo.getLessonPlanDisplayName());

					lessonPlanContentValues
							.put("LessonPlanDesc",
									lessonPlanVo.getLessonPlanDesc());

					lessonPlanContentValues.put(
							"IsEOC",
							String.valueOf(lessonPlanVo.IsEoc()));

					lessonPlanContentValues.put(
							"IsDeleted", "0");

					if (!isRecordExists(
							"LESSONPLAN",
							"LessonPlanCode",
							"LessonPlanCode"
									+ "= " + sqlLiteral(lessonPlanVo.getLessonPlanCode()))) {

						database.insertWithOnConflict(
								"LESSONPLAN",
								null, lessonPlanContentValues,
								SQLiteDatabase.CONFLICT_IGNORE);
					} else {

						strWhereClause = "LessonPlanCode = ?";

						database.updateWithOnConflict(
								"LESSONPLAN",
								lessonPlanContentValues, strWhereClause,
								new String[] { String.valueOf(lessonPlanVo.getLessonPlanCode()) },
								SQLiteDatabase.CONFLICT_IGNORE);

					}

				}
			}

			for (String lessonPlancode : pProductContentDetailVo
					.getmDeleteContentStruture().getLessonPlanVo()) {

				if (isRecordExists(
						"LESSONPLAN",
						"LessonPlanCode",
						"LessonPlanCode"
								+ "= " + sqlLiteral(lessonPlancode))) {

					strWhereClause = "LessonPlanCode = ?";

					database.delete("LESSONPLAN",
							strWhereClause, new String[] { String.valueOf(lessonPlancode) });

				}

			}

		} catch (Exception e) {
			// The exception is not rethrown. Callers learn of the failure only through the false
			// return value.
			e.printStackTrace();
			isInsertOrUpdate = false;
		} finally {
			// Runs after both success and failure, releasing the reference taken at the start of
			// the method.
			this.closeDatabase();
		}

		return isInsertOrUpdate;
	}


	@Override
	public boolean isContentStructureAvailable(String subjCode) {
		boolean result = false;
		result = isRecordExists("ContentStructure", "SubjectCode", "SubjectCode !=''");
		return result;
	}
	@Override
	public long manipulateIndSubjectiveAnswersheetPaper(SubjectiveAnswersheetVo objVo) {
		long rowid = -1;
		String tablename =null;
		String PrimaryKey =null;
		SQLiteDatabase sqlDB = getDatabase(1);
		try {

			ContentValues sqlArgsForInsert = new ContentValues();
			sqlArgsForInsert.put("SubjPaperCorrectionSummaryId",objVo.getSubjPaperCorrectionSummaryId());
			sqlArgsForInsert.put("AnswersheetImagePath",objVo.getAnswersheetImagePath());
			sqlArgsForInsert.put("AnswersheetImageName",objVo.getAnswersheetImageName());
			sqlArgsForInsert.put("CorrectionDetails",objVo.getCorrectionDetails());
			//Sequence No value will be 01,02,03,04.... and not like 1,2,3,4---- 
			sqlArgsForInsert.put("SheetSequenceNo",(String.valueOf(objVo.getSheetSequenceNo()).length() ==1) ? "0"+String.valueOf(objVo.getSheetSequenceNo()) :
				String.valueOf(objVo.getSheetSequenceNo()));

			sqlArgsForInsert.put("SheetSequenceName",objVo.getSheetSequenceName());
			sqlArgsForInsert.put("SubjPaperCorrectionSummaryId",objVo.getSubjPaperCorrectionSummaryId());
			sqlArgsForInsert.put("CreatedOn",objVo.getCreatedOn());
			sqlArgsForInsert.put("CreatedBy",objVo.getCreatedBy());
			sqlArgsForInsert.put("ModifiedOn",objVo.getModifiedOn());
			sqlArgsForInsert.put("ModifiedBy",objVo.getModifiedBy());
			sqlArgsForInsert.put("IsDeleted",objVo.getIsDeleted());
			sqlArgsForInsert.put("TestCode",objVo.getTestCode());
			sqlArgsForInsert.put("TestTypeCode",objVo.getTestTypeCode());

			// Only test type "04" and types "05"/"06" map to a table; any other code leaves
			// tablename null, so nothing is written and -1 is returned.
			if (objVo.getTestTypeCode().equalsIgnoreCase("04")) {
				tablename = "EOLSubjAnswersheetDetails";
				PrimaryKey = "EOLSubjPaperCorrectionAnswersheetId";
			}else if(objVo.getTestTypeCode().equalsIgnoreCase("06") || objVo.getTestTypeCode().equalsIgnoreCase("05")){
				tablename = "EOCSubAnswersheetDetails";
				PrimaryKey = "EOCSubjPaperCorrectionAnswersheetId";
			}

			if (!TextUtils.isEmpty(tablename)) {
				// IsDeleted of 1 removes the row by answersheet id instead of storing it, and the
				// same values are never inserted.
				if (objVo.getIsDeleted() == 1) {
					sqlDB.delete(tablename, PrimaryKey + " = ?", new String[] { String.valueOf(objVo.getAnswersheetId()) });
					
				} else if (!hasRecord(sqlDB, tablename, PrimaryKey, PrimaryKey + " = ?", new String[] { String.valueOf(objVo.getAnswersheetId()) })) {
					// rowid is set only on this insert path; deletes and updates still return -1,
					// and with CONFLICT_IGNORE an ignored insert also returns -1.
					rowid = sqlDB.insertWithOnConflict(tablename, null,	sqlArgsForInsert, SQLiteDatabase.CONFLICT_IGNORE);
				}else{
					sqlDB.updateWithOnConflict(tablename, sqlArgsForInsert, PrimaryKey + " = ?",new String[] { String.valueOf(objVo.getAnswersheetId()) },SQLiteDatabase.CONFLICT_IGNORE);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// The database is closed on every path, including early failures.
			closeDatabase();
		}
		return rowid;
	}
	/**
	 * Method used for add/update Subjective Summary. 
	 * 1. If subjective paper correction summary details is not exists then insert new record into 
	 * 	  database with a newly generated summary id and return that id.
	 * 2. If subjective paper correction summary details is exists then update respective entry and
	 *    return its summary id.
	 * @param objVo
	 *            Object as SubjectiveTestSummeryVo
	 * @return String summary id
	 */ 
	@Override
	public String manipulateSubjectiveTestSummaryDetails(SubjectiveTestSummaryVo objVo) {
		// Stays "" if anything throws before an id is obtained, so callers should treat an empty
		// result as no summary.
		String rowid = "";
		SQLiteDatabase sqlDB = getDatabase(1);
		ContentValues sqlArgsForInsert = new ContentValues();
		try {
			sqlArgsForInsert.put("TestCode", objVo.getTestCode());
			sqlArgsForInsert.put("TestTypeCode", objVo.getTestTypeCode());
			sqlArgsForInsert.put("StudentUserCode", objVo.getStudentUserCode());
			sqlArgsForInsert.put("CenterCode", objVo.getCenterCode());
			sqlArgsForInsert.put("BatchCode", objVo.getBatchCode());
			sqlArgsForInsert.put("ProductCode", objVo.getProductCode());
			sqlArgsForInsert.put("ProductContentCode", objVo.getProductContentCode());
			sqlArgsForInsert.put("SubmissionDate", objVo.getSubmissionDate());
			sqlArgsForInsert.put("CorrectionStartup", objVo.getCorrectionStatus());
			sqlArgsForInsert.put("TotalPaperMark", objVo.getTotalPaperMark());
			sqlArgsForInsert.put("TotalMarksScored", objVo.getTotalMarksScored());
			sqlArgsForInsert.put("CorrectBy", objVo.getCorrectBy());
			sqlArgsForInsert.put("CorrectionDate", objVo.getCorrectionDate());
			sqlArgsForInsert.put("CreatedOn", objVo.getCreatedOn());
			sqlArgsForInsert.put("CreatedBy", objVo.getCreatedBy());
			sqlArgsForInsert.put("ModifiedOn", objVo.getModifiedOn());
			sqlArgsForInsert.put("ModifiedBy", objVo.getModifiedBy());
			sqlArgsForInsert.put("IsDeleted", objVo.getIsDeleted());

			if (!hasRecord(sqlDB,
					"SubjectiveTestScoreSummaryDetails",
					"ProductContentCode",
					"ProductContentCode = ? AND StudentUserCode = ?",
					new String[] { String.valueOf(objVo.getProductContentCode()),
							String.valueOf(objVo.getStudentUserCode()) })) {
				 
				// A new summary id is made only when no row exists for this content and student;
				// it is both stored and returned.
				String subjPaperCorrectionSummaryId = Utility.getUniqueID(
						 objVo.getStudentUserCode(), "ACT-SUBJ-SUMMERY-ID");
				rowid = subjPaperCorrectionSummaryId;
				sqlArgsForInsert
				.put("SubjPaperCorrectionSummaryId", subjPaperCorrectionSummaryId);
				sqlDB.insertWithOnConflict(
						"SubjectiveTestScoreSummaryDetails",
						null, sqlArgsForInsert, SQLiteDatabase.CONFLICT_IGNORE);

			} else { 
				// The update leaves SubjPaperCorrectionSummaryId out of the values, so the id
				// generated on first insert is kept.
				sqlDB.updateWithOnConflict(
						"SubjectiveTestScoreSummaryDetails",
						sqlArgsForInsert,
						"ProductContentCode = ? AND StudentUserCode = ?",
						new String[] { String.valueOf(objVo.getProductContentCode()),
								String.valueOf(objVo.getStudentUserCode()) },
						SQLiteDatabase.CONFLICT_IGNORE);

				 // Getting summary id for attempting response in Answersheet details.				
				rowid = getSubjectiveAnswerSummeryVo(objVo.getTestCode(), objVo.getStudentUserCode()).getSubjPaperCorrectionSummaryId();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeDatabase();
		}
		return rowid;
	}
	@Override
	public boolean insertStudentContentActivityIndividualDetails(UserActivityContentDetailVo objUserActivityVo, int isSync) {
		boolean isTest = false;
		if (TextUtils.isEmpty(objUserActivityVo.getUserCode()) || TextUtils.isEmpty(objUserActivityVo.getProductContentCode())) {
			return isTest;
		}
		isTest = true;
		SQLiteDatabase sqlDB = getDatabase(1);

		try {
			// The existence check is by activity id alone, so each activity id is written at most
			// once.
			if (!hasRecord(sqlDB,
					"StudentContentActivityIndividualDetails",
					"StudentContentActivityIndividualId",
					"StudentContentActivityIndividualId = ?",
					new String[] { String.valueOf(objUserActivityVo.getUserActivityID()) })) {
				ContentValues insertValues = new ContentValues();
				insertValues.put("StudentContentActivityIndividualId", objUserActivityVo.getUserActivityID());
				insertValues.put("BatchCode", objUserActivityVo.getBatchCode());
				insertValues.put("CenterCode",objUserActivityVo.getCenterCode());
				insertValues.put("StudentUserCode", objUserActivityVo.getUserCode());
				insertValues.put("ProductContentCode", objUserActivityVo.getProductContentCode());
				insertValues.put("AccessDateTime", objUserActivityVo.getAccessDate());
				insertValues.put("AccessDuration", objUserActivityVo.getAccessDuration());
				insertValues.put("ProductCode", objUserActivityVo.getProductCode());
				insertValues.put("IsSync", isSync);
				sqlDB.insertWithOnConflict("StudentContentActivityIndividualDetails",
								null,
								insertValues,
								SQLiteDatabase.CONFLICT_IGNORE);
				// Return values are inverted from what the name suggests: false after inserting a
				// new row, true when the id already exists or the insert step throws, and false
				// when the user or content code is empty.
				return false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return true;
		} finally {
			closeDatabase();
		}
		return isTest;
	}

	@Override
	public boolean manipulateStudentContentActivitySummaryDetails(
			UserActivityContentDetailVo objUserActivityVo, String inputMarks,
			String Notes) {
		boolean acts = false;
		if (TextUtils.isEmpty(objUserActivityVo.getUserCode()) || TextUtils.isEmpty(objUserActivityVo.getProductContentCode())) {
			return acts;
		}
		SQLiteDatabase sqlDB = getDatabase(1);
		try {
			ContentValues sqlArgsForInsert = new ContentValues();
			sqlArgsForInsert.put(
					"StudentUserCode",
					objUserActivityVo.getUserCode());
			sqlArgsForInsert.put("CenterCode",
					objUserActivityVo.getCenterCode());
			sqlArgsForInsert.put("BatchCode",
					objUserActivityVo.getBatchCode());
			sqlArgsForInsert.put("ProductCode",
					objUserActivityVo.getProductCode());
			sqlArgsForInsert.put("ProductContentCode",
					objUserActivityVo.getProductContentCode());
			// Optional columns are left out when empty, so an update keeps whatever value the row
			// already has.
			if (!TextUtils.isEmpty(objUserActivityVo.getAccessDuration())) {
				sqlArgsForInsert.put(
						"LastAccessDuration",
						objUserActivityVo.getAccessDuration());
			}

			// inputMarks and Notes must not be null; a null throws inside the try and the method
			// returns false without writing.
			if (!inputMarks.isEmpty()) {
				sqlArgsForInsert
						.put("ContentAccessCount",
								inputMarks);
			}
			// Every call resets ContentStatus to "R" and IsSync to 0, so the row is picked up for
			// sync again even on update.
			sqlArgsForInsert.put("ContentStatus", "R");
			sqlArgsForInsert.put("IsSync", 0);

			if (!Notes.isEmpty()) {
				sqlArgsForInsert.put("VNotesData", Notes);
			}
			// A summary row is keyed by content, student, batch and center together; the same
			// content in another batch or center gets its own row.
			if (!hasRecord(sqlDB,
					"StudentContentActivitySummaryDetails",
					"ProductContentCode",
					"ProductContentCode = ? and StudentUserCode = ? and BatchCode = ? and CenterCode = ? ",
					new String[] { String.valueOf(objUserActivityVo.getProductContentCode()),
							String.valueOf(objUserActivityVo.getUserCode()),
							String.valueOf(objUserActivityVo.getBatchCode()),
							String.valueOf(objUserActivityVo.getCenterCode()) })) {
				String studentContentActivitySummaryId = Utility
						.getUniqueID(objUserActivityVo.getUserCode(),
								"ACT-CONTENT-S-ID");
				sqlArgsForInsert
						.put("StudentContentActivitySummaryId",
								studentContentActivitySummaryId);

				// FirstAccessDuration is written only when the row is first created; later calls
				// change only LastAccessDuration.
				sqlArgsForInsert.put("FirstAccessDuration",objUserActivityVo.getAccessDuration());

				sqlDB.insertWithOnConflict(
						"StudentContentActivitySummaryDetails", null,
						sqlArgsForInsert, SQLiteDatabase.CONFLICT_IGNORE);
			} else {
				sqlDB.updateWithOnConflict(
						"StudentContentActivitySummaryDetails",
						sqlArgsForInsert,
						"ProductContentCode = ? and StudentUserCode = ? and BatchCode = ? and CenterCode = ? ",
						new String[] { String.valueOf(objUserActivityVo.getProductContentCode()),
								String.valueOf(objUserActivityVo.getUserCode()),
								String.valueOf(objUserActivityVo.getBatchCode()),
								String.valueOf(objUserActivityVo.getCenterCode()) },
						SQLiteDatabase.CONFLICT_IGNORE);

			}
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			closeDatabase();
		}
	}
	@Override
	public void updateRatingInStudentContentActivitySummaryDetails(
			String productCode, String productContentCode, String Rating,
			String userCode) {
		SQLiteDatabase sqlDB = getDatabase(1);
		ContentValues sqlArgsForInsert = new ContentValues();
		sqlArgsForInsert.put(
				"Rating", Rating);
		// Resetting isRatingSync to 0 marks the rating as needing sync whether the row is updated
		// or inserted.
		sqlArgsForInsert.put("isRatingSync", 0);
		try {
			// Unlike the activity summary, this lookup matches on content and student only,
			// ignoring batch and center.
			if (hasRecord(sqlDB,
					"StudentContentActivitySummaryDetails",
					"ProductContentCode",
					"ProductContentCode = ? and StudentUserCode = ?",
					new String[] { String.valueOf(productContentCode), String.valueOf(userCode) })) {
				sqlDB.updateWithOnConflict(
						"StudentContentActivitySummaryDetails",
						sqlArgsForInsert,
						"ProductContentCode = ? and StudentUserCode = ?",
						new String[] { String.valueOf(productContentCode), String.valueOf(userCode) },
						SQLiteDatabase.CONFLICT_IGNORE);

			} else {
				sqlArgsForInsert.put(
						"StudentUserCode", userCode);
				// A rating for content with no activity row creates one with center and batch "0",
				// which will not match a later four-key lookup for a real batch and center.
				sqlArgsForInsert.put("CenterCode", "0");
				sqlArgsForInsert.put("BatchCode", "0");
				sqlArgsForInsert.put("ProductCode",productCode);
				sqlArgsForInsert.put("ProductContentCode",productContentCode);
				sqlArgsForInsert.put("StudentContentActivitySummaryId", Utility
						.getUniqueID(userCode, "ACT-CONTENT-S-ID"));
				sqlDB.insertWithOnConflict("StudentContentActivitySummaryDetails",
								null,sqlArgsForInsert,SQLiteDatabase.CONFLICT_IGNORE);

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeDatabase();
		}

	}

	/**
	 * Method to insert individual test results of test.
	 * Inserts one entry per question in the EOM, EOL or EOC test result details table.
	 * @param objTest
	 * @param indResultId TestScoreIndividualDetailsId
	 * @param sqlDbForResults
	 */
	public void insertTestResults(TestVo objTest, String indResultId, SQLiteDatabase sqlDbForResults) {	
		// The caller owns this database handle; it is neither opened nor closed here, so several
		// inserts can share one handle.
		SQLiteDatabase sqlDBForResults = sqlDbForResults;
		ContentValues objConvalTestResults = new ContentValues();
		try {

			// The catch sits outside the loop, so one failing question stops all questions after
			// it, while rows already inserted stay.
			for (int i = 0; i < objTest.getQuestionList().size(); i++) {
				// A fresh ContentValues per question keeps the id column of one question from
				// leaking into the next insert.
				objConvalTestResults = new ContentValues();

				// Type "02" uses the EOM columns, "04" the EOL ones and "05"/"06" the EOC ones;
				// any other type gets no id column and is never inserted.
				if (objTest.getTestTypeCode().equalsIgnoreCase("02")) {

					objConvalTestResults
							.put("EOMTestResultDetailsId",
									Utility.getUniqueQuestionIDs(
											objTest.getStudentUserCode(),
											"ACT-TEST_QUESTION-I-ID",
											((QuestionVo) objTest.getQuestionList().get(i))
													.getQuestionCode()));
					objConvalTestResults
							.put("EOMTestScoreIndividualDetailsId",
									indResultId);
				} else if (objTest.getTestTypeCode().equalsIgnoreCase("04")) {
					objConvalTestResults
							.put("EOLObjTestResultDetailsId",
									Utility.getUniqueQuestionIDs(
											objTest.getStudentUserCode(),
											"ACT-TEST_QUESTION-I-ID",
											((QuestionVo) objTest.getQuestionList().get(i))
													.getQuestionCode()));
					objConvalTestResults
							.put("EOLObjTestScoreIndividualDetailsId",
									indResultId);
				} else if (objTest.getTestTypeCode().equalsIgnoreCase("06")|| objTest.getTestTypeCode().equalsIgnoreCase("05")) {
					objConvalTestResults
							.put("EOCObjTestResultDetailsId",
									Utility.getUniqueQuestionIDs(
											objTest.getStudentUserCode(),
											"ACT-TEST_QUESTION-I-ID",
											((QuestionVo) objTest.getQuestionList().get(i))
													.getQuestionCode()));
					objConvalTestResults
							.put("EOCObjTestScoreIndividualDetailsId",
									indResultId);
				}

				objConvalTestResults
						.put("StudentUserCode",
								objTest.getStudentUserCode());

				objConvalTestResults
						.put("CenterCode",
								objTest.getCenterCode());
				objConvalTestResults
						.put("BatchCode",
								objTest.getBatchCode());
				objConvalTestResults
						.put("ProductCode",
								objTest.getProductCode());
				objConvalTestResults
						.put("ProductContentCode",
								objTest.getProductContentCode());
				objConvalTestResults
						.put("TestCode",
								objTest.getTestCode());


				objConvalTestResults.put("QuestionCode",((QuestionVo) objTest.getQuestionList().get(i)).getQuestionCode());
				objConvalTestResults.put("IsQuestionSkipped",
						String.valueOf(((QuestionVo) objTest.getQuestionList().get(i)).IsSkip()));
				// A question counts as right only when the selected option, as text, equals the
				// answer text, ignoring case; for example, selection 2 against answer "2" gives 1,
				// and a skipped question gives 0 unless the answer text matches too.
				int  IsRightAns  = (String.valueOf(((QuestionVo) objTest.getQuestionList().get(i)).getSelectedOptionNo()).equalsIgnoreCase(((QuestionVo) objTest.getQuestionList().get(i)).getAnswerText()))?1:0;
				objConvalTestResults.put("IsAnsweredCorrect",String.valueOf(IsRightAns));
				
				// If the selected option is null, String.valueOf yields the text "null", so both
				// an empty value and that text leave AttemptedAnswer unset instead of storing the
				// word.
				if (!TextUtils.isEmpty(String.valueOf(((QuestionVo) objTest.getQuestionList().get(i)).getSelectedOptionNo()))&& !String.valueOf(((QuestionVo) objTest.getQuestionList().get(i)).getSelectedOptionNo()).equalsIgnoreCase("null")) {
					objConvalTestResults.put("AttemptedAnswer",String.valueOf(((QuestionVo) objTest.getQuestionList().get(i)).getSelectedOptionNo()));
				} 

				objConvalTestResults
						.put("QuestionMarks",((QuestionVo) objTest.getQuestionList().get(i)).getRightAns());
				// Marks obtained are all or nothing: the full question marks when right, otherwise
				// the literal "0".
				objConvalTestResults
						.put("QuestionMarksObtained",
								(IsRightAns ==1)?((QuestionVo) objTest.getQuestionList().get(i)).getRightAns():"0");
				objConvalTestResults
						.put("QuestionDuration",
								((QuestionVo) objTest.getQuestionList().get(i))
										.getQuestionDuration());
				// User defined order of answer
				objConvalTestResults
						.put("AnswerOrderSeq",((QuestionVo) objTest.getQuestionList().get(i)).getUserAnswerOrder());
				objConvalTestResults.put("AttemptedTestDate",objTest.getTestAttemptDate());

				if (objTest.getTestTypeCode().equalsIgnoreCase("02")) {
					sqlDBForResults
					.insertWithOnConflict(
							"EOMTestResultDetails",
							null, objConvalTestResults, SQLiteDatabase.CONFLICT_IGNORE);
				} else if (objTest.getTestTypeCode().equalsIgnoreCase("04")) {
					sqlDBForResults
					.insertWithOnConflict(
							"EOLObjTestResultDetails",
							null, objConvalTestResults, SQLiteDatabase.CONFLICT_IGNORE);
				} else if (objTest.getTestTypeCode().equalsIgnoreCase("06")|| objTest.getTestTypeCode().equalsIgnoreCase("05")) {
					sqlDBForResults
					.insertWithOnConflict(
							"EOCObjTestResultDetails",
							null, objConvalTestResults, SQLiteDatabase.CONFLICT_IGNORE);
				}
				
			}
		} catch (Exception Ex) {
			Ex.printStackTrace();
		}

	}
	
	/**
	 * Method to insert individual Test Score details.
	 * @param objTest
	 * @param indResultId individualResultDetailsId
	 * @param sqlDbForResults
	 */
	
	public void insertTestIndividualResults(TestVo objTest, String indResultId, SQLiteDatabase sqlDbForResults) {  //Inserting into TestScoreIndividualDetails
		
		try {
			ContentValues objConvalTestScoreResults = new ContentValues();
			objConvalTestScoreResults.put("TestScoreIndividualDetailsId",indResultId);
			objConvalTestScoreResults.put("ProductContentCode", objTest.getProductContentCode());
			objConvalTestScoreResults.put("TestTypeCode",objTest.getTestTypeCode());
			objConvalTestScoreResults.put("StudentUserCode",objTest.getStudentUserCode());
			objConvalTestScoreResults.put("CenterCode",objTest.getCenterCode());
			objConvalTestScoreResults.put("BatchCode",objTest.getBatchCode());
			objConvalTestScoreResults.put("ProductCode", objTest.getProductCode());
			objConvalTestScoreResults.put("TestCode",objTest.getTestCode());
			objConvalTestScoreResults.put("TestActualDuration",	objTest.getPaperTotalDuration());
			objConvalTestScoreResults.put("TestAttemptedDuration",	objTest.getTestAttemptDuration());
			objConvalTestScoreResults.put("TestTotalMarks",objTest.getPaperTotalMarks());
			objConvalTestScoreResults.put("MarksObtained",objTest.getObtainedMarks());
			objConvalTestScoreResults.put("TotalQuestion",objTest.getPaperTotalQuestion());
			objConvalTestScoreResults.put("SkipQuestionCount",String.valueOf(objTest.getSkipQuestionCount()));
			objConvalTestScoreResults.put("RightAnswerCount",String.valueOf(objTest.getRightAnswerCount()));
			objConvalTestScoreResults.put("WrongAnswerCount",String.valueOf(objTest.getWrongAnswerCount()));
			objConvalTestScoreResults.put("Percentage",String.valueOf(objTest.getPercentage()));
			objConvalTestScoreResults.put("AttemptedTestDate",objTest.getTestAttemptDate());

			// CONFLICT_IGNORE means an existing row with the same id is left unchanged and the new
			// result is dropped silently.
			sqlDbForResults.insertWithOnConflict("TestScoreIndividualDetails",
					null,objConvalTestScoreResults,SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception Ex) {
			Ex.printStackTrace();
		}
	}
	
	/**
	 * Method to check TestSummaryResults.
	 * @param productContentCode
	 * @param studentUserCode
	 * @param batchCode
	 * @param centerCode
	 * @return
	 */
	public String[] isExistTestSummaryResults(String productContentCode,String studentUserCode, String batchCode,String centerCode) {
		String[] resultAttempt = null;
		Cursor cur = null;

		String getResultSummaryQuery = "select " 
				+ "TestAttemptedCount" + "," 
				+ "TestBestScoreObtained" + "," 
				+ "TotalMarksObtained"
				+ " from "
				+ "TestScoreSummaryDetails"
				+ "  where "
				+ "ProductContentCode"
				+ " = ?"
				+ "  and "
				+ "StudentUserCode"
				+ " = ?"
				+ "  and "
				+ "CenterCode"
				+ " = ?"
				+ "  and "
				+ "BatchCode" + " = ?;";
		try {
			// The argument order is content, student, center, batch, matching the placeholders in
			// the query rather than the parameter order.
			cur = getDatabase(2).rawQuery(
					getResultSummaryQuery, new String[] { String.valueOf(productContentCode),
							String.valueOf(studentUserCode), String.valueOf(centerCode),
							String.valueOf(batchCode) });

			// Returns null when no row matches or the query fails; otherwise returns attempted
			// count, best score and total marks obtained, in that order, with SQL nulls turned
			// into "".
			if (cur.moveToFirst()) {
				resultAttempt = new String[3];
				resultAttempt[0] = (cur.getString(0) == null) ? "" : cur
						.getString(0);
				resultAttempt[1] = (cur.getString(1) == null) ? "" : cur
						.getString(1);
				resultAttempt[2] = (cur.getString(2) == null) ? "" : cur
						.getString(2);
			} 
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cur != null && cur.isClosed() == false)
				cur.close();
		}
		return resultAttempt;
	}
	
	/**
	 * Method to insert test summary result. 
	 * Insert entry in TestScoreSummaryDetails Table
	 * @param objTest
	 * @param testAttemptedCount
	 * @param indResultId individualResultDetailsId
	 * @param sqlDbForResults
	 */
	public void insertTestSummaryResults(TestVo objTest,
			String testAttemptedCount, String indResultId, SQLiteDatabase sqlDbForResults) { //Inserting into TestScoreSummaryDetails
		SQLiteDatabase sqlDBForResults = sqlDbForResults;
		try {
			ContentValues objConValTestSummeryResults = new ContentValues();		

			objConValTestSummeryResults
					.put("TestScoreSummaryDetailsId",
							Utility.getUniqueID(objTest.getStudentUserCode(),
									"ACT-TEST-S-ID"));
			objConValTestSummeryResults.put("TestTypeCode",objTest.getTestTypeCode());
			objConValTestSummeryResults.put("StudentUserCode",objTest.getStudentUserCode());
			objConValTestSummeryResults.put("CenterCode", objTest.getCenterCode());
			objConValTestSummeryResults.put("BatchCode",objTest.getBatchCode());
			objConValTestSummeryResults.put("ProductCode",objTest.getProductCode());
			objConValTestSummeryResults.put("ProductContentCode",objTest.getProductContentCode());
			objConValTestSummeryResults.put("TestCode",objTest.getTestCode());
			objConValTestSummeryResults.put("TestActualDuration", objTest.getPaperTotalDuration());
			objConValTestSummeryResults.put("TestTotalAttemptedDuration",objTest.getTestAttemptDuration());
			objConValTestSummeryResults.put("TestTotalMarks", objTest.getPaperTotalMarks());
			objConValTestSummeryResults.put("TotalMarksObtained", objTest.getObtainedMarks());
			// On the first summary insert the first, last and best scores all point to this single
			// attempt.
			objConValTestSummeryResults.put("TestAttemptedCount",testAttemptedCount);
			objConValTestSummeryResults.put("TestTotalQuestion",objTest.getPaperTotalQuestion());
			objConValTestSummeryResults.put("TotalSkipQuestionCount", String.valueOf(objTest.getSkipQuestionCount()));
			objConValTestSummeryResults.put("TotalRightAnswerCount",String.valueOf(objTest.getRightAnswerCount()));
			objConValTestSummeryResults.put("TotalWrongAnswerCount",String.valueOf(objTest.getWrongAnswerCount()));
			objConValTestSummeryResults.put("FirstAttemptMarksObtained", objTest.getObtainedMarks());
			objConValTestSummeryResults.put("LastTestScoreIndividualDetailsId",indResultId);
			objConValTestSummeryResults.put("FirstTestScoreIndividualDetailsId",indResultId);
			objConValTestSummeryResults.put("TestBestScoreObtained",objTest.getObtainedMarks());
			objConValTestSummeryResults.put("TimeTableId",objTest.getTimeTableId());
			sqlDBForResults.insertWithOnConflict("TestScoreSummaryDetails",
							null,objConValTestSummeryResults,SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public void updateTestSummaryResults(TestVo objTest,
			String testAttemptedCount, String indResultId, String MaxScoreObt, SQLiteDatabase sqlDbForResults) {
		SQLiteDatabase sqlDBForResults = sqlDbForResults;
		try {
			ContentValues objConValTestSummeryResults = new ContentValues();
			objConValTestSummeryResults.put("TestTotalAttemptedDuration",objTest.getTestAttemptDuration());
			objConValTestSummeryResults.put("TotalMarksObtained",objTest.getObtainedMarks());
			objConValTestSummeryResults.put("TestAttemptedCount", testAttemptedCount);
			objConValTestSummeryResults.put("TotalSkipQuestionCount", String.valueOf(objTest.getSkipQuestionCount()));
			objConValTestSummeryResults.put("TotalRightAnswerCount",String.valueOf(objTest.getRightAnswerCount()));
			objConValTestSummeryResults.put("TotalWrongAnswerCount",
					String.valueOf(Float.parseFloat(objTest.getPaperTotalMarks())-objTest.getRightAnswerCount()-objTest.getSkipQuestionCount()));
			objConValTestSummeryResults.put("LastTestScoreIndividualDetailsId", indResultId);
			// The best score comes from the caller; nothing here compares it with the stored
			// value.
			objConValTestSummeryResults.put("TestBestScoreObtained",String.valueOf(MaxScoreObt));
			objConValTestSummeryResults.put("TimeTableId",objTest.getTimeTableId());
			objConValTestSummeryResults.put("BatchCode",objTest.getBatchCode());

			// The first attempt id is rewritten only when the attempt count is exactly "1";
			// otherwise the stored first attempt is kept.
			if (testAttemptedCount.equalsIgnoreCase("1")) {
				objConValTestSummeryResults
						.put("FirstTestScoreIndividualDetailsId", indResultId);
			}

			// Rows are matched on content, student, batch and center, so BatchCode written above
			// cannot move the row to another batch.
			sqlDBForResults.updateWithOnConflict("TestScoreSummaryDetails",
							objConValTestSummeryResults,
							"ProductContentCode = ? and StudentUserCode = ? and BatchCode = ? and CenterCode = ?",
							new String[] { String.valueOf(objTest.getProductContentCode()),
									String.valueOf(objTest.getStudentUserCode()),
									String.valueOf(objTest.getBatchCode()),
									String.valueOf(objTest.getCenterCode()) },
							SQLiteDatabase.CONFLICT_IGNORE);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}	 

	private boolean hasRecord(SQLiteDatabase db, String tableName, String columnName,
			String whereClause, String[] whereArgs) {
		Cursor cur = null;
		// There is no catch here, so query errors reach the caller's own handler, while the cursor
		// is still closed.
		try {
			// The limit of "1" makes this a pure existence check, and only the named column is
			// read.
			cur = db.query(tableName, new String[] { columnName }, whereClause, whereArgs,
					null, null, null, "1");
			return cur.moveToFirst();
		} finally {
			if (cur != null && !cur.isClosed())
				cur.close();
		}
	}
	 


	/**
	 * This method is used to insert test result, test summary result and
	 * related data into database.
	 * 
	 *
	 * @param testvo           test result data.
	 */
	@Override
	public void insertTestData(TestVo testvo) {

		SQLiteDatabase database = getDatabase(1);

		try {
			database.beginTransaction();
			database.setLockingEnabled(false);

			// The same id goes to the individual result, the result detail and the summary, so the
			// summary points at this attempt's rows.
			String lastTestScoreIndividualDetailsId = Utility.getUniqueID(testvo.getStudentUserCode(), "ACT-TEST-I-ID");

			//Insert test individual result
			insertTestIndividualResults(testvo, lastTestScoreIndividualDetailsId, database);

			//Insert test result detail
			insertTestResults(testvo, lastTestScoreIndividualDetailsId, database);

			//Get test summary data for test which is being submitted.
			String[] status = isExistTestSummaryResults(testvo.getProductContentCode(), testvo.getStudentUserCode(), testvo.getBatchCode(), testvo.getCenterCode());

			if (status != null) {
				int TestTaken = Utility.Donullcheck(status[0]);
				float HighestMarks = Float.parseFloat(status[1].equals("") ? "0.0" : status[1]);
				float LastMarks = testvo.getObtainedMarks();

				// The summary keeps the higher of the new score and the stored highest score, and
				// an empty stored value counts as 0.0. For example, stored "72.5" and new 80 give
				// 80.0, while stored "" and new 12 give 12.0.
				float MaxMarks = LastMarks > HighestMarks ? testvo.getObtainedMarks() : Float.parseFloat(status[1].equals("") ? "0.0" : status[1]);
				// This must come after both result inserts, because they must see the marks just
				// submitted. From here on testvo carries the stored previous marks, so the new
				// score reaches the summary only through MaxMarks.
				if (!TextUtils.isEmpty(status[2])) {
					testvo.setObtainedMarks(Float.parseFloat(status[2].equals("") ? "0.0" : status[2]));//set previously obtained marks
				}

				// The attempt count is the stored count plus one, so a stored "3" is written as
				// "4".
				updateTestSummaryResults(testvo, String.valueOf(TestTaken + 1), lastTestScoreIndividualDetailsId, String.valueOf(MaxMarks), database);
			} else {
				// When no summary row exists, the first attempt starts the count at "1".
				insertTestSummaryResults(testvo, "1", lastTestScoreIndividualDetailsId, database);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (database.inTransaction()) {
				database.setTransactionSuccessful();
				database.endTransaction();
			}
			closeDatabase();
		}
	}

	/**
	 * Inserts the lecture attendance record of a student, or updates it when a
	 * record with the same id already exists.
	 *
	 * @param attendanceDetailsId
	 *            - id of the attendance record.
	 * @param studentUserCode
	 *            - user id of the student.
	 * @param lectureDetailsCode
	 *            - code of the lecture.
	 * @param status
	 *            - attendance status.
	 * @param inTime
	 *            - in time.
	 * @param outTime
	 *            - out time.
	 * @param reasonCode
	 *            - code of the reason.
	 * @param reason
	 *            - reason text.
	 * @param createdOn
	 *            - creation time.
	 * @param centerCode
	 *            - code of the center.
	 * @param batchCode
	 *            - code of the batch.
	 * @param isSync
	 *            - sync flag.
	 */
	@Override
	public void insertStudentLectureAttendenceDetails(String attendanceDetailsId, String studentUserCode,
			String lectureDetailsCode, String status, String inTime, String outTime, String reasonCode, String reason,
			String createdOn, String centerCode, String batchCode, int isSync) {
		SQLiteDatabase database = getDatabase(1);
		try {
			ContentValues values = new ContentValues();
			values.put("StudentLectureAttendanceDetailsId", attendanceDetailsId);
			values.put("StudentUserCode", studentUserCode);
			values.put("LectureDetailsCode", lectureDetailsCode);
			values.put("Status", status);
			values.put("InTime", inTime);
			values.put("OutTime", outTime);
			values.put("Reason", reason);
			values.put("ReasonCode", reasonCode);
			values.put("CreatedOn", createdOn);
			values.put("CenterCode", centerCode);
			values.put("BatchCode", batchCode);
			values.put("IsSync", isSync);
			// The id is escaped here because isRecordExists inserts the condition text directly
			// into its SQL. The insert and update below bind it instead.
			if (!isRecordExists("StudentLectureAttendanceDetails", "StudentLectureAttendanceDetailsId",
					"StudentLectureAttendanceDetailsId = " + DatabaseUtils.sqlEscapeString(attendanceDetailsId))) {
				// If a row with a conflicting key already exists, CONFLICT_IGNORE skips the insert
				// silently instead of throwing.
				database.insertWithOnConflict("StudentLectureAttendanceDetails", null, values,
						SQLiteDatabase.CONFLICT_IGNORE);
			} else {
				database.updateWithOnConflict("StudentLectureAttendanceDetails", values,
						"StudentLectureAttendanceDetailsId = ?", new String[] { attendanceDetailsId },
						SQLiteDatabase.CONFLICT_IGNORE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeDatabase();
		}
	}

	/**
	 * Updates the out time of a student's lecture attendance record.
	 *
	 * @param lectureDetailsCode
	 *            - code of the lecture.
	 * @param outTime
	 *            - out time.
	 * @param studentUserCode
	 *            - user id of the student.
	 */
	@Override
	public void updateStudentLectureAttendenceDetails(String lectureDetailsCode, String outTime, String studentUserCode) {
		SQLiteDatabase database = getDatabase(1);
		ContentValues values = new ContentValues();
		try {
			values.put("OutTime", outTime);
			// This changes OutTime on every row for this lecture and student. If no row matches,
			// nothing is written and no error is raised.
			database.updateWithOnConflict("StudentLectureAttendanceDetails", values,
					"LectureDetailsCode = ? and StudentUserCode = ?",
					new String[] { lectureDetailsCode, studentUserCode }, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeDatabase();
		}
	}

    /**
	 * Check given records exists in database or not.
	 * 
	 * @param table
	 *            - the name of the table to query.
	 * @param columnName
	 *            - the column name for count.
	 * @param whereCondition
	 *            - where clause to append.
	 * @return true or false
	 */
	public boolean isRecordExists(String table, String columnName, String whereCondition) {
		boolean isExist = false;

		// Table and column names and whereCondition are joined into the SQL as given, with no
		// binding. Callers must pass fixed names and escape any values inside the condition.
		String sql = "SELECT COUNT(" + columnName + ") FROM " + table + " WHERE " + whereCondition + ";";

		Cursor cur = null;

		try {

			SQLiteDatabase db = getDatabase(2);
			cur = db.rawQuery(sql, null);

			if (cur.moveToFirst()) {
				do {

					try {
						// COUNT returns a single row. A non-numeric value, or any exception, makes
						// the method return false.
						int recordCount = Integer.parseInt(cur.getString(0));

						if (recordCount > 0) {
							isExist = true;
							break;
						}

					} catch (Exception ex) {

						isExist = false;
						break;
					}

				} while (cur.moveToNext());
			}
		} catch (Exception ex) {
			isExist = false;
		} finally {
			if (cur != null && !cur.isClosed())
				cur.close();
		}

		return isExist;
	}

	/**
	 * Get and return chapter list.
	 * 
	 * @param userCode
	 *            - user id of the student.
	 * @param subjectCode
	 *            - subject code.
	 * @return chapter list.
	 */
	@Override
	public ArrayList<ChapterVo> getChapterList(String userCode, String subjectCode) {

		String query = "SELECT distinct c.ChapterCode, c.ChapterDisplayName, ca.Status "
				+ " from ContentStructure cs "
				+ "inner join Chapter c "
				+ " on cs.ChapterCode = c.ChapterCode "
				+ " left join ChapterActivation ca on ca.ChapterCode = c.ChapterCode "
				+ " and ca.UserCode = ? "
				+ " WHERE (cs.ChapterCode != null or cs.ChapterCode !='') and cs.SubjectCode=?"
				+ " and c.IsDeleted ='0' order by c.ChapterSequenceNo ;";
		ArrayList<ChapterVo> ChapterList = new ArrayList<ChapterVo>();
		Cursor cur = null;
		try {

			SQLiteDatabase db = this.getDatabase(2);
			cur = db.rawQuery(query, new String[] { userCode, subjectCode });

			if (cur.moveToFirst()) {
				do {
					ChapterVo vo = new ChapterVo();

					vo.setChapterCode(cur.getString(0));
					vo.setChapterDisplayName(cur.getString(1));
					// With no activation row for this user, the left join gives a null Status and
					// the chapter is shown unlocked.
					if (TextUtils.isEmpty(cur.getString(2))) {
						vo.setIsLock(false);
					} else {
						vo.setIsLock(getBoolValueOfInteger(cur.getInt(2)));
					}
					// Each chapter runs its own module and coverage queries, so the cost grows
					// with the number of chapters.
					vo.setModuleVo(getModuleList(vo.getChapterCode(), "", "", "chapter", userCode));
					vo.setPercentageCovered(getPercentageCoveredChapterwise(subjectCode, cur.getString(0), userCode));

					ChapterList.add(vo);
				} while (cur.moveToNext());
			}
		} catch (Exception ex) {

		} finally {
			if (cur != null && !cur.isClosed())
				cur.close();
			closeDatabase();
		}

		return ChapterList;
	}

	/**
	 * This method is use returns the list of topics
	 * 
	 * @param chapterCode
	 *            - the code of chapter.
	 * @param subjectCode
	 *            - the code of the subject.
	 * @param userCode
	 *            - user id of the student
	 * @return list of topics
	 */
	@Override
	public ArrayList<TopicVo> getTopicList(String chapterCode, String subjectCode, String userCode) {
		String query = "SELECT distinct c.TopicCode, c.TopicDisplayName  from ContentStructure cs "
				+ "inner join Topic c "
				+ " on cs.TopicCode = c.TopicCode"
				+ " WHERE (cs.TopicCode != null or cs.TopicCode !='') and cs.SubjectCode=?"
				+ " and cs.ChapterCode=?"
				+ " and c.IsDeleted ='0' order by c.TopicSequenceNo ;";

		ArrayList<TopicVo> TopicList = new ArrayList<TopicVo>();
		Cursor cur = null;
		try {

			SQLiteDatabase db = this.getDatabase(2);
			// The bind values must follow the order of the "?" marks in the query: subject first,
			// then chapter.
			cur = db.rawQuery(query, new String[] { subjectCode, chapterCode });
			if (cur.moveToFirst()) {
				do {
					TopicVo vo = new TopicVo();
					vo.setTopicCode(cur.getString(0));
					vo.setTopicDisplayName(cur.getString(1));
					vo.setModuleVo(getModuleList(chapterCode, vo.getTopicCode(), "", "topic", userCode));
					vo.setSubTopicVo(getSubTopicList(vo.getTopicCode(), chapterCode, subjectCode, userCode));
					TopicList.add(vo);
				} while (cur.moveToNext());
			}
		} catch (Exception ex) {
		} finally {
			if (cur != null && !cur.isClosed())
				cur.close();
		}

		return TopicList;
	}

	/**
	 * This method is used to return the sub-topic list.
	 * 
	 * @param topicCode
	 *            - the code of topic ie. the unique id.
	 * @param chapterCode
	 *            - the code of chapter.
	 * @param subjectCode
	 *            - the code of the subject.
	 * @param userCode
	 *            - user id of the student
	 * @return list of sub-topics
	 */
	@Override
	public ArrayList<SubTopicVo> getSubTopicList(String topicCode, String chapterCode, String subjectCode, String userCode) {
		String Subtopicquery = "SELECT distinct c.SubTopicCode, c.SubTopicDisplayName  from SubTopic c  "
				+ "inner join ContentStructure cs on cs.SubTopicCode = c.SubTopicCode"
				+ " WHERE (cs.SubTopicCode != null or cs.SubTopicCode !='')"
				+ " and cs.SubjectCode=?"
				+ " and cs.ChapterCode=?"
				+ " and cs.TopicCode=?"
				+ " and c.IsDeleted ='0' order by c.SubTopicSequenceNo ;";

		ArrayList<SubTopicVo> subTopicList = new ArrayList<SubTopicVo>();
		Cursor cur = null;
		try {

			SQLiteDatabase db = this.getDatabase(2);
			// The values are bound in query order (subject, chapter, topic), not in the order of
			// the method's parameters.
			cur = db.rawQuery(Subtopicquery, new String[] { subjectCode, chapterCode, topicCode });

			if (cur.moveToFirst()) {
				do {
					SubTopicVo vo = new SubTopicVo();

					vo.setSubTopicCode(cur.getString(0));
					vo.setSubTopicDisplayName(cur.getString(1));
					vo.setModuleVo(getModuleList(chapterCode, topicCode, vo.getSubTopicCode(), "subtopic", userCode));

					subTopicList.add(vo);
				} while (cur.moveToNext());
			}
		} catch (Exception ex) {
		} finally {
			if (cur != null && !cur.isClosed())
				cur.close();
		}

		return subTopicList;
	}

	/**
	 * Fetches the dummy performance test group of attempted tests outside the
	 * time table.
	 * 
	 * @param performancetestlist
	 *            - the list of exam performances to add to.
	 * @param subjectCode
	 *            - the code of the subject.
	 * @param contentTypeCode
	 *            - type of content.
	 * @return list of exam performances.
	 */
	private ArrayList<PerformanceTestVo> getDummyPerformanceTest(ArrayList<PerformanceTestVo> performancetestlist,
			String subjectCode, String contentTypeCode) {

		// When null is passed, a new list is filled. Callers must use the returned list, because
		// theirs is not changed.
		if (performancetestlist == null)
			performancetestlist = new ArrayList<PerformanceTestVo>();

		PerformanceTestVo vo = new PerformanceTestVo();
		Cursor cur = null;
		Cursor cur1 = null;
		try {

			// Only summaries with a last individual result id and an empty TimeTableId are
			// collected here.
			String query = "Select ProductContentCode from TestScoreSummaryDetails where "
					+ "LastTestScoreIndividualDetailsId is not null and TimeTableId = ''";
			SQLiteDatabase db = this.getDatabase(2);
			cur1 = db.rawQuery(query, null);
			if (cur1.moveToFirst()) {
				// The group name is set once any such summary exists. The group is added to the
				// list only if the detail query returns rows.
				vo.setGroupname(mContext.getResources().getString(R.string.dummy_lesson_plan_name));
				ArrayList<String> productCodes = new ArrayList<String>();
				do {
					productCodes.add(cur1.getString(0));
				} while (cur1.moveToNext());

				// An empty IN list would be invalid SQL, so the detail query runs only when there
				// are codes.
				if (productCodes.size() > 0) {
					String query1 = "select c.ProductContentDisplayName, e.TotalMarksObtained, "
							+ "te.PaperTotalMarks, c.ProductContentCode, s.SubjectCode, s.SubjectDisplayName "
							+ " from ContentStructure c "
							+ " inner join Subject  s"
							+ " on c.SubjectCode = s.SubjectCode "
							+ "  left outer join TestScoreSummaryDetails e "
							+ " on e.ProductContentCode = c.ProductContentCode "
							+ " inner join Test te on te.TestCode = c.TestCode "
							+ "  where  c.ProductContentCode in( "
							+ placeholders(productCodes.size()) + ") ";
					query1 = query1 + " and ContentTypeCode = ? and s.SubjectCode = ?";
					// The bind values are the product codes first, then contentTypeCode, then
					// subjectCode, matching the order of the "?" marks. Two codes give "?,?" and
					// four values.
					ArrayList<String> args = new ArrayList<String>(productCodes);
					args.add(contentTypeCode);
					args.add(subjectCode);
					ArrayList<ProductContentDetailVo> testlist = new ArrayList<ProductContentDetailVo>();
					cur = this.getDatabase(2).rawQuery(query1, args.toArray(new String[args.size()]));
					int totaltest = 0;
					int donetest = 0;
					if (cur.moveToFirst()) {
						do {
							ProductContentDetailVo vo1 = new ProductContentDetailVo();
							totaltest++;
							vo1.setProductContentDisplayName(cur.getString(cur.getColumnIndex("ProductContentDisplayName")));
							String obtainedmarks = cur.getString(cur.getColumnIndex("TotalMarksObtained"));
							vo1.setObtainedMarks(obtainedmarks);
							if (!TextUtils.isEmpty(obtainedmarks)) {
								// The left outer join gives null marks for tests that have no
								// summary row. Only rows with marks count as done.
								donetest++;
							}
							vo1.setTotalMarks(cur.getString(cur.getColumnIndex("PaperTotalMarks")));
							vo1.setProductConentCode(cur.getString(cur.getColumnIndex("ProductContentCode")));
							vo1.setSubjectCode(cur.getString(cur.getColumnIndex("SubjectCode")));
							testlist.add(vo1);
						} while (cur.moveToNext());

						vo.setTestList(testlist);
						vo.setTotalTest(totaltest);
						vo.setDoneTest(donetest);
						performancetestlist.add(vo);
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cur1 != null && !cur1.isClosed() && cur != null && !cur.isClosed()) {
				cur1.close();
				cur.close();
			}
			closeDatabase();
		}

		return performancetestlist;

	}

	/**
	 * This method is used to get the chapter-wise performance of attempted
	 * tests outside the time table.
	 * 
	 * @param performancetestlist
	 *            - the list of exam performances.
	 * @param subjectCode
	 *            - the code of the subject.
	 * @param contentTypeCode
	 *            - the type of content.
	 * @return returns list of exam performances.
	 */
	private ArrayList<PerformanceTestVo> getDummyPerformanceTest_for_premium_freemium(
			ArrayList<PerformanceTestVo> performancetestlist, String subjectCode, String contentTypeCode) {
		if (performancetestlist == null)
			performancetestlist = new ArrayList<PerformanceTestVo>();

		Cursor cur = null;
		Cursor cur1 = null;
		try {

			String CHapterQuery = "Select cs.ChapterCode from TestScoreSummaryDetails t "
					+ "Left join ContentStructure cs "
					+ " on t.ProductContentCode = cs.ProductContentCode  inner join Chapter c"
					+ " on c.ChapterCode = cs.ChapterCode "
					+ " where LastTestScoreIndividualDetailsId is not null and TimeTableId = '' and cs.ContentTypeCode = ?"
					+ " group by cs.ChapterCode";
			SQLiteDatabase db = this.getDatabase(2);
			cur = db.rawQuery(CHapterQuery, new String[] { contentTypeCode });
			if (cur.moveToFirst()) {
				// kept across chapters; reset only when the chapter query returns rows
				ArrayList<String> productCodes = new ArrayList<String>();
				do {
					PerformanceTestVo vo = new PerformanceTestVo();
					String query = "Select cs.ProductContentCode,c.ChapterDisplayName from TestScoreSummaryDetails t "
							+ "Left join ContentStructure cs "
							+ " on t.ProductContentCode = cs.ProductContentCode  inner join Chapter c"
							+ " on c.ChapterCode = cs.ChapterCode "
							+ " where LastTestScoreIndividualDetailsId is not null and TimeTableId = '' and cs.ChapterCode = ?";
					Cursor cur2 = this.getDatabase(2).rawQuery(query, new String[] { cur.getString(0) });
					if (cur2.moveToFirst()) {
						// The chapter display name is stored with "@" appended as the group name.
						vo.setGroupname(cur2.getString(1) + "@");
						productCodes.clear();
						do {
							productCodes.add(cur2.getString(0));
						} while (cur2.moveToNext());
					}
					int totaltest = 0;
					int donetest = 0;

					if (productCodes.size() > 0) {

						String query1 = "select c.ProductContentDisplayName, e.TotalMarksObtained, "
								+ "te.PaperTotalMarks, c.ProductContentCode, s.SubjectCode, s.SubjectDisplayName "
								+ " from ContentStructure c "
								+ " inner join Subject  s"
								+ " on c.SubjectCode = s.SubjectCode "
								+ "  left outer join TestScoreSummaryDetails e "
								+ " on e.ProductContentCode = c.ProductContentCode "
								+ " inner join Test te on te.TestCode = c.TestCode "
								+ "  where  c.ProductContentCode in( "
								+ placeholders(productCodes.size()) + ") ";
						query1 = query1 + " and ContentTypeCode = ?"
								+ " and s.SubjectCode = ?";
						ArrayList<String> args = new ArrayList<String>(productCodes);
						args.add(contentTypeCode);
						args.add(subjectCode);
						cur1 = this.getDatabase(2).rawQuery(query1, args.toArray(new String[args.size()]));
						if (cur1.moveToFirst()) {
							ArrayList<ProductContentDetailVo> testlist = new ArrayList<ProductContentDetailVo>();
							do {
								ProductContentDetailVo vo1 = new ProductContentDetailVo();
								vo1.setProductContentDisplayName(cur1.getString(cur1.getColumnIndex("ProductContentDisplayName")));
								vo1.setTotalMarks(cur1.getString(cur1.getColumnIndex("PaperTotalMarks")));
								// In this method totaltest and donetest are sums of rounded marks,
								// not counts of tests. For example, "45.25" is shown as "45.3" and
								// adds 45, and "40" is shown as "40.0" and adds 40.
								if (!TextUtils.isEmpty(vo1.getTotalMarks())) {

									if (vo1.getTotalMarks().contains(".")) {
										vo1.setTotalMarks(String.format(Locale.US, "%.1f", Float.parseFloat(vo1.getTotalMarks())));
									} else {
										vo1.setTotalMarks(vo1.getTotalMarks() + ".0");
									}

									totaltest = totaltest + Math.round(Float.parseFloat(vo1.getTotalMarks()));
								}
								String ob = cur1.getString(cur1.getColumnIndex("TotalMarksObtained"));
								if (!TextUtils.isEmpty(ob)) {
									if (ob.contains(".")) {
										vo1.setObtainedMarks(String.format("%.1f", Float.parseFloat(ob)));
									} else {
										vo1.setObtainedMarks(ob + ".0");
									}
									donetest = donetest + Math.round(Float.parseFloat(ob));
								}
								vo1.setProductConentCode(cur1.getString(cur1.getColumnIndex("ProductContentCode")));
								vo1.setSubjectCode(cur1.getString(cur1.getColumnIndex("SubjectCode")));
								testlist.add(vo1);
							} while (cur1.moveToNext());
							vo.setTestList(testlist);
						}

					}
					// Every chapter row adds a group. A chapter whose detail query returns nothing
					// is added with zero totals and no test list set here.
					vo.setTotalTest(totaltest);
					vo.setDoneTest(donetest);
					performancetestlist.add(vo);
				} while (cur.moveToNext());

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cur != null && !cur.isClosed() && cur1 != null && !cur1.isClosed()) {
				cur.close();
				cur1.close();
			}
			closeDatabase();
		}

		return performancetestlist;
	}

	/**
	 * The result is a comma-separated list of "?" marks for a SQL IN clause. A count of 3 gives
	 * "?,?,?", and 0 gives an empty string.
	 */
	private static String placeholders(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append(i == 0 ? "?" : ",?");
		}
		return sb.toString();
	}


    @Override
    public ArrayList<SubjectVo> getSubjectList(String subjectCodeList, String studentUserCode, boolean isCalPercentage) {
        Cursor cursor = null;
        String sql;
        String[] selectionArgs = null;
        // A null or empty code list selects every subject rather than none.
        if (TextUtils.isEmpty(subjectCodeList)) {
            sql = "SELECT * FROM Subject;";
        } else {
            // The list is split on every comma, so a single code cannot contain a comma. For
            // example "'S1', 'S2'" becomes the two bind values S1 and S2.
            String[] codes = subjectCodeList.split(",");
            selectionArgs = new String[codes.length];
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < codes.length; i++) {
                // Codes are bound as parameters, not spliced into the SQL, so quotes inside a code
                // cannot change the statement.
                selectionArgs[i] = unquoteCode(codes[i]);
                if (i > 0) {
                    placeholders.append(",");
                }
                placeholders.append("?");
            }
            // There is one "?" per code, so the placeholder count always equals
            // selectionArgs.length. Two codes give "in (?,?)".
            sql = "SELECT * FROM Subject where SubjectCode in (" + placeholders + ");";
        }
        ArrayList<SubjectVo> subList = new ArrayList<>();
        try {

            SQLiteDatabase db = getDatabase(2);
            cursor = db.rawQuery(sql, selectionArgs);
            if (cursor.moveToFirst()) {
                do {
                    SubjectVo subject = new SubjectVo();
                    subject.setSubjectCode(cursor.getString(cursor.getColumnIndex("SubjectCode")));
                    subject.setSubjectName(cursor.getString(cursor.getColumnIndex("SubjectName")));
                    subject.setSubjectDisplayName(cursor.getString(cursor.getColumnIndex("SubjectDisplayName")));
                    subject.setSubjectSeqNumber(cursor.getInt(cursor.getColumnIndex("SubjectSequenceNo")) + "");
                    subject.setmSubjectIconText(cursor.getString(cursor.getColumnIndex("SubjectIconText")));
                    // This default is replaced only when SubjectbgColor is non-empty. A NULL or ""
                    // column keeps it.
                    subject.setSubjecTextColor("#478fcc");
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("SubjectbgColor")))) {
                        subject.setSubjecTextColor(cursor.getString(cursor.getColumnIndex("SubjectbgColor")));
                    }
                    // Each subject costs one extra query when percentages are requested.
                    if (isCalPercentage) {
                        subject.setPercentageCovered(getPercentageCovered(subject.getSubjectCode(),studentUserCode));
                    }
                    subject.setIsNew(cursor.getString(cursor.getColumnIndex("IsNew")));
                    subList.add(subject);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                closeDatabase();
            } else {
                closeDatabase();
            }
        }
        return subList;
    }

    /**
     * Trims the code and strips one matching pair of surrounding single or double quotes. A
     * doubled quote of the same kind inside is turned back into one.
     */
    private static String unquoteCode(String code) {
        String value = code.trim();
        if (value.length() >= 2) {
            char first = value.charAt(0);
            char last = value.charAt(value.length() - 1);
            if (first == '\'' && last == '\'') {
                // For example " 'AB''C' " becomes AB'C.
                return value.substring(1, value.length() - 1).replace("''", "'");
            }
            if (first == '"' && last == '"') {
                return value.substring(1, value.length() - 1).replace("\"\"", "\"");
            }
        }
        // Values shorter than two characters, or whose first and last characters are not the same
        // quote, come back trimmed but otherwise unchanged.
        return value;
    }

    /**
     * Share of a subject's AV and quiz content the student has touched, from 0 when nothing
     * matches. AV means type codes 01, 09, 10 and 11. Quiz means 02, 04, 05, 06 and 12. Touched
     * means an activity row or a test score with non-null TestTotalMarks.
     */
    private float getPercentageCovered(String subCode, String userCode) {
        Cursor cursor = null;
        float percentageCovered = 0.0F;
        String query = "select  SUM(CASE WHEN c.ContentTypeCode = '01'  or c.ContentTypeCode = '09'   or c.ContentTypeCode = '10'   or c.ContentTypeCode = '11' THEN 1 else 0 end) 'AV Lecture',  SUM( CASE WHEN c.ContentTypeCode = '02'  or c.ContentTypeCode = '04' or c.ContentTypeCode = '05'  or c.ContentTypeCode = '06' or c.ContentTypeCode = '12' THEN 1 else 0 end) 'EOM',  count(s.ProductContentCode) , count(t.ProductContentCode) from ContentStructure  c   left outer join StudentContentActivitySummaryDetails s on c.ProductContentCode = s.ProductContentCode and s.studentusercode = ? " +
                "left outer join TestScoreSummaryDetails t on c.ProductContentCode =  t.ProductContentCode  and t.TestTotalMarks is not null  and t.studentusercode = ? " +
                "where c.SubjectCode = ? and c.ContentTypeCode in('01','02','04','05','06','09','10','11','12') ";
        try {

            SQLiteDatabase db = getDatabase(2);
            // Bind values must follow placeholder order: user, user, subject. String.valueOf turns
            // a null code into the text "null", so rawQuery gets a string, not a null argument.
            cursor = db.rawQuery(query, new String[]{String.valueOf(userCode), String.valueOf(userCode), String.valueOf(subCode)});
            if (cursor.moveToFirst()) {
                int totalEachStatusCountForAV = cursor.getInt(0); // count of the av
                int totalEachStatusCountForQuiz = cursor.getInt(1); // count of the quiz
                int totalVisitedContentForAV = cursor.getInt(2);  // count of the visited content
                int totalAssesmentMark = cursor.getInt(3);  // count of the get test marks

                // For example 6 AV plus 4 quiz items make 10. 3 visited plus 2 marked make 5,
                // giving 50.0.
                int totalAVQuiz = totalEachStatusCountForAV + totalEachStatusCountForQuiz;
                int visitedContent = totalVisitedContentForAV + totalAssesmentMark;
                // With no matching content the result stays 0 instead of dividing by zero.
                if (totalAVQuiz != 0) {
                    // The float cast makes this a float division. Integer division would give 0
                    // for any share below the whole.
                    percentageCovered = ((visitedContent) / (float) (totalAVQuiz) * 100);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                closeDatabase();
            } else {
                closeDatabase();
            }
        }
        return percentageCovered;
    }

    /**
     * Same calculation as getPercentageCovered, narrowed to one chapter. Bind order is user, user,
     * subject, chapter.
     */
    private float getPercentageCoveredChapterwise(String subjectCode, String chapterCode, String userCode) {
        Cursor cursor = null;
        float percentageCovered = 0.0F;
        String query = "select  SUM( CASE WHEN c.ContentTypeCode = '01'  or c.ContentTypeCode = '09'   or c.ContentTypeCode = '10'   or c.ContentTypeCode = '11' THEN 1 else 0 end) 'AV Lecture',  SUM( CASE WHEN c.ContentTypeCode = '02'  or c.ContentTypeCode = '04' or c.ContentTypeCode = '05'  or c.ContentTypeCode = '06' or c.ContentTypeCode = '12' THEN 1 else 0 end) 'EOM',  count(s.ProductContentCode) , count(t.ProductContentCode) from ContentStructure  c   left outer join StudentContentActivitySummaryDetails s on c.ProductContentCode = s.ProductContentCode and s.studentusercode = ? " +
                "left outer join TestScoreSummaryDetails t on c.ProductContentCode =  t.ProductContentCode  and t.TestTotalMarks is not null  and t.studentusercode = ? " +
                "where c.SubjectCode = ? and c.ContentTypeCode in('01','02','04','05','06','09','10','11','12') and c.ChapterCode = ?  ";
        try {

            SQLiteDatabase db = getDatabase(2);
            cursor = db.rawQuery(query, new String[]{String.valueOf(userCode), String.valueOf(userCode), String.valueOf(subjectCode), String.valueOf(chapterCode)});
            if (cursor.moveToFirst()) {
                int totalEachStatusCountForAV = cursor.getInt(0); // count of the av
                int totalEachStatusCountForQuiz = cursor.getInt(1); // count of the quiz
                int totalVisitedContentForAV = cursor.getInt(2);  // count of the visited content
                int totalAssesmentMark = cursor.getInt(3);  // count of the get test marks
                // The sums are held as floats here, so the division below needs no cast.
                float  totalAVQuiz= ( totalEachStatusCountForAV+ totalEachStatusCountForQuiz);
                float visitedContent = ( totalVisitedContentForAV+ totalAssesmentMark);
                if(totalAVQuiz != 0)
                percentageCovered = (visitedContent) / totalAVQuiz * 100;


            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                closeDatabase();
            } else {
                closeDatabase();
            }
        }
        return percentageCovered;
    }

    @Override
    public ArrayList<ProductContentDetailVo> getSubjectWiseNotes(String subCode) {
        ArrayList<ProductContentDetailVo> NotesList = new ArrayList<>();
        Cursor cursor = null;
        // Only non-deleted content of type 07 is listed.
        String sql = "SELECT * FROM ContentStructure WHERE SubjectCode= ? and ContentTypeCode='07' and IsDeleted ='0'";
        try {

            SQLiteDatabase db = getDatabase(2);
            cursor = db.rawQuery(sql, new String[]{String.valueOf(subCode)});
            if (cursor.moveToFirst()) {
                do {
                    ProductContentDetailVo content = new ProductContentDetailVo();
                    content.setProductContentDisplayName(cursor.getString(cursor.getColumnIndex("ProductContentDisplayName")));
                    content.setProductContentFileUrl(cursor.getString(cursor.getColumnIndex("ProductContentFileUrl")));
                    content.setProductConentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                    NotesList.add(content);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                closeDatabase();
            } else {
                closeDatabase();
            }
        }
        return NotesList;
    }

    @Override
    public ArrayList<ProductContentDetailVo> getSubjectWiseQuestionSets(String subCode) {
        ArrayList<ProductContentDetailVo> QuesSetList = new ArrayList<>();
        // Only non-deleted content of type 08 is listed.
        String sql = "SELECT * FROM ContentStructure WHERE SubjectCode= ? and ContentTypeCode='08' and IsDeleted ='0'";
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase(2);
            cursor = db.rawQuery(sql, new String[]{String.valueOf(subCode)});
            if (cursor.moveToFirst()) {
                do {
                    ProductContentDetailVo content = new ProductContentDetailVo();
                    content.setProductContentDisplayName(cursor.getString(cursor.getColumnIndex("ProductContentDisplayName")));
                    content.setProductContentFileUrl(cursor.getString(cursor.getColumnIndex("ProductContentFileUrl")));
                    content.setProductConentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                    QuesSetList.add(content);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                closeDatabase();
            } else {
                closeDatabase();
            }
        }
        return QuesSetList;
    }

    @Override
    public ArrayList<ProductContentDetailVo> getContentList(String chapterCode, String contentTypeCode, String studentUserCode) {
        ArrayList<ProductContentDetailVo> ContentList = new ArrayList<>();
        Cursor cursor = null;

        // The inner join drops content whose ModuleCode has no Module row. Both subqueries group
        // by ProductContentCode, so each content row joins at most one activity row and one test
        // row. The access and attempt counts are summed per group. Rating, VNotesData, TestStatus
        // and SolutionStatus come from one row of that group.
        String sql = " SELECT distinct c.*, s.ContentAccessCount,s.Rating,s.VNotesData, t.TestStatus,t.SolutionStatus, te.PaperTotalMarks,t.TestAttemptedCount, te.IsTextSolution, te.IsAVSolution ,te.TestUpdateStatus, m.ModuleDisplayName  FROM ContentStructure c  " +
                "inner join Module m on c.ModuleCode = m.ModuleCode  " +
                "left outer join ( select ProductContentCode, sum(ContentAccessCount) 'ContentAccessCount', Rating, VNotesData from StudentContentActivitySummaryDetails where StudentuserCode = ? group by ProductContentCode) s on c.ProductContentCode = s.ProductContentCode" +
                " left outer join (select  ProductContentCode,TestStatus, SolutionStatus, sum(TestAttemptedCount)  'TestAttemptedCount'  from TestScoreSummaryDetails  where  StudentuserCode = ? group by ProductContentCode  ) t on c.ProductContentCode =  t.ProductContentCode " +
                " left outer join Test te on te.TestCode = c.TestCode   WHERE c.ModuleCode= ? and c.ContentTypeCode= ? and c.IsDeleted ='0'";
        try {
            SQLiteDatabase db = getDatabase(2);
            // Bind order must match the query: user, user, then the chapterCode argument, which is
            // compared with c.ModuleCode, then the content type.
            cursor = db.rawQuery(sql, new String[]{String.valueOf(studentUserCode), String.valueOf(studentUserCode), String.valueOf(chapterCode), String.valueOf(contentTypeCode)});
            if (cursor.moveToFirst()) {
                do {
                    ProductContentDetailVo content = new ProductContentDetailVo();
                    content.setModuleCode(cursor.getString(cursor.getColumnIndex("ModuleCode")));
                    content.setIsAssessment(cursor.getString(cursor.getColumnIndex("IsAssessment")));
                    // The display name comes from the module, not from the content row.
                    content.setProductContentDisplayName(cursor.getString(cursor.getColumnIndex("ModuleDisplayName")));
                    content.setmTestCode(cursor.getString(cursor.getColumnIndex("TestCode")));
                    content.setmContentTypeCode(cursor.getString(cursor.getColumnIndex("ContentTypeCode")));
                    content.setChapterCode(cursor.getString(cursor.getColumnIndex("ChapterCode")));
                    content.setProductContentFileUrl(cursor.getString(cursor.getColumnIndex("ProductContentFileUrl")));
                    content.setProductConentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                    content.setmDimension2(cursor.getString(cursor.getColumnIndex("Dimension2")));
                    content.setmDimension2Value(cursor.getString(cursor.getColumnIndex("Dimension2Value")));
                    content.setmDimension2Unit(cursor.getString(cursor.getColumnIndex("Dimension2Unit")));
                    content.setmDimension3(cursor.getString(cursor.getColumnIndex("Dimension3")));
                    content.setmDimension3Value(cursor.getString(cursor.getColumnIndex("Dimension3Value")));
                    content.setmDimension3Unit(cursor.getString(cursor.getColumnIndex("Dimension3Unit")));
                    content.setmContentStatus(cursor.getString(cursor.getColumnIndex("TestStatus")));
                    content.setmSolutionStatus(cursor.getString(cursor.getColumnIndex("SolutionStatus")));
                    content.setTestCategoryName(cursor.getString(cursor.getColumnIndex("TestCategoryName")));
                    content.setContentAccessCount(cursor.getString(cursor.getColumnIndex("ContentAccessCount")));
                    content.setTotalMarks(cursor.getString(cursor.getColumnIndex("PaperTotalMarks")));
                    content.setTestAttemptCount(cursor.getString(cursor.getColumnIndex("TestAttemptedCount")));
                    content.setTotalRating(cursor.getString(cursor.getColumnIndex("ProductContentTotalRating")));

                    content.setMyRating(cursor.getString(cursor.getColumnIndex("Rating")));
                    // Boolean.parseBoolean is true only for the text "true" in any case. NULL or
                    // "1" gives false.
                    content.setIsTextSolution(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsTextSolution"))));
                    content.setIsAvSolution(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsAVSolution"))));
                    content.setIsQuestionUpdated(getBoolValueOfInteger(cursor.getInt(cursor.getColumnIndex("TestUpdateStatus"))));
                    content.setIsAvChanged(getBoolValueOfInteger(cursor.getInt(cursor.getColumnIndex("ProductContentAVChanged"))));
                    int downloadState = Utility.Donullcheck(cursor.getInt(cursor.getColumnIndex("ProductContentDownloadState")) + "");
                    content.setVidDownloadStatus(downloadState);
                    // The NULL check comes first because parsing a null string throws. The catch
                    // below would then end the whole list at this row.
                    if (cursor.isNull(cursor.getColumnIndex("ProductContentVidPlayResumePos"))) {
                        content.setVideoPlayedResumePosition(0L);
                    } else {
                        content.setVideoPlayedResumePosition(Long.parseLong(cursor.getString(cursor.getColumnIndex("ProductContentVidPlayResumePos"))));
                    }
                    content.setVideoPlayedResumeWindow(Utility.Donullcheck(cursor.getInt(cursor.getColumnIndex("ProductContentVidPlayResumeWindow")) + ""));
                    // Each row runs two more queries. getVNoteList leaves the database open, and
                    // the finally block here closes it.
                    ArrayList<VNotesVo> vNoteList = getVNoteList(content.getProductConentCode(), studentUserCode);
                    content.setVNotesList(vNoteList);

                    content.setIsRevisionAdded(isRevisionAdded(content.getProductConentCode(),false));
                    ContentList.add(content);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                closeDatabase();
            } else {
                closeDatabase();
            }
        }
        return ContentList;
    }

    private ArrayList<VNotesVo> getVNoteList(String productContentCode, String userCode) {
        ArrayList<VNotesVo> VNoteList = new ArrayList<>();
        Cursor cursor = null;
        // Rows with a NULL VnoteMode are also excluded, because NULL <> 'del' is not true in SQL.
        String sql = "SELECT * FROM VNote WHERE VnoteProductContentCode = ? AND VnoteUserCode = ? AND VnoteMode <> 'del' ;";
        try {
            SQLiteDatabase db = getDatabase(2);
            cursor = db.rawQuery(sql, new String[]{String.valueOf(productContentCode), String.valueOf(userCode)});
            if (cursor.moveToFirst()) {
                do {
                    VNotesVo vnote = new VNotesVo();
                    vnote.setID(cursor.getString(cursor.getColumnIndex("VNoteID")));
                    vnote.setNoteText(cursor.getString(cursor.getColumnIndex("VNoteText")));
                    vnote.setCreatedDate(cursor.getString(cursor.getColumnIndex("VnoteDatetime")));
                    // A NULL or non-numeric value here throws. Notes read before it are returned
                    // and the rest are skipped.
                    vnote.setSeekBarProgress(Double.parseDouble(cursor.getString(cursor.getColumnIndex("VnoteSeekBarProgress"))));
                    vnote.setProductContentCode(cursor.getString(cursor.getColumnIndex("VnoteProductContentCode")));
                    // Only the stored value 1 counts as true. NULL or any other number is false.
                    vnote.setIsImportant(cursor.getInt(cursor.getColumnIndex("VnoteImportant"))==1);
                    vnote.setPosition(Double.parseDouble(cursor.getString(cursor.getColumnIndex("VnotePosition"))));
                    vnote.setTotalDuration(Double.parseDouble(cursor.getString(cursor.getColumnIndex("VNoteTotalDuraton"))));
                    vnote.setMode(cursor.getString(cursor.getColumnIndex("VnoteMode")));
                    vnote.setSynced(cursor.getInt(cursor.getColumnIndex("VnoteIsSynced"))==1);
                    VNoteList.add(vnote);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            // the database stays open here; callers close it
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return VNoteList;
    }


    @Override
    public ArrayList<ProductContentDetailVo> getContentChapterWiseTestList(String chapterCode, String contentTypeCode,String courseCode,String studentCode,String centerCode,String batchCode)
    {

        String query = " SELECT distinct c.*,t.TestStatus,t.SolutionStatus, te.PaperTotalMarks,t.TestAttemptedCount, te.TestUpdateStatus" +
                "  FROM ContentStructure c  left outer join " +
                "(select  ProductContentCode,TestStatus, SolutionStatus, sum(TestAttemptedCount)  'TestAttemptedCount' from TestScoreSummaryDetails  where  StudentuserCode = ? and " +
                "CenterCode = ? and BatchCode = ? group by ProductContentCode  ) t on c.ProductContentCode =  t.ProductContentCode  left outer join Test te on te.TestCode = c.TestCode" +
                "  WHERE c.ChapterCode=? and c.ContentTypeCode in (" + contentTypeCode + ") and c.IsDeleted ='0'";
        String[] args = new String[]{studentCode, centerCode, batchCode, chapterCode};
        if (!TextUtils.isEmpty(contentTypeCode)) {
            if (contentTypeCode.equals("02")) {
                query = " SELECT distinct c.*,t.TestStatus,t.SolutionStatus, te.PaperTotalMarks,t.TestAttemptedCount, te.TestUpdateStatus, m.ModuleDisplayName" +
                        "   FROM ContentStructure c  inner join Module m on c.ModuleCode = m.ModuleCode  left outer join" +
                        " (select  ProductContentCode,TestStatus, SolutionStatus, sum(TestAttemptedCount)  'TestAttemptedCount' from TestScoreSummaryDetails  where  StudentuserCode = ? " +
                        "and CenterCode = ? and BatchCode = ? group by ProductContentCode  ) t on c.ProductContentCode =  t.ProductContentCode  left outer join Test te on te.TestCode = c.TestCode " +
                        " WHERE c.ChapterCode=? and c.ContentTypeCode=? and c.IsDeleted ='0'";
                args = new String[]{studentCode, centerCode, batchCode, chapterCode, contentTypeCode};
            }
        }
        Cursor cur = null;
        ArrayList<ProductContentDetailVo> ChapterList = new ArrayList<ProductContentDetailVo>();
        try {

            cur = getDatabase(2).rawQuery(query, args);
            if (cur.moveToFirst()) {
                do {
                    ProductContentDetailVo mCourseVo = new ProductContentDetailVo();
                    mCourseVo.setModuleCode(cur.getString(cur.getColumnIndex("ModuleCode")));
                    mCourseVo.setIsAssessment(cur.getString(cur.getColumnIndex("IsAssessment")));
                    try {
                    mCourseVo.setProductContentDisplayName(cur.getString(cur.getColumnIndex("ModuleDisplayName")));
                    }
                    catch (Exception e)
                    {
                        mCourseVo.setProductContentDisplayName(cur.getString(cur.getColumnIndex("ProductContentDisplayName")));
                    }
                    mCourseVo.setmTestCode(cur.getString(cur.getColumnIndex("TestCode")));
                    mCourseVo.setmContentTypeCode(cur.getString(cur.getColumnIndex("ContentTypeCode")));
                    mCourseVo.setChapterCode(cur.getString(cur.getColumnIndex("ChapterCode")));
                    mCourseVo.setProductContentFileUrl(cur.getString(cur.getColumnIndex("ProductContentFileUrl")));
                    mCourseVo.setProductConentCode(cur.getString(cur.getColumnIndex("ProductContentCode")));
                    mCourseVo.setmDimension2(cur.getString(cur.getColumnIndex("Dimension2")));
                    mCourseVo.setmDimension2Value(cur.getString(cur.getColumnIndex("Dimension2Value")));
                    mCourseVo.setmDimension2Unit(cur.getString(cur.getColumnIndex("Dimension2Unit")));
                    mCourseVo.setmDimension3(cur.getString(cur.getColumnIndex("Dimension3")));
                    mCourseVo.setmDimension3Value(cur.getString(cur.getColumnIndex("Dimension3Value")));
                    mCourseVo.setmDimension3Unit(cur.getString(cur.getColumnIndex("Dimension3Unit")));
                    mCourseVo.setmContentStatus(cur.getString(cur.getColumnIndex("TestStatus")));
                    mCourseVo.setmSolutionStatus(cur.getString(cur.getColumnIndex("SolutionStatus")));
                    mCourseVo.setTestCategoryName(cur.getString(cur.getColumnIndex("TestCategoryName")));
                    mCourseVo.setTotalMarks(cur.getString(cur.getColumnIndex("PaperTotalMarks")));
                    mCourseVo.setTestAttemptCount(cur.getString(cur.getColumnIndex("TestAttemptedCount")));
                    mCourseVo.setTotalRating(cur.getString(cur.getColumnIndex("ProductContentTotalRating")));
                    mCourseVo.setIsQuestionUpdated(getBoolValueOfInteger(cur.getInt(cur.getColumnIndex("TestUpdateStatus"))));


                    ChapterList.add(mCourseVo);

                } while (cur.moveToNext());
            }
        }
        catch (Exception e) {

        } finally {
            if (cur != null && cur.isClosed() == false) {
                cur.close();

            }
            closeDatabase();
        }
        return ChapterList;
    }

    @Override
    public ArrayList<QuestionVo> getQuestionList(String testQCodes) {
        String query = "select distinct QuestionCode,QuestionText,QuestionType," +
                "Option1,Option2,Option3,Option4,Option5,Option6," +
                "RightAns,WrongAns,SkipMarks,ParagraphText,IsTextualExpl,IsAVExpl,AnswerText,Explanation," +
                "ProductContentCodeAV,ProductContentCodeTAT,StartTime,EndTime,Instructions," +
                "MatchA,MatchB,MatchC from Question where QuestionCode in (  " + testQCodes + " )";

        ArrayList<QuestionVo> mQuestionVos = new ArrayList<QuestionVo>();
        Cursor cursor = null;
        try {
            cursor = getDatabase(2).rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    QuestionVo mQuestionVo = new QuestionVo();
                    mQuestionVo.setQuestionCode(cursor.getString(cursor.getColumnIndex("QuestionCode")));
                    mQuestionVo.setQuestionText(cursor.getString(cursor.getColumnIndex("QuestionText")));
                    mQuestionVo.setQuestionType(cursor.getString(cursor.getColumnIndex("QuestionType")));
                    mQuestionVo.setOption1(checkNullValues(cursor.getString(cursor.getColumnIndex("Option1"))));
                    mQuestionVo.setOption2(checkNullValues(cursor.getString(cursor.getColumnIndex("Option2"))));
                    mQuestionVo.setOption3(checkNullValues(cursor.getString(cursor.getColumnIndex("Option3"))));
                    mQuestionVo.setOption4(checkNullValues(cursor.getString(cursor.getColumnIndex("Option4"))));
                    mQuestionVo.setOption5(checkNullValues(cursor.getString(cursor.getColumnIndex("Option5"))));
                    mQuestionVo.setOption6(checkNullValues(cursor.getString(cursor.getColumnIndex("Option6"))));
                    mQuestionVo.setAnswerText(checkNullValues(cursor.getString(cursor.getColumnIndex("AnswerText"))));
                    mQuestionVo.setRightAns(checkNullValues(cursor.getString(cursor.getColumnIndex("RightAns"))));
                    mQuestionVo.setWrongAns(checkNullValues(cursor.getString(cursor.getColumnIndex("WrongAns"))));
                    mQuestionVo.setSkipMarks(checkNullValues(cursor.getString(cursor.getColumnIndex("SkipMarks"))));
                    mQuestionVo.setProductContentCodeAV(cursor.getString(cursor.getColumnIndex("ProductContentCodeAV")));
                    mQuestionVo.setStartTime(cursor.getString(cursor.getColumnIndex("StartTime")));
                    mQuestionVo.setEndTime(cursor.getString(cursor.getColumnIndex("EndTime")));
                    mQuestionVo.setExplanation(checkNullValues(cursor.getString(cursor.getColumnIndex("Explanation"))));
                    mQuestionVo.setParagraphText(checkNullValues(cursor.getString(cursor.getColumnIndex("ParagraphText"))));
                    mQuestionVo.setInstructions(checkNullValues(cursor.getString(cursor.getColumnIndex("Instructions"))));
                    mQuestionVo.setMatchA(checkNullValues(cursor.getString(cursor.getColumnIndex("MatchA"))));
                    mQuestionVo.setMatchB(checkNullValues(cursor.getString(cursor.getColumnIndex("MatchB"))));
                    mQuestionVo.setMatchC(checkNullValues(cursor.getString(cursor.getColumnIndex("MatchC"))));
                    int textualExplanationFlag = cursor.getInt(cursor.getColumnIndex("IsTextualExpl"));
                    if (textualExplanationFlag == 0) {
                        mQuestionVo.setTextualExpl(false);
                    } else {
                        mQuestionVo.setTextualExpl(true);
                    }

                    String imageQuery = "select ImageName,DataUri from QuestionImageTable where QuestionCode = ? ";
                    Cursor imageCursor = getDatabase(2).rawQuery(imageQuery, new String[]{mQuestionVo.getQuestionCode()});
                    if (imageCursor.moveToFirst()) {
                        do {
                            String imageName = imageCursor.getString(imageCursor.getColumnIndex("ImageName"));
                            String dataUri = imageCursor.getString(imageCursor.getColumnIndex("DataUri"));
                            String handleString[] = null;
                            // Image names in the texts are replaced by the quoted part of the data URI
                            if (mQuestionVo.getParagraphText() != null && mQuestionVo.getParagraphText().contains(imageName)) {
                                handleString = dataUri.split("\"");
                                // Falls back to the whole data URI when it has no quoted part
                                String replacedText = mQuestionVo.getParagraphText().replace(imageName, dataUri);
                                try {
                                    replacedText = mQuestionVo.getParagraphText().replace(imageName, handleString[1]);
                                } catch (Exception e) {
                                }
                                mQuestionVo.setParagraphText(replacedText);
                            }

                            if (mQuestionVo.getQuestionText() != null && mQuestionVo.getQuestionText().contains(imageName)) {
                                handleString = dataUri.split("\"");
                                mQuestionVo.setQuestionText(
                                        mQuestionVo.getQuestionText().replace(imageName, handleString.length > 1 ? handleString[1] : dataUri));
                            }


                            if (mQuestionVo.getOption1() != null && mQuestionVo.getOption1().contains(imageName)) {
                                handleString = dataUri.split("\"");
                                mQuestionVo.setOption1(
                                        mQuestionVo.getOption1().replace(imageName, handleString.length > 1 ? handleString[1] : dataUri));
                            }

                            if (mQuestionVo.getOption2() != null && mQuestionVo.getOption2().contains(imageName)) {
                                handleString = dataUri.split("\"");
                                mQuestionVo.setOption2(
                                        mQuestionVo.getOption2().replace(imageName, handleString.length > 1 ? handleString[1] : dataUri));
                            }


                            if (mQuestionVo.getOption3() != null && mQuestionVo.getOption3().contains(imageName)) {
                                handleString = dataUri.split("\"");
                                mQuestionVo.setOption3(
                                        mQuestionVo.getOption3().replace(imageName, handleString.length > 1 ? handleString[1] : dataUri));
                            }
                            if (mQuestionVo.getOption4() != null && mQuestionVo.getOption4().contains(imageName)) {
                                handleString = dataUri.split("\"");
                                mQuestionVo.setOption4(
                                        mQuestionVo.getOption4().replace(imageName, handleString.length > 1 ? handleString[1] : dataUri));
                            }
                            if (mQuestionVo.getOption5() != null && mQuestionVo.getOption5().contains(imageName)) {
                                handleString = dataUri.split("\"");
                                mQuestionVo.setOption5(
                                        mQuestionVo.getOption5().replace(imageName, handleString.length > 1 ? handleString[1] : dataUri));
                            }
                            if (mQuestionVo.getOption6() != null && mQuestionVo.getOption6().contains(imageName)) {
                                handleString = dataUri.split("\"");
                                mQuestionVo.setOption6(
                                        mQuestionVo.getOption6().replace(imageName, handleString.length > 1 ? handleString[1] : dataUri));
                            }
                            if (mQuestionVo.getExplanation() != null && mQuestionVo.getExplanation().contains(imageName)) {
                                handleString = dataUri.split("\"");
                                mQuestionVo.setExplanation(
                                        mQuestionVo.getExplanation().replace(imageName, handleString.length > 1 ? handleString[1] : dataUri));
                            }
                            if (mQuestionVo.getMatchA() != null && mQuestionVo.getMatchA().contains(imageName)) {
                                handleString = dataUri.split("\"");
                                mQuestionVo.setMatchA(
                                        mQuestionVo.getMatchA().replace(imageName, handleString.length > 1 ? handleString[1] : dataUri));
                            }
                            if (mQuestionVo.getMatchB() != null && mQuestionVo.getMatchB().contains(imageName)) {
                                handleString = dataUri.split("\"");
                                mQuestionVo.setMatchB(
                                        mQuestionVo.getMatchB().replace(imageName, handleString.length > 1 ? handleString[1] : dataUri));
                            }
                            if (mQuestionVo.getMatchC() != null && mQuestionVo.getMatchC().contains(imageName)) {
                                handleString = dataUri.split("\"");
                                mQuestionVo.setMatchC(
                                        mQuestionVo.getMatchC().replace(imageName, handleString.length > 1 ? handleString[1] : dataUri));
                            }
                        } while (imageCursor.moveToNext());
                    }
                    imageCursor.close();
                    mQuestionVos.add(mQuestionVo);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null && cursor.isClosed() == false) {
                cursor.close();
            }

            closeDatabase();
        }
        return mQuestionVos;

    }


    @Override
    public TestVo getQuestionListWithSoln(String attemptid, String lastAttemptId, String question_codes, String examTypeCode)
    {
        String withQuestionFirstAttempt = "";
        String withQuestionLastAttempt = "";
        TestVo mQuestionVo = new TestVo();

        if(examTypeCode.equalsIgnoreCase("02"))
        {
            withQuestionFirstAttempt = "select distinct Q.QuestionCode,Q.QuestionText,Q.QuestionType,Q.Option1,Q.Option2,Q.Option3,Q.Option4,Q.Option5,Q.Option6," + "" +
                    "Q.RightAns,Q.WrongAns,Q.SkipMarks,Q.ParagraphText,Q.IsTextualExpl,Q.IsAVExpl,Q.AnswerText,Q.Explanation,Q.ProductContentCodeAV,Q." +
                    "ProductContentCodeTAT,Q.StartTime,Q.EndTime,Q.Instructions,Q.MatchA,Q.MatchB,Q.MatchC, T.* from  Question Q Left Outer join EOMTestResultDetails T on Q.QuestionCode = T.QuestionCode and T.EOMTestScoreIndividualDetailsId = " + DatabaseUtils.sqlEscapeString(attemptid) + "  where Q.QuestionCode in (" + question_codes + ")";

            withQuestionLastAttempt = "select distinct Q.QuestionCode,Q.QuestionText,Q.QuestionType,Q.Option1,Q.Option2,Q.Option3,Q.Option4,Q.Option5,Q.Option6," +
                    "Q.RightAns,Q.WrongAns,Q.SkipMarks,Q.ParagraphText,Q.IsTextualExpl,Q.IsAVExpl,Q.AnswerText,Q.Explanation,Q.ProductContentCodeAV,Q." +
                    "ProductContentCodeTAT,Q.StartTime,Q.EndTime,Q.Instructions,Q.MatchA,Q.MatchB,Q.MatchC, T.* from  Question Q Left Outer join EOMTestResultDetails T on Q.QuestionCode = T.QuestionCode AND  T.EOMTestScoreIndividualDetailsId =" + DatabaseUtils.sqlEscapeString(lastAttemptId) + "  where Q.QuestionCode in (  " + question_codes + ")";

        }
        else if(examTypeCode.equalsIgnoreCase("04"))
        {
            withQuestionFirstAttempt = "select distinct Q.QuestionCode,Q.QuestionText,Q.QuestionType,Q.Option1,Q.Option2,Q.Option3,Q.Option4,Q.Option5,Q.Option6," +
                    "Q.RightAns,Q.WrongAns,Q.SkipMarks,Q.ParagraphText,Q.IsTextualExpl,Q.IsAVExpl,Q.AnswerText,Q.Explanation,Q.ProductContentCodeAV,Q." +
                    "ProductContentCodeTAT,Q.StartTime,Q.EndTime,Q.Instructions,Q.MatchA,Q.MatchB,Q.MatchC, T.* from  Question Q Left Outer join EOLObjTestResultDetails T on Q.QuestionCode = T.QuestionCode AND  T.EOLObjTestScoreIndividualDetailsId = " + DatabaseUtils.sqlEscapeString(attemptid) + "  where Q.QuestionCode in (  " + question_codes + ")";

            withQuestionLastAttempt = "select distinct Q.QuestionCode,Q.QuestionText,Q.QuestionType,Q.Option1,Q.Option2,Q.Option3,Q.Option4,Q.Option5,Q.Option6," +
                    "Q.RightAns,Q.WrongAns,Q.ParagraphText,Q.IsTextualExpl,Q.IsAVExpl,Q.AnswerText,Q.Explanation,Q.ProductContentCodeAV,Q." +
                    "ProductContentCodeTAT,Q.StartTime,Q.EndTime,Q.Instructions,Q.MatchA,Q.MatchB,Q.MatchC, T.* from  Question Q Left Outer join EOLObjTestResultDetails T on Q.QuestionCode = T.QuestionCode AND  T.EOLObjTestScoreIndividualDetailsId = " + DatabaseUtils.sqlEscapeString(lastAttemptId) + "  where Q.QuestionCode in (  " + question_codes + ")";

        }
        else if(examTypeCode.equalsIgnoreCase("06") || examTypeCode.equalsIgnoreCase("05"))
        {
            withQuestionFirstAttempt = "select distinct Q.QuestionCode,Q.QuestionText,Q.QuestionType,Q.Option1,Q.Option2,Q.Option3,Q.Option4,Q.Option5,Q.Option6," +
                    "Q.RightAns,Q.WrongAns,Q.SkipMarks,Q.ParagraphText,Q.IsTextualExpl,Q.IsAVExpl,Q.AnswerText,Q.Explanation,Q.ProductContentCodeAV,Q." +
                    "ProductContentCodeTAT,Q.StartTime,Q.EndTime,Q.Instructions,Q.MatchA,Q.MatchB,Q.MatchC, T.* from  Question Q Left Outer join EOCObjTestResultDetails T on Q.QuestionCode = T.QuestionCode AND  T.EOCObjTestScoreIndividualDetailsId =" + DatabaseUtils.sqlEscapeString(attemptid) + "  where Q.QuestionCode in (  " + question_codes + ")";

            withQuestionLastAttempt = "select distinct Q.QuestionCode,Q.QuestionText,Q.QuestionType,Q.Option1,Q.Option2,Q.Option3,Q.Option4,Q.Option5,Q.Option6," +
                    "Q.RightAns,Q.WrongAns,Q.SkipMarks,Q.ParagraphText,Q.IsTextualExpl,Q.IsAVExpl,Q.AnswerText,Q.Explanation,Q.ProductContentCodeAV,Q." +
                    "ProductContentCodeTAT,Q.StartTime,Q.EndTime,Q.Instructions,Q.MatchA,Q.MatchB,Q.MatchC, T.* from  Question Q Left Outer join EOCObjTestResultDetails T on Q.QuestionCode = T.QuestionCode AND  T.EOCObjTestScoreIndividualDetailsId =" + DatabaseUtils.sqlEscapeString(lastAttemptId) + "  where Q.QuestionCode in (  " + question_codes + ")";

        }
        mQuestionVo.setQuestionFirstAttemptList(getQuestionAttemptList(withQuestionFirstAttempt));
        mQuestionVo.setQuestionLastAttemptList(getQuestionAttemptList(withQuestionLastAttempt));
        return mQuestionVo;
    }



    /**
     * Builds one QuestionVo per row of the given query. The query must return every column read
     * below. Image names inside the text fields are swapped for their sources from
     * QuestionImageTable.
     */
    ArrayList<QuestionVo> getQuestionAttemptList(String query) {
        ArrayList<QuestionVo> questionVos = null;
        Cursor cursor = null;
        try {
            cursor = getDatabase(2).rawQuery(query, null);
            // The list stays null when the query returns no rows, so callers get null rather than
            // an empty list.
            if (cursor != null && cursor.getCount() > 0) {
                questionVos = new ArrayList<>();
            }
            if (cursor.moveToFirst()) {
                do {
                    QuestionVo quesDet = new QuestionVo();
                    quesDet.setQuestionCode(cursor.getString(cursor.getColumnIndex("QuestionCode")));
                    quesDet.setQuestionText(cursor.getString(cursor.getColumnIndex("QuestionText")));
                    quesDet.setQuestionType(cursor.getString(cursor.getColumnIndex("QuestionType")));
                    quesDet.setOption1(checkNullValues(cursor.getString(cursor.getColumnIndex("Option1"))));
                    quesDet.setOption2(checkNullValues(cursor.getString(cursor.getColumnIndex("Option2"))));
                    quesDet.setOption3(checkNullValues(cursor.getString(cursor.getColumnIndex("Option3"))));
                    quesDet.setOption4(checkNullValues(cursor.getString(cursor.getColumnIndex("Option4"))));
                    quesDet.setOption5(checkNullValues(cursor.getString(cursor.getColumnIndex("Option5"))));
                    quesDet.setOption6(checkNullValues(cursor.getString(cursor.getColumnIndex("Option6"))));
                    quesDet.setAnswerText(cursor.getString(cursor.getColumnIndex("AnswerText")));
                    quesDet.setRightAns(cursor.getString(cursor.getColumnIndex("RightAns")));
                    quesDet.setSelectedOptionNo(checkNullValues(cursor.getString(cursor.getColumnIndex("AttemptedAnswer"))));
                    quesDet.setQuestionDuration(Utility.Donullcheck(cursor.getString(cursor.getColumnIndex("QuestionDuration"))));
                    quesDet.setUserAnswerOrder(cursor.getString(cursor.getColumnIndex("AnswerOrderSeq")));
                    quesDet.setIsSkip(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsQuestionSkipped"))));
                    quesDet.setProductContentCodeAV(cursor.getString(cursor.getColumnIndex("ProductContentCodeAV")));
                    quesDet.setStartTime(cursor.getString(cursor.getColumnIndex("StartTime")));
                    quesDet.setEndTime(cursor.getString(cursor.getColumnIndex("EndTime")));
                    quesDet.setExplanation(checkNullValues(cursor.getString(cursor.getColumnIndex("Explanation"))));
                    quesDet.setParagraphText(checkNullValues(cursor.getString(cursor.getColumnIndex("ParagraphText"))));
                    quesDet.setInstructions(checkNullValues(cursor.getString(cursor.getColumnIndex("Instructions"))));
                    quesDet.setMatchA(checkNullValues(cursor.getString(cursor.getColumnIndex("MatchA"))));
                    quesDet.setMatchB(checkNullValues(cursor.getString(cursor.getColumnIndex("MatchB"))));
                    quesDet.setMatchC(checkNullValues(cursor.getString(cursor.getColumnIndex("MatchC"))));

                    if (!TextUtils.isEmpty(quesDet.getSelectedOptionNo())) {
                        quesDet.setIsSubmit(true);
                    } else {
                        quesDet.setIsSkip(true);
                    }

                    Cursor quesImageCursor = null;
                    String quesImageQuery = "select ImageName,DataUri from QuestionImageTable where QuestionCode = ? ";
                    // The images are looked up per question, so each question adds one extra query
                    // for its QuestionCode.
                    quesImageCursor = getDatabase(2).rawQuery(quesImageQuery, new String[]{String.valueOf(quesDet.getQuestionCode())});
                    if (quesImageCursor.moveToFirst()) {
                        do {
                            String imageName = quesImageCursor.getString(quesImageCursor.getColumnIndex("ImageName"));
                            String dataUri = quesImageCursor.getString(quesImageCursor.getColumnIndex("DataUri"));

                            if (quesDet.getParagraphText() != null && quesDet.getParagraphText().contains(imageName)) {
                                // Each image name is replaced by the text between the first two
                                // double quotes of DataUri. For example, a DataUri of <img
                                // src="a.png"> splits into "<img src=", "a.png" and ">", so
                                // srcText[1] is "a.png". A DataUri with no double quote throws
                                // here, and the outer catch then returns only the questions added
                                // before this one.
                                String[] srcText = dataUri.split("\"");
                                quesDet.setParagraphText(quesDet.getParagraphText().replace(imageName, srcText[1]));
                            }
                            if (quesDet.getQuestionText() != null && quesDet.getQuestionText().contains(imageName)) {
                                String[] srcText = dataUri.split("\"");
                                quesDet.setQuestionText(quesDet.getQuestionText().replace(imageName, srcText[1]));
                            }
                            if (quesDet.getOption1() != null && quesDet.getOption1().contains(imageName)) {
                                String[] srcText = dataUri.split("\"");
                                quesDet.setOption1(quesDet.getOption1().replace(imageName, srcText[1]));
                            }
                            if (quesDet.getOption2() != null && quesDet.getOption2().contains(imageName)) {
                                String[] srcText = dataUri.split("\"");
                                quesDet.setOption2(quesDet.getOption2().replace(imageName, srcText[1]));
                            }
                            if (quesDet.getOption3() != null && quesDet.getOption3().contains(imageName)) {
                                String[] srcText = dataUri.split("\"");
                                quesDet.setOption3(quesDet.getOption3().replace(imageName, srcText[1]));
                            }
                            if (quesDet.getOption4() != null && quesDet.getOption4().contains(imageName)) {
                                String[] srcText = dataUri.split("\"");
                                quesDet.setOption4(quesDet.getOption4().replace(imageName, srcText[1]));
                            }
                            if (quesDet.getOption5() != null && quesDet.getOption5().contains(imageName)) {
                                String[] srcText = dataUri.split("\"");
                                quesDet.setOption5(quesDet.getOption5().replace(imageName, srcText[1]));
                            }
                            if (quesDet.getOption6() != null && quesDet.getOption6().contains(imageName)) {
                                String[] srcText = dataUri.split("\"");
                                quesDet.setOption6(quesDet.getOption6().replace(imageName, srcText[1]));
                            }
                            if (quesDet.getExplanation() != null && quesDet.getExplanation().contains(imageName)) {
                                String[] srcText = dataUri.split("\"");
                                quesDet.setExplanation(quesDet.getExplanation().replace(imageName, srcText[1]));
                            }
                            if (quesDet.getMatchA() != null && quesDet.getMatchA().contains(imageName)) {
                                String[] srcText = dataUri.split("\"");
                                quesDet.setMatchA(quesDet.getMatchA().replace(imageName, srcText[1]));
                            }
                            if (quesDet.getMatchB() != null && quesDet.getMatchB().contains(imageName)) {
                                String[] srcText = dataUri.split("\"");
                                quesDet.setMatchB(quesDet.getMatchB().replace(imageName, srcText[1]));
                            }
                            if (quesDet.getMatchC() != null && quesDet.getMatchC().contains(imageName)) {
                                String[] srcText = dataUri.split("\"");
                                quesDet.setMatchC(quesDet.getMatchC().replace(imageName, srcText[1]));
                            }
                        } while (quesImageCursor.moveToNext());
                    }
                    // A question is added only after all its image replacements, so the list never
                    // holds a half-replaced question.
                    questionVos.add(quesDet);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            // errors leave the questions read so far
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // This runs even when reading throws, after the cursor is closed.
            closeDatabase();
        }
        return questionVos;
    }


    @Override
    public ArrayList<LectureVo> getDateWiseLectureDetails(String tableDate, int appType) {
        String query = "";
        String[] queryArgs;
        if (appType == 1) {
            query = " select distinct t.TeacherName, t.TeacherCode," +
                    "t.StartTime, t.StopTime,t.TimeTableId,t.IsCancelled, s.SubjectDisplayName," +
                    "s.SubjectName, s.SubjectCode, l.LessonPlanCode ," +
                    "l.LessonPlanName, l.LessonPlanDisplayName , l.LessonPlanDesc, l.IsEOC , l.IsDeleted ,c.ChapterDisplayName " +
                    "from TimeTable t  " +
                    "inner join Subject  s on t.SubjectCode = s.SubjectCode " +
                    "inner join Chapter  c on t.ChapterCode = c.ChapterCode " +
                    "inner join LESSONPLAN l on t.LessonPlanCode = l.LessonPlanCode " +
                    "where StartTime LIKE '%' || ? || '%' and t.IsDeleted= '0'  order by StartTime";
            queryArgs = new String[]{String.valueOf(tableDate)};
        } else if (appType == 2) {
            query = "select distinct t.TeacherName, t.TeacherCode," +
                    "t.StartTime, t.StopTime,t.TimeTableId,t.IsCancelled, s.SubjectDisplayName,s.SubjectName," +
                    "s.SubjectCode, clp.LPCode as LessonPlanCode , clp.LPName as LessonPlanName," +
                    " clp.LPDisplayName as LessonPlanDisplayName , clp.LPDescription as LessonPlanDesc , clp.ModuleJSON as IsEOC, null as IsDeleted,c.ChapterDisplayName " +
                    "from TimeTable t  inner join Subject  s on t.SubjectCode = s.SubjectCode inner join Chapter  c on t.ChapterCode = c.ChapterCode " +
                    "inner join CustomLessonPlan clp on t.LessonPlanCode = clp.LPCode " +
                    "where StartTime LIKE '%' || ? || '%' and t.IsDeleted= '0'  order by StartTime";
            queryArgs = new String[]{String.valueOf(tableDate)};
        } else {
            // The outer select exists so that one ORDER BY applies to the whole union. The second
            // branch needs no aliases because a union takes its column names from the first
            // select.
            query = "select TeacherName,TeacherCode,StartTime,StopTime,TimeTableId,IsCancelled,SubjectDisplayName,SubjectName,SubjectCode,LessonPlanCode,LessonPlanName,LessonPlanDisplayName,LessonPlanDesc,IsEOC,IsDeleted,ChapterDisplayName from (" +
                    "select distinct t.TeacherName, t.TeacherCode," +
                    "t.StartTime, t.StopTime,t.TimeTableId,t.IsCancelled, s.SubjectDisplayName," +
                    "s.SubjectName, s.SubjectCode, l.LessonPlanCode ," +
                    "l.LessonPlanName, l.LessonPlanDisplayName , l.LessonPlanDesc, l.IsEOC , l.IsDeleted ,c.ChapterDisplayName " +
                    "from TimeTable t  " +
                    "inner join Subject  s on t.SubjectCode = s.SubjectCode " +
                    "inner join Chapter  c on t.ChapterCode = c.ChapterCode " +
                    "inner join LESSONPLAN l on t.LessonPlanCode = l.LessonPlanCode " +
                    "where StartTime LIKE '%' || ? || '%' and t.IsDeleted= '0' " +
                    "union " +
                    "select distinct t.TeacherName, t.TeacherCode," +
                    "t.StartTime, t.StopTime,t.TimeTableId,t.IsCancelled, s.SubjectDisplayName,s.SubjectName," +
                    "s.SubjectCode, clp.LPCode , clp.LPName," +
                    " clp.LPDisplayName , clp.LPDescription, clp.ModuleJSON , null as IsDeleted,c.ChapterDisplayName " +
                    "from TimeTable t  inner join Subject  s on t.SubjectCode = s.SubjectCode inner join Chapter  c on t.ChapterCode = c.ChapterCode " +
                    "inner join CustomLessonPlan clp on t.LessonPlanCode = clp.LPCode " +
                    "where StartTime LIKE '%' || ? || '%' and t.IsDeleted= '0'  ) " +
                    "order by StartTime";
            // The union query has two placeholders, so the date is bound twice in order.
            queryArgs = new String[]{String.valueOf(tableDate), String.valueOf(tableDate)};
        }
        ArrayList<LectureVo> lectureVoArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getDatabase(2).rawQuery(query, queryArgs);
            if (cursor.moveToFirst()) {
                do {
                    LectureVo lectureVo = new LectureVo();
                    lectureVo.setTeacherCode(cursor.getString(cursor.getColumnIndex("TeacherCode")));
                    lectureVo.setTeacherName(cursor.getString(cursor.getColumnIndex("TeacherName")));
                    lectureVo.setSubjectCode(cursor.getString(cursor.getColumnIndex("SubjectCode")));
                    lectureVo.setSubjectDisplayName(cursor.getString(cursor.getColumnIndex("SubjectDisplayName")));
                    lectureVo.setSubjectName(cursor.getString(cursor.getColumnIndex("SubjectName")));
                    lectureVo.setStartTime(cursor.getString(cursor.getColumnIndex("StartTime")));
                    lectureVo.setStopTime(cursor.getString(cursor.getColumnIndex("StopTime")));
                    lectureVo.setLectureCode(cursor.getString(cursor.getColumnIndex("TimeTableId")));
                    lectureVo.setIsCancelled(cursor.getString(cursor.getColumnIndex("IsCancelled")).equalsIgnoreCase("true") ? true : false);
                    lectureVo.setChapterName(cursor.getString(cursor.getColumnIndex("ChapterDisplayName")));
                    LessonPlanVo lessonPlanVo = new LessonPlanVo();
                    lessonPlanVo.setLessonPlanCode((cursor.getString(cursor.getColumnIndex("LessonPlanCode"))));
                    lessonPlanVo.setLessonPlanName(cursor.getString(cursor.getColumnIndex("LessonPlanName")));
                    lessonPlanVo.setLessonPlanDisplayName(cursor.getString(cursor.getColumnIndex("LessonPlanDisplayName")));
                    lessonPlanVo.setLessonPlanDesc(cursor.getString(cursor.getColumnIndex("LessonPlanDesc")));
                    // IsEOC holds either a boolean flag or, for custom lesson plans, the module JSON
                    if (cursor.getString(cursor.getColumnIndex("IsEOC")).length() > 1) {
                        lessonPlanVo.setModuleJson(cursor.getString(cursor.getColumnIndex("IsEOC")));
                        // The same JSON is split twice: entries at location CLOC01 go to the home
                        // list, and those at CLOC02 go to the class list.
                        lessonPlanVo.setHomeModuleList(parseModuleJson(lessonPlanVo.getModuleJson(), "CLOC01"));
                        lessonPlanVo.setClassModuleList(parseModuleJson(lessonPlanVo.getModuleJson(), "CLOC02"));
                    } else
                        lessonPlanVo.setIsEoc(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsEOC"))));
                    lectureVo.setLessonPlanVo(lessonPlanVo);
                    lectureVoArrayList.add(lectureVo);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            // errors leave the lectures read so far
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase();
        }
        return lectureVoArrayList;
    }

    /**
     * Returns the entries whose LocationCode equals methodType and whose ContentTypeCode is not
     * "02". Malformed JSON is logged, and the entries collected before the error are still
     * returned.
     */
    private ArrayList<ProductContentDetailVo> parseModuleJson(String moduleJson, String methodType) {
        ArrayList<ProductContentDetailVo> arrayList = new ArrayList<>();
        try {

            JSONArray jsonArray = new JSONArray(moduleJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                ProductContentDetailVo productContentDetailVo = new ProductContentDetailVo();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (Utility.checkKeyExists(jsonObject, "ModuleCode"))
                    productContentDetailVo.setModuleCode(jsonObject.getString("ModuleCode"));
                if (Utility.checkKeyExists(jsonObject, "ProductContentCode"))
                    productContentDetailVo.setProductConentCode(jsonObject.getString("ProductContentCode"));
                if (Utility.checkKeyExists(jsonObject, "LocationCode"))
                    productContentDetailVo.setContentLocationCode(jsonObject.getString("LocationCode"));
                if (Utility.checkKeyExists(jsonObject, "ContentTypeCode"))
                    productContentDetailVo.setmContentTypeCode(jsonObject.getString("ContentTypeCode"));

                // Entries missing a key keep whatever default ProductContentDetailVo gives that
                // field. Which default that is decides whether they pass this test.
                if (productContentDetailVo.getContentLocationCode().equals(methodType) && !productContentDetailVo.getContentTypeCode().equals("02")) {
                    arrayList.add(productContentDetailVo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    @Override
    public String isLectureScheduled(String lectureDate, int appType) {
        String query = "";
        String stopTime = "";
        if (appType == 1) {
            query = "select t.StopTime " +
                    " from TimeTable t " +
                    " inner join LESSONPLAN l on t.LessonPlanCode = l.LessonPlanCode " +
                    " where t.StartTime LIKE '%' || ? || '%' and t.IsDeleted= '0' order by t.StopTIme desc";
        } else if (appType == 2) {
            query = "select t.StopTime " +
                    " from TimeTable t  " +
                    "inner join CustomLessonPlan l on t.LessonPlanCode = l.LPCode  " +
                    "where t.StartTime LIKE '%' || ? || '%' and t.IsDeleted= '0' order by t.StopTIme desc";
        } else {
            // With left joins, every non-deleted timetable row on the date counts, whether or not
            // it has a lesson plan of either kind.
            query = "select t.StopTime  " +
                    "from TimeTable t  " +
                    "left join LESSONPLAN l on t.LessonPlanCode = l.LessonPlanCode  " +
                    "left join CustomLessonPlan l on t.LessonPlanCode = l.LPCode  " +
                    "where t.StartTime LIKE '%' || ? || '%' and t.IsDeleted= '0' order by t.StopTIme desc";
        }
        Cursor cursor = null;
        try {
            cursor = getDatabase(2).rawQuery(query, new String[]{String.valueOf(lectureDate)});
            // If there are no rows, stopTime keeps its empty-string default.
            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    stopTime = cursor.getString(0);
                }
            }
        } catch (Exception ex) {
            // errors leave the stop time empty
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase();
        }
        return stopTime;
    }

    @Override
    public LectureVo getStudentLectureDetails(String lectureDetailCode) {

        LectureVo lectureVo = new LectureVo();

        String loadStudent = "select a.InTime, a.OutTime, a.Reason, a.CreatedOn, a.Status " +
                " from StudentLectureAttendanceDetails a where LectureDetailsCode = ? ;";

        Cursor cursor = null;
        try {
            cursor = getDatabase(2).rawQuery(loadStudent, new String[]{String.valueOf(lectureDetailCode)});
            if (cursor.moveToFirst()) {
                // Each row overwrites the same fields, so with several attendance rows the last
                // row read wins.
                do {
                    lectureVo.setInTime(cursor.getString(cursor.getColumnIndex("InTime")));
                    lectureVo.setOutTime(cursor.getString(cursor.getColumnIndex("OutTime")));
                    lectureVo.setFeedback(cursor.getString(cursor.getColumnIndex("Reason")));
                    lectureVo.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));


                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // errors leave the details read so far
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase();
        }
        return lectureVo;
    }


    /**
     * Builds the content list for a lesson plan. The query depends on where the content is used
     * (HOME or CLASS) and on the kind of lesson plan code. Returns an empty list, or only
     * placeholders, rather than null when nothing is read.
     */
    @Override
    public ArrayList<ProductContentDetailVo> getLectureProductDetails(String lessonPlanCode, MTConstants.ContentLocation contentLocation, String studentUserCode,
                                                                      String accessType, String centerCode, ArrayList<ProductContentDetailVo> mPdpContentList) {
        String query = "";
        String[] queryArgs = null;
        if (contentLocation == MTConstants.ContentLocation.HOME) {
            // This is a substring test, not a prefix test, so a code containing both "LPC" and
            // "DLP" takes the LPC branch.
            if (lessonPlanCode.contains("LPC")) {
                query = "select c.*," +
                        " t.TestStatus,t.SolutionStatus," +
                        " t.TestAttemptedCount, test.PaperTotalMarks, m.ModuleDisplayName, test.IsTextSolution, test.IsAVSolution ,test.TestUpdateStatus" +
                        " from ContentStructure  c " +
                        " inner join Module m on c.ModuleCode = m.ModuleCode" +

                        " left outer join TestScoreSummaryDetails t on c.ProductContentCode = t.ProductContentCode" +
                        "" +
                        " left outer join Test test on c.TestCode = test.TestCode" +
                        " " +
                        " where c.LessonPlanCode = ? and ContentTypeCode in ('01', '05') " +
                        "order by ContentTypeCode,ProductContentDisplayName;";
                // The LPC queries bind the plan code as a parameter. The DLP queries inline an IN
                // list instead, because its length varies, and leave queryArgs null.
                queryArgs = new String[]{lessonPlanCode};

            } else if (lessonPlanCode.contains("DLP")) {

                // DLP content is chosen by the caller's list, not by lesson plan code. A null or
                // empty list leaves the query unset.
                if (mPdpContentList != null && mPdpContentList.size() > 0) {
                    String productContentCode = "";

                    for (int i = 0; i < mPdpContentList.size(); i++) {
                        if (i == mPdpContentList.size() - 1) {
                            // sqlEscapeString wraps each code in single quotes and doubles any
                            // embedded quote. No comma follows the last item, so codes A and B'C
                            // give 'A','B''C'. A null code becomes the literal 'null'.
                            productContentCode = productContentCode + DatabaseUtils.sqlEscapeString(String.valueOf(mPdpContentList.get(i).getProductConentCode()));
                        } else {
                            productContentCode = productContentCode + DatabaseUtils.sqlEscapeString(String.valueOf(mPdpContentList.get(i).getProductConentCode())) + ",";
                        }
                    }

                    // This is always true once the list is non-empty, since each escaped item is
                    // at least two quote characters.
                    if (!TextUtils.isEmpty(productContentCode)) {

                        // This uses a left join on Module, where the LPC query uses an inner join,
                        // so tests without a module still appear. The name comes from the test
                        // name in that case.
                        query = "select c.*," +
                                " t.TestStatus,t.SolutionStatus," +
                                " t.TestAttemptedCount, test.PaperTotalMarks," +
                                " case when m.ModuleDisplayName is null then test.testname else m.ModuleDisplayName end ModuleDisplayName, test.IsTextSolution, test.IsAVSolution, test.TestUpdateStatus" +
                                " from ContentStructure  c  " +
                                "  left join Module m on c.ModuleCode = m.ModuleCode" +
                                "  left outer join TestScoreSummaryDetails t on c.ProductContentCode = t.ProductContentCode" +
                                " left outer join Test test on c.TestCode = test.TestCode  " +
                                " where  ContentTypeCode in ('01', '05') and" +
                                "   c.ProductContentCode in (" + productContentCode + ") " +
                                " order by ContentTypeCode,ProductContentDisplayName";
                    }
                }
            }
        } else if (contentLocation == MTConstants.ContentLocation.CLASS) {

            if (lessonPlanCode.contains("LPC")) {


                // Unlike the HOME queries, the CLASS queries select no ModuleDisplayName and are
                // filtered to ContentLocationCode 'CLOC02'.
                query = "select c.*," +
                        " t.TestStatus,t.SolutionStatus," +
                        " t.TestAttemptedCount, test.PaperTotalMarks,  test.IsTextSolution, test.IsAVSolution,test.TestUpdateStatus" +
                        " from ContentStructure  c" +

                        " left outer join  TestScoreSummaryDetails t on c.ProductContentCode = t.ProductContentCode" +
                        "" +
                        " left outer join Test test on c.TestCode = test.TestCode" +
                        "  " +
                        " where c.LessonPlanCode = ? and  ContentLocationCode = 'CLOC02'";
                queryArgs = new String[]{lessonPlanCode};
            } else if (lessonPlanCode.contains("DLP")) {

                if (mPdpContentList != null && mPdpContentList.size() > 0) {

                    String productContentCode = "";

                    for (int i = 0; i < mPdpContentList.size(); i++) {
                        if (i == mPdpContentList.size() - 1) {
                            productContentCode = productContentCode + DatabaseUtils.sqlEscapeString(String.valueOf(mPdpContentList.get(i).getProductConentCode()));
                        } else {
                            productContentCode = productContentCode + DatabaseUtils.sqlEscapeString(String.valueOf(mPdpContentList.get(i).getProductConentCode())) + ",";
                        }
                    }

                    if (!TextUtils.isEmpty(productContentCode)) {

                        query = "select c.*," +
                                " t.TestStatus,t.SolutionStatus," +
                                " t.TestAttemptedCount, test.PaperTotalMarks,  test.IsTextSolution, test.IsAVSolution,test.TestUpdateStatus" +
                                " from ContentStructure  c " +

                                " left outer join TestScoreSummaryDetails t on c.ProductContentCode = t.ProductContentCode" +
                                "" +
                                " left outer join Test test on c.TestCode = test.TestCode" +
                                "  " +
                                " where c.ProductContentCode in (" + productContentCode + ") and  ContentLocationCode = 'CLOC02'";
                    }
                }
            }
        }

        Cursor cursor = null;
        ArrayList<ProductContentDetailVo> mProductList = new ArrayList<>();
        try {
            cursor = getDatabase(2).rawQuery(query, queryArgs);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ProductContentDetailVo mProductDetail = new ProductContentDetailVo();
                    try {
                        // The CLASS queries have no ModuleDisplayName column, so this lookup fails
                        // and the catch falls back to ProductContentDisplayName.
                        mProductDetail.setProductContentDisplayName(cursor.getString(cursor.getColumnIndex("ModuleDisplayName")));
                    } catch (Exception e) {
                        mProductDetail.setProductContentDisplayName(cursor.getString(cursor.getColumnIndex("ProductContentDisplayName")));
                    }


                    mProductDetail.setModuleCode(cursor.getString(cursor.getColumnIndex("ModuleCode")));
                    mProductDetail.setmTestCode(cursor.getString(cursor.getColumnIndex("TestCode")));
                    mProductDetail.setmContentTypeCode(cursor.getString(cursor.getColumnIndex("ContentTypeCode")));
                    mProductDetail.setChapterCode(cursor.getString(cursor.getColumnIndex("ChapterCode")));
                    mProductDetail.setProductConentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                    mProductDetail.setmDimension2(cursor.getString(cursor.getColumnIndex("Dimension2")));
                    mProductDetail.setmDimension2Value(cursor.getString(cursor.getColumnIndex("Dimension2Value")));
                    mProductDetail.setmDimension2Unit(cursor.getString(cursor.getColumnIndex("Dimension2Unit")));
                    mProductDetail.setmDimension3(cursor.getString(cursor.getColumnIndex("Dimension3")));
                    mProductDetail.setmDimension3Value(cursor.getString(cursor.getColumnIndex("Dimension3Value")));
                    mProductDetail.setmDimension3Unit(cursor.getString(cursor.getColumnIndex("Dimension3Unit")));
                    mProductDetail.setTestCategoryName(cursor.getString(cursor.getColumnIndex("TestCategoryName")));
                    mProductDetail.setProductContentFileUrl(cursor.getString(cursor.getColumnIndex("ProductContentFileUrl")));

                    // These come from outer joins and are null when the content has no score
                    // summary or test row. One content can produce several rows if it has several
                    // summary rows.
                    mProductDetail.setTestAttemptCount(cursor.getString(cursor.getColumnIndex("TestAttemptedCount")));
                    mProductDetail.setTotalMarks(cursor.getString(cursor.getColumnIndex("PaperTotalMarks")));

                    mProductDetail.setIsAssessment(cursor.getString(cursor.getColumnIndex("IsAssessment")));
                    mProductDetail.setmContentStatus(cursor.getString(cursor.getColumnIndex("TestStatus")));
                    mProductDetail.setmSolutionStatus(cursor.getString(cursor.getColumnIndex("SolutionStatus")));

                    // parseBoolean is true only for "true" in any case. A null, "1" or any other
                    // text reads as false.
                    mProductDetail.setIsTextSolution(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsTextSolution"))));
                    mProductDetail.setIsAvSolution(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsAVSolution"))));
                    // A NULL TestUpdateStatus from the outer join is read by getInt as 0.
                    mProductDetail.setIsQuestionUpdated(getBoolValueOfInteger(cursor.getInt(cursor.getColumnIndex("TestUpdateStatus"))));

                    mProductList.add(mProductDetail);
                } while (cursor.moveToNext());
            }

            // Pad with placeholder entries for requested content that was not found locally
            if (mPdpContentList != null) {
                if (mPdpContentList.size() != mProductList.size()) {
                    // Pads only when fewer rows came back than were requested. For example, 5
                    // requested and 3 found adds 2 entries with code "NotAvailable". If more rows
                    // came back, the count is negative and nothing is added.
                    int totalCount = mPdpContentList.size() - mProductList.size();
                    for (int i = 1; i <= totalCount; i++) {
                        ProductContentDetailVo mProductDetail = new ProductContentDetailVo();
                        mProductDetail.setProductConentCode("NotAvailable");
                        // Placeholders are marked "0" for HOME and "1" for any other location.
                        if (contentLocation == MTConstants.ContentLocation.HOME) {
                            mProductDetail.setIsAssessment("0");
                        } else {
                            mProductDetail.setIsAssessment("1");
                        }
                        mProductList.add(mProductDetail);
                    }
                }
            }

        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            closeDatabase();
        }
        return mProductList;
    }


    /**
     * Returns the test with this code that is not marked deleted, or null if there is none. When
     * several rows match, each pass overwrites mTestVo, so the last row wins.
     */
    @Override
    public TestVo getTestCodeWiseTestList(String testCode) {
        Cursor cursor = null;
        String query = "select * from Test where TestCode = ? and IsDeleted = '0'";
        TestVo mTestVo = null;
        try {
            cursor = getDatabase(2).rawQuery(query, new String[]{String.valueOf(testCode)});
            if (cursor != null && cursor.moveToFirst()) {

                do {
                    mTestVo = new TestVo();
                    mTestVo.setSubjectiveTestHtml(cursor.getString(cursor.getColumnIndex("SubjectiveTestHtml")));
                    mTestVo.setTestCode(cursor.getString(cursor.getColumnIndex("TestCode")));
                    mTestVo.setPaperQuestionCode(cursor.getString(cursor.getColumnIndex("PaperQuestionCode")));
                    mTestVo.setPaperTotalMarks(cursor.getString(cursor.getColumnIndex("PaperTotalMarks")));

                    mTestVo.setTextSolution(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsTextSolution"))));
                    mTestVo.setAVSolution(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsAVSolution"))));
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            closeDatabase();
        }
        return mTestVo;
    }

    /**
     * Lists the student's answer sheets for a test, ordered by SheetSequenceNo.
     */
    @Override
    public ArrayList<SubjectiveAnswersheetVo> getSubjectiveAnswersheetList(String mMode, String testCode, String studentUsercode) {

        Cursor cursor = null;

        String correctionSummaryId = "";
        String tableName = null;
        // Mode "04" reads the EOL sheet table. Modes "05" and "06" share the EOC table, each with
        // its own id column.
        if (mMode.equalsIgnoreCase("04")) {
            tableName = "EOLSubjAnswersheetDetails";
            correctionSummaryId = "EOLSubjPaperCorrectionAnswersheetId";
        } else if (mMode.equalsIgnoreCase("06") ||
                mMode.equalsIgnoreCase("05")) {
            tableName = "EOCSubAnswersheetDetails";
            correctionSummaryId = "EOCSubjPaperCorrectionAnswersheetId";
        }

        // The condition on s.StudentUserCode drops sheets with no matching summary row, so this
        // outer join acts as an inner join.
        String query = "select c.* from " + tableName + " c " +
                " left outer join SubjectiveTestScoreSummaryDetails s on c.SubjPaperCorrectionSummaryId = s.SubjPaperCorrectionSummaryId" +
                " where c.TestCode =? and s.StudentUserCode =? ORDER BY c.SheetSequenceNo;";
        ArrayList<SubjectiveAnswersheetVo> mSubjectiveAnswersheetVo = new ArrayList<>();
        try {
            cursor = getDatabase(2).rawQuery(query, new String[]{String.valueOf(testCode), String.valueOf(studentUsercode)});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    SubjectiveAnswersheetVo mObject = new SubjectiveAnswersheetVo();
                    // The id is read as an int and stored as text, so a NULL id becomes "0".
                    mObject.setAnswersheetId("" + cursor.getInt(cursor.getColumnIndex(correctionSummaryId)));
                    mObject.setAnswersheetImagePath(cursor.getString(cursor.getColumnIndex("AnswersheetImagePath")));
                    mObject.setAnswersheetImageName(cursor.getString(cursor.getColumnIndex("AnswersheetImageName")));
                    mObject.setTestCode(cursor.getString(cursor.getColumnIndex("TestCode")));
                    mObject.setTestTypeCode(cursor.getString(cursor.getColumnIndex("TestTypeCode")));
                    // parseInt throws on a null or non-numeric value. The outer catch then ends
                    // the loop, and only the sheets read so far are returned.
                    mObject.setSheetSequenceNo(Integer.parseInt(cursor.getString(cursor.getColumnIndex("SheetSequenceNo"))));
                    mObject.setSheetSequenceName(Integer.parseInt(cursor.getString(cursor.getColumnIndex("SheetSequenceName"))));
                    mObject.setSubjPaperCorrectionSummaryId(cursor.getString(cursor.getColumnIndex("SubjPaperCorrectionSummaryId")));
                    mObject.setCorrectionDetails(cursor.getString(cursor.getColumnIndex("CorrectionDetails")));
                    mObject.setIsSynced(cursor.getInt(cursor.getColumnIndex("IsSynced")));
                    mObject.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                    mObject.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                    mObject.setModifiedOn(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                    mObject.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                    mSubjectiveAnswersheetVo.add(mObject);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            closeDatabase();
        }
        return mSubjectiveAnswersheetVo;
    }

    /**
     * Returns the access count from the first matching summary row, or 0 when there is no row or
     * the query fails.
     */
    @Override
    public int getStudentActivityAccessCount(String mProductContentCode, String mStudentUserCode, String mBatchCode, String mCenterCode) {
        Cursor cursor = null;
        int contentAccessCount = 0;
        String query = "select ContentAccessCount from StudentContentActivitySummaryDetails where ProductContentCode = ? "
                + "and StudentUserCode = ? "
                + " and BatchCode = ? "
                + " and CenterCode = ? ;";
        try {
            // String.valueOf turns a null argument into the text "null", which then matches only
            // rows holding that literal.
            cursor = getDatabase(2).rawQuery(query, new String[]{String.valueOf(mProductContentCode), String.valueOf(mStudentUserCode),
                    String.valueOf(mBatchCode), String.valueOf(mCenterCode)});
            if (cursor != null && cursor.moveToFirst()) {
                contentAccessCount = Utility.Donullcheck(cursor.getString(cursor.getColumnIndex("ContentAccessCount")));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            closeDatabase();
        }
        return contentAccessCount;
    }


  @Override
    public ArrayList<ModuleVo> getModuleList(String chapterCode, String topicCode, String subTopicCode, String level, String studentUserCode) {
        ArrayList<ModuleVo> moduleList = new ArrayList<ModuleVo>();
        String sql;
        String[] args;
        // level must not be null, because equals is called on it before the try block. Any value
        // other than the three named levels falls through to the module-name search.
        if (level.equals("subtopic")) {
            sql = "select distinct CS.ChapterCode,cs.LessonPlanCode,CS.TopicCode,CS.SubTopicCode,CS.ModuleCode," +
                    "CS.ProductContentAVChanged,CS.ProductContentDownloadState," +
                    "CS.ProductContentVidPlayResumeWindow,CS.ProductContentVidPlayResumePos," +
                    " M.ModuleDisplayName , CS.ContentTypeCode, sa.ContentAccessCount from " +
                    "ContentStructure CS inner join Module M " +
                    " on CS.ModuleCode = M.ModuleCode and (CS.ModuleCode!=null or CS.ModuleCode != '') " +
                    "and CS.ChapterCode = ?  " +
                    "and TopicCode= ? " +
                    "and CS.SubTopicCode = ? " +
                    "and cs.IsDeleted =0 " +
                    "and CS.ContentTypeCode in ('01','09','10','11','12')  " +
                    "left join  StudentContentActivitySummaryDetails sa on sa.ProductContentCode = CS.ProductContentCode " +
                    " and  sa.StudentUserCode = ? " +
                    " group by CS.ChapterCode,CS.TopicCode,CS.SubTopicCode,CS.ModuleCode order by M.ModuleSequenceNo;";
            // String.valueOf turns a null code into the text "null", so a null argument matches
            // nothing rather than being bound as SQL NULL.
            args = new String[]{String.valueOf(chapterCode), String.valueOf(topicCode),
                    String.valueOf(subTopicCode), String.valueOf(studentUserCode)};
        } else if (level.equals("topic")) {
            sql = "select distinct CS.ChapterCode,cs.LessonPlanCode,CS.TopicCode,CS.SubTopicCode," +
                    "CS.ModuleCode,CS.ProductContentAVChanged,CS.ProductContentDownloadState," +
                    "CS.ProductContentVidPlayResumeWindow,CS.ProductContentVidPlayResumePos," +
                    " M.ModuleDisplayName , CS.ContentTypeCode, sa.ContentAccessCount from " +
                    "ContentStructure CS inner join Module M on CS.ModuleCode = M.ModuleCode and " +
                    "(CS.ModuleCode!=null or CS.ModuleCode!='')  and (CS.SubTopicCode=null or CS.SubTopicCode='') " +
                    "and CS.ChapterCode = ? and TopicCode= ? " +
                    "and cs.IsDeleted ='0' " +
                    "and CS.ContentTypeCode in ('01','09','10','11','12')  " +
                    "left join  StudentContentActivitySummaryDetails sa on sa.ProductContentCode = CS.ProductContentCode" +
                    "  and  sa.StudentUserCode = ? " +
                    " group by CS.ChapterCode,CS.TopicCode,CS.ModuleCode order by M.ModuleSequenceNo";
            args = new String[]{String.valueOf(chapterCode), String.valueOf(topicCode),
                    String.valueOf(studentUserCode)};

        } else if (level.equals("chapter")) {
            sql = "select distinct CS.ChapterCode,cs.LessonPlanCode,CS.TopicCode,CS.SubTopicCode,CS.ModuleCode," +
                    "CS.ProductContentAVChanged,CS.ProductContentDownloadState ," +
                    "CS.ProductContentVidPlayResumeWindow,CS.ProductContentVidPlayResumePos," +
                    " M.ModuleDisplayName , CS.ContentTypeCode, sa.ContentAccessCount from ContentStructure CS inner join Module M " +
                    "on CS.ModuleCode = M.ModuleCode and (CS.TopicCode=null or CS.TopicCode='') " +
                    "and (CS.ModuleCode!=null or CS.ModuleCode!='') and CS.ChapterCode = ? " +
                    "and cs.IsDeleted ='0' and CS.ContentTypeCode in ('01','09','10','11','12') " +
                    "left join  StudentContentActivitySummaryDetails sa on sa.ProductContentCode = CS.ProductContentCode " +
                    "and sa.StudentUserCode = ? group by CS.ChapterCode,CS.ModuleCode order by M.ModuleSequenceNo";
            args = new String[]{String.valueOf(chapterCode), String.valueOf(studentUserCode)};
        } else {
            // search by module name within a subject
            sql = "select distinct CS.ChapterCode,cs.LessonPlanCode,CS.TopicCode,CS.SubTopicCode,CS.ModuleCode," +
                    "CS.ProductContentAVChanged,CS.ProductContentDownloadState ," +
                    "CS.ProductContentVidPlayResumeWindow,CS.ProductContentVidPlayResumePos," +
                    " M.ModuleDisplayName, CS.ContentTypeCode, sa.ContentAccessCount from ContentStructure CS inner join Module M " +
                    "on CS.ModuleCode = M.ModuleCode and (CS.ModuleCode!=null or CS.ModuleCode!='') and cs.IsDeleted ='0' " +
                    "and M.ModuleDisplayName like '%' || ? || '%' " +
                    " and CS.SubjectCode =?" +
                    " and CS.ContentTypeCode in ('01','09','10','11','12') " +
                    " left join  StudentContentActivitySummaryDetails sa on sa.ProductContentCode = CS.ProductContentCode" +
                    "  and  sa.StudentUserCode = ? " +
                    " left join ChapterActivation ca on ca.ChapterCode = CS.ChapterCode where ca.ChapterCode is null or ca.Status = 0 " +
                    " group by CS.ChapterCode,CS.ModuleCode order by M.ModuleSequenceNo";
            // In this branch chapterCode is bound as the module-name search text and topicCode as
            // the subject code, matching the order of the two placeholders above; studentUserCode
            // stays last.
            args = new String[]{String.valueOf(chapterCode), String.valueOf(topicCode),
                    String.valueOf(studentUserCode)};
        }
        Cursor cursor = null;

        try {

            cursor = getDatabase(2).rawQuery(sql, args);
            if (cursor.moveToFirst()) {

                do {
                    ModuleVo moduleVo = new ModuleVo();
                    moduleVo.setModuleCode(cursor.getString(cursor.getColumnIndex("ModuleCode")));
                    moduleVo.setModuleDisplayName(cursor.getString(cursor.getColumnIndex("ModuleDisplayName")));
                    // The student filter sits in the left join's ON clause, so modules the student
                    // never opened still appear, with a null count, and count as not completed.
                    String contentAccessCount = cursor.getString(cursor.getColumnIndex("ContentAccessCount"));
                    // A module is completed only when its access count is present and not "0".
                    if (!TextUtils.isEmpty(contentAccessCount) && !contentAccessCount.equals("0")) {
                        moduleVo.setIsCompleted(true);
                    } else {
                        moduleVo.setIsCompleted(false);
                    }
                    moduleVo.setIsNew(getBoolValueOfInteger(Utility.Donullcheck(cursor.getInt(cursor.getColumnIndex("ProductContentAVChanged")) + "")));
                    moduleVo.setVideoDownloadState(Utility.Donullcheck(cursor.getInt(cursor.getColumnIndex("ProductContentDownloadState")) + ""));

                    // A NULL resume position means no playback was saved, so the module starts
                    // from 0.
                    if (cursor.isNull(cursor.getColumnIndex("ProductContentVidPlayResumePos")))
                        moduleVo.setVideoPlayedResumePosition(0L);
                    else
                        moduleVo.setVideoPlayedResumePosition(Long.parseLong(cursor.getString(cursor.getColumnIndex("ProductContentVidPlayResumePos"))));
                    moduleVo.setVideoPlayedResumeWindow(Utility.Donullcheck(cursor.getInt(cursor.getColumnIndex("ProductContentVidPlayResumeWindow")) + ""));
                    moduleVo.setContentCode(cursor.getString(cursor.getColumnIndex("ContentTypeCode")));
                    moduleList.add(moduleVo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return moduleList;

    }




    /**
     * Values are inlined as quoted literals instead of bound arguments. Returns "" when the
     * content type or page type matches no branch; a null pageType throws at the first equals
     * call.
     */
    private String getQuery(
            MTConstants.ContentType contentCode, MTConstants.PageType pageType, String lessonPlanCode,
            String chapterCode, String subjectCode, String productTypeCode,
            String moduleCode, String productContentCode) {
        String query = "";

        if (contentCode == MTConstants.ContentType.AVLEC
                || contentCode == MTConstants.ContentType.TAT) {
            if (pageType.equals("timetable")){
                query = "select cs.* from  ContentStructure cs  where ContentTypeCode='"
                        + contentCode+ "' and ModuleCode=" + quote(moduleCode)
                        + " and cs.IsDeleted ='0'";
            }
            else if (pageType == MTConstants.PageType.COURSE_STRUCTURE) {
                query = "select cs.* from  ContentStructure cs where cs.ContentTypeCode='"
                        + contentCode + "' and cs.ModuleCode=" + quote(moduleCode)
                        + " and cs.IsDeleted ='0'";
            }
            else if (pageType == MTConstants.PageType.LESSON_PLAN) {
                query = "select cs.*,act.ContentAccessCount from  ContentStructure cs left join StudentContentActivitySummaryDetails act on act.ProductContentCode = cs.ProductContentCode where cs.ContentTypeCode='"
                        + contentCode
                        + "'  and cs.LessonPlanCode="
                        + quote(lessonPlanCode)
                        + "  and cs.ModuleCode="
                        + quote(moduleCode)
                        + " and cs.IsDeleted ='0'";
            }
        } else if (contentCode == MTConstants.ContentType.EOM) {
            if (pageType.equals("timetable")){
                query = "select cs.* , t.* t from ContentStructure cs inner join Test t ON cs.TestCode=t.TestCode where ContentTypeCode='"
                        + contentCode
                        + "' and ModuleCode="
                        + quote(moduleCode) + " and cs.IsDeleted ='0'";
            }
            else if (pageType == MTConstants.PageType.COURSE_STRUCTURE ) {

                query = "select distinct cs.* , t.*,eom.TestAttemptedCount from ContentStructure cs inner join Test t ON cs.TestCode=t.TestCode left join EOmTestScoreSummaryDetails eom on eom.TestCode = cs.TestCode where ContentTypeCode='"
                        + contentCode
                        + "' and ModuleCode="
                        + quote(moduleCode)
                        + " and cs.IsDeleted ='0' Order By cs.ProductContentCode";
            } else if (pageType == MTConstants.PageType.LESSON_PLAN) {
                query = "select distinct cs.* , t.*,eom.TestAttemptedCount from ContentStructure cs inner join Test t ON cs.TestCode=t.TestCode left join EOmTestScoreSummaryDetails eom on eom.TestCode = cs.TestCode where ContentTypeCode='"
                        + contentCode
                        + "' and LessonPlanCode="
                        + quote(lessonPlanCode)
                        + "  and ModuleCode="
                        + quote(moduleCode)
                        + " and cs.IsDeleted ='0' Order By cs.ProductContentCode";
            }
        } else if (contentCode == MTConstants.ContentType.EOCClASS
                || contentCode == MTConstants.ContentType.EOCHOME
                || contentCode == MTConstants.ContentType.EOL) {

            if (pageType.equals("timetable")){
                query = "select cs.* , t.* from ContentStructure cs inner join Test t ON cs.TestCode=t.TestCode  where ContentTypeCode='"
                        + contentCode
                        + "' and cs.IsDeleted ='0' Order By cs.ProductContentCode ";
            }
            else if (pageType == MTConstants.PageType.COURSE_STRUCTURE ) {
                // End-of-lesson and end-of-chapter tests read attempt counts from separate summary
                // tables; both keep the same column name so callers read them the same way.
                if (contentCode == MTConstants.ContentType.EOL)
                    query = "select distinct cs.* , t.*,eol.TestAttemptedCount  from ContentStructure cs inner join Test t ON cs.TestCode=t.TestCode left join EOLObjTestScoreSummaryDetails eol on eol.TestCode = cs.TestCode  where ContentTypeCode='"
                            + contentCode
                            + "' and ChapterCode="
                            + quote(chapterCode)
                            + " and cs.IsDeleted ='0' Order By cs.ProductContentCode";
                else
                    query = "select distinct cs.* , t.*,eoc.TestAttemptedCount  from ContentStructure cs inner join Test t ON cs.TestCode=t.TestCode left join EOCObjTestScoreSummaryDetails eoc on eoc.TestCode = cs.TestCode  where ContentTypeCode='"
                            + contentCode
                            + "' and ChapterCode="
                            + quote(chapterCode)
                            + " and cs.IsDeleted ='0' Order By cs.ProductContentCode";

            } else if (pageType == MTConstants.PageType.LESSON_PLAN) {
                if (contentCode == MTConstants.ContentType.EOL)
                    query = "select distinct cs.* , t.*,eol.TestAttemptedCount  from ContentStructure cs inner join Test t ON cs.TestCode=t.TestCode left join EOLObjTestScoreSummaryDetails eol on eol.TestCode = cs.TestCode  where ContentTypeCode='"
                            + contentCode
                            + "' and LessonPlanCode="
                            + quote(lessonPlanCode)
                            + "  and cs.ProductContentCode="
                            + quote(productContentCode)
                            + " and cs.IsDeleted ='0' Order By cs.ProductContentCode";
                else
                    query = "select distinct cs.* , t.*,eoc.TestAttemptedCount  from ContentStructure cs inner join Test t ON cs.TestCode=t.TestCode left join EOCObjTestScoreSummaryDetails eoc on eoc.TestCode = cs.TestCode  where ContentTypeCode='"
                            + contentCode
                            + "' and LessonPlanCode="
                            + quote(lessonPlanCode)
                            + "  and cs.ProductContentCode="
                            + quote(productContentCode)
                            + " and cs.IsDeleted ='0' Order By cs.ProductContentCode";
            }


        }

        return query;
    }

    /**
     * sqlEscapeString wraps the value in single quotes and doubles any embedded quote, so a module
     * code such as O'Neil becomes 'O''Neil'. A null value becomes the literal 'null'.
     */
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

   @Override
   public String getProductContentFileUrl(String productContentCode) {
        String contentUrl = "";
        String query = "SELECT ProductContentFileUrl FROM ContentStructure WHERE ProductContentCode = ?";
        Cursor cursor = null;
        try {
            cursor = getDatabase(2).rawQuery(query, new String[]{String.valueOf(productContentCode)});
            // Only the first matching row is used. The method returns "" when nothing matches and
            // null when the stored URL is NULL.
            if (cursor.moveToFirst())
                contentUrl = cursor.getString(cursor.getColumnIndex("ProductContentFileUrl"));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            // This method releases the database after each lookup.
            closeDatabase();
        }
        return contentUrl;
    }

 @Override
 public String getTestSummaryDetails(String productContentCode, String studentUserCode) {
        String summary = "";
        // The result joins six comma-separated fields: best score, marks of the earliest attempt,
        // marks of the latest attempt, attempt count, then the detail ids of the earliest and
        // latest attempts. With no attempts the inner joins match nothing and the method returns
        // "".
        String sql = "select s.TestBestScoreObtained,i2.MarksObtained, i.MarksObtained, " +
                "s.TestAttemptedCount ,i2.TestScoreIndividualDetailsId,i.TestScoreIndividualDetailsId " +
                "from (select max(Marksobtained) 'TestBestScoreObtained', " +
                "min(AttemptedTestDate) 'Mi', Max(AttemptedTestDate) 'Mx', count(1) 'TestAttemptedCount' " +
                "from TestScoreIndividualDetails where  StudentuserCode = ? " +
                " and ProductContentCode = ?) " +
                "s  inner join TestScoreIndividualDetails i on s.Mx = i.AttemptedTestDate " +
                "and i.StudentuserCode = ? " +
                " and i.ProductContentCode = ? " +
                " inner join TestScoreIndividualDetails i2 on i2.AttemptedTestDate = s.Mi " +
                "and i2.StudentuserCode = ? " +
                " and i2.ProductContentCode = ? ;";
        String user = String.valueOf(studentUserCode);
        String content = String.valueOf(productContentCode);
        Cursor cursor = null;
        try {
            cursor = getDatabase(2).rawQuery(sql, new String[]{user, content, user, content, user, content});
            if (cursor.moveToFirst()) {
                do {
                    // Every matching row overwrites the string, so if several attempts share a
                    // first or latest date, the last row read wins. A NULL column is appended as
                    // the text "null".
                    summary = cursor.getString(0) + "," + cursor.getString(1) + "," + cursor.getString(2) + "," + cursor.getString(3) + "," + cursor.getString(4) + "," + cursor.getString(5);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase();
        }
        return summary;
    }

    @Override
    public ArrayList<AttendenceSummaryVo> getAttendenceSummaryList(String userCode, String fromDate, String toDate, int attendanceType) {
        ArrayList<AttendenceSummaryVo> summaryList = new ArrayList<AttendenceSummaryVo>();
        // Both dates are needed to build a per-day list; if either is empty, the whole summary for
        // the attendance type is returned instead.
        if (!TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(toDate)) {
            // one summary per day in the requested range
            List<String> dates = Utility.getDates(fromDate, toDate);
            // A null or empty date list yields an empty result.
            if (dates != null && dates.size() > 0) {
                for (int index = 0; index < dates.size(); index++) {
                    AttendenceSummaryVo summaryVo = getAttendenceSummaryVo(dates.get(index), attendanceType, userCode);
                    // Days without a summary are left out, so the list can be shorter than the
                    // date range.
                    if (summaryVo != null) {
                        summaryList.add(summaryVo);
                    }
                }
            }
        } else {
            summaryList = getAllAttendenceSummaryList(attendanceType, userCode);
        }
        return summaryList;
    }


	/**
	 * Builds a summary of the subject's lectures whose StartTime contains groupName, with total
	 * and attended counts and one LectureVo per row. attendenceMode 1 reads LESSONPLAN, 2 reads
	 * CustomLessonPlan, and any other value reads both.
	 */
	private AttendenceSummaryVo getAttendenceSummaryVo(String groupName,
													   int attendenceMode, String subjectCode) {
		AttendenceSummaryVo attendenceSummary = null;

		String query = "";
		String[] queryArgs;
		// Values are bound as strings, so a null code matches the text 'null' as before
		String groupPattern = "%" + groupName + "%";
		String subjectArg = String.valueOf(subjectCode);

		if (attendenceMode == 1) {

			query = "select t.TeacherName, "
					+ "t.TeacherCode,"
					+ "t.StartTime, "
					+ "t.StopTime,"
					+ "t.LectureCode, "
					+ "s.SubjectDisplayName,"
					+ "s.SubjectCode, "
					+ "l.LessonPlanCode ,"
					+ "l.LessonPlanName, "
					+ "l.LessonPlanDisplayName , "
					+ "l.LessonPlanDesc, " + "l.IsEOC,  " + "a.InTime, "
					+ "a.OutTime, " + "a.Reason, " + "a.CreatedOn, "
					+ "a.Status " + " from TimeTable t "
					+ " inner join Subject  s on t.SubjectCode = s.SubjectCode"
					+ " inner join LESSONPLAN l on t.LessonPlanCode = l.LessonPlanCode"
					+ " left outer join StudentLectureAttendanceDetails a on t.TimeTableId = a.LectureDetailsCode"
					+ " where StartTime LIKE ?"
					+ " and t.IsDeleted= '0'"
					+ " and t.SubjectCode = ? ";
			queryArgs = new String[] { groupPattern, subjectArg };
		} else if (attendenceMode == 2) {
			query = "select t.TeacherName, "
					+ "t.TeacherCode,"
					+ "t.StartTime, "
					+ "t.StopTime,"
					+ "t.LectureCode, "
					+ "s.SubjectDisplayName,"
					+ "s.SubjectCode, "
					+ "c.LPCode , "
					+ "c.LPName, "
					+ "c.LPDisplayName , "
					+ "c.LPDescription, " + "null as IsEOC,  " + "a.InTime, "
					+ "a.OutTime, " + "a.Reason, " + "a.CreatedOn, "
					+ "a.Status " + " from TimeTable t "
					+ " inner join Subject  s on t.SubjectCode = s.SubjectCode"
					+ " inner join CustomLessonPlan c on t.LessonPlanCode = c.LPCode"
					+ " left outer join StudentLectureAttendanceDetails a on t.TimeTableId = a.LectureDetailsCode"
					+ " where StartTime LIKE ?"
					+ " and t.IsDeleted= '0'"
					+ " and t.SubjectCode = ? ";
			queryArgs = new String[] { groupPattern, subjectArg };
		} else {
			// Column names of a UNION come from its first select, so rows from CustomLessonPlan
			// are read back under the LessonPlan* names used below. UNION also drops rows that are
			// identical in every column.
			query = "select TeacherName, "
					+ "TeacherCode,"
					+ "StartTime, "
					+ "StopTime,"
					+ "LectureCode, "
					+ "SubjectDisplayName,"
					+ "SubjectCode,"
					+ "LessonPlanCode ,"
					+ "LessonPlanName, "
					+ "LessonPlanDisplayName , "
					+ "LessonPlanDesc, "
					+ "IsEOC,"
					+ "InTime, "
					+ "OutTime, "
					+ "Reason, "
					+ "CreatedOn, "
					+ "Status "
					+ "from "
					+ "("
					+ "select t.TeacherName, "
					+ "t.TeacherCode,"
					+ "t.StartTime, "
					+ "t.StopTime,"
					+ "t.LectureCode, "
					+ "s.SubjectDisplayName,"
					+ "s.SubjectCode, "
					+ "l.LessonPlanCode ,"
					+ "l.LessonPlanName, "
					+ "l.LessonPlanDisplayName , "
					+ "l.LessonPlanDesc, "
					+ "l.IsEOC,  "
					+ "a.InTime, "
					+ "a.OutTime, "
					+ "a.Reason, "
					+ "a.CreatedOn, "
					+ "a.Status "
					+ " from TimeTable t "
					+ " inner join Subject  s on t.SubjectCode = s.SubjectCode"
					+ " inner join LESSONPLAN l on t.LessonPlanCode = l.LessonPlanCode"
					+ " left outer join StudentLectureAttendanceDetails a on t.TimeTableId = a.LectureDetailsCode"
					+ " where StartTime LIKE ?"
					+ " and t.IsDeleted= '0'"
					+ " and t.SubjectCode = ?"
					+ " Union "
					+ " select t.TeacherName, "
					+ "t.TeacherCode,"
					+ "t.StartTime, "
					+ "t.StopTime,"
					+ "t.LectureCode, "
					+ "s.SubjectDisplayName,"
					+ "s.SubjectCode, "
					+ "c.LPCode , "
					+ "c.LPName, "
					+ "c.LPDisplayName , "
					+ "c.LPDescription, "
					+ "null as IsEOC,  "
					+ "a.InTime, "
					+ "a.OutTime, "
					+ "a.Reason, "
					+ "a.CreatedOn, "
					+ "a.Status "
					+ " from TimeTable t "
					+ " inner join Subject  s on t.SubjectCode = s.SubjectCode"
					+ " inner join CustomLessonPlan c on t.LessonPlanCode = c.LPCode"
					+ " left outer join StudentLectureAttendanceDetails a on t.TimeTableId = a.LectureDetailsCode"
					+ " where StartTime LIKE ?"
					+ " and t.IsDeleted= '0'"
					+ " and t.SubjectCode = ?" + " )";
			// Four placeholders, two per branch of the union, so the pattern and subject code
			// repeat in that order.
			queryArgs = new String[] { groupPattern, subjectArg, groupPattern, subjectArg };

		}

		Cursor cursor = null;
		ArrayList<LectureVo> lectureVoList = new ArrayList<LectureVo>();
		try {

			SQLiteDatabase database = getDatabase(2);
			cursor = database.rawQuery(query, queryArgs);

			if (cursor.moveToFirst()) {

				attendenceSummary = new AttendenceSummaryVo();
				attendenceSummary.setGroupname(groupName);
				// The total counts every timetable row, including ones with no attendance record,
				// since that table is left-joined.
				int totalAttendence = 0;
				int presentCount = 0;
				do {
					LectureVo lecturevo = new LectureVo();
					totalAttendence++;
					lecturevo.setTeacherCode(cursor.getString(cursor
							.getColumnIndex("TeacherCode")));
					lecturevo.setTeacherName(cursor.getString(cursor
							.getColumnIndex("TeacherName")));
					lecturevo.setSubjectCode(cursor.getString(cursor
							.getColumnIndex("SubjectCode")));
					lecturevo.setSubjectName(cursor.getString(cursor
							.getColumnIndex("SubjectDisplayName")));
					lecturevo.setStartTime(cursor.getString(cursor
							.getColumnIndex("StartTime")));
					lecturevo.setStopTime(cursor.getString(cursor
							.getColumnIndex("StopTime")));
					String inTime = cursor.getString(cursor
							.getColumnIndex("InTime"));
					String OutTime = cursor.getString(cursor
							.getColumnIndex("OutTime"));
					lecturevo.setInTime(inTime);
					lecturevo.setOutTime(OutTime);
					// A lecture counts as attended only when both in and out times are recorded
					if (!TextUtils.isEmpty(inTime)
							&& !TextUtils.isEmpty(OutTime)) {
						presentCount++;

					}
					lecturevo.setFeedback(cursor.getString(cursor
							.getColumnIndex("Reason")));
					lecturevo.setCreatedOn(cursor.getString(cursor
							.getColumnIndex("CreatedOn")));
					lecturevo.setLectureCode(cursor.getString(cursor
							.getColumnIndex("LectureCode")));

					LessonPlanVo lessonplanvo = new LessonPlanVo();
					lessonplanvo.setLessonPlanCode(cursor.getString(cursor
							.getColumnIndex("LessonPlanCode")));
					lessonplanvo.setLessonPlanName(cursor.getString(cursor
							.getColumnIndex("LessonPlanName")));
					lessonplanvo.setLessonPlanDisplayName(cursor.getString(cursor
							.getColumnIndex("LessonPlanDisplayName")));
					lessonplanvo.setLessonPlanDesc(cursor.getString(cursor
							.getColumnIndex("LessonPlanDesc")));
					// parseBoolean is true only for the text "true" in any case. Custom plans
					// select null as IsEOC, which yields false.
					lessonplanvo.setIsEoc(Boolean.parseBoolean(cursor
							.getString(cursor.getColumnIndex("IsEOC"))));

					lecturevo.setLessonPlanVo(lessonplanvo);
					lectureVoList.add(lecturevo);
				} while (cursor.moveToNext());

				attendenceSummary
						.setTotalAttedence(totalAttendence);
				attendenceSummary.setPresentCount(presentCount);
				attendenceSummary
						.setLectureList(lectureVoList);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDatabase();
		}
		// Null when no row matched or the query failed before the first row. A failure mid-loop
		// returns a summary with the group name but without totals or list.
		return attendenceSummary;
	}


	/**
	 * Returns one summary per distinct lecture date for the subject, with attendenceMode choosing
	 * the plan tables as in getAttendenceSummaryVo.
	 */
	private ArrayList<AttendenceSummaryVo> getAllAttendenceSummaryList(
			int attendenceMode, String subjectCode) {
		ArrayList<AttendenceSummaryVo> listAll = new ArrayList<>();
		String query = "";
		String[] queryArgs;
		String subjectArg = String.valueOf(subjectCode);

		if (attendenceMode == 1) {
			query = "select distinct date(t.StartTime) as StartTime "
					+ " from TimeTable t "
					+ " inner join Subject  s on t.SubjectCode = s.SubjectCode"
					+ " inner join LESSONPLAN l on t.LessonPlanCode = l.LessonPlanCode"
					+ " left outer join StudentLectureAttendanceDetails a on t.TimeTableId = a.LectureDetailsCode"
					+ " where t.IsDeleted= '0'" + " and t.SubjectCode = ? ";
			queryArgs = new String[] { subjectArg };
		} else if (attendenceMode == 2) {
			query = "select distinct date(t.StartTime) as StartTime from TimeTable t "
					+ " inner join Subject  s on t.SubjectCode = s.SubjectCode"
					+ " inner join CustomLessonPlan c on t.LessonPlanCode = c.LPCode"
					+ " left outer join StudentLectureAttendanceDetails a on t.TimeTableId = a.LectureDetailsCode"
					+ " where t.IsDeleted= '0'"
					+ " and t.SubjectCode = ? ";
			queryArgs = new String[] { subjectArg };
		} else {
			// The inner select dedups full StartTime values, and the outer distinct then collapses
			// them to one row per day.
			query = "select distinct date(StartTime) as StartTime "
					+ "from "
					+ "(select distinct t.StartTime "
					+ " from TimeTable t "
					+ " inner join Subject  s on t.SubjectCode = s.SubjectCode"
					+ " inner join LESSONPLAN l on t.LessonPlanCode = l.LessonPlanCode"
					+ " left outer join StudentLectureAttendanceDetails a on t.TimeTableId = a.LectureDetailsCode"
					+ " where "
					+ " t.IsDeleted= '0'"
					+ " and t.SubjectCode = ?"
					+ " Union "
					+ " select distinct t.StartTime "
					+ " from TimeTable t "
					+ " inner join Subject  s on t.SubjectCode = s.SubjectCode"
					+ " inner join CustomLessonPlan c on t.LessonPlanCode = c.LPCode"
					+ " left outer join StudentLectureAttendanceDetails a on t.TimeTableId = a.LectureDetailsCode"
					+ " where t.IsDeleted= '0'"
					+ " and t.SubjectCode = ?" + " )";
			queryArgs = new String[] { subjectArg, subjectArg };

		}

		Cursor cursor = null;
		try {

			SQLiteDatabase database = getDatabase(2);
			cursor = database.rawQuery(query, queryArgs);

			if (cursor.moveToFirst()) {
				do {
					AttendenceSummaryVo attendenceSummaryVo = getAttendenceSummaryVo(
							cursor.getString(0),
							attendenceMode,
							subjectCode);
					// getAttendenceSummaryVo returns null for a date with no rows or a failed
					// query, so the list may hold null entries.
					listAll.add(attendenceSummaryVo);
				} while (cursor.moveToNext());

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDatabase();
		}
		return listAll;
	}

	@Override
	public void closeCurrentDatabase() {
		closeDatabase();
	}

	/**
	 * Reports whether any row has column equal to value, and the limit of 1 stops at the first
	 * match. table and column are put into the SQL as text, so they must be fixed identifiers;
	 * only value is bound.
	 */
	private boolean hasRecord(SQLiteDatabase database, String table,
							  String column, String value) {
		Cursor cursor = database.query(table, new String[] { column },
				column + " = ?", new String[] { value }, null, null, null, "1");
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	@Override
	public boolean insertUserLectureDetails(
			ArrayList<LectureVo> timeTableDetailsList,
			ArrayList<LessonPlanVo> customLessonPlanList) {
		SQLiteDatabase database = getDatabase(1);
		// Writes are not wrapped in a transaction: rows saved before an exception stay saved and
		// the rest are skipped. A lecture without a lesson plan, or a null list, ends the loop
		// this way.
		try {
			ContentValues contentValues = null;
			for (LectureVo lectureVo : timeTableDetailsList) {
				contentValues = new ContentValues();
				contentValues.put("TimeTableId", lectureVo.getLectureCode());
				contentValues.put("ChapterCode", lectureVo.getChapterCode());
				contentValues.put("StartTime", lectureVo.getStartTime());
				contentValues.put("StopTime", lectureVo.getStopTime());
				contentValues.put("SubjectCode", lectureVo.getSubjectCode());
				contentValues.put("TopicCode", lectureVo.getTopicCode());
				contentValues.put("TeacherCode", lectureVo.getTeacherCode());
				contentValues.put("TeacherName", lectureVo.getTeacherName());
				contentValues.put("LessonPlanCode", lectureVo.getLessonPlanVo().getLessonPlanCode());
				contentValues.put("SubTopicCode", lectureVo.getSubTopicCode());
				// Stored as the text "true" or "false", not as 0 or 1.
				contentValues.put("IsCancelled", (lectureVo.IsCancelled()) ? "true": "false");
				contentValues.put("IsDeleted", "0");
				// Insert-or-update keyed on TimeTableId, with a null code looked up as the text
				// 'null'. Every written row gets IsDeleted '0', so syncing a deleted lecture again
				// makes it visible to the queries that filter on it.
				if(!hasRecord(database, "TimeTable", "TimeTableId", String.valueOf(lectureVo.getLectureCode()))){
					// CONFLICT_IGNORE makes a constraint violation skip the row silently instead
					// of throwing.
					database
							.insertWithOnConflict(
									"TimeTable",
									null, contentValues,
									SQLiteDatabase.CONFLICT_IGNORE);

				}else {
					database
							.updateWithOnConflict(
									"TimeTable", contentValues, "TimeTableId = ?",
									new String[] { String.valueOf(lectureVo.getLectureCode()) }, SQLiteDatabase.CONFLICT_IGNORE);
				}
			}

			// Custom lesson plans use the same insert-or-update, keyed on LPCode.
			if (customLessonPlanList.size() > 0) {

				for (LessonPlanVo lessonPlanVo : customLessonPlanList) {
					contentValues = new ContentValues();
					contentValues.put("LPCode",
							lessonPlanVo.getLessonPlanCode());
					contentValues.put("LPName",
							lessonPlanVo.getLessonPlanName());
					contentValues.put("LPDisplayName",
							lessonPlanVo.getLessonPlanDisplayName());
					contentValues.put("LPDescription",
							lessonPlanVo.getLessonPlanDesc());
					contentValues.put("ModuleJSON",
							lessonPlanVo.getModuleJson());
					if(!hasRecord(database, "CustomLessonPlan", "LPCode", String.valueOf(lessonPlanVo.getLessonPlanCode()))){
					database.insertWithOnConflict(
							"CustomLessonPlan", null,
							contentValues, SQLiteDatabase.CONFLICT_IGNORE);
					}else{
					database
						.updateWithOnConflict(
								"CustomLessonPlan", contentValues, "LPCode = ?",
								new String[] { String.valueOf(lessonPlanVo.getLessonPlanCode()) }, SQLiteDatabase.CONFLICT_IGNORE);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeDatabase();
		}

		// Failures are only logged; the caller is always told the save succeeded
		return true;

	}


	/**
	 * Lists each chapter of the subject in which the student has content activity, a test score
	 * summary or a subjective test score summary. Each chapter carries rounded AV and test
	 * percentages, both left at 0 when no graph data exists.
	 */
	@Override
	public ArrayList<ChapterVo> getPerformanceParentData(String subjectCode,
														 String studentUserCode, String startDate, String endDate) {
		ArrayList<ChapterVo> chapterVos = new ArrayList<>();
		String ChapterDataQuery = null;
		String[] queryArgs;
		// Values are bound as strings, so a null value matches the text 'null' as before
		String subjectArg = String.valueOf(subjectCode);
		String userArg = String.valueOf(studentUserCode);
		String startArg = String.valueOf(startDate);
		String endArg = String.valueOf(endDate);
		// The date filter is skipped only when both bounds are empty. If just one is given, the
		// other is bound as the text 'null'.
		if (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
			ChapterDataQuery = "select distinct c.ChapterCode, c.ChapterDisplayName from Chapter c  "
					// join content structure table
					+ " inner join ContentStructure cs on cs.ChapterCode = c.ChapterCode  "
					// join subject
					+ " inner join Subject s on s.SubjectCode = cs.SubjectCode  "
					// join student content activity table
					+ " inner join StudentContentActivityIndividualDetails sca on sca.ProductContentCode = cs.ProductContentCode "
					+ " and sca.studentusercode = ?  "
					// audio-visual content only
					+ " and cs.ContentTypeCode = '01'  "
					+ " where  cs.SubjectCode = ?  "

					+ " union  "

					+ " select distinct c.ChapterCode, c.ChapterDisplayName from Chapter c   "
					// join content structure table
					+ " inner join ContentStructure cs on cs.ChapterCode = c.ChapterCode  "
					// join subject
					+ " inner join Subject s on s.SubjectCode = cs.SubjectCode  "
					// join test score summary table
					+ " inner join TestScoreSummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode  "
					+ " and tsc.studentusercode = ? "
					// join test score individual table
					+ " inner join TestScoreIndividualDetails tsi on  "
					+ " tsi.TestScoreIndividualDetailsId = tsc.FirstTestScoreIndividualDetailsId   "
					+ " and cs.ContentTypeCode in ( '02' ,'04', '06', '05')   "
					+ " where  cs.SubjectCode =  ?  "

					+ " union  "
					// subjective tests
					+ " select distinct c.ChapterCode, c.ChapterDisplayName from Chapter c   "
					// join content structure table
					+ " inner join ContentStructure cs on cs.ChapterCode = c.ChapterCode  "
					+ " inner join Subject s on s.SubjectCode = cs.SubjectCode  "
					// join subjective test score summary table
					+ " inner JOIN  SubjectiveTestScoreSummaryDetails sts on cs.ProductContentCode = sts.ProductContentCode "
					+ " and cs.ContentTypeCode in ('04', '06', '05')   "
					+ " and sts.studentusercode = ? "
					+ " where  cs.SubjectCode = ? ";
			queryArgs = new String[] { userArg, subjectArg, userArg, subjectArg, userArg, subjectArg };

		} else {
			ChapterDataQuery = "select distinct c.ChapterCode, c.ChapterDisplayName from Chapter c  "
					// join content structure table
					+ " inner join ContentStructure cs on cs.ChapterCode = c.ChapterCode  "
					// join subject
					+ " inner join Subject s on s.SubjectCode = cs.SubjectCode  "
					// join student content activity table
					+ " inner join StudentContentActivityIndividualDetails sca on sca.ProductContentCode = cs.ProductContentCode "
					+ " and sca.studentusercode = ?  "
					// audio-visual content accessed within the date range
					+ " and cs.ContentTypeCode = '01'  "
					+ " and sca.AccessDateTime between ? and ?  "
					+ " where  cs.SubjectCode = ?  "

					+ " union  "

					+ " select distinct c.ChapterCode, c.ChapterDisplayName from Chapter c   "
					// join content structure table
					+ " inner join ContentStructure cs on cs.ChapterCode = c.ChapterCode  "
					// join subject
					+ " inner join Subject s on s.SubjectCode = cs.SubjectCode  "
					// join test score summary table
					+ " inner join TestScoreSummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode and tsc.studentusercode = ? "
					// join test score individual table, attempted within the date range
					+ " inner join TestScoreIndividualDetails tsi on tsi.TestScoreIndividualDetailsId = tsc.FirstTestScoreIndividualDetailsId   "
					+ " and tsi.AttemptedTestDate between  ? and ?  "
					+ " and cs.ContentTypeCode in ( '02' ,'04', '06', '05')   "
					+ " where  cs.SubjectCode =  ?  "

					+ " union  "
					// subjective tests
					+ " select distinct c.ChapterCode, c.ChapterDisplayName from Chapter c   "
					// join content structure table
					+ " inner join ContentStructure cs on cs.ChapterCode = c.ChapterCode  "
					+ " inner join Subject s on s.SubjectCode = cs.SubjectCode  "
					// join subjective test score summary table
					+ " inner JOIN  SubjectiveTestScoreSummaryDetails sts on cs.ProductContentCode = sts.ProductContentCode and cs.ContentTypeCode in ('04', '06', '05')   "
					+ " and sts.CreatedOn between   ? and ? and sts.studentusercode = ? "
					+ " where  cs.SubjectCode = ? ";
			// Order follows the placeholders: the third branch binds its date range before the
			// user code.
			queryArgs = new String[] { userArg, startArg, endArg, subjectArg,
					userArg, startArg, endArg, subjectArg,
					startArg, endArg, userArg, subjectArg };
		}

		Cursor cursor = null;

		try {
			SQLiteDatabase database = getDatabase(2);
			cursor = database.rawQuery(ChapterDataQuery, queryArgs);

			if (cursor.moveToFirst()) {
				do {
					ChapterVo chapterVo = new ChapterVo();
					chapterVo.setChapterCode(cursor.getString(0));
					chapterVo.setChapterDisplayName(cursor.getString(1));
					chapterVo.setAvPercentage(0);
					chapterVo.setTestPercentage(0);

					ArrayList<GraphChapterVo> graphChapterList = getPerformanceGraphData(
							subjectCode, chapterVo.getChapterCode(),
							studentUserCode, startDate, endDate);
					if (graphChapterList != null && graphChapterList.size() > 0) {
						for (int i = 0; i < graphChapterList.size(); i++) {
							// Only the "av" type, in any case, feeds the AV percentage. Every
							// other type feeds the test percentage, and a later entry of the same
							// kind overwrites an earlier one.
							if (graphChapterList
									.get(i)
									.getDataSetType()
									.equalsIgnoreCase("av")) {
								// Percentage is performed over total times 100, rounded: 3 of 4
								// gives 75, and 2 of 3 gives 66.67, which rounds to 67. A zero
								// total gives NaN, which rounds to 0, or infinity, which rounds to
								// Integer.MAX_VALUE.
								float percentage = graphChapterList.get(i).getYValPerformed().floatValue()
										/ graphChapterList.get(i).getYValTotal().floatValue() * 100.0F;
								chapterVo.setAvPercentage(Math.round(percentage));
							} else {
								float percentage = graphChapterList.get(i)
										.getYValPerformed().floatValue() / graphChapterList
										.get(i).getYValTotal().floatValue() * 100.0F;
								chapterVo.setTestPercentage(Math
										.round(percentage));
							}

						}
					}
					chapterVos.add(chapterVo);

				} while (cursor.moveToNext());
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDatabase();
		}
		return chapterVos;
	}


    @Override
    public ArrayList<ActivityChildVo> getPerformanceChildData(String subjectcode, String chaptercode, String studentUserCode, String FromDate, String ToDate) {

        Cursor objCursor = null;
        ArrayList<ActivityChildVo> activityChildVos = new ArrayList<>();
        try {
                String sql;
                String[] args;
                // Without a date range all activity is taken; otherwise every part of the query is limited to it
                if (TextUtils.isEmpty(FromDate) && TextUtils.isEmpty(ToDate)) {
                    // The numbered parameters ?1, ?2 and ?3 are reused across every union part.
                    // The args array must stay in the order student, subject, chapter.
                    sql = " select ModuleCode,ModuleDisplayName,ContentAccessCount, MarksObtained,TestTotalMarks, " +
                            " ContentTypeCode,TestCategoryName,TestName,TestCode,SolutionStatus,AvDate, TestDate " +
                            " from (  " +
                            " SELECT A.ModuleCode, A.ModuleDisplayName, A.ContentAccessCount, B.MarksObtained,B.TestTotalMarks," +
                            "    A.ContentTypeCode,B.TestCategoryName, B.TestName,B.TestCode,B.SolutionStatus, A.AvDate, B.TestDate" +
                            "   FROM  " +
                            " (select  m.ModuleCode,m.ModuleDisplayName,tsc.ContentAccessCount, cs.ContentTypeCode,  " +
                            " sca.AccessDateTime as AvDate " +
                            " from ContentStructure cs   " +
                            " inner join Module m on m.ModuleCode = cs.ModuleCode    " +
                            " LEFT join  StudentContentActivitySummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode " +
                            " and tsc.studentusercode = ?1 " +
                            " LEFT join StudentContentActivityIndividualDetails sca " +
                            " on tsc.ProductContentCode = sca.ProductContentCode " +
                            "  where cs.ContentTypeCode in ('01') " +
                            "  and  cs.SubjectCode =  ?2 and cs.ChapterCode = ?3      " +
                            " )A " +
                            "  left join  (select m.ModuleCode,m.ModuleDisplayName,tsi.MarksObtained,tsi.TestTotalMarks,cs.ContentTypeCode," +
                            " cs.TestCategoryName, t.TestName,t.TestCode,tsc.SolutionStatus, tsi.AttemptedTestDate as TestDate " +
                            "    from ContentStructure cs  " +
                            " inner join Module m on m.ModuleCode = cs.ModuleCode  " +
                            " LEFT join TestScoreSummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode " +
                            " and tsc.studentusercode = ?1 " +
                            " LEFT join TestScoreIndividualDetails tsi  " +
                            " on tsi.TestScoreIndividualDetailsId = tsc.FirstTestScoreIndividualDetailsId  " +
                            " LEFT join Test t on t.TestCode = cs.TestCode    " +
                            " where  cs.SubjectCode =  ?2 and cs.ChapterCode = ?3 and cs.ContentTypeCode in ('02')) B ON A.ModuleCode = B.ModuleCode   " +
                            " group by A.ModuleCode   " +
                            " union   " +
                            " select  l.LessonPlanCode, l.LessonPlanDisplayName,null, tsi.MarksObtained,tsi.TestTotalMarks,cs.ContentTypeCode," +
                            "    cs.TestCategoryName, t.TestName,t.TestCode,tsc.SolutionStatus, null as AvDate, tsi.AttemptedTestDate as TestDate" +
                            "    from ContentStructure cs  " +
                            " inner join TestScoreSummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode" +
                            " and tsc.studentusercode = ?1 " +
                            " inner join TestScoreIndividualDetails tsi on tsi.TestScoreIndividualDetailsId = tsc.FirstTestScoreIndividualDetailsId " +
                            "  inner join LessonPLan l on l.LessonPlanCode = cs.LessonPlanCode  " +
                            " inner join Test t on t.TestCode = cs.TestCode  " +
                            " and cs.ContentTypeCode in ('04')  " +
                            " where  cs.SubjectCode = ?2 and cs.ChapterCode = ?3   " +
                            " union   " +
                            " select  c.ChapterCode, c.ChapterDisplayName,null, tsi.MarksObtained,tsi.TestTotalMarks,cs.ContentTypeCode," +
                            "    cs.TestCategoryName, t.TestName,t.TestCode,tsc.SolutionStatus, null as AvDate, tsi.AttemptedTestDate as TestDate" +
                            "    from ContentStructure cs  " +
                            " inner join TestScoreSummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode" +
                            " and tsc.studentusercode = ?1 " +
                            " inner join TestScoreIndividualDetails tsi on tsi.TestScoreIndividualDetailsId = tsc.FirstTestScoreIndividualDetailsId " +
                            "  inner join Chapter c on c.ChapterCode = cs.ChapterCode  " +
                            " inner join Test t on t.TestCode = cs.TestCode  " +
                            " and cs.ContentTypeCode in ('05','06')  " +
                            " where  cs.SubjectCode = ?2 and cs.ChapterCode = ?3   " +
                            " union  " +
                            " select  l.LessonPlanCode, l.LessonPlanDisplayName,null,sts.TotalMarksScored,sts.TotalPaperMark,  " +
                            " cs.ContentTypeCode , cs.TestCategoryName, t.TestName,t.TestCode,'L', null as AvDate, sts.CreatedOn as TestDate" +
                            "    from ContentStructure cs  " +
                            " inner JOIN  SubjectiveTestScoreSummaryDetails sts on cs.ProductContentCode = sts.ProductContentCode" +
                            " and sts.studentusercode = ?1 " +
                            " inner join LessonPLan l on l.LessonPlanCode = cs.LessonPlanCode  " +
                            " inner join Test t on t.TestCode = cs.TestCode  " +
                            " and cs.ContentTypeCode in ('04')  " +
                            " where  cs.SubjectCode = ?2 and cs.ChapterCode = ?3  " +
                            " union  " +
                            " select  c.ChapterCode, c.ChapterDisplayName,null,sts.TotalMarksScored,sts.TotalPaperMark,  " +
                            " cs.ContentTypeCode , cs.TestCategoryName, t.TestName,t.TestCode,'L', null as AvDate, sts.CreatedOn as TestDate  " +
                            " from ContentStructure cs  " +
                            " inner JOIN  SubjectiveTestScoreSummaryDetails sts on cs.ProductContentCode = sts.ProductContentCode" +
                            " and sts.studentusercode = ?1 " +
                            " inner join Chapter c on c.ChapterCode = cs.ChapterCode  " +
                            " inner join Test t on t.TestCode = cs.TestCode  " +
                            " and cs.ContentTypeCode in ('05','06')  " +
                            " where  cs.SubjectCode = ?2 and cs.ChapterCode = ?3 ) order by ContentTypeCode";
                    // A null argument becomes the text "null" through String.valueOf and matches
                    // nothing.
                    args = new String[]{String.valueOf(studentUserCode), String.valueOf(subjectcode), String.valueOf(chaptercode)};
                } else {

                    // Here the date limits sit in the LEFT join conditions, so a module with
                    // out-of-range activity still yields a row with null dates. The WHERE after
                    // the A/B join then keeps only modules whose AV date or test date falls in the
                    // range. BETWEEN includes both ends. If only one bound is given this branch
                    // still runs, with the other bound passed as it comes.
                    sql = " select ModuleCode,ModuleDisplayName,ContentAccessCount, MarksObtained,TestTotalMarks, " +
                            " ContentTypeCode,TestCategoryName,TestName,TestCode,SolutionStatus,AvDate, TestDate " +
                            " from (  " +
                            " SELECT A.ModuleCode, A.ModuleDisplayName, A.ContentAccessCount, B.MarksObtained,B.TestTotalMarks," +
                            "    A.ContentTypeCode,B.TestCategoryName, B.TestName,B.TestCode,B.SolutionStatus, A.AvDate, B.TestDate" +
                            "   FROM  " +
                            " (select  m.ModuleCode,m.ModuleDisplayName,tsc.ContentAccessCount, cs.ContentTypeCode," +
                            " sca.AccessDateTime as AvDate " +
                            " from ContentStructure cs   " +
                            " inner join Module m on m.ModuleCode = cs.ModuleCode    " +
                            " LEFT join  StudentContentActivitySummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode " +
                            " and tsc.studentusercode = ?1 " +
                            " LEFT join StudentContentActivityIndividualDetails sca " +
                            " on tsc.ProductContentCode = sca.ProductContentCode and sca.AccessDateTime between   ?4 and ?5  " +
                            "  where cs.ContentTypeCode in ('01') " +
                            "  and  cs.SubjectCode =  ?2 and cs.ChapterCode = ?3      " +
                            " )A " +
                            "  left join  (select m.ModuleCode,m.ModuleDisplayName,tsi.MarksObtained,tsi.TestTotalMarks,cs.ContentTypeCode," +
                            " cs.TestCategoryName, t.TestName,t.TestCode,tsc.SolutionStatus, tsi.AttemptedTestDate as TestDate " +
                            "    from ContentStructure cs  " +
                            " inner join Module m on m.ModuleCode = cs.ModuleCode  " +
                            " LEFT join TestScoreSummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode " +
                            " and tsc.studentusercode = ?1 " +
                            " LEFT join TestScoreIndividualDetails tsi" +
                            " on tsi.TestScoreIndividualDetailsId = tsc.FirstTestScoreIndividualDetailsId and tsi.AttemptedTestDate between   ?4 and ?5  " +
                            " LEFT join Test t on t.TestCode = cs.TestCode    " +
                            " where  cs.SubjectCode =  ?2 and cs.ChapterCode = ?3 and cs.ContentTypeCode in ('02')) B ON A.ModuleCode = B.ModuleCode  " +
                            " WHERE A.AvDate between   ?4 and ?5 OR B.TestDate between   ?4 and ?5 " +
                            " group by A.ModuleCode   " +
                            " union   " +
                            " select  l.LessonPlanCode, l.LessonPlanDisplayName,null, tsi.MarksObtained,tsi.TestTotalMarks,cs.ContentTypeCode," +
                            "    cs.TestCategoryName, t.TestName,t.TestCode,tsc.SolutionStatus, null as AvDate, tsi.AttemptedTestDate as TestDate" +
                            "    from ContentStructure cs  " +
                            " inner join TestScoreSummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode" +
                            " and tsc.studentusercode = ?1 " +
                            " inner join TestScoreIndividualDetails tsi on tsi.TestScoreIndividualDetailsId = tsc.FirstTestScoreIndividualDetailsId " +
                            "  inner join LessonPLan l on l.LessonPlanCode = cs.LessonPlanCode  " +
                            " inner join Test t on t.TestCode = cs.TestCode   and tsi.AttemptedTestDate between ?4 and ?5" +
                            "  and cs.ContentTypeCode in ('04')  " +
                            " where  cs.SubjectCode = ?2 and cs.ChapterCode = ?3   " +
                            " union   " +
                            " select  c.ChapterCode, c.ChapterDisplayName,null, tsi.MarksObtained,tsi.TestTotalMarks,cs.ContentTypeCode," +
                            "    cs.TestCategoryName, t.TestName,t.TestCode,tsc.SolutionStatus, null as AvDate, tsi.AttemptedTestDate as TestDate" +
                            "    from ContentStructure cs  " +
                            " inner join TestScoreSummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode" +
                            " and tsc.studentusercode = ?1 " +
                            " inner join TestScoreIndividualDetails tsi on tsi.TestScoreIndividualDetailsId = tsc.FirstTestScoreIndividualDetailsId " +
                            "  inner join Chapter c on c.ChapterCode = cs.ChapterCode  " +
                            " inner join Test t on t.TestCode = cs.TestCode  " +
                            " and tsi.AttemptedTestDate between ?4 and ?5  and cs.ContentTypeCode in ('05','06')  " +
                            " where  cs.SubjectCode = ?2 and cs.ChapterCode = ?3   " +
                            " union  " +
                            " select  l.LessonPlanCode, l.LessonPlanDisplayName,null,sts.TotalMarksScored,sts.TotalPaperMark,  " +
                            " cs.ContentTypeCode , cs.TestCategoryName, t.TestName,t.TestCode,'L', null as AvDate, sts.CreatedOn as TestDate" +
                            "    from ContentStructure cs  " +
                            " inner JOIN  SubjectiveTestScoreSummaryDetails sts on cs.ProductContentCode = sts.ProductContentCode" +
                            " and sts.studentusercode = ?1 " +
                            " inner join LessonPLan l on l.LessonPlanCode = cs.LessonPlanCode  " +
                            " inner join Test t on t.TestCode = cs.TestCode  " +
                            " and cs.ContentTypeCode in ('04')  and sts.CreatedOn between   ?4 and ?5  " +
                            " where  cs.SubjectCode = ?2 and cs.ChapterCode = ?3  " +
                            " union  " +
                            " select  c.ChapterCode, c.ChapterDisplayName,null,sts.TotalMarksScored,sts.TotalPaperMark,  " +
                            " cs.ContentTypeCode , cs.TestCategoryName, t.TestName,t.TestCode,'L', null as AvDate, sts.CreatedOn as TestDate  " +
                            " from ContentStructure cs  " +
                            " inner JOIN  SubjectiveTestScoreSummaryDetails sts on cs.ProductContentCode = sts.ProductContentCode" +
                            " and sts.studentusercode = ?1 " +
                            " inner join Chapter c on c.ChapterCode = cs.ChapterCode  " +
                            " inner join Test t on t.TestCode = cs.TestCode  " +
                            " and cs.ContentTypeCode in ('05','06')  and sts.CreatedOn between   ?4 and ?5  " +
                            " where  cs.SubjectCode = ?2 and cs.ChapterCode = ?3 ) order by ContentTypeCode";
                    // ?4 and ?5 follow the first three arguments, so FromDate and ToDate must stay
                    // at positions 4 and 5.
                    args = new String[]{String.valueOf(studentUserCode), String.valueOf(subjectcode), String.valueOf(chaptercode),
                            String.valueOf(FromDate), String.valueOf(ToDate)};

                }

            // The select list fixes the column positions read below. Reordering the twelve
            // selected columns breaks the index mapping.
            objCursor = getDatabase(2).rawQuery(sql.toString(), args);
            // An empty result leaves the list empty; no row is added.
            if (objCursor.moveToFirst()) {
                do {
                    ActivityChildVo objActivityChildVo = new ActivityChildVo();
                    // Column 1 is the display name and column 0 the code. In the union parts these
                    // hold lesson-plan or chapter values rather than module values.
                    objActivityChildVo.setModuleName(objCursor.getString(1));
                    objActivityChildVo.setModuleCode(objCursor.getString(0));
                    objActivityChildVo.setAVLEctureCount(objCursor.getString(2));
                    objActivityChildVo.setObtainedMarks(objCursor.getString(3));
                    objActivityChildVo.setTotalMarks(objCursor.getString(4));
                    objActivityChildVo.setTestName(objCursor.getString(7));
                    objActivityChildVo.setmTestCode(objCursor.getString(8));
                    objActivityChildVo.setmTestCategoryName(objCursor.getString(6));
                    // Subjective test rows always carry the literal 'L' in this column.
                    objActivityChildVo.setmTestSolutionStatus(objCursor.getString(9));
                    objActivityChildVo.setAvDate(objCursor.getString(10));
                    objActivityChildVo.setTestDate(objCursor.getString(11));
                    String percentage = "";

                    // A percentage is only computed when both marks are present; otherwise it
                    // stays an empty string. Example: 7 obtained of 20 total gives 35.0%. A total
                    // of 0 gives Infinity or NaN rather than an exception.
                    if (!TextUtils.isEmpty(objActivityChildVo.getTotalMarks()) && !TextUtils.isEmpty(objActivityChildVo.getObtainedMarks())) {

                        String obtainedMark = TextUtils.isEmpty(objActivityChildVo.getObtainedMarks()) ? "0" : objActivityChildVo.getObtainedMarks();

                        // A non-numeric mark throws NumberFormatException. That ends the loop, and
                        // the rows gathered so far are returned.
                        float per = (Float.parseFloat(obtainedMark) / (Float.parseFloat(objActivityChildVo.getTotalMarks()))) * 100;

                        // %.1f uses the default locale, so the decimal separator follows the
                        // device setting.
                        percentage = String.format("%.1f", per) + "%";
                    }
                    objActivityChildVo.setPercentage(percentage);
                    objActivityChildVo.setContentTypeCode(objCursor.getString(5));
                    // This filter is what removes modules that have no activity and no test score.
                    if (!TextUtils.isEmpty(objActivityChildVo.getAVLEctureCount())
                            || !TextUtils.isEmpty(objActivityChildVo.getObtainedMarks())) {
                        activityChildVos.add(objActivityChildVo);
                    }
                } while (objCursor.moveToNext());
            }
        } catch (Exception e) {
            // Any failure is only logged, and the partly filled list is still returned.
            e.printStackTrace();
        } finally {
            // The cursor is closed before the database so nothing reads from a closed handle.
            if (objCursor != null && !objCursor.isClosed()) {
                objCursor.close();
            }
            closeDatabase();
        }

        return activityChildVos;
    }


    @Override
    public void insertContentRatingDetails(ArrayList<String[]> alContentRatingData) {

        SQLiteDatabase myDb = getDatabase(1);
        try {

            String sProductContentCode = "";

            for (String[] strings : alContentRatingData) {
                ContentValues values = new ContentValues();
                sProductContentCode = strings[0];
                values.put("ProductContentTotalRating", strings[1]);
                // CONFLICT_IGNORE makes a constraint conflict skip this row instead of aborting
                // the call. An exception still stops the remaining entries.
                myDb.updateWithOnConflict("ContentStructure", values, "ProductContentCode = ?", new String[]{String.valueOf(sProductContentCode)}, SQLiteDatabase.CONFLICT_IGNORE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }


    @Override
    public void insertTestActivationData(ArrayList<String[]> alTestActivationData, String studentUsercode, String productCode) {

        SQLiteDatabase myDb = getDatabase(1);

        String sProductContentCode;
        Cursor cursor = null;
        try {
            for (String[] strings : alTestActivationData) {
                sProductContentCode = strings[0];

                // This where clause is raw text, so every value goes through sqlText to be quoted
                // and escaped.
                if (isRecordExists("TestScoreSummaryDetails", "ProductContentCode", "ProductContentCode = " + sqlText(sProductContentCode) + " and StudentUserCode = " + sqlText(studentUsercode) + " and CenterCode = " + sqlText(strings[6]) + " and BatchCode = " + sqlText(strings[5]))) {

                    ContentValues values = new ContentValues();
                    values.put("TestStatus", strings[1]);
                    values.put("SolutionStatus", strings[2]);
                    // The update keys must match the existence check above. Otherwise an existing
                    // row could be missed and a duplicate inserted.
                    myDb.updateWithOnConflict("TestScoreSummaryDetails", values, "ProductContentCode = ? and StudentUserCode = ? and CenterCode = ? and BatchCode = ?",
                            new String[]{String.valueOf(sProductContentCode), String.valueOf(studentUsercode), String.valueOf(strings[6]), String.valueOf(strings[5])}, SQLiteDatabase.CONFLICT_IGNORE);

                } else {

                    ContentValues values = new ContentValues();
                    String sql = " SELECT ContentTypeCode,TestCode,ProductCode  FROM ContentStructure WHERE ProductContentCode = ? ";
                    // The test type and test code come from ContentStructure. If the content code
                    // is not there, this entry is skipped and no summary row is written.
                    cursor = getDatabase(2).rawQuery(sql.toString(), new String[]{String.valueOf(sProductContentCode)});
                    if (cursor.moveToFirst()) {

                        // The new id is generated from the student code and the "ACT-TEST-S-ID"
                        // key.
                        values.put("TestScoreSummaryDetailsId", Utility.getUniqueID(studentUsercode, "ACT-TEST-S-ID"));
                        values.put("ProductContentCode", sProductContentCode);
                        values.put("StudentUserCode", studentUsercode);
                        // The content type of the structure row is stored as the test type.
                        values.put("TestTypeCode", cursor.getString(cursor.getColumnIndex("ContentTypeCode")));
                        values.put("CenterCode", strings[6]);
                        values.put("BatchCode", strings[5]);
                        values.put("ProductCode", productCode);
                        values.put("TestCode", cursor.getString(cursor.getColumnIndex("TestCode")));
                        values.put("TestStatus", strings[1]);
                        values.put("SolutionStatus", strings[2]);

                        // CONFLICT_IGNORE leaves any row that already holds this key untouched.
                        myDb.insertWithOnConflict("TestScoreSummaryDetails", null, values, SQLiteDatabase.CONFLICT_IGNORE);

                    }

                }
            }
        } catch (Exception e) {
            // errors are ignored; the cursor and database are still closed below
        } finally {
            // Only the cursor still held here is closed. The database is released afterwards in
            // every case.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase();
        }
    }

    @Override
    public void manipulateTestData(ArrayList<TestVo> lstTest) {
        SQLiteDatabase database = getDatabase(1);
        try {
            for (TestVo tempTestVo : lstTest) {
                manipulateTestDetails(database,tempTestVo);
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }finally {
            closeDatabase();
        }
    }

    /**
     * Writes one test row keyed by TestCode. The same values are used for both insert and update.
     */
    private void manipulateTestDetails(SQLiteDatabase database, TestVo tempTestVo) {
        ContentValues values = new ContentValues();
        values.put("TestCode", tempTestVo.getTestCode());
        values.put("TestName", tempTestVo.getTestName());
        values.put("TestTypeCode", tempTestVo.getTestTypeCode());
        values.put("TestTypeName", tempTestVo.getTestTypeName());
        values.put("TestCategoryCode", tempTestVo.getTestCategoryCode());
        values.put("DifficultyLevel", tempTestVo.getDifficultyLevel());
        values.put("TestDirections", tempTestVo.getTestDirections());
        values.put("PaperCode", tempTestVo.getPaperCode());
        values.put("PaperName", tempTestVo.getPaperName());
        values.put("PaperTotalDuration", Integer.valueOf(tempTestVo.getPaperTotalDuration()));
        values.put("PaperTotalQuestion", tempTestVo.getPaperTotalQuestion());
        values.put("PaperTotalMarks", tempTestVo.getPaperTotalMarks());
        values.put("Instructions", tempTestVo.getInstructions());
        values.put("PaperQuestionCode", tempTestVo.getPaperQuestionCode());
        values.put("PQMarks", tempTestVo.getPQMarks());
        values.put("SubjectiveTestHtml",tempTestVo.getSubjectiveTestHtml());
        values.put("IsTextSolution",String.valueOf(tempTestVo.IsTextSolution()));
        values.put("IsAVSolution",String.valueOf(tempTestVo.IsAVSolution()));
        // Every write marks the test as not deleted, so a re-sent test is restored.
        values.put("IsDeleted","0");
        // The boolean flag is stored as 1 or 0.
        values.put("TestUpdateStatus",tempTestVo.IsQuestionUpdate()?1:0);

        // Insert when the TestCode is absent, otherwise update all columns in place.
        if (!isRecordExists("Test","TestCode","TestCode = "+sqlText(tempTestVo.getTestCode()))) {
            database.insertWithOnConflict("Test", null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
        } else {
            database.updateWithOnConflict("Test",values,"TestCode = ?",new String[]{String.valueOf(tempTestVo.getTestCode())},SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    /**
     * Quotes a value as an SQL string literal for the raw where clauses passed to isRecordExists.
     * For example, O'Neil becomes 'O''Neil'. A null value becomes the literal 'null', not SQL
     * NULL.
     */
    private static String sqlText(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }


    /**
     * Upserts each question, keyed on QuestionCode. An exception partway stops the loop and is
     * only printed, so the caller cannot tell how many questions were stored.
     */
    @Override
    public void manipulateTestQuestionData(ArrayList<QuestionVo> questionVOs) {
        SQLiteDatabase db = getDatabase(1);
        try {

            // A null list throws here. The exception is printed and nothing is written.
            for (QuestionVo questionVo : questionVOs) {

                ContentValues contentValues = new ContentValues();

                contentValues.put("QuestionCode", questionVo.getQuestionCode());
                contentValues.put("QuestionType", questionVo.getQuestionType());
                contentValues.put("QuestionText", questionVo.getQuestionText());
                contentValues.put("Option1", questionVo.getOption1());
                contentValues.put("Option2", questionVo.getOption2());
                contentValues.put("Option3", questionVo.getOption3());
                contentValues.put("Option4", questionVo.getOption4());
                contentValues.put("Option5", questionVo.getOption5());
                contentValues.put("Option6", questionVo.getOption6());
                contentValues.put("RightAns", questionVo.getRightAns());
                contentValues.put("WrongAns", questionVo.getWrongAns());
                contentValues.put("SkipMarks", questionVo.getSkipMarks());
                contentValues.put("IsTextualExpl", questionVo.IsTextualExpl());
                contentValues.put("IsAVExpl", questionVo.IsAVExpl());
                contentValues.put("AnswerText", questionVo.getAnswerText());
                contentValues.put("Explanation", questionVo.getExplanation());
                contentValues.put("ProductContentCodeAV",
                        questionVo.getProductContentCodeAV());
                contentValues.put("ProductContentCodeTAT",
                        questionVo.getProductContentCodeTAT());
                contentValues.put("StartTime", questionVo.getStartTime());
                contentValues.put("EndTime", questionVo.getEndTime());
                contentValues.put("ParagraphText", questionVo.getParagraphText());
                contentValues.put("Instructions", questionVo.getInstructions());

                contentValues.put("MatchA", questionVo.getMatchA());
                contentValues.put("MatchB", questionVo.getMatchB());
                contentValues.put("MatchC", questionVo.getMatchC());

                // Count-then-write acts as an upsert: a new QuestionCode is inserted, and an
                // existing one has every listed column overwritten. CONFLICT_IGNORE makes a write
                // that breaks a table constraint skip that row silently instead of failing the
                // batch.
                if (DatabaseUtils.queryNumEntries(db, "Question", "QuestionCode = ?",
                        new String[]{String.valueOf(questionVo.getQuestionCode())}) <= 0)
                    db.insertWithOnConflict("Question", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                else
                    db.updateWithOnConflict("Question", contentValues, "QuestionCode = ?",
                            new String[]{String.valueOf(questionVo.getQuestionCode())}, SQLiteDatabase.CONFLICT_IGNORE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Uses the same upsert pattern as the question writer, keyed on the pair QuestionCode and
     * ImageName. One question can hold several images, and re-sending an image overwrites its
     * DataUri.
     */
    @Override
    public void manipulateQuestionImageData(ArrayList<QuestionImageVo> questionImageVoArrayList) {
        SQLiteDatabase db = getDatabase(1);
        try {

            for (QuestionImageVo questionImageVo : questionImageVoArrayList) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("QuestionCode",
                        questionImageVo.getQuestionCode());
                contentValues.put("ImageName",
                        questionImageVo.getQuestionImageName());
                contentValues.put("DataUri",
                        questionImageVo.getQuestionImageDataUri());

                if (DatabaseUtils.queryNumEntries(db, "QuestionImageTable",
                        "QuestionCode = ? AND ImageName = ?",
                        new String[]{String.valueOf(questionImageVo.getQuestionCode()),
                                String.valueOf(questionImageVo.getQuestionImageName())}) <= 0)
                    db.insertWithOnConflict("QuestionImageTable", null, contentValues,
                            SQLiteDatabase.CONFLICT_IGNORE);
                else
                    db.updateWithOnConflict("QuestionImageTable", contentValues,
                            "QuestionCode = ? AND ImageName = ?",
                            new String[]{String.valueOf(questionImageVo.getQuestionCode()),
                                    String.valueOf(questionImageVo.getQuestionImageName())},
                            SQLiteDatabase.CONFLICT_IGNORE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }

    }

    /**
     * Returns unsynced (IsSync = 0) content-access rows for one student. An empty or null
     * productContentCode widens the query to all of the student's content; otherwise only that
     * content code is read.
     */
    @Override
    public ArrayList<UserActivityContentDetailVo> getStudentActivityDetails(String studentUserCode, String productContentCode) {
        Cursor cursor = null;
        ArrayList<UserActivityContentDetailVo> userActivityContentDetailList = new ArrayList<>();
        // The left outer join is keyed on ProductContentCode, so a detail row without a summary
        // row is still returned, with a null summary id.
        String contentReportQuery = "select i.*, s.StudentContentActivitySummaryId from StudentContentActivityIndividualDetails i left outer join StudentContentActivitySummaryDetails s  on " +
                "i.ProductContentCode = s.ProductContentCode where i.IsSync = 0 and i.StudentUserCode = ?";
        // Rows whose duration casts to 10000 or more are left out. Text that does not read as a
        // number casts to 0 and stays in.
        contentReportQuery += " and i.ProductContentCode = ? and cast(i.Accessduration  as number)<10000;";
        // String.valueOf turns a null student code into the text "null", which is bound as a
        // literal value rather than SQL NULL.
        String[] queryArgs = {String.valueOf(studentUserCode), String.valueOf(productContentCode)};

        // The replacement query also swaps in a one-element argument array, since the placeholder
        // count must match the arguments passed to rawQuery. Here the summary id comes from a
        // scalar subquery, which yields at most one value per detail row.
        if (TextUtils.isEmpty(productContentCode)) {
            contentReportQuery = "select i.*,(select StudentContentActivitySummaryId FROM StudentContentActivitySummaryDetails" +
                    " where StudentContentActivitySummaryDetails.productContentCode = i.productContentCode) from "
                    + "StudentContentActivityIndividualDetails i where i.IsSync = 0 and i.StudentUserCode = ? and cast(i."
                    + "Accessduration  as number)<10000;";
            queryArgs = new String[]{String.valueOf(studentUserCode)};
        }


        SQLiteDatabase db = null;
        try {
            db = getDatabase(2);
            cursor = db.rawQuery(contentReportQuery, queryArgs);
            if (cursor.moveToFirst()) {
                do {
                    UserActivityContentDetailVo userActivityContentDetailVo = new UserActivityContentDetailVo();

                    userActivityContentDetailVo.setUserActivityID(cursor.getString(
                            cursor.getColumnIndex("StudentContentActivityIndividualId")));

                    userActivityContentDetailVo.setUserCode(cursor.getString(cursor.getColumnIndex(
                            "StudentUserCode")));

                    userActivityContentDetailVo.setCenterCode(cursor.getString(
                            cursor.getColumnIndex("CenterCode")));

                    userActivityContentDetailVo.setBatchCode(cursor.getString(
                            cursor.getColumnIndex("BatchCode")));

                    userActivityContentDetailVo.setProductCode(cursor.getString(
                            cursor.getColumnIndex("ProductCode")));

                    userActivityContentDetailVo.setProductContentCode(cursor.getString(
                            cursor.getColumnIndex("ProductContentCode")));

                    userActivityContentDetailVo.setAccessDate(cursor.getString(
                            cursor.getColumnIndex("AccessDateTime")));

                    String accessDuration = cursor.getString(
                            cursor.getColumnIndex("AccessDuration"));

                    // The summary id is read by position. Index 9 is correct only while i.*
                    // expands to exactly nine columns, so adding or removing a column in
                    // StudentContentActivityIndividualDetails shifts it.
                    userActivityContentDetailVo.setAccessDuration(cursor.getString(
                            cursor.getColumnIndex("AccessDuration")));
                    // the summary id is the column selected right after i.*
                    userActivityContentDetailVo.setUSerActivitySummeryID(cursor.getString(9));

                    // Each row is built first and then dropped when its duration is empty or
                    // exactly the text "0". A value such as "0.0" or "00" is still kept.
                    if (!TextUtils.isEmpty(accessDuration) && !accessDuration.equals("0"))
                        userActivityContentDetailList.add(userActivityContentDetailVo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            closeDatabase();
        }


        // The list is empty when nothing matches. When an exception is thrown, the catch above
        // discards it and rows read before it are kept.
        return userActivityContentDetailList;
    }

    /**
     * Rebuilds every note stored in the student's summary rows. VNotesData holds a JSON array of
     * note objects, and each note is returned as unsynced with mode "add".
     */
    @Override
    public ArrayList<VNotesVo> getAllStudentActivityDetailsForVNoteBackUp(String studentUserCode) {
        Cursor cursor = null;
        ArrayList<VNotesVo> vNotesVoArrayList = new ArrayList<>();
        String contentReportQuery = "select * FROM StudentContentActivitySummaryDetails" +
        " where StudentUserCode = ? ;";


        SQLiteDatabase db = null;
        try {
            db = getDatabase(2);
            cursor = db.rawQuery(contentReportQuery, new String[]{String.valueOf(studentUserCode)});
            if (cursor.moveToFirst()) {
                do {
                    String vNotesData = cursor.getString(cursor.getColumnIndex("VNotesData"));

                    if(!TextUtils.isEmpty(vNotesData)) {
                        // Parsing sits outside the inner try. Malformed JSON in one row ends the
                        // whole scan through the outer catch, returning only notes from earlier
                        // rows.
                        JSONArray vNoteJsonArray = new JSONArray(vNotesData);
                        // A bad element (not an object, or a missing or mistyped key) stops only
                        // the remaining notes of this row. Notes already added stay, and the next
                        // row is still read.
                        try {
                            //EXTRACTING AND SETTING VNOTE DATA IN LIST
                            for (int i = 0; i < vNoteJsonArray.length(); i++) {

                                JSONObject noteObject = (JSONObject) vNoteJsonArray.get(i);

                                VNotesVo noteVo = new VNotesVo();
                                noteVo.setNoteText(noteObject.getString("vNoteText"));
                                noteVo.setCreatedDate(noteObject.getString("vNoteDate"));
                                noteVo.setIsImportant(noteObject.getBoolean("vNoteImp"));
                                noteVo.setPosition(noteObject.getDouble("vNotePosition"));
                                noteVo.setID(noteObject.getString("id"));
                                noteVo.setSeekBarProgress(noteObject.getInt("seekBarProgress"));
                                noteVo.setMode("add");
                                // This is the product of position and progress; for example,
                                // position 12.5 and progress 40 give 500.0.
                                noteVo.setTotalDuration(noteVo.getPosition() * (noteVo.getSeekBarProgress()));
                                noteVo.setSynced(false);
                                // Every note in the array belongs to this row's content code.
                                noteVo.setProductContentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                                vNotesVoArrayList.add(noteVo);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            closeDatabase();
        }


        return vNotesVoArrayList;
    }

    /**
     * Returns unsynced test attempts for one student, each with its per-question results. An empty
     * or null testCode reads all of the student's tests.
     */
    @Override
    public ArrayList<UserActivityTestDetailVo> getStudentTestDetails(String studentUserCode, String testCode) {
        Cursor cursor = null;
        ArrayList<UserActivityTestDetailVo> userActivityTestDetailVoArrayList = new ArrayList<UserActivityTestDetailVo>();

        // The left outer join is on TestCode, so an attempt without a summary row gets a null
        // TestScoreSummaryDetailsId.
        String testReportQuery = "select i.*, s.TestScoreSummaryDetailsId" +
                " from TestScoreIndividualDetails i left outer join "
                + "TestScoreSummaryDetails s  on i.TestCode = s.TestCode where i."
                + "IsSync = 0 and i.StudentUserCode = ?";
        testReportQuery += " and i.TestCode = ?;";
        String[] queryArgs = {String.valueOf(studentUserCode), String.valueOf(testCode)};

        if (TextUtils.isEmpty(testCode)) {
            testReportQuery = "select i.*, s.TestScoreSummaryDetailsId" +
                    " from TestScoreIndividualDetails i left outer join "
                    + "TestScoreSummaryDetails s  on i.TestCode = s.TestCode where i."
                    + "IsSync = 0 and i.StudentUserCode = ?";
            queryArgs = new String[]{String.valueOf(studentUserCode)};
        }


        SQLiteDatabase db = null;
        try {
            db = getDatabase(2);
            cursor = db.rawQuery(testReportQuery, queryArgs);
            if (cursor.moveToFirst()) {
                do {

                    UserActivityTestDetailVo userActivityTestDetailVo = new UserActivityTestDetailVo();
                    // A null TestTypeCode throws at the first type comparison below and ends the
                    // whole scan through the outer catch.
                    String tesType = cursor.getString(cursor.getColumnIndex("TestTypeCode"));
                    userActivityTestDetailVo.setTestType(tesType);
                    userActivityTestDetailVo.setTestScoreIndividualID(cursor.getString(
                            cursor.getColumnIndex("TestScoreIndividualDetailsId")));
                    userActivityTestDetailVo.setUserCode(cursor.getString(
                            cursor.getColumnIndex("StudentUserCode")));
                    userActivityTestDetailVo.setCenterCode(cursor.getString(
                            cursor.getColumnIndex("CenterCode")));
                    userActivityTestDetailVo.setBatchCode(cursor.getString(
                            cursor.getColumnIndex("BatchCode")));
                    userActivityTestDetailVo.setProductCode(cursor.getString(
                            cursor.getColumnIndex("ProductCode")));
                    userActivityTestDetailVo.setProductContentCode(cursor.getString(
                            cursor.getColumnIndex("ProductContentCode")));
                    userActivityTestDetailVo.setTestCode(cursor.getString(
                            cursor.getColumnIndex("TestCode")));
                    userActivityTestDetailVo.setTestActualDuration(cursor.getString(
                            cursor.getColumnIndex("TestActualDuration")));
                    userActivityTestDetailVo.setTestAttemptedDuration(cursor.getString(
                            cursor.getColumnIndex("TestAttemptedDuration")));
                    userActivityTestDetailVo.setTestTotalMarks(cursor.getString(
                            cursor.getColumnIndex("TestTotalMarks")));
                    userActivityTestDetailVo.setMarksObtained(cursor.getString(
                            cursor.getColumnIndex("MarksObtained")));
                    userActivityTestDetailVo.setTotalQuestion(cursor.getString(
                            cursor.getColumnIndex("TotalQuestion")));
                    userActivityTestDetailVo.setSkipQuestionCount(cursor.getString(
                            cursor.getColumnIndex("SkipQuestionCount")));
                    userActivityTestDetailVo.setRightAnswerCount(cursor.getString(
                            cursor.getColumnIndex("RightAnswerCount")));
                    userActivityTestDetailVo.setWrongAnswerCount(cursor.getString(
                            cursor.getColumnIndex("WrongAnswerCount")));
                    userActivityTestDetailVo.setPercentage(cursor.getString(
                            cursor.getColumnIndex("Percentage")));
                    userActivityTestDetailVo.setAttemptedTestDate(cursor.getString(
                            cursor.getColumnIndex("AttemptedTestDate")));

                    userActivityTestDetailVo.setTestSummeryDetailID(cursor.getString(cursor.getColumnIndex("TestScoreSummaryDetailsId")));
                    String questionReportQuery = "";
                    String[] questionArgs = null;
                    // The type code picks the per-question result table and its id column; "05"
                    // and "06" share one table. This chain and the one inside the loop below must
                    // list the same codes.
                    if (tesType.equalsIgnoreCase("02")) {
                        questionReportQuery = "select * from EOMTestResultDetails"
                                + "  where EOMTestScoreIndividualDetailsId = ?";
                        questionArgs = new String[]{String.valueOf(userActivityTestDetailVo.getTestScoreIndividualID())};
                    } else if (tesType.equalsIgnoreCase("04")) {

                        questionReportQuery = "select * from EOLObjTestResultDetails"
                                + "  where EOLObjTestScoreIndividualDetailsId = ?";
                        questionArgs = new String[]{String.valueOf(userActivityTestDetailVo.getTestScoreIndividualID())};
                    } else if (tesType.equalsIgnoreCase("06") || tesType.equalsIgnoreCase("05")) {
                        questionReportQuery = "select * from EOCObjTestResultDetails"
                                + "   where EOCObjTestScoreIndividualDetailsId = ?";
                        questionArgs = new String[]{String.valueOf(userActivityTestDetailVo.getTestScoreIndividualID())};
                    }

                    // This query runs once per test row while the outer cursor is still open.
                    Cursor cursor2 = getDatabase(2).rawQuery(questionReportQuery, questionArgs);
                    ArrayList<QuestionVo> questionList = new ArrayList<>();

                    try {
                        if (cursor2.moveToFirst()) {
                            do {

                                QuestionVo questionVo = new QuestionVo();
                                if (tesType.equalsIgnoreCase("02")) {
                                    questionVo.setQuestionActivityID(cursor2.getString(cursor2.getColumnIndex(
                                            "EOMTestResultDetailsId")));
                                } else if (tesType.equalsIgnoreCase("04")) {
                                    questionVo.setQuestionActivityID(cursor2.getString(cursor2.getColumnIndex(
                                            "EOLObjTestResultDetailsId")));
                                } else if (tesType.equalsIgnoreCase("06") || tesType.equalsIgnoreCase("05")) {
                                    questionVo.setQuestionActivityID(cursor2.getString(cursor2.getColumnIndex(
                                            "EOCObjTestResultDetailsId")));
                                }
                                questionVo.setQuestionCode(cursor2.getString(cursor2.getColumnIndex(
                                        "QuestionCode")));
                                // The skip flag is stored as "true"/"false", the right-answer flag as "1"/"0".
                                questionVo.setIsSkip(Boolean.parseBoolean(cursor2.getString(cursor2.getColumnIndex(
                                        "IsQuestionSkipped"))));
                                questionVo.setIsAnswerCorrect("1".equals(cursor2.getString(cursor2.getColumnIndex(
                                        "IsAnsweredCorrect"))));
                                questionVo.setAttemptedAns(cursor2.getString(cursor2.getColumnIndex(
                                        "AttemptedAnswer")));
                                questionVo.setQuestionmarks(cursor2.getString(cursor2.getColumnIndex(
                                        "QuestionMarks")));
                                questionVo.setQuestionMarksObtained(cursor2.getString(cursor2.getColumnIndex(
                                        "QuestionMarksObtained")));
                                questionVo.setAVExpl(Boolean.parseBoolean(cursor2.getString(cursor2.getColumnIndex(
                                        "IsAVSolnViewed"))));
                                questionVo.setTextualExpl(Boolean.parseBoolean(cursor2.getString(cursor2.getColumnIndex(
                                        "IsTextualSolnViewed"))));
                                questionVo.setTATExpl(Boolean.parseBoolean(cursor2.getString(cursor2.getColumnIndex(
                                        "IsTATSolnViewed"))));
                                // Integer.parseInt throws on null or non-integer text. There is no
                                // catch at this level, so one bad duration ends the whole test
                                // scan, returning only the tests added before it.
                                questionVo.setQuestionDuration(Integer.parseInt(cursor2.getString(cursor2.getColumnIndex(
                                        "QuestionDuration"))));
                                questionVo.setUserAnswerOrder(cursor2.getString(cursor2.getColumnIndex(
                                        "AnswerOrderSeq")));

                                questionList.add(questionVo);
                            }
                            while (cursor2.moveToNext());

                        }
                    } finally {
                        // The cursor is closed here even when parsing throws, before the exception
                        // reaches the outer catch.
                        cursor2.close();
                    }


                    userActivityTestDetailVo.setQuestionList(questionList);

                    userActivityTestDetailVoArrayList.add(userActivityTestDetailVo);

                } while (cursor.moveToNext());

            }

        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            closeDatabase();
        }
        return userActivityTestDetailVoArrayList;
    }

    /**
     * Returns unsynced attendance rows for one student. An empty or null lectureDetailsCode reads
     * all of that student's lectures.
     */
    @Override
    public ArrayList<UserActivityLectureDetailVo> getLectureDetails(String studentUserCode, String lectureDetailsCode) {
        Cursor lectureCursor = null;
        ArrayList<UserActivityLectureDetailVo> userActivityLectureDetailVoArrayList = new ArrayList<UserActivityLectureDetailVo>();

        String lectureReportQuery = "select * from StudentLectureAttendanceDetails where StudentUserCode = ?" + " and IsSync = 0";
        lectureReportQuery += " and LectureDetailsCode = ?;";
        String[] queryArgs = {String.valueOf(studentUserCode), String.valueOf(lectureDetailsCode)};

        if (TextUtils.isEmpty(lectureDetailsCode)) {
            lectureReportQuery = "select * from StudentLectureAttendanceDetails where " +
                    "StudentUserCode = ?" + " and IsSync = 0";
            queryArgs = new String[]{String.valueOf(studentUserCode)};

        }

        SQLiteDatabase lectureDb = null;
        try {

            lectureDb = getDatabase(2);
            lectureCursor = lectureDb.rawQuery(lectureReportQuery, queryArgs);
            if (lectureCursor.moveToFirst()) {
                do {
                    UserActivityLectureDetailVo userActivityLectureDetailVo = new UserActivityLectureDetailVo();
                    userActivityLectureDetailVo.setLectureID(lectureCursor.getString(
                            lectureCursor.getColumnIndex("StudentLectureAttendanceDetailsId")));
                    userActivityLectureDetailVo.setUserCode(lectureCursor.getString(
                            lectureCursor.getColumnIndex("StudentUserCode")));
                    userActivityLectureDetailVo.setCenterCode(lectureCursor.getString(
                            lectureCursor.getColumnIndex("CenterCode")));
                    userActivityLectureDetailVo.setBatchCode(lectureCursor.getString(
                            lectureCursor.getColumnIndex("BatchCode")));
                    userActivityLectureDetailVo.setLectureDetailsCode(lectureCursor.getString(
                            lectureCursor.getColumnIndex("LectureDetailsCode")));
                    userActivityLectureDetailVo.setStatus(lectureCursor.getString(
                            lectureCursor.getColumnIndex("Status")));
                    userActivityLectureDetailVo.setInTime(lectureCursor.getString(
                            lectureCursor.getColumnIndex("InTime")));
                    userActivityLectureDetailVo.setOutTime(lectureCursor.getString(
                            lectureCursor.getColumnIndex("OutTime")));
                    userActivityLectureDetailVo.setReason(lectureCursor.getString(
                            lectureCursor.getColumnIndex("Reason")));
                    userActivityLectureDetailVo.setReasonCode(lectureCursor.getString(
                            lectureCursor.getColumnIndex("ReasonCode")));

                    userActivityLectureDetailVoArrayList.add(userActivityLectureDetailVo);
                } while (lectureCursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (lectureCursor != null && !lectureCursor.isClosed())
                lectureCursor.close();
            closeDatabase();
        }


        return userActivityLectureDetailVoArrayList;
    }

    /**
     * Each element is {StudentUserCode, ProductContentCode, Rating}, in that order. Only ratings
     * with isRatingSync = 0 are read.
     */
    @Override
    public ArrayList<String[]> getContentRatings(String studentUserCode) {
        ArrayList<String[]> contentRatingsList = new ArrayList<>();
        String query = "select StudentUserCode,"
                + "ProductContentCode, "
                + "Rating from "
                + "StudentContentActivitySummaryDetails where "
                + "isRatingSync = 0 and "
                + "StudentUserCode = ?";

        SQLiteDatabase db = null;
        Cursor cursor = null;
        String productContentCode, userCode, rating;
        try {
            db = getDatabase(2);
            cursor = db.rawQuery(query, new String[]{String.valueOf(studentUserCode)});
            if (cursor.moveToFirst()) {
                do {

                    userCode = cursor.getString(cursor.getColumnIndex(
                            "StudentUserCode"));
                    productContentCode = cursor.getString(
                            cursor.getColumnIndex(
                                    "ProductContentCode"));
                    rating = cursor.getString(cursor.getColumnIndex(
                            "Rating"));

                    contentRatingsList.add(new String[]{
                            userCode,
                            productContentCode,
                            rating
                    });

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            closeDatabase();
        }

        return contentRatingsList;
    }

    /**
     * Returns the subjective HTML of a non-deleted test, or "" when no row matches, the column is
     * null, or an exception is thrown.
     */
    @Override
    public String getSubjectiveTest(String testCode) {
        String subjectiveHTML = "";

        String query = "select SubjectiveTestHtml" +
                " from Test" +
                " where TestCode = ?" +
                " and IsDeleted = '0'";

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = getDatabase(2);
            cursor = db.rawQuery(query, new String[]{String.valueOf(testCode)});

            // If several rows match, the last row's HTML is the one returned.
            if (cursor.moveToFirst()) {
                do {
                    subjectiveHTML = cursor.getString(0) == null? "":cursor.getString(0);
                }while (cursor.moveToNext());
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            closeDatabase();
        }


        return subjectiveHTML;
    }


	// Subjective test start

	@Override
	public ArrayList<SubjectiveTestSummaryVo> getSubjectiveTestSummaryDetails(
			String studentUserCode, String productContentCode) {
		ArrayList<SubjectiveTestSummaryVo> subjectiveTestSummaryVoListArray = new ArrayList<SubjectiveTestSummaryVo>();
		String selectQuery;
		String[] selectionArgs;
		Cursor subjectiveTestSummaryDetailcursor = null;
		// A null or empty productContentCode drops that filter and returns every unsynced summary
		// for the student.
		if (!TextUtils.isEmpty(productContentCode)) {
			selectQuery = "select * from SubjectiveTestScoreSummaryDetails where StudentUserCode = ?"
					+ " and ProductContentCode = ? and IsSynced = 0 ";
			selectionArgs = new String[] { studentUserCode, productContentCode };
		} else {
			selectQuery = "select * from SubjectiveTestScoreSummaryDetails where StudentUserCode = ?"
					+ " and IsSynced = 0 ";
			selectionArgs = new String[] { studentUserCode };
		}
		try {
			// Only rows with IsSynced = 0 are returned. Any exception is swallowed, so the caller
			// gets the rows read before the failure, or an empty list, never null.
			subjectiveTestSummaryDetailcursor = getDatabase(2).rawQuery(
					selectQuery, selectionArgs);
			if (subjectiveTestSummaryDetailcursor.moveToFirst()) {
				do {
					SubjectiveTestSummaryVo subjectiveTestSummaryVo = new SubjectiveTestSummaryVo();
					subjectiveTestSummaryVo
							.setSubjPaperCorrectionSummaryId(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("SubjPaperCorrectionSummaryId")));
					subjectiveTestSummaryVo
							.setTotalMarksScored(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("TotalMarksScored")));
					subjectiveTestSummaryVo
							.setCenterCode(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("CenterCode")));
					subjectiveTestSummaryVo
							.setBatchCode(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("BatchCode")));
					subjectiveTestSummaryVo
							.setProductCode(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("ProductCode")));
					subjectiveTestSummaryVo
							.setProductContentCode(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("ProductContentCode")));
					subjectiveTestSummaryVo
							.setTestCode(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("TestCode")));
					subjectiveTestSummaryVo
							.setTestTypeCode(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("TestTypeCode")));
					subjectiveTestSummaryVo
							.setStudentUserCode(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("StudentUserCode")));
					subjectiveTestSummaryVo
							.setSubmissionDate(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("SubmissionDate")));
					// Order matters here. The CorrectionDate read further down calls the same
					// setter, so the value taken from CorrectionStartup is replaced before the
					// object is added.
					subjectiveTestSummaryVo
							.setCorrectionDate(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("CorrectionStartup")));
					subjectiveTestSummaryVo
							.setTotalPaperMark(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("TotalPaperMark")));
					subjectiveTestSummaryVo
							.setCorrectBy(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("CorrectBy")));
					// This second setCorrectionDate call wins, so callers see CorrectionDate, not
					// CorrectionStartup.
					subjectiveTestSummaryVo
							.setCorrectionDate(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("CorrectionDate")));
					subjectiveTestSummaryVo
							.setCreatedOn(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("CreatedOn")));
					subjectiveTestSummaryVo
							.setCreatedBy(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("CreatedBy")));
					subjectiveTestSummaryVo
							.setModifiedOn(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("ModifiedOn")));
					subjectiveTestSummaryVo
							.setModifiedBy(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("ModifiedBy")));
					subjectiveTestSummaryVo
					.setIsDeleted(subjectiveTestSummaryDetailcursor.getInt(subjectiveTestSummaryDetailcursor.getColumnIndex("IsDeleted")));
					subjectiveTestSummaryVoListArray
							.add(subjectiveTestSummaryVo);
				} while (subjectiveTestSummaryDetailcursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			if (subjectiveTestSummaryDetailcursor != null
					&& !subjectiveTestSummaryDetailcursor.isClosed()) {
				subjectiveTestSummaryDetailcursor.close();
			}
			closeDatabase();
		}
		return subjectiveTestSummaryVoListArray;
	}

	@Override
	public ArrayList<SubjectiveTestDeleteSummaryVo> getSubjectiveTestDeleteSummaryDetails(
			String studentUserCode) {
		ArrayList<SubjectiveTestDeleteSummaryVo> subjectiveTestDeleteSummaryVoListArray = new ArrayList<SubjectiveTestDeleteSummaryVo>();
		 // The inner join leaves out summaries whose TestCode has no row in Test. Only rows
		 // already marked IsSynced = 1 are listed here.
		 String selectQuery =
		 "SELECT s.*,t.TestName FROM SubjectiveTestScoreSummaryDetails s INNER JOIN Test t"
		 +" ON s.TestCode = t.TestCode WHERE StudentUserCode = ? AND IsSynced = 1";
		Cursor subjectiveTestDeleteSummaryDetailcursor = null;
		try {
			subjectiveTestDeleteSummaryDetailcursor = getDatabase(2).rawQuery(
					selectQuery, new String[] { studentUserCode });
			if (subjectiveTestDeleteSummaryDetailcursor.moveToFirst()) {
				do {
					SubjectiveTestDeleteSummaryVo subjectiveTestSummaryVo = new SubjectiveTestDeleteSummaryVo();
					subjectiveTestSummaryVo
							.setSubjPaperCorrectionSummaryId(subjectiveTestDeleteSummaryDetailcursor
									.getString(subjectiveTestDeleteSummaryDetailcursor
											.getColumnIndex("SubjPaperCorrectionSummaryId")));
					subjectiveTestSummaryVo
							.setTotalMarksScored(subjectiveTestDeleteSummaryDetailcursor
									.getString(subjectiveTestDeleteSummaryDetailcursor
											.getColumnIndex("TotalMarksScored")));
					subjectiveTestSummaryVo
							.setCenterCode(subjectiveTestDeleteSummaryDetailcursor
									.getString(subjectiveTestDeleteSummaryDetailcursor
											.getColumnIndex("CenterCode")));
					subjectiveTestSummaryVo
							.setBatchCode(subjectiveTestDeleteSummaryDetailcursor
									.getString(subjectiveTestDeleteSummaryDetailcursor
											.getColumnIndex("BatchCode")));
					subjectiveTestSummaryVo
							.setProductCode(subjectiveTestDeleteSummaryDetailcursor
									.getString(subjectiveTestDeleteSummaryDetailcursor
											.getColumnIndex("ProductCode")));
					subjectiveTestSummaryVo
							.setProductContentCode(subjectiveTestDeleteSummaryDetailcursor
									.getString(subjectiveTestDeleteSummaryDetailcursor
											.getColumnIndex("ProductContentCode")));
					subjectiveTestSummaryVo
							.setTestCode(subjectiveTestDeleteSummaryDetailcursor
									.getString(subjectiveTestDeleteSummaryDetailcursor
											.getColumnIndex("TestCode")));
					subjectiveTestSummaryVo
							.setTestTypeCode(subjectiveTestDeleteSummaryDetailcursor
									.getString(subjectiveTestDeleteSummaryDetailcursor
											.getColumnIndex("TestTypeCode")));
					subjectiveTestSummaryVo
							.setStudentUserCode(subjectiveTestDeleteSummaryDetailcursor
									.getString(subjectiveTestDeleteSummaryDetailcursor
											.getColumnIndex("StudentUserCode")));
					subjectiveTestSummaryVo
							.setSubmissionDate(subjectiveTestDeleteSummaryDetailcursor
									.getString(subjectiveTestDeleteSummaryDetailcursor
											.getColumnIndex("SubmissionDate")));
					// As in the unsynced query, the CorrectionDate read below overwrites this
					// value.
					subjectiveTestSummaryVo
							.setCorrectionDate(subjectiveTestDeleteSummaryDetailcursor
									.getString(subjectiveTestDeleteSummaryDetailcursor
											.getColumnIndex("CorrectionStartup")));
					subjectiveTestSummaryVo
							.setTotalPaperMark(subjectiveTestDeleteSummaryDetailcursor
									.getString(subjectiveTestDeleteSummaryDetailcursor
											.getColumnIndex("TotalPaperMark")));
					subjectiveTestSummaryVo
							.setCorrectBy(subjectiveTestDeleteSummaryDetailcursor
									.getString(subjectiveTestDeleteSummaryDetailcursor
											.getColumnIndex("CorrectBy")));
					subjectiveTestSummaryVo
							.setCorrectionDate(subjectiveTestDeleteSummaryDetailcursor
									.getString(subjectiveTestDeleteSummaryDetailcursor
											.getColumnIndex("CorrectionDate")));
					subjectiveTestSummaryVo
							.setCreatedOn(subjectiveTestDeleteSummaryDetailcursor
									.getString(subjectiveTestDeleteSummaryDetailcursor
											.getColumnIndex("CreatedOn")));
					subjectiveTestSummaryVo
							.setCreatedBy(subjectiveTestDeleteSummaryDetailcursor
									.getString(subjectiveTestDeleteSummaryDetailcursor
											.getColumnIndex("CreatedBy")));
					subjectiveTestSummaryVo
							.setModifiedOn(subjectiveTestDeleteSummaryDetailcursor
									.getString(subjectiveTestDeleteSummaryDetailcursor
											.getColumnIndex("ModifiedOn")));
					subjectiveTestSummaryVo
							.setModifiedBy(subjectiveTestDeleteSummaryDetailcursor
									.getString(subjectiveTestDeleteSummaryDetailcursor
											.getColumnIndex("ModifiedBy")));
					subjectiveTestSummaryVo
					.setIsDeleted(subjectiveTestDeleteSummaryDetailcursor.getInt(subjectiveTestDeleteSummaryDetailcursor.getColumnIndex("IsDeleted")));
					subjectiveTestSummaryVo
					.setTestName(subjectiveTestDeleteSummaryDetailcursor.getString(subjectiveTestDeleteSummaryDetailcursor.getColumnIndex("TestName")));
					subjectiveTestDeleteSummaryVoListArray
							.add(subjectiveTestSummaryVo);
				} while (subjectiveTestDeleteSummaryDetailcursor.moveToNext());
			}
		} catch (Exception e) {

		} finally {
			if (subjectiveTestDeleteSummaryDetailcursor != null
					&& !subjectiveTestDeleteSummaryDetailcursor.isClosed()) {
				subjectiveTestDeleteSummaryDetailcursor.close();
			}
			closeDatabase();
		}
		return subjectiveTestDeleteSummaryVoListArray;
	}

	@Override
	public boolean deleteSubjectivePaperDetails(
			SubjectiveTestDeleteSummaryVo subjectiveTestDeleteSummaryVo) {
		try {
			String tableName = null;
			String columnName = null;
			// Answer-sheet rows are removed before the summary row. If any statement throws, the
			// rest of the try is skipped, so the summary delete never runs. A null answer-sheet
			// list also lands in the catch and deletes nothing.
			for (SubjectiveAnswersheetVo subjectiveAnswersheetVo : subjectiveTestDeleteSummaryVo.getAnswersheetList()) {
				// Type code "04" maps to the EOL table, and "05" and "06" map to the EOC table.
				// The same mapping appears in every method that picks an answer-sheet table, so
				// all of them must change together.
				if (subjectiveTestDeleteSummaryVo.getTestTypeCode().equalsIgnoreCase("04")) {
					tableName = "EOLSubjAnswersheetDetails";
					columnName = "EOLSubjPaperCorrectionAnswersheetId";
				} else if (subjectiveTestDeleteSummaryVo.getTestTypeCode().equalsIgnoreCase("06")
						|| subjectiveTestDeleteSummaryVo.getTestTypeCode().equalsIgnoreCase("05")) {
					tableName = "EOCSubAnswersheetDetails";
					columnName = "EOCSubjPaperCorrectionAnswersheetId";
				}
				String DELETE_LECTURE_DETAIL = "DELETE FROM " + tableName
						+ " WHERE " + columnName + " ="
						+ subjectiveAnswersheetVo.getAnswersheetId();
				getDatabase(1).execSQL(DELETE_LECTURE_DETAIL);
			}
			// The summary is deleted by its id, bound as a parameter.
			String DELETE_LECTURE_DETAIL = "DELETE FROM SubjectiveTestScoreSummaryDetails WHERE SubjPaperCorrectionSummaryId = ?";
			getDatabase(1).execSQL(DELETE_LECTURE_DETAIL, new Object[] { subjectiveTestDeleteSummaryVo
							.getSubjPaperCorrectionSummaryId() });
		} catch (Exception e) {

		} finally {
			closeDatabase();
		}
		// True is returned on every path, including when a delete threw, so the result says
		// nothing about what was removed.
		return true;
	}

	@Override
	public SubjectiveTestSummaryVo getSummaryIdWiseSubjectiveTestSummaryDetails(
			String summaryId) {
		// If no row matches, this is returned with its fields at their defaults rather than as
		// null.
		SubjectiveTestSummaryVo subjectiveTestSummaryVo = new SubjectiveTestSummaryVo();
		String selectQuery = "select * from SubjectiveTestScoreSummaryDetails where SubjPaperCorrectionSummaryId = ?";
		Cursor subjectiveTestSummaryDetailcursor = null;
		try {
			subjectiveTestSummaryDetailcursor = getDatabase(2).rawQuery(
					selectQuery, new String[] { summaryId });
			// Every matching row is copied into the same object, so if more than one row shares
			// the id, the last row's values are kept.
			if (subjectiveTestSummaryDetailcursor.moveToFirst()) {
				do {
					subjectiveTestSummaryVo
							.setSubjPaperCorrectionSummaryId(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("SubjPaperCorrectionSummaryId")));
					subjectiveTestSummaryVo
							.setTotalMarksScored(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("TotalMarksScored")));
					subjectiveTestSummaryVo
							.setCenterCode(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("CenterCode")));
					subjectiveTestSummaryVo
							.setBatchCode(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("BatchCode")));
					subjectiveTestSummaryVo
							.setProductCode(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("ProductCode")));
					subjectiveTestSummaryVo
							.setProductContentCode(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("ProductContentCode")));
					subjectiveTestSummaryVo
							.setTestCode(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("TestCode")));
					subjectiveTestSummaryVo
							.setTestTypeCode(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("TestTypeCode")));
					subjectiveTestSummaryVo
							.setStudentUserCode(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("StudentUserCode")));
					subjectiveTestSummaryVo
							.setSubmissionDate(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("SubmissionDate")));
					// The CorrectionDate read below replaces this value as well.
					subjectiveTestSummaryVo
							.setCorrectionDate(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("CorrectionStartup")));
					subjectiveTestSummaryVo
							.setTotalPaperMark(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("TotalPaperMark")));
					subjectiveTestSummaryVo
							.setCorrectBy(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("CorrectBy")));
					subjectiveTestSummaryVo
							.setCorrectionDate(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("CorrectionDate")));
					subjectiveTestSummaryVo
							.setCreatedOn(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("CreatedOn")));
					subjectiveTestSummaryVo
							.setCreatedBy(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("CreatedBy")));
					subjectiveTestSummaryVo
							.setModifiedOn(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("ModifiedOn")));
					subjectiveTestSummaryVo
							.setModifiedBy(subjectiveTestSummaryDetailcursor
									.getString(subjectiveTestSummaryDetailcursor
											.getColumnIndex("ModifiedBy")));
					subjectiveTestSummaryVo
					.setIsDeleted(subjectiveTestSummaryDetailcursor.getInt(subjectiveTestSummaryDetailcursor.getColumnIndex("IsDeleted")));
				} while (subjectiveTestSummaryDetailcursor.moveToNext());
			}
		} catch (Exception e) {

		} finally {
			if (subjectiveTestSummaryDetailcursor != null
					&& !subjectiveTestSummaryDetailcursor.isClosed()) {
				subjectiveTestSummaryDetailcursor.close();
			}
			closeDatabase();
		}
		return subjectiveTestSummaryVo;
	}

	@Override
	public ArrayList<SubjectiveAnswersheetVo> getSubjectivePaperImageDetails(
			String testTypeCode, String summaryId) {
		ArrayList<SubjectiveAnswersheetVo> subjectiveAnswersheetVoArray = new ArrayList<SubjectiveAnswersheetVo>();
		String tableName = null;
		String columnName = null;
		// testTypeCode is read outside the try, so a null code throws straight to the caller. For
		// a code other than "04", "05" or "06", tableName stays null, the query fails in the
		// catch, and the list comes back empty.
		if (testTypeCode.equalsIgnoreCase("04")) {
			tableName = "EOLSubjAnswersheetDetails";
			columnName = "EOLSubjPaperCorrectionAnswersheetId";
		} else if (testTypeCode.equalsIgnoreCase("06")
				|| testTypeCode.equalsIgnoreCase("05")) {
			tableName = "EOCSubAnswersheetDetails";
			columnName = "EOCSubjPaperCorrectionAnswersheetId";
		}
		// Only sheets not yet uploaded (IsSynced = 0) for this summary are returned.
		String selectQuery = "select * from " + tableName
				+ " where SubjPaperCorrectionSummaryId = ? and IsSynced = 0";
		Cursor cursor = null;
		try {

			cursor = getDatabase(2).rawQuery(selectQuery, new String[] { summaryId });
			if (cursor.moveToFirst()) {
				do {
					SubjectiveAnswersheetVo subjectiveAnswersheetVo = new SubjectiveAnswersheetVo();
					// The primary key column differs per table, so columnName from the mapping
					// above selects it. The integer is then turned into a string for the value
					// object.
					subjectiveAnswersheetVo.setAnswersheetId(String
							.valueOf(cursor.getInt(cursor
									.getColumnIndex(columnName))));
					subjectiveAnswersheetVo
							.setSubjPaperCorrectionSummaryId(cursor.getString(cursor
									.getColumnIndex("SubjPaperCorrectionSummaryId")));
					subjectiveAnswersheetVo.setAnswersheetImagePath(cursor
							.getString(cursor
									.getColumnIndex("AnswersheetImagePath")));
					subjectiveAnswersheetVo.setAnswersheetImageName(cursor
							.getString(cursor
									.getColumnIndex("AnswersheetImageName")));
					subjectiveAnswersheetVo.setCorrectionDetails(cursor
							.getString(cursor
									.getColumnIndex("CorrectionDetails")));
					// SheetSequenceNo and SheetSequenceName are parsed as integers. A null or
					// non-numeric value throws, which ends the loop and returns only the sheets
					// read so far.
					subjectiveAnswersheetVo.setSheetSequenceNo(Integer
							.parseInt(cursor.getString(cursor
									.getColumnIndex("SheetSequenceNo"))));
					subjectiveAnswersheetVo.setSheetSequenceName(Integer
							.parseInt(cursor.getString(cursor
									.getColumnIndex("SheetSequenceName"))));
					subjectiveAnswersheetVo.setCreatedOn(cursor
							.getString(cursor.getColumnIndex("CreatedOn")));
					subjectiveAnswersheetVo.setCreatedBy(cursor
							.getString(cursor.getColumnIndex("CreatedBy")));
					subjectiveAnswersheetVo.setModifiedOn(cursor
							.getString(cursor.getColumnIndex("ModifiedOn")));
					subjectiveAnswersheetVo.setModifiedBy(cursor
							.getString(cursor.getColumnIndex("ModifiedBy")));
					subjectiveAnswersheetVo.setIsDeleted(cursor.getInt(cursor
							.getColumnIndex("IsDeleted")));
					subjectiveAnswersheetVo.setIsSynced(cursor.getInt(cursor
							.getColumnIndex("IsSynced")));
					subjectiveAnswersheetVo.setTestCode(cursor.getString(cursor
							.getColumnIndex("TestCode")));
					subjectiveAnswersheetVo
							.setTestTypeCode(cursor.getString(cursor
									.getColumnIndex("TestTypeCode")));
					subjectiveAnswersheetVoArray.add(subjectiveAnswersheetVo);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {

		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			closeDatabase();
		}
		return subjectiveAnswersheetVoArray;
	}


	// Subjective test end

	@Override
	public void deleteLectureDetails(String timeTableID) {
		String DELETE_LECTURE_DETAIL = "Delete from TimeTable where TimeTableId = ?";
		try {
			getDatabase(1).execSQL(DELETE_LECTURE_DETAIL, new Object[] { timeTableID });
		} catch (Exception e) {

		} finally {
			closeDatabase();
		}
	}

	@Override
	public void deleteTestDetails(String testID) {
		String DELETE_LECTURE_DETAIL = "Delete from Test where TestCode = ?";
		try {
			getDatabase(1).execSQL(DELETE_LECTURE_DETAIL, new Object[] { testID });
		} catch (Exception e) {

		} finally {
			closeDatabase();
		}
	}

	@Override
	public void deleteQuestionDetails(String questionID) {
		String DELETE_QUESTION_DETAIL = "Delete from Question where QuestionCode = ?";
		try {
			getDatabase(1).execSQL(DELETE_QUESTION_DETAIL, new Object[] { questionID });
		} catch (Exception e) {

		} finally {
			closeDatabase();
		}
	}

	@Override
	public String updateSummaryIdToPaperAnswersheet(String SubjPaperCorrectionSummaryId, String testCode,String testTypeCode,String studentCode) {
		// The database is opened before the try, so a failure here reaches the caller instead of
		// being swallowed.
		SQLiteDatabase database = getDatabase(1);
		ContentValues contentValues = new ContentValues();
		try {
			contentValues.put("SubjPaperCorrectionSummaryId", SubjPaperCorrectionSummaryId);
			String tableName = null;
			if (testTypeCode.equalsIgnoreCase("04")) {
				tableName = "EOLSubjAnswersheetDetails";
			} else if (testTypeCode.equalsIgnoreCase("06")|| testTypeCode.equalsIgnoreCase("05")) {
				tableName = "EOCSubAnswersheetDetails";
			}
			
			// An unrecognised type code leaves both tables untouched, yet the id is still
			// returned.
			if(!TextUtils.isEmpty(tableName)){
				// The same studentCode is matched against CreatedBy in the answer-sheet table and
				// against StudentUserCode in the summary table. With CONFLICT_IGNORE, a row that
				// would break a constraint is left as it was instead of throwing.
				database.updateWithOnConflict(tableName,contentValues,
						"TestCode = ? AND CreatedBy = ?", new String[] { testCode, studentCode },SQLiteDatabase.CONFLICT_IGNORE);
				database.updateWithOnConflict("SubjectiveTestScoreSummaryDetails",contentValues,
						"TestCode = ? AND StudentUserCode = ?", new String[] { testCode, studentCode },SQLiteDatabase.CONFLICT_IGNORE);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		// The input id is echoed back whether or not any row was updated.
		return SubjPaperCorrectionSummaryId;
	}
	
	@Override
	public String updateServerAnswersheetIdToPaper(String summaryId,
			String answersheetId, String serverAnswersheetId,String testTypeCode) {
		SQLiteDatabase database = getDatabase(1);
		ContentValues contentValues = new ContentValues();
		try {
			// The server id and IsSynced = 1 are written in one update, so a sheet never ends up
			// marked synced without its server id.
			contentValues.put("SubjAnswersheetServerId", serverAnswersheetId);
			contentValues.put("IsSynced",1);
			String tableName = null;
			String columnName = null;
			if (testTypeCode.equalsIgnoreCase("04")) {
				tableName = "EOLSubjAnswersheetDetails";
				columnName = "EOLSubjPaperCorrectionAnswersheetId";
			} else if (testTypeCode.equalsIgnoreCase("06")|| testTypeCode.equalsIgnoreCase("05")) {
				tableName = "EOCSubAnswersheetDetails";
				columnName = "EOCSubjPaperCorrectionAnswersheetId";
			}
			
			if(!TextUtils.isEmpty(tableName)){
				// Both the local answer-sheet id and the summary id must match, so an id that
				// belongs to another summary updates nothing.
				database.updateWithOnConflict(tableName,contentValues,
						columnName+" = ? and SubjPaperCorrectionSummaryId = ?", new String[] { answersheetId, summaryId },SQLiteDatabase.CONFLICT_IGNORE);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		// The server id passed in is returned unchanged, whatever the update did.
		return serverAnswersheetId;
	}

	@Override
	public Boolean isSubjectiveTestUploadComplete(String summaryId,
			String testTypeCode) {
		// This starts as true. A summary with no answer sheets, a failed query, or an unrecognised
		// type code (null table name) all report complete.
		Boolean isServerSynced = true;
		String tableName = null;
		if (testTypeCode.equalsIgnoreCase("04")){
			tableName = "EOLSubjAnswersheetDetails";
		}else if (testTypeCode.equalsIgnoreCase("06")|| testTypeCode.equalsIgnoreCase("05")){
			tableName = "EOCSubAnswersheetDetails";
		}
		
		String Query = "Select SubjAnswersheetServerId from "+tableName+" where SubjPaperCorrectionSummaryId = ?";
		Cursor cursor = null;
		try{
			cursor = getDatabase(2).rawQuery(Query, new String[] { summaryId });
			if(cursor.moveToFirst()){
				do {
					// A single sheet with a null or empty server id marks the whole test as not
					// fully uploaded.
					if (TextUtils.isEmpty(cursor.getString(0))) {
						isServerSynced = false;
					}
				} while (cursor.moveToNext());
			}
		} catch(Exception e){
			
		} finally {
			if ( cursor != null && !cursor.isClosed( ) )
		        cursor.close( );
			closeDatabase();
		}
		return isServerSynced;
	}

	@Override
	public Boolean isSubjectiveTestUploaded(String testCode,String studentCode) {
		// True only if at least one synced summary row for this test and student has a non-empty
		// id. No rows or a failed query give false.
		Boolean isServerSynced = false;
		String Query = "Select SubjPaperCorrectionSummaryId from SubjectiveTestScoreSummaryDetails where TestCode = ? AND StudentUserCode = ? AND IsSynced = 1";
		Cursor cursor = null;
		try{
			cursor = getDatabase(2).rawQuery(Query, new String[] { testCode, studentCode });
			if(cursor.moveToFirst()){
				do {
					if (!TextUtils.isEmpty(cursor.getString(0))) {
						isServerSynced = true;
					}
				} while (cursor.moveToNext());
			}
		} catch(Exception e){
			
		} finally {
			if ( cursor != null && !cursor.isClosed( ) )
		        cursor.close( );
			closeDatabase();
		}
		return isServerSynced;
	}

	//Common
	@Override
	public void updateSyncStatus(String tableName,String columnName, String id, String syncColumnName) {
		// The named sync column is set to 1 on every row where columnName equals id. With
		// CONFLICT_IGNORE, a row whose update would break a constraint is kept unchanged.
		SQLiteDatabase database = getDatabase(1);
		// ContentValues for inserting or updating values
		ContentValues contentValues = new ContentValues();
		try {
			contentValues.put(syncColumnName, 1);
			database.updateWithOnConflict(tableName,contentValues,
					columnName + " = ?", new String[] { id },
					SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
	}
	
	//Common
	@Override
	public void updateSummeryID(String tableName, String clumnId,
			String clamnIdValue, String clumnName, String valueName) {
		// This sets the single column clumnName to valueName on rows where clumnId equals
		// clamnIdValue. Failures are printed and not rethrown, so the caller cannot tell whether
		// any row changed.
		SQLiteDatabase database = getDatabase(1);
		// ContentValues for inserting or updating values
		ContentValues contentValues = new ContentValues();
		try {
			contentValues.put(clumnName, valueName);
			database.updateWithOnConflict(tableName,contentValues,
					clumnId + " = ?", new String[] { clamnIdValue },
					SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
	}


    @Override
    public void updateSyncStatusOfObjectiveTest(UserActivityTestDetailVo testDetailVo, String TestSummaryDetailID) {
        String testTableName = null;
        String testQuestionName = null;
        // The test type is read before the try block, so a null type throws to the caller. Code
        // "02" selects the EOM tables, "04" the EOL objective tables, and "05" or "06" the EOC
        // objective tables.
        if (testDetailVo.getTestType().equalsIgnoreCase("02")) {
            testTableName = "EOMTestResultDetails";
            testQuestionName = "EOMTestResultDetailsId";
        } else if (testDetailVo.getTestType().equalsIgnoreCase("04")) {
            testTableName = "EOLObjTestResultDetails";
            testQuestionName = "EOLObjTestResultDetailsId";
        } else if (testDetailVo.getTestType().equalsIgnoreCase("06") || testDetailVo.getTestType().equalsIgnoreCase("05")) {
            testTableName = "EOCObjTestResultDetails";
            testQuestionName = "EOCObjTestResultDetailsId";
        }
        SQLiteDatabase db = getDatabase(1);
        try {
            ContentValues contentValues = new ContentValues();
            // One ContentValues is shared by every update below, so each row touched here gets
            // IsSync set to 1.
            contentValues.put("IsSync", 1);
            ArrayList<QuestionVo> questionVos = testDetailVo.getQuestionList();
            for (int i = 0; i < questionVos.size(); i++) {
                QuestionVo cursor = questionVos.get(i);
                // Each question row is matched by its question activity ID in the type-specific
                // result table. CONFLICT_IGNORE means a row that would violate a constraint is
                // skipped and the loop goes on.
                db.updateWithOnConflict(testTableName, contentValues, testQuestionName + " = ?", new String[]{String.valueOf(cursor.getQuestionActivityID())}, SQLiteDatabase.CONFLICT_IGNORE);
            }

            // This marks the individual score row as synced after all of its question rows are
            // done.
            db.updateWithOnConflict("TestScoreIndividualDetails", contentValues, "TestScoreIndividualDetailsId" + " = ?", new String[]{String.valueOf(testDetailVo.getTestScoreIndividualID())}, SQLiteDatabase.CONFLICT_IGNORE);
            if (!TextUtils.isEmpty(TestSummaryDetailID)) {
                // The summary ID is added only after the question and individual updates, so those
                // updates never write this column. The summary row is found by the value object's
                // own summary ID and given the ID passed in, along with IsSync = 1.
                contentValues.put("TestScoreSummaryDetailsId", TestSummaryDetailID);
                db.updateWithOnConflict("TestScoreSummaryDetails", contentValues, "TestScoreSummaryDetailsId" + " = ?", new String[]{String.valueOf(testDetailVo.getTestSummeryDetailID())}, SQLiteDatabase.CONFLICT_IGNORE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    @Override
    public SubjectiveTestSummaryVo getSubjectiveAnswerSummeryVo(String testcode, String uSerCode) {
        Cursor cursor2 = null;
        SubjectiveTestSummaryVo testSummaryVo = new SubjectiveTestSummaryVo();
        String SlectQuery = "select * from SubjectiveTestScoreSummaryDetails where TestCode = ? and StudentUserCode = ?;";
        try {
            SQLiteDatabase mDatabase = getDatabase(2);
            // String.valueOf turns a null argument into the text "null", which is then bound
            // literally and matches no row.
            cursor2 = mDatabase.rawQuery(SlectQuery, new String[]{String.valueOf(testcode), String.valueOf(uSerCode)});
            if (cursor2.moveToFirst()) {
                // If several rows match, the last row's values overwrite the earlier ones. If none
                // match, the empty value object is returned.
                do {
                    testSummaryVo.setSubjPaperCorrectionSummaryId(cursor2.getString(cursor2.getColumnIndex("SubjPaperCorrectionSummaryId")));
                    testSummaryVo.setTotalMarksScored(cursor2.getString(cursor2.getColumnIndex("TotalMarksScored")));
                    testSummaryVo.setCenterCode(cursor2.getString(cursor2.getColumnIndex("CenterCode")));
                    testSummaryVo.setBatchCode(cursor2.getString(cursor2.getColumnIndex("BatchCode")));
                    testSummaryVo.setProductCode(cursor2.getString(cursor2.getColumnIndex("ProductCode")));
                    testSummaryVo.setProductContentCode(cursor2.getString(cursor2.getColumnIndex("ProductContentCode")));
                    testSummaryVo.setTestCode(cursor2.getString(cursor2.getColumnIndex("TestCode")));
                    testSummaryVo.setTestTypeCode(cursor2.getString(cursor2.getColumnIndex("TestTypeCode")));
                    testSummaryVo.setStudentUserCode(cursor2.getString(cursor2.getColumnIndex("StudentUserCode")));
                    testSummaryVo.setSubmissionDate(cursor2.getString(cursor2.getColumnIndex("SubmissionDate")));
                    testSummaryVo.setCorrectionDate(cursor2.getString(cursor2.getColumnIndex("CorrectionStartup")));
                    testSummaryVo.setTotalPaperMark(cursor2.getString(cursor2.getColumnIndex("TotalPaperMark")));
                    testSummaryVo.setCorrectBy(cursor2.getString(cursor2.getColumnIndex("CorrectBy")));
                    testSummaryVo.setCorrectionDate(cursor2.getString(cursor2.getColumnIndex("CorrectionDate")));
                    testSummaryVo.setCreatedOn(cursor2.getString(cursor2.getColumnIndex("CreatedOn")));
                    testSummaryVo.setCreatedBy(cursor2.getString(cursor2.getColumnIndex("CreatedBy")));
                    testSummaryVo.setModifiedOn(cursor2.getString(cursor2.getColumnIndex("ModifiedOn")));
                    testSummaryVo.setModifiedBy(cursor2.getString(cursor2.getColumnIndex("ModifiedBy")));
                    testSummaryVo.setIsDeleted(cursor2.getInt(cursor2.getColumnIndex("IsDeleted")));
                } while (cursor2.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor2 != null && !cursor2.isClosed()) {
                cursor2.close();
            }
            closeDatabase();
        }
        return testSummaryVo;
    }

    @Override
    public void insertSubjAnsCorrectionDetails(SubjectiveTestSummaryVo testSummaryVo, boolean isupdate) {
        SQLiteDatabase db = getDatabase(1);
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("TotalMarksScored", testSummaryVo.getTotalMarksScored());
            // The returned row count decides everything else. If no summary row has this
            // correction summary ID, no answer sheet is updated.
            long updateRow = db.updateWithOnConflict("SubjectiveTestScoreSummaryDetails", contentValues, "SubjPaperCorrectionSummaryId = ?", new String[]{String.valueOf(testSummaryVo.getSubjPaperCorrectionSummaryId())}, SQLiteDatabase.CONFLICT_IGNORE);
            if (updateRow > 0) {
                if (!isupdate) {
                    ArrayList<SubjectiveAnswersheetVo> AnswersheetVoList = testSummaryVo.getAnswersheetList();
                    String tableName = "";
                    for (SubjectiveAnswersheetVo subjectiveAnswersheetVo : AnswersheetVoList) {
                        // When isupdate is false, the table is picked per answer sheet. A server
                        // ID already present in EOLSubjAnswersheetDetails goes there, and any
                        // other ID goes to EOCSubAnswersheetDetails.
                        if (isRecordExists("EOLSubjAnswersheetDetails", "SubjAnswersheetServerId", "SubjAnswersheetServerId =" + DatabaseUtils.sqlEscapeString(String.valueOf(subjectiveAnswersheetVo.getSubjAnswerSheetServerID())))) {
                            tableName = "EOLSubjAnswersheetDetails";
                        } else {
                            tableName = "EOCSubAnswersheetDetails";
                        }
                        if (!tableName.isEmpty()) {
                            ContentValues contentValues1 = new ContentValues();
                            contentValues1.put("CorrectionDetails", subjectiveAnswersheetVo.getCorrectionDetails());
                            db.updateWithOnConflict(tableName, contentValues1, "SubjAnswersheetServerId = ?", new String[]{String.valueOf(subjectiveAnswersheetVo.getSubjAnswerSheetServerID())}, SQLiteDatabase.CONFLICT_IGNORE);
                        }
                    }
                } else {
                    ArrayList<SubjectiveAnswersheetVo> AnswersheetVoList = testSummaryVo.getAnswersheetList();
                    // This is declared outside the loop and chosen only by the summary's test type
                    // code. A code other than "04", "05" or "06" leaves it empty, so no answer
                    // sheet is updated.
                    String tableName = "";
                    for (SubjectiveAnswersheetVo subjectiveAnswersheetVo : AnswersheetVoList) {
                        ContentValues contentValues1 = new ContentValues();
                        contentValues1.put("CorrectionDetails", subjectiveAnswersheetVo.getCorrectionDetails());
                        if (testSummaryVo.getTestTypeCode().equalsIgnoreCase("04"))
                            tableName = "EOLSubjAnswersheetDetails";
                        else if (testSummaryVo.getTestTypeCode().equalsIgnoreCase("06") || testSummaryVo.getTestTypeCode().equalsIgnoreCase("05"))
                            tableName = "EOCSubAnswersheetDetails";

                        if (!tableName.isEmpty()) {
                            db.updateWithOnConflict(tableName, contentValues1, "SubjAnswersheetServerId = ?", new String[]{String.valueOf(subjectiveAnswersheetVo.getSubjAnswerSheetServerID())}, SQLiteDatabase.CONFLICT_IGNORE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    @Override
    public String getTimeTableIdforTest(String testCode) {
        // The argument is matched against c.ProductContentCode, not against a test code column.
        // DISTINCT removes repeated timetable IDs produced by the joins.
        String SlectQuery = "select distinct t.TimeTableId from TimeTable t " +
                "inner join ContentStructure c on c.LessonPlanCode = t.LessonPlanCode " +
                "inner join Test te on te.TestCode= c.TestCode  " +
                "where c.ProductContentCode = ?;";
        Cursor cursor2 = null;
        String timeTableID = "";
        try {
            SQLiteDatabase mDatabase = getDatabase(2);
            cursor2 = mDatabase.rawQuery(SlectQuery, new String[]{String.valueOf(testCode)});
            if (cursor2.moveToFirst()) {
                do {
                    // The last row read wins. An empty string is returned when nothing matches or
                    // the query fails.
                    timeTableID = cursor2.getString(0);
                } while (cursor2.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor2 != null && !cursor2.isClosed()) {
                cursor2.close();
            }
            closeDatabase();
        }
        return timeTableID;
    }

    private String checkNullValues(String value) {
        // Both null and empty input become "".
        return TextUtils.isEmpty(value) ? "" : value;
    }

    @Override
    public void updateSolutionViwedCount(String studentUserCode, String testCode, String testType) {
        int cnt = 0;
        String SlectQuery = "";
        // A null or empty test type does nothing at all, not even a database open or close.
        if (!TextUtils.isEmpty(testType)) {
            // Only "Objective", ignoring case, reads the objective summary by ProductContentCode.
            // Any other type reads the subjective summary by TestCode.
            if (testType.equalsIgnoreCase("Objective"))
                SlectQuery = "select " + "IsSolutionViewed" + " from " + "TestScoreSummaryDetails" + "  " + "where ProductContentCode = ?" + " and StudentUserCode =  ? ;";
            else
                SlectQuery = "select " + "CorrectionDate" + " from " + "SubjectiveTestScoreSummaryDetails" + "  " + "where TestCode = ?" + " and StudentUserCode =  ? ;";

            try {
                Cursor cursor = getDatabase(2).rawQuery(SlectQuery, new String[]{String.valueOf(testCode), String.valueOf(studentUserCode)});
                String cntValue = null;
                // If no row matches, cntValue stays null before the null check below.
                if (cursor.moveToFirst()) {
                    if (testType.equalsIgnoreCase("Objective"))
                        cntValue = cursor.getString(0) == null ? "" : cursor.getString(0);
                    else
                        // a subjective test that has a correction date counts as viewed zero times so far
                        cntValue = cursor.getString(0) == null ? "" : "0";
                }
                cnt = Utility.Donullcheck(cntValue);
                // The stored value is raised by one and written back, so each call records one
                // more view.
                cnt += 1;

                // The read above and this write use separate getDatabase calls, and both are
                // closed once in the finally block.
                SQLiteDatabase mDatabase = getDatabase(1);
                ContentValues cv = new ContentValues();
                cv.put("IsSolutionViewed", cnt);

                if (testType.equalsIgnoreCase("Objective"))
                    mDatabase.updateWithOnConflict("TestScoreSummaryDetails", cv, " ProductContentCode" + " = ?" + " and StudentUserCode = ? ",
                            new String[]{String.valueOf(testCode), String.valueOf(studentUserCode)}, SQLiteDatabase.CONFLICT_IGNORE);
                else
                    mDatabase.updateWithOnConflict("TestScoreSummaryDetails", cv, " TestCode" + " = ?" + " and StudentUserCode = ? ",
                            new String[]{String.valueOf(testCode), String.valueOf(studentUserCode)}, SQLiteDatabase.CONFLICT_IGNORE);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
    }

    @Override
    public void insertColumnIfNotAvailableinTable(String tablename, String columnname, String datatype) {
        SQLiteDatabase mDatabase = getDatabase(1);
        try {
            // Selecting the column fails when the column does not exist. The catch block treats
            // that failure as the signal to add the column with the given type.
            mDatabase.rawQuery("SELECT " + columnname + " FROM " + tablename + ";", null);
        } catch (Exception e) {
            e.printStackTrace();
            mDatabase.execSQL("ALTER TABLE " + tablename + " ADD COLUMN " + columnname + " " + datatype + ";");
        }
    }

    @Override
    public ArrayList<Boolean> getStudentActivityDataUploadStatus(String userCode, String vNoteUserCode) {
        String contentActivityQuery = "select count(1) from StudentContentActivityIndividualDetails where IsSync = 0 and StudentUserCode = ?;";
        String testActivityQuery = "select count(1) from TestScoreIndividualDetails where IsSync = 0 and StudentUserCode = ?;";
        String attendanceQuery = "select count(1) from StudentLectureAttendanceDetails where StudentUserCode = ? and IsSync = 0;";
        String vNoteActivityQuery = "select count(1) from VNote where VNoteUserCode = ? and VNoteIsSynced = 0;";
        // Every count query below is bound with userCode.
        String[] userArgs = new String[]{String.valueOf(userCode)};
        Cursor cursor1 = null;
        ArrayList<Boolean> dataStatus = new ArrayList<>();
        try {
            SQLiteDatabase mDatabase = getDatabase(2);
            cursor1 = mDatabase.rawQuery(contentActivityQuery, userArgs);
            // A count(1) query returns exactly one row, so each query adds one entry. The order is
            // content activity, test activity, attendance and then VNote.
            if (cursor1.moveToFirst()) {
                do {
                    int count = cursor1.getInt(0);
                    if (count > 0) {
                        dataStatus.add(true);
                    } else {
                        dataStatus.add(false);
                    }
                } while (cursor1.moveToNext());
            }
            cursor1 = getDatabase(2).rawQuery(testActivityQuery, userArgs);
            if (cursor1.moveToFirst()) {
                do {
                    int count = cursor1.getInt(0);
                    if (count > 0) {
                        dataStatus.add(true);
                    } else {
                        dataStatus.add(false);
                    }
                } while (cursor1.moveToNext());
            }

            cursor1 = getDatabase(2).rawQuery(attendanceQuery, userArgs);
            if (cursor1.moveToFirst()) {
                do {
                    int count = cursor1.getInt(0);
                    if (count > 0) {
                        dataStatus.add(true);
                    } else {
                        dataStatus.add(false);
                    }
                } while (cursor1.moveToNext());
            }

            cursor1 = getDatabase(2).rawQuery(vNoteActivityQuery, userArgs);
            if (cursor1.moveToFirst()) {
                do {
                    int count = cursor1.getInt(0);
                    if (count > 0) {
                        dataStatus.add(true);
                    } else {
                        dataStatus.add(false);
                    }
                } while (cursor1.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor1 != null && !cursor1.isClosed()) {
                cursor1.close();
            }
            closeDatabase();
        }

        // If the first query fails before anything is added, four false entries are returned
        // instead, so callers still get a list of the usual size.
        if (dataStatus.size() == 0) {
            dataStatus.add(false);
            dataStatus.add(false);
            dataStatus.add(false);
            dataStatus.add(false);
        }
        return dataStatus;
    }

    @Override
    public ProductContentDetailVo getTestDetailsToViewSolution(String testCode, String userCode) {
        ProductContentDetailVo productContentDetailVo = new ProductContentDetailVo();
        // The left joins keep the content row even when this user has no summary row or the test
        // has no Test row. In that case TestStatus, SolutionStatus and the Test columns read as
        // null.
        String testSolutionQuery = " SELECT c.*, t.TestStatus,t.SolutionStatus, te.PaperTotalMarks,t.TestAttemptedCount, te.IsTextSolution, te.IsAVSolution ," +
                " te.PaperQuestionCode,te.TestUpdateStatus " +
                " FROM ContentStructure c " +
                " left outer join TestScoreSummaryDetails t on c.ProductContentCode =  t.ProductContentCode and t.StudentUserCode = ? " +
                " left outer join Test te on te.TestCode = c.TestCode" +
                " WHERE c.TestCode= ?" + " and c.IsDeleted ='0'";
        // Only rows whose IsDeleted is '0' are read, and the last matching row wins.
        Cursor cursor = null;
        try {
            SQLiteDatabase mDatabase = getDatabase(2);
            cursor = mDatabase.rawQuery(testSolutionQuery, new String[]{String.valueOf(userCode), String.valueOf(testCode)});
            if (cursor.moveToFirst()) {
                do {
                    productContentDetailVo.setModuleCode(cursor.getString(cursor.getColumnIndex("ModuleCode")));
                    productContentDetailVo.setIsAssessment(cursor.getString(cursor.getColumnIndex("IsAssessment")));
                    productContentDetailVo.setProductContentDisplayName(cursor.getString(cursor.getColumnIndex("ProductContentDisplayName")));
                    productContentDetailVo.setmTestCode(cursor.getString(cursor.getColumnIndex("TestCode")));
                    productContentDetailVo.setmContentTypeCode(cursor.getString(cursor.getColumnIndex("ContentTypeCode")));
                    productContentDetailVo.setChapterCode(cursor.getString(cursor.getColumnIndex("ChapterCode")));
                    productContentDetailVo.setProductContentFileUrl(cursor.getString(cursor.getColumnIndex("ProductContentFileUrl")));
                    productContentDetailVo.setProductConentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                    productContentDetailVo.setmDimension2(cursor.getString(cursor.getColumnIndex("Dimension2")));
                    productContentDetailVo.setmDimension2Value(cursor.getString(cursor.getColumnIndex("Dimension2Value")));
                    productContentDetailVo.setmDimension2Unit(cursor.getString(cursor.getColumnIndex("Dimension2Unit")));
                    productContentDetailVo.setmDimension3(cursor.getString(cursor.getColumnIndex("Dimension3")));
                    productContentDetailVo.setmDimension3Value(cursor.getString(cursor.getColumnIndex("Dimension3Value")));
                    productContentDetailVo.setmDimension3Unit(cursor.getString(cursor.getColumnIndex("Dimension3Unit")));
                    productContentDetailVo.setmContentStatus(cursor.getString(cursor.getColumnIndex("TestStatus")));
                    productContentDetailVo.setmSolutionStatus(cursor.getString(cursor.getColumnIndex("SolutionStatus")));
                    productContentDetailVo.setTestCategoryName(cursor.getString(cursor.getColumnIndex("TestCategoryName")));
                    productContentDetailVo.setTotalMarks(cursor.getString(cursor.getColumnIndex("PaperTotalMarks")));
                    productContentDetailVo.setTestAttemptCount(cursor.getString(cursor.getColumnIndex("TestAttemptedCount")));
                    productContentDetailVo.setTotalRating(cursor.getString(cursor.getColumnIndex("ProductContentTotalRating")));

                    // Boolean.parseBoolean gives true only for the text "true", ignoring case. Any
                    // other stored value, "1" included, gives false.
                    productContentDetailVo.setIsTextSolution(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsTextSolution"))));
                    productContentDetailVo.setIsAvSolution(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsAVSolution"))));
                    productContentDetailVo.setIsQuestionUpdated(getBoolValueOfInteger(cursor.getInt(cursor.getColumnIndex("TestUpdateStatus"))));
                    productContentDetailVo.setmQuestionPaperCode(cursor.getString(cursor.getColumnIndex("PaperQuestionCode")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // on failure the value object is returned as filled so far
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase();
        }
        return productContentDetailVo;
    }

    //FOR removing unwanted activity data.
    @Override
    public boolean checkAndClearUnwantedActivityData(String userCode) {
        // Individual activity rows whose Accessduration, cast to a number, is over 10000 are
        // removed. Summary rows whose ContentAccessCount is '0' are also removed.
        String deleteQuery = " Delete from StudentContentActivityIndividualDetails where cast(Accessduration  as number)>10000;";
        String deleteQuery2 = " Delete from StudentContentActivitySummaryDetails  where ContentAccessCount ='0'";
        try {
            getDatabase(1).execSQL(deleteQuery);
            getDatabase(1).execSQL(deleteQuery2);
        } catch (Exception ex) {
            // Every path returns true, whether the deletes succeed or throw.
            return true;
        } catch (Throwable ex) {
            return true;
        } finally {
            closeDatabase();
        }
        return true;
    }

    @Override
    public String getDummyTestCodeForTestomania(ArrayList<ChapterVo> arrSelectedChaptersNames) {
        // At most one test code is returned, taken from content rows of type '02' in the chosen
        // chapter.
        String SlectQuery = "select Testcode from COntentStructure where chaptercode = ? and ContentTypeCode ='02' limit 1;";
        // Only the first chapter in the list is used. The list must not be empty, because get(0)
        // runs before the try block and its exception reaches the caller.
        String[] queryArgs = new String[]{String.valueOf(arrSelectedChaptersNames.get(0).getChapterCode())};
        Cursor cursor = null;
        String testcode = "";
        try {
            SQLiteDatabase mDatabase = getDatabase(2);
            cursor = mDatabase.rawQuery(SlectQuery, queryArgs);
            if (cursor.moveToFirst()) {
                do {
                    testcode = cursor.getString(0);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase();
        }
        // An empty string is returned when the chapter has no matching content or the query fails.
        return testcode;
    }


    /**
     * Inserts or updates one ChapterActivation row per chapter for this user and product, storing
     * the chapter's lock flag as Status. An empty list writes nothing.
     */
    @Override
    public void manipulateChapterActivation(ArrayList<ChapterVo> chapterList, String userCode, String productCode) {
        SQLiteDatabase sqLiteDatabase = getDatabase(1);
        try {
            ChapterVo chapterVo;
            ContentValues contentValues;
            for (int i = 0; i < chapterList.size(); i++) {
                chapterVo = chapterList.get(i);
                contentValues = new ContentValues();
                contentValues.put("UserCode", userCode);
                contentValues.put("ProductCode", productCode);
                contentValues.put("ChapterCode", chapterVo.getChapterCode());
                contentValues.put("Status", getIntValueOfBoolean(chapterVo.isLock()));

                // isRecordExists takes a raw selection string, so each value is quoted and escaped
                // through sqlLiteral. The update below passes the same values as bound arguments
                // instead.
                if (!isRecordExists("ChapterActivation", "ChapterCode"
                        , "ChapterCode = " + sqlLiteral(chapterVo.getChapterCode()) + " And "
                                + "UserCode = " + sqlLiteral(userCode) + " And "
                                + "ProductCode = " + sqlLiteral(productCode))) {
                    sqLiteDatabase.insertWithOnConflict("ChapterActivation", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    sqLiteDatabase.updateWithOnConflict("ChapterActivation", contentValues, "ChapterCode = ? And "
                            + "UserCode = ? And " + "ProductCode = ?",
                            new String[]{chapterVo.getChapterCode(), userCode, productCode}, SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Records one server attempt inside a single transaction. The individual attempt row comes
     * first, then its question rows, then the summary, which reads the stored attempt count and
     * best score.
     */
    @Override
    public void insertStudentTestActivityDetails(UserActivityTestDetailVo userActivityTestVO) {
        SQLiteDatabase sqLiteDatabase = getDatabase(1);
        float updateMarks = 0.0f;
        try {
            sqLiteDatabase.beginTransaction();
            sqLiteDatabase.setLockingEnabled(false);
            boolean isInserted = insertTestIndividualFromServer(userActivityTestVO, sqLiteDatabase);

            // The later steps run only when the individual attempt row was new. Receiving the same
            // TestScoreIndividualID again adds no question rows and does not raise the attempt
            // count.
            if (isInserted) {
                insertTestQuestionFromServer(userActivityTestVO, sqLiteDatabase);

                String[] getTestSummeryDetails = isExistTestSummaryResults(userActivityTestVO.getmProductContentCode(), userActivityTestVO.getUserCode(), userActivityTestVO.getBatchCode(), userActivityTestVO.getCenterCode());
                if (getTestSummeryDetails != null) {
                    // The attempt count is the stored count plus one, e.g. a stored "2" is written
                    // as "3".
                    int testAttemptedCount = Utility.Donullcheck(getTestSummeryDetails[0]) + 1;
                    // The best score is the larger of this attempt's marks and the stored value,
                    // with an empty stored value read as 0.0. For example, stored "12.5" with new
                    // "10" keeps 12.5, and new "15" replaces it. A non-numeric marks string throws
                    // here.
                    float marksObtained = Float.parseFloat(getTestSummeryDetails[1].equals("") ? "0.0" : getTestSummeryDetails[1]);
                    if (Float.parseFloat(userActivityTestVO.getMarksObtained()) > marksObtained) {
                        updateMarks = Float.parseFloat(userActivityTestVO.getMarksObtained());
                    } else {
                        updateMarks = Float.parseFloat(getTestSummeryDetails[1].equals("") ? "0.0" : getTestSummeryDetails[1]);
                    }

                    // When the summary's third value is non-empty, it replaces the marks on the
                    // passed-in object. TotalMarksObtained in the update then comes from that
                    // value, not from this attempt.
                    if (!TextUtils.isEmpty(getTestSummeryDetails[2])) {
                        userActivityTestVO.setMarksObtained(getTestSummeryDetails[2].equals("") ? "0.0" : getTestSummeryDetails[2]);
                    }

                    updateTestSummaryFromServer(userActivityTestVO, String.valueOf(testAttemptedCount), String.valueOf(updateMarks), sqLiteDatabase);
                } else {
                    // With no summary row yet this is the first attempt, so the count is "1" and
                    // the best score is this attempt's marks.
                    updateTestSummaryFromServer(userActivityTestVO, "1", userActivityTestVO.getMarksObtained(), sqLiteDatabase);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The transaction is marked successful even when the try block threw. Rows written
            // before a failure therefore stay committed instead of being rolled back. One case is
            // the individual row when the marks later fail to parse.
            if (sqLiteDatabase.inTransaction()) {
                sqLiteDatabase.setTransactionSuccessful();
                sqLiteDatabase.endTransaction();
            }
            closeDatabase();
        }
    }

    /**
     * Writes one result row per question into the table for the test type. Each row carries the
     * attempt's individual id as its parent and IsSync set to 1. Exceptions stop the loop and are
     * swallowed, so the caller still goes on to the summary.
     */
    public void insertTestQuestionFromServer(UserActivityTestDetailVo userActivityTestVO, SQLiteDatabase sqLiteDatabase) {
        try {
            ContentValues contentValues;
            for (int count = 0; count < userActivityTestVO.getQuestionList().size(); count++) {
                contentValues = new ContentValues();
                QuestionVo questionVo = (QuestionVo) userActivityTestVO.getQuestionList().get(count);
                // The id columns chosen here must match the table chosen for the same type further
                // down. Test types other than "02", "04" and "05" build values but insert nothing.
                if (userActivityTestVO.getTestType().equalsIgnoreCase("02")) {
                    contentValues.put("EOMTestResultDetailsId", questionVo.getQuestionActivityID());
                    contentValues.put("EOMTestScoreIndividualDetailsId", userActivityTestVO.getTestScoreIndividualID());
                } else if (userActivityTestVO.getTestType().equalsIgnoreCase("04")) {
                    contentValues.put("EOLObjTestResultDetailsId", questionVo.getQuestionActivityID());
                    contentValues.put("EOLObjTestScoreIndividualDetailsId", userActivityTestVO.getTestScoreIndividualID());
                } else if (userActivityTestVO.getTestType().equalsIgnoreCase("05")) {
                    contentValues.put("EOCObjTestResultDetailsId", questionVo.getQuestionActivityID());
                    contentValues.put("EOCObjTestScoreIndividualDetailsId", userActivityTestVO.getTestScoreIndividualID());
                }

                contentValues.put("StudentUserCode", userActivityTestVO.getUserCode());
                contentValues.put("CenterCode", userActivityTestVO.getCenterCode());
                contentValues.put("BatchCode", userActivityTestVO.getBatchCode());
                contentValues.put("ProductCode", userActivityTestVO.getProductCode());
                contentValues.put("ProductContentCode", userActivityTestVO.getmProductContentCode());
                contentValues.put("TestCode", userActivityTestVO.getTestCode());
                contentValues.put("QuestionCode", ((QuestionVo) userActivityTestVO.getQuestionList().get(count)).getQuestionCode());
                contentValues.put("IsQuestionSkipped", getIntValueOfBoolean(questionVo.IsSkip()));
                contentValues.put("IsAnsweredCorrect", getIntValueOfBoolean(questionVo.isIsAnswerCorrect()));
                contentValues.put("AttemptedAnswer", questionVo.getAttemptedAns());
                contentValues.put("QuestionMarks", ((QuestionVo) userActivityTestVO.getQuestionList().get(count)).getRightAns());
                contentValues.put("QuestionMarksObtained", userActivityTestVO.getMarksObtained());
                contentValues.put("QuestionDuration", ((QuestionVo) userActivityTestVO.getQuestionList().get(count)).getQuestionDuration());
                contentValues.put("AnswerOrderSeq", ((QuestionVo) userActivityTestVO.getQuestionList().get(count)).getUserAnswerOrder());
                contentValues.put("AttemptedTestDate", userActivityTestVO.getAttemptedTestDate());
                contentValues.put("IsSync", 1);

                if (userActivityTestVO.getTestType().equalsIgnoreCase("02")) {
                    // Checking the result-details id first keeps a re-sent question row from being
                    // inserted twice.
                    if (!isRecordExists("EOMTestResultDetails", "EOMTestResultDetailsId",
                            "EOMTestResultDetailsId = " + sqlLiteral(questionVo.getQuestionActivityID()) + ";")) {
                        sqLiteDatabase.insertWithOnConflict("EOMTestResultDetails", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                } else if (userActivityTestVO.getTestType().equalsIgnoreCase("04")) {
                    if (!isRecordExists("EOLObjTestResultDetails", "EOLObjTestResultDetailsId",
                            "EOLObjTestResultDetailsId = " + sqlLiteral(questionVo.getQuestionActivityID()) + ";")) {
                        sqLiteDatabase.insertWithOnConflict("EOLObjTestResultDetails", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                } else if (userActivityTestVO.getTestType().equalsIgnoreCase("05")) {
                    if (!isRecordExists("EOCObjTestResultDetails", "EOCObjTestResultDetailsId",
                            "EOCObjTestResultDetailsId = " + sqlLiteral(questionVo.getQuestionActivityID()) + ";")) {
                        sqLiteDatabase.insertWithOnConflict("EOCObjTestResultDetails", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when no row with this TestScoreIndividualDetailsId existed beforehand. The
     * result of the insert itself is not checked. Any exception yields false.
     */
    public boolean insertTestIndividualFromServer(UserActivityTestDetailVo userActivityTestVO, SQLiteDatabase sqLiteDatabase) {
        boolean isRecordAdded = false;
        try {
            if (!isRecordExists("TestScoreIndividualDetails", "TestScoreIndividualDetailsId",
                    "TestScoreIndividualDetailsId = " + sqlLiteral(userActivityTestVO.getTestScoreIndividualID()) + ";")) {

                ContentValues contentValues = new ContentValues();
                contentValues.put("TestScoreIndividualDetailsId", userActivityTestVO.getTestScoreIndividualID());
                contentValues.put("ProductContentCode", userActivityTestVO.getmProductContentCode());
                contentValues.put("StudentUserCode", userActivityTestVO.getUserCode());
                contentValues.put("CenterCode", userActivityTestVO.getCenterCode());
                contentValues.put("BatchCode", userActivityTestVO.getBatchCode());
                contentValues.put("ProductCode", userActivityTestVO.getProductCode());
                contentValues.put("TestCode", userActivityTestVO.getTestCode());
                contentValues.put("TestActualDuration", userActivityTestVO.getTestActualDuration());
                contentValues.put("TestAttemptedDuration", userActivityTestVO.getTestAttemptedDuration());
                contentValues.put("TestTotalMarks", userActivityTestVO.getTestTotalMarks());
                contentValues.put("MarksObtained", userActivityTestVO.getMarksObtained());
                contentValues.put("TotalQuestion", userActivityTestVO.getTotalQuestion());
                contentValues.put("SkipQuestionCount", String.valueOf(userActivityTestVO.getSkipQuestionCount()));
                contentValues.put("RightAnswerCount", String.valueOf(userActivityTestVO.getRightAnswerCount()));
                contentValues.put("WrongAnswerCount", String.valueOf(userActivityTestVO.getWrongAnswerCount()));
                contentValues.put("Percentage", String.valueOf(userActivityTestVO.getPercentage()));
                contentValues.put("AttemptedTestDate", userActivityTestVO.getAttemptedTestDate());
                contentValues.put("IsSync", 1);
                sqLiteDatabase.insertWithOnConflict("TestScoreIndividualDetails", null,
                        contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                isRecordAdded = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRecordAdded;
    }

    /**
     * The summary is keyed by ProductContentCode, StudentUserCode, BatchCode and CenterCode. A new
     * row takes the first and last individual ids and the first and best marks from this attempt.
     * An existing row keeps its own id and First* fields, and takes the count, best score and
     * last-attempt values passed in.
     */
    public void updateTestSummaryFromServer(UserActivityTestDetailVo userActivityTestVO, String AttempetedTestCount, String updateMarks, SQLiteDatabase sqLiteDatabase) {
        try {
            // This key must stay identical to the where clause of the update below, or the
            // existence check and the update would address different rows.
            if (!isRecordExists("TestScoreSummaryDetails", "TestScoreSummaryDetailsId",
                    "ProductContentCode =" + sqlLiteral(userActivityTestVO.getmProductContentCode()) + " and "
                            + "StudentUserCode = " + sqlLiteral(userActivityTestVO.getUserCode())
                            + " and " + "BatchCode =  " + sqlLiteral(userActivityTestVO.getBatchCode()) + " and "
                            + "CenterCode = " + sqlLiteral(userActivityTestVO.getCenterCode()) + ";")) {

                ContentValues contentValues = new ContentValues();
                contentValues.put("TestScoreSummaryDetailsId", userActivityTestVO.getTestSummeryDetailID());
                contentValues.put("StudentUserCode", userActivityTestVO.getUserCode());
                contentValues.put("CenterCode", userActivityTestVO.getCenterCode());
                contentValues.put("BatchCode", userActivityTestVO.getBatchCode());
                contentValues.put("ProductCode", userActivityTestVO.getProductCode());
                contentValues.put("ProductContentCode", userActivityTestVO.getmProductContentCode());
                contentValues.put("TestCode", userActivityTestVO.getTestCode());
                contentValues.put("TestActualDuration", userActivityTestVO.getTestActualDuration());
                contentValues.put("TestTotalAttemptedDuration", userActivityTestVO.getTestAttemptedDuration());
                contentValues.put("TestTotalMarks", userActivityTestVO.getTestTotalMarks());
                contentValues.put("TotalMarksObtained", userActivityTestVO.getMarksObtained());
                contentValues.put("TestAttemptedCount", AttempetedTestCount);
                contentValues.put("TestTotalQuestion", userActivityTestVO.getTotalQuestion());
                contentValues.put("TotalSkipQuestionCount", userActivityTestVO.getSkipQuestionCount());
                contentValues.put("TotalRightAnswerCount", userActivityTestVO.getRightAnswerCount());
                contentValues.put("TotalWrongAnswerCount", userActivityTestVO.getWrongAnswerCount());
                contentValues.put("FirstAttemptMarksObtained", userActivityTestVO.getMarksObtained());
                contentValues.put("LastTestScoreIndividualDetailsId", userActivityTestVO.getTestScoreIndividualID());
                contentValues.put("FirstTestScoreIndividualDetailsId", userActivityTestVO.getTestScoreIndividualID());
                contentValues.put("TestBestScoreObtained", userActivityTestVO.getMarksObtained());
                sqLiteDatabase.insertWithOnConflict("TestScoreSummaryDetails", null,
                        contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put("TestTotalAttemptedDuration", userActivityTestVO.getTestAttemptedDuration());
                contentValues.put("TotalMarksObtained", userActivityTestVO.getMarksObtained());
                contentValues.put("TestAttemptedCount", AttempetedTestCount);
                contentValues.put("TotalSkipQuestionCount", userActivityTestVO.getSkipQuestionCount());
                contentValues.put("TotalRightAnswerCount", userActivityTestVO.getRightAnswerCount());
                contentValues.put("TotalWrongAnswerCount", userActivityTestVO.getWrongAnswerCount());
                contentValues.put("LastTestScoreIndividualDetailsId", userActivityTestVO.getTestScoreIndividualID());
                contentValues.put("TestBestScoreObtained", updateMarks);
                sqLiteDatabase.updateWithOnConflict("TestScoreSummaryDetails", contentValues, "ProductContentCode = ? and "
                                + "StudentUserCode = ? "
                                + "and " + "BatchCode = ? and "
                                + "CenterCode = ?",
                        new String[]{userActivityTestVO.getmProductContentCode(), userActivityTestVO.getUserCode(),
                                userActivityTestVO.getBatchCode(), userActivityTestVO.getCenterCode()},
                        SQLiteDatabase.CONFLICT_IGNORE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateTestDetails(TestVo testVO) {
        SQLiteDatabase sqLiteDatabase = getDatabase(1);
        try {
            manipulateTestDetails(sqLiteDatabase, testVO);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }

    }

    @Override
    public void deleteCustomLectureDetails(String TimeTableId) {
        // If no TimeTable row has this id, the subquery yields NULL and "= NULL" matches nothing,
        // so no lesson plan rows are deleted. Any failure is ignored silently.
        String strQuery = "Delete from "
                + "CustomLessonPlan"
                + " where  "
                + "LPCode"
                + " =           (select "
                + "LessonPlanCode"
                + " from "
                + "TimeTable"
                + " where "
                + "TimeTableId"
                + " = ?)";
        try {
            SQLiteDatabase sqLiteDatabase = getDatabase(1);
            sqLiteDatabase.execSQL(strQuery, new Object[]{TimeTableId});
        } catch (Exception e) {

        } finally {
            closeDatabase();
        }
    }

    @Override
    public void updateDatabaseVersion(String dbVersion) {
        try {

            SQLiteDatabase sqLiteDatabase = getDatabase(1);
            ContentValues contentValues = new ContentValues();
            contentValues.put("DBVersion", dbVersion);

            // A row counts as present only when its DBVersion is neither NULL nor empty; otherwise
            // a further row is inserted. The update has no where clause, so it rewrites every row
            // in the table.
            if (!isRecordExists("DatabaseVersion", "DBVersion",
                    "DBVersion != '';")) {
                sqLiteDatabase.insertWithOnConflict("DatabaseVersion", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                sqLiteDatabase.updateWithOnConflict("DatabaseVersion", contentValues, null, null, SQLiteDatabase.CONFLICT_IGNORE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getDBVersion() {
        // "1.0" is returned when the table is empty or the query fails. With several rows the last
        // one read wins.
        String strVersion = "1.0";
        Cursor cursor = null;
        try {
            String strQuery = "select * From DatabaseVersion;";
            SQLiteDatabase sqLiteDatabase = getDatabase(2);
            cursor = sqLiteDatabase.rawQuery(strQuery, null);
            if (cursor.moveToFirst()) {

                do {
                    int index = cursor.getColumnIndex("DBVersion");
                    strVersion = cursor.getString(index);

                } while (cursor.moveToNext());

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase();
        }
        return strVersion;
    }

    @Override
    public String getMathJaxDelimeterType() {
        // "$$" is kept only when no row is read or the query fails. A NULL DBDelimeter in the last
        // row makes this return null.
        String strVersion = "$$";
        Cursor cursor = null;
        try {
            String strQuery = "select * From DatabaseVersion;";
            SQLiteDatabase sqLiteDatabase = getDatabase(2);
            cursor = sqLiteDatabase.rawQuery(strQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    int index = cursor.getColumnIndex("DBDelimeter");
                    strVersion = cursor.getString(index);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase();
        }
        return strVersion;
    }

    @Override
    public boolean manipulateRevisionDetails(RevisionVo revisionVo, String userCode) {
        // Returns false only when an exception was thrown. An insert or update that affects no row
        // still reports success.
        boolean isSuccess = true;
        try {

            SQLiteDatabase sqLiteDatabase = getDatabase(1);
            ContentValues contentValues = new ContentValues();
            contentValues.put("RevisionName", revisionVo.getRevisionName());
            contentValues.put("ProductContentCode", revisionVo.getProductConentCode());
            contentValues.put("SubjectCode", revisionVo.getmSubjectCode());
            contentValues.put("UserCode", userCode);
            contentValues.put("ThumbPath", revisionVo.getThumbPath());

            // There is one revision row per ProductContentCode and UserCode. A repeat call
            // overwrites the name, subject and thumbnail.
            if (!isRecordExists("Revision", "ProductContentCode",
                    "ProductContentCode = " + sqlLiteral(revisionVo.getProductConentCode())
                            + "  AND " + "UserCode = " + sqlLiteral(userCode) + " ;")) {
                sqLiteDatabase.insertWithOnConflict("Revision", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            } else {

                sqLiteDatabase.updateWithOnConflict("Revision", contentValues, "ProductContentCode = ?  AND " + "UserCode = ?",
                        new String[]{revisionVo.getProductConentCode(), userCode}, SQLiteDatabase.CONFLICT_IGNORE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            closeDatabase();
        }
        return isSuccess;

    }

    @Override
    public ArrayList<RevisionVo> getRevisionList(String studentUserCode, String subjectCode) {
        ArrayList<RevisionVo> revisionVoArrayList = new ArrayList<RevisionVo>();
        // Left joins keep revisions that have no ContentStructure, activation or activity rows,
        // with those columns NULL. ContentAccessCount is summed per content item over this
        // student's activity rows.
        String strQuery =
                "Select r.*, c.*,s.ContentAccessCount,s.VNotesData "
                        + ",ca.status"
                        + " from Revision r left join ContentStructure c on "
                        + "c.ProductContentCode = "
                        + "r.ProductContentCode  "
                        + " left join ChapterActivation ca on ca.ChapterCode = c.ChapterCode "
                        + " and " + "ca.UserCode = ?" + " "
                        + "left outer join ( select "
                        + "ProductContentCode,"
                        + " sum(ContentAccessCount) '"
                        + "ContentAccessCount', " +
                        "Rating, VNotesData from "
                        + "StudentContentActivitySummaryDetails " +
                        "where StudentuserCode = ?"
                        + " group by "
                        + "ProductContentCode) s" + " on " + "c.ProductContentCode = "
                        + "s.ProductContentCode  where r.UserCode = ? "
                        + "and r.SubjectCode = ?" + " order by r.Sequence";
        Cursor cursor = null;
        try {

            SQLiteDatabase sqLiteDatabase = getDatabase(2);
            // Bind order follows the placeholders: ca.UserCode, StudentuserCode in the subquery,
            // r.UserCode, then r.SubjectCode. That is why the student code appears three times.
            cursor = sqLiteDatabase.rawQuery(strQuery, new String[]{studentUserCode, studentUserCode, studentUserCode, subjectCode});

            if (cursor.moveToFirst()) {
                do {
                    RevisionVo revisionVo = new RevisionVo();
                    revisionVo.setRevisionName(cursor.getString(cursor.getColumnIndex("RevisionName")));
                    revisionVo.setProductConentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                    revisionVo.setSubjectCode(cursor.getString(cursor.getColumnIndex("SubjectCode")));
                    revisionVo.setContentAccessCount(cursor.getString(cursor.getColumnIndex("ContentAccessCount")));
                    revisionVo.setModuleCode(cursor.getString(cursor.getColumnIndex("ModuleCode")));
                    revisionVo.setProductContentFileUrl(cursor.getString(cursor.getColumnIndex("ProductContentFileUrl")));
                    revisionVo.setThumbPath(cursor.getString(cursor.getColumnIndex("ThumbPath")));
                    revisionVo.setProductConentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                    revisionVo.setmDimension2(cursor.getString(cursor.getColumnIndex("Dimension2")));
                    revisionVo.setmDimension2Value(cursor.getString(cursor.getColumnIndex("Dimension2Value")));
                    revisionVo.setmDimension2Unit(cursor.getString(cursor.getColumnIndex("Dimension2Unit")));
                    revisionVo.setmDimension3(cursor.getString(cursor.getColumnIndex("Dimension3")));
                    revisionVo.setmDimension3Value(cursor.getString(cursor.getColumnIndex("Dimension3Value")));
                    revisionVo.setmDimension3Unit(cursor.getString(cursor.getColumnIndex("Dimension3Unit")));
                    revisionVo.setIsAvChanged(getBoolValueOfInteger(cursor.getInt(cursor.getColumnIndex("ProductContentAVChanged"))));
                    revisionVo.setVidDownloadStatus(cursor.getInt(cursor.getColumnIndex("ProductContentDownloadState")));
                    // A NULL resume position makes Long.parseLong throw. The catch below then
                    // returns only the rows built before this one.
                    revisionVo.setVideoPlayedResumePosition(Long.parseLong(cursor.getString(cursor.getColumnIndex("ProductContentVidPlayResumePos"))));
                    revisionVo.setVideoPlayedResumeWindow(cursor.getInt(cursor.getColumnIndex("ProductContentVidPlayResumeWindow")));
                    revisionVo.setVNotesList(getVNoteList(revisionVo.getProductConentCode(), studentUserCode));
                    revisionVo.setIsRevisionAdded(isRevisionAdded(revisionVo.getProductConentCode(), false));

                    // Column 2 is the third column of r.*, so this check follows the Revision
                    // table's column order. An empty or NULL value there leaves the chapter
                    // unlocked without reading the ChapterActivation status.
                    if (TextUtils.isEmpty(cursor.getString(2))) {
                        revisionVo.setChapterLocked(false);
                    } else {
                        revisionVo.setChapterLocked(getBoolValueOfInteger(cursor.getInt(cursor.getColumnIndex("Status"))));
                    }

                    revisionVoArrayList.add(revisionVo);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase();
        }
        return revisionVoArrayList;
    }


    @Override
    public void deleteRevisionListItem(String sProductContentCode, String sUserCode) {

        String strSQLString = "Delete from Revision where  ProductContentCode = ? and  UserCode = ? ";
        try {
            // Errors are swallowed, and the caller gets no signal if the delete fails.
            getDatabase(1).execSQL(strSQLString, new Object[]{sProductContentCode, sUserCode});
        } catch (Exception e) {

        } finally {
            closeDatabase();
        }
    }

    @Override
    public void setRevisionSequence(int sequence, String productContentCode) {
        try {
            SQLiteDatabase sqLiteDatabase = getDatabase(1);
            ContentValues cvRevision = new ContentValues();
            cvRevision.put("Sequence", sequence);
            // The match is on ProductContentCode alone, so the sequence applies to every Revision
            // row with that code. CONFLICT_IGNORE skips a row that would break a constraint
            // instead of throwing.
            sqLiteDatabase.updateWithOnConflict("Revision",
                    cvRevision, "ProductContentCode = ?",
                    new String[]{productContentCode}, SQLiteDatabase.CONFLICT_IGNORE);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    @Override
    public boolean isRevisionAdded(String productContentCode, boolean closeConnection) {

        String strQueryString = "SELECT COUNT(ProductContentCode) FROM Revision WHERE ProductContentCode = ?;";


        Cursor cursor = null;
        try {
            cursor = getDatabase(2).rawQuery(strQueryString, new String[]{productContentCode});
            // COUNT always returns exactly one row, so the loop body runs once, and zero means the
            // content is not in the revision list. A parse failure reports false.
            if (cursor.moveToFirst()) {
                do {
                    int totalRevision = 0;
                    try {
                        totalRevision = Integer.parseInt(cursor.getString(0));
                    } catch (Exception e) {
                        return false;
                    }
                    if (totalRevision > 0) {
                        return true;
                    }
                } while (cursor.moveToNext());

            }

        } catch (Exception ex) {

        }
        finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // Callers that still hold an open cursor pass false so the connection stays open.
            if (closeConnection) {
                closeDatabase();
            }
        }
        return false;
    }

    @Override
    public float getPercentageForSelectedChapter(String chapterCode, String subjectCode, String
            userCode) {

        return getPercentageCoveredChapterwise(chapterCode, subjectCode, userCode);
    }

    @Override
    public String[] getSubjectNameOfChapter(String chapterCode) {

        String subjectNameOfChapter[] = new String[]{"", ""};
        String strQueryString = "select distinct c.ChapterDisplayName,s.SubjectDisplayName " +
                "from ContentStructure cs inner join Chapter c on cs.ChapterCode = c.ChapterCode " +
                "inner join Subject s on cs.SubjectCode = s.SubjectCode where " +
                "c.ChapterCode = ?";


        Cursor cursor = null;
        try {
            cursor = getDatabase(2).rawQuery(strQueryString, new String[]{chapterCode});
            // DISTINCT can return several rows, and the loop keeps the last one. {"", ""} is
            // returned when the chapter has no match or the query fails.
            if (cursor.moveToFirst()) {
                do {
                    subjectNameOfChapter[0] = cursor.getString(0);
                    subjectNameOfChapter[1] = cursor.getString(1);

                } while (cursor.moveToNext());

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase();
        }
        return subjectNameOfChapter;
    }

    @Override
    public String[] getSubjectNameOfTest(String productContentCode) {
        // The left join on Module keeps tests that have no module. As above, the last row wins,
        // and {"", ""} means no match.
        String subjectNameOfChapter[] = new String[]{"", ""};
        String strQueryString = "select distinct m.ModuleDisplayName," +
                "cs.ProductContentDisplayName,s.SubjectDisplayName from ContentStructure cs " +
                "left join Module m on cs.ModuleCode = m.ModuleCode " +
                "inner join Subject s on cs.SubjectCode = s.SubjectCode " +
                "where cs.ProductContentCode = ?";


        Cursor cursor = null;
        try {
            cursor = getDatabase(2).rawQuery(strQueryString, new String[]{productContentCode});
            if (cursor.moveToFirst()) {
                do {

                    String moduleNameOfTest = cursor.getString(cursor.getColumnIndex
                            ("ModuleDisplayName"));
                    // Tests without a module fall back to the content's own display name
                    if (TextUtils.isEmpty(moduleNameOfTest)) {
                        moduleNameOfTest = cursor.getString(cursor.getColumnIndex
                                ("ProductContentDisplayName"));
                    }

                    subjectNameOfChapter[0] = moduleNameOfTest;
                    subjectNameOfChapter[1] = cursor.getString(cursor.getColumnIndex
                            ("SubjectDisplayName"));

                } while (cursor.moveToNext());

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase();
        }
        return subjectNameOfChapter;

    }

    @Override
    public boolean updateVideoDownloadStatus(String moduleCode, int status) {

        try {
            SQLiteDatabase sqLiteDatabase = getDatabase(1);
            ContentValues cvRevision = new ContentValues();
            cvRevision.put("ProductContentDownloadState", status);
            // moduleCode is matched against ProductContentCode. A true result means no exception
            // was thrown, not that a row matched.
            sqLiteDatabase.updateWithOnConflict("ContentStructure",
                    cvRevision, "ProductContentCode = ?",
                    new String[]{moduleCode}, SQLiteDatabase.CONFLICT_IGNORE);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }

    @Override
    public boolean updateVideoPlayedDuration(String moduleCode, long contentPosition, int
            windowIndex) {

        try {
            SQLiteDatabase sqLiteDatabase = getDatabase(1);
            ContentValues cvRevision = new ContentValues();
            // Stored as text; getSavedVideoList parses it back with Long.parseLong.
            cvRevision.put("ProductContentVidPlayResumePos", "" + contentPosition);
            cvRevision.put("ProductContentVidPlayResumeWindow", windowIndex);
            sqLiteDatabase.updateWithOnConflict("ContentStructure",
                    cvRevision, "ProductContentCode = ?",
                    new String[]{moduleCode}, SQLiteDatabase.CONFLICT_IGNORE);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }

    @Override
    public ArrayList<SavedVideoVo> getSavedVideoList(String userCode, String subjectCode) {

        ArrayList<SavedVideoVo> savedVideoVos = new ArrayList<>();

        // The subquery collapses each content's activity rows into one with GROUP BY and sums
        // ContentAccessCount. The left outer join leaves that sum and VNotesData null for videos
        // with no activity. Only rows with ProductContentDownloadState 1 or 2 are listed.
        String videoListQuery = "Select c.*,s.ContentAccessCount,s.VNotesData " +
                ",ca.status,m.ModuleDisplayName from ContentStructure c  inner join Module m " +
                "on m.ModuleCode = c.ModuleCode    " +
                "left join ChapterActivation ca on ca.ChapterCode = c.ChapterCode " +
                " and ca.UserCode = ? " +
                "left outer join ( select ProductContentCode, sum(ContentAccessCount) " +
                "'ContentAccessCount',  Rating, VNotesData,StudentUserCode from " +
                "StudentContentActivitySummaryDetails where StudentuserCode = ? " +
                "group by ProductContentCode) s on c.ProductContentCode = s.ProductContentCode " +
                " where c.SubjectCode = ? and c.ProductContentDownloadState in(1,2)";


        Cursor savedVideoCursor = null;
        try {
            SQLiteDatabase downloadDB = getDatabase(2);
            // Argument order follows the placeholders: the user code for ChapterActivation, the
            // user code again for the activity summary, then the subject.
            savedVideoCursor =
                    downloadDB.rawQuery(videoListQuery, new String[]{userCode, userCode, subjectCode});

            if (savedVideoCursor.moveToFirst()) {
                do {


                    SavedVideoVo savedVideoVo = new SavedVideoVo();
                    savedVideoVo.setSavedVideoName(savedVideoCursor.getString(savedVideoCursor
                            .getColumnIndex
                                    ("ModuleDisplayName")));

                    savedVideoVo.setProductConentCode(savedVideoCursor.getString
                            (savedVideoCursor.getColumnIndex("ProductContentCode")));

                    savedVideoVo.setSubjectCode(savedVideoCursor.getString(savedVideoCursor
                            .getColumnIndex("SubjectCode")));

                    savedVideoVo.setContentAccessCount(savedVideoCursor.getString(savedVideoCursor
                            .getColumnIndex("ContentAccessCount")));

                    savedVideoVo.setModuleCode(savedVideoCursor.getString(savedVideoCursor
                            .getColumnIndex("ModuleCode")));

                    savedVideoVo.setProductContentFileUrl(savedVideoCursor.getString(savedVideoCursor
                            .getColumnIndex("ProductContentFileUrl")));

                    savedVideoVo.setmDimension2(savedVideoCursor.getString(savedVideoCursor
                            .getColumnIndex("Dimension2")));

                    savedVideoVo.setmDimension2Value(savedVideoCursor.getString(savedVideoCursor
                            .getColumnIndex("Dimension2Value")));

                    savedVideoVo.setmDimension2Unit(savedVideoCursor.getString(savedVideoCursor
                            .getColumnIndex("Dimension2Unit")));

                    savedVideoVo.setmDimension3(savedVideoCursor.getString(savedVideoCursor
                            .getColumnIndex("Dimension3")));

                    savedVideoVo.setmDimension3Value(savedVideoCursor.getString(savedVideoCursor
                            .getColumnIndex("Dimension3Value")));

                    savedVideoVo.setmDimension3Unit(savedVideoCursor.getString(savedVideoCursor
                            .getColumnIndex("Dimension3Unit")));

                    savedVideoVo.setIsAvChanged(getBoolValueOfInteger(savedVideoCursor.getInt
                            (savedVideoCursor.getColumnIndex("ProductContentAVChanged"))));

                    savedVideoVo.setVidDownloadStatus(savedVideoCursor.getInt(savedVideoCursor
                            .getColumnIndex("ProductContentDownloadState")));

                    // The resume position is stored as text (see updateVideoPlayedDuration) and
                    // parsed back here. A null or non-numeric value throws, the outer catch ends
                    // the loop, and only the videos read before it are returned.
                    savedVideoVo.setVideoPlayedResumePosition(Long.parseLong(savedVideoCursor
                            .getString(savedVideoCursor.getColumnIndex("ProductContentVidPlayResumePos"))));

                    savedVideoVo.setVideoPlayedResumeWindow(savedVideoCursor.getInt(savedVideoCursor
                            .getColumnIndex("ProductContentVidPlayResumeWindow")));

                    savedVideoVo.setVNotesList(getVNoteList(savedVideoVo.getProductConentCode(),
                            userCode));

                    // Passes false so this lookup does not call closeDatabase while
                    // savedVideoCursor is still being read. The database is closed once, in this
                    // method's finally block.
                    savedVideoVo.setIsRevisionAdded(isRevisionAdded
                            (savedVideoVo.getProductConentCode(), false));

                    if (TextUtils.isEmpty(savedVideoCursor.getString(2))) {
                        savedVideoVo.setChapterLocked(false);
                    } else {
                        savedVideoVo.setChapterLocked(getBoolValueOfInteger(savedVideoCursor
                                .getInt(savedVideoCursor.getColumnIndex("Status"))));
                    }

                    savedVideoVos.add(savedVideoVo);

                } while (savedVideoCursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (savedVideoCursor != null && !savedVideoCursor.isClosed()) {
                savedVideoCursor.close();
            }
            closeDatabase();
        }

        return savedVideoVos;
    }

    @Override
    public boolean manipulateStudenVNoteActivityData(VNotesVo videoNotevo, String userCode, String
            productContentCode) {

        ContentValues contentValues = new ContentValues();
        // The handle from getDatabase(1) stays in use across the getVNote calls below. getVNote
        // closes only its cursor and never calls closeDatabase, so this handle is not closed
        // partway through this method.
        SQLiteDatabase sqLiteDatabase = getDatabase(1);
        contentValues.put("VnoteMode", videoNotevo.getMode());
        contentValues.put("VNoteID", videoNotevo.getID());
        contentValues.put("VnoteUserCode", userCode);
        contentValues.put("VNoteText", videoNotevo.getNoteText());
        contentValues.put("VnoteDatetime", videoNotevo.getCreatedDate());
        contentValues.put("VnoteImportant", videoNotevo.IsImportant());
        contentValues.put("VnoteProductContentCode", videoNotevo
                .getProductContentCode());

        contentValues.put("VNoteTotalDuraton", videoNotevo.getTotalDuration()
                + "");

        // Numeric note fields are stored as text and read back with Double.parseDouble in
        // getVNoteData and getVNote.
        contentValues.put("VnotePosition", videoNotevo.getPosition() + "");
        contentValues.put("VnoteSeekBarProgress", videoNotevo.getSeekBarProgress() + "");

        boolean isSuccess = true;
        long updateStatus;
        // Mode decides the write. "del" and "upd" act on an existing row, and any other mode is an
        // upsert keyed on VNoteID. Returns false when no row was changed, deleted or inserted.
        if (videoNotevo.getMode().equalsIgnoreCase("del")) {
            // A note already on the server is only flagged for sync; a local-only note is removed
            if (getVNote(videoNotevo.getID()).IsSynced()) {
                // VnoteMode stays "del" from the values above, so the row remains with
                // VnoteIsSynced = 0 and getVNoteData keeps returning it as a pending deletion.
                contentValues.put("VnoteIsSynced", 0);
                updateStatus = sqLiteDatabase
                        .updateWithOnConflict("VNote", contentValues,
                                "VNoteID = ? ", new String[]{videoNotevo.getID()},
                                SQLiteDatabase.CONFLICT_IGNORE);
                if (updateStatus <= 0) {
                    isSuccess = false;
                }
            } else {
                if (sqLiteDatabase.delete("VNote", "VNoteID = ? ",
                        new String[]{videoNotevo.getID()}) <= 0) {
                    isSuccess = false;
                }
            }
        } else if (videoNotevo.getMode().equalsIgnoreCase("upd")) {
            // Any edit puts the note back in the unsynced set that getVNoteData reads.
            contentValues.put("VnoteIsSynced", 0);
            // A note never synced is still a new note for the server
            if (!getVNote(videoNotevo.getID()).IsSynced()) {
                contentValues.put("VnoteMode", "add");
            }
            updateStatus = sqLiteDatabase
                    .updateWithOnConflict("VNote", contentValues,
                            "VNoteID = ? ", new String[]{videoNotevo.getID()},
                            SQLiteDatabase.CONFLICT_IGNORE);

            if (updateStatus <= 0) {
                isSuccess = false;
            }
        } else {
            // A second add with the same VNoteID updates the existing row rather than inserting
            // another.
            boolean isInserted = DatabaseUtils.queryNumEntries(sqLiteDatabase, "VNote",
                    "VNoteID = ? ", new String[]{videoNotevo.getID()}) > 0;

            if (isInserted) {
                updateStatus = sqLiteDatabase
                        .updateWithOnConflict("VNote", contentValues,
                                "VNoteID = ? ", new String[]{videoNotevo.getID()},
                                SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                // insertWithOnConflict returns -1 when the row is ignored or fails, so the check
                // below treats that the same as an update that touched zero rows.
                updateStatus = sqLiteDatabase
                        .insertWithOnConflict("VNote", null, contentValues,
                                SQLiteDatabase.CONFLICT_IGNORE);
            }
            if (updateStatus <= 0) {
                isSuccess = false;
            }
        }
        return isSuccess;
    }

    @Override
    public ArrayList<VNotesVo> getVNoteData(String productContentCode, String userCode) {

        ArrayList<VNotesVo> vNotesVoArrayList = new ArrayList<>();
        Cursor vNoteCursor = null;

        // An empty productContentCode widens the query to all of the user's unsynced notes.
        // queryArgs below must keep the same count and order as the placeholders of the chosen
        // query.
        String strQueryString = !TextUtils.isEmpty(productContentCode) ? "SELECT * FROM VNote WHERE "
                + "VnoteProductContentCode = ? AND VnoteUserCode =? AND " +
                "VnoteIsSynced = 0 ;" : "SELECT * FROM VNote WHERE "
                + "VnoteUserCode =? AND " +
                "VnoteIsSynced = 0 ;";
        String[] queryArgs = !TextUtils.isEmpty(productContentCode)
                ? new String[]{productContentCode, userCode}
                : new String[]{userCode};


        try {
            vNoteCursor = getDatabase(2)
                    .rawQuery(strQueryString, queryArgs);
            if (vNoteCursor.moveToFirst()) {

                do {

                    VNotesVo videoNotevo = new VNotesVo();

                    videoNotevo.setID(vNoteCursor.getString(vNoteCursor
                            .getColumnIndex("VNoteID")));

                    videoNotevo.setNoteText(vNoteCursor.getString(vNoteCursor
                            .getColumnIndex("VNoteText")));

                    videoNotevo.setCreatedDate(vNoteCursor.getString(vNoteCursor
                            .getColumnIndex("VnoteDatetime")));

                    videoNotevo.setSeekBarProgress(Double.parseDouble(vNoteCursor.getString(vNoteCursor
                            .getColumnIndex("VnoteSeekBarProgress"))));

                    videoNotevo.setProductContentCode(vNoteCursor.getString(vNoteCursor
                            .getColumnIndex("VnoteProductContentCode")));

                    videoNotevo.setIsImportant(vNoteCursor.getInt(vNoteCursor
                            .getColumnIndex("VnoteImportant")) == 1);

                    videoNotevo.setPosition(Double.parseDouble(vNoteCursor.getString(vNoteCursor
                            .getColumnIndex("VnotePosition"))));

                    videoNotevo.setTotalDuration(Double.parseDouble(vNoteCursor.getString(vNoteCursor
                            .getColumnIndex("VNoteTotalDuraton"))));

                    videoNotevo.setMode(vNoteCursor.getString(vNoteCursor
                            .getColumnIndex("VnoteMode")));

                    videoNotevo.setSynced(vNoteCursor.getInt(vNoteCursor
                            .getColumnIndex("VnoteIsSynced")) == 1);

                    vNotesVoArrayList.add(videoNotevo);

                } while (vNoteCursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            // Only the cursor is closed here. closeDatabase is not called.
            if (vNoteCursor != null && !vNoteCursor.isClosed()) {
                vNoteCursor.close();
            }
        }
        return vNotesVoArrayList;
    }

    /**
     * Returns a new VNotesVo with no fields set when no row matches, never null, so callers can
     * call IsSynced() on the result directly. Only the cursor is closed here, which leaves a
     * caller's open database handle usable.
     */
    public VNotesVo getVNote(String noteID) {

        String strQueryString = "SELECT * FROM VNote WHERE VNoteID =? ;";

        VNotesVo videoNotevo = new VNotesVo();
        Cursor vNoteCursor = null;

        try {
            vNoteCursor = getDatabase(2)
                    .rawQuery(strQueryString, new String[]{noteID});
            if (vNoteCursor.moveToFirst()) {

                do {

                    videoNotevo.setID(vNoteCursor.getString(vNoteCursor
                            .getColumnIndex("VNoteID")));

                    videoNotevo.setNoteText(vNoteCursor.getString(vNoteCursor
                            .getColumnIndex("VNoteText")));

                    videoNotevo.setCreatedDate(vNoteCursor.getString(vNoteCursor
                            .getColumnIndex("VnoteDatetime")));

                    videoNotevo.setSeekBarProgress(Double.parseDouble(vNoteCursor.getString(vNoteCursor
                            .getColumnIndex("VnoteSeekBarProgress"))));

                    videoNotevo.setProductContentCode(vNoteCursor.getString(vNoteCursor
                            .getColumnIndex("VnoteProductContentCode")));

                    videoNotevo.setIsImportant(vNoteCursor.getInt(vNoteCursor
                            .getColumnIndex("VnoteImportant")) == 1);

                    videoNotevo.setPosition(Double.parseDouble(vNoteCursor.getString(vNoteCursor
                            .getColumnIndex("VnotePosition"))));

                    videoNotevo.setTotalDuration(Double.parseDouble(vNoteCursor.getString(vNoteCursor
                            .getColumnIndex("VNoteTotalDuraton"))));

                    videoNotevo.setMode(vNoteCursor.getString(vNoteCursor
                            .getColumnIndex("VnoteMode")));

                    videoNotevo.setSynced(vNoteCursor.getInt(vNoteCursor
                            .getColumnIndex("VnoteIsSynced")) == 1);

                } while (vNoteCursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (vNoteCursor != null && !vNoteCursor.isClosed()) {
                vNoteCursor.close();
            }
        }
        return videoNotevo;
    }

    @Override
    public void updatevNoteSyncStatus(String vNoteID) {

        String strSQLString = "Update VNote set VnoteIsSynced = 1 WHERE VNoteID = ?";
        try {
            // getVNoteData reads only rows with VnoteIsSynced = 0, so after this it stops
            // returning the note. Errors are swallowed.
            getDatabase(1).execSQL(strSQLString, new Object[]{vNoteID});
        } catch (Exception e) {

        } finally {
            closeDatabase();
        }
    }

    @Override
    public ArrayList<GraphChapterVo> getPerformanceGraphData(String subjectCode, String
            chapterCode, String studentCode, String fromDate, String toDate) {

        ArrayList<GraphChapterVo> graphChapterVoArrayList = new ArrayList<>();

        String queryString;
        String[] queryArgs;

        // Without a date range, totals come from the summary tables; otherwise from the individual records in range
        if (TextUtils.isEmpty(fromDate) && TextUtils.isEmpty(toDate)) {
            // Each half of the UNION yields one row, 'av' for content type '01' and 'test' for
            // '02', '04', '05' and '06'. The type literal keeps the two rows distinct, so UNION
            // never merges them. count over the left-joined column counts only matched rows. For
            // example, 10 chapter videos with 4 summary rows give totalCount 10 and performed 4.
            queryString = "select  'av' as type , count(c.ProductContentCode) as totalCount , count(s.ProductContentCode) as " +
                    "performed  from ContentStructure c left join StudentContentActivitySummaryD" +
                    "etails s on s.ProductContentCode = c.ProductContentCode and s.StudentUserCod" +
                    "e = ? " +
                    "where c.ContentTypeCode = '01' and c.SubjectCode = ? " +
                    " and c.ChapterCode = ? " +
                    " union select 'test' as type ,count(c.ProductContentCode) as totalCount , " +
                    "count(s.ProductContentCode) as performed  from ContentStructure c " +
                    "left join TestScoreSummaryDetails s on s.ProductContentCode = c.ProductCont" +
                    "entCode and s.StudentUserCode = ? " +
                    "where c.ContentTypeCode in ('02','04','05','06') and c.SubjectCode = ?  " +
                    " and c.ChapterCode = ? ";
            queryArgs = new String[]{studentCode, subjectCode, chapterCode,
                    studentCode, subjectCode, chapterCode};
        } else {
            queryString = "select  'av' as type , count(c.ProductContentCode) as totalCount , count(sca.Product" +
                    "ContentCode) as performed  from ContentStructure c left " +
                    "join StudentContentActivityIndividualDetails sca on sca.ProductConte" +
                    "ntCode = c.ProductContentCode and sca.studentusercode = ?" +
                    " and sca.AccessDateTime between ? and ? " +
                    "where c.ContentTypeCode = '01' and c.SubjectCode = ? " +
                    " and c.ChapterCode = ? " +
                    " union select 'test' as type ,count(c.ProductContentCode) as totalCount , " +
                    "count(tsc.ProductContentCode) as performed  from ContentStructure " +
                    "c left join TestScoreSummaryDetails tsc on tsc.ProductConte" +
                    "ntCode = c.ProductContentCode and tsc.studentusercode = ?" +
                    " left join TestScoreIndividualDetails tsi on tsi." +
                    "TestScoreIndividualDetailsId = tsc.FirstTestScoreIndividualDetailsId " +
                    " and tsi.AttemptedTestDate between  ? and ?" +
                    " where c.ContentTypeCode in ('02','04','05','06') and c.SubjectCode = ? " +
                    " and c.ChapterCode = ? ";
            // Arguments must follow placeholder order. In each half, student, from and to for the
            // ON clauses come before subject and chapter for the WHERE clause. BETWEEN includes
            // both bounds.
            queryArgs = new String[]{studentCode, fromDate, toDate, subjectCode, chapterCode,
                    studentCode, fromDate, toDate, subjectCode, chapterCode};
        }

        Cursor cursor = null;
        try {

            cursor = getDatabase(2).rawQuery(queryString, queryArgs);

            if (cursor.moveToFirst()) {
                do {

                    GraphChapterVo graphChapterVo = new GraphChapterVo();
                    graphChapterVo.setDataSetType(cursor.getString(0));
                    // The counts come back as numeric strings, and Float.valueOf turns them into
                    // graph values.
                    graphChapterVo.setYValTotal(Float.valueOf(cursor.getString(1)));
                    graphChapterVo.setYValPerformed(Float.valueOf(cursor.getString(2)));
                    graphChapterVoArrayList.add(graphChapterVo);

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();

            }
            closeDatabase();
        }
        return graphChapterVoArrayList;
    }


    /**
     * Returns three flags in a fixed order that callers read by index: index 0 for ContentTypeCode
     * '02', index 1 for '04', and index 2 for '05' or '06'. Rows with IsDeleted '1' are not
     * counted.
     */
    @Override
    public ArrayList<Boolean> getTestTabStatus(String chapterCode) {
        ArrayList<Boolean> testTypeStatus = new ArrayList<>();
        // The code is spliced into the where clause text rather than bound, so it must be escaped
        // and quoted here. String.valueOf turns a null code into the text null.
        String quotedChapterCode = DatabaseUtils.sqlEscapeString(String.valueOf(chapterCode));
        boolean isOnlyOnlineTest = isRecordExists("ContentStructure",
                "ProductContentCode", "ChapterCode=" + quotedChapterCode
                        + " and ContentTypeCode = '02' and IsDeleted ='0'");
        boolean isOnlyTerminalTest = isRecordExists("ContentStructure",
                "ProductContentCode", "ChapterCode=" + quotedChapterCode
                        + " and ContentTypeCode = '04' and IsDeleted ='0'");
        boolean isOnlyRetestTest = isRecordExists("ContentStructure",
                "ProductContentCode", "ChapterCode=" + quotedChapterCode
                        + " and ContentTypeCode in('05','06') and IsDeleted ='0'");
        testTypeStatus.add(isOnlyOnlineTest);
        testTypeStatus.add(isOnlyTerminalTest);
        testTypeStatus.add(isOnlyRetestTest);
        return testTypeStatus;
    }

    @Override
    public boolean insertGamificationData(GamificationVo gamificationVo) {
        ContentValues contentValues = new ContentValues();
        SQLiteDatabase sqLiteDatabase = getDatabase(1);
        long lRecentInsertedValue = -1;
        contentValues.put("GamificationProductCode", gamificationVo.getProductCode());
        contentValues.put("GamificationUserCode", gamificationVo.getUserCode());
        contentValues.put("GamificationChapterCode", gamificationVo.getChapterCode());
        contentValues.put("GamificationCreatedDateTime", gamificationVo.getCreatedDateTime());
        contentValues.put("GamificationEventName", gamificationVo.getEventName());
        contentValues.put("GamificationEventSeq", gamificationVo.getEventSeq());
        // Booleans are stored as 1 or 0, and getBoolValueOfInteger reads them back.
        contentValues.put("GamificationIsSynced", getIntValueOfBoolean(gamificationVo.getIsSynced()));
        // Prefixing with "" stores the string form of the value, so a null getter result is stored
        // as the text null, not as SQL NULL.
        contentValues.put("GamificationModuleCode", "" + gamificationVo.getModuleCode());
        contentValues.put("GamificationProductContentCode", gamificationVo.getProductContentCode());
        contentValues.put("GamificationRating", "" + gamificationVo.getRating());
        contentValues.put("GamificationSessionID", "" + gamificationVo.getSessionID());
        contentValues.put("GamificationSubjectCode", "" + gamificationVo.getSubjectCode());
        contentValues.put("GamificationTestScore", "" + gamificationVo.getTestScore());
        contentValues.put("GamificationSessionTimespent", "" + gamificationVo.getSessionTimespent());
        contentValues.put("GamificationSessionTimespent", "" + gamificationVo.getSessionTimespent());
        contentValues.put("GamificationEventTimespent", "" + gamificationVo.getEventTimeSpent());
        contentValues.put("GamificationEventTotalTime", "" + gamificationVo.getEventTotalTime());

        // A row is identified by session ID plus event sequence. If that pair already exists the
        // row is updated in place; otherwise a new row is inserted. The session ID is escaped and
        // quoted for the literal, while the int sequence is appended as is.
        if (isRecordExists("Gamification", "GamificationSessionID", "GamificationSessionID" + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(gamificationVo.getSessionID())) + " " + " AND " + "GamificationEventSeq" + " =" + gamificationVo.getEventSeq())) {
            lRecentInsertedValue =  sqLiteDatabase.updateWithOnConflict("Gamification", contentValues, "GamificationSessionID" + " = ? " + " AND " + "GamificationEventSeq" + " =" + gamificationVo.getEventSeq(), new String[]{String.valueOf(gamificationVo.getSessionID())}, SQLiteDatabase.CONFLICT_IGNORE);
        }else{
            lRecentInsertedValue = sqLiteDatabase.insertWithOnConflict("Gamification", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        }

            // The update returns the number of rows changed, and the insert returns the new row ID
            // or -1 when the conflict is ignored. So any positive value means a row was written.
            return (lRecentInsertedValue > 0);
    }

    @Override
    public boolean deleteGamificationDataAfterSyncing(String sessionID, int eventSeq) {

        String strQuery = "DELETE FROM " + "Gamification" + " WHERE " + "GamificationSessionID" + " = ?;";

        // An eventSeq of 0 deletes every row of the session. Any other value deletes only that one
        // event of the session.
        if(eventSeq != 0){
            strQuery = "DELETE FROM " + "Gamification" + " WHERE " + "GamificationSessionID" + " = ? AND " + "GamificationEventSeq" + " = " + eventSeq + ";";
        }

        try {
            SQLiteDatabase sqLiteDatabase = getDatabase(1);
            sqLiteDatabase.execSQL(strQuery, new Object[]{String.valueOf(sessionID)});

        } catch (Exception e) {
            // Any failure is reported as false. closeDatabase runs on both the success and failure
            // paths.
            return false;
        } finally {
            closeDatabase();
        }

        return true;
    }

    @Override
    public ArrayList<GamificationVo> getGamificationDataForSyncing(String strUserCode) {
        GamificationVo gamificationVo = null;
        Cursor cursor = null;
        String strQuery = "";
        ArrayList<GamificationVo> arrGamificationVo = new ArrayList<>();

        // Selects only this user's rows with GamificationIsSynced = 0, and each row becomes a
        // fresh GamificationVo. Exceptions are swallowed, so a failed read returns an empty or
        // partly filled list.
        strQuery = "SELECT * FROM " + "Gamification" + " WHERE " + "GamificationUserCode" + " =? AND " + "GamificationIsSynced" + " = 0 ;";

        try {
            SQLiteDatabase sqLiteDatabase = getDatabase(2);
            cursor = sqLiteDatabase.rawQuery(strQuery, new String[]{String.valueOf(strUserCode)});
            if (cursor.moveToFirst()) {
                do {
                    gamificationVo = new GamificationVo();
                    gamificationVo.setChapterCode(cursor.getString(cursor.getColumnIndex("GamificationChapterCode")));
                    gamificationVo.setCreatedDateTime(cursor.getString(cursor.getColumnIndex("GamificationCreatedDateTime")));
                    gamificationVo.setEventName(cursor.getString(cursor.getColumnIndex("GamificationEventName")));
                    gamificationVo.setEventSeq(cursor.getInt(cursor.getColumnIndex("GamificationEventSeq")));
                    gamificationVo.setIsSynced(getBoolValueOfInteger(cursor.getInt(cursor.getColumnIndex("GamificationIsSynced"))));
                    gamificationVo.setModuleCode(cursor.getString(cursor.getColumnIndex("GamificationModuleCode")));
                    gamificationVo.setProductCode(cursor.getString(cursor.getColumnIndex("GamificationProductCode")));
                    gamificationVo.setEventTimeSpent(cursor.getInt(cursor.getColumnIndex("GamificationEventTimespent")));
                    gamificationVo.setEventTotalTime(cursor.getInt(cursor.getColumnIndex("GamificationEventTotalTime")));
                    gamificationVo.setProductContentCode(cursor.getString(cursor.getColumnIndex("GamificationProductContentCode")));
                    gamificationVo.setRating(cursor.getInt(cursor.getColumnIndex("GamificationRating")));
                    gamificationVo.setSessionID(cursor.getString(cursor.getColumnIndex("GamificationSessionID")));
                    gamificationVo.setSessionTimespent(cursor.getInt(cursor.getColumnIndex("GamificationSessionTimespent")));
                    gamificationVo.setSubjectCode(cursor.getString(cursor.getColumnIndex("GamificationSubjectCode")));
                    gamificationVo.setTestScore(cursor.getString(cursor.getColumnIndex("GamificationTestScore")));
                    gamificationVo.setUserCode(cursor.getString(cursor.getColumnIndex("GamificationUserCode")));
                    arrGamificationVo.add(gamificationVo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            // The cursor stays null if getDatabase or rawQuery threw, so it is checked before
            // closing.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return arrGamificationVo;
    }

    @Override
    public String[] getContentTypeCode(String moduleCode) {
        Cursor cursor = null;
        String strQuery = "";
        // If the query throws before the array is sized, the caller gets this empty array, never
        // null.
        String[] contentTypeCode = new String[0];

        strQuery = "SELECT DISTINCT " + "ContentTypeCode" + " FROM " + "ContentStructure" + " " + "WHERE " + "ModuleCode" + " = ? ;";

        try {
            SQLiteDatabase sqLiteDatabase = getDatabase(2);
            cursor = sqLiteDatabase.rawQuery(strQuery, new String[]{String.valueOf(moduleCode)});
            // The array is sized from the row count, so each distinct type fills exactly one slot.
            // For example, 3 distinct codes fill indexes 0 to 2.
            contentTypeCode = new String[cursor.getCount()];
            if (cursor.moveToFirst()) {
                int counter = 0;
                do {
                    contentTypeCode[counter] = cursor.getString(0);
                    counter++;
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {


        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return contentTypeCode;
    }

    @Override
    public String getHtmlData(String productContentCode) {
        Cursor cursor = null;
        String strQuery = "";
        String strHtmlText = "";

        strQuery = "SELECT * FROM "+ "HtmlContents" +" WHERE "+ "ProductContentCode" +" = ? ;";

        try {
            SQLiteDatabase sqLiteDatabase = getDatabase(2);
            cursor = sqLiteDatabase.rawQuery(strQuery, new String[]{String.valueOf(productContentCode)});
            // When several rows match, the last row's HtmlContent wins. No match or an error
            // returns "".
            if (cursor.moveToFirst()) {
                do {
                    strHtmlText = cursor.getString(cursor.getColumnIndex("HtmlContent"));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {


        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return strHtmlText;
    }

    /**
     * Only exactly 1 maps to true; 0 and every other value map to false.
     */
    private boolean getBoolValueOfInteger(int i) {
        boolean bool = false;
        if (i == 1) {
            bool = true;
        }

        return bool;
    }

    private int getIntValueOfBoolean(boolean bool) {
        int i = 0;
        if (bool) {
            i = 1;
        }

        return i;
    }

    /**
     * One GamificationVo is overwritten for every matching row, so the returned object holds the
     * values of the last unsynced row for the user. With no rows, or on an error before the first
     * row, its fields keep their defaults.
     */
    @Override
    public GamificationVo getGamificationData(String strProductCode, String strUserCode, String chapterCode) {
        GamificationVo gamificationVo = new GamificationVo();
        Cursor cursor = null;
        String strQuery = "";
        ArrayList<GamificationVo> arrGamificationVo = new ArrayList<>();

        strQuery = "SELECT * FROM " + "Gamification" + " WHERE " + "GamificationUserCode" + " =? AND " + "GamificationIsSynced" + " = 0 ;";

        try {
            SQLiteDatabase sqLiteDatabase = getDatabase(2);
            cursor = sqLiteDatabase.rawQuery(strQuery, new String[]{String.valueOf(strUserCode)});
            if (cursor.moveToFirst()) {
                do {
                    gamificationVo.setChapterCode(cursor.getString(cursor.getColumnIndex("GamificationChapterCode")));
                    gamificationVo.setCreatedDateTime(cursor.getString(cursor.getColumnIndex("GamificationCreatedDateTime")));
                    gamificationVo.setEventName(cursor.getString(cursor.getColumnIndex("GamificationEventName")));
                    gamificationVo.setEventSeq(cursor.getInt(cursor.getColumnIndex("GamificationEventSeq")));
                    gamificationVo.setIsSynced(getBoolValueOfInteger(cursor.getInt(cursor.getColumnIndex("GamificationIsSynced"))));
                    gamificationVo.setModuleCode(cursor.getString(cursor.getColumnIndex("GamificationModuleCode")));
                    gamificationVo.setProductCode(cursor.getString(cursor.getColumnIndex("GamificationProductCode")));
                    gamificationVo.setEventTimeSpent(cursor.getInt(cursor.getColumnIndex("GamificationEventTimespent")));
                    gamificationVo.setEventTotalTime(cursor.getInt(cursor.getColumnIndex("GamificationEventTotalTime")));
                    gamificationVo.setProductContentCode(cursor.getString(cursor.getColumnIndex("GamificationProductContentCode")));
                    gamificationVo.setRating(cursor.getInt(cursor.getColumnIndex("GamificationRating")));
                    gamificationVo.setSessionID(cursor.getString(cursor.getColumnIndex("GamificationSessionID")));
                    gamificationVo.setSessionTimespent(cursor.getInt(cursor.getColumnIndex("GamificationSessionTimespent")));
                    gamificationVo.setSubjectCode(cursor.getString(cursor.getColumnIndex("GamificationSubjectCode")));
                    gamificationVo.setTestScore(cursor.getString(cursor.getColumnIndex("GamificationTestScore")));
                    gamificationVo.setUserCode(cursor.getString(cursor.getColumnIndex("GamificationUserCode")));
                    arrGamificationVo.add(gamificationVo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return gamificationVo;
    }
}
