/*
 * Shows the current user's product records in a vertical list, or a no-data message when the
 * loaded list is empty. onCreateView inflates the layout and looks up both views, and
 * onActivityCreated then configures the RecyclerView, attaches the adapter and starts a background
 * load. The load reads the user's products from the local database off the main thread. Back on
 * the main thread it hides the message or the list and hands the products to the adapter.
 */
package com.quanenia.roboassessment.dynamicTest.userinfo;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanenia.mtbookshelf.listners.ICourseHeaderClickListner;
import com.quanenia.mtservicelib.controller.RoboAssesDatabaseController;
import com.quanenia.mtservicelib.valueobjects.UserProductVo;
import com.quanenia.roboassessment.R;
import com.quanenia.roboassessment.dynamicTest.adaptors.UserProductAdapter;
import com.quanenia.roboassessment.interfaces.IGenericRecycleItemClick;

import java.util.ArrayList;

import lorritra.lorritra.Utility;

/**
 * This fragment is used to display Product details of user.
 */

public class UserInfoProductFragment extends Fragment implements ICourseHeaderClickListner,IGenericRecycleItemClick {
    View mView = null;
    protected RecyclerView mRecyclerView_Product;
    private UserProductAdapter mProductAdapter;
    TextView mTvProductNodata;
    /**
     * Written on the background thread in doInBackground and read on the main thread in
     * onPostExecute, which AsyncTask runs only after the background work ends.
     */
    private ArrayList<UserProductVo> mProductList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_user_product, container, false);
        Initialization();
        return mView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs setup only while the fragment is attached, since the layout manager, adapter and
        // database load all need the activity as context.
        if (getActivity() != null && isAdded()) {
            mRecyclerView_Product.setHasFixedSize(true);
            //  set a LinearLayoutManager with default vertical orientation
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView_Product.setLayoutManager(linearLayoutManager);
            // The fragment itself is passed as the click listener, so item clicks arrive in
            // onRecycleItemClick.
            mProductAdapter = new UserProductAdapter(getActivity(), this, false);
            mRecyclerView_Product.setAdapter(mProductAdapter);
            // Must come after the adapter is created and set, because onPostExecute calls
            // mProductAdapter directly.
            setProductList();
        }
    }

    @Override
    public void onHeaderClick(View itemView, int headerIndex) {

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

    private void setProductList() {
        new AsyncTask<Void, Void, String>() {
            private FragmentActivity mActivity;
            private String mDbName;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The activity and database name are captured here on the main thread so
                // doInBackground does not call getActivity or getResources.
                mActivity = getActivity();
                mDbName = getResources().getString(R.string.roboasses_db_name);
                // The progress dialog stays up for the whole load and is dismissed first thing in
                // onPostExecute.
                Utility.showProgressDialog(getResources().
                        getString(R.string.please_wait), getActivity());

            }
            @Override
            protected String doInBackground(Void... arg) {
                // Runs on a background thread and uses the activity and database name captured in
                // onPreExecute, so it does not depend on the fragment still being attached.
                mProductList = RoboAssesDatabaseController.getInstance(mActivity).getRoboAssesDBManager(
                        mDbName).getUserProductDetail(Utility.getUserCode(mActivity));
                // The returned string is not used by onPostExecute; the result travels through
                // mProductList.
                return "";
            }

            @Override
            protected void onPostExecute(String message) {
                Utility.dismissDialog();
               // Only a non-null empty list shows the no-data message. A non-empty list, or null,
               // takes the else branch.
               if(mProductList !=null && mProductList.size()==0){
                   mTvProductNodata.setVisibility(View.VISIBLE);
                   mRecyclerView_Product.setVisibility(View.GONE);
               }
                else{
                   mTvProductNodata.setVisibility(View.GONE);
                   mRecyclerView_Product.setVisibility(View.VISIBLE);
                   mProductAdapter.setData(mProductList);
                   // Without this notify the RecyclerView would keep showing its old rows after
                   // setData.
                   mProductAdapter.notifyDataSetChanged();

               }
            }
        }.execute();
    }

    @Override
    public void onRecycleItemClick(Object object) {

    }
}
