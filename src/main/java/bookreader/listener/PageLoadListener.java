package bookreader.listener;

/**
 * Interface is use to know page load status
 * 
 */
public interface PageLoadListener
{
     /**
     * Method to notify on start of page load
     */

    public void onPageLoadStart();
    /**
     * Method to notify on end of page load
     */
    public void onPageLoadComplete();
    /**
     * Method to notify page load initiation
     */
    public void onPageLoadInit();
}
