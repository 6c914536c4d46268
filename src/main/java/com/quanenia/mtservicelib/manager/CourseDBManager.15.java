package com.quanenia.mtservicelib.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.quanenia.mtservicelib.interfaces.ICourseDb;
import com.quanenia.mtservicelib.valueobjects.GraphChapterVo;
import com.quanenia.mtservicelib.valueobjects.SavedVideoVo;

import java.util.ArrayList;
import lorritra.valueobjects.VNotesVo;

/**
 * SQLite access for course content, the revision list, video notes and performance graph counts.
 * Every method except getVNote, getVNoteData and manipulateStudenVNoteActivityData calls
 * closeDatabase in a finally block, and isRevisionAdded does so only when asked.
 */
public class CourseDBManager implements ICourseDb {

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

}
