/*
 * TextView subclass with only the context constructor and no behaviour of its own.
 */
package bookreader.view.highlight;

import android.content.Context;
import android.widget.TextView;

/**
 * The button that marks a sticky note on a page.
 */
public class StickyNoteButton extends TextView {
    public StickyNoteButton(Context context) {
        super(context);
    }
}
