/*
 * Runs the side navigation drawer. It shows the user's name and profile image from preferences, a
 * menu list, a logout button and a user-info area. The host activity must implement
 * NavigationDrawerCallbacks, which onAttach checks, and must call setUp with the fragment's
 * container id and the DrawerLayout. Until setUp runs, isDrawerOpen returns false and closeDrawer
 * does nothing. Menu taps record the position, which survives recreation through the saved state,
 * then close the drawer and notify the host. Logout asks for confirmation first, then ends the
 * session locally whether or not the server request can be sent.
 */
package com.quanenia.roboassessment.dynamicTest.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.roboassessment.R;
import com.quanenia.roboassessment.dynamicTest.userinfo.UserInfoActivity;

import java.util.HashMap;

import lorritra.listners.OnAlertYesNoListner;
import lorritra.lorritra.CustomCircularImageView;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class NavigationDrawerFragment extends Fragment implements OnAlertYesNoListner,View.OnClickListener,IServiceResponseListener{

    /**
     * Saved-state key under which onSaveInstanceState stores the selected position and onCreate
     * reads it back.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
    private NavigationDrawerCallbacks mCallbacks;
    private ActionBarDrawerToggle mDrawerToggle;

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    private View mFragmentContainerView;

    /**
     * Index of the last selected menu row. It starts at 0, is restored on recreation and is
     * updated by selectItem.
     */
    private int mCurrentSelectedPosition = 0;

    private Button mBtnLogout;
    private RelativeLayout mUserInfoContainer;
    private TextView mTvUsername;
    private CustomCircularImageView mUserImage;
    public NavigationDrawerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Only a recreated fragment has saved state; a fresh one keeps position 0.
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        // Needed so this fragment receives onOptionsItemSelected, where the drawer toggle handles
        // the home button.
        setHasOptionsMenu(true);

        String firstname = Utility.getFirstName(getActivity());
        String lastname = Utility.getLastName(getActivity());
        Utility.getProductName(getActivity());

        // Builds the display name in two steps. With first name "X" and last name "Y", the text
        // becomes "X" and then "X" + " Y" = "X Y". The trim removes trailing spaces from the
        // current text before the last name is appended.
        if (!TextUtils.isEmpty(firstname)) {
            String str_firstname = String.format("%s", firstname);
            mTvUsername.setText(str_firstname);
        }

        if (!TextUtils.isEmpty(lastname)) {
            String str_lastname = String.format(" %s", lastname);
            mTvUsername.setText(mTvUsername.getText().toString().trim() + str_lastname);
        }
        Utility.applyOpenSansTypface(getActivity(), mTvUsername, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), mBtnLogout, getString(R.string.opensans_regular_2));

        // The profile image is kept in preferences as a Base64 string. It is decoded to bytes and
        // loaded with Glide, skipping the disk cache so each load uses the current bytes.
        String profileImage = MTPreferenceUtils.getString("pref_key_profile_image", "", getActivity());
        if (!TextUtils.isEmpty(profileImage))
        {
            byte[] imageAsBytes = Base64.decode(profileImage, Base64.DEFAULT);
            Glide.with(this).load(imageAsBytes).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).
                    into(mUserImage);
        }

        MTPreferenceUtils.getString("pref_key_referal_count", "0", getActivity()).isEmpty();
        setListners();
    }

    /**
     * Reloads the profile image each time the fragment resumes, so a picture saved to preferences
     * while another screen was open appears on return.
     */
    public void onResume()
    {
        super.onResume();
        String profileImage = MTPreferenceUtils.getString("pref_key_profile_image", "", getActivity());
        if (!TextUtils.isEmpty(profileImage)) {
            byte[] imageAsBytes = Base64.decode(profileImage, Base64.DEFAULT);
            Glide.with(this).load(imageAsBytes).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).
                    into(mUserImage);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
     return initView(inflater, container);
    }

    /**
     * Resets the stored process id to 0, sends an analytics event and sets the logout flag. It
     * then relaunches the app's launch activity in a new, cleared task with the extra isLogOut set
     * to true, and finishes the current activity so nothing of the old session stays on the back
     * stack.
     */
    private void performLogoutActivity() {
        MTPreferenceUtils.putInt("pref_app_process_id", 0, getActivity());

        HashMap<String, Object> values = new HashMap<>();
        values.put("Action_performed", "log_out");
        Utility.sendCleverTapEvents(getActivity(),values, "General_Action");
        MTPreferenceUtils.putBoolean("pref_key_user_logout", true, getActivity());
        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("isLogOut", true);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Picks the mobile or the larger layout by screen type. Both layouts must contain every id
     * looked up below, or the later calls on these fields fail.
     */
    private View initView(LayoutInflater inflater, ViewGroup container) {
        View view = null;
        if(Utility.IsScreenTypeMobile(getActivity())){
            view = inflater.inflate(R.layout.fragment_navigation_drawer_mobile, container,
                    false);
        }else{view = inflater.inflate(R.layout.fragment_navigation_drawer, container,
                false);

        }

        mDrawerListView = (ListView) view.findViewById(
                R.id.drawerlistview);

        mDrawerListView.setBackgroundColor(Color.WHITE);
        mBtnLogout= (Button) view.findViewById(R.id.btn_log_out);

        mUserInfoContainer= (RelativeLayout) view.findViewById(R.id.bottomBarSidePanelUserInfo);
        mTvUsername= (TextView) view.findViewById(R.id.tvusername);
        mUserImage= (CustomCircularImageView) view.findViewById(R.id.userimage);
        return view;
    }

    private void setListners(){
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent,View view,int position,long id){
                // The tapped row's adapter item is turned into a string with toString and passed
                // on as the menu name.
                selectItem(position, parent.getAdapter().getItem(position).toString());

            }

        });


        mBtnLogout.setOnClickListener(this);
        mUserInfoContainer.setOnClickListener(this);
    }

    /**
     * Returns false until setUp has supplied the DrawerLayout.
     */
    public boolean isDrawerOpen(){
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Users of this fragment must call this method to set up the navigation
     * drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's
     *                     layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId,DrawerLayout drawerLayout){
        // The container view found here is the drawer that later open, close and isOpen checks act
        // on. The host must be an AppCompatActivity with a support action bar, because
        // getActionBar casts the activity and uses the result directly.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;


        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        mDrawerToggle = new ActionBarDrawerToggle(getActivity(),
                mDrawerLayout, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {

            public void onDrawerClosed(View view){
                super.onDrawerClosed(view);
                // A drawer event can arrive after the fragment has been detached; the guard avoids
                // calling the activity through a null getActivity().
                if (getActivity() == null
                        || !isAdded()) {
                    return;
                }
                getActivity().supportInvalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView){
                super.onDrawerOpened(drawerView);
                if (getActivity() == null
                        || !isAdded()) {
                    return;
                }
                MTPreferenceUtils.getString("pref_key_referal_count", "0", getActivity()).isEmpty();
                getActivity().supportInvalidateOptionsMenu();

            }
        };

        // syncState is posted to the layout's message queue, so the toggle icon matches the
        // drawer's state only after the current setup has finished.
        mDrawerLayout.post(new Runnable(){
            @Override
            public void run(){
                mDrawerToggle.syncState();
            }
        });

        // Registers the toggle so its onDrawerOpened and onDrawerClosed overrides receive drawer
        // events.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * Records the position, marks the row as checked, closes the drawer and then informs the host.
     * After onDetach, mCallbacks is null and the host is not told.
     */
    private void selectItem(int position,String str_menuname){
        mCurrentSelectedPosition = position;

        if (mDrawerListView != null) {
            mDrawerListView.setItemChecked(position, true);
        }
        closeDrawer();
        if(mCallbacks!=null)mCallbacks.onNavigationDrawerItemSelected(position, str_menuname);
    }

    public void closeDrawer()
    {
        if(mDrawerLayout!=null) mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // Fails at attach time with a clear message when the host activity does not implement
        // NavigationDrawerCallbacks.
        try{
            mCallbacks = (NavigationDrawerCallbacks) activity;
        }catch(ClassCastException e){
            throw new ClassCastException(
                    "Activity must implement NavigationDrawerCallbacks.");
        }

    }

    @Override
    public void onDetach(){
        super.onDetach();
        // Cleared so selections made after detaching don't reach the old activity.
        mCallbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outstate){
        super.onSaveInstanceState(outstate);
        outstate.putInt(STATE_SELECTED_POSITION,
                mCurrentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,MenuInflater inflater){
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // The toggle consumes home-button taps to open or close the drawer; any other item goes to
        // the default handling.
        if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private ActionBar getActionBar(){
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * The host receives the row position and the row's text, which arrives as moduleId.
     */
    public static interface NavigationDrawerCallbacks{

        void onNavigationDrawerItemSelected(int position,String moduleId);
    }

    @Override
    public void onPositiveButtonClick(Object taskCode) {
        // The server logout request is sent only when online. Its response goes to the empty
        // callbacks below, and the local logout runs straight away without waiting for it.
        if (Utility.isNetworkConnectionAvailable(getActivity())) {

            ServiceContoller.getInstance(getActivity()).getServiceAdapter()
                    .sendUserLogoutRequest(MTConstants.SERVICETYPES.USER_LOG_OUT,
                            this);
        }

        performLogoutActivity();
    }

    @Override
    public void onNegativeButtonClick(Object taskCode) {
        // Declining the logout only closes the drawer, and only once setUp has run.
        if(mDrawerLayout!=null)
        {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
    }

    @Override
    public void onClick(View v) {
        if(v==mBtnLogout)
        {
            // The confirmation alert reports back through onPositiveButtonClick or
            // onNegativeButtonClick on this fragment.
            Utility.showYesNoAlert(v,getActivity(),getResources().getString(R.string.alert_logout_title),getResources().getString(R.string.alert_logout_text),this);
        }
        else if(v==mUserInfoContainer)
        {
            Intent intent=new Intent(getActivity(), UserInfoActivity.class);
            // These shared-element transition names must match the names on the views in the
            // user-info screen for the image and name to animate across.
            Pair<View, String> profileimageState = Pair.create((View) mUserImage, "profileimagetransition");
            Pair<View, String> profilenameState =  Pair.create((View) mTvUsername, "profilenametransition");
            startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),profileimageState,profilenameState).toBundle());
        }
    }

    /**
     * Server replies, including the logout response, are deliberately ignored.
     */
    @Override
    public void requestCompleted(IServiceResponse serviceresponse) {

    }

    @Override
    public void requestErrorOccured(IServiceResponse serviceresponse) {

    }

    /**
     * Holds the views of one menu row. The constructor hides the count view as soon as the row is
     * bound.
     */
    private class ViewHolder {

        private TextView mTitle;

        private TextView mIcon;

        private TextView mTvCount;
        LinearLayout mContaainer;
        View mDottedLine;

        private ViewHolder(View mView){

            mTitle = (TextView) mView.findViewById(R.id.txtMenuText);
            mIcon = (TextView) mView.findViewById(R.id.txtMenuIcon);
            mTvCount = (TextView) mView.findViewById(R.id.count);
            mTvCount.setVisibility(View.GONE);
            mDottedLine = (View) mView.findViewById(R.id.dottedline);
            mContaainer= (LinearLayout) mView.findViewById(R.id.navigation_item_container);
        }

    }
}
