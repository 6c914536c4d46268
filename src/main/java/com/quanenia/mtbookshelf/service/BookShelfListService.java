/*
 * Keeps the locally stored bookshelf of one user and course in step with the server. An intent
 * carrying courseCode and userCode triggers a book-list request. The response body is parsed on an
 * AsyncTask into categories with their books and authors, which are merged into the content
 * provider in three ordered batches: categories, then books, then authors. Between batches the
 * stored row ids are read back onto the parsed objects, so books point at their category row and
 * authors at their book row. The DB helpers read the mCourseCode and mUserCode fields, so the
 * background write restores them to the request's codes while holding the service's monitor, the
 * same lock onHandleIntent takes.
 */
package com.quanenia.mtbookshelf.service;

import android.app.IntentService;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.quanenia.mtbookshelf.db.BookDBHelper;
import com.quanenia.mtbookshelf.db.CategoryDBHelper;
import com.quanenia.mtbookshelf.model.BookAuthor;
import com.quanenia.mtbookshelf.model.BookCategory;
import com.quanenia.mtbookshelf.model.BookDetail;
import com.quanenia.mtbookshelf.pref.PrefHelper;
import com.quanenia.mtbookshelf.provider.MTEBookContract;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import lorritra.lorritra.MTConstants;

public class BookShelfListService extends IntentService {

    /**
     * Handed to clients that bind. A client in the same process casts it to ServiceBinder and
     * calls getService to reach this instance.
     */
    private final IBinder mBinder = new ServiceBinder();

    /**
     * Course and user of the request being handled. They are set by onHandleIntent and read by the
     * sync methods when they query stored rows, so they must hold the codes of the response being
     * written.
     */
    private String mCourseCode;
    private String mUserCode;

