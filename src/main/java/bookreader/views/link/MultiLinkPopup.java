/*
 * Drop-down popup that lists several links attached to one spot on a page; each row shows a link's
 * tooltip and an icon glyph for its type. Callers construct it, call setData and setListner, then
 * call showHidePopup with an anchor button to toggle it. A tap on a row dismisses the popup and
 * passes that link to the listener. destory dismisses the popup and unregisters the broadcast
 * receiver added at construction.
 */
package bookreader.views.link;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bookreader.interfaces.IResourceClick;
import bookreader.interfaces.LinkVO;
import bookreader.utils.PlayerUIConstants;

import com.quanenia.mtbookshelf.R;
import com.quanenia.mtservicelib.interfaces.IDestroyable;

import java.util.ArrayList;

import lorritra.lorritra.CustomTypface;

public class MultiLinkPopup implements IDestroyable, AdapterView.OnItemClickListener {	
	private Context mContext;		
	private View mView;	
	private PopupWindow mResourcesTypePopup ;
	RelativeLayout mHolderLayout;
	/**
	 * Base width in pixels at PlayerUIConstants.BASE_DPI; initView scales it once to the screen
	 * density.
	 */
	int mWidth = 250;
	float mDeviceDensity;
	Typeface mTypeFace;
	private MultilinkAdapter mAdpater;
	private ArrayList<LinkVO> mList;
	private ListView mLstFilter;
	private IResourceClick mListner;

	private void initView(Context context) {
		// On a screen at twice BASE_DPI the width becomes 250 × 2 = 500. initView changes mWidth
		// in place, so it must run only once, as the constructor does.
		mDeviceDensity = context.getResources().getDisplayMetrics().densityDpi;					
		mWidth = (int)(mWidth*(mDeviceDensity*1.0f/(PlayerUIConstants.BASE_DPI*1.0f)));
		// The rows' type icons are glyphs of the reader's icon font.
		mTypeFace = CustomTypface.getTypface(context, "fonts/Robo.ttf");
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	mView=inflater.inflate(R.layout.multilink_holder, null);
    	// The initial height is 0.88 of the width, for example 440 for a width of 500;
    	// showHidePopup sets the size again before each show.
    	mResourcesTypePopup=new PopupWindow(mView,mWidth,(int)(mWidth*0.88f));
        mResourcesTypePopup.setContentView(mView);
        mLstFilter = (ListView) mView.findViewById(R.id.multi_link_listview);
        mHolderLayout = (RelativeLayout) mView.findViewById(R.id.holderlayout);
        mLstFilter.setDividerHeight(1);
        mLstFilter.setOnItemClickListener(this);
        mResourcesTypePopup.setOutsideTouchable(true);        
        mResourcesTypePopup.setFocusable(true);
        // Uses mContext, which the constructor assigns before calling initView.
        mAdpater = new MultilinkAdapter(mContext);
        // PopupWindow needs a background drawable to close on a touch outside it on some platform
        // versions.
        mResourcesTypePopup.setBackgroundDrawable(new BitmapDrawable());             
        IntentFilter filter = new IntentFilter();
        // The receiver registered here with an empty filter stays registered until destory
        // unregisters it.
        mContext.registerReceiver(onMultiLinkConfigChange, filter);
    }
	
