/*
 * Plain holder for one comment: its time as text, the comment body, the author's numeric user ID
 * and display name, set and read through accessors without validation or conversion.
 */
package bookreader.interfaces;

public class CommentsVO {

  private String _dateTime;

  private String _commentData;

  private long _userID;

  private String _displayName;

  public String getDateTime() {
    return _dateTime;
  }

  public void setDateTime(String mDateTime) {
    this._dateTime = mDateTime;
  }

  public String getCommentData() {
    return _commentData;
  }

  public void setCommentData(String commentData) {
    this._commentData = commentData;
  }

  public long getUserID() {
    return _userID;
  }

  public void setUserID(long userID) {
    this._userID = userID;
  }

  public String getDisplayName() {
    return _displayName;
  }

  public void setDisplayName(String displayName) {
    this._displayName = displayName;
  }

}
