/*
 * Item-click callback; the item arrives as Object, so handlers cast it.
 */
package com.quanenia.mtservicelib.interfaces;

public interface IRecipientListener {
    void onItemClick(int id, Object object, int position);
}
