/*
 * Inflates a pen tool bar of six image buttons into this layout and routes their clicks to a
 * PenToolHelper, which keeps the pen state in the GlobalDataManager singleton. The bar redraws its
 * previews from that shared state: the size button shows a circle sized from the pen size, and the
 * color button a circle in the current pen color. It also implements the color and size dialog
 * listeners, so the helper can call back after it stores a new choice. The pen and eraser buttons
 * swap which of the other controls are enabled.
 */
package bookreader.views.pentool;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import bookreader.notifier.GlobalDataManager;
import bookreader.utils.PlayerUIConstants;

import com.quanenia.mtbookshelf.R;

import lorritra.IconDrawable;

public class PenToolActionBar extends LinearLayout implements View.OnClickListener, ColorPickerDialogDash.OnColorSelectedListener, ColorSizeDialogDash.OnSizeChangedListener
{
	PenToolHelper _helper;
	private ImageButton _btnPentoolState, _btnPentoolEraser, _btnPentoolDone,
	_btnPentoolDelete, _btnPentoolColor,_btnPentoolSize;
	
	public PenToolActionBar(Context context) {
		super(context);
		init();
	}

	public PenToolActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init()
	{
		// Creating the helper resets pen delete mode to false, so the bar always starts in pen
		// mode, which matches the disabled delete button set in initWidgets.
		_helper = new PenToolHelper(getContext());
		initWidgets();
		// Needs both the helper and the inflated size button, so it runs last.
		setupColorSize(GlobalDataManager.getInstance().getPenSize());
	}
	private void setupIconButtons()
	{
	}
	
	public void setupIconsAccToName(ImageButton icon,String iconName, int iconSize)
	{		

		IconDrawable icDrawableUndefined = new IconDrawable(getContext(), iconName,
				getResources().getString(R.string.robomate_ttf_file_name));
		
		// Sizes the icon for the action bar and then passes the third argument to color().
		icDrawableUndefined.actionBarSize().color(iconSize);
		icon.setImageDrawable(icDrawableUndefined);
	}
	
	private void setIconSelected(ImageButton icon, String iconName)
	{
	}
	
	private void setIconUnSelected(ImageButton icon, String iconName)
	{
		icon.setBackgroundColor(Color.TRANSPARENT);
	}
	
	private void initWidgets()
	{
		 LayoutInflater inflater = LayoutInflater.from(getContext());
		 inflater.inflate(R.layout.pentool_actionbar, this);
		 
		 _btnPentoolState = (ImageButton)findViewById(R.id.btnPentoolState);
		 _btnPentoolEraser = (ImageButton)findViewById(R.id.btnPentoolEraser);
		 _btnPentoolDone = (ImageButton)findViewById(R.id.btnPentoolDone);
		 _btnPentoolDelete =(ImageButton)findViewById(R.id.btnPentoolDelete);
		 _btnPentoolColor =(ImageButton)findViewById(R.id.btnPentoolColor);
		 _btnPentoolSize = (ImageButton)findViewById(R.id.btnPentoolSize);
		 _btnPentoolDelete.setEnabled(false); // As we are not in eraser mode in the beginning
		 
		 setupIconButtons();
		 setupListeners();
		 setIconSelected(_btnPentoolState, PlayerUIConstants.PT_DEFAULT_IC_TEXT);
	}
	
	private void setupListeners() {
		_btnPentoolState.setOnClickListener(this);
		_btnPentoolEraser.setOnClickListener(this);
		_btnPentoolDone.setOnClickListener(this);
		_btnPentoolDelete.setOnClickListener(this);
		_btnPentoolColor.setOnClickListener(this);
		_btnPentoolSize.setOnClickListener(this);
	}

	private void setupColorCircle()
	{
		GradientDrawable g = new GradientDrawable();
		g.setColor(_helper.getCurrPenColorInt());
		g.setShape(GradientDrawable.OVAL);
		g.setStroke(2, Color.BLACK);
		// Takes its size from the state button's current drawable, so that button must already
		// hold an image.
		g.setSize(_btnPentoolState.getDrawable().getIntrinsicWidth(), _btnPentoolState.getDrawable().getIntrinsicHeight());
		_btnPentoolColor.setImageDrawable(g);
	}
	
