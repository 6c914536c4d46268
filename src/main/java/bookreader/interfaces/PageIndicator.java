package bookreader.interfaces;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views number and the
 * current view position of a ViewPager. The PageIndicator should support two modes:
 *
 * 1. ViewPager has been configured with fixed amount of views. 2.ViewPager has been configured to
 * be infinite.
 *
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view view
     */
    void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view view
     * @param initialPosition first view position
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * <p> Set the current page of both the ViewPager and indicator.
     * </p>
     *
     * <p> This <strong>must</strong> be used if you need to set the page before the views are drawn
     * on screen (e.g., default start page).
     * </p>
     *
     * @param item the page index to set current
     */
    void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     *
     * @param listener listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the fragment list has changed.
     */
    void notifyDataSetChanged();
}
