/*
 * Pages through a set of reader tool screens, one fragment per TOOL in the current list. getItem
 * asks ToolsFactory for a fresh fragment for the tool at each position, and
 * FragmentStatePagerAdapter keeps only nearby fragments alive.
 */
package bookreader.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import bookreader.factory.ToolsFactory;

import com.quanenia.mtservicelib.interfaces.IDestroyable;

import java.util.ArrayList;

public class ToolsAdapter extends FragmentStatePagerAdapter  implements IDestroyable 
{
	public enum TOOL {		
		/**
		 * Each constant carries a lowercase key that toString returns instead of the constant
		 * name.
		 */
		TOC("toc"),
		MYDATA("mydata"),
		SEARCH("search"),
		PEN("pen"),
		ANALYTICS("analytics"),
		TEACHERASSESSMENT("assessments"),
		THUMBNAILS("thumbnails");
		
		private String text;

		private TOOL(String toolaction) {
			this.text = toolaction;
		}

		@Override
		public String toString() {
			return this.text;
		}
	}
	
	private Context _context;	 
	
	private ArrayList<TOOL> _coll;		
	
	public ToolsAdapter(FragmentManager fm, Context context) {
		super(fm);
		_context = context;		
		_coll = new ArrayList<TOOL>();	
	}
	
	public void setTools(ArrayList<TOOL> tools){
		// Keeps the caller's list itself, so destory later clears that same list.
		this._coll = tools;
	}
	
	public ArrayList<TOOL> getTools(){
		return _coll;
	}
	

	@Override
	public Fragment getItem(int position) {
		return ToolsFactory.getFragmentForToolType(_coll.get(position),_context, null);
	}

	@Override
	public int getCount() {		
		return _coll.size();
	}
	
	@Override
	public void destory() {			
		_coll.clear();
		_coll = null;
	}
	
	
}
