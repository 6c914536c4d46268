package com.quanenia.roboassessment.interfaces;

/**
 * This interface is used to directly get click listener of the answers view from the fragment.
 */

public interface IAnswerStateChangeListner {
    /**
     * position is the index of the selected answer.
     */
    void onAnswerSelected(int position);
}
