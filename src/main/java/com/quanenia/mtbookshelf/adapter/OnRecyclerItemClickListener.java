package com.quanenia.mtbookshelf.adapter;

import android.widget.ImageView;

/**
 * bookImage can be null; the TOC adapter always passes null.
 */
public interface OnRecyclerItemClickListener {
    /**
     * event callback on item clicked
     */
    void onItemClicked(int position, ImageView bookImage);
}
