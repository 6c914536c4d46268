/*
 * Callback that hands a clicked list item to its listener as an untyped Object.
 */
package com.quanenia.mtbookshelf.listners;

public interface IGenericRecycleItemClick {

    void onRecycleItemClick(Object object);
}
