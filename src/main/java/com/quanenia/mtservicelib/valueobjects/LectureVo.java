/*
 * Holds one timetabled lecture entry as mutable state: slot, room and timing, the subject,
 * chapter, topic and module codes, the teacher, an attached lesson plan, reschedule, cancel and
 * delete flags, attendance and test details, and selection and activity counters. The getters
 * marked @Override implement ILecture by reading fields directly, and the rest are plain
 * accessors. Nothing validates or links fields, so setting the cancelled flag leaves any
 * reschedule date in place and the test flag does not require test ids; callers keep these
 * consistent.
 */
package com.quanenia.mtservicelib.valueobjects;

import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.interfaces.ILecture;

import java.io.Serializable;
import java.util.ArrayList;

import lorritra.lorritra.MTConstants;

/**
 * This class holds all details about user's lecture.
 */
public class LectureVo implements IDestroyable, ILecture, Serializable {

    /**
     * Null until setMode is called, since no default is assigned; getMode returns it through
     * ILecture.
     */
    private MTConstants.RoboDatabaseOperationMode mMode;

    /**
     * Start and stop times, like the other date and time fields here, are plain strings with no
     * format enforced by this class.
     */
    private String mStartTime;
    private String mStopTime;

    private String mTimeTableId;
    private String mAcademicYear;
    private String mSlotNo;
    private String mLectureCode;
    private String mClassRoomNo;


    private String mSubjectCode;
    private String mSubjectName;
    private String mChapterCode;
    private String mTopicCode;
    private String mSubTopicCode;

    private String mModuleCode;

    private String mTeacherCode;
    private String mTeacherName;

    /**
     * The lesson plan is held by reference; getLessonPlanVo returns the same object, so changes
     * made through it are seen by every holder of this lecture.
     */
    private LessonPlanVo mLessonPlanVo;

    /**
     * These flags default to false and are set independently, so a lecture reports both
     * rescheduled and cancelled if a caller sets both.
     */
    private boolean mIsReschedule;
    private String mRescheduleDate;
    private boolean mIsCancelled;
    private boolean mIsTest;
    private String mCancelledDate;

    private boolean mIsDeleted;


    private String mInTime;
    private String mOutTime;
    private String mFeedback;
    private String mCreatedOn;

    /**
     * selected starts false and arrChildList starts null; arrChildList is public, so code can read
     * or replace it directly as well as through getArrChildList and setArrChildList.
     */
    private boolean selected;
    public ArrayList<ActivityChildVo> arrChildList;
    /**
     * Both counters are package-private, default to 0 and are only stored; nothing here computes
     * either one from arrChildList or checks one against the other.
     */
    int mActivityCount;
    int mTotalActivity;
    private String mChapterName;
    private String mSubjectDisplayName;

    private String mTestCategory;
    private String mAttendanceStatus;
    private String mReason;
    private String mScheduleDate;
    private String mScheduleStatus;
    private String mStatusCode;
    private String mCenterCode;
    private String mBatchCode;
    private String mScheduleId;

    /**
     * Test ids, duration and max marks are strings, so numeric use needs parsing by the caller,
     * and each stays null until set.
     */
    private String mTestID;
    private String mOnlineAssignTestId;
    private String mOnlineStudentAssignmentId;
    private String mDuration;
    private String mMaxMarks;
    private String mTestName;

    @Override
    public String getTimeTableId() {
        return mTimeTableId;
    }

    public void setTimeTableId(String mTimeTableId) {
        this.mTimeTableId = mTimeTableId;
    }

    @Override
    public String getAcademicYear() {
        return mAcademicYear;
    }

    @Override
    public String getLectureCode() {
        return mLectureCode;
    }

    public void setLectureCode(String mLectureCode) {
        this.mLectureCode = mLectureCode;
    }

    @Override
    public String getClassRoomNo() {
        return mClassRoomNo;
    }

    @Override
    public String getSlotNo() {
        return mSlotNo;
    }

    public void setSlotNo(String mSlotNo) {
        this.mSlotNo = mSlotNo;
    }

