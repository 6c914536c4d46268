/*
 * User-generated content record with local ID, a read-only UGC ID, date-time, folio ID, mode and a
 * settable sync flag.
 */
package bookreader.interfaces;

public interface IUgc {

    long getLocalID();

    void setLocalID(long localID);

    long getUGCID();

    String getDateTime();

    void setDateTime(String DateTime);

    String getFolioID();

    void setFolioID(String folioID);

    String getMode();

    boolean getSyncStatus();

    void setSyncStatus(boolean isSync);
}
