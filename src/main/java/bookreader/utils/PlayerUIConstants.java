/*
 * Holds the reader's shared look as static fields: packed color ints, short strings drawn as icon
 * text, a few sizes and the tab labels. Most controls get a group of fields: a foreground color
 * and a background color, each in a selected and an unselected form, plus the text to draw. Every
 * field is public static and not final, so any code can reassign one at run time, and every later
 * reader sees the new value; nothing here guards such writes. All values are set by the static
 * initializer, in declaration order, the first time the class is used.
 */
package bookreader.utils;

/**
 * Has no instance state and no methods, so the fields are always read through the class name.
 * Creating an instance gives nothing extra, because every member is static.
 */
public class PlayerUIConstants {
    /**
     * Declared float rather than int, so dividing an int by it is done in floating point: 240 /
     * BASE_DPI gives 1.5, where an int 160 would give integer division and a result of 1.
     */
    public static float BASE_DPI = 160;

    public static int FooterBasicHeight = 42;
    public static int FOOTERHEIGHT = PlayerUIConstants.FooterBasicHeight;
    /**
     * Color ints follow the 0xAARRGGBB layout, with alpha in the top byte. Here alpha 0xff is
     * fully opaque and each of red, green and blue is 0xe8 (232), a light grey. Hex literals above
     * 0x7fffffff are legal for int and wrap to negative values; 0xffffffff, for example, equals
     * -1.
     */
    public static int FOOTER_PANEL_BG_COLOR = 0xffe8e8e8;

    /**
     * The plain and added bookmark states use two distinct strings, so the state can be switched
     * by swapping the text alone, with no color change.
     */
    public static String BM_IC_TEXT = "q";// bookmark icon
    public static String BM_IC_ADDED_TEXT = "p";// bookmark added icon

    /**
     * This font size and BM_IC_SIZE further down (48) are separate fields, so changing one does
     * not change the other.
     */
    public static int BM_IC_FONT_SIZE = 50;

    /**
     * Every UD_H background is 0x00000000, which has alpha 0 and is fully transparent, so only the
     * foreground colors tell the three kinds apart. The normal and important foregrounds equal
     * HC_YELLOW_IC_UNSELECTED_FC and HC_RED_IC_UNSELECTED_FC, but they are separate fields, and
     * editing one set leaves the other unchanged.
     */
    public static int UD_H_IC_NORMAL_BGC = 0x00000000;
    public static int UD_H_IC_NORMAL_FC = 0xfffff261;
    public static int UD_H_IC_IMP_BGC = 0x00000000;
    public static int UD_H_IC_IMP_FC = 0xffff7061;
    public static int UD_H_IC_READ_ONLY_BGC = 0x00000000;
    public static int UD_H_IC_READ_ONLY_FC = 0xff479cc3;
    /**
     * The comment and share icons use the same pair of colors: grey 0xffbbbbbb when unselected and
     * 0xff8fd5e1 when selected. Keeping the two icons matched means editing both groups.
     */
    public static int UD_COMMENT_IC_UNSELECTED_FC = 0xffbbbbbb;
    public static int UD_COMMENT_IC_SELECTED_FC = 0xff8fd5e1;
    /**
     * The compiler turns a Unicode escape like this into one char, so this string has length 1,
     * the same as the plain-letter icon strings elsewhere in the class.
     */
    public static String UD_COMMENT_IC_TEXT = "\u00c9";
    public static int UD_SHARE_IC_UNSELECTED_FC = 0xffbbbbbb;
    public static int UD_SHARE_IC_SELECTED_FC = 0xff8fd5e1;
    public static String UD_SHARE_IC_TEXT = "\u00c6";

    /**
     * Only unselected colors exist for the two arrows: white text on a transparent background.
     */
    public static String UP_ARROW_IC_TEXT = "6";
    public static int UP_ARROW_IC_UNSELECTED_FC = 0xffffffff;
    public static int UP_ARROW_IC_UNSELECTED_BGC = 0x00000000;
    public static String DOWN_ARROW_IC_TEXT = "7";
    public static int DOWN_ARROW_IC_UNSELECTED_FC = 0xffffffff;
    public static int DOWN_ARROW_IC_UNSELECTED_BGC = 0x00000000;

    // bookmark icons
    public static int BM_IC_SIZE = 48;
    /**
     * Only the selected background is given for the bookmark icon. It is transparent, the same as
     * the unselected background, so selection does not change the fill.
     */
    public static int BM_IC_SELECTED_BGC = 0x00000000;
    public static int BM_IC_UNSELECTED_FC = 0xffa7a4a6;
    public static int BM_IC_UNSELECTED_BGC = 0x00000000;

    /**
     * The text "2" is also used by TG_CLOSE_IC_TEXT, HC_CLOSE_IC_TEXT,
     * IF_FEEBBACK_STATUS_INCORRECT_IC_TEXT and UGC_NOTE_SHARE_REJECT_IC_TEXT. Each one is its own
     * field, so changing the close icon here does not change the others.
     */
    public static String SEARCHVIEW_CLOSE_IC_TEXT = "2";

    /**
     * The selected foreground and the selected bottom strip share the accent 0xffb3ce4d. The
     * unselected strip has alpha 0, so the strip only shows on the selected filter.
     */
    public static int TG_FILTER_ALL_IC_UNSELECTED_FC = 0xffffffff;
    public static int TG_FILTER_ALL_IC_SELECTED_FC = 0xffb3ce4d;
    public static int TG_FILTER_ALL_IC_UNSELECTED_BGC = 0x00000000;
    public static int TG_FILTER_ALL_IC_SELECTED_BGC = 0x00000000;
    public static int TG_FILTER_ALL_BOTTOM_STRIP_IC_UNSELECTED_COLOR = 0x00000000;
    public static int TG_FILTER_ALL_BOTTOM_STRIP_IC_SELECTED_COLOR = 0xffb3ce4d;
    /**
     * This is a word label and not a single-character icon, so the space it needs depends on its
     * length.
     */
    public static String TG_FILTER_ALL_IC_TEXT = "All";

    public static int TG_GO_ARROW_IC_UNSELECTED_FC = 0xffffffff;
    public static int TG_GO_ARROW_IC_UNSELECTED_BGC = 0x00000000;
    /**
     * A single char built from a Unicode escape, as with the other escaped icon texts.
     */
    public static String TG_GO_ARROW_IC_TEXT = "\u00a4";

    public static int TG_CLOSE_IC_UNSELECTED_FC = 0xffffffff;
    public static int TG_CLOSE_IC_UNSELECTED_BGC = 0x00000000;
    public static String TG_CLOSE_IC_TEXT = "2";