	@Override
	public void onClick(View v) {

		if(v.getId() == R.id.btnPentoolDone)
		{
			_helper.finishPentool();			
		}
		else if(v.getId() == R.id.btnPentoolState)
		{
			// Pressing the pen button acts only while delete mode is on; in pen mode the press is
			// ignored.
			if (_helper.isInPenDeleteMode())
			{
				// toggleEraser(true) restores the pen controls, setEraserMode(true) stores the
				// negation and so turns delete mode off, and startPen switches the player to
				// PEN_ENABLE.
				toggleEraser(_helper.isInPenDeleteMode());
				// User is enabling the pen tool.				
				_helper.setEraserMode(_helper.isInPenDeleteMode());
				startPen();		
			}
		}
		else if(v.getId() == R.id.btnPentoolColor)
		{
			
		}
		else if(v.getId() == R.id.btnPentoolEraser)
		{
			// Both calls read the delete mode before it changes. toggleEraser redraws for the
			// opposite state, and setEraserMode stores the negation, so each press flips the mode;
			// from false, color and size are disabled and then delete mode is turned on.
			toggleEraser(_helper.isInPenDeleteMode());			
			_helper.setEraserMode(_helper.isInPenDeleteMode());
		}
		else if(v.getId() == R.id.btnPentoolDelete)
		{
			
		}
		else if(v.getId() == R.id.btnPentoolSize)
		{
			
		}
		
	}
	
	public void startPen()
	{
		_helper.startPen();
	}

	@Override
	public void onColorSelected(int color) {
		// The color argument is not used: the helper's dialog wrapper stores the new color before
		// calling back, so both previews reread it from the helper.
		setupColorSize(_helper.getCurrPenColorSizeInt());
		setupColorCircle();
	}

	@Override
	public void OnSizeChanged(int size) {
		setupColorSize(size);
	}
	
	/**
	 * Gives color and size the same enabled state as the pen branch of toggleEraser, without
	 * touching the other buttons.
	 */
	public void  enableSizeColor(){
		_btnPentoolColor.setEnabled(true);
		_btnPentoolColor.setAlpha(1.0f);
		_btnPentoolSize.setEnabled(true);
		_btnPentoolSize.setAlpha(1.0f);
	}

	public void toggleEraser(boolean enabled) {
		// Callers pass the delete mode as it was before the switch, so each branch draws the mode
		// being entered.
		if(enabled)
		{
			//Eraser is being turned off, so enable color and size
			setIconSelected(_btnPentoolState, PlayerUIConstants.PT_DEFAULT_IC_TEXT);
			setIconUnSelected(_btnPentoolEraser, PlayerUIConstants.PT_ERASER_IC_TEXT);
			
			_btnPentoolDelete.setEnabled(false);
			
			_btnPentoolColor.setEnabled(true);
			_btnPentoolColor.setAlpha(1.0f);
			_btnPentoolSize.setEnabled(true);
			_btnPentoolSize.setAlpha(1.0f);
		}
		else
		{
			//Eraser is being turned on, so disable color and size
			setIconSelected(_btnPentoolEraser, PlayerUIConstants.PT_ERASER_IC_TEXT);
			setIconUnSelected(_btnPentoolState, PlayerUIConstants.PT_DEFAULT_IC_TEXT);
			
			_btnPentoolDelete.setEnabled(true);
			
			_btnPentoolColor.setEnabled(false);
			_btnPentoolColor.setAlpha(0.5f);
			_btnPentoolSize.setEnabled(false);
			_btnPentoolSize.setAlpha(0.5f);
		}
		
	}
	
	/**
	 * Draws the size preview as a circle in the current color with a 1 px black outline, 8 px
	 * larger than the size: size 3 gives 11 by 11 and size 12 gives 20 by 20.
	 */
	private void setupColorSize(int size)
	{
		GradientDrawable g = new GradientDrawable();
		g.setColor(_helper.getCurrPenColorInt());
		g.setShape(GradientDrawable.OVAL);
		g.setStroke(1, Color.BLACK);
		g.setSize(size + 8, size+8);
		_btnPentoolSize.setImageDrawable(g);
	}
	
}
