// Stand-in for MaterialScrollBar's DragScrollBar: a plain view; nothing in the app binds it to a list, so it only keeps its indicator.
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DragScrollBar extends View {
    private CustomIndicator indicator;

    public DragScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the indicator but never shows it; addSpaceSide is ignored.
     */
    public DragScrollBar setIndicator(CustomIndicator indicator, boolean addSpaceSide) {
        this.indicator = indicator;
        return this;
    }
}
