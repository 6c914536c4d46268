package bookreader.listener;

/**
 * Interface use to notify when player state changes
 * 
 */
public interface PlayerStateChangedListener
{
    /**
     * Method to notify player state change
     */
    public void playerStateChanged();  
    /**
     * Asks the listener to redraw the page the player is on.
     */
    public void playerPageRefresh();
    /**
     * Asks the listener to redraw the highlights tied to playback.
     */
    public void playerHighlightRefresh();
}
