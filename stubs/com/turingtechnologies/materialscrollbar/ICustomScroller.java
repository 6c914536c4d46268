// Stand-in for MaterialScrollBar's ICustomScroller: a list that reports its own scroll depths.
package com.turingtechnologies.materialscrollbar;

public interface ICustomScroller {
    int getDepthForItem(int index);

    int getItemIndexForScroll(float scrollBarPos);

    int getTotalDepth();
}
