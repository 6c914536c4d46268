/*
 * Runs a table-of-contents sync for one book at a time as a started service. Each start request
 * cancels the sync in progress and hands the book's id and web id to a new BookTocServiceHandler,
 * whose finish callback stops the service.
 */
package com.quanenia.mtbookshelf.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

public class BookTocService extends Service {

    BookTocServiceHandler mBookTocServiceHandler;

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if(intent != null) {
            // An intent without an "id" extra passes -1.
            int id = intent.getIntExtra("id", -1);
            String strBookId = intent.getStringExtra("bookWebId");

            // Only the newest request's sync is left running.
            if(mBookTocServiceHandler != null) {
                mBookTocServiceHandler.cancelTocSync();
            }

            mBookTocServiceHandler = new BookTocServiceHandler(this, id, strBookId, new BookTocServiceHandler.BookTocFinishListener() {
                @Override
                public void onFinish() {
                    stopService();
                }
            });
            mBookTocServiceHandler.startTocSync();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void stopService() {
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("Service", "Stopped");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients use startService instead.
        return null;
    }
}
