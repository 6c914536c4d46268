/*
 * Shows a dialog titled from a string resource, with a seek bar whose range runs from 0 to
 * MAX_PROG and an image for the pen size. initialize, which the five-argument newInstance calls,
 * stores the title, the current and maximum size, and the pen color. onCreate inflates the layout,
 * sets the seek bar range, and registers this class as the seek bar's change listener.
 */
package bookreader.views.pentool;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.quanenia.mtbookshelf.R;

public class ColorSizeDialogDash extends Dialog implements SeekBar.OnSeekBarChangeListener {

	private int mValue = 0, mItemLayoutId = R.layout.dash_grid_item_color;

	/**
	 * Static, so every instance shares it: onCreate looks up the title with the context of
	 * whichever dialog was constructed most recently.
	 */
	private static Context mContext;
	private SeekBar _slider;
	private ImageView _imgSize;
	
	protected OnSizeChangedListener mListener;
	protected int mCurrColor, mSelectedSize, mMaxSize, mTitleResId = R.string.pentool_size_default_title;

    protected static final String KEY_TITLE_ID = "title_id";
    protected static final String KEY_MAX_SIZE = "max_size";
    protected static final String KEY_SELECTED_SIZE = "selected_size";

	private int mColor;

	protected static final int MAX_PROG=100;
	
	public interface OnSizeChangedListener {
		void OnSizeChanged(int size);
	}
	
	
	public static ColorSizeDialogDash newInstance(Context context) {
		return new ColorSizeDialogDash(context);
	}
	
	public ColorSizeDialogDash(Context context) {
		super(context);
		mContext = context;
	}

	public static ColorSizeDialogDash newInstance(Context context,int titleResId, int currSize, int maxSize, int color) {

		ColorSizeDialogDash ret = ColorSizeDialogDash.newInstance(context);
		ret.initialize(titleResId, currSize, maxSize, color);
		return ret;
	}

	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		mListener = listener;
	}

	/**
	 * Only stores values, redrawing nothing. A titleResId of 0 or less keeps the default size
	 * title.
	 */
	public void initialize(int titleResId, int selectedSize, int maxSize,int color) {
		mSelectedSize = selectedSize;
		mMaxSize = maxSize;
		mColor = color;
		if (titleResId > 0)
			mTitleResId = titleResId;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dash_scrubber_color);
		setTitle(mContext.getResources().getString(mTitleResId));
		_slider = (SeekBar) this.findViewById(R.id.seekBarSize);
		// The seek bar range is fixed at 0 to 100 whatever mMaxSize holds.
		_slider.setMax(MAX_PROG);					
		_imgSize = (ImageView)this.findViewById(R.id.imgPenSize);
		_slider.setOnSeekBarChangeListener(this);

		_slider.post(new Runnable() {
		    @Override
		    public void run() {
		    }
		});

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if(mListener != null) {
		}
	}
	
	private void updateSizeDrawable(float size) {
		GradientDrawable g = new GradientDrawable();
		g.setColor(mColor);
		g.setShape(GradientDrawable.OVAL);
		g.setSize((int)(size+8), (int)(size+8));
		_imgSize.setImageDrawable(g);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