    /**
     * The alpha byte 0xee is 238 of 255, about 93% opaque, so whatever lies behind the panel shows
     * through faintly.
     */
    public static int TG_PANEL_BG_COLOR = 0xee192426;
    /**
     * The filters divider reuses the accent 0xffb3ce4d, while the seekbar and controls dividers
     * share 0xff335254.
     */
    public static int TG_FILTERSTHUMBSDEVIDER_BG_COLOR = 0xffb3ce4d;
    public static int TG_SEEKBARTHUMBSDEVIDER_BG_COLOR = 0xff335254;
    public static int TG_CONTROLSTHUMBSDEVIDER_BG_COLOR = 0xff335254;

    /**
     * The back and forward history buttons have matching colors and differ only in their text, "I"
     * and "J".
     */
    public static int TG_HISTORY_PREV_IC_UNSELECTED_FC = 0xffffffff;
    public static int TG_HISTORY_PREV_IC_UNSELECTED_BGC = 0x00000000;
    public static String TG_HISTORY_PREV_IC_TEXT = "I";

    public static int TG_HISTORY_NEXT_IC_UNSELECTED_FC = 0xffffffff;
    public static int TG_HISTORY_NEXT_IC_UNSELECTED_BGC = 0x00000000;
    public static String TG_HISTORY_NEXT_IC_TEXT = "J";

    /**
     * Each filter type repeats one pattern: white on transparent when unselected, and the accent
     * 0xffb3ce4d on transparent when selected. To change the accent for every filter, each
     * SELECTED_FC field has to be edited.
     */
    public static int TG_FILTER_TOCGOTO_IC_UNSELECTED_FC = 0xffffffff;
    public static int TG_FILTER_TOCGOTO_IC_UNSELECTED_BGC = 0x00000000;
    public static String TG_FILTER_TOCGOTO_IC_TEXT = "o";
    public static int TG_FILTER_TOCGOTO_IC_SELECTED_FC = 0xffb3ce4d;
    public static int TG_FILTER_TOCGOTO_IC_SELECTED_BGC = 0x00000000;

    public static int TG_FILTER_INTERACT_IC_UNSELECTED_FC = 0xffffffff;
    public static int TG_FILTER_INTERACT_IC_UNSELECTED_BGC = 0x00000000;
    public static String TG_FILTER_INTERACT_IC_TEXT = "l";
    public static int TG_FILTER_INTERACT_IC_SELECTED_FC = 0xffb3ce4d;
    public static int TG_FILTER_INTERACT_IC_SELECTED_BGC = 0x00000000;

    public static int TG_FILTER_VIDEO_IC_UNSELECTED_FC = 0xffffffff;
    public static int TG_FILTER_VIDEO_IC_UNSELECTED_BGC = 0x00000000;
    /**
     * The filter texts for video "j", web "n", doc "h", image "k" and audio "i" match the
     * BD_RESOURCES texts for the same kinds, but they are separate fields.
     */
    public static String TG_FILTER_VIDEO_IC_TEXT = "j";
    public static int TG_FILTER_VIDEO_IC_SELECTED_FC = 0xffb3ce4d;
    public static int TG_FILTER_VIDEO_IC_SELECTED_BGC = 0x00000000;

    public static int TG_FILTER_WEB_IC_UNSELECTED_FC = 0xffffffff;
    public static int TG_FILTER_WEB_IC_UNSELECTED_BGC = 0x00000000;
    public static String TG_FILTER_WEB_IC_TEXT = "n";
    public static int TG_FILTER_WEB_IC_SELECTED_FC = 0xffb3ce4d;
    public static int TG_FILTER_WEB_IC_SELECTED_BGC = 0x00000000;

    public static int TG_FILTER_DOC_IC_UNSELECTED_FC = 0xffffffff;
    public static int TG_FILTER_DOC_IC_UNSELECTED_BGC = 0x00000000;
    public static String TG_FILTER_DOC_IC_TEXT = "h";
    public static int TG_FILTER_DOC_IC_SELECTED_FC = 0xffb3ce4d;
    public static int TG_FILTER_DOC_IC_SELECTED_BGC = 0x00000000;

    public static int TG_FILTER_IMAGE_IC_UNSELECTED_FC = 0xffffffff;
    public static int TG_FILTER_IMAGE_IC_UNSELECTED_BGC = 0x00000000;
    public static String TG_FILTER_IMAGE_IC_TEXT = "k";
    public static int TG_FILTER_IMAGE_IC_SELECTED_FC = 0xffb3ce4d;
    public static int TG_FILTER_IMAGE_IC_SELECTED_BGC = 0x00000000;

    public static int TG_FILTER_AUDIO_IC_UNSELECTED_FC = 0xffffffff;
    public static int TG_FILTER_AUDIO_IC_UNSELECTED_BGC = 0x00000000;
    public static String TG_FILTER_AUDIO_IC_TEXT = "i";
    public static int TG_FILTER_AUDIO_IC_SELECTED_FC = 0xffb3ce4d;
    public static int TG_FILTER_AUDIO_IC_SELECTED_BGC = 0x00000000;

    /**
     * Each filter's bottom strip is transparent when unselected and takes the accent 0xffb3ce4d
     * when selected, the same as the "All" filter strip above.
     */
    public static int TG_FILTER_TOCGOTO_BOTTOM_STRIP_IC_UNSELECTED_COLOR = 0x00000000;
    public static int TG_FILTER_TOCGOTO_BOTTOM_STRIP_IC_SELECTED_COLOR = 0xffb3ce4d;

    public static int TG_FILTER_INTERACT_BOTTOM_STRIP_IC_UNSELECTED_COLOR = 0x00000000;
    public static int TG_FILTER_INTERACT_BOTTOM_STRIP_IC_SELECTED_COLOR = 0xffb3ce4d;

    public static int TG_FILTER_VIDEO_BOTTOM_STRIP_IC_UNSELECTED_COLOR = 0x00000000;
    public static int TG_FILTER_VIDEO_BOTTOM_STRIP_IC_SELECTED_COLOR = 0xffb3ce4d;

    public static int TG_FILTER_WEB_BOTTOM_STRIP_IC_UNSELECTED_COLOR = 0x00000000;
    public static int TG_FILTER_WEB_BOTTOM_STRIP_IC_SELECTED_COLOR = 0xffb3ce4d;

