/*
 * Tracks one text highlight on a page view while the user builds or edits it: the current
 * highlight, a mode that decides what closing it does, two drag handles and the page scale used
 * for drawing word rectangles. Callers wire it up with setView, setPageVO and initManager before
 * gestures arrive, because inserting a highlight needs the helper and redrawing needs the view.
 * Word hits while a handle is touched go through setTextSnapShotLimits, which moves the start and
 * end word indices. closeHighlight then finishes according to the mode and hides the handles. Pen
 * and colour callbacks set colour and importance on the current highlight and invalidate the view.
 */
package bookreader.view.highlight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import bookreader.interfaces.HighlightVO;
import bookreader.interfaces.IHighlightPopupListener;
import bookreader.interfaces.IStickyNoteDialogListener;
import bookreader.interfaces.IStickyNoteListener;
import bookreader.interfaces.IStickyNoteShareSettingListener;
import bookreader.interfaces.UserPageVO;
import bookreader.interfaces.WordRectVO;
import bookreader.notifier.GlobalDataManager;
import bookreader.views.AssetLayout;
import bookreader.views.stickynote.IStickyNoteItemClick;
import bookreader.views.stickynote.StickyNoteHelper;

import com.quanenia.mtservicelib.interfaces.IDestroyable;

import java.util.ArrayList;

import lorritra.listners.OnAlertYesNoListner;
import lorritra.lorritra.Utility;

public class HighlightManager implements IDestroyable, IHighlightPopupListener, OnAlertYesNoListner, IStickyNoteListener, IStickyNoteItemClick, IStickyNoteDialogListener, IStickyNoteShareSettingListener
{


    /**
     * closeHighlight switches on this mode: EDIT refreshes, NEW stamps and refreshes, DELETE and
     * UNKNOWN drop the current highlight and refresh page assets, and DICTONARY reaches the
     * default branch, which does nothing.
     */
    public enum HIGHTLIGHT_MODE
    {
        NEW, EDIT, DELETE, UNKNOWN, DICTONARY
    }

    private HighlightVO _mCurrentHighlightVO;
    private AssetLayout _mView;
    private UserPageVO _userPageVO;
    private HighlightHelper _mHighlighthelper;
    /**
     * Starts as NEW. Colour and pen callbacks turn UNKNOWN into NEW, so a colour choice makes
     * closeHighlight save the selection.
     */
    private HIGHTLIGHT_MODE _mCurrentMode = HIGHTLIGHT_MODE.NEW;
    private Context _mContext;
    private HighLightSticks _startStick;
    private HighLightSticks _endStick;
    private boolean _isHighlightingInProgress;
    private PointF _currentPoint;
    private MultiStickyNotePopupDialog _dialog;
    private View.DragShadowBuilder _myShadow;
    boolean dragHandled = false;
    PopupWindow mPopUpWindow;

    public HighlightManager(Context context)
    {

        _mContext = context;

    }

    @Override
    public void destory()
    {
        if (_mCurrentHighlightVO != null)
        {
            _mCurrentHighlightVO = null;
        }
        if (_mView != null)
        {
            _mView = null;
        }
        if (_userPageVO != null)
        {
            _userPageVO = null;
        }
        if (_mHighlighthelper != null)
        {
            _mHighlighthelper = null;
        }
        if (_startStick != null && _endStick != null)
        {
            _startStick = null;
            _endStick = null;
        }
        if (_currentPoint != null)
        {
            _currentPoint = null;
        }
        if (mPopUpWindow != null && mPopUpWindow.isShowing())
        {
            mPopUpWindow.dismiss();
        }
    }


    public void setView(AssetLayout mView)
    {
        this._mView = mView;

    }

    /**
     * Must run before insertNewHighLight, which asks the helper created here for a new highlight.
     * The helper also receives this manager.
     */
    public void initManager()
    {
        _mHighlighthelper = new HighlightHelper(_mContext, this);
        mStickyNoteHelper=new StickyNoteHelper(_mContext);
    }


    public void setPageVO(UserPageVO userPageVO)
    {
        this._userPageVO = userPageVO;

    }

