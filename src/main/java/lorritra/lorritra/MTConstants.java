/*
 * Holds the app's shared constants in one interface. These are string keys for stored preferences,
 * integer codes for notifications, downloads and request results, two-digit content type codes,
 * and nested enums whose toString returns a short code instead of the constant name. Every field
 * is implicitly public static final. Callers reach them as MTConstants.NAME, or unqualified by
 * implementing the interface. Keys containing %1$s, %2$s or %3$s are java.util.Formatter patterns
 * that must be filled in with String.format before use, so one constant yields a separate key for
 * each distinct set of arguments.
 */
package lorritra.lorritra;

/**
 * This is the interface which holds constants used across the application.
 *  The interface also contains a number of nested enums.
 */
public interface MTConstants {

    // keys used for accessing values in Shared Prefereneces.
    String KEY_IS_FORCEFUL_REGISTER_NEW = "pref_key_is_forceful_register_new";
    /**
     * Plain keys without placeholders each name one fixed slot, whoever the current user or
     * product is. Two constants holding the same string would read and write the same stored
     * value, so a new key needs a string not already used in this interface.
     */
    String KEY_USERVO_USERCODE = "pref_uservo_usercode";
    String KEY_USERVO_DATEOFADMISSION = "pref_uservo_doa";
    String KEY_USERVO_FIRSTNAME = "pref_uservo_firstname";
    String KEY_USERVO_LASTNAME = "pref_uservo_lastname";
    String KEY_USERVO_EMAILID = "pref_uservo_emailid";
    String KEY_USERVO_LANDMARK = "pref_uservo_landmark";
    String KEY_USERVO_LOCATION = "pref_uservo_location";
    String KEY_USERVO_PINCODE = "pref_uservo_pincode";
    String KEY_USERVO_CONTACT1 = "pref_uservo_contact1";
    String KEY_USERVO_CONTACT2 = "pref_uservo_contact2";
    String KEY_USERVO_ADDRESS = "pref_uservo_address";
    String KEY_USERVO_COUNTRYNAME = "pref_uservo_country";
    String KEY_USERVO_IS_UAT = "pref_uservo_isuat";
    // key for values in Product Value Object
    String KEY_USERVO_PRODUCT_START_DATE = "pref_uservo_productvo_validitystartdate";
    String KEY_USERVO_PRODUCT_END_DATE = "pref_uservo_productvo_validityenddate";
    String KEY_USERVO_PRODUCTVO_ISMONTHLYSUBSCRIPTION = "pref_productvo_monthly_subscription";
    String KEY_USERVO_PRODUCTVO_CENTERNAME = "pref_uservo_productvo_centername";
    String KEY_USERVO_PRODUCTVO_CENTERCODE = "pref_uservo_productvo_centercode";
    String KEY_USERVO_PRODUCTVO_COURSENAME = "pref_uservo_productvo_coursename";
    String KEY_USERVO_PRODUCTVO_COURSEDISPLAYNAME = "pref_uservo_productvo_coursedisplayname";
    String KEY_USERVO_PRODUCTVO_COURSECODE = "pref_uservo_productvo_coursecode";
    String KEY_USERVO_PRODUCTVO_BATCHNAME = "pref_uservo_productvo_batchname";
    String KEY_USERVO_PRODUCTVO_BATCHCODE = "pref_uservo_productvo_batchcode";
    String KEY_USERVO_PRODUCTVO_DBNAME = "pref_uservo_productvo_dbname";
    String KEY_USERVO_PRODUCTVO_ISONLINE = "pref_uservo_productvo_isonline";
    String KEY_USERVO_PRODUCTVO_SUBSCRIPTIONTYPE = "pref_uservo_productvo_subscriptiontype";
    String KEY_USERVO_PRODUCTVO_SUBJECTLIST = "pref_uservo_productvo_subjectList";

    /**
     * This is a one-placeholder pattern. String.format(KEY_USERVO_PRODUCTVO_USERPRODUCTCODE, "A1")
     * gives "A1_pref_uservo_productvo_userproductcode", and "B2" gives a separate slot. Using the
     * constant unformatted stores under the literal text containing "%1$s", which no formatted
     * lookup will ever match.
     */
    String KEY_USERVO_PRODUCTVO_USERPRODUCTCODE =  "%1$s_pref_uservo_productvo_userproductcode";
    String KEY_USERVO_PRODUCTVO_PRODUCTCODE = "%1$s_pref_uservo_productvo_productcode";
    String KEY_USERVO_PRODUCTVO_PRODUCTNAME = "%1$s_pref_uservo_productvo_productname";
    // key for values in Product Value Object

    String KEY_USERVO_SPICODE = "pref_key_user_spicode";
    String KEY_SDCARD_LOCATION = "pref_key_sdcard_location";
    String KEY_USER_LOGOUT = "pref_key_user_logout";
    String KEY_SET_DEFAULT_MOBILENO = "pref_key_udefault_mobile_id";
    String KEY_SET_DEFAULT_EMAILID = "pref_key_udefault_email_id";
    String KEY_LESSON_PLAN_TYPE = "pref_selected_lesson_plan_type";
    String KEY_PROFILE_IMAGE = "pref_key_profile_image";
    String KEY_API_ROOT_URL = "pref_api_root_url";
    String KEY_API_VIDEO_ENC_URL = "pref_video_enc_url";
    String KEY_INITIALISATION_TOKEN = "pref_key_initialisation_token";
    String KEY_APP_PROCESS_ID = "pref_app_process_id";
    /**
     * The pattern has no "pref_" prefix, unlike most keys here. Formatting it with "X" gives
     * "X_database_copy", one slot for each argument value.
     */
    String KEY_IS_PRODUCTDBCOPIED_SUCCESSFULLY = "%1$s_database_copy";
    String KEY_ESTORE_NATIVE = "pref_estore_native";
    String KEY_DYNAMIC_USER_COURSE_UPDATE_TIME = "pref_key_user_course_update_time";
    String KEY_SELECTED_MODULE_NAME = "pref_key_selected_module_name";
    String KEY_SELECTED_MODULE_CODE = "pref_key_selected_module_code";
    String KEY_SELECTED_CHAPTER_DISPLAY_NAME = "pref_key_selected_chapter_display_name";
    String KEY_SELECTED_CHAPTER_CODE = "pref_key_selected_chapter_code";
    String KEY_DYNAMIC_USER_SELECTED_SUBJECT_NAME = "pref_key_course_structure_subject_name";
    String KEY_DYNAMIC_USER_SELECTED_SUBJECT_CODE = "pref_key_course_structure_subject_code";
    String KEY_DYNAMIC_USER_SELECTED_SUBJECT_COLOR = "pref_key_course_structure_subject_color";
    String KEY_DYNAMIC_USER_SELECTED_SUBJECT_DISPLAY_NAME = "pref_key_course_structure_subject_display_name";
    String KEY_DYNAMIC_USER_COURSE_CATEGORY_NAME = "pref_key_user_course_category_name";
    String KEY_DYNAMIC_USER_COURSE_CATEGORY_CODE = "pref_key_user_course_category_code";
    String KEY_DYNAMIC_USER_COURSE_CATEGORY_DATA = "pref_key_user_course_data";
    String KEY_USER_FREE_COURSE_DATA = "pref_key_free_course_data";

