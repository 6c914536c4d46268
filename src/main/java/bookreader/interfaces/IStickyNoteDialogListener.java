/*
 * Receives the actions of a sticky note dialog: post, save and share pass the note text, save and
 * cancel pass its importance flag, and share also passes the note's layout.
 */
package bookreader.interfaces;

import android.widget.RelativeLayout;

public interface IStickyNoteDialogListener {

    void onStickyNoteDialogPostClick(String note);

    void onStickyNoteDialogCancelClick(boolean isImportant);

    void onStickyNoteDialogSaveClick(String note, boolean isImportant);

    void onStickyNoteDialogShareClick(String note, RelativeLayout noteLayout);

    void onStickyNoteDialogDeleteClick();

    void onStickyNoteDialogImportantHolderClick(boolean isImportant);
}
