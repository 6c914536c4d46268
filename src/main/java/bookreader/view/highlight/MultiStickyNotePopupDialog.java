/*
 * Dialog subclass with only the context constructor; it adds no content or behaviour of its own.
 */
package bookreader.view.highlight;

import android.app.Dialog;
import android.content.Context;

/**
 * The popup that lists the sticky notes grouped at one place of a page.
 */
public class MultiStickyNotePopupDialog extends Dialog {
    public MultiStickyNotePopupDialog(Context context) {
        super(context);
    }
}
