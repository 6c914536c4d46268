/*
 * Stores the placement and text of one word on a page: paragraph, line and word identifiers, the
 * line's vertical position and height, the word's horizontal position and width, a page
 * identifier, the text and a rectangle. Each field has its own getter and setter, with no
 * validation or derived values.
 */
package bookreader.interfaces;

import android.graphics.RectF;

/**
 * This class used as Value Object(VO) to hold a word rectangle attributes
 * 
 * 
 */
public class WordRectVO
{
    /**
     * With no constructor, every field keeps the Java default of zero or null until it is set.
     */
    private int _paraID;

    private int _lineID;

    private float _lineY;

    private float _lineH;

    private int _wordID;

    private float _wordX;

    private float _wordWidth;

    private int _pageID;

    private String _wordText;

    /**
     * It is stored apart from the coordinate fields, and no setter keeps the rectangle and those
     * values in step.
     */
    private RectF _rect;

    public int getParaID()
    {
        return _paraID;
    }

    public void setParaID(int pId)
    {
        _paraID = pId;
    }

    public int getLineID()
    {
        return _lineID;
    }

    public void setLineID(int LId)
    {
        _lineID = LId;
    }

    public float getLineY()
    {
        return _lineY;
    }

    public void setLineY(float lineY)
    {
        _lineY = lineY;
    }

    public float getLineH()
    {
        return _lineH;
    }

    public void setLineH(float lineH)
    {
        _lineH = lineH;
    }

    public int getWordID()
    {
        return _wordID;
    }

    public void setWordID(int wId)
    {
        _wordID = wId;
    }

    public float getWordX()
    {
        return _wordX;
    }

    public void setWordX(float wordX)
    {
        _wordX = wordX;
    }

    public float getWordWidth()
    {
        return _wordWidth;
    }

    public void setWordWidth(float wordWidth)
    {
        _wordWidth = wordWidth;
    }

    public int getPageID()
    {
        return _pageID;
    }

    public void setPageID(int pId)
    {
        _pageID = pId;
    }

    public String getWordText()
    {
        return _wordText;
    }

    public void setWordText(String text)
    {
        _wordText = text;
    }

    public RectF getRect()
    {
        return _rect;
    }

    public void setRect(RectF rect)
    {
        _rect = rect;
    }
}
