/*
 * Syncs one book's table of contents from a web service into the local content provider, and does
 * so at most once per hour. startTocSync compares the stored toc_last_update_time with the clock
 * and either requests the list, with this object as the response listener, or ends the run at
 * once. A successful response is parsed on a background AsyncTask. The parsed entries are matched
 * by position against the stored rows, and the matching updates, inserts, deletes and a fresh
 * timestamp go into one batch. Each path ends in taskFinished, which calls the finish listener.
 * Observers of the book's TOC URI are notified only after a response has been processed.
 */
package com.quanenia.mtbookshelf.service;

import android.app.AlarmManager;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.quanenia.mtbookshelf.db.BookDBHelper;
import com.quanenia.mtbookshelf.db.BookTocDbHelper;
import com.quanenia.mtbookshelf.model.BookDetail;
import com.quanenia.mtbookshelf.model.BookToc;
import com.quanenia.mtbookshelf.provider.MTEBookContract;
import com.quanenia.mtbookshelf.utils.VolleyInstance;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.Utility;

public class BookTocServiceHandler implements IServiceResponseListener {

    /**
     * Called from taskFinished when a sync run ends, whether the TOC was synced, the sync was
     * skipped or the request failed.
     */
    interface BookTocFinishListener {
        void onFinish();
    }

    int id;
    String bookWebId;
    Context mContext;
    String requestTag;

    BookTocFinishListener mBookTocFinishListener;

    public BookTocServiceHandler(Context mContext, int bookId, String bookWebId, BookTocFinishListener listener) {
        this.mContext = mContext;
        this.id = bookId;
        this.bookWebId = bookWebId;
        // The tag joins the local id and the web id, so book 12 with web id "A7" gives
        // "TocSync_12_A7". cancelTocSync cancels queued Volley requests by this tag.
        this.requestTag = "TocSync_" + bookId + "_" + this.bookWebId;
        this.mBookTocFinishListener = listener;
    }

    public void startTocSync() {
        // The detail is looked up for the current user code. A null result means there is nothing
        // to sync, so the run ends without a request.
        BookDetail mBookDetail = BookDBHelper.getBooksDetail(mContext, id, Utility.getUserCode(mContext));
        if (mBookDetail != null) {
            Long currentTime = new Date().getTime();
            // If the last update was 30 minutes ago, timeDiff is 1,800,000 ms, which is below
            // INTERVAL_HOUR (3,600,000 ms), so the else branch skips the request. After two hours
            // it is 7,200,000 ms and the list is fetched.
            long timeDiff = currentTime - mBookDetail.getTocLastUpdateTime();
            Log.e("getTocLastUpdateTime", "" + mBookDetail.getTocLastUpdateTime());
            Log.e("TIME", timeDiff + " : " + AlarmManager.INTERVAL_HOUR);
            if (timeDiff > AlarmManager.INTERVAL_HOUR) {
                // The web id is taken from the stored detail rather than from the constructor
                // field. The result comes back through requestCompleted or requestErrorOccured.
                ServiceContoller.getInstance(mContext).getServiceAdapter().getBookTOCList(
                        "" + mBookDetail.getBookWebId(),
                        MTConstants.SERVICETYPES.BOOK_TOC, this);

            } else {
                taskFinished(true);
            }
        } else {
            taskFinished(true);
        }
    }

    public void cancelTocSync() {
        VolleyInstance.getInstance(mContext).getRequestQueue().cancelAll(requestTag);
    }

    /**
     * When isNoTask is true, only the listener is called; the content change notification is sent
     * only for a processed response. The URI is built from the book id, not from a TOC row id.
     */
    private void taskFinished(boolean isNoTask) {
        if (!isNoTask)
            mContext.getContentResolver().notifyChange(MTEBookContract.BookToc.buildBookTocId(id), null);
        if (mBookTocFinishListener != null)
            mBookTocFinishListener.onFinish();
    }

    // --- Response handling Methods ---
    @Override
    public void requestCompleted(final IServiceResponse iServiceResponse) {
        processBookTocUpdate(iServiceResponse.getMessage());
    }

    @Override
    public void requestErrorOccured(IServiceResponse iServiceResponse) {
        // A failed request leaves the database and the timestamp untouched, so a later
        // startTocSync will request again.
        taskFinished(true);
    }