    /**
     * This is a two-placeholder pattern, and argument order matters.
     * String.format(KEY_IS_QR_SCANNER_SHOW, "a", "b") gives "a_b_pref_is_qr_scanner_show", while
     * ("b", "a") addresses a different slot. Passing a single argument throws
     * MissingFormatArgumentException, because %2$s has nothing to consume.
     */
    String KEY_IS_QR_SCANNER_SHOW = "%1$s_%2$s_pref_is_qr_scanner_show";
    String KEY_IS_REFERRAL_SHOW_PRODUCT_WISE = "%1$s_%2$s_pref_is_referral_show_product_wise";
    String KEY_DYNAMIC_USER_NAME = "pref_key_user_name";
    String KEY_DYNAMIC_USER_PASSWORD = "pref_key_user_password";
    String KEY_DYNAMIC_USER_ACCESS_TOKEN = "pref_key_user_token";
    String KEY_USER_LECTURE_BATCH_CODE = "pref_user_batch_code";
    String KEY_APP_STORE_BOARDS = "pref_key_store_borads";

    String KEY_APP_STORE_BOARD_NAME ="%1$s_app_store_board_name";
    String KEY_APP_STORE_SELECTED_COURSE_NAME = "%1$s_app_store_selected_course_name";
    String KEY_APP_STORE_CART_COUNT = "%1$s_app_store_cart_count";
    /**
     * The second placeholder sits at the end rather than the front. Formatting with "S" and "P9"
     * gives "S_app_store_cart_count_product_P9". That stays distinct from the single-argument cart
     * count key above, which would give "S_app_store_cart_count".
     */
    String KEY_APP_STORE_CART_COUNT_FOR_PRODUCT = "%1$s_app_store_cart_count_product_%2$s";
    /**
     * The same layout applies: ("S", "P9") gives "S_app_store_cart_list_P9". Both arguments are
     * required.
     */
    String KEY_APP_STORE_CART_LIST = "%1$s_app_store_cart_list_%2$s";
    String KEY_CALENDER_SELECTED_DATE = "pref_calender_selected_date";
    String KEY_USER_IS_STORE_ENABLED = "%1$s_%2$s_pref_user_isstore_enabled";
    String KEY_USER_IS_GROUP_ENABLED = "%1$s_%2$s_pref_user_isgroup_enabled";
    String KEY_USER_IS_MARETING_ANALYTICS_ENABLED = "%1$s_%2$s_pref_marketing_analytics_enabled";
    String KEY_USER_IS_MARETING_ANALYTICS_APPSFLYER_ENABLED = "%1$s_%2$s_pref_marketing_analytics_appsflyer_enabled";

    String KEY_USER_INFO_FRAGMENT_POSITION = "pref_user_info_frg_position";
    String KEY_IS_DUMMY_EBOOK_ENABLE = "pref_is_dummy_ebook_enable";
    String KEY_IS_EBOOK_ENABLE = "pref_is_ebook_enable";
    String KEY_IS_TESTOMANIA_ENABLED = "%1$s_%2$s_pref_is_testomania_enabled";
    String KEY_TESTOMANIA_LEVEL = "pref_testomania_level_number";
    /**
     * This two-argument pattern keeps one value for each argument pair. The plain key on the next
     * line keeps just one value overall, so the two never share storage.
     */
    String KEY_USER_PRODUCT_DBVERSION = "%1$s_%2$s_pref_user_product_dbversion";
    String KEY_PRODUCT_DBVERSION = "pref_product_dbversion";
    /**
     * Only %1$s is present, so String.format needs one argument. Any extra arguments are ignored
     * by Formatter rather than rejected.
     */
    String KEY_IS_GENERATE_NEW_RANDOM_SEQUENCE = "%1$s_pref_create_new_random_seq";
    String KEY_PORTRAIT_MODE_ENABLE = "pref_portrait_mode_enabled";

    /**
     * These date keys are plain strings, so the stored dates are shared across every user and
     * product the app handles. The dynamic variants below use different strings and keep separate
     * values.
     */
    String KEY_SELECTED_FROM_DATE = "pref_from_date";
    String KEY_TO_DATE_TODAY = "pref_to_date";
    String KEY_TODAY_DATE = "pref_today_date";
    String KEY_DYNAMIC_TO_DATE_TODAY = "pref_dynamic_to_date";
    String KEY_DYNAMIC_SELECTED_FROM_DATE = "pref_dynamic_from_date";
    String KEY_IS_REMEMBER_PASSWORD = "pref_key_is_remember_password";

