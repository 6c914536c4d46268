package bookreader.interfaces;

import android.graphics.Path;
import android.graphics.Point;

import com.quanenia.mtservicelib.interfaces.IDestroyable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Value Object for PenTool
 * @description : This is common pentool data vo class.
 */
public class PentoolVO implements IDestroyable,IUgc
{
    /*
     * @variable : pointarray ;Its contains array of points of a pen-line drawn from user 
     */
    private ArrayList<Point> pointarray = new ArrayList<Point>();
    
    /*
     * @variable : mThickness ;Its contains thickness of a pen
     */
    private int mThickness;
    
	/*
	 * @variable : mColor ;Its contains color of a pen
	 */
	private String mColor;
    
	/*
	 * @variable : mPentoolID ;Its contains id of a pen
	 */
    private long mPentoolID=0;

	private String mPageID;
	private String mMode="N";
	private String mFolioID;
	private boolean mIsSubmitted=false, mIsSynced;
	private float mPentoolPathArea;
    private int mStyle;
    private String mLinkColor;
    private String mDate;
    private long mUgcID = 0;
    /*
     * @variable : mIsCreatedbyME ;if TRUE is for by me and FALSE is for others
     */
    private boolean mIsCreatedbyME;
	
	/**
	 * New strokes start with style 0, no link color and owned by this user; mode starts as "N",
	 * ids as 0, unsubmitted and unsynced.
	 */
	public PentoolVO()
	{	
	    
	    mStyle = 0;
	    mLinkColor = null;
	    mIsCreatedbyME = true;
	}
	
	/**
	 * @return Thickness of pen
	 */
	public int getThickness()
	{
		return mThickness;
	}
	
	public void setThickness(int thickness)
	{
		mThickness=thickness;
	}
	
	public String getLinkColor()
	{
		return mLinkColor;
	}
	
	public void setLinkColor(String color)
	{
	    mLinkColor=color;
	}
	
	
	
		
	/**
	 * @method : addPointsToPointArray is the method used to add the points in the array 
	 */
	public void addPointsToPointArray(Point point)
	{
		pointarray.add(point);
	}
	
	/**
	 * @method : setPointarray is the method used to set the array of points
	 */
	public void setPointarray(ArrayList<Point> arraypoint)
	{
		// Keeps the caller's list itself, not a copy, so later changes to that list show up here.
		pointarray=arraypoint;
	}
	
	/**
	 * @method : getPointarray is used to get the array of points 
	 */
	public ArrayList<Point> getPointarray()
	{
		// Returns the live list, which is null after destory().
		return pointarray;
	}
	
	
	/**
	 * Nulls each slot, then clears and drops the list. After this, getPointarray() returns null,
	 * color is the empty string and thickness is 0.
	 */
	@Override
	public void destory()
	{	
		if(pointarray != null)
		{
			for(int i=0;i<pointarray.size();i++)
			{
				pointarray.set(i, null);
			}
			pointarray.clear();
			pointarray=null;
		}
		mThickness=0;
		mColor="";
	}

	public String getPageID()
	{
		return mPageID;
	}
	


	/**
	 * @param pageID
	 */
	public void setPageId(String pageID)
	{
		this.mPageID = pageID;
	}

	/**
     * @return style
     */
    public int getStyle()
    {
        return mStyle;
    }
	
	
	/**
     * @param style
     */
    public void setStyle(int style)
    {
        this.mStyle = style;
    }
	
	/**
	 * @param color is used to set the color of points if its drawn using the pentool
	 */
	public void setColor(String color)
	{
		mColor=color;
	}
	
	
	public String getColor()
	{
		return mColor;
	}
	
	
	public boolean isSubmitted()
	{
		return mIsSubmitted;
	}
	
	/**
	 * @param isSubmitted
	 */
	public void setIsSubmitted(boolean isSubmitted)
	{
		this.mIsSubmitted = isSubmitted;
	}
	
	/**
	 * @param pentoolPathArea is used to set the area drawn while using the pen of pentool
	 */
	public void setPentoolPathArea(float pentoolPathArea)
	{
		mPentoolPathArea=pentoolPathArea;
	}
	
	
	public float getPentoolPathArea()
	{
		return mPentoolPathArea;
	}
	
