/*
 * Serializable book preview that is fetched from getPreviewUri, identified by getBookID, and told
 * of success or failure through its completion and error callbacks.
 */
package bookreader.interfaces;

import bookreader.listener.DownloadPreviewListener;

import java.io.Serializable;

public interface IPreviewDownloadable extends Serializable {

    String getPreviewUri();

    void setDownloadPreviewStateListener(DownloadPreviewListener downloadPreviewStateListener);

    long getBookID();

    void downloadPreviewCompleted();

    void downloadPreviewError();
}
