/*
 * Callbacks for the positive and negative buttons, each receiving an arbitrary object.
 */
package lorritra.listners;

public interface OnAlertYesNoListner {

    public void onPositiveButtonClick(Object cls);

    public void onNegativeButtonClick(Object cls);
}