	/**
	 * @return pentool data as a JSON string
	 */
	public String getpentoolData()
	{
         return makePentoolData();
	}
	
    /**
     * Writes LineColor, LineWidth, LineStyle and PathPoints. Two points give PathPoints
     * [{"x":10,"y":10},{"x":20,"y":30}].
     */
    private String makePentoolData()
    {
        try
        {
            JSONObject pentoolObject = new JSONObject();
            pentoolObject.put("LineColor", getColor());
            pentoolObject.put("LineWidth", getThickness());
            // Always the string "0", whatever mStyle holds.
            pentoolObject.put("LineStyle", "0");
            ArrayList<Point> pointslist = getPointarray();
            JSONArray linkArray = new JSONArray();
            for (int index = 0; index < pointslist.size(); index++)
            {
                JSONObject jobj = new JSONObject();

                jobj.put("x", pointslist.get(index).x);
                jobj.put("y", pointslist.get(index).y);
                linkArray.put(jobj);
            }
            pentoolObject.put("PathPoints", linkArray);

            return pentoolObject.toString();
        }
        catch (Exception ex)
        {
            // Any failure yields the empty string instead of an exception, including the null list
            // left by destory().
            return "";
        }
    }
	
	/**
	 * @param arrayList points of the pen-line
	 * @return path built from the points
	 */
	public android.graphics.Path arrayToPath(ArrayList<Point> arrayList) 
	{
		// Copies the points first, so the caller's list is never touched. An empty list gives an
		// empty path, and a null element throws.
		Path path = new Path();		
		int mX, mY;
		ArrayList<Point> penArray=new ArrayList<Point>();
		
		for(int x=0; x<arrayList.size(); x++)
		{
			int mx=0, my=0;
			mx=arrayList.get(x).x;
			my=arrayList.get(x).y;
			penArray.add(new Point(mx, my));			
		}
				
		int x1=0, y1=0;
		
		for(int penIndex=0; penIndex<penArray.size(); penIndex++)
		{
			mX=penArray.get(penIndex).x;
			mY=penArray.get(penIndex).y;
			
			if(penIndex==0)
			{
				x1=mX;
				y1=mY;
				path.moveTo(mX, mY);
			}
			else
			{
				float diffX = Math.abs(mX - x1);
				float diffY = Math.abs(mY - y1);
				
				// A point under 4 px from the last kept point on both axes is skipped to smooth
				// jitter. From (10,10), (12,13) is skipped but (14,10) is kept.
				if (diffX >= 4 || diffY >= 4) 
				{
					
					/*
					 * Draw curves instead of lines
					 */
					path.quadTo(x1, y1, (mX + x1)/2, (mY + y1)/2);
					
					// The curve's control point is the previous kept point and it ends at the
					// integer midpoint, so (10,10) to (20,30) ends at (15,20). The path stops at
					// the midpoint before the last kept point.
					x1=mX;
					y1=mY;
				}
			}
		}
		
		return path;
	}

    public boolean isCreatedbyME()
    {
        return mIsCreatedbyME;
    }

    public void setCreatedbyME(boolean createdByMe)
    {
        this.mIsCreatedbyME = createdByMe;
    }
    
    @Override
    public long getUGCID()
    {
        return mUgcID;
    }

    public void setUgcID(long ugcID)
    {
        this.mUgcID = ugcID;
    }

    @Override
    public String getMode()
    {
        return mMode;
    }
    
    public void setMode(String mode)
    {
        this.mMode = mode;
    }
    
    @Override
    public boolean getSyncStatus()
    {
        return mIsSynced;
    }

    @Override
    public void setSyncStatus(boolean isSynced)
    {
        this.mIsSynced = isSynced;
    }

    @Override
    public long getLocalID()
    {
       return mPentoolID;
    }

    @Override
    public void setLocalID(long id)
    {
        mPentoolID=id;
    }

    @Override
    public String getDateTime()
    {
        return mDate;
    }

    @Override
    public void setDateTime(String date)
    {
        mDate = date;
    }

    @Override
    public String getFolioID()
    {
        return mFolioID;
    }
    
    @Override
    public void setFolioID(String folioID)
    {
        this.mFolioID = folioID;
    }

}
