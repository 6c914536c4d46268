/*
 * Receives the cancel and share clicks of a sticky note share-settings view.
 */
package bookreader.interfaces;

public interface IStickyNoteShareSettingListener {
    void onStickyNoteShareSettingCancelClick();

    void onStickyNoteShareSettingShareClick();
}
