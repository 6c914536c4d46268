/*
 * Turns JSON responses from the server's sync endpoints into value objects and writes them to the
 * course, student and assessment databases and to preferences, with one public method per response
 * kind. Several methods read optional add, upd and del arrays, collect rows inside a try block and
 * write to the database after it, so rows parsed before a JSONException are still stored. The sync
 * methods save the response's ludt value under a preference key built from user and product codes,
 * and most save it only when the response carried data. setSyncSetting later reads several of
 * those saved times back and compares them with server times to raise per-area download flags. The
 * class keeps no fields; what its methods share is the preferences and the database managers
 * reached through DatabaseController and RoboAssesDatabaseController.
 */
package com.quanenia.helper;

import android.content.Context;
import android.text.TextUtils;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanenia.mtservicelib.R;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.controller.RoboAssesDatabaseController;
import com.quanenia.mtservicelib.controller.UserController;
import com.quanenia.mtservicelib.valueobjects.BoardVo;
import com.quanenia.mtservicelib.valueobjects.ChapterVo;
import com.quanenia.mtservicelib.valueobjects.CourseCategoryVo;
import com.quanenia.mtservicelib.valueobjects.LMSVo;
import com.quanenia.mtservicelib.valueobjects.LectureVo;
import com.quanenia.mtservicelib.valueobjects.LessonPlanVo;
import com.quanenia.mtservicelib.valueobjects.QuestionImageVo;
import com.quanenia.mtservicelib.valueobjects.QuestionVo;
import com.quanenia.mtservicelib.valueobjects.SubjectiveAnswersheetVo;
import com.quanenia.mtservicelib.valueobjects.SubjectiveTestSummaryVo;
import com.quanenia.mtservicelib.valueobjects.TestVo;
import com.quanenia.mtservicelib.valueobjects.USerBatchVo;
import com.quanenia.mtservicelib.valueobjects.UserActivityContentDetailVo;
import com.quanenia.mtservicelib.valueobjects.UserActivityLectureDetailVo;
import com.quanenia.mtservicelib.valueobjects.UserActivityTestDetailVo;
import com.quanenia.mtservicelib.valueobjects.UserProductVo;
import com.quanenia.mtservicelib.valueobjects.UserVo;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;
import lorritra.valueobjects.VNotesVo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so every method works only from its arguments, the Context and the controllers it
 * reaches, and calls can be made on any instance. Most set... methods parse a response and persist
 * it. The three get... methods and the two answersheet id setters only forward to the current
 * product's course database manager.
 */
public class Robohelper {

