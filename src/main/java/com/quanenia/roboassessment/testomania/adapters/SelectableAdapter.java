/*
 * Abstract adapter base that remembers selected rows by position. isSelected reads a row's state
 * while binding, and toggleSelection flips it and rebinds just that row.
 */
package com.quanenia.roboassessment.testomania.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

/**
 * Keeps which rows of a RecyclerView adapter are selected, by position.
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Keys are adapter positions, so a selection refers to a row index rather than to a particular
     * item.
     */
    private final SparseBooleanArray mSelectedItems = new SparseBooleanArray();

    public boolean isSelected(int position) {
        return mSelectedItems.get(position, false);
    }

    /**
     * Flips the row's selection and rebinds that row.
     */
    public void toggleSelection(int position) {
        // Deleting instead of storing false keeps only selected positions in the array.
        if (mSelectedItems.get(position, false))
            mSelectedItems.delete(position);
        else
            mSelectedItems.put(position, true);
        notifyItemChanged(position);
    }

    /**
     * Forgets every selection; the caller refreshes the rows.
     */
    public void clearSelection() {
        mSelectedItems.clear();
    }
}
