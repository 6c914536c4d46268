package bookreader.interfaces;

import java.util.ArrayList;

/**
 * @description This is class is VO(value object) class for holding the every page value which is used in Book
 */
public class UserPageVO
{
    /**
     * @variable String type of BookID
     */
	private String BookID;
	/**
     * @variable String type of PageID
     */
	private String PageID;
	/**
	 * The numeric order of the page, kept apart from the display sequence.
	 */
	private int pageSequence;
	/**
     * @variable String type of PageDisplaySequence
     */
	private String PageDisplaySequence;
	
	/**
	 * Int id that links this page to a table of contents entry.
	 */
	private int TOCID;
	/**
     * @variable String type of pageText
     */
    private String pageText;
    /**
     * @variable String type of pageAssets
     */
    private String pageAssets;
    /**
     * @variable String type of thumbnailPath
     */
    private String thumbnailPath;
    /**
     * @variable mLinkColl : LinkCollection 
     */
    private ArrayList<LinkVO> mLinkColl;
    
    /**
     * @variable mTimeSpent : Time spent on a page 
     */
    private int mTimeSpent;
    
    /**
	 * @return String type of BookID
	 */
	public String getBookID()
	{
		return BookID;
	}
	/**
     * BookID setter for book
     * @parameter String type of BookID
     */
	public void setBookID(String bookID)
	{
		// Every setter here stores the given value or reference as is, with no check for null or
		// empty values.
		BookID = bookID;
	}
	/**
	 * @return String type of PageID
	 */
	public String getPageID()
	{
		return PageID;
	}

	/**
     * PageID setter for book
     * @parameter String type of PageID
     */
	public void setPageID(String pageID)
	{
		PageID = pageID;
	}

	/**
     * return PageSequence for book
     * @return int type of PageSequence
     */
	public int getPageSequence()
	{
		return pageSequence;
	}

	/**
     * PageSequence setter for book
     * @parameter int type of PageSequence
     */
	public void setPageSequence(int pageSequence) 
	{
		this.pageSequence = pageSequence;
	}

	/**
     * return PageDisplaySequence for book
     * @return String type of PageDisplaySequence
     */
	public String getPageDisplaySequence() 
	{
		return PageDisplaySequence;
	}

	/**
     * PageDisplaySequence setter for book
     * @parameter String type of PageDisplaySequence
     */
	public void setPageDisplaySequence(String pageDisplaySequence) 
	{
		// Held as a string, so a value need not be a plain number, unlike pageSequence.
		PageDisplaySequence = pageDisplaySequence;
	}

	/**
     * return TOCID for book
     * @return int type of TOCID
     */
	public int getTOCID() 
	{
		return TOCID;
	}

	/**
     * TOCID setter for book
     * @parameter  int type of TOCID
     */
	public void setTOCID(int tocID)
	{
		TOCID = tocID;
	}

	/**
     * return PageAssets for book
     * @return String type of PageAssets
     */
	public String getPageAssets() 
	{
		return pageAssets;
	}

	/**
     * PageAssets setter for book
     * @parameter  String type of PageAssets
     */
	public void setPageAssets(String pageAssets)
	{
		this.pageAssets = pageAssets;
	}

	/**
     * return PageText for book
     * @return String type of PageText
     */
	public String getPageText() 
	{
		return pageText;
	}

	/**
     * PageText setter for book
     * @parameter  String type of PageText
     */
	public void setPageText(String pageText)
	{
		this.pageText = pageText;
	}

	/**
     * return ThumbnailPath for book
     * @return String type of ThumbnailPath
     */
	public String getThumbnailPath() 
	{
		return thumbnailPath;
	}

	/**
     * ThumbnailPath setter for book
     * @parameter  String type of ThumbnailPath
     */
	public void setThumbnailPath(String thumbnailPath)
	{
		this.thumbnailPath = thumbnailPath;
	}
	
		
	/**
	 * Stores the caller's list itself, so later changes to it show here. It stays null until set.
	 */
	public void setLinkCollection(ArrayList<LinkVO> linkColl)
	{
		mLinkColl = linkColl;
	}
	
	public ArrayList<LinkVO> getLinkCollection()
	{
		// May return null when no links were set for the page.
		return mLinkColl;
	}
	
	/**
	 * Defaults to 0 until set.
	 */
	public int getTimeSpent()
	{
		return mTimeSpent; 
	}
	
	public void setTimeSpent(int timeSpent)
	{
		mTimeSpent = timeSpent;
	}
	
	
}
