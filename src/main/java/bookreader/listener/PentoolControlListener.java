package bookreader.listener;

/**
 * @description : This is interface to open and close the Pentool bar.
 */
public interface PentoolControlListener
{
	/**
	 * Open Pentool Bar
	 */
	public void openPentoolbar();

	/**
	 * close PentoolBar Bar
	 */
	public void closePentoolbar();
}
