/*
 * Callback passing a clicked list item's id and name to the listener.
 */
package com.quanenia.draberen.interfaces;

public interface IRecycleViewItemClick {
    void onClick(String id,String name);
}
