/*
 * Builds the pen toolbar as a FrameLayout that inflates ten buttons, draws their labels in an icon
 * font, and turns taps into calls on a PenToolHelper created with it. Each tap first restyles
 * buttons (text colour, background colour or drawable, enabled flag) and then passes the chosen
 * mode, colour or thickness to the helper. Pen and eraser styling mirror each other: pen styling
 * enables the colour and size buttons and disables discard, while eraser styling does the reverse.
 * openPentoolBar resets every button to its starting look and slides the bar in, and
 * closePentoolBar slides it up and out.
 */
package bookreader.views.pentool;

import static bookreader.utils.PlayerUIConstants.*;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;

import bookreader.utils.PlayerUIConstants;
import bookreader.views.pentool.PenToolHelper.PenColor;
import bookreader.views.pentool.PenToolHelper.PenSize;

import com.quanenia.mtbookshelf.R;
import com.quanenia.mtservicelib.interfaces.IDestroyable;

import lorritra.listners.OnAlertYesNoListner;
import lorritra.lorritra.CustomTypface;

/**
 * Also takes the yes/no answer of an alert; a yes makes the helper delete the selected pen tools
 * and puts the bar back into pen styling.
 */
public class PenToolHolder extends FrameLayout
		implements OnClickListener, IDestroyable, OnAlertYesNoListner {

	/**
	 * Length in milliseconds of both the slide-in and the slide-out animation.
	 */
	private final static long ANIM_DURATION = 500;

	private Button _mImgBigThick;
	private Button _mImgMediumThick;
	private Button _mImgSmallThick;
	private Button _mImgBlueColor;
	private Button _mImgYellowColor;
	/**
	 * Pen button; tapping it leaves delete mode and shows the pen as the selected tool.
	 */
	private Button _mImgbtnpentoolIconColor;

	/**
	 * Default colour swatch; the selected swatch carries the square background drawable and the
	 * other two have none.
	 */
	private Button _mImgbtnDefaultColor;
	private Button _mBtnClose;
	private Button _mBtnEraser;
	private Button _mBtnDiscard;

	/**
	 * Loaded once in initToolBarViews and applied again to every button each time
	 * setUpIconFontsForPenTool runs.
	 */
	private Typeface typeFace;
	/**
	 * Receives every mode, colour and size choice; both constructors create it before the views
	 * are built.
	 */
	private PenToolHelper _helper;
	private Context _context;

	/**
	 * Both constructors follow the same path, creating the helper and then inflating and styling
	 * the buttons, so an instance is ready for clicks as soon as it is constructed.
	 */
	public PenToolHolder(Context context) {
		super(context);
		_context = context;
		_helper = new PenToolHelper(context);
		initToolBarViews();
	}

	public PenToolHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
		_helper = new PenToolHelper(context);
		initToolBarViews();
	}

	/**
	 * Inflating with this as root attaches the layout's views as children, so the findViewById
	 * lookups below search that layout. NewApi is suppressed because setZ is reached only behind
	 * the version check.
	 */
	@SuppressLint("NewApi")
	private void initToolBarViews() {
		LayoutInflater.from(_context).inflate(R.layout.player_popup_dialog,
				this);
		_mImgbtnpentoolIconColor = (Button) findViewById(R.id.btnpentoolicon);
		_mImgbtnDefaultColor = (Button) findViewById(R.id.btnpentooldefaultcolor);
		_mImgBlueColor = (Button) findViewById(R.id.btnpentoolbluecolor);
		_mImgYellowColor = (Button) findViewById(R.id.btnpentoolyellowcolor);
		_mBtnClose = (Button) findViewById(R.id.btnpentoolclose);
		_mBtnEraser = (Button) findViewById(R.id.btnpentooleraser);
		_mImgBigThick = (Button) findViewById(R.id.btnpentoolthickbigid);
		_mImgMediumThick = (Button) findViewById(R.id.btnpentoolthickmediumid);
		_mImgSmallThick = (Button) findViewById(R.id.btnpentoolthicksmallid);
		_mBtnDiscard = (Button) findViewById(R.id.btnpentooldiscard);

		// The buttons' glyphs are drawn in the reader's icon font.
		typeFace = CustomTypface.getTypface(_context, "fonts/Robo.ttf");
		// Styling and listeners must follow the lookups, since both touch all ten buttons; an id
		// missing from the layout would make findViewById return null and these calls throw.
		setUpIconFontsForPenTool();
		initClickListeners();

		// setZ exists only from API 21; together with bringToFront it keeps the bar drawn above
		// its sibling views.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setZ(5);
		}
		bringToFront();
	}

	private void initClickListeners() {
		_mImgbtnpentoolIconColor.setOnClickListener(this);
		_mImgbtnDefaultColor.setOnClickListener(this);
		_mImgBlueColor.setOnClickListener(this);
		_mImgYellowColor.setOnClickListener(this);
		_mBtnClose.setOnClickListener(this);
		_mBtnEraser.setOnClickListener(this);
		_mImgBigThick.setOnClickListener(this);
		_mImgMediumThick.setOnClickListener(this);
		_mImgSmallThick.setOnClickListener(this);
		_mBtnDiscard.setOnClickListener(this);
	}

	/**
	 * Dispatches by comparing view ids, so each branch matches one button and a view with any
	 * other id does nothing.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == _mBtnClose.getId()) {
			_helper.finishPentool();
		} else if (v.getId() == _mImgbtnpentoolIconColor.getId()) {

			// Leaves delete mode, shows the pen as selected and the eraser as not, disables
			// discard and re-enables the colour and size buttons.
			_helper.setPenDeleteMode(false);
			_mBtnEraser.setTextColor(PT_ERASER_IC_UNSELECTED_FC);
			_mImgbtnpentoolIconColor.setTextColor(PT_DEFAULT_IC_SELECTED_FC);
			_mImgbtnpentoolIconColor.setBackgroundColor(PT_DEFAULT_IC_SELECTED_BGC);
			_mBtnEraser.setBackgroundColor(PT_ERASER_IC_UNSELECTED_BGC);

			_mBtnDiscard.setTextColor(PT_DISCARD_IC_UNSELECTED_FC);
			_mBtnDiscard.setEnabled(false);

			setButtonState(true);
		} else if (v.getId() == _mBtnDiscard.getId()) {
			// Discard goes only to the helper here; the deletion itself happens in
			// onPositiveButtonClick.
			_helper.isAnyPenToolSelected();
		} else if (v.getId() == _mBtnEraser.getId()) {
			// The current delete mode is read before anything changes: true restyles the bar for
			// the pen, false for the eraser, and the same value read is then passed to
			// setEraserMode.
			toggleEraser(_helper.isInPenDeleteMode());
			_helper.setEraserMode(_helper.isInPenDeleteMode());

		} else if (v.getId() == _mImgBigThick.getId()) {
			// Each size choice clears all three size backgrounds before giving the chosen one the
			// circle drawable, so only one circle shows at a time.
			deSelectAllThickNess();
			_mImgBigThick.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.pentool_circle_bg));
			_helper.setPenSize(PenSize.BIG);
		} else if (v.getId() == _mImgMediumThick.getId()) {
			deSelectAllThickNess();
			_mImgMediumThick.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.pentool_circle_bg));
			_helper.setPenSize(PenSize.MEDIUM);
		} else if (v.getId() == _mImgSmallThick.getId()) {
			deSelectAllThickNess();
			_mImgSmallThick.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.pentool_circle_bg));
			_helper.setPenSize(PenSize.SMALL);
		} else if (v.getId() == _mImgBlueColor.getId()) {
			// ClickOnBlue also paints the three size glyphs blue, so the sizes preview the chosen
			// colour before the helper gets it.
			ClickOnBlue();
			_helper.setPenColor(PenColor.BLUE);
		} else if (v.getId() == _mImgYellowColor.getId()) {
			ClickOnyellow();
			_helper.setPenColor(PenColor.YELLOW);
		} else if (v.getId() == _mImgbtnDefaultColor.getId()) {
			ClickOnBlack();
			_helper.setPenColor(PenColor.DEFAULT);

		}
	}

	/**
	 * Returns every button to its starting look: pen selected, default colour framed by the square
	 * drawable, big size circled, medium and small plain, discard disabled, and colours and sizes
	 * enabled. It runs at construction and on every openPentoolBar, and it changes only the views,
	 * never the helper's mode, colour or size.
	 */
	private void setUpIconFontsForPenTool() {
		_mImgbtnpentoolIconColor.setTypeface(typeFace);
		_mImgbtnpentoolIconColor.setAllCaps(false);
		_mImgbtnpentoolIconColor.setText(PT_DEFAULT_IC_TEXT);
		_mImgbtnpentoolIconColor.setTextColor(PT_DEFAULT_IC_SELECTED_FC);
		_mImgbtnpentoolIconColor.setBackgroundColor(PT_DEFAULT_IC_SELECTED_BGC);

		_mImgbtnDefaultColor.setTypeface(typeFace);
		_mImgbtnDefaultColor.setAllCaps(false);
		_mImgbtnDefaultColor.setText(PT_BLACK_IC_TEXT);
		_mImgbtnDefaultColor.setTextColor(PlayerUIConstants.PT_BLACK_IC_UNSELECTED_FC);
		_mImgbtnDefaultColor.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.pentool_squire_bg));

		_mImgBlueColor.setTypeface(typeFace);
		_mImgBlueColor.setAllCaps(false);
		_mImgBlueColor.setText(PT_BLUE_IC_TEXT);
		_mImgBlueColor.setTextColor(PT_BLUE_IC_UNSELECTED_FC);
		_mImgBlueColor.setBackgroundColor(PT_DISCARD_IC_UNSELECTED_BGC);

		_mImgYellowColor.setTypeface(typeFace);
		_mImgYellowColor.setAllCaps(false);
		_mImgYellowColor.setText(PT_YELLOW_IC_TEXT);
		_mImgYellowColor.setTextColor(PT_YELLOW_IC_UNSELECTED_FC);
		_mImgYellowColor.setBackgroundColor(PT_DISCARD_IC_UNSELECTED_BGC);

		_mBtnDiscard.setTypeface(typeFace);
		_mBtnDiscard.setAllCaps(false);
		_mBtnDiscard.setText(PT_DISCARD_IC_TEXT);
		_mBtnDiscard.setTextColor(PT_DISCARD_IC_UNSELECTED_FC);
		_mBtnDiscard.setEnabled(false);
		_mBtnDiscard.setBackgroundColor(PT_DISCARD_IC_UNSELECTED_BGC);

		_mBtnEraser.setTypeface(typeFace);
		_mBtnEraser.setAllCaps(false);
		_mBtnEraser.setText(PT_ERASER_IC_TEXT);
		_mBtnEraser.setTextColor(PT_ERASER_IC_UNSELECTED_FC);
		_mBtnEraser.setBackgroundColor(PT_DISCARD_IC_UNSELECTED_BGC);

		_mImgBigThick.setTypeface(typeFace);
		_mImgBigThick.setAllCaps(false);
		_mImgBigThick.setText(PT_THICKNESS_BIG_IC_TEXT);
		_mImgBigThick.setTextColor(PT_THICKNESS_BIG_IC_UNSELECTED_FC);
		_mImgBigThick.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.pentool_circle_bg));

		_mImgMediumThick.setTypeface(typeFace);
		_mImgMediumThick.setAllCaps(false);
		_mImgMediumThick.setText(PT_THICKNESS_MED_IC_TEXT);
		_mImgMediumThick.setTextColor(PT_THICKNESS_MED_IC_UNSELECTED_FC);
		_mImgMediumThick.setBackgroundColor(PT_THICKNESS_MED_IC_UNSELECTED_BGC);
		_mImgMediumThick.setBackgroundDrawable(null);

		_mImgSmallThick.setTypeface(typeFace);
		_mImgSmallThick.setAllCaps(false);
		_mImgSmallThick.setText(PT_THICKNESS_SMALL_IC_TEXT);
		_mImgSmallThick.setTextColor(PT_THICKNESS_SMALL_IC_UNSELECTED_FC);
		_mImgSmallThick.setBackgroundColor(PT_THICKNESS_SMALL_IC_UNSELECTED_BGC);
		_mImgSmallThick.setBackgroundDrawable(null);

		setButtonState(true);
	}

	/**
	 * Takes the delete mode as it was before the tap: true styles the pen as selected, disables
	 * discard and enables colours and sizes; false styles eraser and discard as selected, enables
	 * discard and disables colours and sizes, because setButtonState receives the same flag.
	 */
	public void toggleEraser(boolean eraserMode) {
		if (eraserMode) {
			_mBtnEraser.setTextColor(PT_ERASER_IC_UNSELECTED_FC);
			_mImgbtnpentoolIconColor.setTextColor(PT_DEFAULT_IC_SELECTED_FC);
			_mBtnDiscard.setTextColor(PT_DISCARD_IC_UNSELECTED_FC);
			_mBtnDiscard.setEnabled(false);
			_mImgbtnpentoolIconColor.setBackgroundColor(PT_DEFAULT_IC_SELECTED_BGC);
			_mBtnEraser.setBackgroundColor(PT_ERASER_IC_UNSELECTED_BGC);
		} else {
			_mImgbtnpentoolIconColor.setTextColor(PT_DEFAULT_IC_UNSELECTED_FC);
			_mBtnEraser.setTextColor(PT_ERASER_IC_SELECTED_FC);
			_mBtnDiscard.setTextColor(PT_DISCARD_IC_SELECTED_FC);
			_mImgbtnpentoolIconColor.setBackgroundColor(PT_DEFAULT_IC_UNSELECTED_BGC);
			_mBtnEraser.setBackgroundColor(PT_ERASER_IC_SELECTED_BGC);
			_mBtnDiscard.setEnabled(true);
		}
		setButtonState(eraserMode);
	}

	/**
	 * Removes the frame from all three colour swatches and also disables discard and resets the
	 * eraser's background, so picking a colour drops the eraser's selected background.
	 */
	private void deSelectAll() {

		_mImgbtnDefaultColor.setBackgroundColor(PT_BLACK_IC_UNSELECTED_BGC);
		_mImgBlueColor.setBackgroundColor(PT_BLUE_IC_UNSELECTED_BGC);
		_mImgYellowColor.setBackgroundColor(PT_YELLOW_IC_UNSELECTED_BGC);

		_mImgbtnDefaultColor.setBackgroundDrawable(null);
		_mImgBlueColor.setBackgroundDrawable(null);
		_mImgYellowColor.setBackgroundDrawable(null);

		_mBtnDiscard.setTextColor(PT_DISCARD_IC_UNSELECTED_FC);
		_mBtnEraser.setBackgroundColor(PT_ERASER_IC_UNSELECTED_BGC);
		_mBtnDiscard.setEnabled(false);
	}

	/**
	 * Leaves all three size buttons without the circle drawable; each caller then adds it back to
	 * the chosen size.
	 */
	private void deSelectAllThickNess() {

		_mImgBigThick.setBackgroundColor(PT_THICKNESS_BIG_IC_UNSELECTED_BGC);
		_mImgMediumThick.setBackgroundColor(PT_THICKNESS_MED_IC_UNSELECTED_BGC);
		_mImgSmallThick.setBackgroundColor(PT_THICKNESS_SMALL_IC_UNSELECTED_BGC);

		_mImgBigThick.setBackgroundDrawable(null);
		_mImgMediumThick.setBackgroundDrawable(null);
		_mImgSmallThick.setBackgroundDrawable(null);

	}

	/**
	 * The default colour returns each size glyph to its own unselected colour, whereas blue and
	 * yellow paint all three glyphs in the swatch colour.
	 */
	private void ClickOnBlack() {
		deSelectAll();

		_mImgBigThick.setTextColor(PT_THICKNESS_BIG_IC_UNSELECTED_FC);
		_mImgMediumThick.setTextColor(PT_THICKNESS_MED_IC_UNSELECTED_FC);
		_mImgSmallThick.setTextColor(PT_THICKNESS_SMALL_IC_UNSELECTED_FC);

		_mImgbtnDefaultColor.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.pentool_squire_bg));
	}

	private void ClickOnBlue() {
		deSelectAll();

		_mImgBigThick.setTextColor(PT_BLUE_IC_UNSELECTED_FC);
		_mImgMediumThick.setTextColor(PT_BLUE_IC_UNSELECTED_FC);
		_mImgSmallThick.setTextColor(PT_BLUE_IC_UNSELECTED_FC);

		_mImgBlueColor.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.pentool_squire_bg));
	}

	private void ClickOnyellow() {
		deSelectAll();

		_mImgBigThick.setTextColor(PT_YELLOW_IC_UNSELECTED_FC);
		_mImgMediumThick.setTextColor(PT_YELLOW_IC_UNSELECTED_FC);
		_mImgSmallThick.setTextColor(PT_YELLOW_IC_UNSELECTED_FC);

		_mImgYellowColor.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.pentool_squire_bg));
	}

	// pentool animation
	public void openPentoolBar() {
		clearAnimation();
		// Slides from the current Y position to a translation of 0; the bar becomes visible and
		// the helper's pen starts when the animation begins, not when it ends.
		ObjectAnimator animation = ObjectAnimator.ofFloat(this, "translationY",
				getY(), 0);
		animation.setDuration(ANIM_DURATION);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
				setVisibility(View.VISIBLE);
				_helper.startPen();
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		animation.start();
		// The reset runs right after the animation starts, so every opening shows the starting
		// look whatever was chosen before.
		setUpIconFontsForPenTool();
	}

	public void closePentoolBar() {
		clearAnimation();
		// Slides up by the bar's own height, so a bar 200 pixels tall ends at translation -200,
		// fully above its top edge; before layout getHeight() is 0 and the target is 0. finishPen
		// runs at the end, and visibility is left unchanged.
		ObjectAnimator animation = ObjectAnimator.ofFloat(this, "translationY",
				getY(), getHeight() * -1);
		animation.setDuration(ANIM_DURATION);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				_helper.finishPen();
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		animation.start();
	}

	@Override
	public void destory() {
	}

	@Override
	public void onPositiveButtonClick(Object sender) {
		_mBtnDiscard.setEnabled(true);
		_helper.deleteSelectedPenTools();
		_mBtnEraser.setTextColor(PT_ERASER_IC_UNSELECTED_FC);
		_mBtnEraser.setBackgroundColor(PT_ERASER_IC_UNSELECTED_BGC);
		_mImgbtnpentoolIconColor.setTextColor(PT_DEFAULT_IC_SELECTED_FC);
		_mImgbtnpentoolIconColor.setBackgroundColor(PT_DEFAULT_IC_SELECTED_BGC);
		_mBtnDiscard.setTextColor(PT_DISCARD_IC_UNSELECTED_FC);
		setButtonState(true);
	}

	@Override
	public void onNegativeButtonClick(Object sender) {
		_mBtnDiscard.setEnabled(true);
	}

	public void nofifyFromTeacherErase() {

	}

	/**
	 * Switches only the three colour swatches and three size buttons; pen, eraser, close and
	 * discard keep their own state.
	 */
	private void setButtonState(boolean state) {
		_mImgbtnDefaultColor.setEnabled(state);
		_mImgBlueColor.setEnabled(state);
		_mImgYellowColor.setEnabled(state);

		_mImgBigThick.setEnabled(state);
		_mImgMediumThick.setEnabled(state);
		_mImgSmallThick.setEnabled(state);
	}
}
