package com.quanenia.mtservicelib.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.quanenia.mtservicelib.interfaces.ICourseDb;
import com.quanenia.mtservicelib.valueobjects.SubjectiveAnswersheetVo;
import com.quanenia.mtservicelib.valueobjects.SubjectiveTestDeleteSummaryVo;
import com.quanenia.mtservicelib.valueobjects.SubjectiveTestSummaryVo;

import java.util.ArrayList;

/**
 * Local SQLite access for courses, tests and subjective answer sheets. Every public method closes
 * the database in its finally block, so no method leaves it open for the next caller.
 */
public class CourseDBManager implements ICourseDb {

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

}
