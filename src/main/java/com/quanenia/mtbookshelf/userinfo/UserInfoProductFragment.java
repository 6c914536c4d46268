/*
 * Lists the user's products in a vertical RecyclerView, reading them from the student database on
 * a background thread. onCreateView inflates the layout and looks up the list and its empty-state
 * text. onActivityCreated then sets up the layout manager and adapter before starting the load, so
 * the adapter exists when onPostExecute hands it the data. A progress dialog stays up from
 * onPreExecute until onPostExecute.
 */
package com.quanenia.mtbookshelf.userinfo;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanenia.mtbookshelf.R;
import com.quanenia.mtbookshelf.adapter.UserProductAdapter;
import com.quanenia.mtbookshelf.listners.ICourseHeaderClickListner;
import com.quanenia.mtbookshelf.listners.IGenericRecycleItemClick;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.valueobjects.UserProductVo;

import java.util.ArrayList;

import lorritra.lorritra.Utility;

public class UserInfoProductFragment extends Fragment implements ICourseHeaderClickListner, IGenericRecycleItemClick {

    protected RecyclerView mRecyclerView_Product;
    private UserProductAdapter mProductAdapter;
    /**
     * Written by the background load and read in onPostExecute, which runs after doInBackground
     * has finished.
     */
    private ArrayList<UserProductVo> mProductList;
    TextView mTvProductNodata;
    View mView = null;

    public UserInfoProductFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_user_product, container, false);
        Initialization();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null && isAdded()) {
            // Fixed size lets the RecyclerView skip re-measuring itself when the adapter's
            // contents change.
            mRecyclerView_Product.setHasFixedSize(true);

            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView_Product.setLayoutManager(manager);

            // This fragment is passed as the adapter's listener. Its header and item callbacks are
            // empty, so taps on products do nothing.
            mProductAdapter = new UserProductAdapter(getActivity(), this, false);
            mRecyclerView_Product.setAdapter(mProductAdapter);
            setProductList();
        }
    }

    private void Initialization() {

        mRecyclerView_Product = (RecyclerView) mView.findViewById(R.id.recyclerView_product_validity);
        mTvProductNodata = (TextView) mView.findViewById(R.id.txt_product_no_data);

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onHeaderClick(View v, int position) {

    }


    @Override
    public void onRecycleItemClick(Object obj) {
    }


    private void setProductList() {
        new AsyncTask<Void, Void, String>() {
            private Context mContext;
            private String mDbName;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Context and database name are captured on the main thread so that doInBackground
                // does not have to call fragment methods.
                mContext = getActivity();
                mDbName = getResources().getString(R.string.student_db_name);
                Utility.showProgressDialog(getResources().getString(R.string.please_wait), getActivity());
            }

            @Override
            protected String doInBackground(Void... voids) {
                // Loads the product rows for the current user code from the student database named
                // by the student_db_name resource.
                mProductList = DatabaseController.getInstance(mContext).getStudentDBManager(mDbName).getUserProductDetail(Utility.getUserCode(mContext));

                // The returned string is not used. The result travels through mProductList
                // instead.
                return "";
            }

            @Override
            protected void onPostExecute(String s) {
                Utility.dismissDialog();
                // An empty list shows the no-data text in place of the list. Otherwise the list is
                // shown, handed to the adapter, and the adapter is told to redraw.
                if (mProductList != null && mProductList.size() == 0) {
                    mTvProductNodata.setVisibility(View.VISIBLE);
                    mRecyclerView_Product.setVisibility(View.GONE);
                } else {
                    mTvProductNodata.setVisibility(View.GONE);
                    mRecyclerView_Product.setVisibility(View.VISIBLE);
                    mProductAdapter.setData(mProductList);
                    mProductAdapter.notifyDataSetChanged();
                }

            }
        }.execute();
    }


}
