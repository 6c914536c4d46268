// Stand-in for the service's content, message, answer-sheet, book, test-series and store calls.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.server.StandInServer.*;

final class Content {
    static final String[] PARTS = {"contentstructure", "subjects", "chapters", "topics", "subTopics", "modules", "lessonplan"};

    static JsonArray part(String course, String part) {
        JsonObject c = first("courses", "CourseCode", course);
        return c == null || !c.has(part) ? new JsonArray() : c.getAsJsonArray(part);
    }

    /** The course's structure; a caller whose copy is as new as the course's gets empty lists. */
    static JsonObject structure(String course, String since) {
        JsonObject c = first("courses", "CourseCode", course);
        if (c == null) throw error(400, "No such course", 400);
        boolean fresh = since.isEmpty() || str(c, "ModifiedOn").compareTo(since) > 0;
        JsonObject add = new JsonObject();
        JsonObject del = new JsonObject();
        for (String p : PARTS) {
            add.add(p, fresh ? part(course, p) : new JsonArray());
            del.add(p, new JsonArray());
        }
        JsonArray tests = new JsonArray();
        if (fresh) for (JsonElement t : rows("tests", "CourseCode", course)) tests.add(str(t.getAsJsonObject(), "TestCode"));
        add.add("Test", tests);
        JsonObject o = new JsonObject();
        o.add("add", add);
        JsonObject upd = new JsonObject();
        for (String p : PARTS) upd.add(p, new JsonArray());
        o.add("upd", upd);
        o.add("del", del);
        o.addProperty("ludt", str(c, "ModifiedOn"));
        o.addProperty("CourseVersion", str(c, "CourseVersion"));
        return o;
    }
}

final class Messages {
    static JsonArray mine(String user) {
        JsonArray out = rows("messages", "To", user);
        out.addAll(rows("messages", "UserID", user));
        return out;
    }

    static Object answer(String name, Call c, JsonObject me) {
        switch (name) {
            case "get_message_list":
            case "get_message_list_with_ludt": {
                String month = String.format("%s-%02d", c.arg(2), Integer.parseInt(c.arg(1)));
                JsonArray out = new JsonArray();
                for (JsonElement e : mine(c.arg(0))) {
                    JsonObject m = e.getAsJsonObject();
                    if (!str(m, "DateTime").startsWith(month) || str(m, "ModifiedTime").replace('T', ' ').compareTo(c.arg(3).replace('T', ' ')) <= 0) continue;
                    if (str(m, "To").equals(c.arg(0))) {
                        JsonObject from = first("users", "UserCode", str(m, "UserID"));
                        m.addProperty("Title", str(from, "FirstName") + " " + str(from, "LastName"));
                        m.addProperty("RoleName", str(from, "RoleName"));
                    }
                    out.add(m);
                }
                JsonObject o = Calls.wrap("MessageList", out);
                o.addProperty("ludt", isoNow());
                return o;
            }
            case "get_messagetype_list":
                return Calls.wrap("MessageTypeData", table("messageTypes"));
            case "get_recipient_list":
            case "get_recipient_list_with_messagetype": {
                JsonArray out = new JsonArray();
                for (JsonElement e : table("users")) {
                    JsonObject u = e.getAsJsonObject();
                    if (str(u, "UserCode").equals(c.arg(0)) || str(u, "RoleName").equals(str(me, "RoleName"))) continue;
                    JsonObject r = new JsonObject();
                    r.addProperty("UserName", str(u, "FirstName") + " " + str(u, "LastName"));
                    r.addProperty("UserCode", str(u, "UserCode"));
                    r.addProperty("RoleName", str(u, "RoleName"));
                    out.add(r);
                }
                return Calls.wrap("RecipientData", out);
            }
            case "send_message": {
                String id = c.arg(0), status = c.arg(1);
                if (first("messages", "MessageID", id) == null && first("messages", "MessageID", status) != null) {
                    id = c.arg(1);
                    status = c.arg(0);
                }
                synchronized (sData) {
                    for (JsonElement e : table("messages")) {
                        JsonObject m = e.getAsJsonObject();
                        if (!id.isEmpty() && id.equals(str(m, "MessageID"))) {
                            m.addProperty("SendStatus", status);
                            m.addProperty("ModifiedTime", isoNow());
                            return reply(id);
                        }
                    }
                }
                if (c.bodyStr("UserID").isEmpty()) throw error(400, "A message needs a recipient", 400);
                JsonObject m = c.body.deepCopy();
                if (id.isEmpty()) id = "M" + newId();
                m.addProperty("MessageID", id);
                m.addProperty("To", c.bodyStr("UserID"));
                m.addProperty("UserID", c.user);
                m.addProperty("IsReply", c.bodyStr("ParentMessageId").isEmpty() || c.bodyStr("ParentMessageId").equals("0") ? 0 : 1);
                m.addProperty("IsDeleted", 0);
                if (str(m, "DateTime").isEmpty()) m.addProperty("DateTime", isoNow());
                m.addProperty("ModifiedTime", isoNow());
                m.add("AttachmentUrl", new JsonArray());
                insert("messages", m);
                return reply(id);
            }
            default: { // send_message_attachments
                String id = c.bodyStr("MessageId");
                JsonArray added = new JsonArray();
                for (JsonElement e : c.body.getAsJsonObject("AttachDetailsDataList").getAsJsonArray("AttachDetails")) {
                    JsonObject a = e.getAsJsonObject();
                    String file = "attachments/" + id + "/" + str(a, "AttachmentName");
                    Files.put(file, bytes(str(a, "Attachment")));
                    JsonObject link = new JsonObject();
                    link.addProperty("url", ROOT + "files/" + file);
                    link.addProperty("size", str(a, "Size"));
                    added.add(link);
                }
                synchronized (sData) {
                    for (JsonElement e : table("messages")) {
                        JsonObject m = e.getAsJsonObject();
                        if (id.equals(str(m, "MessageID"))) {
                            m.getAsJsonArray("AttachmentUrl").addAll(added);
                            m.addProperty("ModifiedTime", isoNow());
                            return reply(id);
                        }
                    }
                }
                throw error(400, "No such message", 400);
            }
        }
    }