	BroadcastReceiver onMultiLinkConfigChange = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};
	
	public MultiLinkPopup(Context context){	
		mContext=context;	
		initView(mContext);        
    }
	private void close() {	
		if(mResourcesTypePopup!=null){
			mResourcesTypePopup.dismiss();
		} 
	}
	
	public void setData(ArrayList<LinkVO> listOfResourses){	
		mList = listOfResourses;
		mAdpater.setdata(mList);
		mLstFilter.setAdapter(mAdpater);
	}
	
	/**
	 * setData must run first, because mList is read here. With a width of 500, one link gives
	 * height (int)(290)/2 = 145, two links give 290, and three or more give 440. The popup drops
	 * down 3 px below the button and is shifted left by 3% of the width, here 15 px.
	 */
	public void showHidePopup(Button btn){	
		if(mResourcesTypePopup.isShowing()){			
			mResourcesTypePopup.dismiss();
		}else {	

			if (mList.size()==1){
				mResourcesTypePopup.setWidth(mWidth);				
				mResourcesTypePopup.setHeight((int)(mWidth*0.58f)/2);
				
			}else if(mList.size()==2){
				mResourcesTypePopup.setWidth(mWidth);				
				mResourcesTypePopup.setHeight((int)(mWidth*0.58f));				
			}else{
				mResourcesTypePopup.setWidth(mWidth);
				mResourcesTypePopup.setHeight((int)(mWidth*0.88f));		
			}
			mResourcesTypePopup.showAsDropDown(btn, -(int)(mWidth*0.03f), 3);
		}
	}
	/**
	 * Returns the view's bounds in screen coordinates, or null when the view is null or
	 * getLocationOnScreen throws NullPointerException. A 50x30 view at (100, 200) gives right 150
	 * and bottom 230.
	 */
	public Rect locateView(View v){
		int loc[] = new int[2];
		if(v == null) { 
			return null; 
		}
		try{
			v.getLocationOnScreen(loc);       
		} catch (NullPointerException npe){
			return null; 
		} 
		
		Rect location = new Rect(); 
		location.left = loc[0]; 
		location.top = loc[1]; 
		location.right = location.left + v.getWidth(); 
		location.bottom = location.top + v.getHeight(); 
		return location;
	} 
	public void setHidePopup(){
		if(mResourcesTypePopup.isShowing()){
			mResourcesTypePopup.dismiss();
		}
	}
	public void onClick(int mResourceID) {	 
		mResourcesTypePopup.dismiss();	
	}
	public void closePopup(){
		 if(mResourcesTypePopup!=null){
			 mResourcesTypePopup.dismiss();
		 }
	}
	/**
	 * After this, mResourcesTypePopup is null, so showHidePopup, setHidePopup, onClick and dismiss
	 * throw, while close and closePopup check for null. Setting the receiver to null keeps a
	 * second call from unregistering it again.
	 */
	@Override
	public void destory() {		
		if(mResourcesTypePopup!=null){
	    	  mResourcesTypePopup.dismiss();
	      }	      
	      mResourcesTypePopup =null;
	      mView = null;
	      if(onMultiLinkConfigChange!=null){
	    	  mContext.unregisterReceiver(onMultiLinkConfigChange);
	    	  onMultiLinkConfigChange = null;
	      }
	}
	
	public void setListner(IResourceClick listener){
		mListner = listener;
	}
	/**
	 * Holds the same list reference passed to setData, so row positions match mList positions in
	 * onItemClick.
	 */
	private class MultilinkAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private int selectPostion = 0;
		private ArrayList<LinkVO> mDatalist;
		
		 class viewHolder {
		        public TextView txtname;
		        public TextView imgType;
		    }
		
		public MultilinkAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);			

		}
		public void setSelectPostion(int position){
			selectPostion = position;
		}
		public void setdata(ArrayList<LinkVO> m){
			mDatalist = m;
		}
		@Override
		public int getCount() {
			return mDatalist.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatalist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Uses the view holder pattern. The typeface, case and 30 sp text size are set only when a
		 * row is inflated, because recycled rows keep them.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {		
	        viewHolder holder;	        

	          if(convertView == null) {
	        	  convertView = mInflater.inflate(R.layout.multi_link_resource_list_item, null);
	        	holder = new viewHolder();

	        	holder.txtname = (TextView) convertView.findViewById(R.id.resource_text);
	        	holder.imgType = (TextView) convertView.findViewById(R.id.resourcetype_icon);	        	
	        	holder.imgType.setTypeface(mTypeFace);
	        	holder.imgType.setAllCaps(false);
	        	holder.imgType.setTextSize(30f);
	        	convertView.setTag(holder);	            	            
	        } else {
	        	holder = (viewHolder) convertView.getTag();
	        }
	          
	       // A null entry leaves the row's views as they were, so a recycled row keeps its earlier
	       // text. A type not named in the switch also keeps the earlier icon.
	       if(mDatalist.get(position)!=null) {
	    	   String labelText = mDatalist.get(position).getTooltip();
	    	   holder.txtname.setText(labelText);
	    	   switch (mDatalist.get(position).getType()) {				
	    		case VIDEO:
	    			holder.imgType.setText(PlayerUIConstants.BD_RESOURCES_VIDEO_IC_TEXT);
	                holder.imgType.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_VIDEO_IC_UNSELECTED_BGC);
	    			break;
	    		case IMAGE:
	    			holder.imgType.setText(PlayerUIConstants.BD_RESOURCES_IMAGE_IC_TEXT);
	                holder.imgType.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_IMAGE_IC_UNSELECTED_BGC);
	    			break;					
	    		case HTML_WRAP:
	    			holder.imgType.setText(PlayerUIConstants.BD_RESOURCES_ACTIVITY_IC_TEXT);
	                holder.imgType.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_ACTIVITY_IC_UNSELECTED_BGC);
	    			break;
	    		case WEB_ADDRESSES:
	    			holder.imgType.setText(PlayerUIConstants.BD_RESOURCES_WEBLINK_IC_TEXT);
	                holder.imgType.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_WEBLINK_IC_UNSELECTED_BGC);
	    			break;
	    		case AUDIO:
	    			holder.imgType.setText(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_TEXT);
	                holder.imgType.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC);	    			
	    			break;

				case JUMP_TO_BOOK:
					holder.imgType.setText(PlayerUIConstants.BD_RESOURCES_JUMP_TO_BOOK_IC_TEXT);
					holder.imgType.setBackgroundColor(PlayerUIConstants.BD_RESOURCES_JUMP_TO_BOOK_UNSELECTED_BGC);
					break;
	    		}
	           
		   }
			
			return convertView;
		}
	}
	/**
	 * The popup closes before the listener runs. The null check covers only the list view, so
	 * setListner must be called before a row can be tapped.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {	
		mResourcesTypePopup.dismiss();	
		if(mLstFilter!=null){
			mListner.onLinkClick(mList.get(position));
			
		}
	}
	public void dismiss(){
		   mResourcesTypePopup.dismiss();
	}
}
