/*
 * Shows one book's details on its own screen. On first creation it copies the launching intent's
 * extras into a BookDetailFragment, and it ignores the back key while a book download is in
 * progress.
 */
package com.quanenia.mtbookshelf.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.artifex.Model.GlobalRefrence;
import com.quanenia.mtbookshelf.R;
import com.quanenia.mtbookshelf.helper.MTExceptionHandler;
import com.quanenia.mtbookshelf.model.BookDetail;

public class BookDetailActivity extends BaseActivity {

    BookDetailFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the resource flag is set, uncaught exceptions on any thread go to
        // MTExceptionHandler.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new MTExceptionHandler(this));
        }

        setContentView(R.layout.activity_book_shelf_book_detail);

        setToolbar();
        setUpNavigation("Overview", true);

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, and mFragment stays null.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            // These keys match the extras that BookListFragment puts on the intent. A position of
            // -1 means none was passed.
            bundle.putInt("position", getIntent().getIntExtra("position", -1));
            bundle.putParcelable("book_detail", (BookDetail) getIntent().getParcelableExtra("book_detail"));
            bundle.putBoolean("book_showhelp", getIntent().getBooleanExtra("book_showhelp", false));
            bundle.putBoolean("book_is_subscription_expired", getIntent().getBooleanExtra("book_is_subscription_expired", false));

            mFragment = new BookDetailFragment();
            mFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.item_detail_container, mFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key does nothing while a download is running. The toolbar home button still
        // finishes the activity.
        if (!GlobalRefrence.getInstance().IsBookDownloadStarted())
            super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
