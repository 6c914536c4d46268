/*
 * Reads and writes the pen tool's state on the GlobalDataManager singleton, so every helper
 * instance sees the same values: color, size, delete mode, player mode and the list of selected
 * paths. Colors are stored as six hex digits without a leading '#', and sizes as plain ints. The
 * enums supply the preset values, and the lookups map stored values back to them. The two popup
 * methods open the dash dialogs, store the user's choice here first and then forward it to the
 * caller's listener.
 */
package bookreader.views.pentool;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;

import bookreader.interfaces.PentoolVO;
import bookreader.notifier.GlobalDataManager;

import com.quanenia.mtbookshelf.R;

public class PenToolHelper 
{
	public enum PenColor
	{
		/**
		 * Hex digits without '#'; callers prepend it before Color.parseColor.
		 */
		YELLOW("fcb000"), DEFAULT("010002"), BLUE("01a7fc");

		String color;
		
		public String getColor()
		{
			return color;
		}
		
		PenColor(String color)
		{
			this.color = color;
		}
		
	}

	public enum PenSize
	{
		BIG(24), MEDIUM(12), SMALL(3);

		int size;
		
		PenSize(int size)
		{
			this.size = size;
		}
		
		public int getSize()
		{
			return size;
		}
	}
	
	private Context _context;

	public PenToolHelper(Context ctx)
	{
		_context = ctx;		
		// Every new helper resets delete mode, even if it was already on.
		GlobalDataManager.getInstance().setPenDeleteMode(false);
	}

	public void setPenColor(PenColor color)
	{
		GlobalDataManager.getInstance().setPenColor(color.getColor());
	}
	public void setPenColor(String color)
	{
		GlobalDataManager.getInstance().setPenColor(color);
	}
	public void setPenSize(PenSize size)
	{		
		GlobalDataManager.getInstance().setPenSize(size.getSize());
	}

	public void setPenSize(int size)
	{
		GlobalDataManager.getInstance().setPenSize(size);
	}
	
	public int getCurrPenColorInt()
	{
		PenColor c = PenColor.DEFAULT;
		String penColor = GlobalDataManager.getInstance().getPenColor();
		
		// Matching ignores case, so an uppercase string written by the color popup still finds its
		// preset. An unmatched or null stored value falls back to DEFAULT.
		for(PenColor color : PenColor.values())
		{
			if(color.getColor().equalsIgnoreCase(penColor))
			{
				c = color;
				break;
			}
		}
		
		return Color.parseColor("#" + c.getColor());
		
	}
	
	public int getCurrPenColorSizeInt()
	{
		return GlobalDataManager.getInstance().getPenSize();
	}

	public PenSize getPenSize()
	{
		PenSize p = PenSize.SMALL;
		int size = GlobalDataManager.getInstance().getPenSize();
		
		// Only an exact match maps to a preset; any other stored size, such as 10, yields SMALL.
		for(PenSize size1 : PenSize.values())
		{
			if(size1.getSize() == size)
			{
				p = size1;
				break;
			}
		}
		
		return p;
	}
	
	public void deleteSelectedPenTools() {

		GlobalDataManager.getInstance().getSelectedPenPathVos().clear();
	}

	public boolean isAnyPenToolSelected() {
		return GlobalDataManager.getInstance().getSelectedPenPathVos().size() > 0;
	}

	public void finishPentool() {
		GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
		GlobalDataManager.getInstance().setPenDeleteMode(false);			// When the user selects done stop the eraser mode
		GlobalDataManager.getInstance().setToolbarOpen(false);
		// Runs after delete mode and the toolbar flag are reset and before the selection is
		// cleared.
		savePenData();
		GlobalDataManager.getInstance().getSelectedPenPathVos().clear();			// Also clear out the list of selected paths that has B.G
		
	}