    static JsonObject reply(String id) {
        JsonObject o = success("Sent");
        o.addProperty("MessageID", id);
        return o;
    }
}

final class Papers {
    /** The teacher marks a paper once all its sheets are up. */
    static boolean marked(JsonObject paper) {
        return "uploadcompleted".equalsIgnoreCase(str(paper, "CorrectionStatus"))
                && rows("sheets", "SubjectivePaperCorrectionSummaryId", str(paper, "SubjectivePaperCorrectionSummaryId")).size() > 0;
    }

    static Object answer(String name, Call c) {
        switch (name) {
            case "send_subjective_paper_details": {
                JsonObject o = Calls.keep("papers", c.body, "SubjectivePaperCorrectionSummaryId");
                return o;
            }
            case "send_subjective_paper_image_details": {
                JsonObject sheet = c.body.deepCopy();
                String summary = str(sheet, "SubjectivePaperCorrectionSummaryId");
                if (first("papers", "SubjectivePaperCorrectionSummaryId", summary) == null)
                    throw error(400, "No such answer paper", 400);
                String id = str(sheet, "SubjectivePaperCorrectionAnswerSheetId");
                if (id.isEmpty() || id.equals("0")) id = newId();
                sheet.addProperty("SubjectivePaperCorrectionAnswerSheetId", id);
                Files.put("sheets/" + id + ".jpg", bytes(str(sheet, "AnswerSheetImage")));
                sheet.addProperty("AnswerSheetImage", ROOT + "files/sheets/" + id + ".jpg");
                insert("sheets", sheet);
                JsonObject o = new JsonObject();
                o.addProperty("SubjectivePaperCorrectionAnswerSheetId", id);
                return o;
            }
            case "send_subjective_paper_upload_status_details":
                synchronized (sData) {
                    for (JsonElement e : table("papers")) {
                        JsonObject p = e.getAsJsonObject();
                        if (c.arg(0).equals(str(p, "SubjectivePaperCorrectionSummaryId"))) {
                            Calls.stamp(p).addProperty("CorrectionStatus", c.arg(1));
                            return success("Status saved");
                        }
                    }
                }
                throw error(400, "No such answer paper", 400);
            default: { // get_corrected_paper_details
                JsonObject paper = first("papers", "SubjectivePaperCorrectionSummaryId", c.arg(0));
                if (paper == null) throw error(400, "No such answer paper", 400);
                JsonArray sheets = rows("sheets", "SubjectivePaperCorrectionSummaryId", c.arg(0));
                // the teacher corrects a paper once all its sheets are up: data.json "correction" marks each sheet
                JsonObject rule = sData.getAsJsonObject("correction");
                boolean corrected = marked(paper);
                String marks = str(paper, "TotalMarksScored");
                if (corrected) {
                    JsonObject test = first("tests", "TestCode", str(paper, "TestCode"));
                    String total = str(paper, "TotalPaperMarks").isEmpty() ? str(test, "PaperTotalMarks") : str(paper, "TotalPaperMarks");
                    double scored = Math.min(Double.parseDouble(total), sheets.size() * rule.get("MarksPerSheet").getAsDouble());
                    marks = java.math.BigDecimal.valueOf(scored).stripTrailingZeros().toPlainString();
                }
                // the paper's pages in the order the student gave them, whatever order their uploads arrived in
                java.util.List<JsonElement> pages = new java.util.ArrayList<>();
                sheets.forEach(pages::add);
                pages.sort(java.util.Comparator.comparingInt(e -> e.getAsJsonObject().has("SheetSequenceNo") ? e.getAsJsonObject().get("SheetSequenceNo").getAsInt() : 0));
                JsonArray data = new JsonArray();
                for (JsonElement e : pages) {
                    JsonObject s = new JsonObject();
                    JsonArray annotations = new JsonArray();
                    if (corrected) annotations.add(rule.get("Mark"));
                    s.addProperty("SubjectivePaperCorrectionAnswerSheetId", str(e.getAsJsonObject(), "SubjectivePaperCorrectionAnswerSheetId"));
                    s.addProperty("CorrectionDetails", corrected ? annotations.toString() : str(e.getAsJsonObject(), "CorrectionDetails"));
                    s.addProperty("AnswerSheetImage", str(e.getAsJsonObject(), "AnswerSheetImage"));
                    data.add(s);
                }
                JsonObject o = new JsonObject();
                o.addProperty("SubjectivePaperCorrectionSummaryId", c.arg(0));
                o.addProperty("TotalMarksScored", marks);
                o.add("PaperData", data);
                return o;
            }
        }
    }
}

