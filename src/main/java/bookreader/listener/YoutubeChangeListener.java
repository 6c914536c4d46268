/*
 * Single callback asking an implementer to close its YouTube player.
 */
package bookreader.listener;

public interface YoutubeChangeListener 
{
	public void closeYoutubePlayer();
}
