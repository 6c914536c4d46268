/*
 * Shows a dialog for adding, editing, marking as important and deleting one video note, and
 * reports each outcome through UpdateListner. The constructor inflates the layout and wires the
 * views. setData must then supply the note, the shared list and the listener before any button is
 * pressed, because the click paths read them. Add and update change the note and the caller's list
 * in place, and delete removes from that same list. Each of these paths dismisses the dialog
 * before calling onVNoteUpdate with a mode string.
 */
package lorritra.lorritra;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.mtservicelib.R;

import java.util.ArrayList;

import lorritra.valueobjects.VNotesVo;

public class VNotesDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    EditText mEdtNote;
    TextView mTvStarIcon, mTvNoteTitle, mTvVNoteCreatedTime, mTvDeleteIcon;;
    RelativeLayout mNoteHeader;
    Button mBtnAdd, mBtnCancel;
    /**
     * The caller's own list object, not a copy, so adds and removes here are seen by the caller
     * before the listener runs.
     */
    ArrayList<VNotesVo> mVNotesList;
    VNotesVo mVNotesVo;
    UpdateListner mListner;

    /**
     * The content view is set before initView so its findViewById calls find inflated views;
     * ADJUST_RESIZE resizes the window when the soft keyboard is shown.
     */
    public VNotesDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vnotes_add);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setCancelable(true);
        initView();
    }

    private void initView() {
        mTvStarIcon=(TextView)findViewById(R.id.StarIcon);
        mTvDeleteIcon=(TextView)findViewById(R.id.deleteIcon);
        Utility.applyRoboTypface(mContext, mTvStarIcon, TypfaceUIConstants.RATING_STAR, Color.RED, Color.TRANSPARENT, -1);
        Utility.applyRoboTypface(mContext, mTvDeleteIcon, TypfaceUIConstants.DELETE_ICON, Color.BLACK, Color.TRANSPARENT, -1);

        mBtnAdd=(Button)findViewById(R.id.add_VNote);
        mBtnCancel=(Button)findViewById(R.id.cancel_button);

        Utility.setSelectorRoundedCorner(mContext, mBtnAdd, 1, R.color.transparent_bg, R.color.vnote_header, R.color.black, R.color.vnote_header,5);
        Utility.setSelectorRoundedCorner(mContext, mBtnCancel, 1, R.color.transparent_bg, R.color.offline_pressed_color, R.color.offline_color, R.color.offline_color,5);

        mEdtNote=(EditText)findViewById(R.id.vnote);
        Utility.disabledCopyPastEditText(mEdtNote, mContext);
        mNoteHeader=(RelativeLayout)findViewById(R.id.vnoteheader);
        mTvNoteTitle = (TextView) findViewById(R.id.vnoteImpText);
        mTvVNoteCreatedTime = (TextView) findViewById(R.id.vnoteCreateTime);

        setListner();
        Utility.applyOpenSansTypface(mContext, mEdtNote, mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, mBtnAdd, mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, mBtnCancel, mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, mTvNoteTitle, mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, mTvVNoteCreatedTime, mContext.getString(R.string.opensans_regular_2));

    }

    /**
     * A note with empty text is treated as new, so delete is disabled and dimmed. Non-empty text
     * means editing: the text is preloaded with the cursor at its end and the add button is
     * relabeled.
     */
    public void setData(final VNotesVo vnotesvo, final ArrayList<VNotesVo> vnotesList, UpdateListner updateListner ){
        mVNotesList =vnotesList;
        mListner=updateListner;
        mVNotesVo = vnotesvo;

        if(!TextUtils.isEmpty(mVNotesVo.getNoteText())) {
            mEdtNote.setText(mVNotesVo.getNoteText());
            mEdtNote.setSelection(mEdtNote.getText().length());
            mTvDeleteIcon.setEnabled(true);
            mBtnAdd.setText("Update Note");
        } else {
            mTvDeleteIcon.setEnabled(false);
            mTvDeleteIcon.setAlpha(0.5f);
        }

        setImportantNote();
    }

    private void setListner() {
        mBtnAdd.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mTvDeleteIcon.setOnClickListener(this);
        mTvStarIcon.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if(view == mBtnAdd ){
            // Whitespace-only input counts as empty: a toast is shown and the dialog stays open.
            if(mEdtNote.getText().toString().trim().isEmpty()){
                Utility.showToast(mContext, mContext.getResources().getString(R.string.alert_mandatory_filed), Toast.LENGTH_SHORT, Gravity.CENTER);
            }else {
                // Non-empty stored text means the note already exists, so this branch updates it.
                if(!TextUtils.isEmpty(mVNotesVo.getNoteText())) {
                    mVNotesVo.setCreatedDate(Utility.getCurrentDateTime());
                    mVNotesVo.setNoteText(mEdtNote.getText().toString().trim());
                    boolean found = false;
                    // The list entry is matched by getPosition, not by object identity, and on a
                    // match only its created date is copied from mVNotesVo. With no match the
                    // dialog stays open, though mVNotesVo already holds the new text and date.
                    for(VNotesVo notesVo : mVNotesList){
                        if(notesVo.getPosition() == mVNotesVo.getPosition()) {
                            notesVo.setCreatedDate(mVNotesVo.getCreatedDate());
                            found = true;
                            break;
                        }
                    }
                    // Nothing happens when the edited note is not in the list
                    if(!found) {
                        return;
                    }
                    // Dismiss comes first, then the mode is stored on the note, so the listener
                    // sees it both on the note and as the mode argument.
                    dismiss();
                    mVNotesVo.setMode("upd");
                    mListner.onVNoteUpdate(mVNotesList, mVNotesVo, true, "upd");
                }else {
                    mVNotesVo.setCreatedDate(Utility.getCurrentDateTime());
                    mVNotesVo.setNoteText(mEdtNote.getText().toString().trim());
                    mVNotesList.add(mVNotesVo);
                    dismiss();
                    mVNotesVo.setMode("add");
                    // Synced is set true only when a network connection is present at save time;
                    // otherwise it keeps whatever value it already had.
                    if(Utility.isNetworkConnectionAvailable(mContext)){
                        mVNotesVo.setSynced(true);
                    }
                    mListner.onVNoteUpdate(mVNotesList, mVNotesVo, true, "add");
                }
            }
        }else if(view == mBtnCancel ){
            // Cancel reports isSaved false with an empty mode; a star toggle made earlier stays on
            // mVNotesVo because it is not undone here.
            dismiss();
            mListner.onVNoteUpdate(mVNotesList, mVNotesVo, false, "");
        }else if(view == mTvStarIcon ){
            // Toggles the important flag on the note itself and repaints the header at once.
            if(mVNotesVo.IsImportant()){
                mVNotesVo.setIsImportant(false);
            } else{
                mVNotesVo.setIsImportant(true);
            }
            setImportantNote();
        }else if(view == mTvDeleteIcon ){
            boolean found = false;
            // Removes the first entry whose position matches; the break right after remove is what
            // keeps the for-each loop from throwing ConcurrentModificationException.
            for(VNotesVo notesVo : mVNotesList){
                if(notesVo.getPosition() == mVNotesVo.getPosition()) {
                    mVNotesList.remove(notesVo);
                    found = true;
                    break;
                }
            }
            // Nothing happens when the note is not in the list
            if(!found) {
                return;
            }
            dismiss();
            mVNotesVo.setMode("del");
            mListner.onVNoteUpdate(mVNotesList, mVNotesVo, true, "del");

        }
    }

    /**
     * Important and normal notes swap the two header colors between background and text, and the
     * title text offers the opposite action.
     */
    private void setImportantNote(){
        if(mVNotesVo.IsImportant()){
            mNoteHeader.setBackgroundColor(Color.parseColor("#de5c57"));
            mTvStarIcon.setTextColor(Color.parseColor("#f9f17d"));
            mTvNoteTitle.setTextColor(Color.parseColor("#f9f17d"));
            mTvVNoteCreatedTime.setTextColor(Color.parseColor("#f9f17d"));
            mTvNoteTitle.setText("Mark as Normal");

        }else{
            mNoteHeader.setBackgroundColor(Color.parseColor("#f9f17d"));
            mTvStarIcon.setTextColor(Color.parseColor("#de5c57"));
            mTvNoteTitle.setTextColor(Color.parseColor("#de5c57"));
            mTvVNoteCreatedTime.setTextColor(Color.parseColor("#de5c57"));
            mTvNoteTitle.setText("Mark as Important");

        }
        // Seek-bar progress is divided by 1000 and rounded: 3,725,400 gives 3725 s and "1:02:05",
        // while 65,600 gives 66 s and "01:06". Hours are taken modulo 24, and at zero or below the
        // time label is left as the layout set it.
        if(mVNotesVo.getSeekBarProgress() > 0) {
            long timeInSeconds = Math.round(mVNotesVo.getSeekBarProgress() / 1000.0);
            long Seconds = timeInSeconds % 60;
            long Minutes = (timeInSeconds / 60) % 60;
            long Hours = (timeInSeconds / 3600) % 24;
            String Time = "";
            if (Hours > 0) {
                Time =String.format("%d:%02d:%02d", Hours, Minutes, Seconds);
            } else {
                Time  = String.format("%02d:%02d", Minutes, Seconds);
            }

            mTvVNoteCreatedTime.setText(Time);
        }
    }
    /**
     * Called once per closing action with the list, the note, whether it was saved, and the mode
     * "add", "upd", "del", or "" on cancel.
     */
    public interface UpdateListner{
        public void onVNoteUpdate(ArrayList<VNotesVo> vnotesList, VNotesVo notesVo, boolean isSaved, String mode);


    }
}