final class Books {
    static Object answer(String name, Call c) {
        if (name.equals("fetch_book_toc_list")) {
            JsonObject book = first("books", "bookid", c.arg(0));
            if (book == null) throw error(400, "No such book", 400);
            JsonObject o = new JsonObject();
            o.add("tocitem", book.getAsJsonArray("toc"));
            return o.toString();
        }
        JsonObject bySubject = new JsonObject();
        for (JsonElement e : rows("books", "CourseCode", c.arg(0))) {
            JsonObject b = e.getAsJsonObject();
            String code = str(b, "SubjectCode");
            if (!bySubject.has(code)) {
                JsonObject subject = new JsonObject();
                subject.addProperty("name", str(b, "SubjectName"));
                subject.addProperty("code", code);
                subject.add("book", new JsonArray());
                bySubject.add(code, subject);
            }
            b.remove("toc");
            b.remove("glossary");
            bySubject.getAsJsonObject(code).getAsJsonArray("book").add(b);
        }
        JsonArray subjects = new JsonArray();
        for (String k : bySubject.keySet()) subjects.add(bySubject.get(k));
        JsonObject add = new JsonObject();
        add.add("subject", subjects);
        JsonObject o = new JsonObject();
        o.add("Add", add);
        o.addProperty("ludt", now());
        return o.toString();
    }
}

