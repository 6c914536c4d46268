/*
 * Reads a book's table-of-contents rows and builds BookToc entries with start and end page
 * details. Each entry's completion percentage and time spent then come from the analytics rows for
 * the same book web id, the current user and that toc id. The contents query is keyed by the local
 * book id, while the analytics lookup uses the web id, so callers must pass both for the same
 * book. Each entry costs one extra analytics query.
 */
package com.quanenia.mtbookshelf.db;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quanenia.mtbookshelf.model.BookToc;
import com.quanenia.mtbookshelf.provider.MTEBookContract;

import java.util.ArrayList;

import lorritra.lorritra.Utility;

public class BookTocDbHelper {

    private static final Uri BOOK_TOC_URI = MTEBookContract.BookToc.CONTENT_URI;

    /**
     * complete_status (9) is projected but never read; completion is worked out from the analytics
     * table instead.
     */
    private static final String[] PROJECTIONS = new String[] {
            "_id",                 // 0
            "book_id",             // 1
            "pdf",                 // 2
            "toc_id",              // 3
            "title",               // 4
            "start_page_no",       // 5
            "start_page_display",  // 6
            "end_page_no",         // 7
            "end_page_display",    // 8
            "complete_status"      // 9
    };

    private BookTocDbHelper() {

    }

    /**
     * Returns an empty list, never null, when no rows match. The user for the progress lookup
     * comes from Utility.getUserCode, called once per entry rather than taken as a parameter.
     */
    public static ArrayList<BookToc> getBookToc(Context context, int bookId, String bookWebId) {
        final ArrayList<BookToc> bookTocList = new ArrayList<BookToc>();
        Cursor cursor = null;
        try {
            final String whereClause = "book_id = ? ";
            final String [] selectionArgs = new String [] {
                    Integer.toString(bookId)
            };
            cursor = context.getContentResolver().query(BOOK_TOC_URI, PROJECTIONS,
                    whereClause, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                final int BOOK_TOC_IDX                   = cursor.getColumnIndex(PROJECTIONS[0]);
                final int BOOK_TOC_BOOK_ID_IDX           = cursor.getColumnIndex(PROJECTIONS[1]);
                final int BOOK_TOC_PDF_IDX               = cursor.getColumnIndex(PROJECTIONS[2]);
                final int BOOK_TOC_ID_IDX                = cursor.getColumnIndex(PROJECTIONS[3]);
                final int BOOK_TOC_TITLE_IDX             = cursor.getColumnIndex(PROJECTIONS[4]);

                final int BOOK_TOC_PAGE_NUMBER_IDX            = cursor.getColumnIndex(PROJECTIONS[5]);
                final int BOOK_TOC_PAGE_DISPLAY_IDX      = cursor.getColumnIndex(PROJECTIONS[6]);

                final int BOOK_TOC_END_PAGE_NUMBER_IDX        = cursor.getColumnIndex(PROJECTIONS[7]);
                final int BOOK_TOC_END_PAGE_DISPLAY_IDX  = cursor.getColumnIndex(PROJECTIONS[8]);


                while (cursor.moveToNext()) {
                    final BookToc bookToc = new BookToc();

                    bookToc.setId(cursor.getInt(BOOK_TOC_IDX));
                    bookToc.setBookId(cursor.getInt(BOOK_TOC_BOOK_ID_IDX));
                    bookToc.setPdf(cursor.getString(BOOK_TOC_PDF_IDX));
                    bookToc.setTocId(cursor.getString(BOOK_TOC_ID_IDX));
                    bookToc.setTitle(cursor.getString(BOOK_TOC_TITLE_IDX));

                    final BookToc.PageDetail pageDetail = new BookToc.PageDetail();
                    pageDetail.setPageNo(cursor.getInt(BOOK_TOC_PAGE_NUMBER_IDX));
                    pageDetail.setDisplay(cursor.getString(BOOK_TOC_PAGE_DISPLAY_IDX));
                    bookToc.setStartPage(pageDetail);

                    final BookToc.PageDetail endPageDetail = new BookToc.PageDetail();
                    endPageDetail.setPageNo(cursor.getInt(BOOK_TOC_END_PAGE_NUMBER_IDX));
                    endPageDetail.setDisplay(cursor.getString(BOOK_TOC_END_PAGE_DISPLAY_IDX));
                    bookToc.setEndPage(endPageDetail);
                    // This must run after setStartPage and setEndPage, because the page span is
                    // computed from both page numbers.
                    setBookTOCCompletedStatus(bookToc, context, bookWebId, Utility.getUserCode(context));
                    bookTocList.add(bookToc);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bookTocList;
    }

    /**
     * The percentage is the analytics rows for this toc divided by the inclusive page span,
     * rounded, and the time is the sum of book_time_spent. For example, pages 5 to 14 give a span
     * of 10, and 4 rows give round(0.4*100)=40. With no rows, neither field is set.
     */
    private static void setBookTOCCompletedStatus(BookToc bookToc, Context context,String bookId,String userid ){
        int timeSpent = 0;
        // The +1 makes the span inclusive, so a section that starts and ends on page 7 counts as 1
        // page.
        final int totalpages = bookToc.getEndPage().getPageNo() - bookToc.getStartPage().getPageNo() +1;

        // The bookId parameter receives the web id here, which matches how the book-level
        // analytics query keys on getBookWebId.
        final Cursor cursor = context.getContentResolver().query(BookAnalyticsDbHelper.BOOK_ANALYTICS_URI,
                BookAnalyticsDbHelper.PROJECTIONS, "book_id = ? AND book_userid = ? AND book_toc_id = ? ",
                new String[]{bookId, userid,bookToc.getTocId()}, null);
        if(cursor != null && cursor.getCount() > 0){
            bookToc.setCompleteStatus(Math.round(((float)cursor.getCount()/(float)totalpages)*100));
            while (cursor.moveToNext()) {
                final int timeSpentIdx       = cursor.getColumnIndex(BookAnalyticsDbHelper.PROJECTIONS[5]);

                final int timeSpentforPage = cursor.getInt(timeSpentIdx);
                timeSpent = timeSpent + timeSpentforPage;
            }
            bookToc.setTotalTimeSpent(timeSpent);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

}
