package bookreader.interfaces;

/**
 * Interface use to refresh/reload content
 * 
 */
public interface RefreshListener
{
    /**
     * Called to make the implementer reload the content it currently shows.
     */
    public void refresh();
}
