/*
 * Callbacks that a chapter list sends with the row position for taps and long presses.
 */
package com.quanenia.roboassessment.testomania.adapters;

public interface IChapterSelectionClicks {
    void onItemClicked(int position);

    boolean onItemLongClicked(int position);

}
