/*
 * Shows a RecyclerView list of books, each row drawn by BookViewHolder with a title, a view count,
 * a tinted and animated progress bar, metadata, total time spent and a cover image loaded through
 * Glide. The list on screen is the caller's own CopyOnWriteArrayList. filter rewrites that list in
 * place from a private snapshot kept in mFullBookShelfList, and updateDataSetChanged retakes the
 * snapshot after the caller changes the list. When the adapter is built with isChecked true,
 * setItemChecked marks one row as selected and bindView shows it through the row's selected state.
 * Row clicks go to an optional OnRecyclerItemClickListener with the clicked position and the cover
 * view.
 */
package com.quanenia.mtbookshelf.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.quanenia.mtbookshelf.R;
import com.quanenia.mtbookshelf.model.BookDetail;

import java.util.concurrent.CopyOnWriteArrayList;

import lorritra.lorritra.Utility;

/**
 * Responsible for display of books and their details
 */
public class BookShelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM_TYPE_BOOK = 2;
    private static final int ITEM_TYPE_CATEGORY = 1;

    private OnRecyclerItemClickListener mOnRecyclerItemClickListener;

    /**
     * Snapshot of the books, copied at construction and by updateDataSetChanged; filter reads from
     * it and never changes it.
     */
    private CopyOnWriteArrayList<BookDetail> mFullBookShelfList;//list for filter
    /**
     * The caller's list itself, not a copy; filter clears and refills it, so the caller sees the
     * filtered contents too.
     */
    private CopyOnWriteArrayList<BookDetail> mBookShelfList;
    private Context mContext;
    /**
     * Set once in the constructor; when false, setItemChecked does nothing and every row binds as
     * unselected.
     */
    private boolean mSetChecked = false;
    /**
     * Adapter position of the selected row, or -1 while none is selected.
     */
    private int mSelectedItemPosition = -1;

    public BookShelfAdapter(Context context, CopyOnWriteArrayList<BookDetail> bookShelfDetails, boolean isChecked) {
        mContext = context;
        mBookShelfList = bookShelfDetails;
        mSetChecked = isChecked;
        // The snapshot is a separate list so that filter can clear mBookShelfList without losing
        // the books it filters from.
        mFullBookShelfList = new CopyOnWriteArrayList<>();
        mFullBookShelfList.addAll(mBookShelfList);
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        mOnRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    /**
     * Call after changing the shared list with no search applied. The snapshot is rebuilt from
     * whatever mBookShelfList holds now, so calling it while a search has narrowed the list makes
     * that narrowed set the new full set.
     */
    public void updateDataSetChanged() {
        mFullBookShelfList.clear();
        mFullBookShelfList.addAll(mBookShelfList);
        notifyDataSetChanged();
    }

    /**
     * A null or empty search restores every book. Otherwise each name and searchString are
     * lowercased before the contains check. For a book named "Physics", "phy" and "Phy" both
     * match.
     */
    public void filter(final String searchString) {

        if (!TextUtils.isEmpty(searchString)) {
            mBookShelfList.clear();
            // Matching walks the snapshot, not mBookShelfList, so widening a search again brings
            // back books that an earlier, narrower query dropped.
            for (Object aFullBookShelfList : mFullBookShelfList) {
                if (aFullBookShelfList instanceof BookDetail) {
                    BookDetail bookDetail = (BookDetail) aFullBookShelfList;
                    if (bookDetail.getBookDisplayName().toLowerCase().contains(searchString.toLowerCase())) {
                        mBookShelfList.add(bookDetail);

                    }
                }
            }
            notifyDataSetChanged();
        } else {
            // Restoring copies the snapshot back in its stored order.
            mBookShelfList.clear();
            mBookShelfList.addAll(mFullBookShelfList);
            notifyDataSetChanged();
        }
    }

    /**
     * Moves the selection to position and rebinds both the old and the new row so their highlight
     * changes. For example, selecting 4 while 1 is selected refreshes rows 1 and 4; with no prior
     * selection (-1) only the new row is refreshed.
     */
    public void setItemChecked(int position) {
        if (mSetChecked) {
            int oldItem = mSelectedItemPosition;
            mSelectedItemPosition = position;
            if (oldItem != -1) {
                notifyItemChanged(oldItem);
            }
            notifyItemChanged(mSelectedItemPosition);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case ITEM_TYPE_BOOK:
                viewHolder = new BookViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_book_shelf_book, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_TYPE_BOOK) {
            ((BookViewHolder) holder).bindView(position);
        }
    }

    @Override
    public int getItemCount() {
        return mBookShelfList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE_BOOK;
    }

    /**
     * Holds the views of one book row and forwards clicks on the whole row to the adapter's
     * listener.
     */
    public class BookViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView bookCoverView;
        TextView bookTitleView;
        TextView mProgressText;
        TextView bookInfoView;
        TextView bookViewsView;
        TextView mTvTimeSpent;
        ProgressBar mProgresbar;
        RelativeLayout mProgressBarContainer;

        public BookViewHolder(View itemView) {
            super(itemView);
            bookCoverView = itemView.findViewById(R.id.book_cover);
            bookTitleView = itemView.findViewById(R.id.book_title);
            bookInfoView = itemView.findViewById(R.id.book_info);
            bookViewsView = itemView.findViewById(R.id.book_views);
            mProgresbar = itemView.findViewById(R.id.progressbar);
            mProgressText = itemView.findViewById(R.id.progresstext);
            mTvTimeSpent=itemView.findViewById(R.id.book_total_time_spent);
            mProgressBarContainer = itemView.findViewById(R.id.progres_container);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnRecyclerItemClickListener != null) {
                // Sends the row's layout position and its cover ImageView; nothing is sent while
                // no listener is set.
                mOnRecyclerItemClickListener.onItemClicked(getLayoutPosition(), bookCoverView);
            }
        }

        /**
         * Reads the book at position from mBookShelfList, so position must be valid for the list
         * as it stands after any filter.
         */
        public void bindView(int position) {
            String bookImagePath;
            // A row is selected only when checking is enabled and position equals
            // mSelectedItemPosition; every other case clears the state, because a recycled row may
            // still carry an earlier selection.
            if (mSetChecked) {
                if (mSelectedItemPosition == position) {
                    itemView.setSelected(true);
                } else {
                    itemView.setSelected(false);
                }
            } else {
                itemView.setSelected(false);
            }
            BookDetail bookDetail = mBookShelfList.get(position);
            bookTitleView.setText(bookDetail.getBookDisplayName());
            bookViewsView.setText("View: " + bookDetail.getBookViews());
            // The progress drawable is tinted with the book's own colour using SRC_IN, which keeps
            // the drawable's shape and replaces its colour.
            mProgresbar.getProgressDrawable().setColorFilter(
                   bookDetail.getProgressColor(), PorterDuff.Mode.SRC_IN);
            Utility.setProgressAnimate(mProgresbar, mBookShelfList.get(position).getBookCompleteStatus(), mProgressText, (float) bookDetail.getBookCompleteStatus());
            bookInfoView.setText(bookDetail.getMetaData());
            mTvTimeSpent.setText(String.format(mContext.getResources().getString(R.string.book_hhmmss_format), Utility.formatSeconds(bookDetail.getTotalTimeSpent())));
            // Rows with null or empty metadata hide the info view as GONE, so it takes no space in
            // the layout.
            bookInfoView.setVisibility(TextUtils.isEmpty(bookDetail.getMetaData()) ? View.GONE : View.VISIBLE);
            // The cover address is the base URL and the thumbnail joined directly, with no
            // separator added between them.
            bookImagePath = bookDetail.getBaseUrl() + bookDetail.getThumbnail();
            Log.d("SAN","path-->"+bookImagePath);
            // Glide keeps both the original and the transformed image in its disk cache
            // (DiskCacheStrategy.ALL) and cross-fades the cover in. A later load into the same
            // ImageView, as when the row is recycled, replaces this request.
            Glide.with(mContext)
                    .load(bookImagePath)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(bookCoverView);
        }
    }
}
