/*
 * Holds the glyph strings and colors that the app's views show as icons, and each String constant
 * here is a single character. VNotesDialog passes such a string, a text color and a background
 * color to Utility.applyRoboTypface. Icons that need fixed colors come as sets named _TEXT,
 * _TEXTCOLOR and _BG_COLOR, and every _BG_COLOR field is Color.TRANSPARENT. Several names hold the
 * same character, so changing one of them leaves the others as they were.
 */
package lorritra.lorritra;

import android.graphics.Color;

/**
 * Every member is a static final compile-time constant, so javac copies its value into each class
 * that reads it; after changing a value, rebuild every class that uses it or the old value stays
 * in use.
 */
public class TypfaceUIConstants {
	public final static String ATTACHMENT_ICON="ź";
	public final static int SNO_INTERNET_BG_COLOR=Color.TRANSPARENT;
	/**
	 * Given as a raw int rather than a Color constant; a replacement must be an int in the same
	 * packed color format that Color's constants use, not a resource id.
	 */
	public final static int NO_INTERNET_TEXTCOLOR=-7233612;
	/**
	 * The three EDIT_ICON fields line up with the glyph, text color and background color arguments
	 * of Utility.applyRoboTypface as VNotesDialog calls it, and the later _TEXT, _TEXTCOLOR and
	 * _BG_COLOR sets follow the same pattern.
	 */
	public final static int EDIT_ICON_BG_COLOR=Color.TRANSPARENT;
	public final static String EDIT_ICON_TEXT="e";
	public final static int EDIT_ICON_TEXTCOLOR=Color.BLACK;
	public final static String  COURSE_STRUCTURE="Ć";
	public final static String LOCK_ICON_TEXT="l";
	public final static int MSTORE_ICON_TEXTCOLOR=Color.WHITE;
	public final static int MSTORE_ICON_BG_COLOR=Color.TRANSPARENT;
	public static final String MSTORE_ICON_TEXT = "ŝ";
	public static final String CALENDER_ICON_TEXT = "ð";
	public static final String MySCHEDULE_ICON_TEXT = "d";
	public final static int SETTING_ICON_TEXTCOLOR=Color.BLACK;
	public final static int SETTING_ICON_BG_COLOR=Color.TRANSPARENT;
	public static final String SETTING_ICON_TEXT = "â";
	public final static int UNLOCK_ICON_TEXTCOLOR=Color.BLACK;
	public final static int UNLOCK_ICON_BG_COLOR=Color.TRANSPARENT;
	public static final String UNLOCK_ICON_TEXT = "u";
	public final static String ICON_TICK_MARK="8"; public final static String ONLINE_ICON="§"; public final static String OFFLINE_ICON="v";
	public final static int GROUPS_ICON_TEXTCOLOR=Color.WHITE;
	public final static int GROUPS_ICON_BG_COLOR=Color.TRANSPARENT;
	public static final String GROUPS_ICON_TEXT = "g";
	public final static int MY_BAG_ICON_TEXTCOLOR=Color.WHITE;
	public final static int MY_BAG_ICON_BG_COLOR=Color.TRANSPARENT;
	public static final String MY_BAG_ICON_TEXT = "b";
	public final static int PERFORMANCE_ICON_TEXTCOLOR=Color.WHITE;
	public final static int PERFORMANCE_ICON_BG_COLOR=Color.TRANSPARENT;
	public static final String PERFORMANCE_ICON_TEXT = "p";
	public final static String ICON_SAVED_OFFLINE="Ơ";
	public final static String READ_EBOOK="Ů";
	public final static String QUANENIA_LOGO="R";
	public final static String COURSE_CHANGE_ICON="Ɣ";
	public static final String INITIALIZE_ICON_TEXT = "å";
	public final static int INITIALIZE_ICON_TEXTCOLOR=Color.BLACK;
	public final static int INITIALIZE_ICON_BG_COLOR=Color.TRANSPARENT;
	public static final String MIGRATE_ICON_TEXT = "Ļ";
	public final static int MIGRATE_ICON_TEXTCOLOR=Color.BLACK;
	public final static int MIGRATE_ICON_BG_COLOR=Color.TRANSPARENT;
	public static final String DUMMY_PIC_USERPROFILE = "q";
	public static final String CHAPTER_TEST = "A";
	public final static String POWERED_BY_QUANENIA = "P";
	public final static String POWERED_BY_ROBOMATE = "ƨ";
	public static final String RENEW_ICON = "Ŗ";
	public static final String  VIEW_DETAIL_REPORT_ICON = "Ř";
	public static final String  REPORT_ICON = "ŕ";
	public final static String PAUS_ICON="k"; public final static String PLAY_ICON="L";
	public final static String AV_ICON="Q";
	public final static String VIDEO_ICON="j";
	public final static String HTML_ICON="ρ";
	public final static String DOCUMENT_ICON="ſ";
	public final static String GALLERY_ICON="ơ";
	public final static String CAMERA_FILL_ICON="ƛ";
	public final static String CALL_NOW_ICON="ň";
	public final static String WORD_FILE_ICON = "ƺ";
	public final static String PDF_ICON = "þ";
	public final static String MESSAGE_SEND_ICON = "Ʋ";
	/**
	 * Same character as CAMERA_FILL_ICON; they are separate constants, so editing one does not
	 * change the other.
	 */
	public static final String ICON_CAMERA = "ƛ";
	public static final String NEW_ICON = "ø";
	public static final String SYNC_ICON = "S";
	public static final String BACK_BUTTON_ICON = "<";
	public static final String ARROW_BACK_BUTTON = "~";
	public static final String CLOSE_BUTTON_ICON = "x";
	public static final String NEXT_BUTTON_ICON = ">";
	public final static String SD_CARD_ICON="ĉ";
	public static final String PRODUCT_VALIDITY_ICON = "ç";
	public static final String FILTER_ICON = "ñ";
	public static final String ICON_RESUME = "ƣ";
	public static final String ADD_ICON = "+";
	public final static String WRONG_ANSWER_ICON="ĸ"; public final static String RIGHT_ANSWER_ICON="ķ"; public final static String SOLUTION_ICON="Š";
	public final static String ICON_DROPDOWN="¿";
	public final static String INFO_ICON="ũ";
	public static final String ICON_REARRANGE = "ł";
	public static final String ICON_DOWNLOAD = "D";
	public static final String ICON_UPLOAD = "U";
	public static final String DOWN_ARROW_TEXT = "G";
	public static final String UP_ARROW_TEXT = "H";
	public final static String MENU_ICON="į";
	/**
	 * VNotesDialog draws its delete control with this glyph, in black on a transparent background.
	 */
	public final static String DELETE_ICON="Ù";
	/**
	 * INAPP_VIDEO_ICON repeats VIDEO_ICON's character, and the next line's INAPP_SOLN_ICON repeats
	 * SOLUTION_ICON's.
	 */
	public static final String INAPP_VIDEO_ICON = "j";
	public static final String INAPP_SOLN_ICON = "Š";
	public final static String BROWSE_COURSE_ICON = "đ";
	public final static String BROWSE_TEST_SERIES = "µ";
	public static final String EMAIL_ICON = "Ŕ";
	public static final String RUPEES_ICON = "Z";
	public final static String NEXT_WITH_CIRCLE_ICON = "Đ";
	public static final String MATHS_ICON = "Ā";
	public static final String SEARCH_ICON = "s";
	public final static String CHEQUE_ICON = "ǁ";
	public final static String WEBLINK_ICON = "Ð";
	public final static String DEBIT_CARD_ICON = "ǀ";
	public final static String MY_PROFILE_ICON = "Ɯ";
	public static final String MY_REFERALS_ICON = "ř";
	public final static String ABOUT_ROBOMATE_ICON = "ÿ";
	public final static String FRENCH_ICON="f";
	public final static String CHEMISTRY_ICON="Č";
	public final static String BIOLOGY_ICON="Ɓ";
	public final static String PHYSICS_ICON="Ƥ";
	public static final String NOTIFICATION_ICON = "i";
	public final static String ASSESSMENT_SUBMIT="Ö";
	public final static String ASSESSMENT_CAPTURE="à";
	public final static String ASSESSMENT_UPLOAD="ý";
	/**
	 * The Java literal escapes the backslash, so the value is one backslash character.
	 */
	public static final String ASSESSMENT_PEN = "\\";
	/**
	 * Same character as ICON_REARRANGE.
	 */
	public static final String ASSESSMENT_REARRANGE = "ł";
	/**
	 * Each rating level has a _SELECTED and a _NONSELECTED glyph, each its own character; keep the
	 * pair together when adding or changing a level.
	 */
	public static final String RATING_CANBEBETTER_SELECTED = "Ģ";
	public static final String RATING_CANBEBETTER_NONSELECTED = "ğ";
	public static final String RATING_DIDNTHELPME_SELECTED = "Ğ";
	public static final String RATING_DIDNTHELPME_NONSELECTED = "ĝ";
	public static final String RATING_IAMLOVINGIT_SELECTED = "Ĩ";
	public static final String RATING_IAMLOVINGIT_NONSELECTED = "ĩ";
	public static final String RATING_VERYGOOD_SELECTED = "ī";
	public static final String RATING_VERYGOOD_NONSELECTED = "Ĭ";
	public static final String RATING_GOOD_SELECTED = "ĭ";
	public static final String RATING_GOOD_NONSELECTED = "ħ";
	/**
	 * VNotesDialog tints this glyph with one of two colors depending on whether the note is marked
	 * important.
	 */
	public static final String RATING_STAR = "ă";
	public static final String NOTES_QUESTIONPAPER_ICON="ü";
	/**
	 * Same character as CHAPTER_TEST and DYNAMIC_TEST_ICON_TEXT.
	 */
	public static final String INAPP_DYTEST_ICON = "A";
	/**
	 * Same character as AV_ICON; the next constant matches PAUS_ICON, but neither of the two
	 * equals PLAY_ICON's character.
	 */
	public static final String VIDEO_NOTE_PLAY_ICON = "Q";
	public static final String VIDEO_NOTE_PAUSE_ICON = "k";
	public static final String AUDIO_ENABLED_ICON = "¬";
	public static final String AUDIO_MUTE_ICON = "£";
	public static final String  ADD_VIDEO_NOTE_ICON= "ž";
	public final static String YOU_ICON="Y";
	public static final String TESTO_CHALLENGE_ICON = "ŗ";
	/**
	 * The five TESTO_LEVEL constants are declared out of order across the next lines, so look them
	 * up by name, not by position.
	 */
	public static final String TESTO_LEVEL_THREE = "ē";
	public final static String TESTO_LEVEL_ONE="Ì";public final static String TESTO_LEVEL_TWO="Í";
	public final static String TESTO_LEVEL_FOUR="Ĕ";
	public final static String TESTO_GENERIC_CUP="č"; public final static String TESTO_STAR_CUP="Ű";
	public final static String TESTO_GENERATE_TEST="Ľ"; public final static String TESTO_YOU_ARE_AT="Ź";
	public final static String TESTO_LEVEL_FIVE="ļ";
	public final static String TESTO_FLAG_LEFT="İ";public final static String TESTO_FLAG_RIGHT="ı";
	public static final String DYNAMIC_MARK_FOR_REVIEW_ICON = "Ã"   ;
	/**
	 * Paired with white text on a transparent background in the two fields that follow.
	 */
	public static final String DYNAMIC_TEST_ICON_TEXT = "A";
	public static final int DYNAMIC_TEST_ICON_TEXTCOLOR = Color.WHITE;
	public static final int DYNAMIC_TEST_ICON_BG_COLOR = Color.TRANSPARENT;
	/**
	 * The text color for this set sits on the same line, and its background follows on the next.
	 */
	public static final String ADMINSETTING_ICON_TEXT = "ã"; public final static int ADMINSETTING_ICON_TEXTCOLOR=Color.BLACK;
	public static final int ADMINSETTING_ICON_BG_COLOR = Color.TRANSPARENT;
	public static final String DYNAMIC_OMR_OPEN= "é";
	public static final String DYNAMIC_OMR_CLOSE= "è";
	public static final String DYNAMIC_NOT_VISITED_ICON= "Ď";
	public static final String DYNAMIC_ANSWERED_ICON= "ö";
	/**
	 * Same character as MATHS_ICON.
	 */
	public static final String DYNAMIC_UNANSWERED_ICON= "Ā";
	public static final String PAYMENT_GENERIC_ICON="ǂ";
	public static final String DYNAMIC_PRE_PAPER_ICON="ņ";
	public static final String DYNAMIC_WEBINAR_ICON="Ō";
	public static final String ADD_REVISION_ICON="ż";
	public static final String REMOVE_REVISION_ICON="ƌ";