    public static int TG_FILTER_DOC_BOTTOM_STRIP_IC_UNSELECTED_COLOR = 0x00000000;
    public static int TG_FILTER_DOC_BOTTOM_STRIP_IC_SELECTED_COLOR = 0xffb3ce4d;

    public static int TG_FILTER_IMAGE_BOTTOM_STRIP_IC_UNSELECTED_COLOR = 0x00000000;
    public static int TG_FILTER_IMAGE_BOTTOM_STRIP_IC_SELECTED_COLOR = 0xffb3ce4d;

    public static int TG_FILTER_AUDIO_BOTTOM_STRIP_IC_UNSELECTED_COLOR = 0x00000000;
    public static int TG_FILTER_AUDIO_BOTTOM_STRIP_IC_SELECTED_COLOR = 0xffb3ce4d;

    /**
     * The tab bar accent 0xffb0cf51 is close to the filter accent 0xffb3ce4d but is a different
     * value, so the two are not interchangeable.
     */
    public static int UD_TABBAR_ALL_IC_UNSELECTED_FC = 0xffffffff;
    public static int UD_TABBAR_ALL_IC_SELECTED_FC = 0xffb0cf51;
    public static int UD_TABBAR_ALL_IC_UNSELECTED_BGC = 0x00000000;
    public static int UD_TABBAR_ALL_IC_SELECTED_BGC = 0x00000000;
    public static int UD_TABBAR_ALL_IC_BOTTOM_STRIP_UNSELECTED_BGC = 0x00000000;
    /**
     * As with the filters, the bottom strip has alpha 0 unless its tab is selected.
     */
    public static int UD_TABBAR_ALL_IC_BOTTOM_STRIP_SELECTED_BGC = 0xffb0cf51;

    public static int UD_TABBAR_HIGHLIGHTS_IC_UNSELECTED_FC = 0xffffffff;
    public static int UD_TABBAR_HIGHLIGHTS_IC_SELECTED_FC = 0xffb0cf51;
    public static int UD_TABBAR_HIGHLIGHTS_IC_UNSELECTED_BGC = 0x00000000;
    public static int UD_TABBAR_HIGHLIGHTS_IC_SELECTED_BGC = 0x00000000;
    public static int UD_TABBAR_HIGHLIGHTS_IC_BOTTOM_STRIP_UNSELECTED_BGC = 0x00000000;
    public static int UD_TABBAR_HIGHLIGHTS_IC_BOTTOM_STRIP_SELECTED_BGC = 0xffb0cf51;

    public static int UD_TABBAR_NOTES_IC_UNSELECTED_FC = 0xffffffff;
    public static int UD_TABBAR_NOTES_IC_SELECTED_FC = 0xffb0cf51;
    public static int UD_TABBAR_NOTES_IC_UNSELECTED_BGC = 0x00000000;
    public static int UD_TABBAR_NOTES_IC_SELECTED_BGC = 0x00000000;
    public static int UD_TABBAR_NOTES_IC_BOTTOM_STRIP_UNSELECTED_BGC = 0x00000000;
    public static int UD_TABBAR_NOTES_IC_BOTTOM_STRIP_SELECTED_BGC = 0xffb0cf51;

    public static int UD_TABBAR_BOOKMARKS_IC_UNSELECTED_FC = 0xffffffff;
    public static int UD_TABBAR_BOOKMARKS_IC_SELECTED_FC = 0xffb0cf51;
    public static int UD_TABBAR_BOOKMARKS_IC_UNSELECTED_BGC = 0x00000000;
    public static int UD_TABBAR_BOOKMARKS_IC_SELECTED_BGC = 0x00000000;
    public static int UD_TABBAR_BOOKMARKS_IC_BOTTOM_STRIP_UNSELECTED_BGC = 0x00000000;
    public static int UD_TABBAR_BOOKMARKS_IC_BOTTOM_STRIP_SELECTED_BGC = 0xffb0cf51;

    /**
     * These tab labels are whole words, unlike the single-character icon texts.
     */
    public static String UD_TABBAR_ALL_IC_TEXT = "All";
    public static String UD_TABBAR_HIGHLIGHTS_IC_TEXT = "Highlights";
    public static String UD_TABBAR_NOTES_IC_TEXT = "Notes";
    public static String UD_TABBAR_BOOKMARKS_IC_TEXT = "Bookmarks";

    /**
     * Both selection states use opaque black on a transparent background, so selecting this icon
     * does not change its color.
     */
    public static int NOTE_IMPORTANT_IC_UNSELECTED_FC = 0xff000000;
    public static int NOTE_IMPORTANT_IC_SELECTED_FC = 0xff000000;
    public static int NOTE_IMPORTANT_IC_UNSELECTED_BGC = 0x00000000;
    public static int NOTE_IMPORTANT_IC_SELECTED_BGC = 0x00000000;
    public static String NOTE_IMPORTANT_IC_TEXT = "D";

    /**
     * Only one state is defined for the delete icon: opaque white.
     */
    public static int NOTE_DELETE_IC_NORMAL = 0xffffffff;

    public static String NOTE_DELETE_IC_TEXT = "C";

    /**
     * This is an opaque color, alpha 0xff, with red 0xb8, green 0x92 and blue 0x56.
     */
    public static int NOTE_HIGHLIGHT_TEXT_COLOUR = 0xffb89256;

    /**
     * The unselected foreground has alpha 0, so the icon is invisible until it is selected. The
     * green and red assessment icons both use the text "M", so their selected colors are the only
     * thing that tells them apart.
     */
    public static int ASSESSMENTS_GREEN_DEFAULT_IC_UNSELECTED_FC = 0x00000000;
    public static int ASSESSMENTS_GREEN_DEFAULT_IC_SELECTED_FC = 0xff93c50c;// color assessment
    public static int ASSESSMENTS_GREEN_DEFAULT_IC_UNSELECTED_BGC = 0x00000000;
    public static int ASSESSMENTS_GREEN_DEFAULT_IC_SELECTED_BGC = 0xffffffff;
    public static String ASSESSMENTS_GREEN_DEFAULT_IC_TEXT = "M";

    public static int ASSESSMENTS_RED_DEFAULT_IC_UNSELECTED_FC = 0x00000000;
    public static int ASSESSMENTS_RED_DEFAULT_IC_SELECTED_FC = 0xffc31200;
    public static int ASSESSMENTS_RED_DEFAULT_IC_UNSELECTED_BGC = 0x00000000;
    public static int ASSESSMENTS_RED_DEFAULT_IC_SELECTED_BGC = 0xffffffff;
    public static String ASSESSMENTS_RED_DEFAULT_IC_TEXT = "M";

