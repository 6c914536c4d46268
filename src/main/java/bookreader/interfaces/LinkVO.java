/*
 * Mutable value object for one link or resource placed on a book page: its rectangle and colour
 * for IDrawableVO, its identity and sync flag for IUgc, a LinkType parsed from a text tag, and
 * many per-kind display and answer settings. setType holds the only real logic. It strips an
 * external or zoom marker into a flag, then matches what remains against each LinkType's text.
 * Other members only store or return values, with no validation or copying. mMultiLink can hold
 * child links of this same class.
 */
package bookreader.interfaces;

import java.util.ArrayList;

/**
 * Resource Link VO
 */
public class LinkVO implements IDrawableVO, IUgc {
    /**
     * Enum to represent different types of links.
     */
    public enum LinkType {
        /** Web address */
        WEB_ADDRESSES("Weblink"),
        /** Image */
        IMAGE("Image"),
        /** Video */
        VIDEO("Video"),
        /** Web Image */
        HTML_WRAP("Weblink"),
        /** Audio */
        AUDIO("audio"),
        /**
         * None LinkType
         **/
        NONE("none"),
        /** Book page for jump to book */
        JUMP_TO_BOOK("JumpToPage"),

        /**
         * setType compares tags with these texts ignoring case, so "glossary" resolves here;
         * WEB_ADDRESSES and HTML_WRAP share "Weblink", and because setType keeps the last match,
         * HTML_WRAP wins for that text.
         */
        GLOSSARY("glossary");

        /**
         * Tag text for the constant; toString returns it and setType compares it, trimmed and
         * lower-cased, with incoming type strings.
         */
        private String text;

        LinkType(String text) {
            this.text = text;
        }

        /**
         * Returns the tag text rather than the constant name, so WEB_ADDRESSES prints as "Weblink"
         * and AUDIO as "audio".
         */
        @Override
        public String toString() {
            return text;
        }
    }

    private String mResourceViewMode;
    private String mColor;
    private int mHeight;
    private int mWidth;
    private int mY;
    private int mX;
    /**
     * Stays NONE until setType finds a matching tag; a later unmatched tag leaves whatever value
     * was set before.
     */
    private LinkType mLinkType = LinkType.NONE;
    /**
     * These strings start empty rather than null, while mDateTime and mFolioID start null, so
     * getDateTime and getFolioID return null until set.
     */
    private String mAlpha = "", mUrl = "", mProperties = "", mLayer = "",
            mIconUrl = "", mTooltip = "", mBox = "", mGroupName = "", mMode = "",
            mDateTime, mFolioID;
    private long mLinkID, mLocalID;
    /**
     * Flags without an initialiser start false; mIsExternal and mIsZoomImage are set only inside
     * setType and have no public setter.
     */
    private boolean mIsGrouped, mIsSynced, mIsInline, mIsFlexible, mIsAudioSync = false,
            mIsCreatedbyME = false, mIsActivated, mIsSubmitted = false, mIsInstantFeedbackValidate = false,
            mIsExternal = false, mIsZoomImage = false;
    /**
     * UGC identifier for the IUgc contract, kept apart from mLinkID and mLocalID.
     */
    private long mUgcID;
    private int mPageID;
    private String mUserAnswer;
    private String mActivityInjectionType = "";
    /**
     * Defaults true, so IsVisible reports true until setVisible(false); mIsRequired below likewise
     * starts true.
     */
    private boolean mIsVisible = true;
    private boolean mIsReadOnly = false;
    private boolean mIsRequired = true;
    private String mTextColor;
    private String mTextType;
    private String mUserCorrectAnswer;
    private boolean mIsCaseSensitive = false;
    private String mSecureUrlType;
    private String mTheme;
    private boolean mIsAutoplayEnabled = false;
    private boolean mIsControlsEnabled = false;
    private boolean mIsPlayListEnabled = false;
    private int mFontSize;
    private boolean mIsMultiLine = false;
    private boolean mIsfixFontSize = false;
    private boolean mIsScrollable = false;
    private String mLineSpacing;
    private String mImageCaption;
    private String mKeyword;
    private String mDescription;
    private String mAlphabet;

