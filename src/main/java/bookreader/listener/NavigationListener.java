package bookreader.listener;

/**
 * Interface use to control page navigation
 */
public interface NavigationListener
{
    /**
     * Notify when page changed
     * 
     * @param newPage
     *        New page number
     * @param oldPage
     *        Old page number
     * @param isTocOpen
     *        Whether the table of contents is open
     */
    public void onPageChanged(int newPage, int oldPage, boolean isTocOpen);
}
