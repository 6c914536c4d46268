/*
 * Shows the user's test series products in a vertical list and turns the list's taps into new
 * screens. The list arrives through the arguments built by createInstance and can later be
 * replaced through refresh; an empty or null list hides the list and shows a no-data label
 * instead. The adapter calls back through the IDashboard methods. Item and play taps open the test
 * list screen directly. A sample-paper tap first asks the service to assign a sample test, keeps
 * the product in fields, and opens the screen from requestCompleted. A buy tap authenticates with
 * the stored credentials and then opens the store page in a web view.
 */
package com.quanenia.roboassessment.dynamicTest.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.roboassessment.R;
import com.quanenia.roboassessment.dynamicTest.DynamicTestListActivity;
import com.quanenia.roboassessment.dynamicTest.adaptors.TestSeriesAdapter;
import com.quanenia.roboassessment.helper.RoboAssesHelper;
import com.quanenia.roboassessment.interfaces.IDashboard;
import com.quanenia.roboassessment.values.TestSeriesProductDetailVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lorritra.WebViewActivity;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class DashboardFragment extends Fragment implements IDashboard,IServiceResponseListener  {

    /**
     * Bundle key shared by createInstance, which writes the list, and onActivityCreated, which
     * reads it back.
     */
    private static final String EXTRA_TEST_LIST = "test_list";
    RecyclerView mRecyclerView;
    RoboAssesHelper mHelper;
    /**
     * Product code and name of the sample-paper request in flight. onSamplePaperClick sets them,
     * because the service callback only receives the response. requestCompleted reads them and
     * then clears them.
     */
    String mSampleProductCode;
    String mSampleTestSeriresname;
    TestSeriesAdapter mTestSeriesAdapter;
    TextView mTvNoData;
    /**
     * The list is stored with putSerializable, so its runtime class must implement Serializable
     * (ArrayList does); any other list makes the cast throw ClassCastException.
     */
    public static DashboardFragment createInstance(List<TestSeriesProductDetailVo> testList)
    {
        DashboardFragment dashboardFragment=new DashboardFragment();

        Bundle bundle=new Bundle();
        bundle.putSerializable(EXTRA_TEST_LIST,(Serializable)testList);

        dashboardFragment.setArguments(bundle);

        return dashboardFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_dashboard,container,false);
        // Views are looked up here, before onActivityCreated runs, so the list and label fields
        // are set by the time the arguments are shown.
        Initialization(view);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle=getArguments();
        if(bundle!=null)
        {
           // The raw List cast is unchecked; the elements are treated as TestSeriesProductDetailVo
           // only when the adapter or the click callbacks use them.
           List<TestSeriesProductDetailVo> testList= (List) bundle.getSerializable(EXTRA_TEST_LIST);

            // A null list and a list of size 0 both take the else branch and show only the no-data
            // label.
            if(testList!=null && testList.size()>0)
            {
                mRecyclerView.setVisibility(View.VISIBLE);
                mTvNoData.setVisibility(View.GONE);
                // The fragment passes itself as the IDashboard listener, so every tap on a row
                // comes back to the click methods below.
                mTestSeriesAdapter=new TestSeriesAdapter(getActivity(),this);
                mTestSeriesAdapter.setData(testList);
                mTestSeriesAdapter.notifyDataSetChanged();
                mRecyclerView.setAdapter(mTestSeriesAdapter);
            }
            else
            {
                mRecyclerView.setVisibility(View.GONE);
                mTvNoData.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Sets up the RecyclerView with a vertical LinearLayoutManager. It also creates the helper and
     * stores the no-data label.
     */
    private void Initialization(View view)
    {
        mHelper=new RoboAssesHelper();

        mRecyclerView= (RecyclerView) view.findViewById(R.id.recyclerView);

        // Declares that item changes don't alter the RecyclerView's own size, so it can skip a
        // full relayout when items change.
        mRecyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(getActivity());

        mRecyclerView.setLayoutManager(layoutManager);

        mTvNoData= (TextView) view.findViewById(R.id.tv_no_data);
    }

    /**
     * Replaces the shown list with the same show/hide rules as onActivityCreated, building a fresh
     * adapter each time. Calls made while the fragment is not attached do nothing.
     */
    public void refresh(ArrayList<TestSeriesProductDetailVo> testSeriesList)
    {
        // While detached, getActivity() is null and the views may not exist, so the adapter and
        // visibility changes are skipped.
        if (getActivity()!=null && isAdded()) {
            if (testSeriesList != null && testSeriesList.size() > 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mTvNoData.setVisibility(View.GONE);
                mTestSeriesAdapter = new TestSeriesAdapter(getActivity(), this);
                mTestSeriesAdapter.setData(testSeriesList);
                mTestSeriesAdapter.notifyDataSetChanged();
                mRecyclerView.setAdapter(mTestSeriesAdapter);
            } else {
                mRecyclerView.setVisibility(View.GONE);
                mTvNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * The adapter must pass a TestSeriesProductDetailVo as the object, or the cast throws. The
     * position is not used. The target screen gets the product code, the series name and type "P".
     */
    @Override
    public void onItemClick(Object object,int pos) {

        TestSeriesProductDetailVo testSeriesVo = (TestSeriesProductDetailVo) object;

        Intent intent = new Intent(getActivity(), DynamicTestListActivity.class);
        intent.putExtra("productCode", testSeriesVo.getProductCode());
        intent.putExtra("testSeriesName", testSeriesVo.getTestSeriesname());
        intent.putExtra("type", "P");
        startActivity(intent);
    }

    @Override
    public void onSamplePaperClick(Object object) {
        // Without a network connection, only a long centred toast is shown and no request or
        // dialog is started.
        if (Utility.isNetworkConnectionAvailable(getActivity())) {
            TestSeriesProductDetailVo testSeriesVo = (TestSeriesProductDetailVo) object;

            // Kept in fields because requestCompleted gets only the service response, not the
            // tapped item.
            mSampleProductCode=testSeriesVo.getProductCode();
            mSampleTestSeriresname=testSeriesVo.getTestSeriesname();

            Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), getActivity());
            // The request is tagged DYNAMIC_ASSIGN_SAMPLE_TEST, which is the only tag
            // requestCompleted acts on; the progress dialog stays up until one of the two
            // callbacks dismisses it.
            ServiceContoller.getInstance(getActivity()).getServiceAdapter().assignSampleTest(Utility.getUserCode(getActivity()), testSeriesVo.getProductCode(),
                    MTConstants.SERVICETYPES.DYNAMIC_ASSIGN_SAMPLE_TEST, this);
        } else {
            Utility.showToast(getActivity(), getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
        }
    }

    /**
     * Ignores the given item. It opens a web view at one fixed report URL from resources, with
     * back enabled, status bar type "D", a loader and a header title.
     */
    @Override
    public void onSampleReportClick(TestSeriesProductDetailVo testSeriesVo) {

        Intent iWebview = new Intent(getActivity(), WebViewActivity.class);
        iWebview.putExtra("url", getResources().getString(R.string.dynamic_test_sample_report_url));
        iWebview.putExtra("isbackEnabled", true);
        iWebview.putExtra("statusbartype", "D");
        iWebview.putExtra("showLoader", true);
        iWebview.putExtra("showHeader", getResources().getString(R.string.dyn_sample_report_header));
        startActivity(iWebview);

    }

    /**
     * Builds exactly the same intent as onItemClick, so a play tap and a row tap lead to the same
     * screen.
     */
    @Override
    public void onPlayClick(Object object,int pos) {

        TestSeriesProductDetailVo testSeriesVo = (TestSeriesProductDetailVo) object;

        Intent intent = new Intent(getActivity(), DynamicTestListActivity.class);
        intent.putExtra("productCode", testSeriesVo.getProductCode());
        intent.putExtra("testSeriesName", testSeriesVo.getTestSeriesname());
        intent.putExtra("type", "P");
        startActivity(intent);
    }

    @Override
    public void onBuyClick(Object object,int pos) {

        TestSeriesProductDetailVo testSeriesVo = (TestSeriesProductDetailVo) object;
        checkAndOpenStorePage(testSeriesVo);
    }


    /**
     * Reads the stored user name and password, with an empty string when unset, and sends an
     * authentication request. An anonymous listener handles the result, so this response never
     * reaches the fragment's own requestCompleted switch.
     */
    private void checkAndOpenStorePage(final TestSeriesProductDetailVo testSeriesVo) {
        if (Utility.isNetworkConnectionAvailable(getActivity())) {

            String username = MTPreferenceUtils.getString("pref_key_user_name", "", getActivity());
            String password = MTPreferenceUtils.getString("pref_key_user_password", "", getActivity());
            Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), getActivity());
            ServiceContoller.getInstance(getActivity()).getServiceAdapter().autheticateUser(username, password,
                    MTConstants.SERVICETYPES.USER_AUTHENTICATION_TOKEN_GENERATION, new IServiceResponseListener() {
                        @Override
                        public void requestCompleted(IServiceResponse serviceresponse) {
                            Utility.dismissDialog();
                            // The fragment may have been detached while the request was running.
                            // After dismissing the dialog it returns early, so getActivity() and
                            // getResources() are not used on a detached fragment.
                            if (getActivity() == null || !isAdded()) {
                                return;
                            }
                            HashMap<String, Object> values = new HashMap<>();
                            values.put("Action_performed", "online_store_dynamic_test");
                            Utility.sendCleverTapEvents(getActivity(),values, "General_Action");
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            String token = MTPreferenceUtils.getString("pref_key_user_token", "", getActivity());
                            // A store URL saved in preferences takes priority; otherwise the
                            // template from resources is used.
                            String storeUrl = MTPreferenceUtils.getString("pref_store_url_dynamic_test", getResources().getString(R.string.store_url_dynamic_test), getActivity());
                            // The template's format placeholders are filled in this order: course
                            // code, product code, then the token read above.
                            String storeUrlWithParameter = String.format(storeUrl, testSeriesVo.getmCourseCode(), testSeriesVo.getProductCode(), token);
                            intent.putExtra("url", storeUrlWithParameter);
                            // The store page opens with back disabled, status bar type "ST" and an
                            // empty header.
                            intent.putExtra("isbackEnabled", false);
                            intent.putExtra("statusbartype", "ST");
                            intent.putExtra("showLoader", true);
                            intent.putExtra("showHeader", "");
                            startActivity(intent);
                            if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                                // the user token is masked so it does not end up in the log
                                Log.d("StoreUrl", String.format(storeUrl, testSeriesVo.getmCourseCode(), testSeriesVo.getProductCode(), "***"));
                            }
                        }

                        @Override
                        public void requestErrorOccured(IServiceResponse serviceresponse) {
                            Utility.dismissDialog();
                            // The toast appears only for a non-null, non-empty message; otherwise
                            // the failure just closes the dialog.
                            if (serviceresponse != null && serviceresponse.getMessage() != null
                                    && !serviceresponse.getMessage().equals("")) {
                                Utility.showToast(getActivity(), serviceresponse.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
                            }
                        }
                    });

        } else {
            Utility.showToast(getActivity(), getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
        }
    }

    @Override
    public void requestCompleted(IServiceResponse serviceresponse) {

        // Only responses for requests that passed this fragment as the listener arrive here. Tags
        // other than DYNAMIC_ASSIGN_SAMPLE_TEST fall through without dismissing the dialog.
        switch (serviceresponse.getRequestTagName()) {

            case DYNAMIC_ASSIGN_SAMPLE_TEST:

                Utility.dismissDialog();

                Intent intent = new Intent(getActivity(),DynamicTestListActivity.class);
                intent.putExtra("productCode", mSampleProductCode);
                intent.putExtra("testSeriesName",mSampleTestSeriresname);
                intent.putExtra("type", "P");
                startActivity(intent);

                // Cleared after use so a later response cannot reuse a previous product.
                mSampleProductCode=null;
                mSampleTestSeriresname=null;

                break;
        }

    }

    @Override
    public void requestErrorOccured(IServiceResponse serviceresponse) {

        // Every failed request that used this fragment as its listener closes the progress dialog
        // and shows the service's message as a short toast.
        Utility.dismissDialog();
        Utility.showToast(getActivity(),serviceresponse.getMessage(),Toast.LENGTH_SHORT,Gravity.CENTER);

    }
}
