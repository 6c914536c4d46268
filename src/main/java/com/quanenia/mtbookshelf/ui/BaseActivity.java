/*
 * Gives subclasses two helpers meant to run in order after the layout is set: setToolbar makes the
 * layout's toolbar the support action bar, and setUpNavigation then sets that bar's title and back
 * arrow.
 */
package com.quanenia.mtbookshelf.ui;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.quanenia.mtbookshelf.R;

/**
 * Bookshelf screen with the layout's toolbar (R.id.toolbar) as its action bar.
 */
public class BaseActivity extends AppCompatActivity {

    protected void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null)
            setSupportActionBar(toolbar);
    }

    /** Shows the title, and the back arrow when showBack. */
    protected void setUpNavigation(String title, boolean showBack) {
        // Nothing changes when no action bar exists, for example when setToolbar found no toolbar
        // and the theme supplies no bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(showBack);
        }
    }
}
