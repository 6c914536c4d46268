package bookreader.listener;

import bookreader.interfaces.IPreviewDownloadable;

/**
 * DownloadPreviewListener use for getting notification when preview download completes or fails
 * 
 */
public interface DownloadPreviewListener
{
    /**
     * Called once the preview for the given object has fully downloaded.
     */
    public void downloadPreviewCompleted(IPreviewDownloadable obj);

    /**
     * Called when the preview download for the given object fails.
     */
    public void downloadPreviewError(IPreviewDownloadable obj);
}
