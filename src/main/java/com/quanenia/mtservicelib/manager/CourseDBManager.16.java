package com.quanenia.mtservicelib.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import com.quanenia.mtservicelib.interfaces.ICourseDb;
import com.quanenia.mtservicelib.valueobjects.GamificationVo;

import java.util.ArrayList;

public class CourseDBManager implements ICourseDb {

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
