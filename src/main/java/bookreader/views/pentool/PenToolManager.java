/*
 * Holds pen-drawing state for one page view: an active flag that decides whether touches are
 * consumed, the page data, and the pen colour, size, selection colour and scale set from outside.
 * A Timer task posts to a Handler every 100 ms while the shared pen delete mode is on, and each
 * message advances a phase value and invalidates the view.
 */
package bookreader.views.pentool;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import bookreader.interfaces.PentoolVO;
import bookreader.interfaces.UserPageVO;
import bookreader.notifier.GlobalDataManager;

import com.quanenia.mtservicelib.interfaces.IDestroyable;

import java.util.Timer;
import java.util.TimerTask;

public class PenToolManager implements IDestroyable {

	private float mPhase;
	private PentoolVO mPentoolPathVo;
	private UserPageVO mMainUserPageVO;
	private UserPageVO tempUserpageVO;
	private Context mContext;
	private View mView;
	private float mScale = 1f;
	private boolean mIsPentoolActive;
	private int DEFAULT_PEN_SIZE = 12;
	private String DEFAULT_PEN_COLOR = "010002";

	private int DEFAULT_SELECTION_COLOR = 0xffff0000;

	private Timer mCustomTimer;
	private CustomTimerTask mCustomTask;

	public PenToolManager(Context context) {
		tempUserpageVO = new UserPageVO();
		mPhase = 0;
		mContext = context;
	}

	public void setView(View view) {
		mView = view;
	}

	public void setPageVO(UserPageVO mUserPageVO) {
		mMainUserPageVO = mUserPageVO;
	}

	public void start() {
		mIsPentoolActive = true;
	}

	public void stop() {
		mIsPentoolActive = false;
	}

	/**
	 * Returns false while stopped so the touch passes on to other handlers; after start every
	 * event is consumed.
	 */
	public boolean onTouchEvent(MotionEvent event) {

		if (!mIsPentoolActive) {
			return false;
		}
		drawPenToolOnTouch(event);

		return true;

	}

	public void onDrawView(Canvas mCanvas) {

	}

	/**
	 * Deactivates, drops the page and path references, and asks the view to redraw.
	 */
	@Override
	public void destory() {
		mIsPentoolActive = false;

		if (mPentoolPathVo != null) {
			mPentoolPathVo = null;
		}

		if (mMainUserPageVO != null) {
			mMainUserPageVO = null;
		}
		if (mView != null) {
			mView.invalidate();
		}
		if (tempUserpageVO != null) {
			tempUserpageVO = null;
		}
	}

	private void drawPenToolOnTouch(MotionEvent event) {

	}

	/**
	 * Built without a Looper argument, so it uses the Looper of the thread that creates the
	 * manager and handleMessage runs there, not on the timer thread.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// The checks run in sequence, so from 0 the first sets 4 and the next sees 4 and sets
			// 8: one message moves 0 to 8, 8 to 12, and 12 back to 0.
			if (mPhase == 0) {
				mPhase = 4;
			}
			if (mPhase == 4) {
				mPhase = 8;
			} else if (mPhase == 8) {
				mPhase = 12;
			} else if (mPhase == 12) {
				mPhase = 0;
			}
			if (mView != null) {
				mView.invalidate();
			}

		};

	};

	class CustomTimerTask extends TimerTask {

		@Override
		public void run() {

			// Runs on the timer thread; once delete mode is off it cancels its own timer and
			// clears both fields so startAnimation can schedule a new one, yet it still posts one
			// final message.
			if (!GlobalDataManager.getInstance().isInPenDeleteMode()) {
				mCustomTimer.cancel();
				mCustomTimer.purge();
				mCustomTimer = null;
				mCustomTask = null;
			}

			handler.sendEmptyMessage(0);
		}
	};

	private void startAnimation() {
		// The null check keeps repeated calls from stacking timers; the first tick runs at once,
		// then every 100 ms.
		if (mCustomTimer == null) {
			mCustomTask = new CustomTimerTask();
			mCustomTimer = new Timer();
			mCustomTimer.schedule(mCustomTask, 0, 100);
		}
	}

	public void setColor(String penColor) {
		DEFAULT_PEN_COLOR = penColor;
	}

	public float getScale() {
		return mScale;
	}

	public void setScale(float mScale) {
		this.mScale = mScale;
	}

	public void setSize(int penSize) {
		DEFAULT_PEN_SIZE = penSize;

	}

	public void setSelectionColor(int selectionColor) {
		DEFAULT_SELECTION_COLOR = selectionColor;

	}

}