    public UserPageVO getPageVO()
    {
        return _userPageVO;

    }

    public void setData(HighlightVO highlightVO)
    {
        this._mCurrentHighlightVO = highlightVO;

    }


    public void drawHighlight(Canvas canvas)
    {

    }

    public void drawUnderline(Canvas canvas, Paint paint, WordRectVO startPoint, WordRectVO endPoint)
    {

    }


    /**
     * Registered through initiateDictionaryListener. openHighlight sends text to it only when it
     * has been set.
     */
    private DictionaryService mDictionaryService;

    public interface DictionaryService
    {
        void startDictionary(String word);

    }

    @Override
    public void initiateDictionaryListener(DictionaryService service)
    {
        this.mDictionaryService = service;
    }

    public void onTouchEvent(MotionEvent event)
    {

    }

    /**
     * Both paths return false, so a scroll is never reported as consumed here. The selection
     * update runs only while a highlight exists and one of its handles is touched.
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        if ((_mCurrentHighlightVO != null && _startStick != null && _endStick != null) && (_startStick._isTouched() || _endStick._isTouched()))
        {
            setTextSnapShotLimits(e2, null);
            return false;
        }

        return false;
    }


    public void onLongPressOverride(MotionEvent e)
    {

    }


    /**
     * Finishes the selection according to the current mode. Whatever the mode, it then hides both
     * handles and clears the in-progress flag.
     */
    public void closeHighlight()
    {
        switch (getCurrentMode())
        {
            case EDIT:
                updateHighlightToDB();
                break;
            case NEW:
                if (_mCurrentHighlightVO != null)
                {
                    // The Y field receives the left x of the first word rectangle. This needs at
                    // least one word rectangle, or get(0) throws IndexOutOfBoundsException.
                    _mCurrentHighlightVO.setY(getStartrectX(_mCurrentHighlightVO));
                    addHighlightToDB();
                }
                break;
            case DELETE:
                deleteHighlightToDB();
                // The current highlight is cleared before the refresh, so the page redraw no
                // longer sees it.
                _mCurrentHighlightVO = null;
                GlobalDataManager.getInstance().refreshAssestOnPage();
                break;
            case UNKNOWN:
                if (_mCurrentHighlightVO != null)
                {
                    _mCurrentHighlightVO.getWordRectVos().clear();
                    _mCurrentHighlightVO = null;
                }
                GlobalDataManager.getInstance().refreshAssestOnPage();
                break;
            default:
                break;
        }

        setHighlightSticksVisibility(View.INVISIBLE);
        _isHighlightingInProgress = false;

    }

    /**
     * The float left edge is truncated toward zero, so 12.7 becomes 12.
     */
    private int getStartrectX(HighlightVO highlightVO)
    {
        int startrectPosition = (int) highlightVO.getWordRectVos().get(0).getRect().left;
        return startrectPosition;
    }

    private void deleteHighlightToDB()
    {
        if (_mCurrentHighlightVO.getUGCID() <= 0)
        {
            _mCurrentHighlightVO.isImportant();
        }
    }

    /**
     * The action flag and timestamp are set before the refresh is requested, so the refreshed page
     * sees the stamped values.
     */
    private void addHighlightToDB()
    {
        _mCurrentHighlightVO.setActionTakenStatus("Y");

        _mCurrentHighlightVO.setDateTime(Utility.getDateTime());
        GlobalDataManager.getInstance().refreshHighLightOnPage();

    }

    private void updateHighlightToDB()
    {
        GlobalDataManager.getInstance().refreshHighLightOnPage();

    }

    public void onSingleTapUp(MotionEvent e)
    {
        GlobalDataManager.getInstance().refreshHighLightOnPage();
    }

    @Override
    public void deleteHighlight()
    {

    }

    public HighlightVO getCurrentHighlightVO()
    {
        return _mCurrentHighlightVO;
    }


    public View getView()
    {
        return _mView;
    }


    public HIGHTLIGHT_MODE getCurrentMode()
    {
        return _mCurrentMode;
    }

    public void setCurrentMode(HIGHTLIGHT_MODE currentMode)
    {
        this._mCurrentMode = currentMode;
    }

