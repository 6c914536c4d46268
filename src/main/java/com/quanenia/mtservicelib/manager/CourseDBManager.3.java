package com.quanenia.mtservicelib.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quanenia.mtservicelib.R;
import com.quanenia.mtservicelib.interfaces.ICourseDb;
import com.quanenia.mtservicelib.valueobjects.ChapterVo;
import com.quanenia.mtservicelib.valueobjects.PerformanceTestVo;
import com.quanenia.mtservicelib.valueobjects.ProductContentDetailVo;
import com.quanenia.mtservicelib.valueobjects.SubTopicVo;
import com.quanenia.mtservicelib.valueobjects.TestVo;
import com.quanenia.mtservicelib.valueobjects.TopicVo;

import java.util.ArrayList;
import lorritra.lorritra.Utility;

/**
 * Writes open the database with getDatabase(1) and reads with getDatabase(2). Most public methods
 * call closeDatabase() in their finally block, so a connection is not kept between calls.
 */
public class CourseDBManager implements ICourseDb {

	/**
	 * getDummyPerformanceTest reads string resources through mContext, so mContext must be set
	 * before that method runs.
	 */
	Context mContext;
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
										vo1.setTotalMarks(String.format("%.1f", Float.parseFloat(vo1.getTotalMarks())));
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

}
