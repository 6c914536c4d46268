/*
 * Describes a book asset that can be downloaded and then unzipped. Implementations expose the
 * download URI, book ID, title, ISBN and asset type, take download progress as units done out of a
 * total, get a callback for each download and unzip stage (queued, started, error, completed), and
 * hold a BookState that can be read and set.
 */
package bookreader.interfaces;

import android.webkit.DownloadListener;

import bookreader.enums.AssetType;
import bookreader.enums.BookState;

import java.io.Serializable;

/**
 * Interface for downloadable files
 */

public interface IDownloadable extends Serializable {

    String getDownloadURI();

    void setDownloadStateListener(DownloadListener downloadStateListener);

    long getBookID();

    String getBookTitle();

    String getBookISBN();

    void updateProgress(float progressCount, float totalUnitCount);

    void waitingToBeInQueue();

    void downloadInQueue();

    void downloadStart();

    void downloadError();

    void downloadCompleted();

    void unzipInQueue();

    void unzipStart();

    void unzipError();

    void unzipCompleted();

    AssetType getAssetType();

    BookState getCurrentState();

    void setCurrentState(BookState state);
}