    /**
     * Starts as an empty list, so getMultiLink is non-null until setMultiLink stores another
     * reference, which may be null.
     */
    private ArrayList<LinkVO> mMultiLink = new ArrayList<LinkVO>();

    /**
     * Null until setResourceViewMode is called.
     */
    public String getResourceViewMode() {
        return mResourceViewMode;
    }

    public void setResourceViewMode(String mResourceViewMode) {
        this.mResourceViewMode = mResourceViewMode;
    }

    /**
     * True only after setType received a tag containing "external_".
     */
    public boolean isExternal() {
        return mIsExternal;
    }


    /**
     * True only after setType received exactly "imagezoom".
     */
    public boolean isZoomImage() {
        return mIsZoomImage;
    }


    @Override
    public int getX() {
        return mX;
    }

    @Override
    public void setX(int x) {
        mX = x;
    }

    @Override
    public int getY() {
        return mY;
    }

    @Override
    public void setY(int y) {
        mY = y;

    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public void setWidth(int width) {
        mWidth = width;

    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public void setHeight(int height) {
        mHeight = height;

    }

    @Override
    public void setColor(String color) {
        mColor = color;

    }

    @Override
    public String getColor() {
        return mColor;
    }

    /**
     * Returns the type chosen by setType, or NONE if no tag has matched yet.
     */
    @Override
    public LinkType getType() {
        return mLinkType;
    }

    public String getLayer() {
        return mLayer;
    }

    public void setLayer(final String layer) {
        mLayer = layer;
    }

    public String getBox() {
        return mBox;
    }

    public void setBox(final String box) {
        mBox = box;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String groupName) {
        mGroupName = groupName;
    }

    /**
     * Zero until setLinkID is called.
     */
    public long getLinkID() {
        return mLinkID;
    }

    public void setLinkID(long linkId) {
        mLinkID = linkId;
    }

    public String getProperties() {
        return mProperties;
    }

    /**
     * Resolves a tag to a LinkType. For "external_Video", mIsExternal becomes true, "Video"
     * remains, and VIDEO is chosen. For "imagezoom", mIsZoomImage becomes true and the tag becomes
     * "image", giving IMAGE. type must be non-null because contains is called on it first.
     */
    public void setType(String type) {
        // Strip the "external_" prefix or the zoom marker before matching the link type
        if (type.contains("external_")) {
            mIsExternal = true;
            // replace removes every "external_" wherever it occurs, not only a leading one.
            type = type.replace("external_", "").trim();
        } else if (type.equals("imagezoom")) {


            // Only the exact lower-case tag reaches here. "external_imagezoom" takes the first
            // branch, becomes "imagezoom" and then matches no constant, leaving mIsZoomImage false
            // and the type unchanged.
            mIsZoomImage = true;
            // Removing "zoom" turns "imagezoom" into "image", which matches IMAGE's text.
            type = type.replace("zoom", "").trim();

        }
        // The loop does not stop at the first match, so "weblink" hits WEB_ADDRESSES and then
        // HTML_WRAP, and the later one is kept; a tag matching nothing leaves mLinkType as it was.
        for (LinkVO.LinkType linkType : LinkVO.LinkType.values()) {
            if (linkType.toString().trim().toLowerCase()
                    .equals(type.trim().toLowerCase())) {
                mLinkType = linkType;
            }
        }
    }

    public String getAlpha() {
        return mAlpha;
    }

    public void setAlpha(final String alpha) {
        mAlpha = alpha;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(final String url) {
        mUrl = url;
    }

    /**
     * Returns the same string as getProperties.
     */
    public String isProperties() {
        return mProperties;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(final String imgUrl) {
        mIconUrl = imgUrl;
    }

    public String getTooltip() {
        return mTooltip;
    }

    public void setTooltip(final String tooltip) {
        mTooltip = tooltip;
    }

    public void setGrouped(boolean isGrouped) {
        mIsGrouped = isGrouped;
    }

    public boolean isGrouped() {
        return mIsGrouped;
    }

    /**
     * Zero until setPageID is called.
     */
    public int getPageID() {
        return mPageID;
    }

    public void setPageID(int pageId) {
        mPageID = pageId;
    }

    @Override
    public boolean isInline() {
        return mIsInline;
    }

    @Override
    public boolean isFlexible() {
        return false;
    }

    public void setIsFlexible(boolean isFlexible) {
        mIsFlexible = isFlexible;
    }

    public void setIsInline(boolean isInline) {
        mIsInline = isInline;
    }

    /**
     * @return the uGCID
     */
    public long getUGCID() {
        return mUgcID;
    }

    /**
     * @param uGCID the uGCID to set
     */
    public void setUGCID(long uGCID) {
        mUgcID = uGCID;
    }

    /**
     * @return the mode
     */
    public String getMode() {
        return mMode;
    }

    /**
     * @param mode the mode to set
     */
    public void setMode(String mode) {
        mMode = mode;
    }

    /**
     * @return the isSynced
     */
    public boolean getSyncStatus() {
        // Starts false until setSyncStatus is called.
        return mIsSynced;
    }

    /**
     * @param isSynced the isSynced to set
     */
    @Override
    public void setSyncStatus(boolean isSynced) {
        mIsSynced = isSynced;
    }

    /**
     * @return the localID
     */
    public long getLocalID() {
        return mLocalID;
    }

    /**
     * @param localID the localID to set
     */
    @Override
    public void setLocalID(long localID) {
        mLocalID = localID;
    }

    /**
     * @return the dateTime
     */
    public String getDateTime() {
        return mDateTime;
    }

    /**
     * @param dateTime the dateTime to set
     */
    @Override
    public void setDateTime(String dateTime) {
        mDateTime = dateTime;
    }

    /**
     * Null until setFolioID is called.
     */
    public String getFolioID() {
        return mFolioID;
    }

    public void setFolioID(String folioId) {
        mFolioID = folioId;
    }

    public String getUserAnswer() {
        return mUserAnswer;
    }

    public void setUserAnswer(String answer) {
        mUserAnswer = answer;
    }

    public boolean isAudioSync() {
        return mIsAudioSync;
    }

    /**
     * Starts false until setCreatedbyME is called.
     */
    public boolean getisCreatedbyME() {
        return mIsCreatedbyME;
    }

    public void setCreatedbyME(boolean isCreatedbyme) {
        mIsCreatedbyME = isCreatedbyme;
    }

    public boolean IsSubmitted() {
        return mIsSubmitted;
    }

    public void setSubmitted(boolean isSubmitted) {
        mIsSubmitted = isSubmitted;
    }

    public boolean isActivated() {
        return mIsActivated;
    }

    public void setActivated(boolean isActivated) {
        mIsActivated = isActivated;
    }

    public boolean IsInstantFeedbackValidate() {
        return mIsInstantFeedbackValidate;
    }

    public void setInstantFeedbackValidate(boolean isFeedbackValidate) {
        mIsInstantFeedbackValidate = isFeedbackValidate;
    }

    /**
     * Empty string, not null, until set.
     */
    public String getActivityInjectionType() {
        return mActivityInjectionType;
    }

    public void setActivityInjectionType(String activityInjectionType) {
        mActivityInjectionType = activityInjectionType;
    }

    public boolean IsVisible() {
        return mIsVisible;
    }

    public void setVisible(boolean isVisible) {
        mIsVisible = isVisible;
    }

    public boolean IsReadOnly() {
        return mIsReadOnly;
    }

    public void setReadOnly(boolean isReadOnly) {
        mIsReadOnly = isReadOnly;
    }

    public boolean IsRequired() {
        // Starts true, unlike the other answer flags.
        return mIsRequired;
    }

    public void setRequired(boolean isRequired) {
        mIsRequired = isRequired;
    }

    public String getTextColor() {
        return mTextColor;
    }

    public void setTextColor(String textColor) {
        mTextColor = textColor;
    }

    public String getTextType() {
        return mTextType;
    }

    public void setTextType(String textType) {
        mTextType = textType;
    }

    public String getUserCorrectAnswer() {
        return mUserCorrectAnswer;
    }

    public void setUserCorrectAnswer(String userCorrectAnswer) {
        mUserCorrectAnswer = userCorrectAnswer;
    }

    public boolean IsCaseSensitive() {
        return mIsCaseSensitive;
    }

    public void setCaseSensitive(boolean isCaseSensitive) {
        mIsCaseSensitive = isCaseSensitive;
    }

    /**
     * Null until setSecureUrlType is called.
     */
    public String getSecureUrlType() {
        return mSecureUrlType;
    }

    public void setSecureUrlType(String type) {
        mSecureUrlType = type;
    }

    public String getTheme() {
        return mTheme;
    }

    public void setTheme(String theme) {
        mTheme = theme;
    }

    public boolean IsAutoplayEnabled() {
        return mIsAutoplayEnabled;
    }

    public void setAutoplayEnabled(boolean isAutoplayEnabled) {
        mIsAutoplayEnabled = isAutoplayEnabled;
    }

    public boolean IsControlsEnabled() {
        return mIsControlsEnabled;
    }

    public void setControlsEnabled(boolean isControlsEnabled) {
        mIsControlsEnabled = isControlsEnabled;
    }

    public boolean IsPlayListEnabled() {
        return mIsPlayListEnabled;
    }

    public void setPlayListEnabled(boolean isPlayListEnabled) {
        mIsPlayListEnabled = isPlayListEnabled;
    }

    /**
     * Zero until setFontSize is called.
     */
    public int getFontSize() {
        return mFontSize;
    }

    public void setFontSize(int fontSize) {
        mFontSize = fontSize;
    }

    public boolean IsMultiLine() {
        return mIsMultiLine;
    }

    /**
     * @param isMultiLine the isMultiLine to set
     */
    public void setMultiLine(boolean isMultiLine) {
        mIsMultiLine = isMultiLine;
    }

    public boolean IsfixFontSize() {
        return mIsfixFontSize;
    }

    /**
     * @param isFixFontSize the isfixFontSize to set
     */
    public void setfixFontSize(boolean isFixFontSize) {
        mIsfixFontSize = isFixFontSize;
    }

    public boolean IsScrollable() {
        return mIsScrollable;
    }

    /**
     * @param isScrollable the isScrollable to set
     */
    public void setScrollable(boolean isScrollable) {
        mIsScrollable = isScrollable;
    }

    public String getLineSpacing() {
        return mLineSpacing;
    }

    /**
     * @param lineSpacing the LineSpacing to set
     */
    public void setLineSpacing(String lineSpacing) {
        mLineSpacing = lineSpacing;
    }

    /**
     * Null until setImageCaption is called.
     */
    public String getImageCaption() {
        return mImageCaption;
    }

    public void setImageCaption(String ImageCaption) {
        mImageCaption = ImageCaption;
    }

    /**
     * @return the links
     */
    public ArrayList<LinkVO> getMultiLink() {
        // Returns the stored list itself, so adding to it changes this link's children.
        return mMultiLink;
    }

    /**
     * @param links the links to set
     */
    public void setMultiLink(ArrayList<LinkVO> links) {
        // Stores the caller's list by reference; later changes to that list show through
        // getMultiLink.
        mMultiLink = links;
    }

    /**
     * Sets the three glossary fields together; passing null clears a field, and each getter below
     * returns null until this is first called.
     */
    public void setGlossaryDetails(String keyword, String description, String alphabet) {
        mKeyword = keyword;
        mDescription = description;
        mAlphabet = alphabet;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getAlphabet() {
        return mAlphabet;
    }
}