final class Tests {
    static Object answer(String name, Call c) {
        String user = c.user;
        switch (name) {
            case "get_dynamic_test_tile":
            case "get_dynamic_test_tile_with_date": {
                JsonArray out = new JsonArray();
                boolean paid = sPaid.contains(user + "/" + c.arg(1));
                for (JsonElement e : rows("dynamicTests", "ProductCode", c.arg(1))) {
                    JsonObject t = e.getAsJsonObject();
                    if (!(str(t, "UserCode").isEmpty() ? paid : str(t, "UserCode").equals(user))) continue;
                    t.remove("Questions");
                    t.addProperty("StudentUserCode", user);
                    JsonArray tries = attempts(user, str(t, "OnlineStudentAssignmentId"));
                    t.addProperty("LastAttemptNumber", tries.size());
                    if (tries.size() > 0) {
                        JsonObject last = tries.get(tries.size() - 1).getAsJsonObject().getAsJsonObject("OTSAP");
                        for (String k : new String[]{"MarksObtained", "TotalQuestion", "SkipQuestionCount", "RightAnswerCount"})
                            t.addProperty(k, str(last, k));
                        t.addProperty("IncorrectAnswerCount", str(last, "WrongAnswerCount"));
                        t.addProperty("TestAttemptedDate", str(last, "AttemptedDate"));
                        t.addProperty("TestCompletedDate", str(last, "CompletedDate"));
                    }
                    out.add(t);
                }
                return Calls.wrap("TestList", out);
            }
            case "get_product_course_list": {
                JsonArray out = new JsonArray();
                for (JsonElement e : table("testSeries")) {
                    JsonObject s = e.getAsJsonObject();
                    if (!sPaid.contains(user + "/" + str(s, "ProductCode")) && !str(s, "PlanPrice").equals("0")) continue;
                    JsonObject p = new JsonObject();
                    for (String k : new String[]{"ProductCode", "ProductName", "Type", "ValidityEndDate", "CourseCode"}) p.addProperty(k, str(s, k));
                    out.add(p);
                }
                return Calls.wrap("ProductList", out);
            }
            case "get_dyn_test_series_details": {
                JsonObject streams = new JsonObject();
                for (JsonElement e : table("testSeries")) {
                    JsonObject s = e.getAsJsonObject().deepCopy();
                    s.addProperty("IsPurchased", str(s, "PlanPrice").equals("0") || sPaid.contains(user + "/" + str(s, "ProductCode")) ? 1 : 0);
                    String code = str(s, "StreamCode");
                    if (!streams.has(code)) {
                        JsonObject std = new JsonObject();
                        std.addProperty("StreamCode", code);
                        std.addProperty("StreamName", str(s, "StreamName"));
                        JsonObject spd = new JsonObject();
                        spd.add("STD", std);
                        spd.add("TSPD", new JsonArray());
                        streams.add(code, spd);
                    }
                    streams.getAsJsonObject(code).getAsJsonArray("TSPD").add(s);
                }
                JsonArray spd = new JsonArray();
                for (String k : streams.keySet()) spd.add(streams.get(k));
                return Calls.wrap("SPD", spd);
            }
            case "dyn_assign_sample_test": {
                JsonObject sample = first("dynamicTests", "ProductCode", c.arg(1), "IsDemo", "true");
                if (sample == null) throw error(400, "This product has no sample test", 400);
                if (!str(sample, "UserCode").isEmpty()) throw error(400, "This product has no sample test", 400);
                if (first("dynamicTests", "UserCode", c.arg(0), "TestCode", str(sample, "TestCode")) == null) {
                    sample.addProperty("UserCode", c.arg(0));
                    sample.addProperty("OnlineStudentAssignmentId", Integer.parseInt(newId()));
                    insert("dynamicTests", sample);
                }
                return success("Sample test assigned");
            }
            case "dynamic_test_info": {
                JsonObject t = first("dynamicTests", "OnlineAssignTestId", c.arg(1), "UserCode", c.arg(0));
                if (t == null) t = first("dynamicTests", "OnlineAssignTestId", c.arg(1));
                if (t == null) throw error(400, "No such test", 400);
                boolean tried = attempts(c.arg(0), str(t, "OnlineStudentAssignmentId")).size() > 0;
                JsonObject o = new JsonObject();
                o.addProperty("IsViewSolution", tried && str(t, "SolutionActive").equals("1"));
                o.addProperty("ViewSolution", ROOT + "files/solution/" + str(t, "TestCode") + ".html");
                o.addProperty("IsViewReport", tried);
                o.addProperty("ViewReport", ROOT + "files/report/" + c.arg(0) + "/" + str(t, "OnlineStudentAssignmentId") + ".html");
                o.addProperty("IsViewDiagnostic", false);
                o.addProperty("IsDownloadDiagnostic", false);
                o.addProperty("IsEmailDiagnostic", false);
                return o;
            }
            case "get_dynamic_test_question_details":
            case "get_dynamic_test_omr_question_details": {
                JsonObject t = first("dynamicTests", "TestCode", c.arg(0));
                if (t == null) throw error(400, "No such test", 400);
                JsonObject o = Calls.questions(questionsOf(t));
                if (name.contains("omr")) o.addProperty("TestPaperURL", ROOT + "files/paper/" + str(t, "TestCode") + ".pdf");
                return o;
            }
            case "dynamic_test_subject_paper_details":
            case "dynamic_test_subject_solution_details": {
                JsonObject t = first("tests", "TestCode", c.arg(0));
                if (t == null) t = first("dynamicTests", "TestCode", c.arg(0));
                if (t == null) throw error(400, "No such test", 400);
                if (str(t, "SubjectiveTestHtml").isEmpty() || name.endsWith("solution_details"))
                    t.addProperty("SubjectiveTestHtml", paper(t, name.endsWith("solution_details")));
                t.remove("Questions");
                return t;
            }
            case "submit_dyanmic_test_details":
            case "submit_omr_dyanmic_test_details": {
                JsonObject r = c.body.deepCopy();
                r.addProperty("UserCode", user);
                r.addProperty("OnlineStudentAssignmentId", str(r.getAsJsonObject("OTSAP"), "OnlineStudentAssignmentId"));
                if (name.contains("omr")) score(r);
                insert("dynamicResults", Calls.stamp(r));
                return success("Test submitted");
            }
            case "dyn_test_get_attempted_test_data": {
                JsonArray tries = attempts(c.arg(0), c.arg(1));
                JsonObject o = new JsonObject();
                JsonObject otsa = new JsonObject();
                otsa.addProperty("OnlineStudentAssignmentId", c.arg(1));
                otsa.addProperty("AttemptCount", tries.size());
                o.add("OTSA", otsa);
                JsonArray otsap = new JsonArray();
                JsonArray otsapd = new JsonArray();
                if (tries.size() > 0) {
                    JsonObject pick = tries.get("true".equals(c.arg(2)) ? 0 : tries.size() - 1).getAsJsonObject();
                    otsap.add(pick.getAsJsonObject("OTSAP"));
                    otsapd = pick.getAsJsonArray("OTSAPD");
                }
                o.add("OTSAP", otsap);
                o.add("OTSAPD", otsapd);
                return o;
            }
            case "dynamic_test_report":
            case "robo_connect_get_test_performance":
            case "robo_connect_get_test_summary_report": {
                String who = name.startsWith("robo") ? c.bodyStr("ChildUserCode") : c.arg(0);
                JsonArray out = new JsonArray();
                double best = 0;
                for (JsonElement e : rows("dynamicResults", "UserCode", who)) {
                    JsonObject a = e.getAsJsonObject().getAsJsonObject("OTSAP");
                    if (name.equals("dynamic_test_report") && !c.arg(1).equals(str(a, "OnlineStudentAssignmentId")) && !c.arg(1).equals(str(a, "TestPaperId"))) continue;
                    out.add(a);
                    best = Math.max(best, Double.parseDouble(str(a, "MarksObtained").isEmpty() ? "0" : str(a, "MarksObtained")));
                }
                JsonObject o = Calls.wrap("Attempts", out);
                o.addProperty("AttemptCount", out.size());
                o.addProperty("BestMarks", best);
                return o;
            }
            case "robo_connect_update_parent_profile": {
                synchronized (sData) {
                    for (JsonElement e : table("users")) {
                        JsonObject u = e.getAsJsonObject();
                        if (!user.equals(str(u, "UserCode"))) continue;
                        for (String k : new String[]{"FirstName", "LastName", "EmailId"}) if (c.body.has(k)) u.addProperty(k, c.bodyStr(k));
                        if (c.body.has("ContactNo")) u.addProperty("ContactNo2", c.bodyStr("ContactNo"));
                    }
                }
                return success("Profile updated");
            }
            default:
                throw error(400, "Unknown call " + name, 400);
        }
    }

