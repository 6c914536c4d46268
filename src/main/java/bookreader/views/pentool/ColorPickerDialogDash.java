/*
 * Shows a grid of color swatches in a dialog and reports the tapped color. A caller sets the
 * title, colors, selected color and column count through initialize (the five-argument newInstance
 * does this), then shows the dialog. onCreate builds the grid adapter from the stored colors, so
 * those values must be set before the first show. Each cell is drawn by setColorViewValue and
 * highlighted when it equals the selected color. A tap passes that color to the listener, if one
 * is set, and always dismisses the dialog.
 */
package bookreader.views.pentool;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanenia.mtbookshelf.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerDialogDash extends Dialog {

	@SuppressWarnings("unused")
	private int[] mColorChoices = { };

	private int mValue = 0, mItemLayoutId = R.layout.dash_grid_item_color;
	private int mNumColumns = 5;

	/**
	 * mTitleResId keeps the default title string unless initialize receives a positive resource
	 * id.
	 */
	protected int mSelectedColor, mTitleResId = R.string.color_picker_default_title;
	protected OnColorSelectedListener mListener;

	protected Context mContext;

	private ColorGridAdapter mAdapter;
	private GridView mColorGrid;

	public interface OnColorSelectedListener {
		void onColorSelected(int color);
	}

	protected static final String KEY_TITLE_ID = "title_id";
	protected static final String KEY_COLORS = "colors";
	protected static final String KEY_SELECTED_COLOR = "selected_color";
	protected static final String KEY_COLUMNS = "columns";

	public static ColorPickerDialogDash newInstance(Context context) {
		return new ColorPickerDialogDash(context);
	}
	
	public ColorPickerDialogDash(Context context) {
		super(context);
		mContext = context;
	}

	public static ColorPickerDialogDash newInstance(Context context,int titleResId, int[] colors, int selectedColor,
			int columns) {

		ColorPickerDialogDash ret = ColorPickerDialogDash.newInstance(context);
		ret.initialize(titleResId, colors, selectedColor, columns);
		return ret;
	}

	public void setOnColorSelectedListener(OnColorSelectedListener listener) {
		mListener = listener;
	}

	/**
	 * Only stores values and redraws nothing, so it takes effect only if called before the first
	 * onCreate. A titleResId of 0 or less keeps the current title.
	 */
	public void initialize(int titleResId, int[] colors, int selectedColor,int columns) {
		mColorChoices = colors;
		mNumColumns = columns;
		mSelectedColor = selectedColor;

		if (titleResId > 0)
			mTitleResId = titleResId;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dash_dialog_colors);
		setTitle(mContext.getResources().getString(mTitleResId));

		mColorGrid = (GridView) this.findViewById(R.id.color_grid);
			mColorGrid.setNumColumns(mNumColumns);

			// The adapter is built once and reused if onCreate runs again, so it keeps the colors
			// copied when it was first constructed.
			if (mAdapter == null) {
				mAdapter = new ColorGridAdapter();
			}

			if (mAdapter != null && mColorGrid != null) {
				// Set before setAdapter so the first layout already highlights the current color.
				mAdapter.setSelectedColor(mSelectedColor);
				mColorGrid.setAdapter(mAdapter);
			}

		mColorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mListener != null) {
					// getItem returns the color at the tapped position, and that color is the
					// value handed to the listener.
					mListener.onColorSelected(mAdapter.getItem(position));
				}
				ColorPickerDialogDash.this.dismiss();
			}
		});

	}

	/**
	 * Handles two kinds of cell view: an ImageView gets a filled circle and a TextView gets its
	 * text color. Any other view is left unchanged.
	 */
	private static void setColorViewValue(View target, int color) {
		if (target instanceof ImageView) {
			// Set a color sample in a circle
			ImageView iv = (ImageView) target;
			Resources res = iv.getContext().getResources();
			Drawable currentDrawable = iv.getDrawable();
			GradientDrawable colorChoice;
			// An existing GradientDrawable is changed in place, so a recycled cell keeps its shape
			// and only takes the new fill and outline.
			if (currentDrawable != null
					&& currentDrawable instanceof GradientDrawable) {
				colorChoice = (GradientDrawable) currentDrawable;
			} else {
				colorChoice = new GradientDrawable();
				colorChoice.setShape(GradientDrawable.OVAL);
			}
			// The outline is the same color darkened to 192/256 of each channel; red 200, green
			// 100, blue 0 becomes 150, 75, 0.
			int strokeColor = Color.rgb(192 * Color.red(color) / 256,
					192 * Color.green(color) / 256,
					192 * Color.blue(color) / 256);
			colorChoice.setColor(color);
			// The stroke width is 1 dp converted to pixels and truncated by the int cast, so it is
			// 1 px at density 1.5 and 3 px at density 3.
			colorChoice.setStroke(
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 1,
							res.getDisplayMetrics()), strokeColor);
			iv.setImageDrawable(colorChoice);
		} else if (target instanceof TextView) {
			// Tint the text with the color
			TextView tv = (TextView) target;
			tv.setTextColor(color);
		}
	}

	/**
	 * Keeps its own boxed copy of the colors and its own selected color, which the dialog sets
	 * through setSelectedColor.
	 */
	private class ColorGridAdapter extends BaseAdapter {

		private List<Integer> mChoices;
		private int mSelectedColor;

		private ColorGridAdapter() {
			mChoices = new ArrayList<Integer>();

			for (int color : mColorChoices) {
				mChoices.add(color);
			}
 		}

		@Override
		public int getCount() {
			return mChoices.size();
		}

		@Override
		public Integer getItem(int position) {
			return mChoices.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The color value itself serves as the row id, so duplicate colors share an id.
			return mChoices.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View ret = convertView;
			// Reuses a recycled cell when the grid offers one, and inflates mItemLayoutId only
			// when it does not.
			if (ret == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				ret = inflater.inflate(mItemLayoutId, parent, false);
			}

			int color = getItem(position);
			setColorViewValue(ret.findViewById(R.id.color_view), color);
			// The selected cell gets a fixed highlight background. Every other cell is reset to
			// fully transparent, so a recycled highlighted cell does not keep its highlight.
			ret.setBackgroundColor(color == mSelectedColor ? 0x6633B5E5
					: 0x00000000);

			return ret;
		}

		public void setSelectedColor(int color) {
			// Notifies the grid only when the value actually changes; because the field starts at
			// 0, passing 0 first causes no refresh.
			if (mSelectedColor != color) {
				mSelectedColor = color;
				notifyDataSetChanged();
			}
		}
	}

}
