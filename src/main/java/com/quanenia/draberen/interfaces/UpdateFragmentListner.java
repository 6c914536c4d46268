/*
 * Callback that pushes an untyped update object to a listener, which must cast it.
 */
package com.quanenia.draberen.interfaces;

public interface UpdateFragmentListner {
    public void update(Object object);
}