    /**
     * The small and big pen icons share the text "\"" and the selected foreground 0xffffb900, so
     * no field here sets them apart.
     */
    public static int ASSESSMENTS_PEN_DEFAULT_IC_UNSELECTED_FC = 0x00000000;
    public static int ASSESSMENTS_PEN_DEFAULT_IC_SELECTED_FC = 0xffffffff;
    public static int ASSESSMENTS_PEN_DEFAULT_IC_UNSELECTED_BGC = 0x00000000;
    public static int ASSESSMENTS_PEN_DEFAULT_IC_SELECTED_BGC = 0xffffffff;
    public static String ASSESSMENTS_PEN_DEFAULT_IC_TEXT = "f";

    public static int ASSESSMENTS_SMALL_PEN_DEFAULT_IC_UNSELECTED_FC = 0x00000000;
    public static int ASSESSMENTS_SMALL_PEN_IC_SELECTED_FC = 0xffffb900;
    public static int ASSESSMENTS_SMALL_PEN_DEFAULT_IC_UNSELECTED_BGC = 0x00000000;
    public static int ASSESSMENTS_SMALL_PEN_DEFAULT_IC_SELECTED_BGC = 0xffffffff;
    public static String ASSESSMENTS_SMALL_PEN_DEFAULT_IC_TEXT = "\"";

    public static int ASSESSMENTS_BIG_PEN_DEFAULT_IC_UNSELECTED_FC = 0x00000000;
    public static int ASSESSMENTS_BIG_PEN_DEFAULT_IC_SELECTED_FC = 0xffffb900;
    public static int ASSESSMENTS_BIG_PEN_DEFAULT_IC_UNSELECTED_BGC = 0x00000000;
    public static int ASSESSMENTS_BIG_PEN_DEFAULT_IC_SELECTED_BGC = 0xffffffff;
    public static String ASSESSMENTS_BIG_PEN_DEFAULT_IC_TEXT = "\"";

    /**
     * Only a selected foreground is defined: opaque mid grey, with red, green and blue all 0x80.
     */
    public static int ASSESSMENTS_SUMBIT_IC_SELECTED_FC = 0xff808080;
    public static String ASSESSMENTS_SUMBIT_DEFAULT_IC_TEXT = "F";

    /**
     * Several toolbar texts repeat values from other groups. TB_PEN_IC_TEXT matches
     * PT_DEFAULT_IC_TEXT, and TB_SEARCH_IC_TEXT matches HC_SEARCH_IC_TEXT. They are still
     * independent fields.
     */
    public static String TB_OVERFLOW_IC_TEXT = "\u013e";
    public static String TB_BACK_TO_SHELF_IC_TEXT = "a";
    public static String TB_BOOK_DATA_IC_TEXT = "b";
    public static String TB_ANALAYSTICS_IC_TEXT = "Z";
    /**
     * The expand and collapse states use two different texts, so the state change is shown by
     * swapping the string.
     */
    public static String TB_ANALAYSTICS_IC_EXPAND_TEXT = "%";
    public static String TB_ANALAYSTICS_IC_COLAPSE_TEXT = "&";
    public static String TB_MY_DATA_IC_TEXT = "0";
    public static String TB_TEACHER_IC_TEXT = "/";
    public static String TB_STUDENT_IC_TEXT = ":";
    public static String TB_PEN_IC_TEXT = "f";
    public static String TB_STICKYNOTE_IC_TEXT = "\u00b8";
    public static String TB_THUMBNAILS_IC_TEXT = "g";
    public static String TB_SEARCH_IC_TEXT = "d";
    public static String TB_SETTING_IC_TEXT = "B";

    /**
     * The selected and unselected states are identical. The disabled color 0x80ffffff is white at
     * alpha 0x80 (128 of 255), about half opacity.
     */
    public static int HC_CLOSE_IC_UNSELECTED_FC = 0xffffffff;
    public static int HC_CLOSE_IC_SELECTED_FC = 0xffffffff;
    public static int HC_CLOSE_IC_UNSELECTED_BGC = 0x00000000;
    public static int HC_CLOSE_IC_SELECTED_BGC = 0x00000000;
    public static int HC_CLOSE_IC_DISABLED_FC = 0x80ffffff;
    public static String HC_CLOSE_IC_TEXT = "2";

    /**
     * The yellow and red highlight icons share the text "e" and the selected background
     * 0xff0e668c. Only their foreground colors tell them apart, and each foreground is the same in
     * both states.
     */
    public static int HC_YELLOW_IC_UNSELECTED_FC = 0xfffff261;
    public static int HC_YELLOW_IC_SELECTED_FC = 0xfffff261;
    public static int HC_YELLOW_IC_UNSELECTED_BGC = 0x00000000;
    public static int HC_YELLOW_IC_SELECTED_BGC = 0xff0e668c;
    public static String HC_YELLOW_IC_TEXT = "e";

    public static int HC_RED_IC_UNSELECTED_FC = 0xffff7061;
    public static int HC_RED_IC_SELECTED_FC = 0xffff7061;
    public static int HC_RED_IC_UNSELECTED_BGC = 0x00000000;
    public static int HC_RED_IC_SELECTED_BGC = 0xff0e668c;
    public static String HC_RED_IC_TEXT = "e";

    /**
     * The search, glossary and note icons stay white on transparent whether selected or not.
     */
    public static int HC_SEARCH_IC_UNSELECTED_FC = 0xffffffff;
    public static int HC_SEARCH_IC_SELECTED_FC = 0xffffffff;
    public static int HC_SEARCH_IC_UNSELECTED_BGC = 0x00000000;
    public static int HC_SEARCH_IC_SELECTED_BGC = 0x00000000;
    public static String HC_SEARCH_IC_TEXT = "d";

    public static int HC_GLOSSARY_IC_UNSELECTED_FC = 0xffffffff;
    public static int HC_GLOSSARY_IC_SELECTED_FC = 0xffffffff;
    public static int HC_GLOSSARY_IC_UNSELECTED_BGC = 0x00000000;
    public static int HC_GLOSSARY_IC_SELECTED_BGC = 0x00000000;
    public static String HC_GLOSSARY_IC_TEXT = "\u00c4";

    public static int HC_NOTE_IC_UNSELECTED_FC = 0xffffffff;
    public static int HC_NOTE_IC_SELECTED_FC = 0xffffffff;
    public static int HC_NOTE_IC_UNSELECTED_BGC = 0x00000000;
    public static int HC_NOTE_IC_SELECTED_BGC = 0x00000000;
    public static String HC_NOTE_IC_TEXT = "u";

