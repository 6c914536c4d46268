/*
 * Plain holder for one glossary entry, a string ID with its term and explanation, set and read
 * through accessors without checks.
 */
package bookreader.interfaces;

public class GlossaryVo {

  private String mID;

  private String mTerm;

  private String mExplanation;

  public String getID() {
    return mID;
  }

  public void setID(String _id) {
    mID = _id;
  }

  public String getTerm() {
    return mTerm;
  }

  public void setTerm(String _term) {
    mTerm = _term;
  }

  public String getExplanation() {
    return mExplanation;
  }

  public void setExplanation(String _explanation) {
    mExplanation = _explanation;
  }
}