    public BookShelfListService() {
        super("RoboBookShelfService");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Synchronized on the service, so it cannot replace the codes while processBookShelfUpdate's
     * background write holds the same monitor. If either extra is missing the field becomes null,
     * and the request is dropped without sending any result.
     */
    @Override
    protected synchronized void onHandleIntent(Intent intent) {

        if(intent != null) {
            mCourseCode = intent.getStringExtra("courseCode");
            mUserCode = intent.getStringExtra("userCode");
        }

        if (mCourseCode != null && mUserCode != null) {
            updateBookShelfList(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Extra key under which the caller puts its ResultReceiver. The starting intent must carry
     * one, because both response callbacks send to it.
     */
    public static final String REQUEST_RECEIVER_EXTRA = "com.quanenia.mtbookshelf.service.BookShelfListService";
    /**
     * Sent with no bundle for a success and for an error alike, so the receiver learns only that
     * the request has finished.
     */
    public static final int BOOKSHELFLISTSERVICE_RESULTCODE = 1000;

    private void updateBookShelfList(final Intent intent) {
        // The codes are copied now because a later intent may change the fields before this
        // response arrives. The copies go to processBookShelfUpdate, which restores them before
        // writing.
        final String courseCode = mCourseCode;
        final String userCode = mUserCode;

        // The list is requested by course code only; the user code matters only when rows are
        // stored.
        ServiceContoller.getInstance(this.getBaseContext()).getServiceAdapter()
                .getBookList(this.mCourseCode, MTConstants.SERVICETYPES.BOOK_DETAILS, new IServiceResponseListener() {
                    @Override
                    public void requestCompleted(IServiceResponse iServiceResponse) {

                        // A body that is null, or the text "null" in any letter case, counts as no
                        // data: nothing is written, but the receiver is still notified.
                        if (iServiceResponse.getMessage() != null
                                && !iServiceResponse.getMessage().equalsIgnoreCase("null")) {
                            try {
                                // This call only starts an AsyncTask, so the result below can
                                // reach the receiver before the database has changed. Observers of
                                // Book.CONTENT_URI are notified once the write ends.
                                BookShelfListService.this.processBookShelfUpdate(iServiceResponse.getMessage(), courseCode, userCode);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        ((ResultReceiver) intent.getParcelableExtra(REQUEST_RECEIVER_EXTRA)).
                                send(BOOKSHELFLISTSERVICE_RESULTCODE, null);
                    }

                    // Nothing is written on error, and the stored shelf stays as it was.
                    @Override
                    public void requestErrorOccured(IServiceResponse iServiceResponse) {
                        ((ResultReceiver) intent.getParcelableExtra(REQUEST_RECEIVER_EXTRA)).
                                send(BOOKSHELFLISTSERVICE_RESULTCODE, null);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("Service", "Stopped");
    }

    /**
     * Takes the request's codes as arguments so the write uses them even if another intent has
     * since replaced the fields.
     */
    private void processBookShelfUpdate(final String body, final String courseCode, final String userCode) {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                JsonReader reader = new JsonReader(new StringReader(body));

                CopyOnWriteArrayList<BookCategory> mDataset = new CopyOnWriteArrayList<>();

                try {
                    // Parsing starts with no last name. Categories read before an IOException stay
                    // in the list and are still written.
                    parseBookShelfJson(reader, null, mDataset);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Holding the same monitor as onHandleIntent means no new intent can swap the
                // codes between restoring them and finishing all three batches. An empty parse
                // result leaves the stored shelf untouched.
                synchronized (BookShelfListService.this) {
                    mCourseCode = courseCode;
                    mUserCode = userCode;
                    if (mDataset.size() > 0) {
                        updateBookShelfDb(mDataset);
                    }
                }

                Log.e("After Parsing", new Gson().toJson(mDataset));
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();

    }

    /**
     * The order matters. Category ids are read back before the books are built, because each book
     * row takes its category's row id. Book ids are read back before the authors are built, for
     * the same reason. A batch that throws is only logged, and the later steps still run against
     * whatever the tables then hold. An empty batch is never sent.
     */
    private void updateBookShelfDb(CopyOnWriteArrayList<BookCategory> mDataset) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        getBookCategoryBatchOperation(operations, mDataset);

        if (operations.size() > 0) {
            try {
                getContentResolver().applyBatch("com.draberen.achariya.provider", operations);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }

        // Copies each stored category's row id onto the parsed category with the same code, rows
        // inserted just now included, so the book batch can fill category_id.
        this.updateCategoryId(mDataset);
        Log.e("Updating Category ID", new Gson().toJson(mDataset));

        operations = new ArrayList<ContentProviderOperation>();
        getBookDetailBatchOperation(operations, mDataset);

        if (operations.size() > 0) {
            try {
                getContentResolver().applyBatch("com.draberen.achariya.provider", operations);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }

        // Does the same for books, matched by book web id, so each author insert carries its
        // book's row id.
        this.updateBookId(mDataset);
        Log.e("Updating BOOK ID", new Gson().toJson(mDataset));

        operations = new ArrayList<ContentProviderOperation>();
        getBookAuthorBatchOperation(operations, mDataset);
        Log.e("AuthorOperation", operations.size() + "");
        if (operations.size() > 0) {
            try {
                getContentResolver().applyBatch("com.draberen.achariya.provider", operations);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }

        // Recorded even when a batch failed, because batch exceptions are only logged.
        PrefHelper.writeLong(BookShelfListService.this, "book_shelf_update_time", new Date().getTime());
        // The final false argument means no sync to the network is requested with the change
        // notice.
        getContentResolver().notifyChange(MTEBookContract.Book.CONTENT_URI, null, false);
    }

    /**
     * The stored authors of this user's books in this course are deleted, and then authors are
     * inserted again from the new data; other courses' authors are kept. Authors of a book the
     * book batch deleted stay behind, matched by no book, as book ids are never reused. This must
     * run after updateBookId so each book_id refers to a stored row.
     */
    private void getBookAuthorBatchOperation(ArrayList<ContentProviderOperation> operations, CopyOnWriteArrayList<BookCategory> mDataset) {
        CopyOnWriteArrayList<BookAuthor> oldBookAuthorDetails = new CopyOnWriteArrayList<>();
        for (BookDetail courseBook : BookDBHelper.getAllBooksDetail(this, mCourseCode, mUserCode))
            oldBookAuthorDetails.addAll(courseBook.getBookAuthors());
        int old_bookAuthors_count = oldBookAuthorDetails.size();

        for (int i = 0; i < old_bookAuthors_count; i++) {
            operations.add(ContentProviderOperation
                    .newDelete(MTEBookContract.BookAuthor.buildBookAuthorId(oldBookAuthorDetails.get(i).getId())).build());
        }

        int mDataset_count = mDataset.size();

        // Every author of every parsed book is inserted, so a book that lists the same author
        // twice gets two rows.
        for (int i = 0; i < mDataset_count; i++) {
            int booksCount = mDataset.get(i).getBookDetailList().size();

            for (int x = 0; x < booksCount; x++) {
                int bookAuthorsCount = mDataset.get(i).getBookDetailList().get(x).getBookAuthors().size();

                for (int y = 0; y < bookAuthorsCount; y++) {
                    BookAuthor bookAuthor = mDataset.get(i).getBookDetailList().get(x).getBookAuthors().get(y);
                    // book_id is the id set by updateBookId. A book that matched no stored row
                    // keeps the id it had when parsed.
                    operations.add(ContentProviderOperation
                            .newInsert(MTEBookContract.BookAuthor.CONTENT_URI)
                            .withValue("book_id", mDataset.get(i).getBookDetailList().get(x).getId())
                            .withValue("name", bookAuthor.getName())
                            .withValue("description", bookAuthor.getDesc())
                            .build());
                }
            }
        }
    }

    /**
     * Matches parsed books to stored rows of the current course and user by book web id and copies
     * the row id across. When two stored rows share a web id, the later one in the query result
     * wins.
     */
    private void updateBookId(CopyOnWriteArrayList<BookCategory> mDataset) {
        CopyOnWriteArrayList<BookDetail> oldBookDetails = BookDBHelper.getAllBooksDetail(BookShelfListService.this, mCourseCode, mUserCode);
        HashMap<String, BookDetail> oldBookDetailsMap = new HashMap<>();
        int old_book_count = oldBookDetails.size();
        for (int i = 0; i < old_book_count; i++) {
            oldBookDetailsMap.put(oldBookDetails.get(i).getBookWebId(), oldBookDetails.get(i));
        }

        int mDataset_count = mDataset.size();
        for (int i = 0; i < mDataset_count; i++) {
            int booksCount = mDataset.get(i).getBookDetailList().size();

            for (int x = 0; x < booksCount; x++) {
                BookDetail finDetail = mDataset.get(i).getBookDetailList().get(x);
                if ((oldBookDetailsMap.containsKey(finDetail.getBookWebId()))) {
                    finDetail.setId(oldBookDetailsMap.get(finDetail.getBookWebId()).getId());
                }
            }
        }
    }

    /**
     * Matches parsed categories to stored ones by code and copies the row id across. A category
     * with no stored match keeps its parsed id.
     */
    private void updateCategoryId(CopyOnWriteArrayList<BookCategory> mDataset) {
        CopyOnWriteArrayList<BookCategory> oldBookCate = CategoryDBHelper.getAllBookCategory(this, mUserCode, mCourseCode);
        HashMap<String, BookCategory> oldBookDetailsMap = new HashMap<>();
        int old_book_count = oldBookCate.size();
        for (int i = 0; i < old_book_count; i++) {
            oldBookDetailsMap.put(oldBookCate.get(i).getCode(), oldBookCate.get(i));
        }

        int mDataset_count = mDataset.size();

        for (int i = 0; i < mDataset_count; i++) {
            BookCategory finCategory = mDataset.get(i);
            if (oldBookDetailsMap.containsKey(finCategory.getCode())) {
                finCategory.setId(oldBookDetailsMap.get(finCategory.getCode()).getId());
            }
        }
    }

    /**
     * Builds one operation per parsed book: an update of the stored row with the same web id, or
     * else an insert. It then adds a delete for each stored row that no parsed book matched.
     * Example: if B and C are stored and the server lists C and D, then C is updated, D is
     * inserted and B is deleted.
     */
    private void getBookDetailBatchOperation(ArrayList<ContentProviderOperation> operations, CopyOnWriteArrayList<BookCategory> mDataset) {
        CopyOnWriteArrayList<BookDetail> oldBookDetails = BookDBHelper.getAllBooksDetail(this, mCourseCode, mUserCode);
        HashMap<String, BookDetail> oldBookDetailsMap = new HashMap<>();
        int old_book_count = oldBookDetails.size();
        for (int i = 0; i < old_book_count; i++) {
            oldBookDetailsMap.put(oldBookDetails.get(i).getBookWebId(), oldBookDetails.get(i));
        }

        int mDataset_count = mDataset.size();
        for (int i = 0; i < mDataset_count; i++) {
            int booksCount = mDataset.get(i).getBookDetailList().size();

            for (int x = 0; x < booksCount; x++) {
                BookDetail finDetail = mDataset.get(i).getBookDetailList().get(x);
                if ((oldBookDetailsMap.containsKey(finDetail.getBookWebId()))) {
                    BookDetail oldDetail = oldBookDetailsMap.get(finDetail.getBookWebId());
                    // The update keeps the stored row's download status, userid and courseID, and
                    // takes every other column from the server. category_id is the row id that
                    // updateCategoryId set.
                    operations.add(ContentProviderOperation.newUpdate(MTEBookContract.Book.buildBookId(oldBookDetailsMap.get(finDetail.getBookWebId()).getId()))
                            .withValue("category_id", mDataset.get(i).getId())
                            .withValue("book_web_id", finDetail.getBookWebId())
                            .withValue("book_name", finDetail.getName())
                            .withValue("author_count", finDetail.getBookAuthors().size())
                            .withValue("metadata", finDetail.getMetaData())
                            .withValue("total_pages", finDetail.getTotalPages())
                            .withValue("base_url", finDetail.getBaseUrl())
                            .withValue("thumbnail", finDetail.getThumbnail())
                            .withValue("dburl", finDetail.getDBUrl())
                            .withValue("dlstatus", oldDetail.IsDownloaded())
                            .withValue("isbn", finDetail.getmISBN())
                            .withValue("type", finDetail.IsOnline() ? "true" : "false")
                            .withValue("userid", oldDetail.getmUserID())
                            .withValue("courseID", oldDetail.getmCourseID())
                            .withValue("displayname", finDetail.getBookDisplayName())
                            .build());

                    // Removing the match leaves only unlisted rows for the deletes below. If the
                    // server lists a web id twice, the second copy finds no entry and is inserted
                    // as a new row.
                    oldBookDetailsMap.remove(finDetail.getBookWebId());
                } else {
                    // On new rows, a book not marked online is stored with dlstatus "true" and an
                    // online one with "false". The type column holds the online flag as text.
                    operations.add(ContentProviderOperation.newInsert(MTEBookContract.Book.CONTENT_URI)
                            .withValue("category_id", mDataset.get(i).getId())
                            .withValue("book_web_id", finDetail.getBookWebId())
                            .withValue("book_name", finDetail.getName())
                            .withValue("author_count", finDetail.getBookAuthors().size())
                            .withValue("metadata", finDetail.getMetaData())
                            .withValue("total_pages", finDetail.getTotalPages())
                            .withValue("base_url", finDetail.getBaseUrl())
                            .withValue("thumbnail", finDetail.getThumbnail())
                            .withValue("dburl", finDetail.getDBUrl())
                            .withValue("dlstatus", finDetail.IsOnline() ? "false" : "true")
                            .withValue("isbn", finDetail.getmISBN())
                            .withValue("type", finDetail.IsOnline() ? "true" : "false")
                            .withValue("userid", mUserCode)
                            .withValue("courseID", mCourseCode)
                            .withValue("displayname", finDetail.getBookDisplayName())
                            .build());
                }
            }
        }

        // Books left in the map are no longer listed by the server
        if (oldBookDetailsMap.size() > 0) {
            for (String key : oldBookDetailsMap.keySet()) {
                operations.add(ContentProviderOperation.newDelete(MTEBookContract.Book.buildBookId(oldBookDetailsMap.get(key).getId())).build());
            }
        }
    }

    /**
     * Runs the same update, insert and delete merge for categories, keyed by code. If building
     * throws, the exception is logged and the operations added up to that point are still applied.
     */
    private void getBookCategoryBatchOperation(ArrayList<ContentProviderOperation> operations, CopyOnWriteArrayList<BookCategory> mDataset) {

        try {
            CopyOnWriteArrayList<BookCategory> oldBookCate = CategoryDBHelper.getAllBookCategory(this, mUserCode, mCourseCode);
            HashMap<String, BookCategory> oldBookDetailsMap = new HashMap<>();
            int old_book_count = oldBookCate.size();
            for (int i = 0; i < old_book_count; i++) {
                oldBookDetailsMap.put(oldBookCate.get(i).getCode(), oldBookCate.get(i));
            }

            int mDataset_count = mDataset.size();

            for (int i = 0; i < mDataset_count; i++) {
                if (oldBookDetailsMap.containsKey(mDataset.get(i).getCode())) {
                    BookCategory finCategory = mDataset.get(i);

                    // Updates also set the row's CategoryUserId and CategoryCourseID to the
                    // current user and course.
                    operations.add(ContentProviderOperation.newUpdate(MTEBookContract.Category.buildCategoryId(oldBookDetailsMap.get(finCategory.getCode()).getId()))
                            .withValue("name", finCategory.getName())
                            .withValue("code", finCategory.getCode())
                            .withValue("books_count", finCategory.getBookDetailList().size())
                            .withValue("CategoryUserId",mUserCode)
                            .withValue("CategoryCourseID",mCourseCode)
                            .build());

                    // If the server lists a code twice, the second copy is inserted as a new
                    // category row.
                    oldBookDetailsMap.remove(mDataset.get(i).getCode());
                } else {
                    BookCategory finCategory = mDataset.get(i);
                    operations.add(ContentProviderOperation.newInsert(MTEBookContract.Category.CONTENT_URI)
                            .withValue("name", finCategory.getName())
                            .withValue("code", finCategory.getCode())
                            .withValue("books_count", finCategory.getBookDetailList().size())
                            .withValue("CategoryUserId",mUserCode)
                            .withValue("CategoryCourseID",mCourseCode)
                            .build());
                }
            }

            // Categories left in the map are no longer listed by the server
            if (oldBookDetailsMap.size() > 0) {
                for (String key : oldBookDetailsMap.keySet()) {
                    operations.add(ContentProviderOperation.newDelete(MTEBookContract.Category.buildCategoryId(oldBookDetailsMap.get(key).getId())).build());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Lets a client in the same process that binds get this service instance.
     */
    public class ServiceBinder extends Binder {

        public BookShelfListService getService() {
            return BookShelfListService.this;
        }
    }

    // Collects the categories of every "subject" array, descending into "Add" objects
    private void parseBookShelfJson(JsonReader reader, String strLastName, CopyOnWriteArrayList<BookCategory> mDataset) throws IOException {

        // strLastName holds the most recent property name read at this level. It decides how the
        // array or object that follows is handled.
        while (reader.hasNext()) {
            JsonToken token = reader.peek();

            BookCategory bookCategory = null;

            switch (token) {
                case BEGIN_ARRAY:
                    reader.beginArray();
                    if ("subject".equals(strLastName)) {
                        while (reader.hasNext()) {
                            // Gson reads each element of a "subject" array as a whole
                            // BookCategory. A JSON null element gives null and is skipped.
                            bookCategory = new Gson().fromJson(reader, BookCategory.class);

                            if (bookCategory != null) {
                                mDataset.add(bookCategory);
                            }
                        }
                        reader.endArray();
                    }
                    break;
                case END_ARRAY:
                    reader.endArray();
                    break;
                case BEGIN_OBJECT:
                    reader.beginObject();

                    // The contents of an "Add" object are walked recursively. The name passed down
                    // is replaced by the first property name read inside the object.
                    if ("Add".equals(strLastName)) {
                        while (reader.hasNext()) {
                            parseBookShelfJson(reader, strLastName, mDataset);
                        }
                        reader.endObject();
                    }
                    break;
                case END_OBJECT:
                    reader.endObject();
                    break;
                case NAME:
                    strLastName = reader.nextName();

                    // The value under "ludt" is skipped whole, so an array or object stored there
                    // is never entered.
                    if ("ludt".equals(strLastName)) {
                        reader.skipValue();
                    }
                    break;
                // Strings, numbers, booleans and nulls are skipped.
                default:
                    reader.skipValue();
                    break;
            }
        }
    }
}