    /** The test's questions as a page, with the answers when asked for the solution. */
    static String paper(JsonObject t, boolean answers) {
        StringBuilder html = new StringBuilder("<html><body><h3>" + str(t, "TestName") + "</h3>");
        for (JsonElement q : questionsOf(t)) {
            JsonObject qo = q.getAsJsonObject();
            html.append("<p>").append(str(qo, "QuestionNo")).append(". ").append(str(qo, "QuestionText"));
            if (answers) html.append("<br/><b>").append(str(qo, "Explanation")).append("</b>");
            html.append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    /** A test's questions; a test-series test names them by code, and they come from the chapter tests. */
    static JsonArray questionsOf(JsonObject t) {
        JsonArray out = new JsonArray();
        for (JsonElement q : t.getAsJsonArray("Questions")) {
            if (q.isJsonObject()) out.add(q);
            else for (JsonElement test : rows("tests"))
                for (JsonElement x : test.getAsJsonObject().getAsJsonArray("Questions"))
                    if (q.getAsString().equals(str(x.getAsJsonObject(), "QuestionCode"))) out.add(x);
        }
        return out;
    }

    /** An OMR sheet comes without marks: each bubble is checked against its question's answer key. */
    static void score(JsonObject r) {
        JsonObject a = r.getAsJsonObject("OTSAP");
        JsonArray paper = questionsOf(first("dynamicTests", "TestPaperId", str(a, "TestPaperId")));
        double marks = 0;
        int right = 0, wrong = 0, skipped = 0;
        for (JsonElement e : r.getAsJsonArray("OTSAPD")) {
            String given = str(e.getAsJsonObject(), "StudentAnswer");
            for (JsonElement x : paper) {
                JsonObject q = x.getAsJsonObject();
                if (!str(q, "QuestionID").equals(str(e.getAsJsonObject(), "QuestionId"))) continue;
                String key = given.isEmpty() ? "SkipMark" : given.equals(str(q, "Answer")) ? "CorrectMark" : "IncorrectMark";
                marks += Double.parseDouble(str(q, key).isEmpty() ? "0" : str(q, key));
                if (given.isEmpty()) skipped++; else if (key.equals("CorrectMark")) right++; else wrong++;
            }
        }
        a.addProperty("MarksObtained", marks);
        a.addProperty("RightAnswerCount", right);
        a.addProperty("WrongAnswerCount", wrong);
        a.addProperty("SkipQuestionCount", skipped);
        a.addProperty("TotalQuestion", r.getAsJsonArray("OTSAPD").size());
    }

    static JsonArray attempts(String user, String assignment) {
        return rows("dynamicResults", "UserCode", user, "OnlineStudentAssignmentId", assignment);
    }

    /** Testomania: a test generated from the chosen chapters' questions, then scored on submit. */
    static Object testomania(String name, Call c) {
        switch (name) {
            case "testomania_addchapterlist": {
                String id = newId();
                JsonArray qs = new JsonArray();
                int minutes = 0;
                for (String chapter : c.arg(2).split(","))
                    for (JsonElement t : rows("tests", "ChapterCode", chapter.trim())) {
                        minutes += t.getAsJsonObject().get("PaperTotalDuration").getAsInt();
                        for (JsonElement q : t.getAsJsonObject().getAsJsonArray("Questions")) {
                            JsonObject qo = q.getAsJsonObject().deepCopy();
                            qo.addProperty("StudentTestomaniaPropertyId", id);
                            qo.addProperty("TestomaniaQuestionDetailsId", id + "-" + str(qo, "QuestionID"));
                            qo.addProperty("QuestionId", qo.get("QuestionID").getAsInt());
                            qs.add(qo);
                        }
                    }
                if (qs.size() == 0) throw error(400, "The chosen chapters have no questions", 400);
                JsonObject run = new JsonObject();
                run.addProperty("PropertyId", id);
                run.addProperty("UserCode", c.arg(0));
                run.add("Questions", qs);
                insert("testomania", run);
                JsonObject o = Calls.questions(qs);
                o.addProperty("Duration", minutes);
                return o;
            }
            case "testomania_questionsubmit":
                insert("testomaniaAnswers", c.body.deepCopy());
                return success("Answer saved");
            default: { // testomania_show_result: judges the last answer sent for each question of the run
                JsonObject run = first("testomania", "PropertyId", c.arg(0));
                if (run == null) throw error(400, "No such test", 400);
                JsonObject last = new JsonObject();
                for (JsonElement e : rows("testomaniaAnswers", "StudentTestomaniaPropertyId", c.arg(0)))
                    last.add(str(e.getAsJsonObject(), "QuestionId"), e);
                int right = 0, wrong = 0;
                double marks = 0, total = 0;
                long time = 0;
                JsonArray qs = run.getAsJsonArray("Questions");
                for (JsonElement q : qs) {
                    JsonObject qo = q.getAsJsonObject();
                    total += Double.parseDouble(str(qo, "CorrectMark"));
                    JsonObject a = last.has(str(qo, "QuestionId")) ? last.getAsJsonObject(str(qo, "QuestionId")) : null;
                    if (a != null) time += (long) Double.parseDouble(str(a, "TimeSpent").isEmpty() ? "0" : str(a, "TimeSpent"));
                    String answer = a == null ? "" : str(a, "StudentAnswer");
                    String mark = answer.isEmpty() ? "SkipMark" : answer.equals(str(qo, "Answer")) ? "CorrectMark" : "IncorrectMark";
                    if (mark.equals("CorrectMark")) right++;
                    else if (mark.equals("IncorrectMark")) wrong++;
                    marks += Double.parseDouble(str(qo, mark).isEmpty() ? "0" : str(qo, mark));
                }
                JsonObject m = new JsonObject();
                m.addProperty("TotalQuestion", String.valueOf(qs.size()));
                m.addProperty("RightAnswerCount", String.valueOf(right));
                m.addProperty("WrongAnswerCount", String.valueOf(wrong));
                m.addProperty("SkipQuestionCount", String.valueOf(qs.size() - right - wrong));
                m.addProperty("MarkObtained", String.valueOf(marks));
                m.addProperty("TotalTimeConsume", String.valueOf(time));
                m.addProperty("IsLevelCompleted", String.valueOf(marks * 2 >= total));
                JsonObject o = new JsonObject();
                o.add("StudentMarks", m);
                return o;
            }
        }
    }
}

/** App store, cart and payment: nothing is ever paid here, unless a test marked it so. */
final class Store {
    static Object answer(String name, Call c) {
        String user = c.user;
        switch (name) {
            case "get_appstore_board_course": {
                JsonArray out = new JsonArray();
                for (JsonElement e : table("categories"))
                    for (JsonElement b : e.getAsJsonObject().getAsJsonArray("boards")) out.add(b);
                return Calls.wrap("BoardCourse", out);
            }
            case "get_appstore_course_product_list": {
                JsonArray out = new JsonArray();
                for (JsonElement e : rows("products", "CourseCode", c.arg(0))) {
                    JsonObject p = e.getAsJsonObject();
                    p.addProperty("IsPurchased", sPaid.contains(user + "/" + str(p, "ProductCode")));
                    out.add(p);
                }
                return Calls.wrap("ProductList", out);
            }
            case "get_appstore_product_plan_details":
                return Calls.wrap("PlanList", rows("plans", "ProductCode", c.arg(0)));
            case "get_user_product_details": {
                JsonArray out = new JsonArray();
                for (String paid : sPaid) if (paid.startsWith(user + "/")) out.add(paid.substring(user.length() + 1));
                return Calls.wrap("PaidProducts", out);
            }
            case "insert_appstore_cart_details":
            case "update_appstore_cart_details": {
                JsonObject cart = c.body.deepCopy();
                if (str(cart, "CartID").isEmpty() || str(cart, "CartID").equals("0")) cart.addProperty("CartID", newId());
                cart.addProperty("UserCode", user);
                cart.addProperty("IsPaid", false);
                insert("carts", cart);
                JsonObject o = success("Cart saved");
                o.addProperty("CartID", str(cart, "CartID"));
                return o;
            }
            case "update_appstore_mailing_address":
                insert("addresses", c.body.deepCopy());
                return success("Address saved");
            case "get_appstore_verify_discount_code":
                throw error(400, "This discount code is not valid", 400);
            case "payment_start_details": {
                JsonObject o = success("Payment started");
                o.addProperty("TransactionId", c.bodyStr("TransactionId").isEmpty() ? newId() : c.bodyStr("TransactionId"));
                o.addProperty("IsPaid", false);
                return o;
            }
            default: { // get_appstore_validate_card_details, payment_end_details
                boolean paid = false;
                for (JsonElement e : rows("carts", "UserCode", user)) paid |= sPaid.contains(user + "/" + str(e.getAsJsonObject(), "ProductCode"));
                if (!paid) throw error(417, "Payment not received", 417);
                JsonObject o = success("Payment received");
                o.addProperty("IsPaid", true);
                return o;
            }
        }
    }
}
