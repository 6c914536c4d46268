// Stand-in for the service's course database files: a zip holding the course's SQLite database.
package standin.server;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static standin.server.StandInServer.*;

/**
 * Builds <code>/<code>.db (zipped, as the app unpacks it) for a product's or a course's code from
 * data.json: its course's content tables in the app's own schema (data.json "courseDbSchema"), and
 * the three test-type summary tables the app joins in its course queries, as views over the
 * summary table the app fills with the user's tests.
 */
final class CourseDb {
    static final String[][] PARTS = {{"contentstructure", "ContentStructure"}, {"subjects", "Subject"}, {"chapters", "Chapter"},
            {"topics", "Topic"}, {"subTopics", "SubTopic"}, {"modules", "Module"}, {"lessonplan", "LESSONPLAN"}};
    /** Reply keys and the columns they fill, where the two names differ. */
    static final String[] CONTENT_KEYS = {"pcc", "ProductContentCode", "pcn", "ProductContentName", "pcdn", "ProductContentDisplayName",
            "pcdesc", "ProductContentDescription", "coc", "CourseCode", "subjc", "SubjectCode", "chpc", "ChapterCode", "tpcc", "TopicCode",
            "stpc", "SubTopicCode", "mdlc", "ModuleCode", "lpcc", "LessonPlanCode", "clocc", "ContentLocationCode", "clocn", "ContentLocationName",
            "ctypec", "ContentTypeCode", "ctypen", "ContentTypeName", "pcfileurl", "ProductContentFileUrl", "isass", "IsAssessment",
            "tstmc", "TestCode", "dim2", "Dimension2", "dim2unit", "Dimension2Unit", "dim2val", "Dimension2Value", "dim3", "Dimension3", "dim3unit", "Dimension3Unit", "dim3val", "Dimension3Value", "phc", "ProductCode", "phn", "ProductName", "tstcn", "TestCategoryName", "isstdt", "IsStantdardTest",
            "LessonPlanDescription", "LessonPlanDesc", "EOC", "IsEOC", "SubjectIcon", "SubjectIconText", "SubjectIconColor", "SubjectbgColor"};
    static final String[][] SUMMARY_VIEWS = {{"EOmTestScoreSummaryDetails", "'02'"}, {"EOLObjTestScoreSummaryDetails", "'04'"},
            {"EOCObjTestScoreSummaryDetails", "'05','06'"}};

    static byte[] zip(String code) throws Exception {
        String course = courseOf(code);
        JsonObject c = first("courses", "CourseCode", course);
        if (c == null) throw error(404, "No such course", 404);
        File file = File.createTempFile("standin-" + course, ".sqlite");
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        try {
            for (JsonElement ddl : sData.getAsJsonArray("courseDbSchema")) db.execSQL(ddl.getAsString());
            for (String[] v : SUMMARY_VIEWS)
                db.execSQL("CREATE VIEW " + v[0] + " AS SELECT TestCode, SUM(TestAttemptedCount) AS TestAttemptedCount"
                        + " FROM TestScoreSummaryDetails WHERE TestTypeCode IN (" + v[1] + ") GROUP BY TestCode");
            for (String[] part : PARTS)
                for (JsonElement row : Content.part(course, part[0])) fill(db, part[1], row.getAsJsonObject());
            for (JsonElement t : rows("tests", "CourseCode", course)) {
                JsonObject test = Calls.testRow(t.getAsJsonObject());
                // the flag the app keeps as TestUpdateStatus 1/0: the questions are to be fetched
                test.addProperty("TestUpdateStatus", test.has("QuestionUpdate") && test.get("QuestionUpdate").getAsBoolean() ? 1 : 0);
                fill(db, "Test", test);
            }
            ContentValues version = new ContentValues();
            version.put("DBVersion", str(c, "CourseVersion"));
            db.insert("DatabaseVersion", null, version);
        } finally {
            db.close();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(code + "/" + code + ".db"));
            zip.write(java.nio.file.Files.readAllBytes(file.toPath()));
            zip.closeEntry();
        }
        file.delete();
        return out.toByteArray();
    }

    static void fill(SQLiteDatabase db, String table, JsonObject row) {
        Set<String> columns = new HashSet<>();
        try (Cursor info = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (info.moveToNext()) columns.add(info.getString(1));
        }
        ContentValues values = new ContentValues();
        for (int i = 0; i < CONTENT_KEYS.length; i += 2)
            if (row.has(CONTENT_KEYS[i]) && columns.contains(CONTENT_KEYS[i + 1])) values.put(CONTENT_KEYS[i + 1], str(row, CONTENT_KEYS[i]));
        for (String key : row.keySet())
            if (columns.contains(key) && row.get(key).isJsonPrimitive()) values.put(key, str(row, key));
        if (columns.contains("IsDeleted") && !values.containsKey("IsDeleted")) values.put("IsDeleted", "0");
        if (columns.contains("IsNew")) values.put("IsNew", "1");
        db.insert(table, null, values);
    }
}
