package bookreader.enums;

/**
 * Defines different states of a book
 *
 */
public enum BookState 
{

	/**
	 * Download and unzip stages each have their own error state.
	 */
	NOT_STARTED,STARTED, IN_QUEUE, DOWNLOADING,DOWNLOADED, DOWNLOAD_ERROR,UNZIPPING, UNZIPPED, UNZIP_ERROR, COMPLETED, WAITING_TO_BE_IN_QUEUE, PAUSED
}