	public static final String INAPP_EOC_ICON="ś";
	public static final String INAPP_EOL_ICON="Ţ";
	public static final String INAPP_EOM_ICON="ş";
	public static final String DYN_TIMESPEND="Ɖ";
	public static final String DYN_ATTEMPTED="Ɔ";
	public static final String DYN_SKIPPED="ƅ";
	public static final String DYN_QUESTION="Ƃ";

	public static final String NO_DATA_ICON="Ń";
	public static final String EMPTY_IMAGE="ß";
	public static final String  WIFI_ERROR_ICON= "W";
	public static final String  NO_INTERNET_ICON_TEXT = "ŋ";
	/**
	 * Same character as WEBLINK_ICON, and a different one from RIGHT_ANSWER_ICON.
	 */
	public static final String  CORRECT_ANSWER= "Ð";
	public static final String  ROTATE_ICON= "Ƅ";
	public static final String  CROP_ICON= "Ƈ";
	/**
	 * FULL_SCREEN_ICON and NORMAL_SCREEN_ICON are the closing and opening parenthesis characters.
	 */
	public static final String FULL_SCREEN_ICON=")";
	public static final String NORMAL_SCREEN_ICON="(";

	public static final String SHARE_ICON = "@";
	public static final String  RADIO_BUTTON_UP_ICON = "õ";
	public static final String  RADIO_BUTTON_DOWN_ICON = "ô";
}
