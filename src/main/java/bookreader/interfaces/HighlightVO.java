/*
 * Holds one text highlight: its character range, colour, note, chapter and page data, word
 * rectangles, comments, the IDs of users it is shared with, sync flags and creation time. As an
 * IDrawableVO it reports a zero size, ignores the size setters and has link type NONE. Its
 * vertical position comes from the first word rectangle when one exists. Instances sort newest
 * first by parsed creation time, and a missing or unparseable time counts as the current moment.
 */
package bookreader.interfaces;

import com.quanenia.mtservicelib.valueobjects.UserVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

public class HighlightVO implements IDrawableVO, IUgc,Comparable<HighlightVO> {
  private long mLocalID;

  /**
   * Start and end both default to -1, which means no range has been set yet.
   */
  private int mStartIndex = -1;

  private int mEndIndex = -1;

  private String mColor;

  private String mMode;

  private long mUgcID = 0;

  private String mNoteData;
  
  private String mHighlightedText;
  
  private String mChapterName;

  private boolean mIsImportant;

  private boolean mIsSynced;

  private boolean mIsSharedDataChanged;

  private String mDateTime;

  /**
   * IDs of the users the highlight is shared with; being a set, it holds each ID at most once.
   */
  private HashSet<Integer> mUserShareColl = new HashSet<Integer>();
  
  private int mCurrSelectedIndex = -1;

  /**
   * Defaults to the string Y.
   */
  private String mActionTakenStatus = "Y";

  private int mPageID;

  private int mXPos = 0;

  private int mYPos = 0;
  
  private String mFolioID;
  private int mChapterIndex;
  
  private String mChapterPath;
  
  private boolean mIsTempHighlight = false;
  
  
  public int getChapterIndex() {
    return mChapterIndex;
  }

  public void setChapterIndex(int mChapterIndex) {
    this.mChapterIndex = mChapterIndex;
  }
  
  public String getChapterPath() {
    return mChapterPath;
  }

  public void setChapterPath(String chapterPath) {
    this.mChapterPath = chapterPath;
  }

  
  public UserVo getCreatedByUserVO() {
    return mCreatedByUserVO;
  }

  public void setCreatedByUserVO(UserVo mCreatedByUserVO) {
    this.mCreatedByUserVO = mCreatedByUserVO;
  }

  /**
   * Joins the text of each word rectangle with single spaces and trims the trailing one, so
   * rectangles reading red and fox give "red fox"; a null or empty list gives an empty string.
   */
  public String getHighlightedData() {
    String strHighlight = "";
    if (getWordRectVos() != null) {
      for (WordRectVO wordRectVO : getWordRectVos()) {
        strHighlight += (wordRectVO.getWordText()) + " ";
      }
    }
    return strHighlight.trim();
  }

  private UserVo mCreatedByUserVO;

  private ArrayList<CommentsVO> mCommentVos = new ArrayList<CommentsVO>();

  private ArrayList<WordRectVO> mWordRectVos = new ArrayList<WordRectVO>();

  public long getUGCID() {
    return mUgcID;
  }

  public void setUGCID(long UgcID) {
    this.mUgcID = UgcID;
  }

  public String getMode() {
    return mMode;
  }

  public void setMode(String strMode) {
    this.mMode = strMode;
  }

  public boolean getSyncStatus() {
    return mIsSynced;
  }

  public void setSyncStatus(boolean isSynced) {
    this.mIsSynced = isSynced;
  }

  public String getNoteData() {
    return mNoteData;
  }

  public void setNoteData(String noteData) {
    this.mNoteData = noteData;
  }

  public boolean isImportant() {
    return mIsImportant;
  }

  public void setImportant(boolean isImportant) {
    mIsImportant = isImportant;
  }

  public int getStartIndex() {
    return mStartIndex;
  }

  public void setStartIndex(int startIndex) {
    this.mStartIndex = startIndex;
  }

  public int getEndIndex() {
    return mEndIndex;
  }

  public void setEndIndex(int endIndex) {
    this.mEndIndex = endIndex;
  }

  public long getLocalID() {
    return mLocalID;
  }

  public void setLocalID(long localID) {
    this.mLocalID = localID;
  }

  public String getDateTime() {
    return mDateTime;
  }

  public void setDateTime(String strCreatedAt) {
    this.mDateTime = strCreatedAt;
  }

  /**
   * A null set yields a fresh empty set that is not stored, so anything added to it is lost;
   * getCommentVos behaves the same way for comments.
   */
  public HashSet<Integer> getUserShareColl() {
    if (mUserShareColl == null) {
      return new HashSet<Integer>();
    }
    return mUserShareColl;
  }