    String KEY_DYNAMIC_TEST_URL = "pref_dynamic_test_url";
    String KEY_GROUP_URL = "pref_group_url";
    String KEY_GROUP_NATIVE = "pref_group_native";
    String KEY_STORE_URL = "pref_store_url";
    String KEY_STORE_URL_RENEW = "pref_store_url_renew";
    String KEY_STORE_URL_DYNAMIC_TEST = "pref_store_url_dynamic_test";
    String KEY_KILL_APP_POPUPSHOW = "pref_key_killapp_popup_show";

    String KEY_REFRESH_SCREEN = "pref_key_refresh_screen";
    String KEY_REFRESH_CHAPTER = "pref_key_refresh_chapter";

    String KEY_SPLASHSCREEN_SHOWN = "pref_key_splashscreen";
    String KEY_GCM_ID = "pref_key_gcm_id";

    // keys used for Help
    String KEY_IS_HELP_SHOW_PERFORMANCE = "pref_key_is_help_show_performance";
    /**
     * Help keys come in show and skip pairs, one pair per screen, and each member of a pair has
     * its own string and so its own stored value. Setting one of the pair does not change the
     * other.
     */
    String KEY_IS_HELP_SKIP_SHOW_PERFORMANCE = "pref_key_is_help_skip_show_performance";

    String KEY_IS_HELP_SHOW_OMR_FRAGMENT = "pref_key_is_help_show_omr";

    String KEY_IS_HELP_SHOW_TEST = "pref_key_is_help_show_test";
    String KEY_IS_HELP_SKIP_SHOW_TEST = "pref_key_is_help_skip_show_test";

    String KEY_IS_HELP_SHOW_MESSAGE = "pref_key_is_help_show_message";
    String KEY_IS_HELP_SKIP_SHOW_MESSAGE = "pref_key_is_help_skip_show_message";

    String KEY_IS_HELP_SHOW_DYNAMIC_TEST = "pref_key_is_help_show_dynamic_test";
    String KEY_IS_HELP_SKIP_SHOW_DYNAMIC_TEST = "pref_key_is_help_skip_show_dynamic_test";

    String KEY_IS_HELP_SHOW_CURRICULAM = "pref_key_is_help_show_curriculum";
    String KEY_IS_HELP_SKIP_SHOW_CURRICULAM = "pref_key_is_help_skip_show_curriculum";

    String KEY_IS_HELP_SHOW_EBOOK = "pref_key_is_help_show_ebook";
    String KEY_IS_HELP_SKIP_SHOW_EBOOK = "pref_key_is_help_skip_show_ebook";

    String KEY_IS_HELP_SHOW_DYNAMIC_TEST_DISPLAY_PAGE = "pref_key_is_help_show_dynamic_test_display_page";
    String KEY_IS_HELP_SKIP_SHOW_DYNAMIC_TEST_DISPLAY_PAGE = "pref_key_is_help_skip_show_dynamic_test_display_page";

    String KEY_IS_HELP_SHOW_OMR = "pref_key_is_help_show_omr";
    String KEY_IS_HELP_SKIP_SHOW_OMR = "pref_key_is_help_skip_show_omr";

    String KEY_IS_HELP_SHOW_HOME_PAGE = "pref_key_is_help_show_home_page";
    String KEY_IS_HELP_SKIP_SHOW_HOME_PAGE = "pref_key_is_help_skip_show_home_page";
    // ends here.

    String KEY_CONFIG_IS_SHARE_SHOW = "%1$s_%2$s_pref_config_is_share_show";
    /**
     * Config keys with two placeholders are kept per argument pair. The referral key just below is
     * plain, so it is not split the same way.
     */
    String KEY_CONFIG_IS_VIDEOSLOWLOADING_SHOW = "%1$s_%2$s_pref_config_is_videoslowloading_show";
    String KEY_CONFIG_IS_REFERAL_SHOW = "pref_config_is_referal_show";
    String KEY_PRODUCT_CONTENT_CODE_FOR_RATING_SERVICE = "pref_product_content_code_for_rating";
    String KEY_UNLOCK_CONTENT_USER_PRODUCT = "%1$s_%2$s_unlock_content";
    String KEY_SDCARD_LOCATION_SET = "%1$s_%2$s_pref_key_sdcard_location_set";
    /**
     * Only the download state key carries a placeholder. The changed and completed keys that
     * follow are single global slots, so they do not vary with the argument used here.
     */
    String KEY_MODULE_DOWNLOAD_STATE = "%1$s_pref_key_video_state";
    String KEY_MODULE_DOWNLOAD_STATE_CHANGED = "pref_key_video_state_changed";
    String KEY_MODULE_COMPLETED = "pref_key_video_completed";
    String KEY_PRODUCT_MATHJAX_DELIMETER = "pref_product_delimeter";
    String KEY_USER_COURSE_VALIDITY_FILTER = "validityfilter";
    String KEY_PAUSE_TEST_ON_NOTIFICATION = "pref_pause_test_notification";
    String KEY_TEST_SCORE_UOLPAD_DIFF="%1$s_%2$s_pref_key_test_score_upload_diff";
    String KEY_USER_PRODUCT_START_DATE = "productstartdate";
    String KEY_USER_PRODUCT_END_DATE = "productenddate";
    String KEY_CONFIG_LECTURE_SCHEDULE_TYPE = "%1$s_%2$s_pref_config_lecture_schedule_type";
    String KEY_CONFIG_PERFORMANCE_SHOW = "%1$s_%2$s_pref_config_performance_show";
    String KEY_IS_MESSAGE_ENABLED = "%1$s_%2$s_pref_is_message_enabled";
    String KEY_SUBJECT_TAB_CLICK = "pref_key_subject_tab_click";
    /**
     * This key has three placeholders and needs three arguments. ("a", "b", "c") gives
     * "a_b_c_pref_message_last_downloaddate", and omitting the third throws
     * MissingFormatArgumentException.
     */
    String KEY_IS_MESSAGE_LAST_DOWNLOAD_DATE = "%1$s_%2$s_%3$s_pref_message_last_downloaddate";

