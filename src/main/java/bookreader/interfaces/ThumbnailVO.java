/*
 * Holds one thumbnail entry as an array of page objects plus optional chapter details, with
 * destory releasing the page array.
 */
package bookreader.interfaces;

import com.quanenia.mtservicelib.interfaces.IDestroyable;

/**
 * Value object holding the pages of a thumbnail entry and its chapter details
 * 
 */
public class ThumbnailVO implements IDestroyable
{
    private boolean _isChapter;
    private String _chapterName;
    private long _chapterNumber;
    private UserPageVO[] _pageColl;
    
    /**
     * The defaults describe a non-chapter entry with an empty name and number zero. The page array
     * stays null until setPageColl, so getPageColl can return null.
     */
    public ThumbnailVO()
    {
        _isChapter = false;
        _chapterName = new String();
        _chapterNumber = 0;
    }
    
    public UserPageVO[] getPageColl()
    {
    	return _pageColl;
    }
    
    public void setPageColl(UserPageVO[] pageColl)
    {
    	_pageColl = pageColl;
    }
    
    public boolean getIsChapter()
    {
    	return _isChapter;
    }
    
    
    public void setIsChapter(boolean isChapter)
    {
    	_isChapter = isChapter;
    }
    
    public String getChapterName()
    {
    	return _chapterName;
    }
    
    
    public void setChapterName(String chapterName)
    {
    	_chapterName = chapterName;
    }
    
    
    public long getChapterNumber()
    {
    	return _chapterNumber;
    }
    
    public void setChapterNumber(long chapterNumber)
    {
    	_chapterNumber = chapterNumber;
    }
    
    @Override
    public void destory()
    {
    	// Only the page array reference is dropped. The chapter flag, name and number keep their
    	// values.
    	_pageColl = null;
    }
    
}
