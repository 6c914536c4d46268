/*
 * Parses JSON responses from the assessment backend into value objects, then stores them in
 * preferences through MTPreferenceUtils, writes them to the local database through
 * RoboAssesDatabaseController, returns them, or does a mix of these. Each parsing method takes one
 * response string, builds a JSONObject from it and reads keys one by one, mostly setting a field
 * only when Utility.checkKeyExists reports the key. Each method catches JSONException, prints the
 * stack trace and keeps whatever it built or stored before the error. The class keeps no state, so
 * calls need no order; shared state lives in preferences and in the database named by
 * R.string.roboasses_db_name.
 */
package com.quanenia.roboassessment.helper;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

import com.quanenia.mtservicelib.controller.RoboAssesDatabaseController;
import com.quanenia.mtservicelib.valueobjects.DynamicTestIndividualVo;
import com.quanenia.mtservicelib.valueobjects.DynamicTestQuestionDeatilVo;
import com.quanenia.mtservicelib.valueobjects.DynamicTestSummaryVo;
import com.quanenia.mtservicelib.valueobjects.DynamicTestVo;
import com.quanenia.mtservicelib.valueobjects.ProductVo;
import com.quanenia.mtservicelib.valueobjects.QuestionImageVo;
import com.quanenia.mtservicelib.valueobjects.QuestionVo;
import com.quanenia.mtservicelib.valueobjects.UserVo;
import com.quanenia.roboassessment.R;
import com.quanenia.roboassessment.values.TestSeriesProductDetailVo;
import com.quanenia.roboassessment.values.TestSeriesVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so every instance behaves the same and any method can be called without setup.
 */
public class RoboAssesHelper {

    /**
     * Empty constructor; each method receives the Context it needs as an argument instead of
     * keeping one here.
     */
    public RoboAssesHelper() {

    }

