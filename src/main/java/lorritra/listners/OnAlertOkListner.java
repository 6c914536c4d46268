/*
 * A single callback for the OK button, which receives an arbitrary object.
 */
package lorritra.listners;

public interface OnAlertOkListner {

    public void onOKButtonClick(Object cls);
}
