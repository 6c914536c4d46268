package com.quanenia.mtservicelib.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.quanenia.mtservicelib.interfaces.ICourseDb;
import com.quanenia.mtservicelib.valueobjects.QuestionVo;
import com.quanenia.mtservicelib.valueobjects.SubjectiveAnswersheetVo;
import com.quanenia.mtservicelib.valueobjects.SubjectiveTestSummaryVo;
import com.quanenia.mtservicelib.valueobjects.TestVo;
import com.quanenia.mtservicelib.valueobjects.UserActivityContentDetailVo;
import lorritra.lorritra.Utility;

public class CourseDBManager implements ICourseDb {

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
	 
}