    /**
     * The subject key needs three arguments, while the course key on the next line needs only two.
     * The counts differ even though both follow the same naming style.
     */
    String KEY_CLEVERTAP_NOTIFICATION_SUBJECT_SELECT = "%1$s_%2$s_%3$s_pref_clevertap_notfn_subject_select";
    String KEY_CLEVERTAP_NOTIFICATION_COURSE_SELECT = "%1$s_%2$s_pref_clevertap_notfn_course_select";
    String KEY_CHECK_DATE_FOR_SERVICE_CALL = "pref_key_check_date_for_service_call";
    /**
     * This string is camelCase with no "pref_" prefix. Lookups must use it exactly as written,
     * since preference keys are case-sensitive.
     */
    String KEY_IS_VIDEO_ACCESSED_SERVICE_CALLED = "isVideoAccessServiceCalled";
    String KEY_NOOFDAYS_ATTENDENCE_ALLOWED = "pref_no_of_days_attendance_allowed";

    String KEY_CONFIG_DOWNLOAD_TEST = "%1$s_%2$s_pref_is_download_test";
    String KEY_CONFIG_DOWNLOAD_TEST_ACTIVATION = "%1$s_%2$s_pref_is_download_test_activation";
    String KEY_CONFIG_DOWNLOAD_LECTURE = "%1$s_%2$s_pref_is_download_lecture";
    String KEY_CONFIG_DOWNLOAD_CONTENTSTRUCTURE = "%1$s_%2$s_pref_is_download_contentstructure";

    String KEY_MESSAGE_DOWNLOAD_DIFF = "%1$s_%2$s_pref_key_message_download_diff";
    String KEY_LAST_TIME_SERVICE_ACCESSED = "key_last_time_service_accessed";
    /**
     * The last-download-date patterns differ only in their suffix after the two placeholders. With
     * ("a", "b"), "_test" gives "a_b_test" and "_temp_test" gives "a_b_temp_test", two separate
     * slots.
     */
    String KEY_CONTENT_STRUCTURE_LAST_DOWNLOAD_DATE = "%1$s_%2$s_content_structure";
    String KEY_LECTURE_SCHEDULE_LAST_DOWNLOAD_DATE = "%1$s_%2$s_lecture_schedule";
    String KEY_TEST_LAST_DOWNLOAD_DATE = "%1$s_%2$s_test";
    String KEY_TEST_LAST_DOWNLOAD_TEMP_DATE = "%1$s_%2$s_temp_test";
    String KEY_TEST_ACTIVATION_LAST_DOWNLOAD_DATE = "%1$s_%2$s_test_activation";
    /**
     * The download and upload interval keys use the same two-argument layout as the date keys
     * above. Their suffixes start with "pref_key_", so they never collide with the date slots.
     */
    String KEY_CONTENT_STRUCTURE_DOWNLOAD_DIFF = "%1$s_%2$s_pref_key_content_structure_download_diff";
    String KEY_LECTURE_SCHEDULE_DOWNLOAD_DIFF = "%1$s_%2$s_pref_key_lecture_schedule_download_diff";
    String KEY_TEST_DOWNLOAD_DIFF = "%1$s_%2$s_pref_key_test_download_diff";
    String KEY_TEST_ACTIVATION_DOWNLOAD_DIFF = "%1$s_%2$s_pref_key_test_activation_download_diff";
    String KEY_LECTURE_UPLOAD_DIFF = "%1$s_%2$s_pref_key_lecture_upload_diff";
    String KEY_ACTIVITY_UPLOAD_DIFF = "%1$s_%2$s_pref_key_activity_upload_diff";

    /**
     * Banner keys take one argument, not two, so a call copied from the two-placeholder keys would
     * pass an extra, ignored argument.
     */
    String KEY_BANNER_LAST_DOWNLOAD_DATE = "%1$s_pref_key_banner_last_download_date";
    String KEY_BANNER_DOWNLOAD_DIFF = "%1$s_pref_key_lecture_upload_diff";
    String KEY_DYNAMIC_TEST_TILE_LAST_DOWNLOAD = "%1$s_%2$s_dynamic_test_tile_key";

    // gamification
    String KEY_GAMIFICATION_SESSION = "pref_key_gamification_session";
    /**
     * Gamification session and sequence keys are plain, so one value is kept app-wide.
     */
    String KEY_GAMIFICATION_EVENT_SEQ = "pref_key_gamification_event_seq";

    //Restore
    String KEY_STUDENT_ACTIVITY_ATTENDANCE_RESTORE_LAST_DOWNLOAD_DATE = "%1$s_%2$s_attendance_restore";
    /**
     * Restore dates use the two-argument layout with a distinct suffix per activity kind. For
     * example, ("a", "b") gives "a_b_content_restore".
     */
    String KEY_STUDENT_ACTIVITY_CONTENT_RESTORE_LAST_DOWNLOAD_DATE = "%1$s_%2$s_content_restore";
    String KEY_STUDENT_ACTIVITY_TEST_EOC_RESTORE_LAST_DOWNLOAD_DATE = "%1$s_%2$s_test_eoc_restore";
    String KEY_STUDENT_ACTIVITY_TEST_EOL_RESTORE_LAST_DOWNLOAD_DATE = "%1$s_%2$s_test_eol_restore";
    String KEY_STUDENT_ACTIVITY_TEST_EOM_RESTORE_LAST_DOWNLOAD_DATE = "%1$s_%2$s_test_eom_restore";
    String KEY_STUDENT_ACTIVITY_VNOTE_RESTORE_LAST_DOWNLOAD_DATE = "%1$s_%2$s_vnote_restore";

    /**
     * The backup-done flag is formatted per argument pair. The backup-required flag on the next
     * line is one shared slot.
     */
    String KEY_IS_VNOTE_BACKUP_DONE = "%1$s_%2$s_pref_key_is_vnote_backup_done";
    String KEY_IS_VNOTE_BACKUP_REQUIRED = "pref_key_is_vnote_backup_required";
    String KEY_VNOTE_MINIMUM_POSITION = "pref_vnotes_minimum_position";