    /**
     * Copies selected keys of the config object into global preferences one key at a time. A key
     * that is absent leaves the previously stored value in place. Keys are handled in the order
     * below, and nothing is returned and no database is touched.
     */
    public void setConfiguration(String response, Context context) {
        JSONObject jsonObject;
        String configsJson = response;
        // When the is_read_offline_json resource flag is true, the response argument is ignored
        // and the bundled appjs/config.json is read through Utility instead. The same switch
        // appears in setCourseStructure, setUserInfoData, setUserLectureDetails and
        // setUserTestQuestionData, each with its own file.
        if (context.getResources().getBoolean(R.bool.is_read_offline_json))
            configsJson = Utility.getJsonDataFromFile(context, "appjs/config.json");
        // Only JSONException is caught, and the try wraps every write, so a failure at any key
        // keeps the keys already written and skips all later ones.
        try {
            jsonObject = new JSONObject(configsJson);
            // A response without a config object throws here, so no preference is written at all.
            JSONObject configObject = jsonObject.getJSONObject("config");
            // One pattern is used both to parse and to format, so the stored today value always
            // has exactly this shape.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (Utility.checkKeyExists(configObject, "today")) {
                try {
                    // Parsing and then formatting normalises the value. DateFormat.parse reads
                    // from the start and ignores trailing text, so a time with fractional seconds
                    // is stored without them. A value lacking the time part fails the parse and
                    // falls to the catch below.
                    MTPreferenceUtils.putString("pref_today_date", dateFormat.format(dateFormat.parse(configObject.getString("today"))), context);
                } catch (ParseException e) {
                    e.printStackTrace();
                    // On a parse failure the device's current time, in the same pattern, is stored
                    // instead, so pref_today_date is still set whenever the key exists.
                    MTPreferenceUtils.putString("pref_today_date", dateFormat.format(new Date()), context);
                }
            }

            // Only the keys present change. For example, a config holding only apirooturl and
            // store_url updates exactly those two preferences and nothing else.
            if (Utility.checkKeyExists(configObject, "apirooturl")) {
                MTPreferenceUtils.putString("pref_api_root_url", configObject.getString("apirooturl"), context);
            }
            if (Utility.checkKeyExists(configObject, "videoencurl"))
                MTPreferenceUtils.putString("pref_video_enc_url", configObject.getString("videoencurl"), context);
            // getBoolean accepts a JSON boolean or the strings "true" and "false" in any case. Any
            // other value throws JSONException and ends the method at this key.
            if (Utility.checkKeyExists(configObject, "is_ebook_enable"))
                MTPreferenceUtils.putBoolean("pref_is_ebook_enable", configObject.getBoolean("is_ebook_enable"), context);
            if (Utility.checkKeyExists(configObject, "is_dummy_ebook_enable"))
                MTPreferenceUtils.putBoolean("pref_is_dummy_ebook_enable", configObject.getBoolean("is_dummy_ebook_enable"), context);

            if (Utility.checkKeyExists(configObject, "estore_native"))
                MTPreferenceUtils.putBoolean("pref_estore_native", configObject.getBoolean("estore_native"), context);
            // Store URLs are copied verbatim as strings, with no check on their form.
            if (Utility.checkKeyExists(configObject, "store_url"))
                MTPreferenceUtils.putString("pref_store_url", configObject.getString("store_url"), context);
            if (Utility.checkKeyExists(configObject, "store_url_renew"))
                MTPreferenceUtils.putString("pref_store_url_renew", configObject.getString("store_url_renew"), context);
            if (Utility.checkKeyExists(configObject, "store_url_dynamic_test"))
                MTPreferenceUtils.putString("pref_store_url_dynamic_test", configObject.getString("store_url_dynamic_test"), context);

            if (Utility.checkKeyExists(configObject, "group_native"))
                MTPreferenceUtils.putBoolean("pref_group_native", configObject.getBoolean("group_native"), context);
            if (Utility.checkKeyExists(configObject, "group_url"))
                MTPreferenceUtils.putString("pref_group_url", configObject.getString("group_url"), context);

            if (Utility.checkKeyExists(configObject, "dynamic_test_url"))
                MTPreferenceUtils.putString("pref_dynamic_test_url", configObject.getString("dynamic_test_url"), context);

            if (Utility.checkKeyExists(configObject, "no_of_days_attendance_allowed"))
                MTPreferenceUtils.putInt("pref_no_of_days_attendance_allowed", Integer.parseInt(configObject.getString("no_of_days_attendance_allowed")), context);

            if (Utility.checkKeyExists(configObject, "vnotes_minimum_position"))
                MTPreferenceUtils.putInt("pref_vnotes_minimum_position", Integer.parseInt(configObject.getString("vnotes_minimum_position")), context);

            if (Utility.checkKeyExists(configObject, "external_test_solution_path"))
                MTPreferenceUtils.putString("pref_external_test_solution_path", configObject.getString("external_test_solution_path"), context);

            if(Utility.checkKeyExists(configObject, "otp_waiting_time"))
                MTPreferenceUtils.putInt("pref_otp_waiting_time",Integer.parseInt(configObject.getString("otp_waiting_time")),context);

            if(Utility.checkKeyExists(configObject, "is_referal_show"))
                MTPreferenceUtils.putBoolean("pref_config_is_referal_show",configObject.getBoolean("is_referal_show"),context);

            if(Utility.checkKeyExists(configObject, "saved_video_played_count"))
                MTPreferenceUtils.putInt("pref_config_saved_video_total_count",configObject.getInt("saved_video_played_count"),context);

            if(Utility.checkKeyExists(configObject, "portrait_mode"))
                MTPreferenceUtils.putBoolean("pref_portrait_mode_enabled",configObject.getBoolean("portrait_mode"),context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the course catalogue as categories holding boards, which hold courses wrapped as
     * UserProductVo, and hands the whole list to UserController. Any exception, not only
     * JSONException, aborts the build before the controller is called. The catalogue is therefore
     * replaced all at once or not at all.
     */
    public void setCourseData(String response, Context context) {
        JSONObject jsonObject;
        String courseDataJson = response;

        // Written unconditionally before any parsing, so the raw response is kept even when it is
        // not valid JSON.
        MTPreferenceUtils.putString("pref_key_user_course_data", courseDataJson, context);

        try {
            jsonObject = new JSONObject(courseDataJson);

            // Without an add array, the raw response is stored but the controller keeps its
            // previous catalogue.
            if (jsonObject.has("add")) {
                JSONArray courseCategoryJsonArray = jsonObject.getJSONArray("add");

                // ludt is read with getString, so a response with add but no ludt throws and the
                // categories are not handed on.
                MTPreferenceUtils.putString("pref_key_user_course_update_time", jsonObject.getString("ludt"), context);

                ArrayList<CourseCategoryVo> courseCategoryVoArrayList = new ArrayList<>();
                for (int i = 0; i < courseCategoryJsonArray.length(); i++) {
                    JSONObject courseCategoryJsonObject = courseCategoryJsonArray.getJSONObject(i);
                    CourseCategoryVo courseCategoryVo = new CourseCategoryVo();
                    // The courseCategory object itself is required, because getJSONObject throws
                    // when it is missing. Its id and name inside are optional.
                    if (courseCategoryJsonObject.getJSONObject("courseCategory").has("id"))
                        courseCategoryVo.setCategoryCode(courseCategoryJsonObject.getJSONObject("courseCategory").getString("id"));

                    if (courseCategoryJsonObject.getJSONObject("courseCategory").has("name"))
                        courseCategoryVo.setCategoryName(courseCategoryJsonObject.getJSONObject("courseCategory").getString("name"));

                    // board and, below it, BoardCode, BoardName, course, CourseCode and CourseName
                    // are all required. A missing one aborts the whole catalogue through the
                    // catch.
                    JSONArray boardArray = courseCategoryJsonObject.getJSONArray("board");

                    ArrayList<BoardVo> boardVoArrayList = new ArrayList<>();
                    for (int j = 0; j < boardArray.length(); j++) {
                        JSONObject boardObject = boardArray.getJSONObject(j);
                        BoardVo boardVo = new BoardVo();
                        boardVo.setBoardCode(boardObject.getString("BoardCode"));
                        boardVo.setBoardName(boardObject.getString("BoardName"));
                        JSONArray courseArray = boardObject.getJSONArray("course");

                        ArrayList<UserProductVo> productsArrayList = new ArrayList<>();
                        for (int k = 0; k < courseArray.length(); k++) {
                            JSONObject courseObject = courseArray.getJSONObject(k);
                            UserProductVo productVo = new UserProductVo();
                            // Each course becomes a product with subscription type "1", and
                            // CourseCode and CourseName fill both the product and the course
                            // fields. Example: a course with code C1 and name N gives product code
                            // C1, course code C1, product name N and course display name N.
                            productVo.setSubscriptionType("1");
                            productVo.setProductCode(courseObject.getString("CourseCode"));
                            productVo.setProductName(courseObject.getString("CourseName"));
                            productVo.setCourseCode(courseObject.getString("CourseCode"));
                            productVo.setCourseDisplayName(courseObject.getString("CourseName"));
                            productsArrayList.add(productVo);
                        }
                        boardVo.setProductList(productsArrayList);
                        boardVoArrayList.add(boardVo);
                    }

                    courseCategoryVo.setBoardList(boardVoArrayList);
                    courseCategoryVoArrayList.add(courseCategoryVo);
                }
                // Reached only when every category, board and course parsed.
                UserController.getInstance(context).setCourseCategoryVo(courseCategoryVoArrayList);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parses the content structure with Gson into LMSVo, inserts it into the product's course
     * database and returns a status followed by change counts. The status is "false" on failure,
     * the test codes when they print as non-empty text, or "true" otherwise. Example: six added
     * subjects, two added chapters, nothing else and database version V give the test codes
     * followed by "#6,0,2,0,0,0,0,0,0,0,0,0,V".
     */
    public String setCourseStructure(String courseStructureJson, Context context) {
        LMSVo lms;
        String response = "false";
        String versionInfo = "";
        // In offline mode the structure comes from the bundled appjs/VersionUpdate.json and the
        // argument is ignored.
        if (context.getResources().getBoolean(R.bool.is_read_offline_json))
            courseStructureJson = Utility.getJsonDataFromFile(context, "appjs/VersionUpdate.json");
        try {
            Gson json = new Gson();
            Type type = new TypeToken<LMSVo>() {
            }.getType();
            // Gson returns null for an empty or null string. The dereference of lms below then
            // throws into the outer catch, giving the plain result "false".
            lms = json.fromJson(courseStructureJson, type);

            String productName = Utility.getProductDatabaseName(context);
            // This call passes true to getCourseDBManager, while every other call in the class
            // passes false. The insert runs before the timestamp is written.
            DatabaseController.getInstance(context).getCourseDBManager(productName, true).insertContentStructure(lms);

            // The timestamp is written only after the insert returns, so a failed insert leaves
            // the old time in place for the next sync. setSyncSetting reads this same key as the
            // local content structure time.
            if (lms.getmLastUpdatedTime() != null)
                MTPreferenceUtils.putString(String.format("%1$s_%2$s_content_structure", Utility.getUserCode(context), Utility.getProductCode(context)), lms.getmLastUpdatedTime(), context);
            // Twelve counts in fixed order: added then deleted subjects, chapters, topics,
            // subtopics, modules and lesson plans, each followed by a comma. If any of these lists
            // is null, the throw reaches the outer catch before the assignment completes, so
            // versionInfo stays empty and the result is "false".
            versionInfo = "#" + String.valueOf(lms.getmAddContentStructure().getSubjectVo().size()) + "," + String.valueOf(lms.getmDeleteContentStruture().getSubjectVo().size()) + "," + String.valueOf(lms.getmAddContentStructure().getChapterVo().size()) + "," + String.valueOf(lms.getmDeleteContentStruture().getChapterVo().size()) + "," + String.valueOf(lms.getmAddContentStructure().getTopicVo().size()) + "," + String.valueOf(lms.getmDeleteContentStruture().getTopicVo().size()) + "," + String.valueOf(lms.getmAddContentStructure().getSubTopicVo().size()) + "," + String.valueOf(lms.getmDeleteContentStruture().getSubTopicVo().size()) + "," + String.valueOf(lms.getmAddContentStructure().getModuleVo().size()) + "," + String.valueOf(lms.getmDeleteContentStruture().getModuleVo().size()) + "," + String.valueOf(lms.getmAddContentStructure().getLessonPlanVo().size()) + "," + String.valueOf(lms.getmDeleteContentStruture().getLessonPlanVo().size()) + ",";

            // With no database version, the summary ends in its trailing comma.
            if (lms.getDatabaseVersion() != null)
                versionInfo += lms.getDatabaseVersion();

            // The inner try stops a failure reading test codes from discarding the summary. If
            // getTestCodes returns null, the result is "false" followed by the full "#" summary.
            try {
                if (!TextUtils.isEmpty(lms.getmAddContentStructure().getTestCodes().toString()))
                    response = lms.getmAddContentStructure().getTestCodes().toString();

                else
                    response = "true";
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Status and summary are joined directly, and the "#" that starts versionInfo is the only
        // separator between them.
        return response + versionInfo;
    }

    /**
     * Fills a UserVo from the flat user details object, inserts it into the student database named
     * by the student_db_name resource, and returns it. Absent keys leave the matching fields
     * unset. On a JSONException the insert is skipped, but the partly filled VO, with every field
     * read before the failure, is still returned.
     */
    public UserVo setUserInfoData(String response, Context context) {
        UserVo userVo = new UserVo();

        JSONObject jsonObject;
        String userProductsJson = response;
        // In offline mode the details come from the bundled appjs/UserDetails.json instead of the
        // response.
        if (context.getResources().getBoolean(R.bool.is_read_offline_json))
            userProductsJson = Utility.getJsonDataFromFile(context, "appjs/UserDetails.json");

        try {
            jsonObject = new JSONObject(userProductsJson);

            // Each key is optional and is checked with Utility.checkKeyExists before it is read.
            // The order of the blocks matters only for InstitutionId below.
            if (Utility.checkKeyExists(jsonObject, "CountryName"))
                userVo.setCountryName(jsonObject.getString("CountryName"));

            if (Utility.checkKeyExists(jsonObject, "UserCode"))
                userVo.setUserCode(jsonObject.getString("UserCode"));

            if (Utility.checkKeyExists(jsonObject, "TotalFees"))
                userVo.setTotalFees(jsonObject.getString("TotalFees"));

            if (Utility.checkKeyExists(jsonObject, "CityName"))
                userVo.setCityName(jsonObject.getString("CityName"));

            if (Utility.checkKeyExists(jsonObject, "CustomerCode"))
                userVo.setCustomerCode(jsonObject.getString("CustomerCode"));

            if (Utility.checkKeyExists(jsonObject, "CityCode"))
                userVo.setCityCode(jsonObject.getString("CityCode"));

            if (Utility.checkKeyExists(jsonObject, "LastName"))
                userVo.setLName(jsonObject.getString("LastName"));

            if (Utility.checkKeyExists(jsonObject, "CenterName"))
                userVo.setCurrentCenter(jsonObject.getString("CenterName"));

            if (Utility.checkKeyExists(jsonObject, "StudentCode"))
                userVo.setStudentCode(jsonObject.getString("StudentCode"));

            if (Utility.checkKeyExists(jsonObject, "StateCode"))
                userVo.setStateCode(jsonObject.getString("StateCode"));

            if (Utility.checkKeyExists(jsonObject, "StateName"))
                userVo.setStateName(jsonObject.getString("StateName"));

            if (Utility.checkKeyExists(jsonObject, "PaymentPending"))
                userVo.setPaymentPending(jsonObject.getString("PaymentPending"));

            if (Utility.checkKeyExists(jsonObject, "MiddleName"))
                userVo.setMName(jsonObject.getString("MiddleName"));

            if (Utility.checkKeyExists(jsonObject, "DateOfAdmission"))
                userVo.setDateOfAdmission(jsonObject.getString("DateOfAdmission"));

            if (Utility.checkKeyExists(jsonObject, "FirstName"))
                userVo.setFName(jsonObject.getString("FirstName"));

            if (Utility.checkKeyExists(jsonObject, "SBEntryCode"))
                userVo.setSBEntryCode(jsonObject.getString("SBEntryCode"));

            if (Utility.checkKeyExists(jsonObject, "CountryCode"))
                userVo.setCountryCode(jsonObject.getString("CountryCode"));

            if (Utility.checkKeyExists(jsonObject, "PaymentMade"))
                userVo.setPaymentMade(jsonObject.getString("PaymentMade"));

            if (Utility.checkKeyExists(jsonObject, "CenterCode"))
                userVo.setmCenterCode(jsonObject.getString("CenterCode"));

            if (Utility.checkKeyExists(jsonObject, "EmailId"))
                userVo.setEmailId(jsonObject.getString("EmailId"));

            if (Utility.checkKeyExists(jsonObject, "ContactNo1"))
                userVo.setContactNo1(jsonObject.getString("ContactNo1"));

            if (Utility.checkKeyExists(jsonObject, "ContactNo2"))
                userVo.setContactNo2(jsonObject.getString("ContactNo2"));

            if (Utility.checkKeyExists(jsonObject, "UserName"))
                userVo.setLoginId(jsonObject.getString("UserName"));

            // The key is built from userVo.getUserCode(), so it relies on UserCode having been
            // read above; moving this block earlier would change the key. getInt throws for a
            // non-numeric value, which also skips the insert below.
            if (Utility.checkKeyExists(jsonObject, "InstitutionId"))
                MTPreferenceUtils.putInt(String.format("%1$s_user_institution_id", userVo.getUserCode()), jsonObject.getInt("InstitutionId"), context);

            if (Utility.checkKeyExists(jsonObject, "ProfilePic"))
                userVo.setProfilePicUrl(jsonObject.getString("ProfilePic"));

            // Reached only when every value above was read without a JSONException.
            DatabaseController.getInstance(context).getStudentDBManager(context.getResources().getString(R.string.student_db_name)).insertUserDetails(userVo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userVo;
    }

    /**
     * Collects batch rows from the add, upd and del arrays, tags each with ADD, UPDATE or DELETE,
     * and passes them in one list, in that order, to manipulateUserBatchDetails. The three loops
     * read the same seven optional keys and differ only in the mode. The database call is outside
     * the try, so rows parsed before a JSONException are still applied. The ludt step, which comes
     * last, is then skipped, and the next sync starts from the older time.
     */
    public void setUserBatchDetails(String response, String callFrom, Context context) {
        JSONObject jsonObject;
        String userBatchDetailsJson = response;
        // The batch timestamp is saved only when at least one entry arrived.
        boolean isEmpty = true;

        ArrayList<USerBatchVo> uSerBatchVoArrayList = new ArrayList<>();

        try {
            // A response that is not a JSON object throws here, leaving the list empty, so nothing
            // is written.
            jsonObject = new JSONObject(userBatchDetailsJson);

            //Add user Batch Details
            if (!jsonObject.isNull("add")) {
                // isNull is true both for a missing key and for a JSON null, so either one skips
                // the section. An empty array runs no iterations.
                JSONArray uSerBatchArray = jsonObject.getJSONArray("add");

                for (int i = 0; i < uSerBatchArray.length(); i++) {
                    isEmpty = false;
                    USerBatchVo vo = new USerBatchVo();
                    JSONObject uSerBatchObject = uSerBatchArray.getJSONObject(i);

                    if (Utility.checkKeyExists(uSerBatchObject, "BatchCode"))
                        vo.setUserBatchCode(uSerBatchObject.getString("BatchCode"));

                    if (Utility.checkKeyExists(uSerBatchObject, "ClassRoomProductCode"))
                        vo.setClassRoomProductCode(uSerBatchObject.getString("ClassRoomProductCode"));

                    if (Utility.checkKeyExists(uSerBatchObject, "CenterName"))
                        vo.setCenterName(uSerBatchObject.getString("CenterName"));

                    if (Utility.checkKeyExists(uSerBatchObject, "ProductCode"))
                        vo.setmProductCode(uSerBatchObject.getString("ProductCode"));

                    if (Utility.checkKeyExists(uSerBatchObject, "BatchName"))
                        vo.setUserBatchName(uSerBatchObject.getString("BatchName"));

                    if (Utility.checkKeyExists(uSerBatchObject, "CenterCode"))
                        vo.setCenterCode(uSerBatchObject.getString("CenterCode"));

                    if (Utility.checkKeyExists(uSerBatchObject, "UserCode"))
                        vo.setmUserCode(uSerBatchObject.getString("UserCode"));

                    vo.setMode(MTConstants.RoboDatabaseOperationMode.ADD);

                    uSerBatchVoArrayList.add(vo);
                }
            }

            //Update user Batch Details
            if (!jsonObject.isNull("upd")) {
                JSONArray uSerBatchArray = jsonObject.getJSONArray("upd");

                for (int i = 0; i < uSerBatchArray.length(); i++) {
                    isEmpty = false;
                    USerBatchVo vo = new USerBatchVo();
                    JSONObject uSerBatchObject = uSerBatchArray.getJSONObject(i);

                    if (Utility.checkKeyExists(uSerBatchObject, "BatchCode"))
                        vo.setUserBatchCode(uSerBatchObject.getString("BatchCode"));

                    if (Utility.checkKeyExists(uSerBatchObject, "ClassRoomProductCode"))
                        vo.setClassRoomProductCode(uSerBatchObject.getString("ClassRoomProductCode"));

                    if (Utility.checkKeyExists(uSerBatchObject, "CenterName"))
                        vo.setCenterName(uSerBatchObject.getString("CenterName"));

                    if (Utility.checkKeyExists(uSerBatchObject, "ProductCode"))
                        vo.setmProductCode(uSerBatchObject.getString("ProductCode"));

                    if (Utility.checkKeyExists(uSerBatchObject, "BatchName"))
                        vo.setUserBatchName(uSerBatchObject.getString("BatchName"));

                    if (Utility.checkKeyExists(uSerBatchObject, "CenterCode"))
                        vo.setCenterCode(uSerBatchObject.getString("CenterCode"));

                    if (Utility.checkKeyExists(uSerBatchObject, "UserCode"))
                        vo.setmUserCode(uSerBatchObject.getString("UserCode"));

                    vo.setMode(MTConstants.RoboDatabaseOperationMode.UPDATE);

                    uSerBatchVoArrayList.add(vo);
                }
            }

            //Delete user Batch Details
            if (!jsonObject.isNull("del")) {
                JSONArray uSerBatchArray = jsonObject.getJSONArray("del");

                for (int i = 0; i < uSerBatchArray.length(); i++) {
                    isEmpty = false;
                    USerBatchVo vo = new USerBatchVo();
                    JSONObject uSerBatchObject = uSerBatchArray.getJSONObject(i);

                    if (Utility.checkKeyExists(uSerBatchObject, "BatchCode"))
                        vo.setUserBatchCode(uSerBatchObject.getString("BatchCode"));

                    if (Utility.checkKeyExists(uSerBatchObject, "ClassRoomProductCode"))
                        vo.setClassRoomProductCode(uSerBatchObject.getString("ClassRoomProductCode"));

                    if (Utility.checkKeyExists(uSerBatchObject, "CenterName"))
                        vo.setCenterName(uSerBatchObject.getString("CenterName"));

                    if (Utility.checkKeyExists(uSerBatchObject, "ProductCode"))
                        vo.setmProductCode(uSerBatchObject.getString("ProductCode"));

                    if (Utility.checkKeyExists(uSerBatchObject, "BatchName"))
                        vo.setUserBatchName(uSerBatchObject.getString("BatchName"));

                    if (Utility.checkKeyExists(uSerBatchObject, "CenterCode"))
                        vo.setCenterCode(uSerBatchObject.getString("CenterCode"));

                    if (Utility.checkKeyExists(uSerBatchObject, "UserCode"))
                        vo.setmUserCode(uSerBatchObject.getString("UserCode"));

                    // Deleted rows carry the same fields as added ones, not just the batch code.
                    // The database layer decides which fields it uses.
                    vo.setMode(MTConstants.RoboDatabaseOperationMode.DELETE);

                    uSerBatchVoArrayList.add(vo);
                }
            }

            //SYNC DATE
            if (!jsonObject.isNull("ludt")) {
                if (!isEmpty) {
                    String lastSynchDate = jsonObject.getString("ludt");
                    // This key carries only the user code, unlike the lecture, test and activation
                    // keys, which also carry the product code.
                    MTPreferenceUtils.putString(String.format("%1$s_batch_date", Utility.getUserCode(context)), lastSynchDate, context);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Skipped for an empty list, so a response without entries does not touch the database.
        if (uSerBatchVoArrayList.size() > 0) {
            // callFrom is passed through untouched; this method does not read it.
            getDBInstance(context).getStudentDBManager(context.getResources().getString(R.string.student_db_name)).manipulateUserBatchDetails(uSerBatchVoArrayList, callFrom);
        }
    }

    /**
     * Parses the user's products from the add array, stores many per-product switches as
     * preferences keyed by user and product code, records the UAT flag, and then writes the
     * product rows to the student database. After parsing, each product gets the batch rows
     * already stored for it. Batches that arrive after this call are therefore not attached. Three
     * subscription types also trigger CleverTap profile pushes.
     */
    public void setUserProductDetails(String response, Context context) {
        JSONObject jsonObject;
        String userProductsJson = response;

        ArrayList<UserProductVo> userProductVoArrayList = new ArrayList<>();
        // Read once from preferences. The UAT update, the batch lookup and the final write use
        // this copy, while the per-product preference keys call Utility.getUserCode again.
        String userCode = Utility.getUserCode(context);

        try {
            // Text that is not valid JSON jumps straight to the catch and from there to the delete
            // branch at the end.
            jsonObject = new JSONObject(userProductsJson);
            if (!jsonObject.isNull("add")) {
                JSONArray userProductArray = jsonObject.getJSONArray("add");
                for (int i = 0; i < userProductArray.length(); i++) {
                    UserProductVo userProductVo = new UserProductVo();
                    JSONObject userProductObject = userProductArray.getJSONObject(i);

                    if (Utility.checkKeyExists(userProductObject, "ClassProductName"))
                        userProductVo.setClassProductName(userProductObject.getString("ClassProductName"));

                    if (Utility.checkKeyExists(userProductObject, "ValidityStartDate"))
                        userProductVo.setValidityStartDate(userProductObject.getString("ValidityStartDate"));

                    if (Utility.checkKeyExists(userProductObject, "UserCode"))
                        userProductVo.setUserCode(userProductObject.getString("UserCode"));

                    if (Utility.checkKeyExists(userProductObject, "ProductCode"))
                        userProductVo.setProductCode(userProductObject.getString("ProductCode"));

                    if(Utility.checkKeyExists(userProductObject, "UserProductCode"))
                        userProductVo.setmUserProductCode(userProductObject.getString("UserProductCode"));

                    if (Utility.checkKeyExists(userProductObject, "CustomerCode"))
                        userProductVo.setCustomerCode(userProductObject.getString("CustomerCode"));

                    if (Utility.checkKeyExists(userProductObject, "CourseName"))
                        userProductVo.setCourseName(userProductObject.getString("CourseName"));

                    if (Utility.checkKeyExists(userProductObject, "CourseDisplayName"))
                        userProductVo.setCourseDisplayName(userProductObject.getString("CourseDisplayName"));

                    // IsAssessment goes through Boolean.parseBoolean, while IsOnline and
                    // IsSubScription use equalsIgnoreCase("true"). Both give true only for "true"
                    // in any case.
                    if (Utility.checkKeyExists(userProductObject, "IsAssessment"))
                        userProductVo.setIsAssessment(Boolean.parseBoolean(userProductObject.getString("IsAssessment")));

                    if (Utility.checkKeyExists(userProductObject, "IsOnline"))
                        userProductVo.setIsOnline(userProductObject.getString("IsOnline").equalsIgnoreCase("true"));

                    if (Utility.checkKeyExists(userProductObject, "IsSubScription"))
                        userProductVo.setmIsMonthlySubscription(userProductObject.getString("IsSubScription").equalsIgnoreCase("true"));

                    if (Utility.checkKeyExists(userProductObject, "ClassProductCode"))
                        userProductVo.setClassProductCode(userProductObject.getString("ClassProductCode"));

                    // SubjectCodes arrives as a string whose first and last characters are dropped
                    // by parseSubjectList. For example, "[A,B]" is stored as "A,B".
                    if (Utility.checkKeyExists(userProductObject, "SubjectCodes"))
                        userProductVo.setSubjectLists(parseSubjectList(userProductObject.getString("SubjectCodes")));

                    if (Utility.checkKeyExists(userProductObject, "ProductPlatformCode"))
                        userProductVo.setProductPlatformCode(userProductObject.getString("ProductPlatformCode"));

                    if (Utility.checkKeyExists(userProductObject, "CourseCode"))
                        userProductVo.setCourseCode(userProductObject.getString("CourseCode"));

                    if (Utility.checkKeyExists(userProductObject, "ValidityEndDate"))
                        userProductVo.setValidityEndDate(userProductObject.getString("ValidityEndDate"));

                    if (Utility.checkKeyExists(userProductObject, "InstallationMedia"))
                        userProductVo.setInstallationMedia(userProductObject.getString("InstallationMedia"));

                    if (Utility.checkKeyExists(userProductObject, "ProductName"))
                        userProductVo.setProductName(userProductObject.getString("ProductName"));

                    if (Utility.checkKeyExists(userProductObject, "AssignedProductVersionId"))
                        userProductVo.setmAssignedProductVersionId(userProductObject.getString("AssignedProductVersionId"));

                    if (Utility.checkKeyExists(userProductObject, "ValidityEndDateInitial"))
                        userProductVo.setValidityEndDateInitial(userProductObject.getString("ValidityEndDateInitial"));

                    // The default "1" stays when SubscriptionType is absent, so the type
                    // comparisons after the loop have a value to compare.
                    userProductVo.setSubscriptionType("1");
                    if (Utility.checkKeyExists(userProductObject, "SubscriptionType"))
                        userProductVo.setSubscriptionType(userProductObject.getString("SubscriptionType"));

                    // Every parsed product is marked ADD; this method has no upd or del sections.
                    userProductVo.setMode(MTConstants.RoboDatabaseOperationMode.ADD);
                    if (Utility.checkKeyExists(userProductObject, "CourseVersion"))
                        userProductVo.setDatabaseVersion(userProductObject.getString("CourseVersion"));


                    // Every per-product preference below is keyed as userCode_productCode_name, so
                    // two products of one user keep separate switches. The product code comes from
                    // the ProductCode key read above. A switch whose JSON key is absent keeps
                    // whatever value it had before.
                    if (Utility.checkKeyExists(userProductObject, "isStoreEnabled"))
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_user_isstore_enabled", Utility.getUserCode(context), userProductVo.getProductCode()), userProductObject.getBoolean("isStoreEnabled"), context);

                    if (Utility.checkKeyExists(userProductObject, "isGroupEnabled"))
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_user_isgroup_enabled", Utility.getUserCode(context), userProductVo.getProductCode()), userProductObject.getBoolean("isGroupEnabled"), context);

                    if(Utility.checkKeyExists(userProductObject, "lecture_schedule_type"))
                        MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_config_lecture_schedule_type",Utility.getUserCode(context),userProductVo.getProductCode()),userProductObject.getInt("lecture_schedule_type"),context);

                    if(Utility.checkKeyExists(userProductObject, "marketing_analytics_enabled"))
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_marketing_analytics_enabled",Utility.getUserCode(context),userProductVo.getProductCode()),userProductObject.getBoolean("marketing_analytics_enabled"),context);

                    if(Utility.checkKeyExists(userProductObject, "marketing_analytics_appsflyer_enabled"))
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_marketing_analytics_appsflyer_enabled",Utility.getUserCode(context),userProductVo.getProductCode()),userProductObject.getBoolean("marketing_analytics_appsflyer_enabled"),context);

                    if (Utility.checkKeyExists(userProductObject, "is_share_show"))
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_config_is_share_show", Utility.getUserCode(context), userProductVo.getProductCode()), userProductObject.getBoolean("is_share_show"), context);

                    if (Utility.checkKeyExists(userProductObject, "is_video_slow_loading_show"))
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_config_is_videoslowloading_show", Utility.getUserCode(context), userProductVo.getProductCode()), userProductObject.getBoolean("is_video_slow_loading_show"), context);

                    if(Utility.checkKeyExists(userProductObject,"isTestNative"))
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_dynamic_test_native", Utility.getUserCode(context), userProductVo.getProductCode()), userProductObject.getBoolean("isTestNative"), context);

                    if(Utility.checkKeyExists(userProductObject,"isDynamicTestEnabled"))
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_config_dynamic_test_show", Utility.getUserCode(context), userProductVo.getProductCode()), userProductObject.getBoolean("isDynamicTestEnabled"), context);

                    if(Utility.checkKeyExists(userProductObject,"isBooksEnabled"))
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_config_book_show", Utility.getUserCode(context), userProductVo.getProductCode()), userProductObject.getBoolean("isBooksEnabled"), context);

                    if(Utility.checkKeyExists(userProductObject,"isPerformanceEnabled"))
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_config_performance_show", Utility.getUserCode(context), userProductVo.getProductCode()), userProductObject.getBoolean("isPerformanceEnabled"), context);

                    if(Utility.checkKeyExists(userProductObject,"isSubjectivePaperUploadEnabled"))
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_config_subjective_paper_upload_show", Utility.getUserCode(context), userProductVo.getProductCode()), userProductObject.getBoolean("isSubjectivePaperUploadEnabled"), context);

                    if(Utility.checkKeyExists(userProductObject,"isMessageEnabled"))
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_is_message_enabled", Utility.getUserCode(context), userProductVo.getProductCode()), userProductObject.getBoolean("isMessageEnabled"), context);

                    if (Utility.checkKeyExists(userProductObject, "is_download_contentstructure"))
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_is_download_contentstructure", Utility.getUserCode(context), userProductVo.getProductCode()), userProductObject.getBoolean("is_download_contentstructure"), context);

                    if (Utility.checkKeyExists(userProductObject, "is_download_test"))
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_is_download_test", Utility.getUserCode(context), userProductVo.getProductCode()), userProductObject.getBoolean("is_download_test"), context);

                    if (Utility.checkKeyExists(userProductObject, "is_download_lecture"))
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_is_download_lecture", Utility.getUserCode(context), userProductVo.getProductCode()), userProductObject.getBoolean("is_download_lecture"), context);

                    // Unlike the switches above, this one is always written. When the key is
                    // absent it is reset to false, so an earlier true does not linger.
                    if(Utility.checkKeyExists(userProductObject,"is_download_test_activation"))
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_is_download_test_activation",Utility.getUserCode(context),userProductVo.getProductCode()),userProductObject.getBoolean("is_download_test_activation"),context);
                    else
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_is_download_test_activation",Utility.getUserCode(context),userProductVo.getProductCode()),false,context);

                    // Also always written. When the product omits the key, the value falls back to
                    // the is_testomania_enable boolean resource.
                    if(Utility.checkKeyExists(userProductObject,"is_testomania_enabled"))
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_is_testomania_enabled",Utility.getUserCode(context),userProductVo.getProductCode()),userProductObject.getBoolean("is_testomania_enabled"),context);
                    else
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_is_testomania_enabled",Utility.getUserCode(context),userProductVo.getProductCode()),context.getResources().getBoolean(R.bool.is_testomania_enable),context);

                    // Product-level counterpart of the global is_referal_show stored by
                    // setConfiguration, kept under a separate preference name.
                    if(Utility.checkKeyExists(userProductObject,"is_referal_show"))
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_is_referral_show_product_wise",Utility.getUserCode(context),userProductVo.getProductCode()),userProductObject.getBoolean("is_referal_show"),context);

                    if(Utility.checkKeyExists(userProductObject,"is_qr_scanner_show"))
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_is_qr_scanner_show",Utility.getUserCode(context),userProductVo.getProductCode()),userProductObject.getBoolean("is_qr_scanner_show"),context);

                    userProductVoArrayList.add(userProductVo);
                }
            }

            //User is UAT
            if (!jsonObject.isNull("isUATUser")) {

                // JSON true becomes 1 and false becomes 0 for the student database. getBoolean
                // also accepts the strings "true" and "false".
                int val = jsonObject.getBoolean("isUATUser") ? 1 : 0;
                boolean isSuccess = DatabaseController.getInstance(context).getStudentDBManager(context.getResources().getString(R.string.student_db_name)).updateUserPropertyIsUat(val, userCode);

                // The preference follows only a successful database update, so a failed update
                // leaves the old preference value in place.
                if (isSuccess)
                    MTPreferenceUtils.putBoolean("pref_uservo_isuat", jsonObject.getBoolean("isUATUser"), context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached even after a JSONException, with whatever products were parsed before it. When
        // nothing was parsed, the else branch at the end calls deleteAllUserProduct for this user.
        // An unreadable response, or one without add entries, therefore removes the user's
        // products rather than leaving them.
        if (userProductVoArrayList.size() > 0) {
            boolean isPremuimUpdated = false;
            boolean isPremuimPlusUpdated = false;
            boolean isClassRoomUpdated = false;

            for (UserProductVo userProductVo : userProductVoArrayList) {
                // Batch details are looked up per product from the student database. Only batches
                // synced by setUserBatchDetails before this call are attached to the rows written
                // below.
                userProductVo.setUserBatchDetails(getDBInstance(context).getStudentDBManager(context.getResources().getString(R.string.student_db_name)).getUserBatchDetails(userCode, userProductVo.getProductCode()));

                // These are three independent flags, so a list holding several subscription types
                // sets several of them.
                if (userProductVo.getSubscriptionType().equals(MTConstants.SubScriptionType.MTCLASSROOM.toString()))
                    isClassRoomUpdated = true;

                if (userProductVo.getSubscriptionType().equals(MTConstants.SubScriptionType.PRIMIUM.toString())) {
                    isPremuimUpdated = true;
                }

                if (userProductVo.getSubscriptionType().equals(MTConstants.SubScriptionType.PRIMIUMPLUS.toString())) {
                    isPremuimPlusUpdated = true;
                }
            }

            // Each matching type sends its own profile push with a numeric Type, in the order 2
            // for PRIMIUM, 3 for PRIMIUMPLUS and 0 for MTCLASSROOM. The SDK exceptions are
            // swallowed, so a missing configuration does not stop the database write below.
            if (isPremuimUpdated) {
                try {
                    HashMap<String, Object> myTags = new HashMap<String, Object>();
                    myTags.put("Type", 2);
                    CleverTapAPI.getInstance(context).profile.push(myTags);
                } catch (CleverTapMetaDataNotFoundException | CleverTapPermissionsNotSatisfied e) {
                }
            }

            if (isPremuimPlusUpdated) {
                try {
                    HashMap<String, Object> myTags = new HashMap<String, Object>();
                    myTags.put("Type", 3);
                    CleverTapAPI.getInstance(context).profile.push(myTags);
                } catch (CleverTapMetaDataNotFoundException | CleverTapPermissionsNotSatisfied e) {
                }
            }

            if (isClassRoomUpdated) {
                try {
                    HashMap<String, Object> myTags = new HashMap<String, Object>();
                    myTags.put("Type", 0);
                    CleverTapAPI.getInstance(context).profile.push(myTags);
                } catch (CleverTapMetaDataNotFoundException | CleverTapPermissionsNotSatisfied e) {
                }
            }

            // Products, with their batches attached, are handed over together with the user code
            // read at the start.
            getDBInstance(context).getStudentDBManager(context.getResources().getString(R.string.student_db_name)).insertUserProductDetails(userProductVoArrayList, userCode);
        } else
            getDBInstance(context).getStudentDBManager(context.getResources().getString(R.string.student_db_name)).deleteAllUserProduct(userCode, true);
    }

    /**
     * Drops the first and last characters. For example, "[X]" gives "X" and "[]" gives an empty
     * string. Input shorter than two characters makes substring throw
     * StringIndexOutOfBoundsException, which the caller's JSONException catch does not handle.
     */
    private String parseSubjectList(String msg) {
        String details = msg.substring(1, msg.length() - 1);
        return details;
    }

    /**
     * Applies a lecture schedule update. Add and upd entries are buffered and written, together
     * with the CustomLP lesson plans, by insertUserLectureDetails, while del codes are deleted at
     * once during parsing. Returns true when any entry in add, upd, del or CustomLP was seen.
     */
    public boolean setUserLectureDetails(String response, Context context) {

        JSONObject jsonObject;
        String customScheduleJson = response;
        // In offline mode the schedule comes from the bundled appjs/CustomSchedule.json.
        if (context.getResources().getBoolean(R.bool.is_read_offline_json))
            customScheduleJson = Utility.getJsonDataFromFile(context, "appjs/CustomSchedule.json");
        // Cleared at the start of every parsed item, so a failure inside an item still counts as received data
        boolean isEmpty = true;

        ArrayList<LectureVo> addLectureVoArrayList = new ArrayList<>();
        ArrayList<LessonPlanVo> addLessonPlanVoArrayList = new ArrayList<>();

        try {
            jsonObject = new JSONObject(customScheduleJson);

            /*
            * Add New Lecture Details
            * */
            if (!jsonObject.isNull("add")) {
                JSONArray lectureInfoArray = jsonObject.getJSONArray("add");

                for (int i = 0; i < lectureInfoArray.length(); i++) {
                    isEmpty = false;
                    LectureVo vo = new LectureVo();
                    JSONObject lecInfoObject = lectureInfoArray.getJSONObject(i);

                    // Every key in add and upd is optional, so a row can reach the database
                    // without a lecture code.
                    if (Utility.checkKeyExists(lecInfoObject, "LectureDetailsCode"))
                        vo.setLectureCode(lecInfoObject.getString("LectureDetailsCode"));

                    if (Utility.checkKeyExists(lecInfoObject, "TeacherCode"))
                        vo.setTeacherCode(lecInfoObject.getString("TeacherCode"));

                    if (Utility.checkKeyExists(lecInfoObject, "TeacherName"))
                        vo.setTeacherName(lecInfoObject.getString("TeacherName"));

                    if (Utility.checkKeyExists(lecInfoObject, "TopicCode"))
                        vo.setmTopicCode(lecInfoObject.getString("TopicCode"));

                    if (Utility.checkKeyExists(lecInfoObject, "EndDateTime"))
                        vo.setStopTime(lecInfoObject.getString("EndDateTime"));

                    if (Utility.checkKeyExists(lecInfoObject, "ChapterCode"))
                        vo.setChapterCode(lecInfoObject.getString("ChapterCode"));

                    // Both add and upd attach a fresh LessonPlanVo before setting its code, so
                    // these rows always carry a lesson plan object, even without LessonPlanCode.
                    vo.setLessonPlanVo(new LessonPlanVo());
                    if (Utility.checkKeyExists(lecInfoObject, "LessonPlanCode"))
                        vo.getLessonPlanVo().setLessonPlanCode(lecInfoObject.getString("LessonPlanCode"));

                    if (Utility.checkKeyExists(lecInfoObject, "SubjectCode"))
                        vo.setSubjectCode(lecInfoObject.getString("SubjectCode"));

                    if (Utility.checkKeyExists(lecInfoObject, "StartDateTime"))
                        vo.setStartTime(lecInfoObject.getString("StartDateTime"));

                    if (Utility.checkKeyExists(lecInfoObject, "SubTopicCode"))
                        vo.setSubTopicCode(lecInfoObject.getString("SubTopicCode"));

                    // IsCancelled uses equalsIgnoreCase and IsRescheduled uses
                    // Boolean.parseBoolean; both yield true only for "true" in any case.
                    if (Utility.checkKeyExists(lecInfoObject, "IsCancelled"))
                        vo.setIsCancelled(lecInfoObject.getString("IsCancelled").equalsIgnoreCase("true"));

                    if (Utility.checkKeyExists(lecInfoObject, "IsRescheduled"))
                        vo.setIsReschedule(Boolean.parseBoolean(lecInfoObject.getString("IsRescheduled")));

                    // Add rows are explicitly marked not deleted, while upd rows leave the flag at
                    // the VO default.
                    vo.setIsDeleted(Boolean.parseBoolean("false"));
                    vo.setMode(MTConstants.RoboDatabaseOperationMode.ADD);

                    addLectureVoArrayList.add(vo);
                }
            }

            /*
            * Update Lecture Details
            * */
            if (!jsonObject.isNull("upd")) {
                JSONArray lectureInfoArray = jsonObject.getJSONArray("upd");

                for (int i = 0; i < lectureInfoArray.length(); i++) {
                    isEmpty = false;
                    LectureVo vo = new LectureVo();
                    JSONObject lecInfoObject = lectureInfoArray.getJSONObject(i);

                    if (Utility.checkKeyExists(lecInfoObject, "LectureDetailsCode"))
                        vo.setLectureCode(lecInfoObject.getString("LectureDetailsCode"));

                    if (Utility.checkKeyExists(lecInfoObject, "TeacherCode"))
                        vo.setTeacherCode(lecInfoObject.getString("TeacherCode"));

                    if (Utility.checkKeyExists(lecInfoObject, "TeacherName"))
                        vo.setTeacherName(lecInfoObject.getString("TeacherName"));

                    if (Utility.checkKeyExists(lecInfoObject, "TopicCode"))
                        vo.setmTopicCode(lecInfoObject.getString("TopicCode"));

                    if (Utility.checkKeyExists(lecInfoObject, "EndDateTime"))
                        vo.setStopTime(lecInfoObject.getString("EndDateTime"));

                    if (Utility.checkKeyExists(lecInfoObject, "ChapterCode"))
                        vo.setChapterCode(lecInfoObject.getString("ChapterCode"));

                    vo.setLessonPlanVo(new LessonPlanVo());

                    if (Utility.checkKeyExists(lecInfoObject, "LessonPlanCode"))
                        vo.getLessonPlanVo().setLessonPlanCode(lecInfoObject.getString("LessonPlanCode"));

                    if (Utility.checkKeyExists(lecInfoObject, "SubjectCode"))
                        vo.setSubjectCode(lecInfoObject.getString("SubjectCode"));

                    if (Utility.checkKeyExists(lecInfoObject, "StartDateTime"))
                        vo.setStartTime(lecInfoObject.getString("StartDateTime"));

                    if (Utility.checkKeyExists(lecInfoObject, "SubTopicCode"))
                        vo.setSubTopicCode(lecInfoObject.getString("SubTopicCode"));

                    if (Utility.checkKeyExists(lecInfoObject, "IsCancelled"))
                        vo.setIsCancelled(lecInfoObject.getString("IsCancelled").equalsIgnoreCase("true"));

                    if (Utility.checkKeyExists(lecInfoObject, "IsRescheduled"))
                        vo.setIsReschedule(Boolean.parseBoolean(lecInfoObject.getString("IsRescheduled")));

                    // Updates share the add list, so only the mode tells insertUserLectureDetails
                    // how to apply each row.
                    vo.setMode(MTConstants.RoboDatabaseOperationMode.UPDATE);
                    addLectureVoArrayList.add(vo);
                }
            }

            /*
            * Delete Lecture Details*/
            if (!jsonObject.isNull("del")) {
                // del holds bare lecture detail codes rather than objects. Each code goes to both
                // deleteCustomLectureDetails and deleteLectureDetails right away, so these
                // deletions take effect even if a later section fails to parse.
                String productDatabaseName = Utility.getProductDatabaseName(context);
                JSONArray lectureInfoArray = jsonObject.getJSONArray("del");

                for (int i = 0; i < lectureInfoArray.length(); i++) {
                    isEmpty = false;
                    // getString also converts a numeric code to text.
                    String lecdetailcode = lectureInfoArray.getString(i);
                    getDBInstance(context).getCourseDBManager(productDatabaseName, false).deleteCustomLectureDetails(lecdetailcode);
                    getDBInstance(context).getCourseDBManager(productDatabaseName, false).deleteLectureDetails(lecdetailcode);
                }
            }

            /*
            * Custom Lesson Plan*/
            if (!jsonObject.isNull("CustomLP")) {
                // Custom lesson plans keep their Modules value as raw JSON text for the database
                // layer.
                JSONArray customLPArray = jsonObject.getJSONArray("CustomLP");

                for (int i = 0; i < customLPArray.length(); i++) {
                    isEmpty = false;
                    LessonPlanVo vo = new LessonPlanVo();
                    JSONObject customLPObject = customLPArray.getJSONObject(i);

                    if (Utility.checkKeyExists(customLPObject, "LPCode"))
                        vo.setLessonPlanCode(customLPObject.getString("LPCode"));

                    if (Utility.checkKeyExists(customLPObject, "LPName"))
                        vo.setLessonPlanName(customLPObject.getString("LPName"));

                    if (Utility.checkKeyExists(customLPObject, "LPDisplayName"))
                        vo.setLessonPlanDisplayName(customLPObject.getString("LPDisplayName"));

                    if (Utility.checkKeyExists(customLPObject, "LPDescription"))
                        vo.setLessonPlanDesc(customLPObject.getString("LPDescription"));

                    if (Utility.checkKeyExists(customLPObject, "Modules"))
                        vo.setModuleJson(customLPObject.getString("Modules"));

                    addLessonPlanVoArrayList.add(vo);
                }
            }

            // Saved under the key that setSyncSetting reads back as the local lecture schedule
            // time. A JSONException earlier in the response skips this step.
            if (!jsonObject.isNull("ludt")) {
                if (!isEmpty) {
                    String lastUpdated = jsonObject.getString("ludt");
                    MTPreferenceUtils.putString(String.format("%1$s_%2$s_lecture_schedule", Utility.getUserCode(context), Utility.getProductCode(context)), lastUpdated, context);
                }
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // Lesson plans are passed only together with lectures. A response with CustomLP entries
        // but no add or upd rows therefore stores none of them, although it still returns true and
        // advances the timestamp.
        if (addLectureVoArrayList.size() > 0) {
            String productDatabaseName = Utility.getProductDatabaseName(context);
            getDBInstance(context).getCourseDBManager(productDatabaseName, false).insertUserLectureDetails(addLectureVoArrayList, addLessonPlanVoArrayList);
        }
        // The result is true whenever isEmpty was cleared, including when the only entries were
        // deletions.
        return !isEmpty;
    }

    /**
     * Turns add and upd activation rows into seven-element string arrays, stores them with
     * insertTestActivationData, and returns the same list. The layout is: 0 ProductContentCode, 1
     * TestStatus, 2 SolutionStatus, 3 and 4 the two names getSubjectNameOfTest returns for that
     * content code, 5 BatchCode and 6 CenterCode. The callFor parameter carries the response JSON.
     */
    public ArrayList<String[]> setUserTestActivationDetails(String callFor, Context context) {
        JSONObject jsonObject;
        String courseStructureJson = callFor;
        ArrayList<String[]> arrayList = new ArrayList<>();
        String productDatabaseName = Utility.getProductDatabaseName(context);

        try {
            jsonObject = new JSONObject(courseStructureJson);
            // Starts true and is cleared by any entry, so it means no data arrived; the ludt is
            // stored only when it is false.
            boolean isHasProduct = true;

            /*Add Activation Data*/
            if (!jsonObject.isNull("add")) {
                JSONArray activationDataArray = jsonObject.getJSONArray("add");

                for (int i = 0; i < activationDataArray.length(); i++) {
                    isHasProduct = false;
                    JSONObject testAvailability = activationDataArray.getJSONObject(i);
                    String strActivationData[] = new String[7];
                    // These six keys are read with getString and are required. A missing one
                    // throws and ends parsing; the rows built so far are still inserted below, but
                    // the ludt is not saved.
                    strActivationData[0] = testAvailability.getString("ProductContentCode");
                    strActivationData[1] = testAvailability.getString("TestStatus");
                    strActivationData[2] = testAvailability.getString("SolutionStatus");
                    // One database lookup is made per row before the row is added, and the
                    // returned array needs at least two entries for positions 3 and 4.
                    String[] strNames = getDBInstance(context).getCourseDBManager(productDatabaseName, false).getSubjectNameOfTest(strActivationData[0]);
                    strActivationData[3] = strNames[0];
                    strActivationData[4] = strNames[1];
                    strActivationData[5] = testAvailability.getString("BatchCode");
                    strActivationData[6] = testAvailability.getString("CenterCode");
                    arrayList.add(strActivationData);
                }
            }

            /*Update Activation Data*/
            if (!jsonObject.isNull("upd")) {
                // Upd rows are built exactly like add rows and go into the same list;
                // insertTestActivationData receives nothing that tells them apart.
                JSONArray activationDataArray = jsonObject.getJSONArray("upd");

                for (int i = 0; i < activationDataArray.length(); i++) {
                    isHasProduct = false;
                    JSONObject testAvailability = activationDataArray.getJSONObject(i);
                    String strActivationData[] = new String[7];
                    strActivationData[0] = testAvailability.getString("ProductContentCode");
                    strActivationData[1] = testAvailability.getString("TestStatus");
                    strActivationData[2] = testAvailability.getString("SolutionStatus");
                    String[] strNames = getDBInstance(context).getCourseDBManager(productDatabaseName, false).getSubjectNameOfTest(strActivationData[0]);
                    strActivationData[3] = strNames[0];
                    strActivationData[4] = strNames[1];
                    strActivationData[5] = testAvailability.getString("BatchCode");
                    strActivationData[6] = testAvailability.getString("CenterCode");
                    arrayList.add(strActivationData);
                }
            }

            /*LUDT FOR ACTIVATION DATA*/
            if (!jsonObject.isNull("ludt")) {
                if (!isHasProduct) {
                    String lastUpdated = jsonObject.getString("ludt");
                    // setSyncSetting reads this key as the local test activation time.
                    MTPreferenceUtils.putString(String.format("%1$s_%2$s_test_activation", Utility.getUserCode(context), Utility.getProductCode(context)), lastUpdated, context);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (arrayList.size() > 0) {
            // The user and product codes come from preferences, while batch and center travel
            // inside each row.
            getDBInstance(context).getCourseDBManager(productDatabaseName, false).insertTestActivationData(arrayList, Utility.getUserCode(context), Utility.getProductCode(context));
        }
        // The returned list is the one that was stored, so callers also see the names looked up
        // from the database in positions 3 and 4.
        return arrayList;
    }

    /**
     * Parses test definitions from add and upd into one TestVo list for manipulateTestData,
     * deletes the test codes listed in del right away, and returns the parsed list. Add and upd
     * entries are read identically and carry no mode, so the database layer decides how to apply
     * each one. The ludt is kept under the temp_test key.
     */
    public ArrayList<TestVo> setUserTestDetails(String callFor, Context context) {
        JSONObject jsonObject;
        String courseStructureJson = callFor;
        ArrayList<TestVo> testVoArrayList = new ArrayList<>();

        try {
            jsonObject = new JSONObject(courseStructureJson);
            boolean isHasProduct = true;

            /*Add Test*/
            if (!jsonObject.isNull("add")) {
                JSONArray activationTestArray = jsonObject.getJSONArray("add");

                for (int i = 0; i < activationTestArray.length(); i++) {
                    isHasProduct = false;
                    JSONObject testAvailability = activationTestArray.getJSONObject(i);
                    TestVo testVo = new TestVo();

                    if (Utility.checkKeyExists(testAvailability, "TestTypeCode"))
                        testVo.setTestTypeCode(testAvailability.getString("TestTypeCode"));

                    if (Utility.checkKeyExists(testAvailability, "SubjectiveTestHtml"))
                        testVo.setSubjectiveTestHtml(testAvailability.getString("SubjectiveTestHtml"));

                    // Boolean fields use getBoolean and the duration uses getInt, so a value of
                    // the wrong type throws and stops parsing of all later tests. String fields
                    // use getString, which also converts numbers to text.
                    if (Utility.checkKeyExists(testAvailability, "IsPPTSolution"))
                        testVo.setPPTSolution(testAvailability.getBoolean("IsPPTSolution"));

                    if (Utility.checkKeyExists(testAvailability, "PaperQuestionCode"))
                        testVo.setPaperQuestionCode(testAvailability.getString("PaperQuestionCode"));

                    if (Utility.checkKeyExists(testAvailability, "TestName"))
                        testVo.setTestName(testAvailability.getString("TestName"));

                    if (Utility.checkKeyExists(testAvailability, "PaperTotalMarks"))
                        testVo.setPaperTotalMarks(testAvailability.getString("PaperTotalMarks"));

                    if (Utility.checkKeyExists(testAvailability, "PaperName"))
                        testVo.setPaperName(testAvailability.getString("PaperName"));

                    if (Utility.checkKeyExists(testAvailability, "TestCode"))
                        testVo.setTestCode(testAvailability.getString("TestCode"));

                    if (Utility.checkKeyExists(testAvailability, "TestDirections"))
                        testVo.setTestDirections(testAvailability.getString("TestDirections"));

                    if (Utility.checkKeyExists(testAvailability, "PaperTotalQuestion"))
                        testVo.setPaperTotalQuestion(testAvailability.getString("PaperTotalQuestion"));

                    if (Utility.checkKeyExists(testAvailability, "TestTypeName"))
                        testVo.setTestTypeName(testAvailability.getString("TestTypeName"));

                    if (Utility.checkKeyExists(testAvailability, "IsAVSolution"))
                        testVo.setAVSolution(testAvailability.getBoolean("IsAVSolution"));

                    if (Utility.checkKeyExists(testAvailability, "IsTextSolution"))
                        testVo.setTextSolution(testAvailability.getBoolean("IsTextSolution"));

                    if (Utility.checkKeyExists(testAvailability, "PaperTotalDuration"))
                        testVo.setPaperTotalDuration(testAvailability.getInt("PaperTotalDuration"));

                    if (Utility.checkKeyExists(testAvailability, "Instructions"))
                        testVo.setInstructions(testAvailability.getString("Instructions"));

                    if (Utility.checkKeyExists(testAvailability, "DifficultyLevel"))
                        testVo.setDifficultyLevel(testAvailability.getString("DifficultyLevel"));

                    if (Utility.checkKeyExists(testAvailability, "TestCategoryCode"))
                        testVo.setTestCategoryCode(testAvailability.getString("TestCategoryCode"));

                    if (Utility.checkKeyExists(testAvailability, "PQMarks"))
                        testVo.setPQMarks(testAvailability.getString("PQMarks"));

                    if (Utility.checkKeyExists(testAvailability, "PaperCode"))
                        testVo.setPaperCode(testAvailability.getString("PaperCode"));

                    if (Utility.checkKeyExists(testAvailability, "QuestionUpdate"))
                        testVo.setIsQuestionUpdate(testAvailability.getBoolean("QuestionUpdate"));

                    testVoArrayList.add(testVo);
                }
            }

            /*Update Test*/
            if (!jsonObject.isNull("upd")) {
                JSONArray activationTestArray = jsonObject.getJSONArray("upd");

                for (int i = 0; i < activationTestArray.length(); i++) {
                    isHasProduct = false;
                    JSONObject testAvailability = activationTestArray.getJSONObject(i);
                    TestVo testVo = new TestVo();

                    if (Utility.checkKeyExists(testAvailability, "TestTypeCode"))
                        testVo.setTestTypeCode(testAvailability.getString("TestTypeCode"));

                    if (Utility.checkKeyExists(testAvailability, "SubjectiveTestHtml"))
                        testVo.setSubjectiveTestHtml(testAvailability.getString("SubjectiveTestHtml"));

                    if (Utility.checkKeyExists(testAvailability, "IsPPTSolution"))
                        testVo.setPPTSolution(testAvailability.getBoolean("IsPPTSolution"));

                    if (Utility.checkKeyExists(testAvailability, "PaperQuestionCode"))
                        testVo.setPaperQuestionCode(testAvailability.getString("PaperQuestionCode"));

                    if (Utility.checkKeyExists(testAvailability, "TestName"))
                        testVo.setTestName(testAvailability.getString("TestName"));

                    if (Utility.checkKeyExists(testAvailability, "PaperTotalMarks"))
                        testVo.setPaperTotalMarks(testAvailability.getString("PaperTotalMarks"));

                    if (Utility.checkKeyExists(testAvailability, "PaperName"))
                        testVo.setPaperName(testAvailability.getString("PaperName"));

                    if (Utility.checkKeyExists(testAvailability, "TestCode"))
                        testVo.setTestCode(testAvailability.getString("TestCode"));

                    if (Utility.checkKeyExists(testAvailability, "TestDirections"))
                        testVo.setTestDirections(testAvailability.getString("TestDirections"));

                    if (Utility.checkKeyExists(testAvailability, "PaperTotalQuestion"))
                        testVo.setPaperTotalQuestion(testAvailability.getString("PaperTotalQuestion"));

                    if (Utility.checkKeyExists(testAvailability, "TestTypeName"))
                        testVo.setTestTypeName(testAvailability.getString("TestTypeName"));

                    if (Utility.checkKeyExists(testAvailability, "IsAVSolution"))
                        testVo.setAVSolution(testAvailability.getBoolean("IsAVSolution"));

                    if (Utility.checkKeyExists(testAvailability, "IsTextSolution"))
                        testVo.setTextSolution(testAvailability.getBoolean("IsTextSolution"));

                    if (Utility.checkKeyExists(testAvailability, "PaperTotalDuration"))
                        testVo.setPaperTotalDuration(testAvailability.getInt("PaperTotalDuration"));

                    if (Utility.checkKeyExists(testAvailability, "Instructions"))
                        testVo.setInstructions(testAvailability.getString("Instructions"));

                    if (Utility.checkKeyExists(testAvailability, "DifficultyLevel"))
                        testVo.setDifficultyLevel(testAvailability.getString("DifficultyLevel"));

                    if (Utility.checkKeyExists(testAvailability, "TestCategoryCode"))
                        testVo.setTestCategoryCode(testAvailability.getString("TestCategoryCode"));

                    if (Utility.checkKeyExists(testAvailability, "PQMarks"))
                        testVo.setPQMarks(testAvailability.getString("PQMarks"));

                    if (Utility.checkKeyExists(testAvailability, "PaperCode"))
                        testVo.setPaperCode(testAvailability.getString("PaperCode"));

                    if (Utility.checkKeyExists(testAvailability, "QuestionUpdate"))
                        testVo.setIsQuestionUpdate(testAvailability.getBoolean("QuestionUpdate"));

                    testVoArrayList.add(testVo);
                }
            }

            /*Delete Test*/
            if (!jsonObject.isNull("del")) {
                String productDatabaseName = Utility.getProductDatabaseName(context);
                JSONArray activationTestArray = jsonObject.getJSONArray("del");

                for (int i = 0; i < activationTestArray.length(); i++) {
                    isHasProduct = false;
                    String testCode = activationTestArray.getString(i);
                    // Deletion happens during parsing, before the buffered add and upd rows are
                    // written below.
                    getDBInstance(context).getCourseDBManager(productDatabaseName, false).deleteTestDetails(testCode);
                }
            }

            /*LUDT FOR TEST DETAILS*/
            if (!jsonObject.isNull("ludt")) {
                if (!isHasProduct) {
                    String lastUpdated = jsonObject.getString("ludt");
                    // The test details time goes under the temp_test key.
                    MTPreferenceUtils.putString(String.format("%1$s_%2$s_temp_test", Utility.getUserCode(context), Utility.getProductCode(context)), lastUpdated, context);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Rows parsed before a JSONException are still written here, while the ludt above is then
        // not saved.
        if (testVoArrayList.size() > 0) {
            String productDatabaseName = Utility.getProductDatabaseName(context);
            getDBInstance(context).getCourseDBManager(productDatabaseName, false).manipulateTestData(testVoArrayList);
        }

        return testVoArrayList;
    }

    /**
     * Returns an empty string without touching the database when no summary id is given. Otherwise
     * it returns whatever updateSummaryIdToPaperAnswersheet gives for the current user in the
     * product's course database.
     */
    public String setSummaryIdToPaperAnswersheet(String objTestSummeryId, String objTestDetailID, String objTestSummeryDetailID, Context context) {
        if (TextUtils.isEmpty(objTestSummeryId))
            return "";

        String productDatabaseName = Utility.getProductDatabaseName(context);
        return getDBInstance(context).getCourseDBManager(productDatabaseName, false).updateSummaryIdToPaperAnswersheet(objTestSummeryId, objTestDetailID, objTestSummeryDetailID, Utility.getUserCode(context));
    }

    /**
     * Always returns objTestDetailID unchanged. The update runs only when testCode is non-empty,
     * and the other ids are passed straight through.
     */
    public String setServerAnswersheetIdToPaper(String objTestDetailID, String studentAnswerId, String testCode, String paperCode, Context context) {
        if (TextUtils.isEmpty(testCode))
            return objTestDetailID;

        String productDatabaseName = Utility.getProductDatabaseName(context);
        getDBInstance(context).getCourseDBManager(productDatabaseName, false).updateServerAnswersheetIdToPaper(objTestDetailID, studentAnswerId, testCode, paperCode);
        return objTestDetailID;
    }

    /**
     * Shorthand for DatabaseController.getInstance(context); a few methods call that directly
     * instead.
     */
    private DatabaseController getDBInstance(Context context) {
        return DatabaseController.getInstance(context);
    }

    /**
     * The three readers below look up the user code and product database name from preferences on
     * each call and pass an empty string as the second argument.
     */
    public ArrayList<UserActivityContentDetailVo> getStudentActivityDetails(Context context) {
        String userCode = Utility.getUserCode(context);
        String productName = Utility.getProductDatabaseName(context);
        return getDBInstance(context).getCourseDBManager(productName, false).getStudentActivityDetails(userCode, "");
    }

    public ArrayList<Boolean> getStudentActivityDataUploadStatus(Context context) {
        String userCode = Utility.getUserCode(context);
        String productName = Utility.getProductDatabaseName(context);
        return getDBInstance(context).getCourseDBManager(productName, false).getStudentActivityDataUploadStatus(userCode, "");
    }

    public ArrayList<UserActivityTestDetailVo> getStudentTestDetails(Context context) {
        String userCode = Utility.getUserCode(context);
        String productName = Utility.getProductDatabaseName(context);
        return getDBInstance(context).getCourseDBManager(productName, false).getStudentTestDetails(userCode, "");
    }

    /**
     * Fills the caller's summary VO in place with the correction summary id, the total marks and
     * one answersheet per PaperData entry. It stores the corrections when the VO has a non-empty
     * answersheet list and returns the same VO. isFromDownload is only forwarded to
     * insertSubjAnsCorrectionDetails.
     */
    public SubjectiveTestSummaryVo setUserCorrectedSubjAnswerSheetDetails(SubjectiveTestSummaryVo subTestSummeryVo, String jsonString, boolean isFromDownload, Context context) {
        JSONObject jsonObject;
        String answerSheetDetailsJson = jsonString;
        try {
            jsonObject = new JSONObject(answerSheetDetailsJson);
            // These three top-level keys and each SubjectivePaperCorrectionAnswerSheetId are
            // required; only CorrectionDetails is optional.
            subTestSummeryVo.setSubjPaperCorrectionSummaryId(jsonObject.getString("SubjectivePaperCorrectionSummaryId"));
            subTestSummeryVo.setTotalMarksScored(jsonObject.getString("TotalMarksScored"));

            ArrayList<SubjectiveAnswersheetVo> answersheetVoArrayList = new ArrayList<>();
            JSONArray correctionArray = jsonObject.getJSONArray("PaperData");

            for (int i = 0; i < correctionArray.length(); i++) {
                JSONObject correctionObject = correctionArray.getJSONObject(i);
                SubjectiveAnswersheetVo answersheetVo = new SubjectiveAnswersheetVo();
                answersheetVo.setSubjAnswerSheetServerID(correctionObject.getString("SubjectivePaperCorrectionAnswerSheetId"));

                if (Utility.checkKeyExists(correctionObject, "CorrectionDetails"))
                    answersheetVo.setCorrectionDetails(correctionObject.getString("CorrectionDetails"));

                answersheetVoArrayList.add(answersheetVo);
            }
            // The list replaces the VO's list only after every entry has parsed. If an entry
            // fails, the check below sees whatever list the VO already carried.
            subTestSummeryVo.setAnswersheetList(answersheetVoArrayList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The null check covers a VO whose list was never set, for example when parsing failed
        // before this point on a fresh VO.
        if (subTestSummeryVo.getAnswersheetList() != null && subTestSummeryVo.getAnswersheetList().size() > 0) {
            String productName = Utility.getProductDatabaseName(context);
            getDBInstance(context).getCourseDBManager(productName, false).insertSubjAnsCorrectionDetails(subTestSummeryVo, isFromDownload);
        }
        return subTestSummeryVo;
    }

    /**
     * Reads ActivationDetails into ChapterVo rows, with names looked up from the course database,
     * stores them through manipulateChapterActivation for the current user and product, and
     * returns them. Rows are written even after a JSONException, but the ludt is then not saved.
     */
    public ArrayList<ChapterVo> setChapterActivation(String response, Context context) {
        ArrayList<ChapterVo> chapterArrayList = new ArrayList<>();
        JSONObject jsonObject;
        String chapterActivationJson = response;
        String productDatabaseName = Utility.getProductDatabaseName(context);

        try {
            jsonObject = new JSONObject(chapterActivationJson);
            // Starts true and means no data arrived; any activation entry clears it.
            boolean isHasProduct = true;

            if (!jsonObject.isNull("ActivationDetails")) {
                JSONArray chapterArray = jsonObject.getJSONArray("ActivationDetails");
                for (int i = 0; i < chapterArray.length(); i++) {
                    isHasProduct = false;
                    JSONObject activationObject = chapterArray.getJSONObject(i);
                    ChapterVo vo = new ChapterVo();

                    if (Utility.checkKeyExists(activationObject, "ChapterCode")) {
                        vo.setChapterCode(activationObject.getString("ChapterCode"));
                        // getSubjectNameOfChapter gives the chapter display name at index 0 and
                        // the subject display name at index 1. Rows without ChapterCode skip the
                        // lookup and carry no names.
                        String[] strNames = getDBInstance(context).getCourseDBManager(productDatabaseName, false).getSubjectNameOfChapter(vo.getChapterCode());
                        vo.setChapterDisplayName(strNames[0]);
                        vo.setSubjectDisplayName(strNames[1]);
                    }

                    // Status "true" in any case, or exactly "1", sets the lock flag; "0", "false"
                    // or any other text clears it. Without Status the flag keeps the VO default.
                    if (Utility.checkKeyExists(activationObject, "Status"))
                        vo.setIsLock(activationObject.getString("Status").equalsIgnoreCase("true") || activationObject.getString("Status").equals("1"));

                    chapterArrayList.add(vo);
                }
            }

            if (!jsonObject.isNull("ludt")) {
                if (!isHasProduct) {
                    String lastUpdated = jsonObject.getString("ludt");
                    // setSyncSetting reads this key as the local chapter activation time.
                    MTPreferenceUtils.putString(String.format("%1$s_%2$s_pref_last_chapter_activation_date", Utility.getUserCode(context), Utility.getProductCode(context)), lastUpdated, context);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (chapterArrayList.size() > 0) {
            // The list goes to the database only when at least one row parsed.
            getDBInstance(context).getCourseDBManager(productDatabaseName, false).manipulateChapterActivation(chapterArrayList, Utility.getUserCode(context), Utility.getProductCode(context));
        }
        return chapterArrayList;
    }

    /**
     * Compares server times per sync area with the times saved by the set... methods and writes
     * download flags for the current user and product. The flag is 1 when
     * Utility.getDateTimeDiff(local, server) is positive and -1 when the server key or the local
     * time is missing; otherwise nothing is written and the older flag stays. Premium products
     * then force the lecture flag to 0. Message and banner checks follow with their own keys.
     */
    public void setSyncSetting(String response, Context context) {
        JSONObject jsonObject;
        String syncSettingJson = response;

        try {
            jsonObject = new JSONObject(syncSettingJson);
            if (jsonObject != null) {
                // All five local times are read first with an empty default, and an empty value
                // sends that area to the -1 branch.
                String last_date_of_content_structure = MTPreferenceUtils.getString(String.format("%1$s_%2$s_content_structure", Utility.getUserCode(context), Utility.getProductCode(context)), "", context);
                String last_date_of_test = MTPreferenceUtils.getString(String.format("%1$s_%2$s_test", Utility.getUserCode(context), Utility.getProductCode(context)), "", context);
                String last_date_of_lecture_scheduled = MTPreferenceUtils.getString(String.format("%1$s_%2$s_lecture_schedule", Utility.getUserCode(context), Utility.getProductCode(context)), "", context);
                String last_date_of_testactivitoion = MTPreferenceUtils.getString(String.format("%1$s_%2$s_test_activation", Utility.getUserCode(context), Utility.getProductCode(context)), "", context);
                String last_date_of_chapter_actvation = MTPreferenceUtils.getString(String.format("%1$s_%2$s_pref_last_chapter_activation_date", Utility.getUserCode(context), Utility.getProductCode(context)), "", context);

                // Example: with a saved content structure time and a ContentMaster value, a
                // positive getDateTimeDiff writes 1, while a zero or negative result writes
                // nothing and keeps the earlier flag. A first sync with no saved time always
                // writes -1.
                if (Utility.checkKeyExists(jsonObject, "ContentMaster") && !TextUtils.isEmpty(last_date_of_content_structure)) {
                    long timeDiff = Utility.getDateTimeDiff(last_date_of_content_structure, jsonObject.getString("ContentMaster"), "yyyy-MM-dd HH:mm:ss");
                    if (timeDiff > 0) {
                        MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_content_structure_download_diff", Utility.getUserCode(context), Utility.getProductCode(context)), 1, context);
                    }
                } else {
                    // -1 is written both when the server omits ContentMaster and when no content
                    // structure time was ever saved locally.
                    MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_content_structure_download_diff", Utility.getUserCode(context), Utility.getProductCode(context)), -1, context);
                }

                // The same three-way rule repeats for tests, lecture schedule, test activation and
                // chapter activation, each under its own flag key.
                if (Utility.checkKeyExists(jsonObject, "TestMaster") && !TextUtils.isEmpty(last_date_of_test)) {
                    long timeDiff = Utility.getDateTimeDiff(last_date_of_test, jsonObject.getString("TestMaster"), "yyyy-MM-dd HH:mm:ss");
                    if (timeDiff > 0) {
                        MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_test_download_diff", Utility.getUserCode(context), Utility.getProductCode(context)), 1, context);
                    }
                } else {
                    MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_test_download_diff", Utility.getUserCode(context), Utility.getProductCode(context)), -1, context);
                }

                if (Utility.checkKeyExists(jsonObject, "LectureDetails") && !TextUtils.isEmpty(last_date_of_lecture_scheduled)) {
                    long timeDiff = Utility.getDateTimeDiff(last_date_of_lecture_scheduled, jsonObject.getString("LectureDetails"), "yyyy-MM-dd HH:mm:ss");
                    if (timeDiff > 0) {
                        MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_lecture_schedule_download_diff", Utility.getUserCode(context), Utility.getProductCode(context)), 1, context);
                    }
                } else {
                    MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_lecture_schedule_download_diff", Utility.getUserCode(context), Utility.getProductCode(context)), -1, context);
                }

                if (Utility.checkKeyExists(jsonObject, "TestActivation") && !TextUtils.isEmpty(last_date_of_testactivitoion)) {
                    long timeDiff = Utility.getDateTimeDiff(last_date_of_testactivitoion, jsonObject.getString("TestActivation"), "yyyy-MM-dd HH:mm:ss");
                    if (timeDiff > 0) {
                        MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_test_activation_download_diff", Utility.getUserCode(context), Utility.getProductCode(context)), 1, context);
                    }
                } else {
                    MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_test_activation_download_diff", Utility.getUserCode(context), Utility.getProductCode(context)), -1, context);
                }

                if (Utility.checkKeyExists(jsonObject, "ChapterActivation") && !TextUtils.isEmpty(last_date_of_chapter_actvation)) {
                    long timeDiff = Utility.getDateTimeDiff(last_date_of_chapter_actvation, jsonObject.getString("ChapterActivation"), "yyyy-MM-dd HH:mm:ss");
                    if (timeDiff > 0) {
                        MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_chapter_activation_download_diff", Utility.getUserCode(context), Utility.getProductCode(context)), 1, context);
                    }
                } else {
                    MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_chapter_activation_download_diff", Utility.getUserCode(context), Utility.getProductCode(context)), -1, context);
                }

                // Runs after the lecture comparison, so for PRIMIUM and PRIMIUMPLUS subscriptions
                // the lecture schedule flag ends as 0 whatever that comparison gave.
                if (Utility.getProductSubscriptionType(context).equalsIgnoreCase(MTConstants.SubScriptionType.PRIMIUMPLUS.toString()) || Utility.getProductSubscriptionType(context).equalsIgnoreCase(MTConstants.SubScriptionType.PRIMIUM.toString())) {
                    MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_lecture_schedule_download_diff", Utility.getUserCode(context), Utility.getProductCode(context)), 0, context);
                }

                // Message
                Calendar now = Calendar.getInstance();
                int currentYear = now.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so 1 is added; the first month gives "1", not
                // "01".
                int currentMonth = now.get(Calendar.MONTH) + 1;

                // The message key embeds year, month and user, so each new month starts with no
                // stored date and sets the flag to 1 whenever the server sends Message. This block
                // only ever writes 1; it never clears the flag.
                String lastDownloadDate = MTPreferenceUtils.getString(String.format("%1$s_%2$s_%3$s_pref_message_last_downloaddate", String.valueOf(currentYear), String.valueOf(currentMonth), Utility.getUserCode(context)), "", context);
                if (Utility.checkKeyExists(jsonObject, "Message")) {
                    if (!TextUtils.isEmpty(lastDownloadDate)) {
                        long messageDate = Utility.getDateTimeDiff(lastDownloadDate, jsonObject.getString("Message"), "yyyy-MM-dd HH:mm:ss");
                        if (messageDate > 0)
                            MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_message_download_diff", Utility.getUserCode(context), Utility.getProductCode(context)), 1, context);
                    } else
                        MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_message_download_diff", Utility.getUserCode(context), Utility.getProductCode(context)), 1, context);
                }

                //Banner
                String lastDownloadDateOfBanner = MTPreferenceUtils.getString(String.format("%1$s_pref_key_banner_last_download_date", Utility.getProductCode(context)), "", context);
                // With no stored banner date, the server's Banner time, if present, is stored, and
                // the upload flag is set to 1 even when Banner is absent. Banner keys carry only
                // the product code, so they are shared by every user of that product.
                if (TextUtils.isEmpty(lastDownloadDateOfBanner)) {
                    if (Utility.checkKeyExists(jsonObject, "Banner")) {
                        String bannerDownloadDate = jsonObject.getString("Banner");
                        MTPreferenceUtils.putString(String.format("%1$s_pref_key_banner_last_download_date", Utility.getProductCode(context)), bannerDownloadDate, context);
                    }
                    MTPreferenceUtils.putInt(String.format("%1$s_pref_key_lecture_upload_diff", Utility.getProductCode(context)), 1, context);
                } else {
                    if (Utility.checkKeyExists(jsonObject, "Banner")) {
                        long timeDiff = Utility.getDateTimeDiff(lastDownloadDateOfBanner, jsonObject.getString("Banner"), "yyyy-MM-dd HH:mm:ss");
                        if (timeDiff > 0) {
                            MTPreferenceUtils.putInt(String.format("%1$s_pref_key_lecture_upload_diff", Utility.getProductCode(context)), 1, context);
                            // The new banner time is stored only together with a raised flag, so a
                            // zero or negative difference keeps the old date.
                            MTPreferenceUtils.putString(String.format("%1$s_pref_key_banner_last_download_date", Utility.getProductCode(context)), jsonObject.getString("Banner"), context);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the response has no ContentData. That is the opposite sense from
     * setUserLectureDetails. Even an empty ContentData array counts as data and advances the
     * timestamp.
     * A response that cannot be read to its end also returns true, so the restore moves on.
     */
    public boolean setUserActivityContentData(String response, Context context) {

        JSONObject jsonObject;
        boolean isEmpty = true;
        String userActivityContentDataJson = response;
        ArrayList<UserActivityContentDetailVo> contentDetailVoArrayList = new ArrayList<>();
        try {
            // Text that is not a JSON object throws here, and the method returns true with nothing
            // written.
            jsonObject = new JSONObject(userActivityContentDataJson);
            if (!jsonObject.isNull("ContentData")) {
                isEmpty = false;
                JSONArray activityContentArray = jsonObject.getJSONArray("ContentData");

                for (int i = 0; i < activityContentArray.length(); i++) {
                    JSONObject activityObject = activityContentArray.getJSONObject(i);
                    UserActivityContentDetailVo contentDetailVo = new UserActivityContentDetailVo();

                    if (Utility.checkKeyExists(activityObject, "StudentContentActivityIndividualId"))
                        contentDetailVo.setUserActivityID(activityObject.getString("StudentContentActivityIndividualId"));

                    if (Utility.checkKeyExists(activityObject, "UserCode"))
                        contentDetailVo.setUserCode(activityObject.getString("UserCode"));

                    if (Utility.checkKeyExists(activityObject, "CenterCode"))
                        contentDetailVo.setCenterCode(activityObject.getString("CenterCode"));

                    if (Utility.checkKeyExists(activityObject, "BatchCode"))
                        contentDetailVo.setBatchCode(activityObject.getString("BatchCode"));

                    if (Utility.checkKeyExists(activityObject, "ProductCode"))
                        contentDetailVo.setProductCode(activityObject.getString("ProductCode"));

                    if (Utility.checkKeyExists(activityObject, "ProductContentCode"))
                        contentDetailVo.setProductContentCode(activityObject.getString("ProductContentCode"));

                    if (Utility.checkKeyExists(activityObject, "AccessDate"))
                        contentDetailVo.setAccessDate(activityObject.getString("AccessDate"));

                    if (Utility.checkKeyExists(activityObject, "AccessDuration"))
                        contentDetailVo.setAccessDuration(activityObject.getString("AccessDuration"));

                    if (Utility.checkKeyExists(activityObject, "StudentContentActivitySummaryId"))
                        contentDetailVo.setUSerActivitySummeryID(activityObject.getString("StudentContentActivitySummaryId"));

                    contentDetailVoArrayList.add(contentDetailVo);
                }
            }
            if (!jsonObject.isNull("ludt")) {
                if (!isEmpty) {
                    String lastUpdated = jsonObject.getString("ludt");
                    // Saved only when ContentData was present and parsing reached this step; a
                    // failure inside the array jumps past it.
                    MTPreferenceUtils.putString(String.format("%1$s_%2$s_content_restore", Utility.getUserCode(context), Utility.getProductCode(context)), lastUpdated, context);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            isEmpty = true;
        }
        // Rows parsed before a failure are still written, even though the method then reports
        // true.
        if (contentDetailVoArrayList.size() > 0) {
            String productDatabaseName = Utility.getProductDatabaseName(context);
            for (UserActivityContentDetailVo vo : contentDetailVoArrayList) {
                // Each row is inserted with the value 1, and then the access count for its
                // content, user, batch and center is read. When the insert reports failure, the
                // summary is rewritten with that count plus one; for example, a count of 3 gives
                // "4". The count's user code comes from preferences, not from the row.
                boolean isSuccess = getDBInstance(context).getCourseDBManager(productDatabaseName, false).insertStudentContentActivityIndividualDetails(vo, 1);
                int count = DatabaseController.getInstance(context).getCourseDBManager(productDatabaseName, false).getStudentActivityAccessCount(vo.getProductContentCode(), Utility.getUserCode(context), vo.getBatchCode(), vo.getCenterCode());
                if (!isSuccess) {
                    // The incremented count is passed as a string, with an empty last argument.
                    DatabaseController.getInstance(context).getCourseDBManager(productDatabaseName, false).manipulateStudentContentActivitySummaryDetails(vo, "" + (count + 1), "");
                }
            }
        }
        return isEmpty;
    }

    /**
     * Returns true when the response has no TestData. The timestamp key depends on the service
     * type. Types other than the three restore types parse and store rows but save no timestamp.
     * A response that cannot be read to its end also returns true, so the restore moves on.
     */
    public boolean setUserTestData(String response, MTConstants.SERVICETYPES serviceType, Context context) {
        JSONObject jsonObject;
        String testDataJson = response;
        ArrayList<UserActivityTestDetailVo> testDetailVoArrayList = new ArrayList<>();
        boolean isEmpty = true;
        try {
            // Only JSONException is caught, so parsing failures of any other kind leave the
            // method.
            jsonObject = new JSONObject(testDataJson);
            if (!jsonObject.isNull("TestData")) {
                isEmpty = false;
                JSONArray testDataArray = jsonObject.getJSONArray("TestData");

                for (int i = 0; i < testDataArray.length(); i++) {
                    UserActivityTestDetailVo testDetailVo = new UserActivityTestDetailVo();
                    JSONObject objTestdata = testDataArray.getJSONObject(i);

                    // TestType text is mapped by getTestTypeCode, and an unrecognised type is
                    // stored as an empty code.
                    if (Utility.checkKeyExists(objTestdata, "TestType"))
                        testDetailVo.setTestType(getTestTypeCode(objTestdata.getString("TestType")));

                    if (Utility.checkKeyExists(objTestdata, "ObjTestScoreIndividualDetailsId"))
                        testDetailVo.setTestScoreIndividualID(objTestdata.getString("ObjTestScoreIndividualDetailsId"));

                    if (Utility.checkKeyExists(objTestdata, "UserCode"))
                        testDetailVo.setUserCode(objTestdata.getString("UserCode"));

                    if (Utility.checkKeyExists(objTestdata, "CenterCode"))
                        testDetailVo.setCenterCode(objTestdata.getString("CenterCode"));

                    if (Utility.checkKeyExists(objTestdata, "BatchCode"))
                        testDetailVo.setBatchCode(objTestdata.getString("BatchCode"));

                    if (Utility.checkKeyExists(objTestdata, "ProductCode"))
                        testDetailVo.setProductCode(objTestdata.getString("ProductCode"));

                    if (Utility.checkKeyExists(objTestdata, "ProductContentCode"))
                        testDetailVo.setProductContentCode(objTestdata.getString("ProductContentCode"));

                    if (Utility.checkKeyExists(objTestdata, "TestCode"))
                        testDetailVo.setTestCode(objTestdata.getString("TestCode"));

                    if (Utility.checkKeyExists(objTestdata, "TestActualDuration"))
                        testDetailVo.setTestActualDuration(objTestdata.getString("TestActualDuration"));

                    if (Utility.checkKeyExists(objTestdata, "TestTotalMarks"))
                        testDetailVo.setTestTotalMarks(objTestdata.getString("TestTotalMarks"));

                    if (Utility.checkKeyExists(objTestdata, "MarksObtained"))
                        testDetailVo.setMarksObtained(objTestdata.getString("MarksObtained"));

                    if (Utility.checkKeyExists(objTestdata, "TotalQuestion"))
                        testDetailVo.setTotalQuestion(objTestdata.getString("TotalQuestion"));

                    if (Utility.checkKeyExists(objTestdata, "SkipQuestionCount"))
                        testDetailVo.setSkipQuestionCount(objTestdata.getString("SkipQuestionCount"));

                    if (Utility.checkKeyExists(objTestdata, "RightAnswerCount"))
                        testDetailVo.setRightAnswerCount(objTestdata.getString("RightAnswerCount"));

                    if (Utility.checkKeyExists(objTestdata, "WrongAnswerCount"))
                        testDetailVo.setWrongAnswerCount(objTestdata.getString("WrongAnswerCount"));

                    if (Utility.checkKeyExists(objTestdata, "Percentage"))
                        testDetailVo.setPercentage(objTestdata.getString("Percentage"));

                    if (Utility.checkKeyExists(objTestdata, "AttemptedTestDate"))
                        testDetailVo.setAttemptedTestDate(objTestdata.getString("AttemptedTestDate"));

                    if (Utility.checkKeyExists(objTestdata, "ObjTestScoreSummaryDetailsId"))
                        testDetailVo.setTestSummeryDetailID(objTestdata.getString("ObjTestScoreSummaryDetailsId"));

                    ArrayList<QuestionVo> questionVoArrayList = new ArrayList<>();
                    // Each test carries its own Question array; a test without one gets an empty
                    // question list rather than none.
                    if (!objTestdata.isNull("Question")) {
                        JSONArray questionDataArray = objTestdata.getJSONArray("Question");
                        for (int j = 0; j < questionDataArray.length(); j++) {
                            QuestionVo questionVo = new QuestionVo();
                            JSONObject objQuestionData = questionDataArray.getJSONObject(j);
                            if (Utility.checkKeyExists(objQuestionData, "ObjTestResultDetailsId"))
                                questionVo.setQuestionActivityID(objQuestionData.getString("ObjTestResultDetailsId"));

                            if (Utility.checkKeyExists(objQuestionData, "QuestionCode"))
                                questionVo.setQuestionCode(objQuestionData.getString("QuestionCode"));

                            if (Utility.checkKeyExists(objQuestionData, "IsQuestionSkipped"))
                                questionVo.setIsSkip(objQuestionData.getString("IsQuestionSkipped").equalsIgnoreCase("true"));

                            if (Utility.checkKeyExists(objQuestionData, "IsAnsweredCorrect"))
                                questionVo.setIsAnswerCorrect(objQuestionData.getString("IsAnsweredCorrect").equalsIgnoreCase("true"));

                            if (Utility.checkKeyExists(objQuestionData, "AttemptedAnswer"))
                                questionVo.setAttemptedAns(objQuestionData.getString("AttemptedAnswer"));

                            if (Utility.checkKeyExists(objQuestionData, "QuestionMarks"))
                                questionVo.setQuestionmarks(objQuestionData.getString("QuestionMarks"));

                            if (Utility.checkKeyExists(objQuestionData, "QuestionMarksObtained"))
                                questionVo.setQuestionMarksObtained(objQuestionData.getString("QuestionMarksObtained"));

                            if (Utility.checkKeyExists(objQuestionData, "IsTextualSolnViewed"))
                                questionVo.setIsTextualSolnViewed(objQuestionData.getString("IsTextualSolnViewed").equalsIgnoreCase("true"));

                            if (Utility.checkKeyExists(objQuestionData, "IsAVSolnViewed"))
                                questionVo.setIsAVSolnViewed(objQuestionData.getString("IsAVSolnViewed").equalsIgnoreCase("true"));

                            // QuestionDuration uses getInt, so a non-numeric value throws and
                            // stops parsing of this and all remaining tests.
                            if (Utility.checkKeyExists(objQuestionData, "QuestionDuration"))
                                questionVo.setQuestionDuration(objQuestionData.getInt("QuestionDuration"));

                            if (Utility.checkKeyExists(objQuestionData, "AnswerOrderSeq"))
                                questionVo.setUserAnswerOrder(objQuestionData.getString("AnswerOrderSeq"));

                            questionVoArrayList.add(questionVo);
                        }
                    }
                    // The question list is attached before the test joins the list, so every
                    // stored test carries a list.
                    testDetailVo.setQuestionList(questionVoArrayList);

                    testDetailVoArrayList.add(testDetailVo);
                }
            }
            if (!jsonObject.isNull("ludt")) {
                if (!isEmpty) {
                    String lastUpdated = jsonObject.getString("ludt");
                    switch (serviceType) {
                        case USER_TEST_EOM_CONTENT_RESTORE:
                            MTPreferenceUtils.putString(String.format("%1$s_%2$s_test_eom_restore", Utility.getUserCode(context), Utility.getProductCode(context)), lastUpdated, context);
                            break;
                        case USER_TEST_EOL_CONTENT_RESTORE:
                            MTPreferenceUtils.putString(String.format("%1$s_%2$s_test_eol_restore", Utility.getUserCode(context), Utility.getProductCode(context)), lastUpdated, context);
                            break;
                        case USER_TEST_EOC_CONTENT_RESTORE:
                            MTPreferenceUtils.putString(String.format("%1$s_%2$s_test_eoc_restore", Utility.getUserCode(context), Utility.getProductCode(context)), lastUpdated, context);
                            break;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            isEmpty = true;
        }
        // Tests parsed before a failure are still inserted.
        if (testDetailVoArrayList.size() > 0) {
            String productDatabaseName = Utility.getProductDatabaseName(context);
            for (UserActivityTestDetailVo vo : testDetailVoArrayList) {
                // Each test, with its questions, is inserted by its own call.
                getDBInstance(context).getCourseDBManager(productDatabaseName, false).insertStudentTestActivityDetails(vo);
            }
        }
        return isEmpty;
    }

    /**
     * A case-sensitive mapping: "EOM" gives "02", "EOL" gives "04", "EOC" gives "05", and anything
     * else, including "eom", gives an empty string.
     */
    private String getTestTypeCode(String testType) {
        String testTypeCode = "";
        if (testType.equals("EOM")) testTypeCode = "02";
        else if (testType.equals("EOL")) testTypeCode = "04";
        else if (testType.equals("EOC")) testTypeCode = "05";
        return testTypeCode;
    }

    /**
     * Returns true when the response has no Attendance array. An empty array still counts as data
     * and advances the timestamp.
     * A response that cannot be read to its end also returns true, so the restore moves on.
     */
    public boolean setUserAttendanceData(String attendanceJson, Context context) {
        JSONObject jsonObject;
        String testDataJson = attendanceJson;
        boolean isEmpty = true;
        ArrayList<UserActivityLectureDetailVo> lectureDetailVoArrayList = new ArrayList<>();
        try {
            // Text that is not a JSON object throws here, and the method returns true with nothing
            // written.
            jsonObject = new JSONObject(testDataJson);

            if (!jsonObject.isNull("Attendance")) {
                isEmpty = false;
                JSONArray attendanceArray = jsonObject.getJSONArray("Attendance");

                for (int i = 0; i < attendanceArray.length(); i++) {
                    JSONObject attendanceObject = attendanceArray.getJSONObject(i);
                    UserActivityLectureDetailVo lectureDetailVo = new UserActivityLectureDetailVo();

                    if (Utility.checkKeyExists(attendanceObject, "StudentLectureAttendanceDetailsId"))
                        lectureDetailVo.setLectureID(attendanceObject.getString("StudentLectureAttendanceDetailsId"));

                    if (Utility.checkKeyExists(attendanceObject, "UserCode"))
                        lectureDetailVo.setUserCode(attendanceObject.getString("UserCode"));

                    if (Utility.checkKeyExists(attendanceObject, "LectureDetailsCode"))
                        lectureDetailVo.setLectureDetailsCode(attendanceObject.getString("LectureDetailsCode"));

                    if (Utility.checkKeyExists(attendanceObject, "CenterCode"))
                        lectureDetailVo.setCenterCode(attendanceObject.getString("CenterCode"));

                    if (Utility.checkKeyExists(attendanceObject, "BatchCode"))
                        lectureDetailVo.setBatchCode(attendanceObject.getString("BatchCode"));

                    if (Utility.checkKeyExists(attendanceObject, "Status"))
                        lectureDetailVo.setStatus(attendanceObject.getString("Status"));

                    if (Utility.checkKeyExists(attendanceObject, "InTime"))
                        lectureDetailVo.setInTime(attendanceObject.getString("InTime"));

                    if (Utility.checkKeyExists(attendanceObject, "OutTime"))
                        lectureDetailVo.setOutTime(attendanceObject.getString("OutTime"));

                    if (Utility.checkKeyExists(attendanceObject, "ReasonCode"))
                        lectureDetailVo.setReasonCode(attendanceObject.getString("ReasonCode"));

                    if (Utility.checkKeyExists(attendanceObject, "ReasonText"))
                        lectureDetailVo.setReason(attendanceObject.getString("ReasonText"));

                    lectureDetailVoArrayList.add(lectureDetailVo);
                }
            }

            if (!jsonObject.isNull("ludt")) {
                if (!isEmpty) {
                    String lastUpdated = jsonObject.getString("ludt");
                    // Attendance time goes under its own restore key, separate from the lecture
                    // schedule key used by setUserLectureDetails.
                    MTPreferenceUtils.putString(String.format("%1$s_%2$s_attendance_restore", Utility.getUserCode(context), Utility.getProductCode(context)), lastUpdated, context);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            isEmpty = true;
        }

        // Records parsed before a failure are still written.
        if (lectureDetailVoArrayList.size() > 0) {
            String productDatabaseName = Utility.getProductDatabaseName(context);
            for (UserActivityLectureDetailVo vo : lectureDetailVoArrayList) {
                // Each record is passed field by field to insertStudentLectureAttendenceDetails,
                // with an empty string and the value 1 in fixed positions.
                getDBInstance(context).getCourseDBManager(productDatabaseName, false).insertStudentLectureAttendenceDetails(vo.getLectureID(), vo.getUserCode(), vo.getLectureDetailsCode(), vo.getStatus(), vo.getInTime(), vo.getOutTime(), vo.getReasonCode(), vo.getReason(), "", vo.getCenterCode(), vo.getBatchCode(), 1);
            }
        }
        return isEmpty;
    }

    /**
     * Returns true when the response has no VNoteList. Notes coming from the server are marked as
     * synced.
     * A response that cannot be read to its end also returns true, so the restore moves on.
     */
    public boolean setUserVNoteData(String vnotesJson, Context context) {
        JSONObject jsonObject;
        String testDataJson = vnotesJson;
        boolean isEmpty = true;
        ArrayList<VNotesVo> vNotesVoArrayList = new ArrayList<>();
        try {
            jsonObject = new JSONObject(testDataJson);

            if (!jsonObject.isNull("VNoteList")) {
                isEmpty = false;
                JSONArray vNotesArray = jsonObject.getJSONArray("VNoteList");

                for (int i = 0; i < vNotesArray.length(); i++) {
                    JSONObject vNotesObject = vNotesArray.getJSONObject(i);
                    VNotesVo vNotesVo = new VNotesVo();

                    if (Utility.checkKeyExists(vNotesObject, "VNoteId"))
                        vNotesVo.setID(vNotesObject.getString("VNoteId"));

                    if (Utility.checkKeyExists(vNotesObject, "VNoteText"))
                        vNotesVo.setNoteText(vNotesObject.getString("VNoteText"));

                    if (Utility.checkKeyExists(vNotesObject, "CreatedDate"))
                        vNotesVo.setCreatedDate(vNotesObject.getString("CreatedDate"));

                    if (Utility.checkKeyExists(vNotesObject, "IsImportant"))
                        vNotesVo.setIsImportant(vNotesObject.getBoolean("IsImportant"));

                    if (Utility.checkKeyExists(vNotesObject, "ProductContentCode"))
                        vNotesVo.setProductContentCode(vNotesObject.getString("ProductContentCode"));

                    // Positions and durations are read as text and converted with
                    // Double.parseDouble. A non-numeric value throws NumberFormatException, which
                    // the JSONException catch does not handle.
                    if (Utility.checkKeyExists(vNotesObject, "CurrentPosition"))
                        vNotesVo.setSeekBarProgress(Double.parseDouble(vNotesObject.getString("CurrentPosition")));

                    if (Utility.checkKeyExists(vNotesObject, "TotalDuration"))
                        vNotesVo.setTotalDuration(Double.parseDouble(vNotesObject.getString("TotalDuration")));

                    // IsDeleted true maps to mode "del", while false or a missing key maps to
                    // "add", so every note reaches the database with one of these two modes.
                    if (Utility.checkKeyExists(vNotesObject, "IsDeleted")) {
                        if (vNotesObject.getBoolean("IsDeleted"))
                            vNotesVo.setMode("del");
                        else
                            vNotesVo.setMode("add");
                    } else
                        vNotesVo.setMode("add");

                    vNotesVo.setSynced(true);
                    // The relative position is the current position divided by the total duration;
                    // for example, 30 and 120 give 0.25.
                    vNotesVo.setPosition(vNotesVo.getSeekBarProgress() / vNotesVo.getTotalDuration());

                    vNotesVoArrayList.add(vNotesVo);
                }
            }

            if (!jsonObject.isNull("ludt")) {
                if (!isEmpty) {
                    String lastUpdated = jsonObject.getString("ludt");
                    // Saved only when VNoteList was present and parsing reached this step.
                    MTPreferenceUtils.putString(String.format("%1$s_%2$s_vnote_restore", Utility.getUserCode(context), Utility.getProductCode(context)), lastUpdated, context);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            isEmpty = true;
        }

        if (vNotesVoArrayList.size() > 0) {
            String productDatabaseName = Utility.getProductDatabaseName(context);
            // Each note is passed with the fixed action "add", while the VO's own mode still
            // carries add or del.
            for (VNotesVo vo : vNotesVoArrayList)
                getDBInstance(context).getCourseDBManager(productDatabaseName, false).manipulateStudenVNoteActivityData(vo, Utility.getUserCode(context), "add");
        }
        return isEmpty;
    }

    /**
     * Reads a single test definition with the same keys as setUserTestDetails and updates that
     * test in the product's course database. Fields read before a JSONException are kept, and the
     * update still runs when TestCode was among them.
     */
    public void setTestDetailAfterDbUpdate(String jsonData, Context context) {
        JSONObject jsonObject;
        String testActivationJson = jsonData;
        // A fresh VO, so fields missing from the JSON keep their defaults and are passed to
        // updateTestDetails as such.
        TestVo testVo = new TestVo();

        try {
            jsonObject = new JSONObject(testActivationJson);

            if (Utility.checkKeyExists(jsonObject, "TestTypeCode"))
                testVo.setTestTypeCode(jsonObject.getString("TestTypeCode"));

            if (Utility.checkKeyExists(jsonObject, "SubjectiveTestHtml"))
                testVo.setSubjectiveTestHtml(jsonObject.getString("SubjectiveTestHtml"));

            if (Utility.checkKeyExists(jsonObject, "IsPPTSolution"))
                testVo.setPPTSolution(jsonObject.getBoolean("IsPPTSolution"));

            if (Utility.checkKeyExists(jsonObject, "PaperQuestionCode"))
                testVo.setPaperQuestionCode(jsonObject.getString("PaperQuestionCode"));

            if (Utility.checkKeyExists(jsonObject, "TestName"))
                testVo.setTestName(jsonObject.getString("TestName"));

            if (Utility.checkKeyExists(jsonObject, "PaperTotalMarks"))
                testVo.setPaperTotalMarks(jsonObject.getString("PaperTotalMarks"));

            if (Utility.checkKeyExists(jsonObject, "PaperName"))
                testVo.setPaperName(jsonObject.getString("PaperName"));

            if (Utility.checkKeyExists(jsonObject, "TestCode"))
                testVo.setTestCode(jsonObject.getString("TestCode"));

            if (Utility.checkKeyExists(jsonObject, "TestDirections"))
                testVo.setTestDirections(jsonObject.getString("TestDirections"));

            if (Utility.checkKeyExists(jsonObject, "PaperTotalQuestion"))
                testVo.setPaperTotalQuestion(jsonObject.getString("PaperTotalQuestion"));

            if (Utility.checkKeyExists(jsonObject, "TestTypeName"))
                testVo.setTestTypeName(jsonObject.getString("TestTypeName"));

            if (Utility.checkKeyExists(jsonObject, "IsAVSolution"))
                testVo.setAVSolution(jsonObject.getBoolean("IsAVSolution"));

            if (Utility.checkKeyExists(jsonObject, "IsTextSolution"))
                testVo.setTextSolution(jsonObject.getBoolean("IsTextSolution"));

            if (Utility.checkKeyExists(jsonObject, "PaperTotalDuration"))
                testVo.setPaperTotalDuration(jsonObject.getInt("PaperTotalDuration"));

            if (Utility.checkKeyExists(jsonObject, "Instructions"))
                testVo.setInstructions(jsonObject.getString("Instructions"));

            if (Utility.checkKeyExists(jsonObject, "DifficultyLevel"))
                testVo.setDifficultyLevel(jsonObject.getString("DifficultyLevel"));

            if (Utility.checkKeyExists(jsonObject, "TestCategoryCode"))
                testVo.setTestCategoryCode(jsonObject.getString("TestCategoryCode"));

            if (Utility.checkKeyExists(jsonObject, "PQMarks"))
                testVo.setPQMarks(jsonObject.getString("PQMarks"));

            if (Utility.checkKeyExists(jsonObject, "PaperCode"))
                testVo.setPaperCode(jsonObject.getString("PaperCode"));

            if (Utility.checkKeyExists(jsonObject, "QuestionUpdate"))
                testVo.setIsQuestionUpdate(jsonObject.getBoolean("QuestionUpdate"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty or missing TestCode skips the update, so such a response changes nothing.
        if (!TextUtils.isEmpty(testVo.getTestCode())) {
            String productDatabaseName = Utility.getProductDatabaseName(context);
            getDBInstance(context).getCourseDBManager(productDatabaseName, false).updateTestDetails(testVo);
        }
    }

    /**
     * Parses questions, options, images and deletions for a test and routes them by service type.
     * USER_TEST_QUESTION_DETAILS goes to the product's course database; every other type goes to
     * the assessment database named by roboasses_db_name, with callFrom, courseKey, the paper URL
     * and isToDeleteMessage forwarded. Returns TestPaperURL. Rows parsed before a JSONException
     * are still written.
     */
    public String setUserTestQuestionData(String response, String callFrom, int courseKey, MTConstants.SERVICETYPES serviceType, boolean isToDeleteMessage, Context context) {
        JSONObject jsonObject;
        String questionDataJson = response;
        // In offline mode the questions come from the bundled appjs/omr_sheet.json.
        if (context.getResources().getBoolean(R.bool.is_read_offline_json))
            questionDataJson = Utility.getJsonDataFromFile(context, "appjs/omr_sheet.json");
        ArrayList<QuestionVo> questionVoArrayList = new ArrayList<>();
        ArrayList<QuestionImageVo> questionImageVoArrayList = new ArrayList<>();
        // Stays null, and is returned as null, unless TestPaperURL is read before any failure.
        String paperUrl = null;
        try {
            jsonObject = new JSONObject(questionDataJson);

            if (Utility.checkKeyExists(jsonObject, "TestPaperURL"))
                paperUrl = jsonObject.getString("TestPaperURL");

            // qadd questions are read with the fullest key set, including ids, counts and the
            // match-column answer sorting.
            if (!jsonObject.isNull("qadd")) {
                JSONArray questionArray = jsonObject.getJSONArray("qadd");

                for (int i = 0; i < questionArray.length(); i++) {
                    JSONObject questionJson = questionArray.getJSONObject(i);
                    QuestionVo questionVo = new QuestionVo();

                    if (Utility.checkKeyExists(questionJson, "QuestionCode"))
                        questionVo.setQuestionCode(questionJson.getString("QuestionCode"));

                    // QuestionID and PaperQuestionID are read with getInt, so a non-numeric value
                    // throws and ends parsing of every later question.
                    if (Utility.checkKeyExists(questionJson, "QuestionID"))
                        questionVo.setQuestionId(questionJson.getInt("QuestionID"));

                    if (Utility.checkKeyExists(questionJson, "PaperQuestionID"))
                        questionVo.setPaperQuestionId(questionJson.getInt("PaperQuestionID"));

                    if (Utility.checkKeyExists(questionJson, "IncorrectMark"))
                        questionVo.setWrongAns(questionJson.getString("IncorrectMark"));

                    if (Utility.checkKeyExists(questionJson, "CorrectMark"))
                        questionVo.setRightAns(questionJson.getString("CorrectMark"));

                    if (Utility.checkKeyExists(questionJson, "QuestionTypeCode"))
                        questionVo.setQuestionType(questionJson.getString("QuestionTypeCode"));

                    // Options is checked with has rather than checkKeyExists. A value that is
                    // present but not an object throws at getJSONObject, which is outside the
                    // inner try, so it ends parsing.
                    if (questionJson.has("Options")) {
                        JSONObject optionJson = questionJson.getJSONObject("Options");

                        try {
                            if (Utility.checkKeyExists(optionJson, "OptionItems"))
                            {
                                JSONArray jsonOptionArray = optionJson.getJSONArray("OptionItems");
                                for (int k = 0; k < jsonOptionArray.length(); k++) {
                                    JSONObject jsonObject1 = jsonOptionArray.getJSONObject(k);
                                    // Option ids 1 to 6 fill the six option fields, and other ids
                                    // are ignored. A non-numeric Id throws inside the inner try,
                                    // which logs it and skips only the remaining options of this
                                    // question.
                                    switch (Integer.parseInt(jsonObject1.getString("Id"))) {
                                        case 1:
                                            if (Utility.checkKeyExists(jsonObject1, "Value"))
                                                questionVo.setOption1(jsonObject1.getString("Value"));
                                            break;
                                        case 2:
                                            if (Utility.checkKeyExists(jsonObject1, "Value"))
                                                questionVo.setOption2(jsonObject1.getString("Value"));
                                            break;
                                        case 3:
                                            if (Utility.checkKeyExists(jsonObject1, "Value"))
                                                questionVo.setOption3(jsonObject1.getString("Value"));
                                            break;
                                        case 4:
                                            if (Utility.checkKeyExists(jsonObject1, "Value"))
                                                questionVo.setOption4(jsonObject1.getString("Value"));
                                            break;
                                        case 5:
                                            if (Utility.checkKeyExists(jsonObject1, "Value"))
                                                questionVo.setOption5(jsonObject1.getString("Value"));
                                            break;
                                        case 6:
                                            if (Utility.checkKeyExists(jsonObject1, "Value"))
                                                questionVo.setOption6(jsonObject1.getString("Value"));
                                            break;
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }

                    if (Utility.checkKeyExists(questionJson, "SkipMark"))
                        questionVo.setSkipMarks(questionJson.getString("SkipMark"));

                    if (Utility.checkKeyExists(questionJson, "QuestionText"))
                        questionVo.setQuestionText(questionJson.getString("QuestionText"));

                    if (Utility.checkKeyExists(questionJson, "Explanation"))
                        questionVo.setExplanation(questionJson.getString("Explanation"));

                    if (Utility.checkKeyExists(questionJson, "IsAVSolution"))
                        questionVo.setAVExpl(Boolean.parseBoolean(questionJson.getString("IsAVSolution")));

                    if (Utility.checkKeyExists(questionJson, "IsTextSolution"))
                        questionVo.setTextualExpl(Boolean.parseBoolean(questionJson.getString("IsTextSolution")));

                    if (Utility.checkKeyExists(questionJson, "Answer")) {
                        // Match-column answers are normalised with generateSortedAnswer, and an
                        // empty answer for such a question leaves the answer text unset. Answers
                        // of other types are stored as given.
                        if (questionVo.getQuestionType().equals(MTConstants.QUESTIONTYPE.MATCHCOLUMN.toString())) {
                            String answerText = questionJson.getString("Answer");
                            if (!TextUtils.isEmpty(answerText)) {
                                String sortedAnswerText = generateSortedAnswer(answerText);
                                questionVo.setAnswerText(sortedAnswerText);
                            }
                        } else
                            questionVo.setAnswerText(questionJson.getString("Answer"));
                    }

                    if (Utility.checkKeyExists(questionJson, "ProductContentCodeAV"))
                        questionVo.setProductContentCodeAV(questionJson.getString("ProductContentCodeAV"));

                    if (Utility.checkKeyExists(questionJson, "ProductContentCodeTAT"))
                        questionVo.setProductContentCodeTAT(questionJson.getString("ProductContentCodeTAT"));

                    if (Utility.checkKeyExists(questionJson, "StartTime"))
                        questionVo.setStartTime(questionJson.getString("StartTime"));

                    if (Utility.checkKeyExists(questionJson, "EndTime"))
                        questionVo.setEndTime(questionJson.getString("EndTime"));

                    if (Utility.checkKeyExists(questionJson, "ParagraphText"))
                        questionVo.setParagraphText(questionJson.getString("ParagraphText"));

                    if (Utility.checkKeyExists(questionJson, "ParagraphCode"))
                    {
                        questionVo.setParagraphCode(questionJson.getString("ParagraphCode"));
                    }
                    else {
                        // ParagraphCode defaults to an empty string rather than staying unset.
                        questionVo.setParagraphCode("");
                    }

                    if (Utility.checkKeyExists(questionJson, "Direction"))
                        questionVo.setInstructions(questionJson.getString("Direction"));

                    //Set Question ColumnA & ColumnB details; MatchB overrides ColumnB when both are present
                    if (Utility.checkKeyExists(questionJson, "ColumnA"))
                        questionVo.setMatchA(questionJson.getString("ColumnA"));

                    if (Utility.checkKeyExists(questionJson, "ColumnB"))
                        questionVo.setMatchB(questionJson.getString("ColumnB"));

                    if (Utility.checkKeyExists(questionJson, "MatchB"))
                        questionVo.setMatchB(questionJson.getString("MatchB"));

                    if (Utility.checkKeyExists(questionJson, "ColumnC"))
                        questionVo.setMatchC(questionJson.getString("ColumnC"));

                    if (Utility.checkKeyExists(questionJson, "PaperSectionID"))
                        questionVo.setSectionId(questionJson.getInt("PaperSectionID"));

                    if (Utility.checkKeyExists(questionJson, "SectionName"))
                        questionVo.setSectionName(questionJson.getString("SectionName"));

                    if (Utility.checkKeyExists(questionJson, "SectionSequence"))
                        questionVo.setSectionSequence(questionJson.getInt("SectionSequence"));

                    if (Utility.checkKeyExists(questionJson, "QuestionNo"))
                        questionVo.setQuestionNo(questionJson.getInt("QuestionNo"));

                    if (Utility.checkKeyExists(questionJson, "PaperID"))
                        questionVo.setPaperId(questionJson.getInt("PaperID"));

                    // IsIntegerType uses getBoolean, which throws on text other than true or
                    // false. The solution flags above parse a string with Boolean.parseBoolean,
                    // which turns any other text into false.
                    if (Utility.checkKeyExists(questionJson, "IsIntegerType"))
                        questionVo.setFIBInteger(questionJson.getBoolean("IsIntegerType"));

                    // These counts are read only for added questions; the qupd loop does not read
                    // them, nor QuestionID or PaperQuestionID.
                    if (Utility.checkKeyExists(questionJson, "OptionCount"))
                        questionVo.setOptionCount(questionJson.getInt("OptionCount"));

                    if (Utility.checkKeyExists(questionJson, "ColumnACount"))
                        questionVo.setColumnACount(questionJson.getInt("ColumnACount"));

                    if (Utility.checkKeyExists(questionJson, "ColumnBCount"))
                        questionVo.setColumnBCount(questionJson.getInt("ColumnBCount"));

                    if (Utility.checkKeyExists(questionJson, "ColumnCCount"))
                        questionVo.setColumnCCount(questionJson.getInt("ColumnCCount"));

                    questionVoArrayList.add(questionVo);
                }
            }

            // qupd mirrors qadd without the id and count keys, and goes into the same list as the
            // added questions.
            if (!jsonObject.isNull("qupd")) {
                JSONArray questionArray = jsonObject.getJSONArray("qupd");

                for (int i = 0; i < questionArray.length(); i++) {
                    JSONObject questionJson = questionArray.getJSONObject(i);
                    QuestionVo questionVo = new QuestionVo();

                    if (Utility.checkKeyExists(questionJson, "QuestionCode"))
                        questionVo.setQuestionCode(questionJson.getString("QuestionCode"));

                    if (Utility.checkKeyExists(questionJson, "IncorrectMark"))
                        questionVo.setWrongAns(questionJson.getString("IncorrectMark"));

                    if (Utility.checkKeyExists(questionJson, "CorrectMark"))
                        questionVo.setRightAns(questionJson.getString("CorrectMark"));

                    if (Utility.checkKeyExists(questionJson, "QuestionTypeCode"))
                        questionVo.setQuestionType(questionJson.getString("QuestionTypeCode"));

                    if (questionJson.has("Options")) {
                        JSONObject optionJson = questionJson.getJSONObject("Options");
                        try {
                            if (Utility.checkKeyExists(optionJson, "OptionItems"))
                            {
                                JSONArray jsonOptionArray = optionJson.getJSONArray("OptionItems");
                                for (int k = 0; k < jsonOptionArray.length(); k++) {
                                    JSONObject jsonObject1 = jsonOptionArray.getJSONObject(k);
                                    switch (Integer.parseInt(jsonObject1.getString("Id"))) {
                                        case 1:
                                            if (Utility.checkKeyExists(jsonObject1, "Value"))
                                                questionVo.setOption1(jsonObject1.getString("Value"));
                                            break;
                                        case 2:
                                            if (Utility.checkKeyExists(jsonObject1, "Value"))
                                                questionVo.setOption2(jsonObject1.getString("Value"));
                                            break;
                                        case 3:
                                            if (Utility.checkKeyExists(jsonObject1, "Value"))
                                                questionVo.setOption3(jsonObject1.getString("Value"));
                                            break;
                                        case 4:
                                            if (Utility.checkKeyExists(jsonObject1, "Value"))
                                                questionVo.setOption4(jsonObject1.getString("Value"));
                                            break;
                                        case 5:
                                            if (Utility.checkKeyExists(jsonObject1, "Value"))
                                                questionVo.setOption5(jsonObject1.getString("Value"));
                                            break;
                                        case 6:
                                            if (Utility.checkKeyExists(jsonObject1, "Value"))
                                                questionVo.setOption6(jsonObject1.getString("Value"));
                                            break;
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }

                    if (Utility.checkKeyExists(questionJson, "SkipMark"))
                        questionVo.setSkipMarks(questionJson.getString("SkipMark"));

                    if (Utility.checkKeyExists(questionJson, "QuestionText"))
                        questionVo.setQuestionText(questionJson.getString("QuestionText"));

                    if (Utility.checkKeyExists(questionJson, "Explanation"))
                        questionVo.setExplanation(questionJson.getString("Explanation"));

                    if (Utility.checkKeyExists(questionJson, "IsAVSolution"))
                        questionVo.setAVExpl(Boolean.parseBoolean(questionJson.getString("IsAVSolution")));

                    if (Utility.checkKeyExists(questionJson, "IsTextSolution"))
                        questionVo.setTextualExpl(Boolean.parseBoolean(questionJson.getString("IsTextSolution")));

                    // Updated answers are stored as given, with no sorting, even for match-column
                    // questions.
                    if (Utility.checkKeyExists(questionJson, "Answer"))
                        questionVo.setAnswerText(questionJson.getString("Answer"));

                    if (Utility.checkKeyExists(questionJson, "ProductContentCodeAV"))
                        questionVo.setProductContentCodeAV(questionJson.getString("ProductContentCodeAV"));

                    if (Utility.checkKeyExists(questionJson, "ProductContentCodeTAT"))
                        questionVo.setProductContentCodeTAT(questionJson.getString("ProductContentCodeTAT"));

                    if (Utility.checkKeyExists(questionJson, "StartTime"))
                        questionVo.setStartTime(questionJson.getString("StartTime"));

                    if (Utility.checkKeyExists(questionJson, "EndTime"))
                        questionVo.setEndTime(questionJson.getString("EndTime"));

                    if (Utility.checkKeyExists(questionJson, "ParagraphText"))
                        questionVo.setParagraphText(questionJson.getString("ParagraphText"));

                    if (Utility.checkKeyExists(questionJson, "ParagraphCode"))
                    {
                        questionVo.setParagraphCode(questionJson.getString("ParagraphCode"));
                    }
                    else {
                        questionVo.setParagraphCode("");
                    }

                    if (Utility.checkKeyExists(questionJson, "Direction"))
                        questionVo.setInstructions(questionJson.getString("Direction"));

                    //Set Question ColumnA & ColumnB details; MatchB overrides ColumnB when both are present
                    if (Utility.checkKeyExists(questionJson, "ColumnA"))
                        questionVo.setMatchA(questionJson.getString("ColumnA"));

                    if (Utility.checkKeyExists(questionJson, "ColumnB"))
                        questionVo.setMatchB(questionJson.getString("ColumnB"));

                    if (Utility.checkKeyExists(questionJson, "MatchB"))
                        questionVo.setMatchB(questionJson.getString("MatchB"));

                    if (Utility.checkKeyExists(questionJson, "ColumnC"))
                        questionVo.setMatchC(questionJson.getString("ColumnC"));

                    if (Utility.checkKeyExists(questionJson, "PaperSectionID"))
                        questionVo.setSectionId(questionJson.getInt("PaperSectionID"));

                    if (Utility.checkKeyExists(questionJson, "SectionName"))
                        questionVo.setSectionName(questionJson.getString("SectionName"));

                    if (Utility.checkKeyExists(questionJson, "SectionSequence"))
                        questionVo.setSectionSequence(questionJson.getInt("SectionSequence"));

                    if (Utility.checkKeyExists(questionJson, "QuestionNo"))
                        questionVo.setQuestionNo(questionJson.getInt("QuestionNo"));

                    if (Utility.checkKeyExists(questionJson, "PaperID"))
                        questionVo.setPaperId(questionJson.getInt("PaperID"));

                    if (Utility.checkKeyExists(questionJson, "IsIntegerType"))
                        questionVo.setFIBInteger(questionJson.getBoolean("IsIntegerType"));

                    questionVoArrayList.add(questionVo);
                }
            }

            if (!jsonObject.isNull("qdel")) {
                JSONArray questionArray = jsonObject.getJSONArray("qdel");
                for (int j = 0; j < questionArray.length(); j++) {
                    String questionCode = questionArray.getString(j);

                    // Question deletions are applied only for service types other than
                    // USER_TEST_QUESTION_DETAILS, directly while parsing. For that type the codes
                    // are read and ignored.
                    if (serviceType != MTConstants.SERVICETYPES.USER_TEST_QUESTION_DETAILS)
                        RoboAssesDatabaseController.getInstance(context).getRoboAssesDBManager(context.getResources().getString(R.string.roboasses_db_name)).deleteQuestionDetails(questionCode);
                }
            }

            if (!jsonObject.isNull("qimgadd")) {

                JSONArray jsonArray = jsonObject.getJSONArray("qimgadd");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Reset for each entry, so an entry without QuestionCode gives its images an
                    // empty code rather than the previous entry's.
                    String questionCode = "";
                    JSONObject imageDetails = jsonArray.getJSONObject(i);

                    if (Utility.checkKeyExists(imageDetails, "QuestionCode"))
                        questionCode = imageDetails.getString("QuestionCode");

                    // ImageList is required for each entry. An entry with an empty list adds
                    // nothing but is not an error.
                    JSONArray imageArray = imageDetails.getJSONArray("ImageList");
                    if (imageArray.length() > 0) {
                        for (int j = 0; j < imageArray.length(); j++) {
                            JSONObject imageObject = imageArray.getJSONObject(j);
                            QuestionImageVo questionImageVo = new QuestionImageVo();
                            questionImageVo.setQuestionCode(questionCode);

                            if (Utility.checkKeyExists(imageObject, "ImageName"))
                                questionImageVo.setQuestionImageName(imageObject.getString("ImageName"));

                            if (Utility.checkKeyExists(imageObject, "DataUri"))
                                questionImageVo.setQuestionImageDataUri(imageObject.getString("DataUri"));

                            questionImageVoArrayList.add(questionImageVo);
                        }
                    }
                }
            }

            // qimgupd entries are parsed exactly like qimgadd into the same list, so the image
            // call receives additions and updates without distinction.
            if (!jsonObject.isNull("qimgupd")) {
                JSONArray jsonArray = jsonObject.getJSONArray("qimgupd");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String questionCode = "";
                    JSONObject imageDetails = jsonArray.getJSONObject(i);

                    if (Utility.checkKeyExists(imageDetails, "QuestionCode"))
                        questionCode = imageDetails.getString("QuestionCode");

                    JSONArray imageArray = imageDetails.getJSONArray("ImageList");
                    if (imageArray.length() > 0) {
                        for (int j = 0; j < imageArray.length(); j++) {
                            JSONObject imageObject = imageArray.getJSONObject(j);
                            QuestionImageVo questionImageVo = new QuestionImageVo();
                            questionImageVo.setQuestionCode(questionCode);

                            if (Utility.checkKeyExists(imageObject, "ImageName"))
                                questionImageVo.setQuestionImageName(imageObject.getString("ImageName"));

                            if (Utility.checkKeyExists(imageObject, "DataUri"))
                                questionImageVo.setQuestionImageDataUri(imageObject.getString("DataUri"));

                            questionImageVoArrayList.add(questionImageVo);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (questionVoArrayList.size() > 0) {
            // The same service type test routes both questions and images, so both always go to
            // the same database.
            if (serviceType == MTConstants.SERVICETYPES.USER_TEST_QUESTION_DETAILS) {
                DatabaseController.getInstance(context).getCourseDBManager(Utility.getProductDatabaseName(context), false).manipulateTestQuestionData(questionVoArrayList);
            } else
                RoboAssesDatabaseController.getInstance(context).getRoboAssesDBManager(context.getResources().getString(R.string.roboasses_db_name)).manipulateDynamicTestQuestionData(questionVoArrayList, callFrom, courseKey, paperUrl, isToDeleteMessage, context);
        }

        if (questionImageVoArrayList.size() > 0) {
            if (serviceType == MTConstants.SERVICETYPES.USER_TEST_QUESTION_DETAILS) {
                DatabaseController.getInstance(context).getCourseDBManager(Utility.getProductDatabaseName(context), false).manipulateQuestionImageData(questionImageVoArrayList);
            } else
                RoboAssesDatabaseController.getInstance(context).getRoboAssesDBManager(context.getResources().getString(R.string.roboasses_db_name)).manipulateQuestionImageData(questionImageVoArrayList);
        }

        // The URL is returned whether or not any question or image was stored.
        return paperUrl;
    }

    /**
     * Sorts the numbers inside each colon-separated part in ascending numeric order, keeping the
     * comma order of the parts. Example: "3:1,2:4" becomes "1:3,2:4", and "10:9" becomes "9:10"
     * because the comparison is numeric, not textual.
     */
    private String generateSortedAnswer(String answerText) {
        // String.split drops trailing empty parts, so "3:1," yields one part and the result loses
        // the trailing comma.
        String[] answerArr = answerText.split(",");
        for (int i = 0; i < answerArr.length; i++) {
            String[] answerPairArr = answerArr[i].split(":");
            Arrays.sort(answerPairArr, new Comparator<String>() {
                @Override
                public int compare(String s, String t1) {
                    // Integer.valueOf rejects spaces and non-digits, so "1:3, 2:4" throws
                    // NumberFormatException on " 2", which the caller's JSONException catch does
                    // not handle. A part with a single element is never compared.
                    return Integer.valueOf(s).compareTo(Integer.valueOf(t1));
                }
            });

            String answerPartStr = "";
            // Rejoins the sorted numbers with colons and no trailing separator.
            for (int j = 0; j < answerPairArr.length; j++) {
                if (j == answerPairArr.length - 1)
                    answerPartStr += answerPairArr[j];
                else
                    answerPartStr += answerPairArr[j] + ":";
            }

            // Trimming matters only for single-element parts, since a spaced number in a longer
            // part has already failed the comparison.
            answerArr[i] = answerPartStr.trim();
        }

        String sortedAnswer = "";
        // Rejoins the parts with commas in their original order.
        for (int k = 0; k < answerArr.length; k++) {
            if (k == answerArr.length - 1)
                sortedAnswer += answerArr[k];
            else
                sortedAnswer += answerArr[k] + ",";
        }
        return sortedAnswer;
    }
}
