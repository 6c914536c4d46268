/*
 * Lists a book's table of contents, one row per BookToc entry, showing a numbered chapter title, a
 * completion percentage and the time spent as minutes and seconds. Row clicks report the row's
 * layout position to an optional OnRecyclerItemClickListener, with no image view.
 */
package com.quanenia.mtbookshelf.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanenia.mtbookshelf.R;
import com.quanenia.mtbookshelf.model.BookToc;

import java.util.ArrayList;

/**
 * Used to display toc of the book
 */
public class BookTocAdapter extends RecyclerView.Adapter<BookTocAdapter.BookTocViewHolder> {

    /**
     * Held by reference; the adapter reads it on each bind and count and does not copy or change
     * it.
     */
    private ArrayList<BookToc> mBookTocList;
    private OnRecyclerItemClickListener mOnRecyclerItemClickListener;

    public BookTocAdapter(ArrayList<BookToc> bookTocList) {
        mBookTocList = bookTocList;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        mOnRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    @Override
    public BookTocViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookTocViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_book_shelf_book_toc, parent, false));
    }

    @Override
    public void onBindViewHolder(BookTocViewHolder holder, int position) {
        holder.bindView(mBookTocList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mBookTocList.size();
    }


    public class BookTocViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView chapterView;
        TextView completeStatusView;
        TextView tvTimeSpent;

        public BookTocViewHolder(View itemView) {
            super(itemView);
            chapterView = itemView.findViewById(R.id.book_toc_chapter);
            completeStatusView = itemView.findViewById(R.id.book_toc_complete_status);
            tvTimeSpent=itemView.findViewById(R.id.book_toc_timespent);
            itemView.setOnClickListener(this);
        }

        public void bindView(BookToc bookToc, int position) {
            // Chapter numbers count from 1, so the entry at position 0 shows as "1 " followed by
            // its title.
            chapterView.setText((position + 1) + " " + bookToc.getTitle());
            completeStatusView.setText(bookToc.getCompleteStatus() + "%");

            // Splits the total into whole minutes and the remaining seconds, each padded to two
            // digits, so 125 gives "02:05". Minutes are not wrapped into hours, so 3700 gives
            // "61:40".
            int time=bookToc.getTotalTimeSpent();
            int  minutes = (time / 60);
            int seconds = (time % 60);
            tvTimeSpent.setText( String.format("%02d", minutes) +
                    ":" + String.format("%02d", seconds));
        }

        @Override
        public void onClick(View v) {
            if (mOnRecyclerItemClickListener != null) {
                // The image argument is always null for these rows.
                mOnRecyclerItemClickListener.onItemClicked(getLayoutPosition(), null);
            }
        }
    }
}
