/*
 * Builds new HighlightVO objects marked as temporary and tied to a page by its sequence number.
 */
package bookreader.view.highlight;

import android.content.Context;

import bookreader.interfaces.HighlightVO;
import bookreader.interfaces.UserPageVO;

/**
 * Creates the highlights of a page for its HighlightManager.
 */
public class HighlightHelper {
    private final Context mContext;
    private final HighlightManager mManager;

    public HighlightHelper(Context context, HighlightManager manager) {
        mContext = context;
        mManager = manager;
    }

    /** A new, temporary highlight on the page, with no words yet. */
    public HighlightVO initialize(UserPageVO page) {
        // A new object is built on each call; nothing is stored in the helper or the manager.
        HighlightVO vo = new HighlightVO();
        // A null page is accepted and the page ID is then left unset.
        if (page != null)
            vo.setPageID(page.getPageSequence());
        // Marked temporary at creation, before any words are chosen.
        vo.setTempHighlight(true);
        return vo;
    }
}
