package bookreader.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import bookreader.notifier.GlobalDataManager;
import bookreader.views.link.InLineVideoView;
import bookreader.views.link.InlineImageView;

import com.artifex.IResouceView;
import com.artifex.Model.PageAsset;
import com.artifex.mupdfdemo.LinkView;
import com.quanenia.mtbookshelf.R;
import com.quanenia.mtservicelib.interfaces.IDestroyable;

/***
 * Layout that places its {@link IResouceView} children according to their
 * asset dimensions and the current zoom scale.
 */
public class AssetLayout extends RelativeLayout implements IDestroyable {
	/**
	 * Zoom factor applied to asset positions and sizes. It stays 1 until setScale is called.
	 */
	private float mScale = 1;

	/***
	 * Layout Constructors
	 */
	public AssetLayout(Context context) {
		super(context);
		initViews();
	}

	public AssetLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public AssetLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/***
	 * To add the view as per scale.
	 * 
	 * @param child the view to add
	 */
	public void addChildAccordingToScale(View child) {
		addView(child);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			Rect mRect = getChildrenRect(getChildAt(i), true);
			int lpWidth = getChildAt(i).getLayoutParams().width;
			int lpHeight = getChildAt(i).getLayoutParams().height;
			getChildAt(i).getLayoutParams().width = mRect.width();
			getChildAt(i).getLayoutParams().height = mRect.height();
			measureChild(getChildAt(i), width, height);
			getChildAt(i).getLayoutParams().width = lpWidth;
			getChildAt(i).getLayoutParams().height = lpHeight;
		}
		// The measured size is always the spec size, whatever the mode, so children never change
		// it.
		setMeasuredDimension(width, height);
	}

	/***
	 * Method to set the current scale for the {@link AssetLayout}
	 * @param scale the new scale
	 */
	public void setScale(float scale) {
		// This only stores the value. Children move at the next layout pass or the next onZoom
		// call.
		mScale = scale;
	}

	/**
	 * Return zoom factor.
	 */
	public float getCurrZoom() {
		return mScale;
	}

	/***
	 * Lays out every {@link IResouceView} child according to the predefined
	 * scale for the {@link AssetLayout}
	 */
	public void onZoom(boolean isTapped) {
		for (int i = 0; i < getChildCount(); i++) {
			// Every child must implement IResouceView, because this cast has no guard.
			PageAsset mAsset = ((IResouceView) getChildAt(i)).getData();
			// Asset coordinates are doubled and then scaled. With getX() = 10 and scale 1.5, left
			// = (int)(10 * 2 * 1.5) = 30.
			int left = (int) (mAsset.getDimension().getX() * 2 * mScale);
			int top = (int) (mAsset.getDimension().getY() * 2 * mScale);
			Log.d("SAN", "onZoom x-->" + left + "y-->" + top + " scale-->"
					+ mScale);
			int right;
			int bottom;
			// Resizable icons span their own asset size. All other icons get the fixed markup_size
			// square, doubled and scaled the same way. With x = 10, width = 20 and scale 1.5,
			// right = (40 + 20) * 1.5 = 90.
			if (mAsset.getIcon().isResizable()) {
				right = (int) ((mAsset.getDimension().getWidth() * 2 + mAsset
						.getDimension().getX() * 2) * mScale);
				bottom = (int) ((mAsset.getDimension().getHeight() * 2 + mAsset
						.getDimension().getY() * 2) * mScale);
			} else {
				right = (int) ((getResources().getDimensionPixelOffset(
						R.dimen.markup_size) * 2 + mAsset.getDimension().getX() * 2) * mScale);
				bottom = (int) ((getResources().getDimensionPixelOffset(
						R.dimen.markup_size) * 2 + mAsset.getDimension().getY() * 2) * mScale);
			}
			getChildAt(i).layout(left, top, right, bottom);
			IResouceView rv = null;
			try {
				rv = (IResouceView) getChildAt(i);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (rv != null)
				rv.setZoomScale(mScale, isTapped);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Every child is placed from its asset data instead of by RelativeLayout rules. The
		// changed flag is passed on as isTapped.
		onZoom(changed);
	}

	/***
	 * To get the {@link Rect} for a child view depending on the layout params
	 * obtained from the child view and the scale predefined for the Parent
	 * {@link AssetLayout}
	 * 
	 * @param child the child view
	 * @param useLayoutParam whether to use the layout params instead of the
	 *            measured size
	 * @return the scaled bounds of the child
	 */
	private Rect getChildrenRect(View child, boolean useLayoutParam) {
		float scale = this.mScale;
		PageAsset mAsset = null;
		IResouceView rv = null;
		try {
			rv = (IResouceView) child;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (rv != null) {
			mAsset = rv.getData();
			// Non-zoomable views keep scale 1 and so keep their unscaled size.
			if (!rv.isZoomable())
				scale = 1;
		}
		LayoutParams lp = (LayoutParams) child.getLayoutParams();
		int w = 0, h = 0;
		// current layoutparams.
		if (useLayoutParam) {
			w = (int) (lp.width * scale);
			h = (int) (lp.height * scale);
		} else {
			w = (int) (child.getMeasuredWidth() * scale);
			h = (int) (child.getMeasuredHeight() * scale);
		}
		// reduced dimensions of the view .
		int left, top, right, bottom;
		// The asset position takes precedence. Margins are used only for children without asset
		// data.
		if (mAsset != null) {
			left = (int) (mAsset.getDimension().getX() * scale);
			top = (int) (mAsset.getDimension().getY() * scale);
		} else {
			left = (int) (lp.leftMargin * scale);
			top = (int) (lp.topMargin * scale);
		}
		// This is an exact class match, so subclasses fall to the else branch. Inline video and
		// image views are sized from the asset dimensions.
		if (child.getClass().equals(InLineVideoView.class)
				|| child.getClass().equals(InlineImageView.class)) {
			float w1 = mAsset.getDimension().getWidth();
			float h1 = mAsset.getDimension().getHeight();
			right = (int) (left + w1 * scale);
			bottom = (int) (top + h1 * scale);
		} else {
			right = left + w;
			bottom = top + h;
		}
		// A LinkView with a resizable icon also takes the asset size, which replaces the right and
		// bottom set above.
		if (child.getClass().equals(LinkView.class)
				&& mAsset.getIcon().isResizable()) {
			float w1 = mAsset.getDimension().getWidth();
			float h1 = mAsset.getDimension().getHeight();
			right = (int) (left + w1 * scale);
			bottom = (int) (top + h1 * scale);
		}
		return new Rect(left, top, right, bottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Outside default mode every touch is consumed here and never reaches the parent handling.
		if (GlobalDataManager.getInstance().isInDefaultMode())
			return super.onTouchEvent(event);
		else {
			return true;
		}
	}

	/***
	 * Nothing to initialize.
	 */
	private void initViews() {

	}

	@Override
	public void destory() {

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