    @Override
    public void onNoteSelected()
    {

    }

    @Override
    public void onStickyNoteShareSettingCancelClick()
    {
        closeSharingScreen();
    }

    @Override
    public void onSearchSelected()
    {

    }

    @Override
    public void onGlossarySelected(String url)
    {

    }

    @Override
    public void onDeleteSelected()
    {

    }

    /**
     * Needs a current highlight, or getCurrentHighlightVO() returns null and this throws
     * NullPointerException.
     */
    @Override
    public void onHighlightColorSelected(boolean mIsImportant)
    {
        if (getCurrentMode() == HIGHTLIGHT_MODE.UNKNOWN)
        {
            setCurrentMode(HIGHTLIGHT_MODE.NEW);
        }
        getCurrentHighlightVO().setImportant(mIsImportant);

        reDrawHighlight();
    }

    /**
     * Runs when a yes/no alert is confirmed. onSingleTapUp ignores its event argument, so passing
     * null only triggers a highlight refresh; resetMode runs last.
     */
    @Override
    public void onPositiveButtonClick(Object data)
    {
        deleteHighlight();
        onSingleTapUp(null);
        resetMode();
    }

    /**
     * Marks the highlight as not synced and its shared data as changed before refreshing, so the
     * refresh sees the new flags. The dialog is dismissed only if one exists.
     */
    @Override
    public void onStickyNoteShareSettingShareClick()
    {
        getCurrentHighlightVO().setSyncStatus(false);
        getCurrentHighlightVO().setSharedDataChanged(true);
        GlobalDataManager.getInstance().refreshHighLightOnPage();
        if (mDialog != null)
        {
            mDialog.dismiss();
        }
    }

    @Override
    public void onNegativeButtonClick(Object data)
    {

    }

    @Override
    public void onCloseClicked()
    {
        resetMode();

    }

    /**
     * The tapped highlight becomes current before clickOnNoteLink runs, so that method acts on it.
     */
    @Override
    public void onLinkClick(HighlightVO highlightVO)
    {
        _mCurrentHighlightVO = highlightVO;
        clickOnNoteLink();
    }

    @Override
    public void onStickyNoteDialogShareClick(String text, RelativeLayout stickyNoteLayout)
    {

    }

    @Override
    public void onStickyNoteDialogPostClick(String text)
    {

    }

    @Override
    public void onStickyNoteDialogSaveClick(String text, boolean isShared)
    {

    }

    @Override
    public void onStickyNoteDialogCancelClick(boolean isDividerLineVisible)
    {

    }

    @Override
    public void onStickyNoteDialogDeleteClick()
    {

    }

    @Override
    public void onStickyNoteDialogImportantHolderClick(boolean isImportant)
    {

    }


    private Dialog mDialog;


    private ArrayList<HighlightVO> getGroupStickyNotes(StickyNoteButton sourceView)
    {


        return new ArrayList<>();
    }


    /**
     * An inner, non-static class, so it can read and change this manager's mode and current
     * highlight. Besides the same UNKNOWN-to-NEW promotion, it clears the temporary flag so the
     * selection counts as a real highlight.
     */
    public class HighlightPenClick implements KitabooHighlightPens.HighlightPenClickListener
    {
        @Override
        public void onPenClicked(String color, boolean isImportant)
        {
            if (getCurrentMode() == HIGHTLIGHT_MODE.UNKNOWN)
            {
                setCurrentMode(HIGHTLIGHT_MODE.NEW);
            }

            getCurrentHighlightVO().setColor(color);
            _mCurrentHighlightVO.setTempHighlight(false);
            getCurrentHighlightVO().setImportant(isImportant);
            reDrawHighlight();

        }
    }


    /**
     * Needs setView to have been called, since it only invalidates that view.
     */
    public void reDrawHighlight()
    {
        _mView.invalidate();
    }

    /**
     * Both handles and the view must exist. Each one is asked to lay out again.
     */
    public void calculateAndPositionViews()
    {
        _endStick.requestLayout();
        _startStick.requestLayout();
        _mView.requestLayout();
    }

    int highlightStickHeight = 0;

