// Stand-in for the service's signed-in calls: replies computed from data.json and from what the app sent.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import static standin.server.StandInServer.*;

final class Calls {

    static Object answer(String name, Call c, JsonObject me) {
        String user = c.user;
        switch (name) {
            case "user_info": {
                JsonObject o = me.deepCopy();
                o.remove("Password");
                o.remove("Products");
                return o;
            }
            case "user_logout":
                sTokens.remove(c.header("Token"));
                sTokenTimes.remove(c.header("Token"));
                return success("Logged out");
            case "change_password": {
                if (!c.arg(0).equals(str(me, "Password")))
                    throw error(400, "The old password is wrong", 400);
                synchronized (sData) {
                    for (JsonElement e : table("users"))
                        if (user.equals(str(e.getAsJsonObject(), "UserCode"))) e.getAsJsonObject().addProperty("Password", c.arg(1));
                }
                return success("Password changed");
            }
            case "course_list":
            case "course_list_with_date":
                return courseList(c.arg(0));
            case "user_product_detail": {
                JsonArray rows = new JsonArray();
                for (JsonElement code : me.has("Products") ? me.getAsJsonArray("Products") : new JsonArray()) {
                    JsonObject p = first("products", "ProductCode", code.getAsString());
                    p.addProperty("UserCode", user);
                    p.addProperty("UserProductCode", user + "-" + code.getAsString());
                    p.addProperty("CustomerCode", str(me, "CustomerCode"));
                    rows.add(p);
                }
                JsonObject o = envelope(rows, "");
                o.addProperty("isUATUser", false);
                return o;
            }
            case "user_batch_detail":
            case "user_batch_detail_with_date":
                return envelope(rows("batches", "UserCode", user), c.arg(1));
            case "user_lecture_schedule":
            case "user_lecture_schedule_with_date": {
                JsonObject o = envelope(rows("lectures", "CourseCode", c.arg(1)), c.arg(2));
                o.add("CustomLP", customPlans(o.getAsJsonArray("add"), c.arg(1)));
                return o;
            }
            case "user_test_actication_detail":
            case "user_test_actication_detail_with_date": {
                JsonArray out = new JsonArray();
                for (JsonElement t : rows("tests", "CourseCode", c.arg(1))) {
                    JsonObject a = new JsonObject();
                    a.addProperty("ProductContentCode", str(t.getAsJsonObject(), "ProductContentCode"));
                    // released (R) or locked (L): a test's solution once the user's result is in, or the teacher has marked its uploaded sheets
                    String test = str(t.getAsJsonObject(), "TestCode");
                    boolean released = rows("testResults", "UserCode", user, "TestCode", test).size() > 0;
                    for (JsonElement paper : rows("papers", "UserCode", user, "TestCode", test)) released |= Papers.marked(paper.getAsJsonObject());
                    a.addProperty("TestStatus", "R");
                    a.addProperty("SolutionStatus", released ? "R" : "L");
                    a.addProperty("BatchCode", str(first("batches", "UserCode", user), "BatchCode"));
                    a.addProperty("CenterCode", str(me, "CenterCode"));
                    out.add(a);
                }
                return envelope(out, c.arg(2));
            }
            case "user_test_detail":
            case "user_test_detail_with_date": {
                JsonArray out = new JsonArray();
                for (JsonElement t : rows("tests", "CourseCode", c.arg(0))) out.add(testRow(t.getAsJsonObject()));
                return envelope(out, c.arg(1));
            }
            case "user_test_question_detail": {
                JsonObject t = first("tests", "TestCode", c.arg(0));
                if (t == null) throw error(400, "No such test", 400);
                return questions(t.getAsJsonArray("Questions"));
            }
            case "content_structure":
            case "content_structure_with_date":
                return Content.structure(c.arg(0), c.arg(1));
            case "course_db": {
                if (first("courses", "CourseCode", courseOf(c.arg(0))) == null) throw error(400, "No such course", 400);
                JsonObject o = new JsonObject();
                o.addProperty("coursedbpath", ROOT + "files/course/" + c.arg(0) + ".zip");
                o.addProperty("ludt", str(first("courses", "CourseCode", courseOf(c.arg(0))), "ModifiedOn"));
                return o;
            }
            case "chapter_activation":
            case "chapter_activation_with_date": {
                JsonArray out = new JsonArray();
                for (JsonElement ch : Content.part(courseOf(c.arg(1)), "chapters")) {
                    JsonObject a = new JsonObject();
                    a.addProperty("ChapterCode", str(ch.getAsJsonObject(), "ChapterCode"));
                    a.addProperty("Status", str(ch.getAsJsonObject(), "Locked").equals("true") ? "1" : "0");
                    out.add(a);
                }
                JsonObject o = new JsonObject();
                o.add("ActivationDetails", out);
                o.addProperty("ludt", now());
                return o;
            }
            case "content_access_url":
            case "content_access_url_with_productContentCode": {
                JsonObject o = new JsonObject();
                int n = name.endsWith("productContentCode") ? c.args.length - 1 : c.args.length;
                String path = String.join("/", java.util.Arrays.copyOf(c.args, Math.max(n, 0)));
                // an HLS lecture streams (and downloads) through its master playlist
                if (path.endsWith(".m3u8")) path = Files.stem(path) + "/" + Files.MASTER;
                o.addProperty("ContentUrl", ROOT + "files/content/" + path);
                o.addProperty("hasToken", false);
                return o;
            }
            case "user_sync_config": {
                JsonObject course = first("courses", "CourseCode", courseOf(c.arg(1)));
                String at = course == null ? now() : str(course, "ModifiedOn");
                JsonObject o = new JsonObject();
                for (String k : new String[]{"ContentMaster", "TestMaster", "LectureDetails", "TestActivation", "ChapterActivation", "Banner"})
                    o.addProperty(k, at);
                // a solution released to the user (a result in, a paper marked) changes the test activation
                JsonArray released = rows("testResults", "UserCode", user);
                for (JsonElement p : rows("papers", "UserCode", user)) if (Papers.marked(p.getAsJsonObject())) released.add(p);
                String tests = latest(released, "ModifiedOn", at);
                if (tests.compareTo(at) > 0) o.addProperty("TestActivation", tests);
                o.addProperty("Message", latest(Messages.mine(user), "DateTime", at));
                return o;
            }
            // ---- what the app sends, and where it shows again ----
            case "user_send_content_activity_detail":
                return keep("contentActivity", c.body, "StudentContentActivityIndividualId");
            case "get_contentaccessdetails":
            case "get_contentaccessdetails_with_date":
                return restore("ContentData", since(rows("contentActivity", "UserCode", c.arg(0), "ProductCode", c.arg(1)), c.arg(2)));
            case "user_send_lecture_details":
                return keep("attendance", c.body, "StudentLectureAttendanceDetailsId");
            case "get_attendancedetails":
            case "get_attendancedetails_with_date":
                return restore("Attendance", since(rows("attendance", "UserCode", c.arg(0)), c.arg(2)));
            case "user_send_test_detail": {
                JsonObject r = c.body.deepCopy();
                String sent = str(r, "ObjTestScoreSummaryDetailsId");
                if (sent.isEmpty()) r.addProperty("ObjTestScoreSummaryDetailsId", newId());
                r.addProperty("ObjTestScoreIndividualDetailsId", newId());
                insert("testResults", stamp(r));
                JsonObject o = success("Test result saved");
                o.addProperty("OldSummaryID", sent);
                o.addProperty("ObjTestScoreSummaryDetailsId", str(r, "ObjTestScoreSummaryDetailsId"));
                return o;
            }
            case "get_testdetails":
            case "get_testdetails_with_date": {
                JsonArray tests = since(rows("testResults", "TestType", c.arg(0) + "OBJ", "UserCode", c.arg(1), "ProductCode", c.arg(2)), c.arg(3));
                // sent as EOMOBJ, EOLOBJ or EOCOBJ; the app reads the type back as EOM, EOL or EOC
                for (JsonElement t : tests) t.getAsJsonObject().addProperty("TestType", c.arg(0));
                return restore("TestData", tests);
            }
            case "send_vnote": {
                JsonArray ids = new JsonArray();
                for (JsonElement e : c.body.getAsJsonArray("VNoteList")) {
                    JsonObject n = e.getAsJsonObject().deepCopy();
                    if (str(n, "VNoteId").isEmpty() || str(n, "VNoteId").equals("0")) n.addProperty("VNoteId", newId());
                    insert("vnotes", stamp(n));
                    ids.add(str(n, "VNoteId"));
                }
                JsonObject o = new JsonObject();
                o.add("VNoteIDs", ids);
                return o;
            }
            case "user_vNote_detail":
            case "user_vNote_detail_with_date":
                return restore("VNoteList", since(rows("vnotes", "UserCode", c.arg(0), "CourseCode", c.arg(1)), c.arg(2)));
            case "user_send_content_rating_detail": {
                JsonObject r = new JsonObject();
                r.addProperty("UserCode", c.arg(0));
                r.addProperty("ProductContentCode", c.arg(1));
                r.addProperty("Rating", c.arg(2));
                insert("ratings", r);
                return success("Rating saved");
            }
            case "user_content_rating_detail":
            case "user_content_rating_detail_with_productContentCode":
                return rating(c.arg(0));
            case "get_overall_rating": {
                JsonObject o = new JsonObject();
                double sum = 0;
                int n = 0;
                for (JsonElement r : rows("ratings", "UserCode", c.arg(1))) {
                    sum += Double.parseDouble(str(r.getAsJsonObject(), "Rating"));
                    n++;
                }
                o.addProperty("Rating", n == 0 ? "0" : String.format("%.1f", sum / n));
                o.addProperty("RatingCount", n);
                return o;
            }
            case "send_video_access_count": {
                JsonObject r = new JsonObject();
                r.addProperty("UserCode", c.arg(0));
                r.addProperty("Code", c.arg(1));
                insert("videoAccess", r);
                JsonObject o = new JsonObject();
                o.addProperty("AccessCount", rows("videoAccess", "UserCode", c.arg(0), "Code", c.arg(1)).size());
                return o;
            }
            case "content_download_status": {
                JsonObject r = c.body.deepCopy();
                r.addProperty("Call", name);
                insert("events", stamp(r));
                boolean held = holds(me, c.bodyStr("ProductContentCode"));
                JsonObject o = new JsonObject();
                o.addProperty("isSuccess", true);
                o.addProperty("AllowDownload", held);
                if (!held) o.addProperty("Message", "This content is not in your products");
                return o;
            }
            case "send_user_anlaytics":
            case "send_user_gamification_data":
            case "feature_request":
            case "send_notification_ack":
            case "dynamic_test_event_status":
            case "send_freemiumaccessedcourse": {
                JsonObject r = c.body.deepCopy();
                r.addProperty("Call", name);
                r.addProperty("Args", String.join("/", c.args));
                r.addProperty("UserCode", user);
                insert("events", stamp(r));
                return success("Saved");
            }
            case "fetch_freemiumaccessedcourse":
                return freeCourses(user);
            case "get_referal_code": {
                JsonObject o = new JsonObject();
                o.addProperty("ReferalCode", ("REF" + c.arg(0)).toUpperCase());
                return o;
            }
            case "send_user_profilepic": {
                String url = ROOT + "files/profile/" + user + ".png";
                Files.put("profile/" + user + ".png", bytes(c.bodyStr("ProfilePic")));
                synchronized (sData) {
                    for (JsonElement e : table("users"))
                        if (user.equals(str(e.getAsJsonObject(), "UserCode"))) e.getAsJsonObject().addProperty("ProfilePic", url);
                }
                return success(url);
            }
            case "send_subjective_paper_details":
            case "send_subjective_paper_image_details":
            case "send_subjective_paper_upload_status_details":
            case "get_corrected_paper_details":
                return Papers.answer(name, c);
            case "get_message_list":
            case "get_message_list_with_ludt":
            case "get_messagetype_list":
            case "get_recipient_list":
            case "get_recipient_list_with_messagetype":
            case "send_message":
            case "send_message_attachments":
                return Messages.answer(name, c, me);
            case "fetch_book_list":
            case "fetch_book_toc_list":
                return Books.answer(name, c);
            case "testomania_addchapterlist":
            case "testomania_questionsubmit":
            case "testomania_show_result":
                return Tests.testomania(name, c);
            default:
                if (name.startsWith("get_appstore") || name.contains("appstore") || name.startsWith("payment") || name.equals("get_user_product_details"))
                    return Store.answer(name, c);
                if (name.contains("dyn") || name.contains("dyanmic") || name.startsWith("robo_connect") || name.equals("get_product_course_list"))
                    return Tests.answer(name, c);
                throw error(400, "Unknown call " + name, 400);
        }
    }

