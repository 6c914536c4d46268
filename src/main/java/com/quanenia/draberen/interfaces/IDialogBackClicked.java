/*
 * Callback with no arguments, fired when a dialog's back action is taken.
 */
package com.quanenia.draberen.interfaces;

public interface IDialogBackClicked {

    public void onBackClicked();
}
