/*
 * Lets the user drag a test's subjective answer sheets into a new order in a grid and save that
 * order. initialisation reads the test codes from the intent, loads the current user's sheets from
 * the product course database and passes that list to the grid adapter. Each drag step swaps two
 * entries of mArrSubAns, so the list tracks what the grid shows. Submit writes the list positions
 * back as sequence numbers, while back and cancel close without writing anything.
 */
package com.quanenia.draberen.learning;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.valueobjects.SubjectiveAnswersheetVo;
import com.quanenia.draberen.R;
import com.quanenia.draberen.helper.MTExceptionHandler;
import com.quanenia.draberen.learning.adapters.DynamicGridAdapter;

import java.util.ArrayList;
import java.util.Collections;

import lorritra.dynamicGrid.DynamicGridView;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class AnswerUploadGridActivity extends Activity implements View.OnClickListener {
    private DynamicGridView mGridView;
    DynamicGridAdapter mDynamiAdapter;
    TextView mTvBack, mTvCancel, mTvOk;
    RelativeLayout mCancelButtonContainer, mSubmitButtonContainer;
    /**
     * The same list is read by the adapter setup, changed by the drag listener and walked by the
     * submit loop, and its order is the order that gets saved.
     */
    ArrayList<SubjectiveAnswersheetVo> mArrSubAns;
    String mTestCode, mTestTypeCode, mProductContentCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getResources().getBoolean(R.bool.is_exception_handler_enabled))
            Thread.setDefaultUncaughtExceptionHandler(new MTExceptionHandler(
                    this));
        setContentView(R.layout.activity_dynamic_grid_subj_ans);
        // initialisation must run first, because setListener and applyFonts use the views it looks
        // up.
        initialisation();
        setListener();
        applyFonts();
    }

    private void initialisation() {
        mGridView = (DynamicGridView) findViewById(R.id.dynamic_grid);
        mTvBack = (TextView) findViewById(R.id.backbutton);
        mTvCancel = (TextView) findViewById(R.id.tvIconCancel);
        mTvOk = (TextView) findViewById(R.id.tvIconSubmit);
        mGridView.setWobbleInEditMode(false);
        // getExtras returns null when the intent carries no extras, so this screen expects
        // TestCode, testTypeCode and ProductContentCode to be set by its caller.
        Bundle data = getIntent().getExtras();
        mTestCode = data.getString("TestCode");
        mTestTypeCode = data.getString("testTypeCode");
        mProductContentCode = data.getString("ProductContentCode");
        String dbName = Utility.getProductDatabaseName(this);
        mArrSubAns = DatabaseController.getInstance(this).getCourseDBManager(dbName, false).getSubjectiveAnswersheetList(mTestTypeCode, mTestCode, Utility.getUserCode(this));
        mDynamiAdapter = new DynamicGridAdapter(this, mArrSubAns, 3);
        mGridView.setAdapter(mDynamiAdapter);
        mCancelButtonContainer = (RelativeLayout) findViewById(R.id.cancel_container);
        mSubmitButtonContainer = (RelativeLayout) findViewById(R.id.submit_container);
    }

    private void applyFonts() {
        Utility.applyRoboTypface(this, mTvBack, "~", Color.BLACK, Typeface.NORMAL, -1);
        Utility.applyRoboTypface(this, mTvCancel, "x", Color.BLACK, Typeface.NORMAL, -1);
        Utility.applyRoboTypface(this, mTvOk, "8", Color.BLACK, Typeface.NORMAL, -1);
    }

    private void setListener() {
        mTvBack.setOnClickListener(this);
        mCancelButtonContainer.setOnClickListener(this);
        mSubmitButtonContainer.setOnClickListener(this);

        mGridView.setOnDragListener(new DynamicGridView.OnDragListener() {
            @Override
            public void onDragStarted(int position) {

            }

            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {

                // Mirrors the grid move in the list. For example, a drag from position 2 to 1
                // swaps entries 2 and 1, so the sheet now at index 1 is later saved with sequence
                // number 2.
                Collections.swap(mArrSubAns, oldPosition, newPosition);

                mDynamiAdapter.notifyDataSetChanged();
            }
        });

        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Starts edit mode at the pressed cell so it can be dragged, and returning true
                // consumes the long press.
                mGridView.startEditMode(position);
                return true;
            }

        });
    }

    @Override
    public void onBackPressed() {
        // While editing, back only leaves edit mode, and a second back closes the screen.
        if (mGridView.isEditMode()) {
            mGridView.stopEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTvBack || v == mCancelButtonContainer) {
            finish();
        } else if (v == mSubmitButtonContainer) {
            String dbName = Utility.getProductDatabaseName(this);
            // Positions become 1-based sequence numbers, so index 0 gets 1 and index 4 gets 5, and
            // each sheet is written separately. With an empty list nothing is written, but the
            // flag, the toast and finish still happen.
            for (int i = 0; i < mArrSubAns.size(); i++) {
                mArrSubAns.get(i).setSheetSequenceNo(i + 1);
                DatabaseController.getInstance(this).getCourseDBManager(dbName, false).manipulateIndSubjectiveAnswersheetPaper(mArrSubAns.get(i));
            }
            // Records under pref_key_answer_sheet_reaaranged that a new order was saved.
            MTPreferenceUtils.putBoolean("pref_key_answer_sheet_reaaranged", true, this);
            Utility.showToast(this, getResources().getString(R.string.msg_rearrange_success), Toast.LENGTH_SHORT, Gravity.CENTER);
            finish();
        }
    }
}
