// Stand-in for MaterialScrollBar's ICustomAdapter: the indicator text for a list element.
package com.turingtechnologies.materialscrollbar;

public interface ICustomAdapter {
    String getCustomStringForElement(int element);
}