    @Override
    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
    }

    @Override
    public String getStopTime() {
        return mStopTime;
    }

    @Override
    public String getSubjectCode() {
        return mSubjectCode;
    }

    @Override
    public String getSubjectName() {
        return mSubjectName;
    }

    @Override
    public String getChapterCode() {
        return mChapterCode;
    }

    @Override
    public String getTopicCode() {
        return mTopicCode;
    }

    @Override
    public String getSubTopicCode() {
        return mSubTopicCode;
    }

    @Override
    public String getModuleCode() {
        return mModuleCode;
    }

    @Override
    public String getTeacherCode() {
        return mTeacherCode;
    }

    @Override
    public String getTeacherName() {
        return mTeacherName;
    }

    @Override
    public LessonPlanVo getLessonPlanVo() {
        return mLessonPlanVo;
    }

    /**
     * The boolean getters use a capitalised Is prefix, as IsReschedule, IsCancelled, IsTest and
     * IsDeleted, rather than isX, so JavaBeans introspection does not treat them as properties.
     */
    @Override
    public boolean IsReschedule() {
        return mIsReschedule;
    }

    @Override
    public String getRescheduleDate() {
        return mRescheduleDate;
    }

    @Override
    public boolean IsCancelled() {
        return mIsCancelled;
    }

    @Override
    public boolean IsTest() {
        return mIsTest;
    }

    @Override
    public String getCancelledDate() {
        return mCancelledDate;
    }

    @Override
    public boolean IsDeleted() {
        return mIsDeleted;
    }

    @Override
    public MTConstants.RoboDatabaseOperationMode getMode() {
        return mMode;
    }

    public void setMode(MTConstants.RoboDatabaseOperationMode mode) {
        this.mMode = mode;
    }

    public void setAcademicYear(String mAcademicYear) {
        this.mAcademicYear = mAcademicYear;
    }

    /**
     * setmClassRoomNo and setmTopicCode keep an m in their names, unlike the other setters, so a
     * search for setClassRoomNo or setTopicCode will not find them.
     */
    public void setmClassRoomNo(String mClassRoomNo) {
        this.mClassRoomNo = mClassRoomNo;
    }

    public void setStopTime(String mStopTime) {
        this.mStopTime = mStopTime;
    }

    public void setSubjectCode(String mSubjectCode) {
        this.mSubjectCode = mSubjectCode;
    }

    public void setSubjectName(String mSubjectName) {
        this.mSubjectName = mSubjectName;
    }

    public void setChapterCode(String mChapterCode) {
        this.mChapterCode = mChapterCode;
    }

    public void setmTopicCode(String mTopicCode) {
        this.mTopicCode = mTopicCode;
    }

    public void setSubTopicCode(String mSubTopicCode) {
        this.mSubTopicCode = mSubTopicCode;
    }

    public void setModuleCode(String mModuleCode) {
        this.mModuleCode = mModuleCode;
    }

    public void setTeacherCode(String mTeacherCode) {
        this.mTeacherCode = mTeacherCode;
    }

    public void setTeacherName(String mTeacherName) {
        this.mTeacherName = mTeacherName;
    }

    public void setLessonPlanVo(LessonPlanVo mLessonPlanVo) {
        this.mLessonPlanVo = mLessonPlanVo;
    }

    /**
     * Setting a flag does not touch its matching date: setIsReschedule leaves mRescheduleDate as
     * it was and setIsCancelled leaves mCancelledDate, so callers write each flag and its date
     * together.
     */
    public void setIsReschedule(boolean mIsReschedule) {
        this.mIsReschedule = mIsReschedule;
    }

    public void setRescheduleDate(String mRescheduleDate) {
        this.mRescheduleDate = mRescheduleDate;
    }

    public void setIsCancelled(boolean mIsCancelled) {
        this.mIsCancelled = mIsCancelled;
    }

    public void setIsTest(boolean mIsTest) {
        this.mIsTest = mIsTest;
    }

    public void setCancelledDate(String mCancelledDate) {
        this.mCancelledDate = mCancelledDate;
    }

    public void setIsDeleted(boolean mIsDeleted) {
        this.mIsDeleted = mIsDeleted;
    }

    public String getInTime() {
        return mInTime;
    }

    public void setInTime(String mInTime) {
        this.mInTime = mInTime;
    }

    public String getOutTime() {
        return mOutTime;
    }

    public void setOutTime(String mOutTime) {
        this.mOutTime = mOutTime;
    }

    public String getFeedback() {
        return mFeedback;
    }

    public void setFeedback(String mFeedback) {
        this.mFeedback = mFeedback;
    }

    public String getCreatedOn() {
        return mCreatedOn;
    }

    public void setCreatedOn(String mCreatedOn) {
        this.mCreatedOn = mCreatedOn;
    }

    @Override
    public void destory() {

    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns the live list, not a copy, so adding to the result changes this lecture's children.
     */
    public ArrayList<ActivityChildVo> getArrChildList() {
        return arrChildList;
    }

    /**
     * Stores the given list by reference; passing null makes getArrChildList return null.
     */
    public void setArrChildList(ArrayList<ActivityChildVo> arrChildList) {
        this.arrChildList = arrChildList;
    }

    public int getActivityCount() {
        return mActivityCount;
    }

    public void setActivityCount(int mActivityCount) {
        this.mActivityCount = mActivityCount;
    }

    public int getTotalActivity() {
        return mTotalActivity;
    }

    public void setTotalActivity(int mTotalActivity) {
        this.mTotalActivity = mTotalActivity;
    }

    public String getChapterName() {
        return mChapterName;
    }

    public void setChapterName(String mChapterName) {
        this.mChapterName = mChapterName;
    }

    /**
     * The display name is separate from mSubjectName; nothing here derives one from the other.
     */
    public String getSubjectDisplayName() {
        return mSubjectDisplayName;
    }

    public void setSubjectDisplayName(String mSubjectDisplayName) {
        this.mSubjectDisplayName = mSubjectDisplayName;
    }

    public String getTestCategory() {
        return mTestCategory;
    }

    public void setTestCategory(String mTestCategory) {
        this.mTestCategory = mTestCategory;
    }

    /**
     * Attendance status, reason, schedule date and status, status code, and center and batch codes
     * are free-form strings with no check against allowed values here.
     */
    public String getAttendanceStatus() {
        return mAttendanceStatus;
    }

    public void setAttendanceStatus(String mAttendanceStatus) {
        this.mAttendanceStatus = mAttendanceStatus;
    }

    public String getReason() {
        return mReason;
    }

    public void setReason(String mReason) {
        this.mReason = mReason;
    }

    public String getScheduleDate() {
        return mScheduleDate;
    }

    public void setScheduleDate(String mScheduleDate) {
        this.mScheduleDate = mScheduleDate;
    }

    public String getScheduleStatus() {
        return mScheduleStatus;
    }

    public void setScheduleStatus(String mScheduleStatus) {
        this.mScheduleStatus = mScheduleStatus;
    }

    public String getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(String mStatusCode) {
        this.mStatusCode = mStatusCode;
    }

    public String getCenterCode() {
        return mCenterCode;
    }

    public void setCenterCode(String mCenterCode) {
        this.mCenterCode = mCenterCode;
    }

    public String getBatchCode() {
        return mBatchCode;
    }

    public void setBatchCode(String mBatchCode) {
        this.mBatchCode = mBatchCode;
    }

    public String getTestID() {
        return mTestID;
    }

    public void setTestID(String mTestID) {
        this.mTestID = mTestID;
    }

    public String getOnlineAssignTestId() {
        return mOnlineAssignTestId;
    }

    public void setOnlineAssignTestId(String mOnlineAssignTestId) {
        this.mOnlineAssignTestId = mOnlineAssignTestId;
    }

    public String getOnlineStudentAssignmentId() {
        return mOnlineStudentAssignmentId;
    }

    public void setOnlineStudentAssignmentId(String mOnlineStudentAssignmentId) {
        this.mOnlineStudentAssignmentId = mOnlineStudentAssignmentId;
    }

    public String getTestName() {
        return mTestName;
    }

    public void setTestName(String mTestName) {
        this.mTestName = mTestName;
    }

    public String getScheduleId() {
        return mScheduleId;
    }

    public void setScheduleId(String mScheduleId) {
        this.mScheduleId = mScheduleId;
    }

    public String getDuration() {
        return mDuration;
    }

    public void setDuration(String mDuration) {
        this.mDuration = mDuration;
    }

    /**
     * Max marks stays text, so a caller comparing scores parses it first, and a null or
     * non-numeric value fails that parse.
     */
    public String getMaxMarks() {
        return mMaxMarks;
    }

    public void setMaxMarks(String mMaxMarks) {
        this.mMaxMarks = mMaxMarks;
    }
}
