/*
 * Turns JSON payloads into stored app state: a config object, a course catalogue, a user profile,
 * a user's batch changes and a user's product list. Each public method is its own entry point. It
 * takes a JSON string and a Context, then writes what it parses to MTPreferenceUtils preferences,
 * to the UserController singleton, or to the student database reached through DatabaseController.
 * The class has no fields, so the only shared state is in those stores. setUserProductDetails
 * reads batch rows back from the database for each product, so batches attach to products only if
 * setUserBatchDetails has stored them first.
 */
package com.quanenia.mtbookshelf.helper;

import android.content.Context;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.quanenia.mtbookshelf.R;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.controller.UserController;
import com.quanenia.mtservicelib.valueobjects.BoardVo;
import com.quanenia.mtservicelib.valueobjects.CourseCategoryVo;
import com.quanenia.mtservicelib.valueobjects.USerBatchVo;
import com.quanenia.mtservicelib.valueobjects.UserProductVo;
import com.quanenia.mtservicelib.valueobjects.UserVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoboEbookHelper {

    /**
     * Copies each key found in the "config" object into its own preference. A key that is absent
     * leaves its previous preference value as it was. A JSONException on any key stops the method
     * at that point. Keys already written stay written, and the keys after it are skipped.
     */
    public void setConfiguration(String json, Context context) {
        // When this boolean resource is true, the json argument is ignored and the bundled asset
        // file is parsed in its place.
        if(context.getResources().getBoolean(R.bool.is_read_offline_json)){
            json = Utility.getJsonDataFromFile(context, "appjs/config.json" );
        }
        try {
            // getJSONObject throws if "config" is missing or is not an object. In that case
            // nothing is stored and only a stack trace is printed.
            JSONObject root = new JSONObject(json);
            JSONObject configObject = root.getJSONObject("config");

            // Utility.checkKeyExists guards every optional key below, so getString/getBoolean run
            // only when the key is reported present.
            if (Utility.checkKeyExists(configObject, "today")) {
                try {
                    // The value is parsed and then formatted again with the same pattern, so only
                    // text that parses is stored. SimpleDateFormat.parse reads from the start of
                    // the string and may ignore trailing characters, which are dropped from the
                    // stored value.
                    Date timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(configObject.getString("today"));
                    MTPreferenceUtils.putString("pref_today_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(timeStamp), context);
                } catch (ParseException pe) {
                    pe.printStackTrace();
                    // When the server value cannot be parsed, the device's current time is stored
                    // in the same pattern, so the preference is still written.
                    MTPreferenceUtils.putString("pref_today_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), context);
                }

            }

            if (Utility.checkKeyExists(configObject, "apirooturl")) {
                MTPreferenceUtils.putString("pref_api_root_url", configObject.getString("apirooturl"), context);
            }
            // getBoolean accepts a JSON boolean or the strings "true"/"false" in any case. Any
            // other value throws JSONException and aborts the remaining keys.
            if (Utility.checkKeyExists(configObject, "is_ebook_enable")) {
                MTPreferenceUtils.putBoolean("pref_is_ebook_enable", configObject.getBoolean("is_ebook_enable"), context);
            }
            if (Utility.checkKeyExists(configObject, "is_dummy_ebook_enable")) {
                MTPreferenceUtils.putBoolean("pref_is_dummy_ebook_enable", configObject.getBoolean("is_dummy_ebook_enable"), context);
            }
            if (Utility.checkKeyExists(configObject, "estore_native")) {
                MTPreferenceUtils.putBoolean("pref_estore_native", configObject.getBoolean("estore_native"), context);
            }

            if (Utility.checkKeyExists(configObject, "store_url")) {
                MTPreferenceUtils.putString("pref_store_url", configObject.getString("store_url"),context);
            }

            if (Utility.checkKeyExists(configObject, "store_url_renew")) {
                MTPreferenceUtils.putString("pref_store_url_renew",configObject.getString("store_url_renew"), context);
            }

            if (Utility.checkKeyExists(configObject, "store_url_dynamic_test")) {
                MTPreferenceUtils.putString("pref_store_url_dynamic_test", configObject.getString("store_url_dynamic_test"),context);
            }


            if (Utility.checkKeyExists(configObject,"group_native")){
                MTPreferenceUtils.putBoolean("pref_group_native",configObject.getBoolean("group_native"),context);
            }

            if (Utility.checkKeyExists(configObject,"group_url")){
                MTPreferenceUtils.putString("pref_group_url",configObject.getString("group_url"),context);
            }

            //dynamic_test_url
            if (Utility.checkKeyExists(configObject,"dynamic_test_url")){
                MTPreferenceUtils.putString("pref_dynamic_test_url",configObject.getString("dynamic_test_url"),context);
            }

            if (Utility.checkKeyExists(configObject,"no_of_days_attendance_allowed")){
                // The value is read as a string and then parsed, so both 5 and "5" store 5. A
                // value such as 5.0 reads as "5.0", and Integer.parseInt throws
                // NumberFormatException for it. The JSONException handler does not catch that
                // exception, so it reaches the caller.
                MTPreferenceUtils.putInt("pref_no_of_days_attendance_allowed",Integer.parseInt(configObject.getString("no_of_days_attendance_allowed")),context);
            }
            if (Utility.checkKeyExists(configObject,"vnotes_minimum_position")){
                MTPreferenceUtils.putInt("pref_vnotes_minimum_position",Integer.parseInt(configObject.getString("vnotes_minimum_position")), context);
            }
            if (Utility.checkKeyExists(configObject,"external_test_solution_path")){
                MTPreferenceUtils.putString("pref_external_test_solution_path", configObject.getString("external_test_solution_path"), context);
            }

            if (Utility.checkKeyExists(configObject,"otp_waiting_time")){
                // Same string-then-parseInt path as above, with the same NumberFormatException
                // behaviour on a non-integer value.
                MTPreferenceUtils.putInt("pref_otp_waiting_time", Integer.parseInt(configObject.getString("otp_waiting_time")), context);
            }

            if (Utility.checkKeyExists(configObject,"is_referal_show")){
                MTPreferenceUtils.putBoolean("pref_config_is_referal_show", configObject.getBoolean("is_referal_show"), context);
            }
            if (Utility.checkKeyExists(configObject,"saved_video_played_count")){
                // Unlike the parseInt keys, getInt accepts numeric strings and decimals and
                // truncates them, so "5.7" stores 5. The preference key name differs from the JSON
                // key name here.
                MTPreferenceUtils.putInt("pref_config_saved_video_total_count", configObject.getInt("saved_video_played_count"), context);
            }
            if (Utility.checkKeyExists(configObject,"portrait_mode")){
                MTPreferenceUtils.putBoolean("pref_portrait_mode_enabled", configObject.getBoolean("portrait_mode"), context);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the raw payload before parsing, so it is stored even when it is malformed. It then
     * builds a category → board → course tree and hands the tree to UserController.
     */
    public void setCourseData(String userCourseData, Context context) {
        MTPreferenceUtils.putString("pref_key_user_course_data", userCourseData, context);

        try {
            JSONObject courseData = new JSONObject(userCourseData);
            // "add" and "ludt" are required. If either is missing the method throws before the
            // loop, and UserController is left unchanged.
            JSONArray courseCategoryArray = courseData.getJSONArray("add");
            // The update time is written before any entry is parsed, so it is saved even if a
            // later entry fails.
            MTPreferenceUtils.putString("pref_key_user_course_update_time", courseData.getString("ludt"), context);

            ArrayList<CourseCategoryVo> courseCategoryVos = new ArrayList<CourseCategoryVo>();
            for (int courseCategoryIndex = 0; courseCategoryIndex < courseCategoryArray.length(); courseCategoryIndex++) {
                JSONObject courseCategoryObj = courseCategoryArray.getJSONObject(courseCategoryIndex);
                CourseCategoryVo courseCategoryVo = new CourseCategoryVo();
                // The nested "courseCategory" object must exist, otherwise getJSONObject throws.
                // Its "id" and "name" are optional.
                if (courseCategoryObj.getJSONObject("courseCategory").has("id"))
                    courseCategoryVo.setCategoryCode(courseCategoryObj.getJSONObject("courseCategory").getString("id"));
                if (courseCategoryObj.getJSONObject("courseCategory").has("name"))
                    courseCategoryVo.setCategoryName(courseCategoryObj.getJSONObject("courseCategory").getString("name"));

                //Parsing BoardList
                JSONArray coursesArray = courseCategoryObj.getJSONArray("board");

                ArrayList<BoardVo> boardVos = new ArrayList<BoardVo>();
                for (int boardsIndex = 0; boardsIndex < coursesArray.length(); boardsIndex++) {
                    JSONObject boardsObj = coursesArray.getJSONObject(boardsIndex);
                    BoardVo boardVo = new BoardVo();
                    // BoardCode, BoardName and the "course" array are mandatory for every board.
                    // One bad board aborts the whole catalogue.
                    boardVo.setBoardCode(boardsObj.getString("BoardCode"));
                    boardVo.setBoardName(boardsObj.getString("BoardName"));

                    //Parsing Course List
                    JSONArray courseListArray = boardsObj.getJSONArray("course");

                    ArrayList<com.quanenia.mtservicelib.valueobjects.UserProductVo> courseListVos = new ArrayList<UserProductVo>();
                    for (int coursesIndex = 0; coursesIndex < courseListArray.length(); coursesIndex++) {
                        JSONObject courseObj = courseListArray.getJSONObject(coursesIndex);

                        com.quanenia.mtservicelib.valueobjects.UserProductVo userProductVo = new UserProductVo();
                        // Catalogue courses always get subscription type "1". CourseCode fills
                        // both product code and course code, and CourseName fills both product
                        // name and display name.
                        userProductVo.setSubscriptionType("1");
                        userProductVo.setProductCode(courseObj.getString("CourseCode"));
                        userProductVo.setProductName(courseObj.getString("CourseName"));
                        userProductVo.setCourseCode(courseObj.getString("CourseCode"));
                        userProductVo.setCourseDisplayName(courseObj.getString("CourseName"));
                        courseListVos.add(userProductVo);
                    }

                    boardVo.setProductList(courseListVos);
                    boardVos.add(boardVo);
                }

                courseCategoryVo.setBoardList(boardVos);
                courseCategoryVos.add(courseCategoryVo);

            }

            // Reached only when every category, board and course parsed. Any JSONException skips
            // this call, so UserController never receives a partial tree.
            UserController.getInstance(context).setCourseCategoryVo(courseCategoryVos);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns a UserVo, never null. On malformed JSON it returns whatever fields were set
     * before the failure, and the database insert is skipped.
     */
    public UserVo setUserInfoData(String userArr, Context context) {

        UserVo user = new UserVo();
        try {
            JSONObject userObj = new JSONObject(userArr);

            // Uses the private checkKeyExists below. It is true for a key whose value is JSON
            // null, and getString then yields the text "null".
            if (checkKeyExists(userObj, "CountryName")) {
                user.setCountryName(userObj.getString("CountryName"));
            }

            if (checkKeyExists(userObj, "UserCode")) {
                user.setUserCode(userObj.getString("UserCode"));
            }
            if (checkKeyExists(userObj, "TotalFees")) {
                user.setTotalFees(userObj.getString("TotalFees"));
            }
            if (checkKeyExists(userObj, "CityName")) {
                user.setCityName(userObj.getString("CityName"));
            }
            if (checkKeyExists(userObj, "CustomerCode")) {
                user.setCustomerCode(userObj.getString("CustomerCode"));
            }
            if (checkKeyExists(userObj, "CityCode")) {
                user.setCityCode(userObj.getString("CityCode"));
            }
            if (checkKeyExists(userObj, "LastName")) {
                // First, middle and last names go to the short setters setFName, setMName and
                // setLName.
                user.setLName(userObj.getString("LastName"));
            }

            if (checkKeyExists(userObj, "CenterName")) {
                user.setCurrentCenter(userObj.getString("CenterName"));
            }

            if (checkKeyExists(userObj, "StudentCode")) {
                user.setStudentCode(userObj.getString("StudentCode"));
            }
            if (checkKeyExists(userObj, "StateCode")) {
                user.setStateCode(userObj.getString("StateCode"));
            }
            if (checkKeyExists(userObj, "StateName")) {
                user.setStateName(userObj.getString("StateName"));
            }
            if (checkKeyExists(userObj, "PaymentPending")) {
                user.setPaymentPending(userObj.getString("PaymentPending"));
            }
            if (checkKeyExists(userObj, "MiddleName")) {
                user.setMName(userObj.getString("MiddleName"));
            }
            if (checkKeyExists(userObj, "DateOfAdmission")) {
                user.setDateOfAdmission(userObj.getString("DateOfAdmission"));
            }
            if (checkKeyExists(userObj, "FirstName")) {
                user.setFName(userObj.getString("FirstName"));
            }
            if (checkKeyExists(userObj, "SBEntryCode")) {
                user.setSBEntryCode(userObj.getString("SBEntryCode"));
            }
            if (checkKeyExists(userObj, "CountryCode")) {
                user.setCountryCode(userObj.getString("CountryCode"));
            }
            if (checkKeyExists(userObj, "PaymentMade")) {
                user.setPaymentMade(userObj.getString("PaymentMade"));
            }
            if (checkKeyExists(userObj, "CenterCode")) {
                // CenterCode and Pincode map to the m-prefixed setters, while CenterName maps to
                // setCurrentCenter.
                user.setmCenterCode(userObj.getString("CenterCode"));
            }
            if (checkKeyExists(userObj, "EmailId")) {
                user.setEmailId(userObj.getString("EmailId"));
            }
            if (checkKeyExists(userObj, "Address")) {
                user.setAddress(userObj.getString("Address"));
            }
            if (checkKeyExists(userObj, "Pincode")) {
                user.setmPincode(userObj.getString("Pincode"));
            }
            if (Utility.checkKeyExists(userObj, "ContactNo1")) {
                user.setContactNo1(userObj.getString("ContactNo1"));
            }
            if (Utility.checkKeyExists(userObj, "ContactNo2")) {
                user.setContactNo2(userObj.getString("ContactNo2"));
            }
            if (Utility.checkKeyExists(userObj, "UserName")) {
                // The JSON "UserName" is stored as the login id.
                user.setLoginId(userObj.getString("UserName"));
            }

            if (Utility.checkKeyExists(userObj, "InstitutionId")) {
                // The institution id goes to preferences rather than the UserVo. The key embeds
                // the user code already set from "UserCode", so that field must be parsed before
                // this line; user code "U1" gives key "U1_user_institution_id". getInt throws on a
                // non-numeric value and skips the insert below.
                MTPreferenceUtils.putInt(String.format("%1$s_user_institution_id", user.getUserCode()), userObj.getInt("InstitutionId"), context);
            }

            if (Utility.checkKeyExists(userObj, "ProfilePic")) {
                user.setProfilePicUrl(userObj.getString("ProfilePic"));
            }

            // The profile is written to the student database only when every earlier step
            // succeeded.
            getDBInstance(context).getStudentDBManager(context.getResources().getString(R.string.student_db_name)).insertUserDetails(user);
        } catch (JSONException je) {
            je.printStackTrace();
        }

        return user;
    }

    /**
     * Reads the "add", "upd" and "del" sections in that order. Each entry becomes a USerBatchVo
     * tagged with its operation mode, and the combined list is passed to the database in one call
     * together with mSubscriptionType.
     */
    public void setUserBatchDetails(String productArr, String mSubscriptionType, Context context) {
        ArrayList<USerBatchVo> uSerBatchVos = new ArrayList<>();
        // Starts true and is set false by any entry in any section. "ludt" is stored only when it
        // is false. For example, {"add":[],"ludt":"x"} stores nothing, while one "upd" entry
        // causes "x" to be saved.
        boolean isBatchDateValid = true;
        try {
            JSONObject productarray = new JSONObject(productArr);
            // isNull is true both for a missing key and for an explicit JSON null, so either one
            // skips the section.
            if (!productarray.isNull("add")) {
                JSONArray addarray = productarray.getJSONArray("add");
                for (int i = 0; i < addarray.length(); i++) {
                    USerBatchVo uSerBatchVo = new USerBatchVo();
                    JSONObject productinneradd = addarray.getJSONObject(i);

                    // Every batch field is optional. Entries missing a field are still added with
                    // that field unset.
                    if (Utility.checkKeyExists(productinneradd, "BatchCode")) {
                        uSerBatchVo.setUserBatchCode(productinneradd.getString("BatchCode"));
                    }
                    if (Utility.checkKeyExists(productinneradd, "ClassRoomProductCode")) {
                        uSerBatchVo.setClassRoomProductCode(productinneradd.getString("ClassRoomProductCode"));
                    }
                    if (Utility.checkKeyExists(productinneradd, "CenterName")) {
                        uSerBatchVo.setCenterName(productinneradd.getString("CenterName"));
                    }
                    if (Utility.checkKeyExists(productinneradd, "ProductCode")) {
                        uSerBatchVo.setmProductCode(productinneradd.getString("ProductCode"));
                    }
                    if (Utility.checkKeyExists(productinneradd, "BatchName")) {
                        uSerBatchVo.setUserBatchName(productinneradd.getString("BatchName"));
                    }
                    if (Utility.checkKeyExists(productinneradd, "CenterCode")) {
                        uSerBatchVo.setCenterCode(productinneradd.getString("CenterCode"));
                    }
                    if (Utility.checkKeyExists(productinneradd, "UserCode")) {
                        uSerBatchVo.setmUserCode(productinneradd.getString("UserCode"));
                    }
                    // Set per entry rather than once per section, so an empty array leaves the
                    // flag unchanged.
                    isBatchDateValid = false;

                    // The mode tells manipulateUserBatchDetails whether to insert, update or
                    // delete this row.
                    uSerBatchVo.setMode(MTConstants.RoboDatabaseOperationMode.ADD);
                    uSerBatchVos.add(uSerBatchVo);
                }
            }

            if (!productarray.isNull("upd")) {
                // The "upd" and "del" loops mirror the "add" loop field for field and differ only
                // in the mode they set.
                JSONArray addarray = productarray.getJSONArray("upd");
                for (int i = 0; i < addarray.length(); i++) {
                    USerBatchVo uSerBatchVo = new USerBatchVo();
                    JSONObject productinnerupd = addarray.getJSONObject(i);

                    if (Utility.checkKeyExists(productinnerupd, "BatchCode")) {
                        uSerBatchVo.setUserBatchCode(productinnerupd.getString("BatchCode"));
                    }
                    if (Utility.checkKeyExists(productinnerupd, "ClassRoomProductCode")) {
                        uSerBatchVo.setClassRoomProductCode(productinnerupd.getString("ClassRoomProductCode"));
                    }
                    if (Utility.checkKeyExists(productinnerupd, "CenterName")) {
                        uSerBatchVo.setCenterName(productinnerupd.getString("CenterName"));
                    }
                    if (Utility.checkKeyExists(productinnerupd, "ProductCode")) {
                        uSerBatchVo.setmProductCode(productinnerupd.getString("ProductCode"));
                    }
                    if (Utility.checkKeyExists(productinnerupd, "BatchName")) {
                        uSerBatchVo.setUserBatchName(productinnerupd.getString("BatchName"));
                    }
                    if (Utility.checkKeyExists(productinnerupd, "CenterCode")) {
                        uSerBatchVo.setCenterCode(productinnerupd.getString("CenterCode"));
                    }
                    if (Utility.checkKeyExists(productinnerupd, "UserCode")) {
                        uSerBatchVo.setmUserCode(productinnerupd.getString("UserCode"));
                    }

                    isBatchDateValid = false;
                    uSerBatchVo.setMode(MTConstants.RoboDatabaseOperationMode.UPDATE);
                    uSerBatchVos.add(uSerBatchVo);
                }
            }

            if (!productarray.isNull("del")) {
                JSONArray addarray = productarray.getJSONArray("del");
                for (int i = 0; i < addarray.length(); i++) {
                    USerBatchVo uSerBatchVo = new USerBatchVo();
                    JSONObject productinnerdel = addarray.getJSONObject(i);

                    if (Utility.checkKeyExists(productinnerdel, "BatchCode")) {
                        uSerBatchVo.setUserBatchCode(productinnerdel.getString("BatchCode"));
                    }
                    if (Utility.checkKeyExists(productinnerdel, "ClassRoomProductCode")) {
                        uSerBatchVo.setClassRoomProductCode(productinnerdel.getString("ClassRoomProductCode"));
                    }
                    if (Utility.checkKeyExists(productinnerdel, "CenterName")) {
                        uSerBatchVo.setCenterName(productinnerdel.getString("CenterName"));
                    }
                    if (Utility.checkKeyExists(productinnerdel, "ProductCode")) {
                        uSerBatchVo.setmProductCode(productinnerdel.getString("ProductCode"));
                    }
                    if (Utility.checkKeyExists(productinnerdel, "BatchName")) {
                        uSerBatchVo.setUserBatchName(productinnerdel.getString("BatchName"));
                    }
                    if (Utility.checkKeyExists(productinnerdel, "CenterCode")) {
                        uSerBatchVo.setCenterCode(productinnerdel.getString("CenterCode"));
                    }
                    if (Utility.checkKeyExists(productinnerdel, "UserCode")) {
                        uSerBatchVo.setmUserCode(productinnerdel.getString("UserCode"));
                    }

                    isBatchDateValid = false;
                    uSerBatchVo.setMode(MTConstants.RoboDatabaseOperationMode.DELETE);
                    uSerBatchVos.add(uSerBatchVo);
                }
            }

            if (!productarray.isNull("ludt")) {
                if (!isBatchDateValid) {
                    String mLastLudt = productarray.getString("ludt");
                    // The date key is per user, built from Utility.getUserCode. A user code "U1"
                    // gives "U1_batch_date".
                    MTPreferenceUtils.putString(String.format("%1$s_batch_date", Utility.getUserCode(context)), mLastLudt, context);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs outside the try block, so entries parsed before a JSONException are still written.
        // A non-empty list goes to the database even when a later entry failed.
        if (uSerBatchVos.size() > 0) {
            getDBInstance(context).getStudentDBManager(context.getResources().getString(R.string.student_db_name)).manipulateUserBatchDetails(uSerBatchVos, mSubscriptionType);
        }
    }

    /**
     * Parses only the "add" section of a product payload and maps each entry to a UserProductVo.
     * Per-product feature flags go to preferences, and the resulting list replaces or clears the
     * stored products. It also records an optional "isUATUser" flag and pushes a CleverTap profile
     * property for each subscription type found.
     */
    public void setUserProductDetails(String productArr, Context context) {
        ArrayList<UserProductVo> userProductVos = new ArrayList<UserProductVo>();
        // Holds the value of Utility.getUserCode. It is the key passed to every database call in
        // this method.
        String subscriptionType = Utility.getUserCode(context);

        try {
            JSONObject productarray = new JSONObject(productArr);

            // No "upd" or "del" sections are read here, unlike setUserBatchDetails.
            if (!productarray.isNull("add")) {
                JSONArray addarray = productarray.getJSONArray("add");
                for (int i = 0; i < addarray.length(); i++) {
                    UserProductVo userProductVo = new UserProductVo();
                    JSONObject productinneradd = addarray.getJSONObject(i);
                    if (Utility.checkKeyExists(productinneradd, "ClassProductName")) {
                        userProductVo.setClassProductName(productinneradd.getString("ClassProductName"));
                    }
                    if (Utility.checkKeyExists(productinneradd, "ValidityStartDate")) {
                        userProductVo.setValidityStartDate(productinneradd.getString("ValidityStartDate"));
                    }
                    if (Utility.checkKeyExists(productinneradd, "UserCode")) {
                        userProductVo.setUserCode(productinneradd.getString("UserCode"));
                    }
                    if (Utility.checkKeyExists(productinneradd, "ProductCode")) {
                        userProductVo.setProductCode(productinneradd.getString("ProductCode"));
                    }
                    if (Utility.checkKeyExists(productinneradd, "CustomerCode")) {
                        userProductVo.setCustomerCode(productinneradd.getString("CustomerCode"));
                    }
                    if (Utility.checkKeyExists(productinneradd, "CourseName")) {
                        userProductVo.setCourseName(productinneradd.getString("CourseName"));
                    }
                    if (Utility.checkKeyExists(productinneradd, "CourseDisplayName")) {
                        userProductVo.setCourseDisplayName(productinneradd.getString("CourseDisplayName"));
                    }
                    if (Utility.checkKeyExists(productinneradd, "IsAssessment")) {
                        // Boolean.parseBoolean is true only for "true" in any case. Every other
                        // text gives false, which matches the equalsIgnoreCase checks on the next
                        // two keys.
                        userProductVo.setIsAssessment(Boolean.parseBoolean(productinneradd.getString("IsAssessment")));
                    }
                    if (Utility.checkKeyExists(productinneradd, "IsOnline")) {
                        userProductVo.setIsOnline(productinneradd.getString("IsOnline").equalsIgnoreCase("true") ? true : false);
                    }
                    if (Utility.checkKeyExists(productinneradd, "IsSubScription")) {
                        userProductVo.setmIsMonthlySubscription(productinneradd.getString("IsSubScription").equalsIgnoreCase("true") ? true : false);
                    }
                    if (Utility.checkKeyExists(productinneradd, "ClassProductCode")) {
                        userProductVo.setClassProductCode(productinneradd.getString("ClassProductCode"));
                    }
                    if (Utility.checkKeyExists(productinneradd, "ProductPlatformCode")) {
                        userProductVo.setProductPlatformCode(productinneradd.getString("ProductPlatformCode"));
                    }
                    if (Utility.checkKeyExists(productinneradd, "CourseCode")) {
                        userProductVo.setCourseCode(productinneradd.getString("CourseCode"));
                    }
                    if (Utility.checkKeyExists(productinneradd, "ValidityEndDate")) {
                        userProductVo.setValidityEndDate(productinneradd.getString("ValidityEndDate"));
                    }
                    if (Utility.checkKeyExists(productinneradd, "InstallationMedia")) {
                        userProductVo.setInstallationMedia(productinneradd.getString("InstallationMedia"));
                    }
                    if (Utility.checkKeyExists(productinneradd, "ProductName")) {
                        userProductVo.setProductName(productinneradd.getString("ProductName"));
                    }
                    if (Utility.checkKeyExists(productinneradd, "AssignedProductVersionId")) {
                        userProductVo.setmAssignedProductVersionId(productinneradd.getString("AssignedProductVersionId"));
                    }

                    if (Utility.checkKeyExists(productinneradd, "ValidityEndDateInitial")) {
                        userProductVo.setValidityEndDateInitial(productinneradd.getString("ValidityEndDateInitial"));
                    }

                    // Defaults to "1" and is replaced only when the entry carries
                    // "SubscriptionType".
                    userProductVo.setSubscriptionType("1");
                    if (Utility.checkKeyExists(productinneradd, "SubscriptionType")) {
                        userProductVo.setSubscriptionType(productinneradd.getString("SubscriptionType"));
                    }

                    userProductVo.setMode(MTConstants.RoboDatabaseOperationMode.ADD);


                    if (Utility.checkKeyExists(productinneradd, "CourseVersion")) {
                        userProductVo.setDatabaseVersion(productinneradd.getString("CourseVersion"));
                    }

                    if (Utility.checkKeyExists(productinneradd, "isStoreEnabled")) {
                        // Each flag key combines the user code and this entry's product code. User
                        // "U1" and product "P9" give "U1_P9_pref_user_isstore_enabled".
                        // ProductCode must therefore be parsed above. A non-boolean value throws
                        // and stops all remaining entries.
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_user_isstore_enabled", Utility.getUserCode(context), userProductVo.getProductCode()), productinneradd.getBoolean("isStoreEnabled"),context);
                    }

                    if (Utility.checkKeyExists(productinneradd, "isGroupEnabled")) {
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_user_isgroup_enabled", Utility.getUserCode(context), userProductVo.getProductCode()), productinneradd.getBoolean("isGroupEnabled"),context);
                    }

                    if (Utility.checkKeyExists(productinneradd, "lecture_schedule_type")) {
                        // This flag is stored as an int with getInt, so "2" or 2.9 both store 2.
                        MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_config_lecture_schedule_type", Utility.getUserCode(context), userProductVo.getProductCode()), productinneradd.getInt("lecture_schedule_type"),context);
                    }

                    if (Utility.checkKeyExists(productinneradd, "marketing_analytics_enabled")) {
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_marketing_analytics_enabled", Utility.getUserCode(context), userProductVo.getProductCode()), productinneradd.getBoolean("marketing_analytics_enabled"),context);
                    }

                    if (Utility.checkKeyExists(productinneradd, "marketing_analytics_appsflyer_enabled")) {
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_marketing_analytics_appsflyer_enabled", Utility.getUserCode(context), userProductVo.getProductCode()), productinneradd.getBoolean("marketing_analytics_appsflyer_enabled"),context);
                    }

                    if (Utility.checkKeyExists(productinneradd, "is_share_show")) {
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_config_is_share_show", Utility.getUserCode(context), userProductVo.getProductCode()), productinneradd.getBoolean("is_share_show"),context);
                    }

                    if (Utility.checkKeyExists(productinneradd, "is_video_slow_loading_show")) {
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_config_is_videoslowloading_show", Utility.getUserCode(context), userProductVo.getProductCode()), productinneradd.getBoolean("is_video_slow_loading_show"),context);
                    }

                    if (Utility.checkKeyExists(productinneradd, "isTestNative")) {
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_dynamic_test_native", Utility.getUserCode(context), userProductVo.getProductCode()), productinneradd.getBoolean("isTestNative"),context);
                    }

                    if (Utility.checkKeyExists(productinneradd, "isDynamicTestEnabled")) {
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_config_dynamic_test_show", Utility.getUserCode(context), userProductVo.getProductCode()), productinneradd.getBoolean("isDynamicTestEnabled"),context);
                    }

                    if (Utility.checkKeyExists(productinneradd, "isBooksEnabled")) {
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_config_book_show", Utility.getUserCode(context), userProductVo.getProductCode()), productinneradd.getBoolean("isBooksEnabled"),context);
                    }

                    if (Utility.checkKeyExists(productinneradd, "isPerformanceEnabled")) {
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_config_performance_show", Utility.getUserCode(context), userProductVo.getProductCode()), productinneradd.getBoolean("isPerformanceEnabled"),context);
                    }

                    if (Utility.checkKeyExists(productinneradd, "isSubjectivePaperUploadEnabled")) {
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_config_subjective_paper_upload_show", Utility.getUserCode(context), userProductVo.getProductCode()), productinneradd.getBoolean("isSubjectivePaperUploadEnabled"),context);
                    }
                    // The entry is added only after all its flag writes succeed, so a failing
                    // entry is left out of the list.
                    userProductVos.add(userProductVo);
                }

            }
            // Read whether or not "add" existed. The preference is updated only when the database
            // update reports success, so the two stay consistent.
            if (!productarray.isNull("isUATUser")) {
                boolean mIsUAT = productarray.getBoolean("isUATUser");

                int isUAT;

                // The database stores the flag as 1 or 0 rather than a boolean.
                isUAT= mIsUAT ? 1 : 0 ;

                if(getDBInstance(context).getStudentDBManager(context.getResources().getString(R.string.student_db_name)).updateUserPropertyIsUat(isUAT, subscriptionType)){
                    MTPreferenceUtils.putBoolean("pref_uservo_isuat", productarray.getBoolean("isUATUser"),context);
                }
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
        // An empty list triggers deleteAllUserProduct below. That happens on an empty "add", a
        // missing "add", or a JSONException before the first entry was added, and in each case all
        // stored products for this user are cleared.
        if (userProductVos.size() > 0) {
            boolean isPlus = false, isPremiumPlus = false, isClassRoom = false;
            for (UserProductVo vo: userProductVos) {
                // Batch rows come from the database, so only batches stored earlier, for example
                // by setUserBatchDetails, are attached to each product.
                ArrayList<USerBatchVo> uSerBatchVos = getDBInstance(context).getStudentDBManager(context.getResources().getString(R.string.student_db_name)).getUserBatchDetails(subscriptionType, vo.getProductCode());
                vo.setUserBatchDetails(uSerBatchVos);
                // The three checks are independent, so one payload with mixed subscription types
                // can set several flags.
                if (vo.getSubscriptionType().equals(MTConstants.SubScriptionType.MTCLASSROOM.toString())){
                    isClassRoom = true;
                }
                if (vo.getSubscriptionType().equals(MTConstants.SubScriptionType.PRIMIUM.toString())){
                    isPlus = true;
                }
                if (vo.getSubscriptionType().equals(MTConstants.SubScriptionType.PRIMIUMPLUS.toString())){
                    isPremiumPlus = true;
                }
            }

            // Pushes the profile property "Type" with the value 2. If several flags are set, the
            // same key is pushed in the order 2, then 3, then 0. Both CleverTap exceptions are
            // swallowed, so a missing setup never blocks the database write below.
            if(isPlus) {
                try {
                    HashMap<String, Object> activityInfo = new HashMap<String, Object>();
                    activityInfo.put("Type", 2);
                    CleverTapAPI.getInstance(context).profile.push(activityInfo);

                }catch (CleverTapMetaDataNotFoundException | CleverTapPermissionsNotSatisfied ex){

                }
            }

            if (isPremiumPlus){
                try {
                    HashMap<String, Object> activityInfo = new HashMap<String, Object>();
                    activityInfo.put("Type", 3);
                    CleverTapAPI.getInstance(context).profile.push(activityInfo);
                }catch (CleverTapMetaDataNotFoundException | CleverTapPermissionsNotSatisfied ex){
                }
            }

            if (isClassRoom){
                try {
                    HashMap<String, Object> activityInfo = new HashMap<String, Object>();
                    activityInfo.put("Type", 0);
                    CleverTapAPI.getInstance(context).profile.push(activityInfo);
                }catch (CleverTapMetaDataNotFoundException | CleverTapPermissionsNotSatisfied ex){
                }
            }
            // Receives the list with batch details already attached to each product.
            getDBInstance(context).getStudentDBManager(context.getResources().getString(R.string.student_db_name)).insertUserProductDetails(userProductVos, subscriptionType);
        } else {
            getDBInstance(context).getStudentDBManager(context.getResources().getString(R.string.student_db_name)).deleteAllUserProduct(subscriptionType,true);
        }

    }

    /**
     * Returns true only when the argument is a JSONObject that has the key. Any other object type
     * gives false. has() is also true when the key holds JSON null.
     */
    private boolean checkKeyExists(Object jsonStr, String key) {
        if (jsonStr instanceof JSONObject) {
            if (((JSONObject) jsonStr).has(key))
                return true;
            else
                return false;
        }
        return false;
    }

    /**
     * Fetches the DatabaseController instance on every call. This class caches nothing between
     * calls.
     */
    private DatabaseController getDBInstance(Context context) {
        return DatabaseController.getInstance(context);
    }
}