    /**
     * Both saved-video counters are plain keys, so each holds one number app-wide.
     */
    String KEY_CONFIG_SAVED_VIDEO_COUNT = "pref_config_saved_video_count";
    String KEY_CONFIG_SAVED_VIDEO_TOTAL_COUNT = "pref_config_saved_video_total_count";

    String KEY_DYNAMIC_TEST_NATIVE =  "%1$s_%2$s_pref_dynamic_test_native";

    String KEY_SUBJECTNAME_FOR_PERFORMANCE = "key_performance_subject_name";
    String KEY_SUBJECTCODE_FOR_PERFORMANCE = "key_performance_subject_code";
    /**
     * Each of these three keys takes a single argument and keeps one value per argument.
     */
    String KEY_USER_BATCH_CHANGE_DATE = "%1$s_batch_date";
    String KEY_USER_INSTITUTIONID = "%1$s_user_institution_id";
    String KEY_MOBILE_BANNER_DATA = "%1$s_pref_mobile_banner";

    /**
     * This is a plain key, so one device code is stored regardless of user or product.
     */
    String KEY_UNIQUE_DEVICE_CODE = "pref_key_device_code";

    /**
     * The attendance data is stored under a two-argument key, so each argument pair keeps its own
     * value.
     */
    String KEY_ROBO_CONNECT_ATTENDANCE_JSON = "%1$s_%2$s_pref_robo_connect_attendance_json";

    // keys for the selected child
    String KEY_USER_CHILD_USERCODE = "pref_key_user_child_usercode";
    /**
     * The selected-child keys mix plain slots with one-argument patterns. Profile data such as
     * names stays in single slots, while the product list, profile picture and product details are
     * formatted per argument.
     */
    String KEY_USER_CHILD_SPICODE = "pref_key_user_child_spicode";
    String KEY_USER_CHILD_SB_ENTRY_CODE = "pref_key_user_child_sb_entry_code";
    String KEY_USER_CHILD_FIRSTNAME = "pref_key_user_child_firstname";
    String KEY_USER_CHILD_LASTNAME = "pref_key_user_child_lastname";
    String KEY_USER_CHILD_EMAILID = "pref_key_user_child_emailid";
    String KEY_USER_CHILD_ADMISSION_DATE = "pref_key_user_child_doa";
    String KEY_USER_CHILD_PAYMENT_LIST = "pref_key_user_child_payment_list";
    /**
     * The list key needs one argument. For example, "C7" gives
     * "C7_pref_key_user_child_product_list".
     */
    String KEY_USER_CHILD_PRODUCT_LIST = "%1$s_pref_key_user_child_product_list";
    String KEY_USER_CHILD_PROFILE_PIC = "%1$s_pref_key_user_child_profile_pic";
    String KEY_CHILD_PRODUCT_BATCHES = "pref_child_product_batches";
    String KEY_CHILD_PRODUCT_CODE = "%1$s_pref_child_product_code";
    String KEY_CHILD_PRODUCT_NAME = "%1$s_pref_child_product_name";
    String KEY_CHILD_PRODUCT_TYPE = "%1$s_pref_child_product_type";
    String KEY_CHILD_PRODUCT_SUBSCRIPTIONTYPE = "%1$s_pref_child_product_subscription_type";
    String KEY_CHILD_PRODUCT_VALIDITY_END_DATE = "%1$s_pref_child_product_validity";
    String KEY_CHILD_PRODUCT_IS_ATTENDANCE_VISIBLE = "%1$s_pref_child_product_is_attendance";
    String KEY_CHILD_PRODUCT_IS_SCHEDULE_VISIBLE = "%1$s_pref_child_product_is_schedule";

    String KEY_IS_REFRESH_MESSAGE_LIST ="pref_key_is_refresh_message_list";
    String KEY_IS_MESSAGE_DATEMODIFIED_CHANGE_DONE ="pref_key_is_message_modified_change_done";
    String KEY_TEST_RATING_DATA ="pref_key_test_rating_data";
    String KEY_OTP_WAITING_TIME ="pref_otp_waiting_time";



    /**
     * These notification codes are not contiguous. Several other int groups in this interface
     * reuse small numbers: 1 is also VIDEO_DOWNLOAD_CHECK_STATUS_ISALLOWED and
     * ROBOCONNECT_NOTIFICATION_ALERT. A raw int therefore identifies a constant only when the
     * group it came from is known.
     */
    int VIDEO_NOAUTH_DEEPLINK_NOTIFICATION = 1;
    int ONLINE_INAPP_DEEPLINK_NOTIFICATION = 4;
    int NATIVE_INAPP_DEEPLINK_NOTIFICATION = 5;
    int VIDEO_AUTH_DEEPLINK_NOTIFICATION = 6;
    int NOTIFICATION_TEXT = 7;
    int LECTUREDETAILS = 8;
    int TESTACTIVATIONDETAILS =9;
    int PRODUCTCONTENTMASTER = 10;
    int PRODUCTTEST =11;
    int USERBATCH = 12;
    int SUBJECTIVE_PAPER_CORRECTION = 13;
    int USER_INFO = 14;
    int USER_PRODUCT = 15;
    int LOGOUT = 16;
    int CHAPTER_UNLOCKING = 18;
    int DATABASE_VERSION_UPDATE = 19;
    int NEW_MESSAGE_ALERT = 20;

    /**
     * The download check statuses run 1 to 3 and overlap numerically with the notification codes
     * above.
     */
    int VIDEO_DOWNLOAD_CHECK_STATUS_ISALLOWED = 1;
    int VIDEO_DOWNLOAD_CHECK_STATUS_DOWNLOADCOMPLETED = 2;
    int VIDEO_DOWNLOAD_CHECK_STATUS_DELETED = 3;