    /**
     * Every coordinate is multiplied by _scale. When both words are on the same line, the box runs
     * from the start word's left to the end word's left, taking its top from the end word and its
     * bottom from the start word. For example, start left 10 and bottom 30, end left 50 and top
     * 12, at scale 2, gives (20, 24, 100, 60). On different lines, or with no end word, only the
     * start word's own box is drawn.
     */
    public void drawWordRect(Canvas c, Paint p, WordRectVO start, WordRectVO end)
    {
        RectF r = null;
        if (end != null)
        {

            if (start.getLineID() == end.getLineID())
            {
                r = new RectF(start.getRect().left * _scale, end.getRect().top * _scale, end.getRect().left * _scale, start.getRect().bottom * _scale);

            }
            else
            {
                r = new RectF(start.getRect().left * _scale, start.getRect().top * _scale, start.getRect().right * _scale, start.getRect().bottom * _scale);
            }
        }
        else
        {
            r = new RectF(start.getRect().left * _scale, start.getRect().top * _scale, start.getRect().right * _scale, start.getRect().bottom * _scale);
        }
        c.drawRect(r, p);
    }

    private void drawOneWordRect(Canvas c, Paint p, WordRectVO wordRectVO)
    {

        c.drawRect(new RectF(wordRectVO.getRect().left * _scale, wordRectVO.getRect().top * _scale, wordRectVO.getRect().right * _scale, wordRectVO.getRect().bottom * _scale), p);


    }

    /**
     * Replaces any current highlight with a fresh one for the page from the helper, seeded with
     * the first hit word.
     */
    public void insertNewHighLight(WordRectVO highlightVO)
    {
        _mCurrentHighlightVO = _mHighlighthelper.initialize(_userPageVO);
        _mCurrentHighlightVO.getWordRectVos().add(highlightVO);

    }

    /**
     * Does nothing for a null word. With no current highlight in mode UNKNOWN, NEW or EDIT, it
     * creates one seeded with this word and builds the handles if either is missing.
     */
    private void setTextSnapShotLimits(MotionEvent e, WordRectVO highlightVO)
    {
        int i = highlightStickHeight;
        if (highlightVO != null)
        {

            if (getCurrentHighlightVO() == null && (getCurrentMode() == HIGHTLIGHT_MODE.UNKNOWN || getCurrentMode() == HIGHTLIGHT_MODE.NEW || getCurrentMode() == HIGHTLIGHT_MODE.EDIT))
            {
                insertNewHighLight(highlightVO);
                if (_startStick == null || _endStick == null)
                {
                    initHighlightSticks();
                }
            }


            HighlightVO currentHighlightVO = getCurrentHighlightVO();

            // Both handles must be non-null here. This block changes indices only while a handle
            // is being dragged.
            if (currentHighlightVO != null && (_startStick._isTouched() || _endStick._isTouched()))
            {


                // A start index of -1 means no range yet, so start, end and the selected index all
                // collapse onto this word.
                if (currentHighlightVO.getStartIndex() == -1)
                {
                    currentHighlightVO.setStartIndex(highlightVO.getWordID());
                    currentHighlightVO.setEndIndex(highlightVO.getWordID());
                    currentHighlightVO.setCurrSelectedIndex(highlightVO.getWordID());
                }
                // A selected index of zero or less skips the adjustment. When the selected index
                // equals the start, the start handle is the one moving. With start 5 and end 9,
                // word 3 sets start to 3. Word 12 is past the end, so end becomes 12 instead.
                if (currentHighlightVO.getCurrSelectedIndex() > 0)
                {
                    if (currentHighlightVO.getCurrSelectedIndex() == currentHighlightVO.getStartIndex())
                    {
                        if (highlightVO.getWordID() <= currentHighlightVO.getEndIndex())
                        {
                            currentHighlightVO.setStartIndex(highlightVO.getWordID());
                            currentHighlightVO.setCurrSelectedIndex(highlightVO.getWordID());
                        }
                        else if (highlightVO.getWordID() > currentHighlightVO.getStartIndex())
                        {
                            currentHighlightVO.setEndIndex(highlightVO.getWordID());
                            currentHighlightVO.setCurrSelectedIndex(highlightVO.getWordID());
                        }

                    }

                    else
                    {
                        // Here the end handle is moving. With start 5 and end 9, word 7 sets end
                        // to 7, while word 2 is before the start and becomes the new start.
                        if (highlightVO.getWordID() >= currentHighlightVO.getStartIndex())
                        {
                            currentHighlightVO.setEndIndex(highlightVO.getWordID());
                            currentHighlightVO.setCurrSelectedIndex(highlightVO.getWordID());
                        }
                        else if (highlightVO.getWordID() <= currentHighlightVO.getEndIndex())
                        {
                            currentHighlightVO.setStartIndex(highlightVO.getWordID());
                            currentHighlightVO.setCurrSelectedIndex(highlightVO.getWordID());
                        }
                    }
                }

                // Edges are recomputed at the current scale, then layout is requested so the
                // handles move and invalidate is called so the box is repainted.
                addTextSnapShotEdges(currentHighlightVO, _scale);

                _mView.requestLayout();
                _mView.invalidate();
            }

        }

    }


