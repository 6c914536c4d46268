/*
 * Declares one callback through which an implementer receives a SlidingUpPanelLayout.
 */
package lorritra.valueobjects;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public interface ISetNestedScroll {
    void setNestedScrollToPanel(SlidingUpPanelLayout slidingUpPanelLayout);
}