    /**
     * Content type codes are strings with a leading zero. "01".equals("1") is false, and
     * Integer.parseInt("01") returns 1, so they must be compared as strings. Their declaration
     * order does not follow numeric order.
     */
    String CONTENT_TYPECODE_AVLEC = "01";
    String CONTENT_TYPECODE_EOM = "02";
    String CONTENT_TYPECODE_YOUTUBELINK = "10";
    String CONTENT_TYPECODE_EXTERNALLINK = "09";
    String CONTENT_TYPECODE_EOL = "04";
    String CONTENT_TYPECODE_EOCHOME = "05";
    String CONTENT_TYPECODE_EOCCLASS = "06";
    String CONTENT_TYPECODE_TEST_EXTERNAL = "12";
    /**
     * This is a preference key placed among the content codes, not a content type code itself.
     */
    String KEY_EXTERNAL_TEST_SOLUTION_PATH = "pref_external_test_solution_path";
    String CONTENT_TYPECODE_HTML = "11";

    // Keys for Request Code
    int ROBOMATE_LOGIN_SCREEN_REQUESTCODE = 1001;
    /**
     * The request codes 1001, 1002, 1003 and 1005 are all distinct, so each result can be matched
     * to the request that produced it.
     */
    int REQUEST_CODE_FEATURES_PERMISSIONS = 1002;
    int ROBOMATE_IN_APP_SCREEN_REQUESTCODE = 1003;
    int ROBOMATE_REGISTER_SCREEN_REQUESTCODE = 1005;

    String KEY_TEST_SOLUTION_VIEWED = "pref_key_test_soln_viewed";

    String KEY_TEST_DONE = "pref_key_test_done";

    /**
     * The Robo Connect notification codes run 1 to 3 and reuse values from the other int groups.
     */
    int ROBOCONNECT_NOTIFICATION_ALERT = 1;
    int ROBOCONNECT_NOTIFICATION_SCHEDULE = 2;
    int ROBOCONNECT_NOTIFICATION_PAYMENT = 3;

    //Keys for Download
    int DOWLOAD_STATUS_NOT_STARTED = 0;
    /**
     * Download statuses run from 0 through 1 to 2, and 0 is the not-started value.
     */
    int DOWLOAD_STATUS_STARTED = 1;
    int DOWLOAD_STATUS_COMPLETED = 2;
    //Keys for Pentool
    int PENTOOL_SIZE_MEDIUM = 12;
    /**
     * The colour is held as a String, so its leading zero survives. Integer.parseInt("010002")
     * would return 10002, and the parsed number would no longer match the string.
     */
    String PENTOOL_COLOR_DEFAULT = "010002";
    String KEY_STANDALONE_EBOOK = "pref_key_standalone_ebook";
    /**
     * The last open page is kept per argument pair, and two arguments are required.
     */
    String KEY_BOOK_LAST_OPEN_PAGEID = "%1$s_%2$s_key_lastpageid";
    String KEY_CONFIG_DYNAMIC_TEST_SHOW = "%1$s_%2$s_pref_config_dynamic_test_show";
    String KEY_CONFIG_SUBJECTIVE_PAPER_UPLOAD_SHOW = "%1$s_%2$s_pref_config_subjective_paper_upload_show";
    String KEY_CONFIG_BOOKS_SHOW = "%1$s_%2$s_pref_config_book_show";

    /**
     * Both test-type keys are plain, so only one test type and one done code are stored at a time.
     */
    String KEY_TEST_TYPE = "pref_key_test_type";
    String KEY_TEST_TYPE_DONE_CODE = "pref_key_test_type_done";

    /**
     * The view and test counters are kept per argument pair and need two arguments each.
     */
    String KEY_USER_VIDEO_VIEW_COUNT = "%1$s_%2$s_key_user_video_view_count";
    String KEY_USER_TEST_COUNT = "%1$s_%2$s_key_user_test_count";

    /**
     * These enums keep the default behaviour: name() and toString() both return the constant name,
     * and valueOf needs it exactly, case and all.
     */
    enum ContentLocation {HOME,CLASS}
    /**
     * ContentType.valueOf accepts only the names as written, for example "EOCClASS". Any other
     * casing throws IllegalArgumentException.
     */
    enum ContentType { AVLEC,EOM,TAT,EOL,EOCHOME,EOCClASS,NOTES,TESTPAPER; }
    enum PageType { LESSON_PLAN,COURSE_STRUCTURE,TEST ,MYTEST}
    enum RoboCurriuculumSelectedTab { COURSE_STRUCTURE,CHAPTER_TEST,NOTES_PAPER_SETS,REVISION_LIST,SAVEDVIDEO_LIST}
    enum RoboDatabaseOperationMode { ADD,UPDATE,DELETE}
    enum Notificationtype { APP,MARKETTING,BANNER,DEEPLINK,ROBOCONNECT}