    /**
     * Like the close icon, the delete icon dims to half-opacity white when disabled.
     */
    public static int HC_DELETE_IC_UNSELECTED_FC = 0xffffffff;
    public static int HC_DELETE_IC_SELECTED_FC = 0xffffffff;
    public static int HC_DELETE_IC_UNSELECTED_BGC = 0x00000000;
    public static int HC_DELETE_IC_SELECTED_BGC = 0x00000000;
    public static int HC_DELETE_IC_DISABLED_FC = 0x80ffffff;
    public static String HC_DELETE_IC_TEXT = "C";

    /**
     * The black, blue and yellow pen colors all use the text "M", drawn in the color they stand
     * for. They share the selected background 0xff0e668c with the highlight icons.
     */
    public static int PT_BLACK_IC_UNSELECTED_FC = 0xff000000;
    public static int PT_BLACK_IC_SELECTED_FC = 0xff000000;
    public static int PT_BLACK_IC_UNSELECTED_BGC = 0x00000000;
    public static int PT_BLACK_IC_SELECTED_BGC = 0xff0e668c;
    public static String PT_BLACK_IC_TEXT = "M";

    public static int PT_BLUE_IC_UNSELECTED_FC = 0xff00a9fd;
    public static int PT_BLUE_IC_SELECTED_FC = 0xff00a9fd;
    public static int PT_BLUE_IC_UNSELECTED_BGC = 0x00000000;
    public static int PT_BLUE_IC_SELECTED_BGC = 0xff0e668c;
    public static String PT_BLUE_IC_TEXT = "M";

    public static int PT_YELLOW_IC_UNSELECTED_FC = 0xfff8b400;
    public static int PT_YELLOW_IC_SELECTED_FC = 0xfff8b400;
    public static int PT_YELLOW_IC_UNSELECTED_BGC = 0x00000000;
    public static int PT_YELLOW_IC_SELECTED_BGC = 0xff0e668c;
    public static String PT_YELLOW_IC_TEXT = "M";

    /**
     * Only discard changes its foreground on selection, from grey 0xff7a7a7a to white. Mixed-case
     * hex such as 0xffFFFFFF is the same value as 0xffffffff.
     */
    public static int PT_DISCARD_IC_UNSELECTED_FC = 0xff7a7a7a;
    public static int PT_DISCARD_IC_SELECTED_FC = 0xffFFFFFF;
    public static int PT_DISCARD_IC_UNSELECTED_BGC = 0x00000000;
    public static int PT_DISCARD_IC_SELECTED_BGC = 0xff0e668c;
    public static String PT_DISCARD_IC_TEXT = "C";

    /**
     * The default pen and the eraser share their colors: white on transparent when unselected, and
     * 0xFFFFF071 on opaque black when selected.
     */
    public static int PT_DEFAULT_IC_UNSELECTED_FC = 0xFFFFFFFF;
    public static int PT_DEFAULT_IC_SELECTED_FC = 0xFFFFF071;
    public static int PT_DEFAULT_IC_UNSELECTED_BGC = 0x00000000;
    public static int PT_DEFAULT_IC_SELECTED_BGC = 0xff000000;
    public static String PT_DEFAULT_IC_TEXT = "f";

    public static int PT_ERASER_IC_UNSELECTED_FC = 0xFFFFFFFF;
    public static int PT_ERASER_IC_SELECTED_FC = 0xFFFFF071;
    public static int PT_ERASER_IC_UNSELECTED_BGC = 0x00000000;
    public static int PT_ERASER_IC_SELECTED_BGC = 0xff000000;
    public static String PT_ERASER_IC_TEXT = "$";

    /**
     * All three thickness groups have the same text and the same colors, so none of these fields
     * tells small, medium and big apart.
     */
    public static int PT_THICKNESS_SMALL_IC_UNSELECTED_FC = 0xff000000;
    public static int PT_THICKNESS_SMALL_IC_SELECTED_FC = 0xff000000;
    public static int PT_THICKNESS_SMALL_IC_UNSELECTED_BGC = 0x00000000;
    public static int PT_THICKNESS_SMALL_IC_SELECTED_BGC = 0xff0e668c;
    public static String PT_THICKNESS_SMALL_IC_TEXT = "\"";

    public static int PT_THICKNESS_MED_IC_UNSELECTED_FC = 0xff000000;
    public static int PT_THICKNESS_MED_IC_SELECTED_FC = 0xff000000;
    public static int PT_THICKNESS_MED_IC_UNSELECTED_BGC = 0x00000000;
    public static int PT_THICKNESS_MED_IC_SELECTED_BGC = 0xff0e668c;
    public static String PT_THICKNESS_MED_IC_TEXT = "\"";

    public static int PT_THICKNESS_BIG_IC_UNSELECTED_FC = 0xff000000;
    public static int PT_THICKNESS_BIG_IC_SELECTED_FC = 0xff000000;
    public static int PT_THICKNESS_BIG_IC_UNSELECTED_BGC = 0x00000000;
    public static int PT_THICKNESS_BIG_IC_SELECTED_BGC = 0xff0e668c;
    public static String PT_THICKNESS_BIG_IC_TEXT = "\"";

    // ----------------------------- Inner Frame Tabs ------------------------------- //

    public static int IF_FEEBBACK_ANSWER_IC_UNSELECTED_FC = 0x00000000;
    /**
     * Every feedback icon has a transparent unselected foreground, so it only appears in its
     * selected state, on white. The text "F" here is also used by
     * ASSESSMENTS_SUMBIT_DEFAULT_IC_TEXT and the checkbox texts, as separate fields.
     */
    public static int IF_FEEBBACK_ANSWER_IC_SELECTED_FC = 0xff536e76;
    public static int IF_FEEBBACK_ANSWER_IC_UNSELECTED_BGC = 0x00000000;
    public static int IF_FEEBBACK_ANSWER_IC_SELECTED_BGC = 0xffffffff;
    public static String IF_FEEBBACK_ANSWER_IC_TEXT = "#";

    public static int IF_FEEBBACK_STATUS_CORRECT_IC_UNSELECTED_FC = 0x00000000;
    public static int IF_FEEBBACK_STATUS_CORRECT_IC_SELECTED_FC = 0xff239b08;
    public static int IF_FEEBBACK_STATUS_CORRECT_IC_UNSELECTED_BGC = 0x00000000;
    public static int IF_FEEBBACK_STATUS_CORRECT_IC_SELECTED_BGC = 0xffffffff;
    public static String IF_FEEBBACK_STATUS_CORRECT_IC_TEXT = "F";