    /**
     * The teacher's own lesson plans the lectures follow, each with its Modules: the JSON list of its
     * contents (module, content, the content's location Home CLOC01 or Class CLOC02, and type).
     */
    static JsonArray customPlans(JsonArray lectures, String course) {
        JsonArray out = new JsonArray();
        for (JsonElement e : table("customLessonPlans")) {
            JsonObject plan = e.getAsJsonObject().deepCopy();
            boolean used = false;
            for (JsonElement l : lectures) used |= str(plan, "LPCode").equals(str(l.getAsJsonObject(), "LessonPlanCode"));
            if (!used) continue;
            JsonArray modules = new JsonArray();
            for (JsonElement pc : Content.part(course, "contentstructure")) {
                JsonObject content = pc.getAsJsonObject();
                if (!plan.getAsJsonArray("Contents").contains(content.get("pcc"))) continue;
                JsonObject m = new JsonObject();
                m.addProperty("ModuleCode", str(content, "mdlc"));
                m.addProperty("ProductContentCode", str(content, "pcc"));
                m.addProperty("LocationCode", str(content, "clocc"));
                m.addProperty("ContentTypeCode", str(content, "ctypec"));
                modules.add(m);
            }
            plan.remove("Contents");
            plan.addProperty("Modules", modules.toString());
            out.add(plan);
        }
        return out;
    }