    /**
     * Each constant is an anonymous subclass that overrides toString, so concatenation and
     * String.valueOf yield the code, for example "QTY001". name() still returns "SINGLECHOICE",
     * and valueOf("QTY001") throws IllegalArgumentException. Mapping a code back to a constant
     * means scanning values() and comparing toString().
     */
    enum QUESTIONTYPE {
        SINGLECHOICE {
            public String toString() {
                return "QTY001";
            }
        },
        MULTICHOICE {
            public String toString() {
                return "QTY002";
            }
        },
        MATCHCOLUMN {
            public String toString() {
                return "QTY003";
            }
        },
        BOOLEANCHOICE {
            public String toString() {
                return "QTY004";
            }
        },
        FIB {
            public String toString() {
                return "QTY005";
            }
        },
        ORDER {
            public String toString() {
                return "QTY006";
            }
        }
    }
    /**
     * The codes do not follow ordinals. PRIMIUM has ordinal 0 but code "2", and MTCLASSROOM has
     * ordinal 2 but code "0". Use toString(), not ordinal(), wherever the code is needed.
     */
    enum SubScriptionType {
        PRIMIUM {
            public String toString() {
                return "2";
            }
        },
        PRIMIUMPLUS {
            public String toString() {
                return "3";
            }
        },
        MTCLASSROOM {
            public String toString() {
                return "0";
            }
        }

    }
    /**
     * The toString values are mixed case, such as "DynamicTest". String.equals comparisons against
     * them are case-sensitive, and "Testtomania" must be matched exactly as written.
     */
    enum SwitchToTest {
        DYNAMICTEST {
        public String toString() {
            return "DynamicTest";
        }
        },
        TESTOMANIA{
            public String toString() {
                return "Testtomania";
            }
            },
        NORMAL{
            public String toString() {
                return "Normal";
            }
            }
    }
    /**
     * Each code equals the ordinal plus one, from ALL (ordinal 0, "1") to CUSTOM (ordinal 7, "8").
     * The codes are literals, so reordering the constants would change ordinals but not codes.
     */
    enum DynamicTestFilter {
        ALL {
            public String toString() {
                return "1";
            }
        },
        ATTEMPTED {
            public String toString() {
                return "2";
            }
        }, UNATTEMPTED {
            public String toString() {
                return "3";
            }
        }, OBJECTIVE {
            public String toString() {
                return "4";
            }
        }, SUBJECTIVE {
            public String toString() {
                return "5";
            }
        }, LASTWEEK {
            public String toString() {
                return "6";
            }
        }, LASTMONTH {
            public String toString() {
                return "7";
            }
        }, CUSTOM {
            public String toString() {
                return "8";
            }
        }
    }
    /**
     * Speeds are strings, and a caller needing a number must parse them. Float.parseFloat("1.25")
     * gives 1.25f, and DEFAULT parses to 1.0f.
     */
    enum VIDEOSPEED {
        DEFAULT {
            public String toString() {
                return "1";
            }
        },
        MEDIUM {
            public String toString() {
                return "1.25";
            }
        },
        FAST{
            public String toString() {
                return "1.5";
            }
        }
    }

    /**
     * This plain enum has no custom toString, so name() is its only text form. Inserting a
     * constant mid-list shifts the ordinal of every later constant, which matters wherever
     * ordinals are stored or compared.
     */
    enum SERVICETYPES
    {
        CONFIGURATION,
        CONFIGURATION_LOGIN,
        CONFIGURATION_DASHBOARD,
        USER_SDCARD_LOCATION_DETAILS,
        USER_DEVICE_REGISTRATION,
        USER_DEVICE_REGISTRATION_LOGIN,
        USER_REGISTRATION,
        USER_AUTHENTICATION_USERNAME_PASSWORD,
        USER_AUTHENTICATION_UNIQUE_DEVICE_KEY,
        USER_AUTHENTICATION_TOKEN_GENERATION,
        USER_AUTHENTICATION_UNIQUE_DEVICE_KEY_FORGET_PASSWORD,
        USER_BATCH_DETAILS,
        USER_PRODUCT_DETAILS,
        USER_LECTURE_SCHEDULE_DETAILS,
        USER_COURSE_LIST,
        USER_CONTENT_STRUCTURE,
        USER_TEST_DETAILS,
        USER_TEST_QUESTION_DETAILS,
        USER_TEST_ACTIVATION_DETAILS,
        USER_CHANGE_PASSWORD,
        USER_FORGET_PASSWORD,
        USER_INFO,
        USER_ACCESS_CONTENT_URL_EXTERNAL,
        USER_ACCESS_CONTENT_URL_INTERNAL,
        USER_SEND_LECTURE_ATTENDANCE_DETAILS,
        USER_SEND_CONTENT_ACCESS_DETAILS,
        USER_SEND_TEST_DETAILS,
        USER_SEND_CONTENT_RATING_DETAILS,
        USER_SEND_SUBJECTIVE_TEST_DETAILS,
        USER_SEND_SUBJECTIVE_PAPER_IMAGE_DETAILS,
        USER_SEND_SUBJECTIVE_TEST_CORRECTION_STATUS,
        USER_GET_SUBJECTIVE_TEST_CORRECTIONDATA,
        USER_GET_OVERALL_RANKING,
        USER_SEND_NOTIFICATION_ACK,
        USER_SEND_FEATURE_ACK,
        USER_DOWNLOAD_COURSE_DB,
        USER_CONTENT_RATING_DETAILS_WITH_PRODUCT_CONTENT_CODE,
        USER_GENERATE_OTP,
        USER_VERIFY_OTP,
        DEVICE_CRASHLOG,
        BOOK_TOC,
        BOOK_DETAILS,
        USER_LOG_OUT,
        USER_GET_REFERALCODE,
        USER_FREE_COURSE_LIST,
        USER_ASSIGN_FREE_COURSE,
        USER_SEND_ANALYTICS,
        APP_STORE_BOARD_COURSES_LIST,
        APP_STORE_COURSE_PRODUCT_LIST,
        APP_STORE_PRODUCT_PLAN_DETAILS,
        APP_STORE_INSERT_CART_DETAILS,
        APP_STORE_UPDATE_MAILING_ADDRESS,
        APP_STORE_VALIDATE_CART_DETAILS,
        APP_STORE_VERIFY_DISCOUNT_CODE,
        APP_STORE_UPDATE_CART_DETAILS,
        APP_STORE_PAYMENT_START_SETAILS,
        APP_STORE_PAYMENT_END_DETAILS,
        APP_STORE_USER_PRODUCT_DETAILS,
        PREMIUM_USER_VIDEO_ACCESS_COUNT,
        DYNAMIC_TEST_TILE,
        DYNAMIC_TEST_PRODUCT_COURSE_LIST,
        DYNAMIC_TEST_QUESTION_DETAILS,
        DYNAMIC_TEST_QUESTION_DETAILS_OMR,
        DYNAMIC_TEST_SERIES_DETAILS,
        DYNAMIC_GET_EXISTING_FIRST_LAST_DATA,
        DYNAMIC_GET_EXISTING_FIRST_LAST_DATA_OMR,
        DYNAMIC_ASSIGN_SAMPLE_TEST,
        DYNAMIC_TEST_REPORT,
        USER_SEND_DYNAMIC_TEST_DETAILS,
        DYNAMIC_TEST_SUBJECTIVE_PAPER,
        DYNAMIC_TEST_SUBJECTIVE_SOLUTION,
        DYNAMIC_TEST_EVENT_STATUS,
        DYNAMIC_TEST_REPORT_INFO,
        /**
         * This enum constant is separate from the int field of the same name, which is 19. Inside
         * the interface the bare name means the int field, so write
         * SERVICETYPES.DATABASE_VERSION_UPDATE for the enum constant. USER_INFO has the same
         * pairing.
         */
        DATABASE_VERSION_UPDATE,
        CHAPTER_ACTIVATION,
        USER_ACTIVITY_CONTENT_RESTORE,
        USER_TEST_EOM_CONTENT_RESTORE,
        USER_TEST_EOL_CONTENT_RESTORE,
        USER_TEST_EOC_CONTENT_RESTORE,
        USER_ATTENDANCE_CONTENT_RESTORE,
        USER_LECTURE_SCHEDULE_RESTORE,
        USER_TEST_ACTIVATION_RESTORE,
        USER_VNOTE_RESTORE,
        APP_DOWNLOAD_MANIFEST,
        CHAPTER_ACTIVATION_RESTORE,
        DYNAMIC_TEST_OMR_QUESTION_DETAILS,
        USER_SEND_OMR_DYNAMIC_TEST_DETAILS,
        VIDEO_DOWNLOAD_MANIFEST_1,
        VIDEO_DOWNLOAD_MANIFEST_2,
        VIDEO_DOWNLOAD_MANIFEST_3,
        VIDEO_DOWNLOAD_CHUNKS,
        USER_VIDEO_DOWNLOAD_STATUS,
        VIDEO_DOWNLOAD_VERIFY,
        USER_GET_MESSAGE_LIST,
        USER_GET_RECIPIENT_LIST,
        USER_SEND_MESSAGE,
        USER_SEND_MESSAGE_ATTACHMENTS,
        USER_SEND_MESSAGE_STATUS,
        USER_SEND_VNOTE_LIST,
        USER_BANNER_DETAILS,
        USER_GET_SYNC_SETTING,
        USER_TESTOMANIA_ADD_CHAPTER,
        USER_TESTOMANIA_QUESTION_DETAILS,
        USER_TESTOMANIA_QUESTION_NEXT_SUBMIT,
        USER_TESTOMANIA_QUESTION_SUBMIT,
        USER_TESTOMANIA_SHOW_RESULT,
        ROBO_CONNECT_VALIDATE_MOB_NO,
        ROBO_CONNECT_CHILD_INFO,
        USER_SEND_PROFILEPICDATA,
        ROBO_CONNECT_UPDATE_USER_INFO,
        ROBO_CONNECT_OVERALL_GRAPH_DATA,
        ROBO_CONNECT_SCHEDULE_DATA,
        ROBO_CONNECT_UPDATE_ABSENT_REASON,
        ROBO_CONNECT_TEST_PERFORMANCE_DATA,
        ROBO_CONNECT_ATTENDANCE_DATA,
        ROBO_CONNECT_COMPARISION_DATA,
        ROBO_CONNECT_REASON_DATA,
        ROBO_CONNECT_NOTIFICATION_DATA,
        ROBO_CONNECT_ACTIVITY_DATA,
        ROBO_CONNECT_NOTIFICATION_TEST_RESULTS,
        ROBO_CONNECT_DOWNLOAD_PAYMENT_DETAILS,
        ROBO_CONNECT_TEST_PERFORMANCE_SUMMARY_REPORT,
        USER_GET_SYNC_SETTING_ACTIONBAR,
        USER_GET_MESSAGETYPE_LIST,
        UPLOAD_GAMIFICTAION_DATA,
        /**
         * This is the last constant, closed by the semicolon. New constants added after it leave
         * every existing ordinal unchanged.
         */
        GET_LIVE_STAT;

    }