  public void setUserShareColl(HashSet<Integer> listofFrnUserVO) {
    this.mUserShareColl = listofFrnUserVO;
  }

  public String getActionTakenStatus() {
    return mActionTakenStatus;
  }

  public void setActionTakenStatus(String actionTakenStatus) {
    this.mActionTakenStatus = actionTakenStatus;
  }

  public int getPageID() {
    return mPageID;
  }

  public void setPageID(int mPageID) {
    this.mPageID = mPageID;
  }

  public ArrayList<CommentsVO> getCommentVos() {
    if (mCommentVos == null) {
      return new ArrayList<CommentsVO>();
    }
    return mCommentVos;
  }

  public void setCommentVos(ArrayList<CommentsVO> mCommentVos) {
    this.mCommentVos = mCommentVos;
  }

  public ArrayList<WordRectVO> getWordRectVos() {
    return mWordRectVos;
  }

  public void setWordRectVos(ArrayList<WordRectVO> mWordRectVos) {
    this.mWordRectVos = mWordRectVos;
  }
  
  public int getCurrSelectedIndex() {
    return mCurrSelectedIndex;
  }

  public void setCurrSelectedIndex(int _currSelectedIndex) {
    this.mCurrSelectedIndex = _currSelectedIndex;
  }
  public String getChapterName()
  {
    return mChapterName;
  }
  
  public void setChapterName(String chapname)
  {
    this.mChapterName=chapname;
  }
  
  //////////////////////// IDrawableVO Methods //////////////////////

  @Override
  public int getX() {
    return mXPos;
  }

  @Override
  public void setX(int x) {
    mXPos = x;
  }

  @Override
  public int getY() {
    // The first word rectangle's top takes precedence over the stored Y, so setY only has an
    // effect while the rectangle list is empty; the float top is truncated toward zero.
    if (!mWordRectVos.isEmpty()) {
      return (int) mWordRectVos.get(0).getRect().top;
    }
    return mYPos;
  }

  @Override
  public void setY(int y) {
    mYPos = y;
  }

  /**
   * The size is fixed at zero, and the size setters below do nothing.
   */
  @Override
  public int getHeight() {
    return 0;
  }
  
  @Override
  public int getWidth() {
    return 0;
  }

  @Override
  public boolean isFlexible() {
    return false;
  }

  @Override
  public boolean isInline() {
    return false;
  }

  @Override
  public void setWidth(int width) {
    
  }

  @Override
  public void setHeight(int height) {
    
  }
  
  @Override
  public void setColor(String color) {
    mColor = color;
  }
  
  @Override
  public String getColor() {
    return mColor;
  }
  
  @Override
  public LinkVO.LinkType getType() {
    return LinkVO.LinkType.NONE;
  }
  
  public boolean isSharedDataChanged() {
    return mIsSharedDataChanged;
  }

  public void setSharedDataChanged(boolean isSharedDataChanged) {
    this.mIsSharedDataChanged = isSharedDataChanged;
  }
  
  public String getHighlightedText() {
    return mHighlightedText;
  } 

  public void setHighlightedText(String value) {
       mHighlightedText = value;
  }

  public boolean IsTempHighlight() {
    return mIsTempHighlight;
  }

  public void setTempHighlight(boolean mIsTempHighlight) {
    this.mIsTempHighlight = mIsTempHighlight;
  }
  private int mNumOfPagesInChapter = 0;
  
  public int getNumOfPagesInChapter()
  {
    return mNumOfPagesInChapter;
  }
  
  public void setNumOfPagesInChapter(int NoOfPages)
  {
    mNumOfPagesInChapter =  NoOfPages;
    
  }

  @Override
  public String getFolioID() {
    return mFolioID;
  }

  @Override
  public void setFolioID(String mFolioID) {
    this.mFolioID = mFolioID;
    
  }
  
  private Date sortedDate(String str) throws ParseException {
    System.out.println("Sorted : "+str);
      // A missing time is turned into a ParseException, so getSortedDate handles it the same way
      // as malformed text.
      if (str == null) {
          throw new ParseException("Date not set", 0);
      }
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date d = sdf.parse(str);
      System.out.println("Date : "+d);
      return d;
  }
  
  public Date getSortedDate() {
      try {
          return sortedDate(mDateTime);
      } catch (ParseException e) {
          e.printStackTrace();
      }
      // Falls back to the current time, so a highlight without a valid time sorts as if it had
      // just been created.
      return new Date();
  }
  /**
   * Order is reversed: a newer highlight returns a negative value against an older one and sorts
   * first.
   */
  @Override
  public int compareTo(HighlightVO arg0) {
      Date d = arg0.getSortedDate();
      return d.compareTo(getSortedDate());
  }
  
}