    public static int IF_FEEBBACK_STATUS_INCORRECT_IC_UNSELECTED_FC = 0x00000000;
    public static int IF_FEEBBACK_STATUS_INCORRECT_IC_SELECTED_FC = 0xffe40a06;
    public static int IF_FEEBBACK_STATUS_INCORRECT_IC_UNSELECTED_BGC = 0x00000000;
    public static int IF_FEEBBACK_STATUS_INCORRECT_IC_SELECTED_BGC = 0xffffffff;
    public static String IF_FEEBBACK_STATUS_INCORRECT_IC_TEXT = "2";

    // ----------------------------- User Data Screen ------------------------------- //

    public static int UD_MOBILE_SHARE_SETTINGS_BACK_IC_COLOR = 0xFFFFFFFF;
    /**
     * The text "a" equals TB_BACK_TO_SHELF_IC_TEXT. The color is opaque white.
     */
    public static String UD_MOBILE_SHARE_SETTINGS_BACK_IC_TEXT = "a";

    /**
     * This border uses the tab bar accent 0xffb0cf51. The image height of 160 equals BASE_DPI only
     * in value; nothing links the two fields.
     */
    public static int THUMBNAIL_GALLERY_SELECTED_ITEM_BOARDER_COLOR = 0xffb0cf51;
    public static int THUMBNAIL_GALLERY_IMAGE_HEIGHT = 160;

    /**
     * The settings and share checkboxes both use "F" in white. The share screens' back icons use
     * "G", the same text as NOTE_SHARE_BACK_ARROW_IC_TEXT.
     */
    public static String UD_SETTINGS_ITEM_CHECKBOX_TEXT = "F";
    public static int UD_SETTINGS_ITEM_CHECKBOX_FC = 0xffffffff;

    public static String UD_SHARE_SETTINGS_BACK_IC_TEXT = "G";
    public static int UD_SHARE_SETTINGS_BACK_IC_FC = 0xffffffff;
    public static String UD_SHARE_UGC_ITEM_BACK_IC_TEXT = "G";
    public static int UD_SHARE_UGC_ITEM_BACK_IC_FC = 0xffffffff;

    public static String UD_SHARE_ITEM_CHECKBOX_TEXT = "F";
    public static int UD_SHARE_ITEM_CHECKBOX_FC = 0xffffffff;

    // ----------------------------- Book Reader Screen Left TabBar Buttons ------------------------------- //

    public static int BD_TABBAR_TOC_IC_UNSELECTED_FC = 0xffffffff;
    /**
     * The left tab bar copies the user data tab bar pattern: white when unselected, the accent
     * 0xffb0cf51 when selected, and a bottom strip that only shows when selected.
     */
    public static int BD_TABBAR_TOC_IC_SELECTED_FC = 0xffb0cf51;
    public static int BD_TABBAR_TOC_IC_UNSELECTED_BGC = 0x00000000;
    public static int BD_TABBAR_TOC_IC_SELECTED_BGC = 0x00000000;
    public static int BD_TABBAR_TOC_IC_BOTTOM_STRIP_UNSELECTED_BGC = 0x00000000;
    public static int BD_TABBAR_TOC_IC_BOTTOM_STRIP_SELECTED_BGC = 0xffb0cf51;
    public static int BD_TABBAR_INDEX_IC_UNSELECTED_FC = 0xffffffff;
    public static int BD_TABBAR_INDEX_IC_SELECTED_FC = 0xffb0cf51;
    public static int BD_TABBAR_INDEX_IC_UNSELECTED_BGC = 0x00000000;
    public static int BD_TABBAR_INDEX_IC_SELECTED_BGC = 0x00000000;
    public static int BD_TABBAR_INDEX_IC_BOTTOM_STRIP_UNSELECTED_BGC = 0x00000000;
    public static int BD_TABBAR_INDEX_IC_BOTTOM_STRIP_SELECTED_BGC = 0xffb0cf51;
    public static int BD_TABBAR_BOOKMARKS_IC_UNSELECTED_FC = 0xffffffff;
    public static int BD_TABBAR_BOOKMARKS_IC_SELECTED_FC = 0xffb0cf51;
    public static int BD_TABBAR_BOOKMARKS_IC_UNSELECTED_BGC = 0x00000000;
    public static int BD_TABBAR_BOOKMARKS_IC_SELECTED_BGC = 0x00000000;
    public static int BD_TABBAR_BOOKMARKS_IC_BOTTOM_STRIP_UNSELECTED_BGC = 0x00000000;
    public static int BD_TABBAR_BOOKMARKS_IC_BOTTOM_STRIP_SELECTED_BGC = 0xffb0cf51;
    public static int BD_TABBAR_RESOURCES_IC_UNSELECTED_FC = 0xffffffff;
    public static int BD_TABBAR_RESOURCES_IC_SELECTED_FC = 0xffb0cf51;
    public static int BD_TABBAR_RESOURCES_IC_UNSELECTED_BGC = 0x00000000;
    public static int BD_TABBAR_RESOURCES_IC_SELECTED_BGC = 0x00000000;
    public static int BD_TABBAR_RESOURCES_IC_BOTTOM_STRIP_UNSELECTED_BGC = 0x00000000;
    public static int BD_TABBAR_RESOURCES_IC_BOTTOM_STRIP_SELECTED_BGC = 0xffb0cf51;
    public static int BD_TABBAR_BGC = 0x00000000;
    /**
     * The alpha 0x80 makes this background about half transparent, while BD_TABBAR_BGC above is
     * fully transparent.
     */
    public static int BD_BGC = 0x8026565e;


    /**
     * These labels are words and not icon characters, and the bookmarks label matches
     * UD_TABBAR_BOOKMARKS_IC_TEXT.
     */
    public static String BD_TABBAR_TOC_IC_TEXT = "Contents";
    public static String BD_TABBAR_INDEX_IC_TEXT = "Index";
    public static String BD_TABBAR_BOOKMARKS_IC_TEXT = "Bookmarks";
    public static String BD_TABBAR_RESOURCES_IC_TEXT = "Resources";

    // ----------------------------- Book Reader Screen Left TabBar Right contents list view items Panel ------------------------------- //

