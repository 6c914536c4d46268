/*
 * Keeps the context it is built with; the class has no other state or methods.
 */
package bookreader.views.stickynote;

import android.content.Context;

/**
 * Sticky-note support of a page's highlight manager.
 */
public class StickyNoteHelper {
    private final Context mContext;

    public StickyNoteHelper(Context context) {
        mContext = context;
    }
}
