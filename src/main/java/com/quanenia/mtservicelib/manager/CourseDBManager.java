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
}
