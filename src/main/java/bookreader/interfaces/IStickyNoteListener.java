/*
 * Reports long presses, confirmed single taps and drag starts on a sticky note button; onDragStart
 * returns a boolean to its caller.
 */
package bookreader.interfaces;

import android.view.DragEvent;

import bookreader.view.highlight.StickyNoteButton;

public interface IStickyNoteListener {
    void onLongPress(StickyNoteButton notesButton);

    void onStickyNoteSingleTapConfirmed(StickyNoteButton notesButton);

    boolean onDragStart(DragEvent dragEvent);
}
