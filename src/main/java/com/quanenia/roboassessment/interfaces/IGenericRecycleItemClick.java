package com.quanenia.roboassessment.interfaces;

/**
 * This interface is used to directly get click listener of the object from the fragment.
 */

public interface IGenericRecycleItemClick {

    /**
     * This method is used to directly get the clicked item object.
     *
     * @param object object on which click has occurred
     */
    void onRecycleItemClick(Object object);

}
