// Stand-in for SnappySmoothScroller's SnapType: where the target item comes to rest.
package com.nshmura.snappysmoothscroller;

public enum SnapType {
    START, END, CENTER
}
