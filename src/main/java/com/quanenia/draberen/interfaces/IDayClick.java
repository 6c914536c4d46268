/*
 * Callback passing the picked date, as a string, to its listener.
 */
package com.quanenia.draberen.interfaces;

public interface IDayClick {
    public void dateClick(String date);
}
