// Stand-in for MaterialScrollBar's FastScrollerUtil: prepares the scroll depths of a list whose adapter has headers and rows.
package com.turingtechnologies.materialscrollbar;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class FastScrollerUtil {
    private FastScrollerUtil() {
    }

    /** Once the list lays out a header adapter, or a changed number of its items, the adapter builds its scroll manager over the list's height. */
    public static void initHeaderScroller(final RecyclerView recyclerView) {
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            private RecyclerView.Adapter<?> prepared;
            private int preparedCount;

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
                if (adapter instanceof IHeaderAdapter && (adapter != prepared || adapter.getItemCount() != preparedCount)) {
                    prepared = adapter;
                    preparedCount = adapter.getItemCount();
                    ((IHeaderAdapter) adapter).initScrollManager(recyclerView.getHeight());
                }
            }
        });
    }

    public interface IHeaderAdapter {
        boolean isHeader(int position);

        int getHeaderHeight();

        int getRowHeight();

        void initScrollManager(int virtualDepth);
    }

    /** The depth of each item from the header and row heights; when the adapter gives neither, the items share the virtual depth evenly. */
    public static class HeaderScrollManager {
        private final int virtualDepth;
        private int[] depths = new int[1];

        public HeaderScrollManager(int virtualDepth) {
            this.virtualDepth = virtualDepth;
        }

        public <A extends RecyclerView.Adapter<?> & IHeaderAdapter> void calcData(A adapter) {
            int count = adapter.getItemCount();
            depths = new int[count + 1];
            for (int i = 0; i < count; i++) {
                int height = adapter.isHeader(i) ? adapter.getHeaderHeight() : adapter.getRowHeight();
                if (height <= 0) {
                    height = virtualDepth / count;
                }
                depths[i + 1] = depths[i] + height;
            }
        }

        public int getDepthForItem(int index) {
            return depths[index];
        }

        public int getTotalDepth() {
            return depths[depths.length - 1];
        }

        public int getItemIndexForScroll(float scrollBarPos) {
            int target = Math.round(scrollBarPos * getTotalDepth());
            int index = 0;
            while (index < depths.length - 2 && depths[index + 1] <= target) {
                index++;
            }
            return index;
        }
    }
}
