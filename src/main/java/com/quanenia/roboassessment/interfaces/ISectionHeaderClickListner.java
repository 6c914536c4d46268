package com.quanenia.roboassessment.interfaces;

/**
 * This interface is used to directly get click listener of the header from the fragment.
 */

public interface ISectionHeaderClickListner
{

    /**
     * This method is used to directly get the position of the clicked header.
     *
     * @param object clicked header object
     * @param headerPosition position of header
     */
    void onHeaderClick(Object object,int headerPosition);

}