    public void setCurrTextSnapShotVO(HighlightVO vo)
    {
        _mCurrentHighlightVO = vo;
    }

    public void addAssetToView(HighLightSticks highLightSticks)
    {
        _mView.addView(highLightSticks);
    }


    /**
     * The null checks let this run before the handles have been created, for example from
     * closeHighlight.
     */
    public void setHighlightSticksVisibility(int visibility)
    {
        if (_startStick != null)
        {
            _startStick.setVisibility(visibility);
        }

        if (_endStick != null)
        {
            _endStick.setVisibility(visibility);
        }

    }


    /**
     * Sends the highlighted text to the dictionary service if one is registered. Any exception,
     * including one from a null current highlight, is caught and printed instead of being thrown.
     */
    public void openHighlight(HighLightSticks hlstick)
    {
        try
        {
            if (mDictionaryService != null)
            {
                mDictionaryService.startDictionary(_mCurrentHighlightVO.getHighlightedData());
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Both handles must exist, or this throws NullPointerException.
     */
    public void resetAllSticks()
    {
        _startStick.setTouched(false);
        _endStick.setTouched(false);

    }

    public void addTextSnapShotEdges(HighlightVO highlightVO, float scale)
    {

    }

    private boolean checkCornersIfStickynoteButtonSpaceAvailable(Point point)
    {
        return false;
    }

    public void dismissStickyNoteDialog()
    {
        if (mDialog != null)
        {
            mDialog.dismiss();
        }
    }

    private void addNoteToPage(HighlightVO highlightVO)
    {

    }

    public float getScale()
    {
        return _scale;
    }

    public void setScale(float scale)
    {
        this._scale = scale;
    }

    /**
     * Defaults to 1, which draws in unscaled page coordinates. Every drawn rectangle is multiplied
     * by this value.
     */
    private float _scale = 1;


    @Override
    public boolean onDragStart(DragEvent event)
    {
        return true;
    }

    @Override
    public void onStickyNoteSingleTapConfirmed(StickyNoteButton view)
    {

    }


    private RelativeLayout mSharingLayoutContainer;
    private View mShareSettingView;
    private StickyNoteHelper mStickyNoteHelper;


    /**
     * Uses Rect.contains, which includes the left and top edges but excludes the right and bottom
     * ones.
     */
    private boolean checkCornersIfStickyNoteButtonSpaceAvail(Point point, Rect imageViewRect)
    {
        return imageViewRect.contains(point.x, point.y);
    }


    public void closeSharingScreen()
    {

    }

    private StickyNoteButton mSourceView;

    public void clickOnNoteLink()
    {

    }

    public void resetMode()
    {

    }

    @Override
    public void onConfigChange()
    {


    }

    /**
     * A long press on a note button starts dragging that button.
     */
    @Override
    public void onLongPress(StickyNoteButton showView)
    {
        startDragView(showView);
    }

    public void startDragView(final StickyNoteButton view)
    {


    }

    void initHighlightSticks()
    {

    }


}