    public static int BD_TOC_LEFT_PANEL_BGC = 0xff000000;
    /**
     * The right panel's selected and unselected item backgrounds are both 0xee031217, so only the
     * left panel shows selection by fill. The left selected item uses 0xee124c57, the same value
     * as the right panel background.
     */
    public static int BD_TOC_LEFT_ITEM_UNSELECTED_BGC = 0x00000000;
    public static int BD_TOC_LEFT_ITEM_SELECTED_BGC = 0xee124c57;
    public static int BD_TOC_RIGHT_PANEL_BGC = 0xee124c57;
    public static int BD_TOC_RIGHT_ITEM_UNSELECTED_BGC = 0xee031217;
    public static int BD_TOC_RIGHT_ITEM_SELECTED_BGC = 0xee031217;
    public static int BD_TOC_BGC = 0xee031217;

    /**
     * The contents, index, resources and note share arrows all use "H" and differ only in color.
     */
    public static int BD_TOC_ARROW_IC_FC = 0xff2fa2e3;
    public static String BD_TOC_ARROW_IC_TEXT = "H";

    public static int BD_INDEX_ARROW_IC_FC = 0xff5e98a3;
    public static String BD_INDEX_ARROW_IC_TEXT = "H";

    // ----------------------------- Book Reader Screen Left TabBar Left resources items Panel ------------------------------- //

    public static int BD_RESOURCES_LEFT_PANEL_BGC = 0xff000000;
    /**
     * This mirrors the contents left panel: an opaque black panel with transparent items, and
     * selected items at 0xee124c57.
     */
    public static int BD_RESOURCES_LEFT_ITEM_UNSELECTED_BGC = 0x00000000;
    public static int BD_RESOURCES_LEFT_ITEM_SELECTED_BGC = 0xee124c57;
    public static int BD_RESOURCES_LEFT_LIST_BGC = 0x00000000;

    // Book Reader Screen left TabBar Right Resources items Panel
    public static int BD_RESOURCES_RIGHT_PANEL_BGC = 0xee031217;
    /**
     * The right-side resource items have identical selected and unselected backgrounds, so
     * selection is not shown by fill here either.
     */
    public static int BD_RESOURCES_RIGHT_ITEM_UNSELECTED_BGC = 0xee031217;
    public static int BD_RESOURCES_RIGHT_ITEM_SELECTED_BGC = 0xee031217;
    public static int BD_RESOURCES_RIGHT_LIST_BGC = 0xee124c57;

    /**
     * Several resource kinds share one text: contents and TOC-goto both use "o", the three video
     * kinds all use "j", and activity and interactive both use "l". Those kinds look the same
     * unless other code tells them apart.
     */
    public static int BD_RESOURCES_TOC_IC_UNSELECTED_FC = 0xffffffff;
    public static int BD_RESOURCES_TOC_IC_UNSELECTED_BGC = 0x00000000;
    public static String BD_RESOURCES_TOC_IC_TEXT = "o";

    public static int BD_RESOURCES_AUDIO_IC_UNSELECTED_FC = 0xffffffff;
    public static int BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC = 0x00000000;
    public static String BD_RESOURCES_AUDIO_IC_TEXT = "i";

    public static int BD_RESOURCES_VIDEO_IC_UNSELECTED_FC = 0xffffffff;
    public static int BD_RESOURCES_VIDEO_IC_UNSELECTED_BGC = 0x00000000;
    public static String BD_RESOURCES_VIDEO_IC_TEXT = "j";

    public static int BD_RESOURCES_YOUTUBE_VIDEO_IC_UNSELECTED_FC = 0xffffffff;
    public static int BD_RESOURCES_YOUTUBE_VIDEO_IC_UNSELECTED_BGC = 0x00000000;
    public static String BD_RESOURCES_YOUTUBE_VIDEO_IC_TEXT = "j";

    public static int BD_RESOURCES_KALTURA_VIDEO_IC_UNSELECTED_FC = 0xffffffff;
    public static int BD_RESOURCES_KALTURA_VIDEO_IC_UNSELECTED_BGC = 0x00000000;
    public static String BD_RESOURCES_KALTURA_VIDEO_IC_TEXT = "j";

    public static int BD_RESOURCES_WEBLINK_IC_UNSELECTED_FC = 0xffffffff;
    public static int BD_RESOURCES_WEBLINK_IC_UNSELECTED_BGC = 0x00000000;
    public static String BD_RESOURCES_WEBLINK_IC_TEXT = "n";

    public static int BD_RESOURCES_MULTI_LINK_UNSELECTED_FC = 0xffffffff;
    public static int BD_RESOURCES_MULTI_LINK_UNSELECTED_BGC = 0x00000000;
    public static String BD_RESOURCES_MULTI_LINK_TEXT = "@";

    public static int BD_RESOURCES_JUMP_TO_BOOK_UNSELECTED_BGC = 0x00000000;
    /**
     * A single-char Unicode escape, drawn white on transparent like the other resource icons.
     */
    public static String BD_RESOURCES_JUMP_TO_BOOK_IC_TEXT = "\u0259";
    public static int BD_RESOURCES_JUMP_TO_BOOK_IC_UNSELECTED_FC = 0xffffffff;

    public static int BD_RESOURCES_ACTIVITY_IC_UNSELECTED_FC = 0xffffffff;
    public static int BD_RESOURCES_ACTIVITY_IC_UNSELECTED_BGC = 0x00000000;
    public static String BD_RESOURCES_ACTIVITY_IC_TEXT = "l";

    public static int BD_RESOURCES_KITABOO_ACTIVITY_IC_UNSELECTED_FC = 0xffffffff;
    public static int BD_RESOURCES_KITABOO_ACTIVITY_IC_UNSELECTED_BGC = 0x00000000;
    public static String BD_RESOURCES_KITABOO_ACTIVITY_IC_TEXT = "\u00d8";

    public static int BD_RESOURCES_INTERACTIVE_IC_UNSELECTED_FC = 0xffffffff;
    public static int BD_RESOURCES_INTERACTIVE_IC_UNSELECTED_BGC = 0x00000000;
    public static String BD_RESOURCES_INTERACTIVE_IC_TEXT = "l";

    public static int BD_RESOURCES_DOCUMENT_IC_UNSELECTED_FC = 0xffffffff;
    public static int BD_RESOURCES_DOCUMENT_IC_UNSELECTED_BGC = 0x00000000;
    public static String BD_RESOURCES_DOCUMENT_IC_TEXT = "h";

    public static int BD_RESOURCES_IMAGE_IC_UNSELECTED_FC = 0xffffffff;
    public static int BD_RESOURCES_IMAGE_IC_UNSELECTED_BGC = 0x00000000;
    public static String BD_RESOURCES_IMAGE_IC_TEXT = "k";

