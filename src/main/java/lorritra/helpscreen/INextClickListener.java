/*
 * Callbacks that MaterialShowcaseView makes when its button, its "don't show again" box or its
 * skip link is used.
 */
package lorritra.helpscreen;

/**
 * Callbacks of a help screen (MaterialShowcaseView).
 */
public interface INextClickListener {

    /** The help's button was pressed; isChecked tells whether its "don't show again" box is ticked. */
    void onHelpNextClick(boolean isChecked);

    /**
     * Called on every change of the box, including one made by the builder.
     */
    void onCheckBoxCheckChange(boolean isChecked);

    void onSkipClick();
}
