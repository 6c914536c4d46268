/*
 * Callbacks from a highlight popup to its owner: close, note, delete, colour choice with an
 * importance flag, search, glossary lookup by dictionary name, dictionary-service setup and
 * configuration change.
 */
package bookreader.interfaces;

import bookreader.view.highlight.HighlightManager;

public interface IHighlightPopupListener
{
    void onCloseClicked();

    void onNoteSelected();

    void onDeleteSelected();

    void onHighlightColorSelected(boolean isImportant);

    void onSearchSelected();

    void onGlossarySelected(String dictionaryName);

    void initiateDictionaryListener(HighlightManager.DictionaryService dictionaryService);

    void deleteHighlight();

    void onConfigChange();

}
