/*
 * One no-argument void method, destory, for implementers to tear down their state.
 */
package com.quanenia.mtservicelib.interfaces;

public interface IDestroyable {
    public void destory();
}