    /**
     * These activity identifiers are fixed literals with no placeholders, so each stays the same
     * for every record that uses it.
     */
    String USER_ACTIVITY_TEST_SUMMERY_ID = "ACT-TEST-S-ID";
    String USER_ACTIVITY_TEST_INDIVIDUAL_ID = "ACT-TEST-I-ID";
    String USER_ACTIVITY_TEST_QUESTION_INDIVIDUAL_ID = "ACT-TEST_QUESTION-I-ID";
    String USER_ACTIVITY_CONTENT_ACCESS_SUMMERY_ID = "ACT-CONTENT-S-ID";
    String USER_ACTIVITY_CONTENT_ACCESS_INDIVIDUAL_ID = "ACT-CONTENT-I-ID";
    String USER_ACTIVITY_ATTENDENCE_ID = "ACT-ATTENDENCE-ID";
    String USER_SUBJECTIVE_PAPER_ID = "ACT-SUBJ-ID";
    String USER_VNOTES_ID = "VNOTES_ID";
    String USER_SUBJECTIVE_SUMMERY_PAPER_ID = "ACT-SUBJ-SUMMERY-ID";
    String USER_DYNAMIC_TEST_ID = "ADT";

    String KEY_USER_REFERAL_CODE = "pref_key_referal_code";
    String KEY_USER_REFERAL_COUNT = "pref_key_referal_count";
    String KEY_IS_BOOK_LIST_REFRESH = "pref_key_is_book_list_refresh";
    String KEY_IS_BOOK_DETAIL_MOBILE_REFRESH = "pref_key_is_book_detail_mobile_refresh";
    /**
     * Chapter activation date and interval keys need two arguments each and keep one value per
     * pair.
     */
    String KEY_LAST_CHAPTER_ACTIVATION_DATE = "%1$s_%2$s_pref_last_chapter_activation_date";
    String KEY_CHAPTER_ACTIVATION_DOWNLOAD_DIFF = "%1$s_%2$s_pref_key_chapter_activation_download_diff";
    /**
     * This is a plain key, so a single flag is stored for the whole app.
     */
    String KEY_ANSWERPAPER_REARRANGED = "pref_key_answer_sheet_reaaranged";

}
