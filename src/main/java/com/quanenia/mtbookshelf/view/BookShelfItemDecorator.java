/*
 * Draws divider drawables between RecyclerView children and reserves space for them, using the
 * theme's listDivider drawable loaded once in the constructor. The orientation picks both the edge
 * onDraw paints (below each child for vertical, right of each child for horizontal) and the edge
 * getItemOffsets reserves. Children whose holder is a BookShelfAdapter.BookViewHolder are treated
 * oppositely in the two passes: onDraw paints dividers only after them, while getItemOffsets
 * reserves divider space only for the other holders.
 */
package com.quanenia.mtbookshelf.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.quanenia.mtbookshelf.adapter.BookShelfAdapter;

public class BookShelfItemDecorator extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public static final int HORIZONTAL_LIST = LinearLayout.HORIZONTAL;

    public static final int VERTICAL_LIST = LinearLayout.VERTICAL;

    private boolean mDrawDrawer=true;

    private Drawable mDivider;

    private int mOrientation;

    public BookShelfItemDecorator(Context context, int orientation) {
        // The theme's listDivider attribute is read into mDivider before recycle() releases the
        // TypedArray, so this order must hold.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        mDivider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only the two LinearLayout constants are accepted and anything else throws, so
        // mOrientation always holds one of them.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        // Each vertical-mode divider spans the list's width inside its left and right padding.
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if(parent.getChildViewHolder(child) instanceof BookShelfAdapter.BookViewHolder) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider starts just past the child's bottom margin and is as tall as the
                // drawable; for example, child bottom 200, margin 8 and intrinsic height 2 give
                // top 208 and bottom 210.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);

                mDivider.draw(c);
            }
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        // Each horizontal-mode divider spans the list's height inside its top and bottom padding.
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if(parent.getChildViewHolder(child) instanceof BookShelfAdapter.BookViewHolder) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getRight() + params.rightMargin;
                final int right = left + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);

                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Book holders get no extra space, while every other holder gets room for one divider on
        // its bottom edge (vertical) or right edge (horizontal).
        if(parent.getChildViewHolder(view) instanceof BookShelfAdapter.BookViewHolder){
            mDrawDrawer=false;
            outRect.set(0, 0, 0, 0);
        }else {
            mDrawDrawer=true;
            if (mOrientation == VERTICAL_LIST) {
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
            }
        }
    }
}