    private void processBookTocUpdate(final String response) {
        // Parsing and the database batch run in doInBackground off the main thread. onPostExecute
        // then runs taskFinished on the UI thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                JsonReader reader = new JsonReader(new StringReader(response));
                ArrayList<BookToc> toc = new ArrayList<>();

                try {
                    // An IOException from malformed JSON stops the walk early. Any items collected
                    // before it are still written.
                    parseBookTocJson(reader, null, toc);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // An empty list writes nothing, not even the timestamp, so the hour check will
                // allow another request on the next start.
                if (toc.size() > 0)
                    updateBookTocDb(toc);

                Log.e("After Parsing", new Gson().toJson(toc));

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The notification and the listener fire even when parsing produced no items.
                taskFinished(false);
            }
        }.execute();
    }

    private void updateBookTocDb(ArrayList<BookToc> listToc) {
        ArrayList<ContentProviderOperation> batch= new ArrayList<ContentProviderOperation>();

        getBookTocBatchOperation(batch, listToc);
        // The timestamp update is added after the TOC operations, so it is the last operation in
        // the same batch.
        getBookTocUpdateTimeBatch(batch);

        if (batch.size() > 0) {
            try {
                // Batch failures are only printed. onPostExecute still notifies observers and the
                // listener afterwards.
                mContext.getContentResolver().applyBatch("com.draberen.achariya.provider", batch);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
    }

    private void getBookTocUpdateTimeBatch(ArrayList<ContentProviderOperation> batch) {
        Long time = new Date().getTime();

        // This writes the current epoch milliseconds into the book row; startTocSync later
        // subtracts it from the clock.
        Uri bookUri = MTEBookContract.Book.buildBookId(id);
        batch.add(ContentProviderOperation.newUpdate(bookUri)
                .withValue("toc_last_update_time", time)
                .build());

    }

    /**
     * Web and stored rows are paired by list index, not by toc_id. With 5 web entries and 3 stored
     * rows, rows 0–2 are overwritten and 2 rows are inserted. With 2 web entries and 4 stored
     * rows, 2 rows are updated and 2 are deleted.
     */
    private void getBookTocBatchOperation(ArrayList<ContentProviderOperation> batch, ArrayList<BookToc> listToc) {
        ArrayList<BookToc> resultToc = BookTocDbHelper.getBookToc(mContext, id, bookWebId);

        int webListSize = listToc.size();
        int dbListSize = resultToc.size();

        for (int i = 0; i < webListSize; i++) {
            BookToc webToc = listToc.get(i);
            if (i < dbListSize) {
                BookToc localToc = resultToc.get(i);
                Uri contentUri = MTEBookContract.BookToc.buildBookTocId(localToc.getId());
                // An update keeps the local row id but overwrites every column, including toc_id,
                // with the web entry at the same index.
                batch.add(ContentProviderOperation.newUpdate(contentUri)
                        .withValue("book_id", id)
                        .withValue("pdf", webToc.getPdf())
                        .withValue("toc_id", webToc.getTocId())
                        .withValue("title", webToc.getTitle())
                        .withValue("start_page_no", webToc.getStartPage().getPageNo())
                        .withValue("start_page_display", webToc.getStartPage().getDisplay())
                        .withValue("end_page_no", webToc.getEndPage().getPageNo())
                        .withValue("end_page_display", webToc.getEndPage().getDisplay())
                        .build());
            } else {
                batch.add(ContentProviderOperation.newInsert(MTEBookContract.BookToc.CONTENT_URI)
                        .withValue("book_id", id)
                        .withValue("pdf", webToc.getPdf())
                        .withValue("toc_id", webToc.getTocId())
                        .withValue("title", webToc.getTitle())
                        .withValue("start_page_no", webToc.getStartPage().getPageNo())
                        .withValue("start_page_display", webToc.getStartPage().getDisplay())
                        .withValue("end_page_no", webToc.getEndPage().getPageNo())
                        .withValue("end_page_display", webToc.getEndPage().getDisplay())
                        .build());
            }
        }

        // Remove local entries beyond the ones updated from the web list
        if (dbListSize > webListSize) {
            // Rows at index webListSize and beyond are deleted, so the stored count ends equal to
            // the web count.
            for (int i = webListSize; i < dbListSize; i++) {
                BookToc localToc = resultToc.get(i);
                Uri contentUri = MTEBookContract.BookToc.buildBookTocId(localToc.getId());
                batch.add(ContentProviderOperation.newDelete(contentUri)
                        .build());
            }
        }
    }

    /**
     * The method walks the whole document token by token and keeps the most recent field name in
     * key. Only an array whose preceding name is "tocitem" is deserialized. Each of its elements
     * becomes a BookToc through Gson. All other arrays and objects are entered and walked, so a
     * "tocitem" array nested at any depth is found. For example, {"data":{"tocitem":[{…},{…}]}}
     * yields two items.
     */
    private void parseBookTocJson(JsonReader reader, String key, ArrayList<BookToc> listToc) throws IOException {
        while (reader.peek() != JsonToken.END_DOCUMENT) {
            JsonToken token = reader.peek();
            switch (token) {
                case BEGIN_ARRAY:
                    Log.e("Gson", "BEGIN_ARRAY");
                    reader.beginArray();
                    // Gson consumes each element whole, including any nested objects. Those tokens
                    // therefore never reach the switch cases below.
                    if ("tocitem".equals(key)) {
                        while (reader.hasNext()) {
                            Log.e("Gson", "Inside tocitem");
                            BookToc toc = new Gson().fromJson(reader, BookToc.class);
                            Log.e("Gson", "BookToc Parsed");
                            if (toc != null) {
                                listToc.add(toc);
                                Log.e("Gson", "BookToc : " + new Gson().toJson(toc));
                            }
                        }
                        // The matching endArray is consumed here. For a non-tocitem array, the
                        // END_ARRAY case consumes it later.
                        reader.endArray();
                        Log.e("Gson", "End bookToc Array");
                    }
                    break;
                case END_ARRAY:
                    Log.e("Gson", "END_ARRAY");
                    reader.endArray();
                    break;
                case NAME:
                    Log.e("Gson", "NAME");
                    key = reader.nextName();
                    Log.e("Gson", "key : " + key);
                    break;
                case BEGIN_OBJECT:
                    Log.e("Gson", "BEGIN_OBJECT");
                    reader.beginObject();
                    break;
                case END_OBJECT:
                    Log.e("Gson", "END_OBJECT");
                    reader.endObject();
                    break;
                default:
                    // Strings, numbers, booleans and nulls that are not inside a tocitem array are
                    // skipped.
                    reader.skipValue();
                    break;
            }
        }
        Log.e("Gson", "parseBookTocJson Ended");
    }
}
