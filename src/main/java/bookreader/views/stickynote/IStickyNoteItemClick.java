/*
 * Callback interface with one method, handed the tapped note's HighlightVO.
 */
package bookreader.views.stickynote;

import bookreader.interfaces.HighlightVO;

/**
 * Told when the link of a sticky note is tapped.
 */
public interface IStickyNoteItemClick {
    void onLinkClick(HighlightVO highlightVO);
}
