package bookreader.listener;

/**
 * Interface is use to know about page change status
 * 
 */
public interface PageChangedListener
{
	/**
	 * @param newPage - Current page no 
	 */
	public void onPageChanged(int newPage);
}