    /**
     * Copies each recognised key of the "config" node into a preference. Preferences for absent
     * keys are left alone, so values from an earlier call survive. Keys are handled top to bottom,
     * so a JSONException part-way keeps every preference already written and skips the rest.
     */
    public void setConfiguration(String pResponseString, Context pContext) {


        // When the boolean resource is_read_offline_json is true, the passed response is ignored
        // and the bundled asset appjs/config.json is parsed instead, so a build can run on fixed
        // settings without calling the server.
        if (pContext.getResources().getBoolean(R.bool.is_read_offline_json) == true)
            pResponseString = Utility.getJsonDataFromFile(pContext, "appjs/config.json");
        try {
            // The body must be a JSON object with an object under "config". If either is missing,
            // the JSONException is caught below and no preference is written.
            JSONObject mSettingObject = new JSONObject(pResponseString);
            JSONObject mSettingsNode = mSettingObject.getJSONObject("config");
            if (Utility.checkKeyExists(mSettingsNode, "today")) {
                try {
                    // Parses "today" with the pattern yyyy-MM-dd HH:mm:ss and formats it back with
                    // the same pattern, so the stored string is normalised: a month or hour sent
                    // with one digit, such as 9, is stored zero-padded as 09. Both formatters use
                    // the device's default locale and time zone.
                    MTPreferenceUtils.putString("pref_today_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(mSettingsNode.getString("today"))), pContext);
                } catch (ParseException e) {
                    e.printStackTrace();
                    // A "today" value that does not fit the pattern is replaced by the device's
                    // current time in the same format, so a malformed server value still leaves a
                    // pattern-conformant string in pref_today_date.
                    MTPreferenceUtils.putString("pref_today_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), pContext);
                }
            }

            // Each remaining key is independent: a present key overwrites its preference and an
            // absent one leaves it as it was. Most preference names are the JSON key with a
            // "pref_" prefix.
            if (Utility.checkKeyExists(mSettingsNode, "apirooturl")) {
                MTPreferenceUtils.putString("pref_api_root_url", mSettingsNode.getString("apirooturl"), pContext);
            }

            if (Utility.checkKeyExists(mSettingsNode, "is_ebook_enable")) {
                // getBoolean accepts a JSON boolean or the strings "true"/"false"; any other value
                // throws JSONException, which ends the method here and skips every later key.
                MTPreferenceUtils.putBoolean("pref_is_ebook_enable", mSettingsNode.getBoolean("is_ebook_enable"), pContext);
            }

            if (Utility.checkKeyExists(mSettingsNode, "is_dummy_ebook_enable")) {
                MTPreferenceUtils.putBoolean("pref_is_dummy_ebook_enable", mSettingsNode.getBoolean("is_dummy_ebook_enable"), pContext);
            }

            if (Utility.checkKeyExists(mSettingsNode, "estore_native")) {
                MTPreferenceUtils.putBoolean("pref_estore_native", mSettingsNode.getBoolean("estore_native"), pContext);
            }

            if (Utility.checkKeyExists(mSettingsNode, "store_url")) {
                MTPreferenceUtils.putString("pref_store_url", mSettingsNode.getString("store_url"), pContext);
            }

            if (Utility.checkKeyExists(mSettingsNode, "store_url_renew")) {
                MTPreferenceUtils.putString("pref_store_url_renew", mSettingsNode.getString("store_url_renew"), pContext);
            }

            if (Utility.checkKeyExists(mSettingsNode, "store_url_dynamic_test")) {
                MTPreferenceUtils.putString("pref_store_url_dynamic_test", mSettingsNode.getString("store_url_dynamic_test"), pContext);
            }

            if (Utility.checkKeyExists(mSettingsNode, "group_native")) {
                MTPreferenceUtils.putBoolean("pref_group_native", mSettingsNode.getBoolean("group_native"), pContext);
            }

            if (Utility.checkKeyExists(mSettingsNode, "group_url")) {
                MTPreferenceUtils.putString("pref_group_url", mSettingsNode.getString("group_url"), pContext);
            }

            if (Utility.checkKeyExists(mSettingsNode, "dynamic_test_url")) {
                MTPreferenceUtils.putString("pref_dynamic_test_url", mSettingsNode.getString("dynamic_test_url"), pContext);
            }

            if (Utility.checkKeyExists(mSettingsNode, "no_of_days_attendance_allowed")) {
                // getString yields "7" whether the server sends 7 or "7", and Integer.parseInt
                // turns that into 7. A non-numeric value such as "7 days" throws
                // NumberFormatException, which the JSONException handler does not catch, so it
                // reaches the caller after the earlier preferences are written.
                MTPreferenceUtils.putInt("pref_no_of_days_attendance_allowed", Integer.parseInt(mSettingsNode.getString("no_of_days_attendance_allowed")), pContext);
            }

            if (Utility.checkKeyExists(mSettingsNode, "vnotes_minimum_position")) {
                // Same string-to-int conversion as the attendance count above, with the same
                // NumberFormatException behaviour.
                MTPreferenceUtils.putInt("pref_vnotes_minimum_position", Integer.parseInt(mSettingsNode.getString("vnotes_minimum_position")), pContext);
            }

            if (Utility.checkKeyExists(mSettingsNode, "external_test_solution_path")) {
                MTPreferenceUtils.putString("pref_external_test_solution_path", mSettingsNode.getString("external_test_solution_path"), pContext);
            }

            if (Utility.checkKeyExists(mSettingsNode, "otp_waiting_time")) {
                // Same conversion again; the integer is stored exactly as sent, with no change of
                // unit here.
                MTPreferenceUtils.putInt("pref_otp_waiting_time", Integer.parseInt(mSettingsNode.getString("otp_waiting_time")), pContext);
            }

            if (Utility.checkKeyExists(mSettingsNode, "is_referal_show")) {
                // Unlike its neighbours, this preference name has a "config" infix
                // (pref_config_is_referal_show), so any reader of the flag must use that exact
                // name.
                MTPreferenceUtils.putBoolean("pref_config_is_referal_show", mSettingsNode.getBoolean("is_referal_show"), pContext);
            }


            if (Utility.checkKeyExists(mSettingsNode, "portrait_mode")) {
                // The JSON key and the preference name differ here: portrait_mode is stored as
                // pref_portrait_mode_enabled.
                MTPreferenceUtils.putBoolean("pref_portrait_mode_enabled", mSettingsNode.getBoolean("portrait_mode"), pContext);
            }
        } catch (JSONException e) {
            // JSON errors are only logged, so the caller gets no signal that the settings were
            // only partly applied.
            e.printStackTrace();
        }
    }

    /**
     * Builds a UserVo from a flat profile object, copying each field that is present, then saves
     * it with insertUserDetails. The UserVo is returned even when parsing fails, holding only the
     * fields set before the error.
     */
    public UserVo setUserInfoData(String pResponseString, Context pContext) {

        UserVo mActiveUserVo = new UserVo();
        try {

            // A malformed body fails here, before any field is set, so the caller gets an empty
            // UserVo and nothing is written to the database.
            JSONObject mUserObject = new JSONObject(pResponseString);

            if (Utility.checkKeyExists(mUserObject, "CountryName"))
                mActiveUserVo.setCountryName(mUserObject.getString("CountryName"));

            if (Utility.checkKeyExists(mUserObject, "UserCode"))
                mActiveUserVo.setUserCode(mUserObject.getString("UserCode"));

            if (Utility.checkKeyExists(mUserObject, "TotalFees"))
                mActiveUserVo.setTotalFees(mUserObject.getString("TotalFees"));

            if (Utility.checkKeyExists(mUserObject, "CityName"))
                mActiveUserVo.setCityName(mUserObject.getString("CityName"));

            if (Utility.checkKeyExists(mUserObject, "CustomerCode"))
                mActiveUserVo.setCustomerCode(mUserObject.getString("CustomerCode"));

            if (Utility.checkKeyExists(mUserObject, "CityCode"))
                mActiveUserVo.setCityCode(mUserObject.getString("CityCode"));

            // Several JSON names map to differently named setters: LastName to setLName,
            // MiddleName to setMName, FirstName to setFName, CenterName to setCurrentCenter,
            // UserName to setLoginId and ProfilePic to setProfilePicUrl.
            if (Utility.checkKeyExists(mUserObject, "LastName"))
                mActiveUserVo.setLName(mUserObject.getString("LastName"));

            if (Utility.checkKeyExists(mUserObject, "CenterName"))
                mActiveUserVo.setCurrentCenter(mUserObject.getString("CenterName"));

            if (Utility.checkKeyExists(mUserObject, "StudentCode"))
                mActiveUserVo.setStudentCode(mUserObject.getString("StudentCode"));

            if (Utility.checkKeyExists(mUserObject, "StateCode"))
                mActiveUserVo.setStateCode(mUserObject.getString("StateCode"));

            if (Utility.checkKeyExists(mUserObject, "StateName"))
                mActiveUserVo.setStateName(mUserObject.getString("StateName"));

            // PaymentPending, TotalFees and PaymentMade are kept as the raw strings the server
            // sends; no numeric parsing happens in this method.
            if (Utility.checkKeyExists(mUserObject, "PaymentPending"))
                mActiveUserVo.setPaymentPending(mUserObject.getString("PaymentPending"));

            if (Utility.checkKeyExists(mUserObject, "MiddleName"))
                mActiveUserVo.setMName(mUserObject.getString("MiddleName"));

            if (Utility.checkKeyExists(mUserObject, "DateOfAdmission"))
                mActiveUserVo.setDateOfAdmission(mUserObject.getString("DateOfAdmission"));

            if (Utility.checkKeyExists(mUserObject, "FirstName"))
                mActiveUserVo.setFName(mUserObject.getString("FirstName"));

            if (Utility.checkKeyExists(mUserObject, "SBEntryCode"))
                mActiveUserVo.setSBEntryCode(mUserObject.getString("SBEntryCode"));

            if (Utility.checkKeyExists(mUserObject, "CountryCode"))
                mActiveUserVo.setCountryCode(mUserObject.getString("CountryCode"));

            if (Utility.checkKeyExists(mUserObject, "PaymentMade"))
                mActiveUserVo.setPaymentMade(mUserObject.getString("PaymentMade"));

            if (Utility.checkKeyExists(mUserObject, "CenterCode"))
                mActiveUserVo.setmCenterCode(mUserObject.getString("CenterCode"));

            if (Utility.checkKeyExists(mUserObject, "EmailId"))
                mActiveUserVo.setEmailId(mUserObject.getString("EmailId"));

            if (Utility.checkKeyExists(mUserObject, "ContactNo1"))
                mActiveUserVo.setContactNo1(mUserObject.getString("ContactNo1"));

            if (Utility.checkKeyExists(mUserObject, "ContactNo2"))
                mActiveUserVo.setContactNo2(mUserObject.getString("ContactNo2"));

            if (Utility.checkKeyExists(mUserObject, "UserName"))
                mActiveUserVo.setLoginId(mUserObject.getString("UserName"));

            if (Utility.checkKeyExists(mUserObject, "ProfilePic"))
                mActiveUserVo.setProfilePicUrl(mUserObject.getString("ProfilePic"));

            // The insert runs only after every key was read without error. A JSONException on any
            // earlier line skips it, so this method does not hand a half-read user to the
            // database.
            getDBInstance(pContext).getRoboAssesDBManager(pContext.getResources().getString(R.string.roboasses_db_name)).insertUserDetails(mActiveUserVo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returned in every case, including after a caught exception.
        return mActiveUserVo;
    }

    /**
     * Every database write in this class goes through this lookup, followed by
     * getRoboAssesDBManager with the database name from R.string.roboasses_db_name.
     */
    private RoboAssesDatabaseController getDBInstance(Context pContext) {
        return RoboAssesDatabaseController.getInstance(pContext);
    }

    /**
     * Turns a question sync response into QuestionVo objects. Entries under "qadd" are read first,
     * then entries under "qupd", and both go into the same list in that order, so a question
     * present in both appears twice, with the added copy first. Image groups under "qimgadd" and
     * "qimgupd" are flattened into QuestionImageVo objects.
     */
    public ArrayList<QuestionVo> getUserTestomainaQuestionData(String pResultResponse, Context pContext) {

        ArrayList<QuestionVo> mAssessmentArrayList = new ArrayList<QuestionVo>();
        // Gets one QuestionImageVo for each image entry from both image sections below.
        ArrayList<QuestionImageVo> mImageVos = new ArrayList<>();
        try {

            JSONObject mResultObject = new JSONObject(pResultResponse);

            // isNull is true both when "qadd" is absent and when it holds JSON null, so either
            // case skips the section without an exception.
            if (mResultObject.isNull("qadd") == false) {
                JSONArray mTestDetailArray = mResultObject.getJSONArray("qadd");
                for (int i = 0; i < mTestDetailArray.length(); i++) {
                    JSONObject mTestObject = mTestDetailArray.getJSONObject(i);
                    QuestionVo pQuestionVo = new QuestionVo();

                    // The detail and property ids are copied as strings with no default when
                    // missing.
                    if (Utility.checkKeyExists(mTestObject, "TestomaniaQuestionDetailsId"))
                        pQuestionVo.setTestomaniaQuestionDetailsId(mTestObject.getString("TestomaniaQuestionDetailsId"));

                    if (Utility.checkKeyExists(mTestObject, "StudentTestomaniaPropertyId"))
                        pQuestionVo.setStudentTestomaniaPropertyId(mTestObject.getString("StudentTestomaniaPropertyId"));

                    // In this added-question branch, most missing text fields are set to an empty
                    // string rather than left unset. The ids, QuestionId, QuestionTagId, the two
                    // solution flags and the match columns get no such default.
                    if (Utility.checkKeyExists(mTestObject, "QuestionCode"))
                        pQuestionVo.setQuestionCode(mTestObject.getString("QuestionCode"));
                    else
                        pQuestionVo.setQuestionCode("");

                    // IncorrectMark goes to setWrongAns and CorrectMark to setRightAns; both stay
                    // strings, as does SkipMark further down.
                    if (Utility.checkKeyExists(mTestObject, "IncorrectMark"))
                        pQuestionVo.setWrongAns(mTestObject.getString("IncorrectMark"));
                    else
                        pQuestionVo.setWrongAns("");

                    if (Utility.checkKeyExists(mTestObject, "CorrectMark"))
                        pQuestionVo.setRightAns(mTestObject.getString("CorrectMark"));
                    else
                        pQuestionVo.setRightAns("");

                    if (Utility.checkKeyExists(mTestObject, "QuestionTypeCode"))
                        pQuestionVo.setQuestionType(mTestObject.getString("QuestionTypeCode"));
                    else
                        pQuestionVo.setQuestionType("");

                    // QuestionId is read with getInt, unlike the string ids around it; a value
                    // getInt cannot convert throws JSONException and ends the whole parse.
                    if (Utility.checkKeyExists(mTestObject, "QuestionId"))
                        pQuestionVo.setQuestionId(mTestObject.getInt("QuestionId"));

                    if (Utility.checkKeyExists(mTestObject, "QuestionTagId"))
                        pQuestionVo.setQuestionTagId(mTestObject.getString("QuestionTagId"));

                    // Options start empty so that any slot the OptionItems array does not fill,
                    // such as options 5 and 6 on a four-choice question, reads as an empty string.
                    pQuestionVo.setOption1("");
                    pQuestionVo.setOption2("");
                    pQuestionVo.setOption3("");
                    pQuestionVo.setOption4("");
                    pQuestionVo.setOption5("");
                    pQuestionVo.setOption6("");


                    // "Options" is fetched outside the inner try. A question without an "Options"
                    // object therefore throws JSONException to the outer handler, which ends the
                    // whole parse, including both image sections. The caller then gets only the
                    // questions finished before it.
                    JSONObject mOptionObject = mTestObject.getJSONObject("Options");
                    // The inner handler catches any Exception, so a bad option item ends option
                    // parsing for this question only. Slots filled before it keep their values,
                    // the rest stay empty, and the question is still added.
                    try {
                        if (Utility.checkKeyExists(mOptionObject, "OptionItems")) {
                            JSONArray mOptionArray = mOptionObject.getJSONArray("OptionItems");
                            for (int j = 0; j < mOptionArray.length(); j++) {
                                JSONObject mOptionDataObject = mOptionArray.getJSONObject(j);
                                // Each item's "Id" picks the slot: "1" to "6" map to option1 to
                                // option6. Any other number, such as 0 or 7, matches no case and
                                // is dropped. A missing or non-numeric Id throws, and the inner
                                // handler catches it.
                                int mId = Integer.parseInt(mOptionDataObject.getString("Id"));
                                switch (mId) {
                                    case 1:
                                        if (Utility.checkKeyExists(mOptionDataObject, "Value"))
                                            pQuestionVo.setOption1(mOptionDataObject.getString("Value"));
                                        else
                                            pQuestionVo.setOption1("");
                                        break;
                                    case 2:
                                        if (Utility.checkKeyExists(mOptionDataObject, "Value"))
                                            pQuestionVo.setOption2(mOptionDataObject.getString("Value"));
                                        else
                                            pQuestionVo.setOption2("");
                                        break;
                                    case 3:
                                        if (Utility.checkKeyExists(mOptionDataObject, "Value"))
                                            pQuestionVo.setOption3(mOptionDataObject.getString("Value"));
                                        else
                                            pQuestionVo.setOption3("");
                                        break;
                                    case 4:
                                        if (Utility.checkKeyExists(mOptionDataObject, "Value"))
                                            pQuestionVo.setOption4(mOptionDataObject.getString("Value"));
                                        else
                                            pQuestionVo.setOption4("");
                                        break;
                                    case 5:
                                        if (Utility.checkKeyExists(mOptionDataObject, "Value"))
                                            pQuestionVo.setOption5(mOptionDataObject.getString("Value"));
                                        else
                                            pQuestionVo.setOption5("");
                                        break;
                                    case 6:
                                        if (Utility.checkKeyExists(mOptionDataObject, "Value"))
                                            pQuestionVo.setOption6(mOptionDataObject.getString("Value"));
                                        else
                                            pQuestionVo.setOption6("");
                                        break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // malformed options are ignored; the question keeps empty options
                    }
                    // Like the marks above, SkipMark is stored as the string received; no numeric
                    // conversion happens here.
                    if (Utility.checkKeyExists(mTestObject, "SkipMark"))
                        pQuestionVo.setSkipMarks(mTestObject.getString("SkipMark"));
                    else
                        pQuestionVo.setSkipMarks("");

                    if (Utility.checkKeyExists(mTestObject, "QuestionText"))
                        pQuestionVo.setQuestionText(mTestObject.getString("QuestionText"));
                    else
                        pQuestionVo.setQuestionText("");

                    if (Utility.checkKeyExists(mTestObject, "Explanation"))
                        pQuestionVo.setExplanation(mTestObject.getString("Explanation"));
                    else
                        pQuestionVo.setExplanation("");

                    // Boolean.parseBoolean returns true only for "true" in any letter case, so "1"
                    // or "yes" gives false. The value is fetched with getString, so a JSON true
                    // first becomes "true" and then parses as true.
                    if (Utility.checkKeyExists(mTestObject, "IsAVSolution"))
                        pQuestionVo.setAVExpl(Boolean.parseBoolean(mTestObject.getString("IsAVSolution")));

                    if (Utility.checkKeyExists(mTestObject, "IsTextSolution"))
                        pQuestionVo.setTextualExpl(Boolean.parseBoolean(mTestObject.getString("IsTextSolution")));

                    if (Utility.checkKeyExists(mTestObject, "Answer"))
                        pQuestionVo.setAnswerText(mTestObject.getString("Answer"));
                    else
                        pQuestionVo.setAnswerText("");

                    if (Utility.checkKeyExists(mTestObject, "ProductContentCodeAV"))
                        pQuestionVo.setProductContentCodeAV(mTestObject.getString("ProductContentCodeAV"));
                    else
                        pQuestionVo.setProductContentCodeAV("");

                    if (Utility.checkKeyExists(mTestObject, "ProductContentCodeTAT"))
                        pQuestionVo.setProductContentCodeTAT(mTestObject.getString("ProductContentCodeTAT"));
                    else
                        pQuestionVo.setProductContentCodeTAT("");

                    if (Utility.checkKeyExists(mTestObject, "StartTime"))
                        pQuestionVo.setStartTime(mTestObject.getString("StartTime"));
                    else
                        pQuestionVo.setStartTime("");

                    if (Utility.checkKeyExists(mTestObject, "EndTime"))
                        pQuestionVo.setEndTime(mTestObject.getString("EndTime"));
                    else
                        pQuestionVo.setEndTime("");


                    if (Utility.checkKeyExists(mTestObject, "ParagraphText"))
                        pQuestionVo.setParagraphText(mTestObject.getString("ParagraphText"));
                    else
                        pQuestionVo.setParagraphText("");

                    if (Utility.checkKeyExists(mTestObject, "ParagraphCode"))
                        pQuestionVo.setParagraphCode(mTestObject.getString("ParagraphCode"));
                    else
                        pQuestionVo.setParagraphCode("");

                    // The JSON "Direction" value is stored through setInstructions.
                    if (Utility.checkKeyExists(mTestObject, "Direction"))
                        pQuestionVo.setInstructions(mTestObject.getString("Direction"));
                    else
                        pQuestionVo.setInstructions("");

                    if (Utility.checkKeyExists(mTestObject, "ColumnA"))
                        pQuestionVo.setMatchA(mTestObject.getString("ColumnA"));

                    if (Utility.checkKeyExists(mTestObject, "ColumnB"))
                        pQuestionVo.setMatchB(mTestObject.getString("ColumnB"));

                    // When both "ColumnB" and "MatchB" are present, MatchB is written second and
                    // replaces the ColumnB value in matchB.
                    if (Utility.checkKeyExists(mTestObject, "MatchB"))
                        pQuestionVo.setMatchB(mTestObject.getString("MatchB"));

                    if (Utility.checkKeyExists(mTestObject, "ColumnC"))
                        pQuestionVo.setMatchC(mTestObject.getString("ColumnC"));
                    // Added even if part of the options block failed, because the inner handler
                    // contains that failure.
                    mAssessmentArrayList.add(pQuestionVo);

                }
            }

            // Update entries have the same shape, but most fields stay unset when their key is
            // missing; only paragraph text, paragraph code and direction get an empty-string
            // default. The detail, property, question and tag ids are not read at all, and the
            // option slots get no empty defaults.
            if (mResultObject.isNull("qupd") == false) {
                JSONArray mTestDetailArray = mResultObject.getJSONArray("qupd");
                for (int i = 0; i < mTestDetailArray.length(); i++) {
                    JSONObject mTestObject = mTestDetailArray.getJSONObject(i);
                    QuestionVo pQuestionVo = new QuestionVo();


                    if (Utility.checkKeyExists(mTestObject, "QuestionCode"))
                        pQuestionVo.setQuestionCode(mTestObject.getString("QuestionCode"));

                    if (Utility.checkKeyExists(mTestObject, "IncorrectMark"))
                        pQuestionVo.setWrongAns(mTestObject.getString("IncorrectMark"));

                    if (Utility.checkKeyExists(mTestObject, "CorrectMark"))
                        pQuestionVo.setRightAns(mTestObject.getString("CorrectMark"));

                    if (Utility.checkKeyExists(mTestObject, "QuestionTypeCode"))
                        pQuestionVo.setQuestionType(mTestObject.getString("QuestionTypeCode"));

                    // As in the added branch, a missing "Options" object here ends the whole
                    // parse, and both image sections that follow are skipped.
                    JSONObject mOptionObject = mTestObject.getJSONObject("Options");
                    try {
                        if (Utility.checkKeyExists(mOptionObject, "OptionItems")) {
                            JSONArray mOptionArray = mOptionObject.getJSONArray("OptionItems");
                            for (int j = 0; j < mOptionArray.length(); j++) {
                                JSONObject mOptionDataObject = mOptionArray.getJSONObject(j);
                                int mId = Integer.parseInt(mOptionDataObject.getString("Id"));
                                switch (mId) {
                                    case 1:
                                        if (Utility.checkKeyExists(mOptionDataObject, "Value"))
                                            pQuestionVo.setOption1(mOptionDataObject.getString("Value"));
                                        else
                                            pQuestionVo.setOption1("");
                                        break;
                                    case 2:
                                        if (Utility.checkKeyExists(mOptionDataObject, "Value"))
                                            pQuestionVo.setOption2(mOptionDataObject.getString("Value"));
                                        else
                                            pQuestionVo.setOption2("");
                                        break;
                                    case 3:
                                        if (Utility.checkKeyExists(mOptionDataObject, "Value"))
                                            pQuestionVo.setOption3(mOptionDataObject.getString("Value"));
                                        else
                                            pQuestionVo.setOption3("");
                                        break;
                                    case 4:
                                        if (Utility.checkKeyExists(mOptionDataObject, "Value"))
                                            pQuestionVo.setOption4(mOptionDataObject.getString("Value"));
                                        else
                                            pQuestionVo.setOption4("");
                                        break;
                                    case 5:
                                        if (Utility.checkKeyExists(mOptionDataObject, "Value"))
                                            pQuestionVo.setOption5(mOptionDataObject.getString("Value"));
                                        else
                                            pQuestionVo.setOption5("");
                                        break;
                                    case 6:
                                        if (Utility.checkKeyExists(mOptionDataObject, "Value"))
                                            pQuestionVo.setOption6(mOptionDataObject.getString("Value"));
                                        else
                                            pQuestionVo.setOption6("");
                                        break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // malformed options are ignored
                    }
                    // Each field is written only when present, so a sparse update entry gives a
                    // QuestionVo with only the fields it contains.
                    if (Utility.checkKeyExists(mTestObject, "SkipMark"))
                        pQuestionVo.setSkipMarks(mTestObject.getString("SkipMark"));

                    if (Utility.checkKeyExists(mTestObject, "QuestionText"))
                        pQuestionVo.setQuestionText(mTestObject.getString("QuestionText"));

                    if (Utility.checkKeyExists(mTestObject, "Explanation"))
                        pQuestionVo.setExplanation(mTestObject.getString("Explanation"));

                    if (Utility.checkKeyExists(mTestObject, "IsAVSolution"))
                        pQuestionVo.setAVExpl(Boolean.parseBoolean(mTestObject.getString("IsAVSolution")));

                    if (Utility.checkKeyExists(mTestObject, "IsTextSolution"))
                        pQuestionVo.setTextualExpl(Boolean.parseBoolean(mTestObject.getString("IsTextSolution")));

                    if (Utility.checkKeyExists(mTestObject, "Answer"))
                        pQuestionVo.setAnswerText(mTestObject.getString("Answer"));

                    if (Utility.checkKeyExists(mTestObject, "ProductContentCodeAV"))
                        pQuestionVo.setProductContentCodeAV(mTestObject.getString("ProductContentCodeAV"));

                    if (Utility.checkKeyExists(mTestObject, "ProductContentCodeTAT"))
                        pQuestionVo.setProductContentCodeTAT(mTestObject.getString("ProductContentCodeTAT"));

                    if (Utility.checkKeyExists(mTestObject, "StartTime"))
                        pQuestionVo.setStartTime(mTestObject.getString("StartTime"));

                    if (Utility.checkKeyExists(mTestObject, "EndTime"))
                        pQuestionVo.setEndTime(mTestObject.getString("EndTime"));

                    if (Utility.checkKeyExists(mTestObject, "ParagraphText"))
                        pQuestionVo.setParagraphText(mTestObject.getString("ParagraphText"));
                    else
                        pQuestionVo.setParagraphText("");

                    if (Utility.checkKeyExists(mTestObject, "ParagraphCode"))
                        pQuestionVo.setParagraphCode(mTestObject.getString("ParagraphCode"));
                    else
                        pQuestionVo.setParagraphCode("");

                    if (Utility.checkKeyExists(mTestObject, "Direction"))
                        pQuestionVo.setInstructions(mTestObject.getString("Direction"));
                    else
                        pQuestionVo.setInstructions("");

                    if (Utility.checkKeyExists(mTestObject, "ColumnA"))
                        pQuestionVo.setMatchA(mTestObject.getString("ColumnA"));

                    if (Utility.checkKeyExists(mTestObject, "ColumnB"))
                        pQuestionVo.setMatchB(mTestObject.getString("ColumnB"));

                    // Same order as the added branch: MatchB wins over ColumnB when both exist.
                    if (Utility.checkKeyExists(mTestObject, "MatchB"))
                        pQuestionVo.setMatchB(mTestObject.getString("MatchB"));

                    if (Utility.checkKeyExists(mTestObject, "ColumnC"))
                        pQuestionVo.setMatchC(mTestObject.getString("ColumnC"));
                    // Updated questions are appended after all added ones and are not merged with
                    // them by QuestionCode.
                    mAssessmentArrayList.add(pQuestionVo);
                }
            }

            // Each image group carries one QuestionCode and an "ImageList" array. Every image in
            // the list is tagged with that code, or with "" when the group has no code.
            // "ImageList" is read with getJSONArray, so a group without it throws JSONException
            // and ends the parse.
            if (mResultObject.isNull("qimgadd") == false) {
                JSONArray mImageDetailArray = mResultObject.getJSONArray("qimgadd");
                for (int i = 0; i < mImageDetailArray.length(); i++) {
                    String mQuestinCode = "";
                    JSONObject mImageObject = mImageDetailArray.getJSONObject(i);
                    if(Utility.checkKeyExists(mImageObject,"QuestionCode"))
                        mQuestinCode = mImageObject.getString("QuestionCode");
                    JSONArray mImageArray = mImageObject.getJSONArray("ImageList");
                    if(mImageArray.length() > 0){
                        for (int j = 0 ; j < mImageArray.length(); j++){
                            JSONObject mJsonImageObject = mImageArray.getJSONObject(j);
                            // One QuestionImageVo per image, so a group with three images yields
                            // three objects that share the same question code.
                            QuestionImageVo pQuestionImageVo = new QuestionImageVo();
                            pQuestionImageVo.setQuestionCode(mQuestinCode);
                            if(Utility.checkKeyExists(mJsonImageObject,"ImageName"))
                                pQuestionImageVo.setQuestionImageName(mJsonImageObject.getString("ImageName"));

                            if(Utility.checkKeyExists(mJsonImageObject,"DataUri"))
                                pQuestionImageVo.setQuestionImageDataUri(mJsonImageObject.getString("DataUri"));

                            mImageVos.add(pQuestionImageVo);
                        }
                    }
                }

            }

            // Updated images are handled exactly like added ones and go into the same list after
            // them.
            if (mResultObject.isNull("qimgupd") == false) {
                JSONArray mImageDetailArray = mResultObject.getJSONArray("qimgupd");
                for (int i = 0; i < mImageDetailArray.length(); i++) {
                    String mQuestinCode = "";
                    JSONObject mImageObject = mImageDetailArray.getJSONObject(i);
                    if(Utility.checkKeyExists(mImageObject,"QuestionCode"))
                        mQuestinCode = mImageObject.getString("QuestionCode");
                    JSONArray mImageArray = mImageObject.getJSONArray("ImageList");
                    if(mImageArray.length() > 0){
                        for (int j = 0 ; j < mImageArray.length(); j++){
                            JSONObject mJsonImageObject = mImageArray.getJSONObject(j);
                            QuestionImageVo pQuestionImageVo = new QuestionImageVo();
                            pQuestionImageVo.setQuestionCode(mQuestinCode);
                            if(Utility.checkKeyExists(mJsonImageObject,"ImageName"))
                                pQuestionImageVo.setQuestionImageName(mJsonImageObject.getString("ImageName"));

                            if(Utility.checkKeyExists(mJsonImageObject,"DataUri"))
                                pQuestionImageVo.setQuestionImageDataUri(mJsonImageObject.getString("DataUri"));

                            mImageVos.add(pQuestionImageVo);
                        }
                    }
                }

            }
        } catch (JSONException e) {
            // JSON errors are logged and the questions collected so far are still returned;
            // nothing tells the caller the list may be incomplete.
            e.printStackTrace();
        }
        // Holds the qadd questions followed by the qupd questions. It is empty when both sections
        // are absent or the body does not parse.
        return mAssessmentArrayList;

    }

    /**
     * Parses the "TestList" array into DynamicTestVo objects and saves them with
     * insertDynamicTestTileData. It also stores the response's "ludt" value in a preference scoped
     * to the current user and pStudentKey. Nothing is written to the database when no test was
     * parsed.
     */
    public void setDynamicTestTile(Context pContext, String pResponseString, String pStudentKey) {

        ArrayList<DynamicTestVo> mDynamicTestVoArrayList = new ArrayList<DynamicTestVo>();
        try {
            JSONObject mTestTileObject = new JSONObject(pResponseString);
            // Becomes false once the first test is added. It gates the ludt write below, so an
            // empty or missing TestList records no ludt value.
            boolean mIsDataEmpty = true;


            if (mTestTileObject.isNull("TestList") == false) {
                JSONArray mTestListArray = mTestTileObject.getJSONArray("TestList");
                for (int i = 0; i < mTestListArray.length(); i++) {
                    JSONObject mNodeObject = mTestListArray.getJSONObject(i);
                    // A fresh DynamicTestVo per entry. Every field is optional and keeps its
                    // default when its key is absent, except the subject fields, which get a
                    // fallback below.
                    DynamicTestVo pDynamicTestVo = new DynamicTestVo();
                    if (Utility.checkKeyExists(mNodeObject, "OnlineStudentAssignmentId"))
                        pDynamicTestVo.setmOnlineStudentAssignmentID(mNodeObject.getInt("OnlineStudentAssignmentId"));

                    if (Utility.checkKeyExists(mNodeObject, "TestId"))
                        pDynamicTestVo.setmTestID(mNodeObject.getString("TestId"));

                    // OnlineAssignTestId is read as an int and turned into a string by
                    // concatenation, so 42 becomes "42"; a value getInt cannot convert throws
                    // JSONException.
                    if (Utility.checkKeyExists(mNodeObject, "OnlineAssignTestId"))
                        pDynamicTestVo.setmOnlineAssignedTestId("" + mNodeObject.getInt("OnlineAssignTestId"));

                    if (Utility.checkKeyExists(mNodeObject, "StudentUserCode"))
                        pDynamicTestVo.setStudentUserCode(mNodeObject.getString("StudentUserCode"));

                    // Integer division by 60, so 5400 becomes 90 and 5430 also becomes 90; any
                    // remainder below 60 is dropped.
                    if (Utility.checkKeyExists(mNodeObject, "TestActualDuration"))
                        pDynamicTestVo.setPaperTotalDuration(mNodeObject.getInt("TestActualDuration") / 60);

                    if (Utility.checkKeyExists(mNodeObject, "BatchCode"))
                        pDynamicTestVo.setBatchCode(mNodeObject.getString("BatchCode"));

                    // Division binds tighter than string concatenation, so 125 is first divided to
                    // 2 and then stored as "2", with the remainder dropped as above.
                    if (Utility.checkKeyExists(mNodeObject, "TestAttemptedDuration"))
                        pDynamicTestVo.setTestAttemptDuration("" + mNodeObject.getInt("TestAttemptedDuration") / 60);

                    if (Utility.checkKeyExists(mNodeObject, "TestTotalMarks"))
                        pDynamicTestVo.setPaperTotalMarks(String.valueOf(mNodeObject.getInt("TestTotalMarks")));

                    // MarksObtained is taken as a string and parsed to a float, so "37.5" gives
                    // 37.5. A non-numeric string throws NumberFormatException, which is not a
                    // JSONException: it leaves the method and the database insert at the end is
                    // never reached.
                    if (Utility.checkKeyExists(mNodeObject, "MarksObtained"))
                        pDynamicTestVo.setObtainedMarks(Float.parseFloat(mNodeObject.getString("MarksObtained")));

                    if (Utility.checkKeyExists(mNodeObject, "TotalQuestion"))
                        pDynamicTestVo.setPaperTotalQuestion(mNodeObject.getString("TotalQuestion"));

                    if (Utility.checkKeyExists(mNodeObject, "SkipQuestionCount"))
                        pDynamicTestVo.setSkipQuestionCount(mNodeObject.getInt("SkipQuestionCount"));

                    if (Utility.checkKeyExists(mNodeObject, "RightAnswerCount"))
                        pDynamicTestVo.setRightAnswerCount(mNodeObject.getInt("RightAnswerCount"));

                    if (Utility.checkKeyExists(mNodeObject, "IncorrectAnswerCount"))
                        pDynamicTestVo.setWrongAnswerCount(mNodeObject.getInt("IncorrectAnswerCount"));

                    if (Utility.checkKeyExists(mNodeObject, "TestAttemptedDate"))
                        pDynamicTestVo.setTestAttemptDate(mNodeObject.getString("TestAttemptedDate"));

                    if (Utility.checkKeyExists(mNodeObject, "TestCompletedDate"))
                        pDynamicTestVo.setmTestCompletedDate(mNodeObject.getString("TestCompletedDate"));

                    if (Utility.checkKeyExists(mNodeObject, "TestCode"))
                        pDynamicTestVo.setTestCode(mNodeObject.getString("TestCode"));

                    if (Utility.checkKeyExists(mNodeObject, "TestName"))
                        pDynamicTestVo.setTestName(mNodeObject.getString("TestName"));

                    if (Utility.checkKeyExists(mNodeObject, "AssignTestDescription"))
                        pDynamicTestVo.setInstructions(mNodeObject.getString("AssignTestDescription"));

                    // SubjectName is read here only when a non-empty SubjectCode was found; tests
                    // without a code get their subject from the fallback further down.
                    if (Utility.checkKeyExists(mNodeObject, "SubjectCode"))
                        pDynamicTestVo.setmSubjectCode(mNodeObject.getString("SubjectCode"));
                    if (!TextUtils.isEmpty(pDynamicTestVo.getmSubjectCode())) {
                        if (Utility.checkKeyExists(mNodeObject, "SubjectName"))
                            pDynamicTestVo.setmSubjectName(mNodeObject.getString("SubjectName"));
                    }
                    if (Utility.checkKeyExists(mNodeObject, "ChapterCode"))
                        pDynamicTestVo.setmChapterCode(mNodeObject.getString("ChapterCode"));

                    // The assignment dates and the separate StartDate/EndDate and
                    // Starttime/Endtime keys are stored as raw strings; none of them is parsed or
                    // checked here.
                    if (Utility.checkKeyExists(mNodeObject, "TestAssignStartDate"))
                        pDynamicTestVo.setmTestAssignStartDate(mNodeObject.getString("TestAssignStartDate"));

                    if (Utility.checkKeyExists(mNodeObject, "StartDate"))
                        pDynamicTestVo.setStartDate(mNodeObject.getString("StartDate"));

                    if (Utility.checkKeyExists(mNodeObject, "Starttime"))
                        pDynamicTestVo.setmStartTime(mNodeObject.getString("Starttime"));

                    if (Utility.checkKeyExists(mNodeObject, "TestAssignEndDate"))
                        pDynamicTestVo.setmTestAssignSEndDate(mNodeObject.getString("TestAssignEndDate"));

                    if (Utility.checkKeyExists(mNodeObject, "EndDate"))
                        pDynamicTestVo.setEndDate(mNodeObject.getString("EndDate"));

                    if (Utility.checkKeyExists(mNodeObject, "Endtime"))
                        pDynamicTestVo.setmEndTime(mNodeObject.getString("Endtime"));

                    if (Utility.checkKeyExists(mNodeObject, "NoOfAttempt")) {
                        // NoOfAttempt is parsed from its string form, so a non-numeric value
                        // throws NumberFormatException out of the method instead of reaching the
                        // JSON handler.
                        pDynamicTestVo.setNoOfAttempts(Integer.parseInt(mNodeObject.getString("NoOfAttempt")));
                    }

                    if (Utility.checkKeyExists(mNodeObject, "TestPaperId"))
                        pDynamicTestVo.setmTestPaperID(mNodeObject.getInt("TestPaperId"));

                    if (Utility.checkKeyExists(mNodeObject, "TestCategoryId"))
                        pDynamicTestVo.setTestCategoryCode(mNodeObject.getString("TestCategoryId"));

                    if (Utility.checkKeyExists(mNodeObject, "TestCategoryName"))
                        pDynamicTestVo.setmCategoryName(mNodeObject.getString("TestCategoryName"));

                    if (Utility.checkKeyExists(mNodeObject, "PaperId"))
                        pDynamicTestVo.setPaperCode(mNodeObject.getString("PaperId"));

                    if (Utility.checkKeyExists(mNodeObject, "ProductCode"))
                        pDynamicTestVo.setProductCode(mNodeObject.getString("ProductCode"));

                    if (Utility.checkKeyExists(mNodeObject, "TestCode"))
                        pDynamicTestVo.setTestCode(mNodeObject.getString("TestCode"));

                    if (Utility.checkKeyExists(mNodeObject, "IsDemo"))
                        pDynamicTestVo.setDemo(mNodeObject.getBoolean("IsDemo"));

                    if (Utility.checkKeyExists(mNodeObject, "IsShowFeedback"))
                        pDynamicTestVo.setShowFeedback(mNodeObject.getBoolean("IsShowFeedback"));

                    if (Utility.checkKeyExists(mNodeObject, "IsShowSolutionImmediate"))
                        pDynamicTestVo.setShowSolutionImmediate(mNodeObject.getBoolean("IsShowSolutionImmediate"));

                    if (Utility.checkKeyExists(mNodeObject, "AppliedTemplate"))
                        pDynamicTestVo.setmAppliedTemplate(mNodeObject.getInt("AppliedTemplate"));

                    if (Utility.checkKeyExists(mNodeObject, "IsShowSolutionAfterTest"))
                        pDynamicTestVo.setShowSolutionAfterTest(mNodeObject.getBoolean("IsShowSolutionAfterTest"));

                    if (Utility.checkKeyExists(mNodeObject, "IsTestResume"))
                        pDynamicTestVo.setIsTestResume(mNodeObject.getBoolean("IsTestResume"));

                    if (Utility.checkKeyExists(mNodeObject, "OnlineStudentAssignmentPaperId"))
                        pDynamicTestVo.setmOnlineStudentAssignmentPaperId(mNodeObject.getString("OnlineStudentAssignmentPaperId"));

                    // Active, IsDeleted and SolutionActive are integer flags in which only 1 maps
                    // to true, so 0, 2 or -1 all become false.
                    if (Utility.checkKeyExists(mNodeObject, "Active"))
                        pDynamicTestVo.setmIsActive(mNodeObject.getInt("Active") == 1);

                    if (Utility.checkKeyExists(mNodeObject, "IsDeleted"))
                        pDynamicTestVo.setIsDeleted(mNodeObject.getInt("IsDeleted") == 1);

                    if (Utility.checkKeyExists(mNodeObject, "LastAttemptNumber"))
                        pDynamicTestVo.setmLastAttemptNumber(mNodeObject.getInt("LastAttemptNumber"));

                    if (Utility.checkKeyExists(mNodeObject, "SolutionActive"))
                        pDynamicTestVo.setSolutionActive(mNodeObject.getInt("SolutionActive") == 1);

                    // Fallback for a test whose SubjectCode is missing or empty: the code becomes
                    // "00" and the name comes from SubjectName if present, otherwise "Others". A
                    // test with SubjectCode "" and no SubjectName ends up as "00" / "Others", so
                    // every stored test has a non-empty subject code.
                    if (TextUtils.isEmpty(pDynamicTestVo.getmSubjectCode())) {
                        pDynamicTestVo.setmSubjectCode("00");
                        if (Utility.checkKeyExists(mNodeObject, "SubjectName"))
                            pDynamicTestVo.setmSubjectName(mNodeObject.getString("SubjectName"));
                        else
                            pDynamicTestVo.setmSubjectName("Others");
                    }

                    if (Utility.checkKeyExists(mNodeObject, "BestAttempt"))
                        pDynamicTestVo.setBestAttempt(mNodeObject.getString("BestAttempt"));

                    if (Utility.checkKeyExists(mNodeObject, "FirstAttempt"))
                        pDynamicTestVo.setFirstAttempt(mNodeObject.getString("FirstAttempt"));

                    if (Utility.checkKeyExists(mNodeObject, "LastAttempt"))
                        pDynamicTestVo.setLastAttempt(mNodeObject.getString("LastAttempt"));

                    if (Utility.checkKeyExists(mNodeObject, "IsShowEOMR"))
                        pDynamicTestVo.setIsShowEOMR(mNodeObject.getBoolean("IsShowEOMR"));


                    if (Utility.checkKeyExists(mNodeObject, "IsShowQuestionInSinglePage"))
                        pDynamicTestVo.setIsShowQuestionInSinglePage(mNodeObject.getBoolean("IsShowQuestionInSinglePage"));

                    // The JSON key IsQuestionRandomization is stored through setIsRandom.
                    if (Utility.checkKeyExists(mNodeObject, "IsQuestionRandomization"))
                        pDynamicTestVo.setIsRandom(mNodeObject.getBoolean("IsQuestionRandomization"));

                    mDynamicTestVoArrayList.add(pDynamicTestVo);

                    // Set for each added test; one parsed test is enough to allow the ludt write.
                    mIsDataEmpty = false;
                }
            }

            // The ludt value is written only when at least one test was parsed. Its key is built
            // from the current user code and pStudentKey: for user "U1" and student key "S9" the
            // key is "U1_S9_dynamic_test_tile_key".
            if (mTestTileObject.isNull("ludt") == false && mIsDataEmpty == false) {
                String mLUDT = mTestTileObject.getString("ludt");
                MTPreferenceUtils.putString(String.format("%1$s_%2$s_dynamic_test_tile_key", Utility.getUserCode(pContext), pStudentKey), mLUDT, pContext);
            }

        } catch (JSONException e) {
            // After a JSON error, the tests parsed so far are still in the list, so the insert
            // below still runs with them.
            e.printStackTrace();
        }

        // The insert sits outside the try, so it also runs for a partial list. With an empty list,
        // no database call is made.
        if (mDynamicTestVoArrayList != null && mDynamicTestVoArrayList.size() > 0) {
            getDBInstance(pContext).getRoboAssesDBManager(pContext.getResources().getString(R.string.roboasses_db_name)).insertDynamicTestTileData(mDynamicTestVoArrayList);
        }

    }

    /**
     * Reads "ProductList" into ProductVo objects, writes them for the current user with
     * insertUserProductDetails and returns the list.
     */
    public ArrayList<ProductVo> setDynamicTestProductCourseList(Context pContext, String pResponseString) {

        ArrayList<ProductVo> mProductSubjectVos = new ArrayList<ProductVo>();
        try {
            JSONObject mSubjectListObject = new JSONObject(pResponseString);
            // A missing or null "ProductList" skips every database call and returns an empty list.
            if (mSubjectListObject.isNull("ProductList") == false) {
                JSONArray mProductArray = mSubjectListObject.getJSONArray("ProductList");
                for (int i = 0; i < mProductArray.length(); i++) {
                    JSONObject mProductObject = mProductArray.getJSONObject(i);

                    ProductVo pProductSubjectVo = new ProductVo();

                    if (Utility.checkKeyExists(mProductObject, "ProductCode"))
                        pProductSubjectVo.setProductCode(mProductObject.getString("ProductCode"));

                    if (Utility.checkKeyExists(mProductObject, "ProductName"))
                        pProductSubjectVo.setProductName(mProductObject.getString("ProductName"));

                    if (Utility.checkKeyExists(mProductObject, "Type"))
                        pProductSubjectVo.setType(mProductObject.getString("Type"));

                    if (Utility.checkKeyExists(mProductObject, "ValidityEndDate"))
                        pProductSubjectVo.setValidityEndDate(mProductObject.getString("ValidityEndDate"));

                    mProductSubjectVos.add(pProductSubjectVo);

                    // This check runs inside the loop, right after each add.
                    // insertUserProductDetails is therefore called once per product with the list
                    // built so far: three products give calls with one, two and three entries.
                    if (mProductSubjectVos.size() > 0) {
                        getDBInstance(pContext).getRoboAssesDBManager(pContext.getResources().getString(R.string.roboasses_db_name)).insertUserProductDetails(mProductSubjectVos, Utility.getUserCode(pContext));
                    } else
                        getDBInstance(pContext).getRoboAssesDBManager(pContext.getResources().getString(R.string.roboasses_db_name)).deleteAllUserProduct(Utility.getUserCode(pContext), true);

                }
            }
        } catch (JSONException e) {
            // After a JSON error, the products already inserted stay in the database, and the
            // returned list holds the same products.
            e.printStackTrace();
        }
        return mProductSubjectVos;
    }

    /**
     * Builds TestSeriesVo objects from "SPD". In each entry, the "STD" object gives the stream
     * code and name, and the "TSPD" array gives the product rows attached through
     * setProductDetailsList. Nothing is written to preferences or the database.
     */
    public ArrayList<TestSeriesVo> getDynamicTestSeriesDetails(Context pContext, String pResponseString) {

        ArrayList<TestSeriesVo> mTestSeriesVoArrayList = new ArrayList<TestSeriesVo>();
        try {
            JSONObject mResultObject = new JSONObject(pResponseString);


            if (mResultObject.isNull("SPD") == false) {
                JSONArray mTestDetailArray = mResultObject.getJSONArray("SPD");
                for (int i = 0; i < mTestDetailArray.length(); i++) {
                    JSONObject mTotalObject = mTestDetailArray.getJSONObject(i);
                    // "STD" and "TSPD" are required in every SPD entry. If either is missing,
                    // getJSONObject or getJSONArray throws, and the method returns only the series
                    // finished before that entry.
                    JSONObject mTestObject = mTotalObject.getJSONObject("STD");

                    TestSeriesVo pTestSeriesVo = new TestSeriesVo();


                    if (Utility.checkKeyExists(mTestObject, "StreamCode"))
                        pTestSeriesVo.setStreamCode(mTestObject.getString("StreamCode"));

                    if (Utility.checkKeyExists(mTestObject, "StreamName"))
                        pTestSeriesVo.setStreamName(mTestObject.getString("StreamName"));


                    JSONArray mProdctObject = mTotalObject.getJSONArray("TSPD");


                    ArrayList<TestSeriesProductDetailVo> pTestSeriesProductDetailVoArrayList = new ArrayList<TestSeriesProductDetailVo>();

                    for (int j = 0; j < mProdctObject.length(); j++) {
                        JSONObject mProductDetailObject = mProdctObject.getJSONObject(j);
                        TestSeriesProductDetailVo pTestSeriesProductDetailVo = new TestSeriesProductDetailVo();
                        Parcel mParcel = Parcel.obtain();
                        mParcel.writeValue(pTestSeriesProductDetailVo);

                        if (Utility.checkKeyExists(mProductDetailObject, "TestSeriesname"))
                            pTestSeriesProductDetailVo.setTestSeriesname(mProductDetailObject.getString("TestSeriesname"));

                        // Each product row carries its own StreamCode, read separately from the
                        // parent series' stream code.
                        if (Utility.checkKeyExists(mProductDetailObject, "StreamCode"))
                            pTestSeriesProductDetailVo.setStreamCode(mProductDetailObject.getString("StreamCode"));

                        if (Utility.checkKeyExists(mProductDetailObject, "ProductCode"))
                            pTestSeriesProductDetailVo.setProductCode(mProductDetailObject.getString("ProductCode"));

                        if (Utility.checkKeyExists(mProductDetailObject, "ProductName"))
                            pTestSeriesProductDetailVo.setProductName(mProductDetailObject.getString("ProductName"));

                        if (Utility.checkKeyExists(mProductDetailObject, "ProductDescription"))
                            pTestSeriesProductDetailVo.setProductDescription(mProductDetailObject.getString("ProductDescription"));

                        if (Utility.checkKeyExists(mProductDetailObject, "AcademicYearCode"))
                            pTestSeriesProductDetailVo.setAcademicYearCode(mProductDetailObject.getString("AcademicYearCode"));

                        if (Utility.checkKeyExists(mProductDetailObject, "SubjectName"))
                            pTestSeriesProductDetailVo.setSubjectName(mProductDetailObject.getString("SubjectName"));

                        if (Utility.checkKeyExists(mProductDetailObject, "PlanPrice"))
                            pTestSeriesProductDetailVo.setPlanPrice(mProductDetailObject.getString("PlanPrice"));

                        // IsPurchased is an integer flag: 0 means false and any other value, such
                        // as 1 or 2, means true.
                        if (Utility.checkKeyExists(mProductDetailObject, "IsPurchased"))
                            pTestSeriesProductDetailVo.setIsPurchased(mProductDetailObject.getInt("IsPurchased") == 0 ? false : true);

                        if (Utility.checkKeyExists(mProductDetailObject, "WebinarLink"))
                            pTestSeriesProductDetailVo.setWebinarLink(mProductDetailObject.getString("WebinarLink"));

                        if (Utility.checkKeyExists(mProductDetailObject, "CourseCode"))
                            pTestSeriesProductDetailVo.setmCourseCode(mProductDetailObject.getString("CourseCode"));
                        // Rows keep the order of the TSPD array; an empty array gives a series
                        // with an empty product list.
                        pTestSeriesProductDetailVoArrayList.add(pTestSeriesProductDetailVo);
                    }
                    pTestSeriesVo.setProductDetailsList(pTestSeriesProductDetailVoArrayList);
                    mTestSeriesVoArrayList.add(pTestSeriesVo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Series follow SPD order; the list is empty when SPD is absent or the body does not
        // parse.
        return mTestSeriesVoArrayList;
    }

    /**
     * Restores a test-attempt history: "OTSA" gives one summary, "OTSAP" the individual attempts
     * and "OTSAPD" the per-question details, and all three are written together with
     * insertDynamicTestData. Returns "" when the device flag is false at the end. Otherwise it
     * returns mDeviceUniqueId as last set in the attempt loop: an attempt's DeviceUniqueID, or
     * "WEB" for an unsubmitted attempt that had none.
     */
    public String setAnyExistingData(Context pContext, String pResponseString, String pDeviceId, boolean isShowQuestionInSinglePage) {

        String mDeviceUniqueId = "";
        boolean isDeviceError = false;

        try {
            JSONObject mInsertExistingDataObject = new JSONObject(pResponseString);

            // The summary object is created even when "OTSA" is absent, and is then passed to the
            // insert unfilled.
            DynamicTestSummaryVo pDynamicTestSummaryVo = new DynamicTestSummaryVo();


            if (mInsertExistingDataObject.isNull("OTSA") == false) {
                JSONObject mExistingDataObject = mInsertExistingDataObject.getJSONObject("OTSA");

                // Summary fields are copied when present; TestId and OnlineStudentAssignmentId are
                // read as integers, while durations, marks and counts stay strings.
                if (Utility.checkKeyExists(mExistingDataObject, "OnlineStudentAssignmentId"))
                    pDynamicTestSummaryVo.setOnlineStudentAssignmentId(mExistingDataObject.getInt("OnlineStudentAssignmentId"));

                if (Utility.checkKeyExists(mExistingDataObject, "TestId"))
                    pDynamicTestSummaryVo.setTestId(mExistingDataObject.getInt("TestId"));

                if (Utility.checkKeyExists(mExistingDataObject, "TestCode"))
                    pDynamicTestSummaryVo.setTestCode(mExistingDataObject.getString("TestCode"));

                if (Utility.checkKeyExists(mExistingDataObject, "testName"))
                    pDynamicTestSummaryVo.setTestName(mExistingDataObject.getString("testName"));

                if (Utility.checkKeyExists(mExistingDataObject, "OnlineAssignTestId"))
                    pDynamicTestSummaryVo.setOnlineAssignTestId(mExistingDataObject.getString("OnlineAssignTestId"));

                if (Utility.checkKeyExists(mExistingDataObject, "StudentUserCode"))
                    pDynamicTestSummaryVo.setStudentUserCode(mExistingDataObject.getString("StudentUserCode"));

                if (Utility.checkKeyExists(mExistingDataObject, "ProductCode"))
                    pDynamicTestSummaryVo.setProductCode(mExistingDataObject.getString("ProductCode"));


                if (Utility.checkKeyExists(mExistingDataObject, "TestActualDuration"))
                    pDynamicTestSummaryVo.setTestActualDuration(mExistingDataObject.getString("TestActualDuration"));

                if (Utility.checkKeyExists(mExistingDataObject, "TestTotalMarks"))
                    pDynamicTestSummaryVo.setTestTotalMarks(mExistingDataObject.getString("TestTotalMarks"));

                if (Utility.checkKeyExists(mExistingDataObject, "TotalQuestion"))
                    pDynamicTestSummaryVo.setTotalQuestion(mExistingDataObject.getString("TotalQuestion"));

                if (Utility.checkKeyExists(mExistingDataObject, "FirstAttemptMarks"))
                    pDynamicTestSummaryVo.setFirstAttemptMarks(mExistingDataObject.getString("FirstAttemptMarks"));

                if (Utility.checkKeyExists(mExistingDataObject, "LastAttemptMarks"))
                    pDynamicTestSummaryVo.setLastAttemptMarks(mExistingDataObject.getString("LastAttemptMarks"));

                if (Utility.checkKeyExists(mExistingDataObject, "BestAttemptMarks"))
                    pDynamicTestSummaryVo.setBestAttemptMarks(mExistingDataObject.getString("BestAttemptMarks"));

                if (Utility.checkKeyExists(mExistingDataObject, "BestAttemptNumber"))
                    pDynamicTestSummaryVo.setBestAttemptNumber(mExistingDataObject.getString("BestAttemptNumber"));

                if (Utility.checkKeyExists(mExistingDataObject, "NoOfAttempt"))
                    pDynamicTestSummaryVo.setNoOfAttempt(mExistingDataObject.getString("NoOfAttempt"));
            }
            // Attempts are filtered by device below; only the accepted ones are stored.
            ArrayList<DynamicTestIndividualVo> mDynamicTestIndividualVos = new ArrayList<>();
            if (mInsertExistingDataObject.isNull("OTSAP") == false) {
                JSONArray mExistingArray = mInsertExistingDataObject.getJSONArray("OTSAP");
                for (int i = 0; i < mExistingArray.length(); i++) {
                    JSONObject mExistingJsonObject = mExistingArray.getJSONObject(i);

                    DynamicTestIndividualVo mDynamicTestIndividualVo = new DynamicTestIndividualVo();
                    // Every attempt starts unsynced and is switched to synced only when the server
                    // reports it submitted. The single-page flag comes from the caller's argument,
                    // not from the response, and is the same for every attempt.
                    mDynamicTestIndividualVo.setIsSynced(false);
                    mDynamicTestIndividualVo.setIsShowQuestionInSinglePage(isShowQuestionInSinglePage);
                    if (Utility.checkKeyExists(mExistingJsonObject, "DeviceUniqueID"))
                        mDynamicTestIndividualVo.setDeviceUniqueID(mExistingJsonObject.getString("DeviceUniqueID"));

                    if (Utility.checkKeyExists(mExistingJsonObject, "OnlineStudentAssignmentPaperID"))
                        mDynamicTestIndividualVo.setmOnlineStudentAssignmentPaperID(mExistingJsonObject.getString("OnlineStudentAssignmentPaperID"));

                    if (Utility.checkKeyExists(mExistingJsonObject, "OnlineStudentAssignmentId"))
                        mDynamicTestIndividualVo.setOnlineStudentAssignmentId(mExistingJsonObject.getInt("OnlineStudentAssignmentId"));

                    if (Utility.checkKeyExists(mExistingJsonObject, "TestPaperId"))
                        mDynamicTestIndividualVo.setTestPaperId(mExistingJsonObject.getInt("TestPaperId"));

                    if (Utility.checkKeyExists(mExistingJsonObject, "AttemptNumber"))
                        mDynamicTestIndividualVo.setAttemptNumber(mExistingJsonObject.getInt("AttemptNumber"));

                    // TotalMarks and MarksObtained are fetched as strings and parsed with
                    // Float.parseFloat, so a non-numeric value throws NumberFormatException out of
                    // the method before anything is stored.
                    if (Utility.checkKeyExists(mExistingJsonObject, "TotalMarks"))
                        mDynamicTestIndividualVo.setTotalMarks(Float.parseFloat(mExistingJsonObject.getString("TotalMarks")));

                    if (Utility.checkKeyExists(mExistingJsonObject, "MarksObtained"))
                        mDynamicTestIndividualVo.setMarksObtained(Float.parseFloat(mExistingJsonObject.getString("MarksObtained")));

                    if (Utility.checkKeyExists(mExistingJsonObject, "TotalQuestion"))
                        mDynamicTestIndividualVo.setTotalQuestion(mExistingJsonObject.getInt("TotalQuestion"));

                    if (Utility.checkKeyExists(mExistingJsonObject, "SkipQuestionCount"))
                        mDynamicTestIndividualVo.setSkipQuestionCount(mExistingJsonObject.getInt("SkipQuestionCount"));

                    if (Utility.checkKeyExists(mExistingJsonObject, "RightAnswerCount"))
                        mDynamicTestIndividualVo.setRightAnswerCount(mExistingJsonObject.getInt("RightAnswerCount"));

                    if (Utility.checkKeyExists(mExistingJsonObject, "WrongAnswerCount"))
                        mDynamicTestIndividualVo.setWrongAnswerCount(mExistingJsonObject.getInt("WrongAnswerCount"));

                    if (Utility.checkKeyExists(mExistingJsonObject, "AttemptedDate"))
                        mDynamicTestIndividualVo.setAttemptedDate(mExistingJsonObject.getString("AttemptedDate"));

                    if (Utility.checkKeyExists(mExistingJsonObject, "CompletedDate"))
                        mDynamicTestIndividualVo.setCompletedDate(mExistingJsonObject.getString("CompletedDate"));

                    if (Utility.checkKeyExists(mExistingJsonObject, "IsSolutionViewed"))
                        mDynamicTestIndividualVo.setIsSolutionViewed(mExistingJsonObject.getBoolean("IsSolutionViewed"));

                    // The device check applies only to attempts that carry IsTestSubmitted. An
                    // attempt without it stays unsynced and leaves both the flag and the returned
                    // id unchanged.
                    if (Utility.checkKeyExists(mExistingJsonObject, "IsTestSubmitted")) {
                        boolean isTestSubmitted = mExistingJsonObject.getBoolean("IsTestSubmitted");
                        mDynamicTestIndividualVo.setIsTestSubmitted(isTestSubmitted);

                        // The device id is captured for every attempt that has IsTestSubmitted,
                        // submitted or not, so the value returned at the end comes from the last
                        // such attempt.
                        mDeviceUniqueId = mDynamicTestIndividualVo.getDeviceUniqueID();
                        // an unsubmitted attempt started on the web or on another device is a device error
                        if (!isTestSubmitted) {
                            if (TextUtils.isEmpty(mDeviceUniqueId)) {
                                isDeviceError = true;
                                mDeviceUniqueId = "WEB";
                            } else {
                                // A stored id is split on "_" and its second part is compared with
                                // pDeviceId, ignoring case. "abc_DEV42" against "dev42" matches
                                // and clears the flag, "abc_other" sets it, and an id without an
                                // underscore such as "abc" has one part and counts as an error.
                                String[] mDeviceArray = mDeviceUniqueId.split("_");
                                if (mDeviceArray != null) {
                                    isDeviceError = mDeviceArray.length > 1 ? !pDeviceId.equalsIgnoreCase(mDeviceArray[1]) : true;
                                } else {
                                    isDeviceError = true;
                                }
                            }
                        } else {
                            // A submitted attempt is marked synced; unsubmitted ones keep the
                            // false value set above.
                            mDynamicTestIndividualVo.setIsSynced(true);
                        }

                    }
                    if (Utility.checkKeyExists(mExistingJsonObject, "TestTime"))
                        mDynamicTestIndividualVo.setTestTime(mExistingJsonObject.getInt("TestTime"));

                    if (Utility.checkKeyExists(mExistingJsonObject, "TotalTimeConsume"))
                        mDynamicTestIndividualVo.setTotalTimeConsume(mExistingJsonObject.getInt("TotalTimeConsume"));

                    if (Utility.checkKeyExists(mExistingJsonObject, "IsAutoSubmitted"))
                        mDynamicTestIndividualVo.setIsAutoSubmitted(mExistingJsonObject.getInt("IsAutoSubmitted") == 0 ? false : true);

                    // QuestionSequence is stored unchanged as the attempt's random sequence
                    // string.
                    if (Utility.checkKeyExists(mExistingJsonObject, "QuestionSequence"))
                        mDynamicTestIndividualVo.setRandomSequence(mExistingJsonObject.getString("QuestionSequence"));
                    // An attempt is kept only while isDeviceError is false. Submitted attempts do
                    // not change the flag, so they follow the result of the most recent
                    // unsubmitted attempt before them.
                    if (!isDeviceError)
                        mDynamicTestIndividualVos.add(mDynamicTestIndividualVo);
                }
            }

            // Question details are not filtered by device: every OTSAPD row is collected, whether
            // or not its attempt was accepted above.
            ArrayList<DynamicTestQuestionDeatilVo> mDynamicTestQuestionDeatilVos = new ArrayList<>();

            if (mInsertExistingDataObject.isNull("OTSAPD") == false) {
                JSONArray mExistingDataArray = mInsertExistingDataObject.getJSONArray("OTSAPD");
                for (int i = 0; i < mExistingDataArray.length(); i++) {
                    JSONObject mDataObject = mExistingDataArray.getJSONObject(i);
                    DynamicTestQuestionDeatilVo mDynamicTestQuestionDeatilVo = new DynamicTestQuestionDeatilVo();
                    if (Utility.checkKeyExists(mDataObject, "DeviceUniqueID"))
                        mDynamicTestQuestionDeatilVo.setDeviceUniqueID(mDataObject.getString("DeviceUniqueID"));

                    if (Utility.checkKeyExists(mDataObject, "OnlineStudentAssignmentPaperID"))
                        mDynamicTestQuestionDeatilVo.setmOnlineStudentAssignmentPaperID(mDataObject.getString("OnlineStudentAssignmentPaperID"));

                    if (Utility.checkKeyExists(mDataObject, "PaperQuestionId"))
                        mDynamicTestQuestionDeatilVo.setPaperQuestionId(mDataObject.getInt("PaperQuestionId"));

                    if (Utility.checkKeyExists(mDataObject, "PaperId"))
                        mDynamicTestQuestionDeatilVo.setPaperId(mDataObject.getInt("PaperId"));

                    if (Utility.checkKeyExists(mDataObject, "PaperSectionId"))
                        mDynamicTestQuestionDeatilVo.setPaperSectionId(mDataObject.getInt("PaperSectionId"));

                    if (Utility.checkKeyExists(mDataObject, "QuestionId"))
                        mDynamicTestQuestionDeatilVo.setQuestionId(mDataObject.getInt("QuestionId"));

                    if (Utility.checkKeyExists(mDataObject, "StudentAnswer"))
                        mDynamicTestQuestionDeatilVo.setStudentAnswer(mDataObject.getString("StudentAnswer"));

                    if (Utility.checkKeyExists(mDataObject, "AnswerSelected"))
                        mDynamicTestQuestionDeatilVo.setAnswerSelected(mDataObject.getString("AnswerSelected"));

                    // Keys here are matched exactly as written, including the lower-case
                    // "timespent".
                    if (Utility.checkKeyExists(mDataObject, "timespent"))
                        mDynamicTestQuestionDeatilVo.setTimeSpent(mDataObject.getInt("timespent"));

                    if (Utility.checkKeyExists(mDataObject, "IsQuestionSkipped"))
                        mDynamicTestQuestionDeatilVo.setIsQuestionSkipped(mDataObject.getBoolean("IsQuestionSkipped"));

                    if (Utility.checkKeyExists(mDataObject, "AttemptedAnswer"))
                        mDynamicTestQuestionDeatilVo.setAttemptedAnswer(mDataObject.getBoolean("AttemptedAnswer"));

                    if (Utility.checkKeyExists(mDataObject, "IsAnsweredCorrect"))
                        mDynamicTestQuestionDeatilVo.setIsAnsweredCorrect(mDataObject.getBoolean("IsAnsweredCorrect"));

                    // Marks arrive as strings and are parsed with Float.parseFloat, so "2.5" gives
                    // 2.5. A non-numeric string throws NumberFormatException, which leaves the
                    // method before anything is written; BonusMark below behaves the same way.
                    if (Utility.checkKeyExists(mDataObject, "QuestionMarks"))
                        mDynamicTestQuestionDeatilVo.setQuestionMarks(Float.parseFloat(mDataObject.getString("QuestionMarks")));

                    if (Utility.checkKeyExists(mDataObject, "QuestionMarksObtained"))
                        mDynamicTestQuestionDeatilVo.setQuestionMarksObtained(Float.parseFloat(mDataObject.getString("QuestionMarksObtained")));

                    if (Utility.checkKeyExists(mDataObject, "IsTextualSolnViewed"))
                        mDynamicTestQuestionDeatilVo.setIsTextualSolnViewed(mDataObject.getBoolean("IsTextualSolnViewed"));

                    if (Utility.checkKeyExists(mDataObject, "IsAVSolnViewed"))
                        mDynamicTestQuestionDeatilVo.setIsAVSolnViewed(mDataObject.getBoolean("IsAVSolnViewed"));

                    if (Utility.checkKeyExists(mDataObject, "IsTATSolnViewed"))
                        mDynamicTestQuestionDeatilVo.setIsTATSolnViewed(mDataObject.getBoolean("IsTATSolnViewed"));

                    if (Utility.checkKeyExists(mDataObject, "IsQuestonSubmitted"))
                        mDynamicTestQuestionDeatilVo.setIsQuestonSubmitted(mDataObject.getBoolean("IsQuestonSubmitted"));

                    // These five counts are read as integers and stored unchanged.
                    if (Utility.checkKeyExists(mDataObject, "CorrectToIncorrect"))
                        mDynamicTestQuestionDeatilVo.setCorrectToIncorrect(mDataObject.getInt("CorrectToIncorrect"));

                    if (Utility.checkKeyExists(mDataObject, "IncorrectToCorrect"))
                        mDynamicTestQuestionDeatilVo.setIncorrectToCorrect(mDataObject.getInt("IncorrectToCorrect"));

                    if (Utility.checkKeyExists(mDataObject, "IncorrectToIncorrect"))
                        mDynamicTestQuestionDeatilVo.setIncorrectToIncorrect(mDataObject.getInt("IncorrectToIncorrect"));

                    if (Utility.checkKeyExists(mDataObject, "CorrectToUnanswered"))
                        mDynamicTestQuestionDeatilVo.setCorrectToUnanswered(mDataObject.getInt("CorrectToUnanswered"));

                    if (Utility.checkKeyExists(mDataObject, "InCorrectToUnanswered"))
                        mDynamicTestQuestionDeatilVo.setInCorrectToUnanswered(mDataObject.getInt("InCorrectToUnanswered"));

                    if (Utility.checkKeyExists(mDataObject, "MarkforReview"))
                        mDynamicTestQuestionDeatilVo.setMarkforReview(mDataObject.getBoolean("MarkforReview"));

                    if (Utility.checkKeyExists(mDataObject, "AnsweredMarkedforReview"))
                        mDynamicTestQuestionDeatilVo.setAnsweredMarkedforReview(mDataObject.getBoolean("AnsweredMarkedforReview"));

                    if (Utility.checkKeyExists(mDataObject, "BonusMark"))
                        mDynamicTestQuestionDeatilVo.setBonusMark(Float.parseFloat(mDataObject.getString("BonusMark")));

                    mDynamicTestQuestionDeatilVos.add(mDynamicTestQuestionDeatilVo);
                }
            }


            // Summary, attempts and details are written in one call, and only when at least one
            // attempt passed the device check. If every attempt was rejected or none was sent,
            // nothing is stored, details included.
            if (mDynamicTestIndividualVos.size() > 0) {
                getDBInstance(pContext).getRoboAssesDBManager(pContext.getResources().getString(R.string.roboasses_db_name)).insertDynamicTestData(pDynamicTestSummaryVo, mDynamicTestIndividualVos, mDynamicTestQuestionDeatilVos);
            }


        } catch (JSONException e) {
            // On a JSON error nothing has been written, since the insert is the last step in the
            // try, but the device result computed so far is still returned.
            e.printStackTrace();
        }

        // Callers can treat an empty result as "no device conflict"; any other value is the device
        // id described above or "WEB".
        return isDeviceError != true ? "" : mDeviceUniqueId;
    }
}
