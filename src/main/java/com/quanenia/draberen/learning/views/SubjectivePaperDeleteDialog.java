/*
 * Shows a dialog that lists subjective tests, lets the user tick them, and deletes the stored
 * files and database details of each ticked test. The constructor builds the dialog and wires its
 * buttons. setData supplies the shared list mList and the adapter, and setListner supplies the
 * callback that every close path calls. The adapter is given this object as its click listener,
 * and TestClick copies tick changes into mList, which the delete task later reads on a worker
 * thread. Call setData and setListner before showDialog.
 */
package com.quanenia.draberen.learning.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.valueobjects.SubjectiveTestDeleteSummaryVo;
import com.quanenia.roboassessment.interfaces.ISubjectiveTestClickListener;
import com.quanenia.draberen.R;
import com.quanenia.draberen.adapter.SubjectTestDeleteAdapter;
import com.quanenia.draberen.interfaces.IDialogBackClicked;

import java.io.File;
import java.util.ArrayList;

import lorritra.lorritra.Utility;

public class SubjectivePaperDeleteDialog implements ISubjectiveTestClickListener {

    private final Context mContext;
    /**
     * Called by onBackClicked after every close: the back text, Cancel, and a finished delete. It
     * is never null-checked, so setListner must run before any button is pressed.
     */
    IDialogBackClicked mListner;
    /**
     * Shared rows: the adapter shows them, TestClick updates their flags, and the delete task
     * reads them. Only setData assigns this field.
     */
    ArrayList<SubjectiveTestDeleteSummaryVo> mList;
    RecyclerView mListView;
    SubjectTestDeleteAdapter mAdapter;
    private int mDeviceDensity;
    private int mWidth;
    private View mView;
    private Dialog mPopup;

    public SubjectivePaperDeleteDialog(Context context) {
        this.mContext = context;
        initView();
    }

    private void initView() {

        mDeviceDensity = mContext.getResources().getDisplayMetrics().densityDpi;
        mWidth = (int) (mWidth * (mDeviceDensity * 1.0f / 160));
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = layoutInflater.inflate(R.layout.subjective_paper_delete, null);

        mPopup = new Dialog(mContext, com.quanenia.roboassessment.R.style.CustomDialogTheme);
        mPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is not cancelable, so the back key and outside touches do not close it; only
        // the three buttons do.
        mPopup.setCancelable(false);
        mPopup.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Makes the window background transparent, so only the inflated layout paints the dialog
        // area.
        mPopup.getWindow().setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(android.R.color.transparent)));
        mPopup.setContentView(mView);

        mListView = (RecyclerView) mView.findViewById(R.id.recycler_tests);


        TextView txtBack = (TextView) mView.findViewById(R.id.backbutton);
        Button btnCancel = (Button) mView.findViewById(R.id.btnRestoreMemoryCancel);
        Button btnDelete = (Button) mView.findViewById(R.id.btnDelete);


        Utility.applyOpenSansTypface(mContext, btnCancel, mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, btnDelete, mContext.getString(R.string.opensans_regular_2));
        Utility.applyRoboTypface(mContext, txtBack, "~", Color.parseColor("#878787"), 0, -1.0f);

        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopup.dismiss();
                mListner.onBackClicked();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopup.dismiss();
                mListner.onBackClicked();
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // onPreExecute and onPostExecute run on the UI thread around doInBackground, so
                // the progress dialog stays up for the whole deletion.
                new AsyncTask<Void, Void, Boolean>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        Utility.showProgressDialog(mContext.getResources().getString(R.string.al_please_wait), mContext);
                    }

                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        // The database name is read once and reused for every ticked test.
                        String coursecode = Utility.getProductDatabaseName(mContext);
                        // Unticked rows are skipped. For example, with three rows where only the
                        // second is ticked, only that test's folder under
                        // externalFilesDir/userCode/testCode and its database details are removed.
                        for (SubjectiveTestDeleteSummaryVo summeryVo : mList) {
                            if (summeryVo.IsChecked()) {
                                // A size of "-" means no paper files were stored for this test
                                if (!summeryVo.getSize().equals("-"))
                                    Utility.deleteDir(new File(new File(mContext.getExternalFilesDir(null), Utility.getUserCode(mContext)), summeryVo.getTestCode()));

                                // The database details are deleted even when the size is "-" and
                                // no folder was removed.
                                DatabaseController.getInstance(mContext).getCourseDBManager(coursecode,false).deleteSubjectivePaperDetails(summeryVo);


                            }
                        }


                        // The result is always true, and onPostExecute does not read it, so the
                        // success toast appears whenever the loop finishes without throwing.
                        return true;
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {

                        Utility.dismissDialog();
                        Utility.showToast(mContext, "Test data cleared successfully.", Toast.LENGTH_LONG, Gravity.CENTER);
                        mPopup.dismiss();
                        // The dialog is dismissed before the callback, in the same order as the
                        // back and Cancel paths.
                        mListner.onBackClicked();
                    }
                }.execute();


            }
        });


    }


    /**
     * Keeps the given list by reference, so ticks made through TestClick change the caller's
     * objects. Each call also adds another divider decoration to the same RecyclerView and creates
     * a new adapter.
     */
    public void setData(ArrayList<SubjectiveTestDeleteSummaryVo> list) {

        mList = list;

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mListView.getContext(),
                layoutManager.getOrientation());
        mListView.addItemDecoration(dividerItemDecoration);


        mAdapter = new SubjectTestDeleteAdapter(mContext, this);
        mListView.setAdapter(mAdapter);
        mAdapter.setData(list);

    }

    public void setListner(IDialogBackClicked listner) {
        mListner = listner;
    }

    /**
     * Only shows the dialog built in the constructor. setData should already have run, so that the
     * list and adapter exist.
     */
    public void showDialog() {
        mPopup.show();
    }


    /**
     * Finds the row whose test code matches the clicked one, ignoring case (for example "t1"
     * matches "T1"). It copies only the checked flag, stops at the first match, and then passes
     * the whole list back to the adapter. A code with no match changes nothing but still refreshes
     * the adapter.
     */
    @Override
    public void TestClick(SubjectiveTestDeleteSummaryVo summeryVo) {
        for (SubjectiveTestDeleteSummaryVo vo : mList) {
            if (summeryVo.getTestCode().equalsIgnoreCase(vo.getTestCode())) {
                vo.setIsChecked(summeryVo.IsChecked());
                break;
            }
        }
        mAdapter.setData(mList);
    }
}