	/**
	 * Stores the negation of the argument, so false turns delete mode on and true turns it off.
	 * Callers pass the current mode, so each call flips it.
	 */
	public void setEraserMode(boolean isErserOn) {

		GlobalDataManager.getInstance().setPenDeleteMode(!isErserOn);
		sortPentoolVOForEraserMode();
		GlobalDataManager.getInstance().getSelectedPenPathVos().clear();		// Also clear out the list of selected paths that has B.G
	}

	/**
	 * Unlike finishPentool, changes only the player mode and leaves delete mode, the toolbar flag
	 * and the selection as they are.
	 */
	public void finishPen() {
		GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
	}

	private void savePenData()
	{
	}

	private void sortPentoolVOForEraserMode()
	{
	}

	public void setPenDeleteMode(boolean deleteMode)
	{
		GlobalDataManager.getInstance().setPenDeleteMode(deleteMode);
	}
	
	public PenColor getCurrPenColor() {
		PenColor color = PenColor.DEFAULT;
		
		String penColor = GlobalDataManager.getInstance().getPenColor();
		for (PenColor c : PenColor.values()) {
			if(c.getColor().equalsIgnoreCase(penColor))
			{
				color = c;
				break;
			}
		}
		
		return color;
	}

	public void addPenMarkToDB(PentoolVO penVo, long chapterId) {
	}

	public void deletePenMarkFromDB(PentoolVO penVo, long chapterId) {
	}

	public boolean isInPenDeleteMode()
	{
		return GlobalDataManager.getInstance().isInPenDeleteMode();
	}

	public void startPen() {
		GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.PEN_ENABLE);
	}
	
	// This will open dialog in dash style and return the selected color to provided Listener
	public void openColorPopup(FragmentManager fm, final ColorPickerDialogDash.OnColorSelectedListener listener) 
	{

		// The presets are listed in DEFAULT, YELLOW, BLUE order, and passing colors.length as the
		// column count puts all of them in one row.
		int[] colors = new int[]{
			Color.parseColor("#" + PenColor.DEFAULT.getColor()),
			Color.parseColor("#" + PenColor.YELLOW.getColor()),
			Color.parseColor("#" + PenColor.BLUE.getColor()),

		};

		ColorPickerDialogDash dialog = ColorPickerDialogDash.newInstance(
				_context, R.string.color_picker_default_title, colors,getCurrPenColorInt(), colors.length);
		
		// The caller's listener is called without a null check, so it must not be null.
		dialog.setOnColorSelectedListener(new ColorPickerDialogDash.OnColorSelectedListener() {			
			@Override
			public void onColorSelected(int color) {

				// Drops the alpha byte and formats six uppercase hex digits; the BLUE swatch
				// becomes "01A7FC", which getCurrPenColorInt matches case-insensitively.
				String penColor = String.format("%06X", (0xFFFFFF & color));
				// Stored before the caller is told, so a listener that rereads the helper sees the
				// new color.
				setPenColor(penColor);
				
				listener.onColorSelected(color);	// Inform caller about color selection, i.e. send the same Listener which is passed in
			}
		});
		
		dialog.show();
		
		
	}

	public void openSizePopup(FragmentManager fm, final ColorSizeDialogDash.OnSizeChangedListener listener) {

		// Opens the dialog with the current size and color, and with the BIG preset as the maximum
		// size.
		ColorSizeDialogDash dialog = ColorSizeDialogDash.newInstance(
				_context, R.string.pentool_size_default_title,
				getCurrPenColorSizeInt(), PenSize.BIG.getSize(),getCurrPenColorInt() );

		dialog.setOnSizeChangedListener(new ColorSizeDialogDash.OnSizeChangedListener() {

			@Override
			public void OnSizeChanged(int size) {
				// Stored before forwarding, as in the color popup, so the caller's preview reads
				// the new size.
				setPenSize(size);
				listener.OnSizeChanged(size);	// Inform caller about the pen size selection.
			}
		});

		dialog.show();			
	}


}
