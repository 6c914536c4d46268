/*
 * Commands to open or close the main bar and the content tab.
 */
package bookreader.listener;

public interface SideBarControlListener
{
	public void openMainbar();
	public void closeMainbar();
	public void openContentTab();
	public void closeContentTab();
}
