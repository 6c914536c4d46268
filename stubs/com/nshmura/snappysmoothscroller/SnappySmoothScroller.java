// Stand-in for SnappySmoothScroller: a LinearSmoothScroller that brings the target item to the start, end or centre of the list.
package com.nshmura.snappysmoothscroller;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;

public class SnappySmoothScroller extends LinearSmoothScroller {
    private final SnapType snapType;
    private final ScrollVectorDetector scrollVectorDetector;

    private SnappySmoothScroller(Context context, int position, SnapType snapType, ScrollVectorDetector scrollVectorDetector) {
        super(context);
        this.snapType = snapType;
        this.scrollVectorDetector = scrollVectorDetector;
        setTargetPosition(position);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return scrollVectorDetector.computeScrollVectorForPosition(targetPosition);
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        switch (snapType) {
            case START:
                return boxStart - viewStart;
            case END:
                return boxEnd - viewEnd;
            default:
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
        }
    }

    public interface ScrollVectorDetector {
        PointF computeScrollVectorForPosition(int targetPosition);
    }

    public static class Builder {
        private int position;
        private SnapType snapType = SnapType.START;
        private ScrollVectorDetector scrollVectorDetector;

        /**
         * Only position, snap type and detector can be set; the library's Builder also sets snap
         * padding and durations.
         */
        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setSnapType(SnapType snapType) {
            this.snapType = snapType;
            return this;
        }

        public Builder setScrollVectorDetector(ScrollVectorDetector scrollVectorDetector) {
            this.scrollVectorDetector = scrollVectorDetector;
            return this;
        }

        public SnappySmoothScroller build(Context context) {
            return new SnappySmoothScroller(context, position, snapType, scrollVectorDetector);
        }
    }
}
