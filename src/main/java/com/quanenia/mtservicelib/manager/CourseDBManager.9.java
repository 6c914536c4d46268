package com.quanenia.mtservicelib.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.quanenia.mtservicelib.interfaces.ICourseDb;
import com.quanenia.mtservicelib.valueobjects.AttendenceSummaryVo;
import com.quanenia.mtservicelib.valueobjects.ChapterVo;
import com.quanenia.mtservicelib.valueobjects.GraphChapterVo;
import com.quanenia.mtservicelib.valueobjects.LectureVo;
import com.quanenia.mtservicelib.valueobjects.LessonPlanVo;

import java.util.ArrayList;

/**
 * SQLite access for timetable, lesson plan, attendance and performance data. Each method opens the
 * database with getDatabase and calls closeDatabase in its finally block.
 */
public class CourseDBManager implements ICourseDb {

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

}