    /** Whether one of the user's products is a course whose structure holds the content. */
    static boolean holds(JsonObject me, String pcc) {
        for (JsonElement code : me.has("Products") ? me.getAsJsonArray("Products") : new JsonArray()) {
            JsonObject p = first("products", "ProductCode", code.getAsString());
            for (JsonElement e : Content.part(p == null ? "" : str(p, "CourseCode"), "contentstructure"))
                if (pcc.equals(str(e.getAsJsonObject(), "pcc"))) return true;
        }
        return false;
    }

    /** A test without its questions, naming them as the app puts them into an SQL in (...) list: 'Q1','Q2'. */
    static JsonObject testRow(JsonObject t) {
        StringBuilder codes = new StringBuilder();
        for (JsonElement q : t.getAsJsonArray("Questions"))
            codes.append(codes.length() == 0 ? "" : ",").append('\'').append(str(q.getAsJsonObject(), "QuestionCode")).append('\'');
        t.addProperty("PaperQuestionCode", codes.toString());
        t.remove("Questions");
        return t;
    }

    /** The question-paper reply the app's question parser reads; every question has its match columns, empty when it has none. */
    static JsonObject questions(JsonArray qs) {
        for (JsonElement q : qs)
            for (String k : new String[]{"ColumnA", "ColumnB"})
                if (!q.getAsJsonObject().has(k)) q.getAsJsonObject().addProperty(k, "");
        JsonObject o = new JsonObject();
        o.add("qadd", qs);
        for (String k : new String[]{"qupd", "qdel", "qimgadd", "qimgupd"}) o.add(k, new JsonArray());
        o.addProperty("ludt", now());
        return o;
    }

