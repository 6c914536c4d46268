/*
 * Declares two callbacks: one gets a boolean flag, the other an int and a boolean.
 */
package lorritra.listners;

public interface IMediaPlayerCallback {

    public void clickOnZoomInOut(boolean flag);
    public void finishWithResults(int i, boolean b);
}