    public static int BD_RESOURCES_TOCGOTO_IC_UNSELECTED_FC = 0xffffffff;
    public static int BD_RESOURCES_TOCGOTO_IC_UNSELECTED_BGC = 0x00000000;
    public static String BD_RESOURCES_TOCGOTO_IC_TEXT = "o";

    public static int BD_RESOURCES_ARROW_IC_FC = 0xff2fa2e3;
    public static String BD_RESOURCES_ARROW_IC_TEXT = "H";

    public static int BD_RESOURCES_FIB_DROPDOWN_IC_UNSELECTED_FC = 0xffffffff;
    public static int BD_RESOURCES_FIB_DROPDOWN_IC_UNSELECTED_BGC = 0x00000000;
    /**
     * The two fill-in-the-blank icons have different texts but the same white-on-transparent
     * colors.
     */
    public static String BD_RESOURCES_FIB_DROPDOWN_IC_TEXT = "\u00ed";

    public static int BD_RESOURCES_FIB_INPUT_IC_UNSELECTED_FC = 0xffffffff;
    public static int BD_RESOURCES_FIB_INPUT_IC_UNSELECTED_BGC = 0x00000000;
    public static String BD_RESOURCES_FIB_INPUT_IC_TEXT = "\u00ee";

    /**
     * Only a text is defined for this icon, with no matching color fields.
     */
    public static String BD_RESOURCES_SURVEY_IC_TEXT = "\u01ff";

    // ----------------------------- Overview Screen left List Items ------------------------------- //

    public static int OS_IC_FONT_SIZE = 20;
    /**
     * These overview link texts differ from the BD_RESOURCES texts for the same kinds, except
     * activity, which uses "l" in both places.
     */
    public static String OS_LINK_IC_ACTIVITY_TEXT = "l";
    public static String OS_LINK_IC_JUMP_TO_BOOK_TEXT = "\u00ce";
    public static String OS_LINK_IC_WEBLINK_TEXT = "\u010b";
    public static String OS_LINK_IC_IMAGE_TEXT = "\u00d2";
    public static String OS_LINK_IC_VIDEO_TEXT = "\u0108";
    public static String OS_LINK_IC_AUDIO_TEXT = "\u0167";

    // ----------------------------- Message View ------------------------------- //

    public static int SN_TEXT_IC_NORMAL_FC = 0xff51514f;
    /**
     * The normal, read-only and important texts all share the foreground 0xff51514f. Only
     * read-only gets its own background, 0xff479cc3, the same value as UD_H_IC_READ_ONLY_FC.
     */
    public static int SN_TEXT_IC_READ_ONLY_FC = 0xff51514f;
    public static int SN_TEXT_IC_IMPORTANT_FC = 0xff51514f;
    public static int SN_TEXT_IC_READ_ONLY_BGC = 0xff479cc3;
    public static String SN_TEXT_IC_TEXT = "V";

    // ----------------------------- MOB ------------------------------- //
    public static int MOB_HC_YELLOW_IC_UNSELECTED_BGC = 0xff484848;
    /**
     * The yellow, red and search buttons switch from 0xff484848 to opaque black when selected. The
     * note, delete and close buttons keep 0xff484848 in both states.
     */
    public static int MOB_HC_YELLOW_IC_SELECTED_BGC = 0xff000000;
    public static int MOB_HC_RED_IC_UNSELECTED_BGC = 0xff484848;
    public static int MOB_HC_RED_IC_SELECTED_BGC = 0xff000000;
    public static int MOB_HC_SEARCH_IC_UNSELECTED_BGC = 0xff484848;
    public static int MOB_HC_SEARCH_IC_SELECTED_BGC = 0xff000000;
    public static int MOB_HC_NOTE_IC_UNSELECTED_BGC = 0xff484848;
    public static int MOB_HC_NOTE_IC_SELECTED_BGC = 0xff484848;
    public static int MOB_HC_DELETE_IC_UNSELECTED_BGC = 0xff484848;
    public static int MOB_HC_DELETE_IC_SELECTED_BGC = 0xff484848;
    public static int MOB_HC_CLOSE_IC_UNSELECTED_BGC = 0xff484848;
    public static int MOB_HC_CLOSE_IC_SELECTED_BGC = 0xff484848;

    // ------------------- Annotation Large Button Show/Hide icons ----------------------------//
    public static String AN_CLASS_EXPAND_IC_TEXT = "5";
    /**
     * The expand and collapse states use two separate texts, so the state is shown by swapping the
     * string.
     */
    public static String AN_CLASS_COLAPSE_IC_TEXT = "X";

    // ----------------------------- Note Card List Items ------------------------------- //

    public static String NOTE_ARROW_IC_TEXT = "{";
    /**
     * The forward share arrow is light grey and the back arrow is white. Their texts "H" and "G"
     * match the other forward and back arrows in the class.
     */
    public static int NOTE_SHARE_ARROW_IC_FC = 0xffc2cdc6;
    public static String NOTE_SHARE_ARROW_IC_TEXT = "H";
    public static String NOTE_SHARE_BACK_ARROW_IC_TEXT = "G";
    public static int NOTE_SHARE_BACK_ARROW_IC_FC = 0xffffffff;

    //----------------------------- UGC Note Share Accept/Reject icons
    public static String UGC_NOTE_SHARE_ACCEPT_IC_TEXT = "8";
    /**
     * The accept button keeps the accent 0xffb3ce4d as its background in both states; only its
     * foreground changes, from white to black.
     */
    public static int UGC_NOTE_SHARE_ACCEPT_IC_UNSELECTED_FC = 0xffffffff;
    public static int UGC_NOTE_SHARE_ACCEPT_IC_SELECTED_FC = 0xff000000;
    public static int UGC_NOTE_SHARE_ACCEPT_IC_UNSELECTED_BGC = 0xffb3ce4d;
    public static int UGC_NOTE_SHARE_ACCEPT_IC_SELECTED_BGC = 0xffb3ce4d;

    /**
     * The reject button keeps a white background in both states and only changes its foreground.
     * Its text "2" matches the close icons.
     */
    public static String UGC_NOTE_SHARE_REJECT_IC_TEXT = "2";
    public static int UGC_NOTE_SHARE_REJECT_IC_UNSELECTED_FC = 0xffffffff;
    public static int UGC_NOTE_SHARE_REJECT_IC_SELECTED_FC = 0xff000000;
    public static int UGC_NOTE_SHARE_REJECT_IC_UNSELECTED_BGC = 0xffffffff;
    public static int UGC_NOTE_SHARE_REJECT_IC_SELECTED_BGC = 0xffffffff;

}
