/*
 * Lists the current user's products from the student database in a vertical RecyclerView, or shows
 * a no-data message instead. onCreateView inflates the layout and finds both views, then
 * onActivityCreated sets up the list and its adapter. It also starts an AsyncTask that reads the
 * products off the main thread. onPostExecute switches visibility and hands the list to the
 * adapter. The header click callback does nothing.
 */
package com.quanenia.draberen.learning;

import android.app.Dialog;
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

import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.valueobjects.UserProductVo;
import com.quanenia.draberen.R;
import com.quanenia.draberen.adapter.UserProductAdapter;
import com.quanenia.draberen.interfaces.ICourseHeaderClickListner;

import java.util.ArrayList;

import lorritra.lorritra.Utility;

public class UserInfoProductFragment extends Fragment implements
		ICourseHeaderClickListner {
	View mView = null;
	private ArrayList<UserProductVo> mProductList;
	protected RecyclerView mRecyclerView_Product;
	private UserProductAdapter mProductAdapter;
	TextView mTvProductNodata;
	private Dialog mDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.fragment_user_product, container,
				false);
		Initialization();
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Setup and loading run only while the fragment is attached to an activity.
		if (getActivity() != null && isAdded()) {
			mRecyclerView_Product.setHasFixedSize(true);

			LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(
					getActivity(), LinearLayoutManager.VERTICAL, false);
			mRecyclerView_Product.setLayoutManager(mLinearLayoutManager);

			// The adapter must exist before setProductList starts, because onPostExecute passes
			// the loaded list to it.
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

	private void setProductList() {
		// The context and database name are resolved on the main thread before the task starts,
		// because doInBackground uses them from a worker thread.
		final Context context = getActivity();
		final String dbName = getResources().getString(R.string.student_db_name);
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected String doInBackground(Void... params) {

				mProductList = DatabaseController.getInstance(context)
                        .getStudentDBManager(dbName)
                        .getUserProductDetail(Utility.getUserCode(context));
				// onPostExecute ignores the returned string, and the loaded list travels through
				// mProductList instead.
				return "";
			}

			@Override
			protected void onPostExecute(String result) {
				// Only a non-null empty list shows the no-data text, and a null list takes the
				// else branch and is given to the adapter as it is.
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


	@Override
	public void onHeaderClick(View v, int position) {

	}
}