    static JsonObject courseList(String since) {
        JsonArray add = new JsonArray();
        for (JsonElement e : table("categories")) {
            JsonObject cat = e.getAsJsonObject();
            JsonObject out = new JsonObject();
            JsonObject cc = new JsonObject();
            cc.addProperty("id", str(cat, "id"));
            cc.addProperty("name", str(cat, "name"));
            out.add("courseCategory", cc);
            JsonArray boards = new JsonArray();
            for (JsonElement b : cat.getAsJsonArray("boards")) {
                JsonObject board = b.getAsJsonObject().deepCopy();
                JsonArray courses = new JsonArray();
                for (JsonElement code : board.getAsJsonArray("course")) {
                    JsonObject course = first("courses", "CourseCode", code.getAsString());
                    JsonObject co = new JsonObject();
                    co.addProperty("CourseCode", str(course, "CourseCode"));
                    co.addProperty("CourseName", str(course, "CourseName"));
                    courses.add(co);
                }
                board.add("course", courses);
                boards.add(board);
            }
            out.add("board", boards);
            add.add(out);
        }
        JsonObject o = new JsonObject();
        o.add("add", add);
        o.addProperty("ludt", now());
        return o;
    }

    /**
     * The user's free courses: each course first opened (send_freemiumaccessedcourse) runs from that day for
     * its product's FreeDays, with the product's free videos and tests less those the user has used.
     */
    static JsonObject freeCourses(String user) {
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        JsonObject first = new JsonObject();
        for (JsonElement e : rows("events", "Call", "send_freemiumaccessedcourse", "UserCode", user)) {
            String course = str(e.getAsJsonObject(), "courseCode");
            if (!first.has(course)) first.addProperty(course, str(e.getAsJsonObject(), "ModifiedOn").substring(0, 10));
        }
        JsonArray courses = new JsonArray();
        for (String course : first.keySet()) {
            JsonObject p = first("products", "CourseCode", course);
            if (p == null || !p.has("FreeDays")) continue;
            java.util.Calendar end = java.util.Calendar.getInstance();
            try {
                end.setTime(day.parse(str(first, course)));
            } catch (java.text.ParseException e) {
                throw new IllegalStateException(e);
            }
            end.add(java.util.Calendar.DAY_OF_MONTH, p.get("FreeDays").getAsInt());
            JsonObject o = new JsonObject();
            o.addProperty("courseCode", course);
            o.addProperty("startDate", str(first, course));
            o.addProperty("endDate", day.format(end.getTime()));
            o.addProperty("FreeVideo", Math.max(0, p.get("FreeVideo").getAsInt() - rows("videoAccess", "UserCode", user, "Code", course).size()));
            o.addProperty("FreeTest", Math.max(0, p.get("FreeTest").getAsInt() - rows("testResults", "UserCode", user, "ProductCode", course).size()));
            o.addProperty("ValidateOn", str(p, "ValidateOn"));
            courses.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("ToDay", day.format(new java.util.Date()));
        o.add("courses", courses);
        return o;
    }

    /** The average of every rating given to the content, as the text the screen shows. */
    static String rating(String pcc) {
        double sum = 0;
        int n = 0;
        for (JsonElement r : rows("ratings", "ProductContentCode", pcc)) {
            sum += Double.parseDouble(str(r.getAsJsonObject(), "Rating"));
            n++;
        }
        return n == 0 ? "0.0" : String.format("%.1f", sum / n);
    }

    static JsonObject stamp(JsonObject row) {
        row.addProperty("ModifiedOn", now());
        return row;
    }

    static JsonObject keep(String table, JsonObject body, String idKey) {
        JsonObject r = body.deepCopy();
        if (str(r, idKey).isEmpty() || str(r, idKey).equals("0")) r.addProperty(idKey, newId());
        insert(table, stamp(r));
        JsonObject o = success("Saved");
        o.addProperty(idKey, str(r, idKey));
        return o;
    }

    static JsonArray since(JsonArray rows, String since) {
        return envelope(rows, since).getAsJsonArray("add");
    }

    static JsonObject wrap(String key, JsonArray rows) {
        JsonObject o = new JsonObject();
        o.add(key, rows);
        o.addProperty("ludt", now());
        return o;
    }

    /** A restore call's reply: the rows after the date, or a null list once none follows it (the app asks again until then). */
    static JsonObject restore(String key, JsonArray rows) {
        JsonObject o = wrap(key, rows);
        if (rows.size() == 0) o.add(key, JsonNull.INSTANCE);
        return o;
    }

    static String latest(JsonArray rows, String key, String otherwise) {
        String at = "";
        for (JsonElement e : rows) if (str(e.getAsJsonObject(), key).compareTo(at) > 0) at = str(e.getAsJsonObject(), key);
        return at.isEmpty() ? otherwise : at;
    }
}
