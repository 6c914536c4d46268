/*
 * Holds one bookmark's data for the IUgc contract: title, user ID, page, chapter name and ID, word
 * ID, folio ID, mode, sync flag, UGC ID and creation time as a string. Instances sort newest first
 * by parsing that string with the pattern yyyy-MM-dd HH:mm:ss. No local ID is kept: setLocalID
 * ignores its argument and getLocalID returns 0.
 */
package bookreader.interfaces;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BookMarkVO implements IUgc,Comparable<BookMarkVO>{
  private String mBookmarkTitle;

  private String mBookmarkUserID;

  private int mBookmarkPageID = 0;

  private String mMode;

  private long mUgcID = 0;

  private boolean mIsSynced;

  /**
   * Creation time is kept as text; getSortedDate parses it only when bookmarks are compared.
   */
  private String mDateTime;
  
  private String mChaptername;
  
  private int _chapterID;
  
  private int _wordID;
  
 private String mFolioID;
 
  
  public String getBookmarkTitle() {
    return mBookmarkTitle;
  }

  public void setBookmarkTitle(String mBookmarkTitle) {
    this.mBookmarkTitle = mBookmarkTitle;
  }

  public String getBookmarkUserID() {
    return mBookmarkUserID;
  }

  public void setBookmarkUserID(String mBookmarkUserID) {
    this.mBookmarkUserID = mBookmarkUserID;
  }

  /**
   * Also prints the page ID to standard output on every call.
   */
  public int getBookmarkPageID() {
    System.out.println("BookMark : "+mBookmarkPageID);
    return mBookmarkPageID;
  }

  public void setBookmarkPageID(int mBookmarkPageID) {
    this.mBookmarkPageID = mBookmarkPageID;
  }

  @Override
  public long getUGCID() {
    return mUgcID;
  }

  @Override
  public void setLocalID(long localID) {
   
  }

  @Override
  public long getLocalID() {
    return 0;
  }
  
  public void setUGCID(long UgcID) {
    this.mUgcID = UgcID;
  }

  @Override
  public String getMode() {
    return mMode;
  }

  public void setMode(String strMode) {
    this.mMode = strMode;
  }

  @Override
  public boolean getSyncStatus() {
    return mIsSynced;
  }

  @Override
  public void setSyncStatus(boolean isSynced) {
    this.mIsSynced = isSynced;
  }

  @Override
  public String getDateTime() {
    return mDateTime;
  }

  @Override
  public void setDateTime(String strCreatedAt) {
    System.out.println("BookMark : "+strCreatedAt);
    this.mDateTime = strCreatedAt;
  }
  
  public String getChaptername() {
    return mChaptername;
  }

  public void setChaptername(String chapterName) {
    this.mChaptername = chapterName;
  }
  
  public int getChapterID() {
    return _chapterID;
  }

  public void setChapterID(int chapterID) {
    this._chapterID = chapterID;
  }
  
  /**
   * A new SimpleDateFormat is made on each call, so no formatter instance is shared between calls;
   * text that does not match the pattern throws ParseException.
   */
  private Date sortedDate(String str) throws ParseException {
    System.out.println("BookMark : "+str);
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date d = sdf.parse(str);
      System.out.println("Date : "+d);
      return d;
  }
  
  /**
   * Returns null when the stored text cannot be parsed.
   */
  public Date getSortedDate() {
      try {
          return sortedDate(mDateTime);
      } catch (ParseException e) {
          e.printStackTrace();
      }
      return null;
  }
  /**
   * Compares the other bookmark's date against this one, which reverses natural order: if this
   * bookmark is newer the result is negative, so it sorts first.
   */
  @Override
  public int compareTo(BookMarkVO arg0) {
      Date d = arg0.getSortedDate();
      return d.compareTo(getSortedDate());
  }
  
 
  
  public int getWordID() {
    return _wordID;
  }

  public void setWordID(int wordID) {
    this._wordID = wordID;
  }

  @Override
  public String getFolioID() {
    return mFolioID;
  }

  @Override
  public void setFolioID(String folioID) {
    this.mFolioID = folioID;
    
  }
}
