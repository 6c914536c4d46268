/*
 * Runs the side navigation drawer: a list of menu items, a header with the user's name, course and
 * profile image read from preferences, and a logout button. The host activity must implement
 * NavigationDrawerCallbacks, which onAttach enforces, and must call setUp to connect a
 * DrawerLayout and the action bar toggle. A tap on an item goes through selectItem, which records
 * the position, closes the drawer and notifies the host. Logout first asks for confirmation. On a
 * yes, unless a book download is running, it sends a logout request when online, clears the stored
 * user data and restarts the app's launch activity in a fresh task.
 */
package com.quanenia.mtbookshelf.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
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
import android.widget.Toast;

import com.artifex.Model.GlobalRefrence;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quanenia.mtbookshelf.R;
import com.quanenia.mtbookshelf.userinfo.UserInfoActivity;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;

import java.util.HashMap;

import lorritra.listners.OnAlertYesNoListner;
import lorritra.lorritra.CustomCircularImageView;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */
public class NavigationDrawerFragment extends Fragment implements
        OnAlertYesNoListner, View.OnClickListener, IServiceResponseListener {

    /**
     * onClick tells this button apart from the user-info header by comparing view identity.
     */
    private Button mBtnLogout;


    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * Preference key for whether the user has learned about the drawer.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    /**
     * A pointer to the current callbacks instance.
     */
    private NavigationDrawerCallbacks mCallbacks;

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    /**
     * The drawer's own view inside the activity layout, found in setUp. isDrawerOpen and
     * closeDrawer pass it to the DrawerLayout.
     */
    private View mFragmentContainerView;

    /**
     * Starts at 0, is written to the saved state in onSaveInstanceState and is read back in
     * onCreate, so the last chosen item survives when the fragment is recreated.
     */
    private int mCurrentSelectedPosition = 0;
    private RelativeLayout mUserInfoContainer;

    private TextView mTvUsername;
    private TextView mTvCoursename;
    private CustomCircularImageView mUserImage;

    /**
     * Holds the views of one drawer row, found by id. The count badge is hidden as soon as a
     * holder is built.
     */
    private class ViewHolder {
        private TextView mTitle;
        private TextView mIcon;
        private TextView mTvCount;
        LinearLayout mContaainer;

        private ViewHolder(View v) {
            mTitle = (TextView) v.findViewById(R.id.txtMenuText);
            mIcon = (TextView) v.findViewById(R.id.txtMenuIcon);
            mTvCount = (TextView) v.findViewById(R.id.count);
            mTvCount.setVisibility(View.GONE);
            mContaainer = (LinearLayout) v.findViewById(R.id.navigation_item_container);
        }


    }

    public NavigationDrawerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceManager
                .getDefaultSharedPreferences(getActivity());

        // The bundle is null on a first creation, which keeps the default position of 0.
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState
                    .getInt(STATE_SELECTED_POSITION);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this, onOptionsItemSelected is not called, and the toggle could not react to the
        // home button.
        setHasOptionsMenu(true);
        String fName = Utility.getFirstName(getActivity());
        String lName = Utility.getLastName(getActivity());

        // The name is built in two steps. A first name "X" and a last name "Y" give "X Y". With
        // only a last name, it is appended after whatever text the view already shows, trimmed,
        // plus a space.
        if(!TextUtils.isEmpty(fName)){
            mTvUsername.setText(fName);
        }
        if(!TextUtils.isEmpty(lName)){
            mTvUsername.setText(mTvUsername.getText().toString().trim()+" "+lName);
        }
        String prodVoCode=Utility.getProductName(getActivity());
        if(!TextUtils.isEmpty(prodVoCode))
        {
            // Underscores in the stored product name become spaces for display, so
            // "CLASS_10_MATHS" shows as "CLASS 10 MATHS".
            String coursename=prodVoCode.replace("_", " ");
            mTvCoursename.setText(coursename);
        }

        Utility.applyOpenSansTypface(getActivity(),
                mTvUsername,
                getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(),
                mTvCoursename,
                getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(),
                mBtnLogout,
                getString(R.string.opensans_regular_2));
        String imgPath = MTPreferenceUtils.getString("pref_key_profile_image", "", getActivity());

        if (!TextUtils.isEmpty(imgPath)) {
            // The preference holds the image as a Base64 string. It is decoded to bytes and loaded
            // without Glide's disk cache, so the decoded bytes are never written to disk. onResume
            // repeats this load.
            byte[] decodedString = Base64.decode(imgPath, Base64.DEFAULT);
            Glide.with(this)
                    .load(decodedString)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .into(mUserImage);

        }
        MTPreferenceUtils.getString("pref_key_referal_count", "0", getActivity()).isEmpty();

        // The listeners need the views bound in onCreateView, which runs before onActivityCreated.
        setListners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return initView(inflater, container);
    }

    /**
     * Order matters here. The process id is reset, a log_out event is sent, the logout flag is set
     * and the user data is cleared, all before the app restarts, so the new launch sees a
     * logged-out state.
     */
    private void performLogoutActivity() {

        MTPreferenceUtils.putInt("pref_app_process_id", 0, getActivity());
        HashMap<String, Object> mention = new HashMap<>();
        mention.put("Action_performed", "log_out");
        Utility.sendCleverTapEvents(getActivity(), mention, "General_Action");
        MTPreferenceUtils.putBoolean("pref_key_user_logout", true, getActivity());
        clearUserInformationInPreference();
        Intent intent = getActivity().getPackageManager()
                .getLaunchIntentForPackage(getActivity().getPackageName());
        // CLEAR_TASK together with NEW_TASK removes every existing activity in the task, so Back
        // cannot return to a signed-in screen. NO_HISTORY keeps the launched activity off the
        // stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("isLogOut",true);
        startActivity(intent);
        getActivity().finish();

    }
    /**
     * Blanks each stored user field with an empty string or false instead of removing the key.
     */
    private void clearUserInformationInPreference() {
        MTPreferenceUtils.putString("pref_uservo_usercode", "", getActivity());
        MTPreferenceUtils.putString("pref_key_user_spicode","",getActivity());
        MTPreferenceUtils.putString("pref_uservo_firstname", "", getActivity());
        MTPreferenceUtils.putString("pref_uservo_lastname", "", getActivity());
        MTPreferenceUtils.putString("pref_uservo_doa", "", getActivity());
        MTPreferenceUtils.putString("pref_uservo_contact1", "", getActivity());
        MTPreferenceUtils.putString("pref_uservo_contact2", "", getActivity());
        MTPreferenceUtils.putString("pref_uservo_emailid", "", getActivity());
        MTPreferenceUtils.putString("pref_uservo_address", "", getActivity());
        MTPreferenceUtils.putString("pref_uservo_pincode", "", getActivity());
        MTPreferenceUtils.putString("pref_uservo_country", "", getActivity());
        MTPreferenceUtils.putBoolean("pref_uservo_isuat", false, getActivity());
        MTPreferenceUtils.putString("pref_key_profile_image", "", getActivity());
        MTPreferenceUtils.putString("pref_uservo_productvo_coursecode", "", getActivity());
    }


    private View initView(LayoutInflater inflater, ViewGroup container) {
        View mView;

        // Picks the phone or the larger layout by screen type. Both layouts must contain every id
        // looked up below.
        if (Utility.IsScreenTypeMobile(getActivity())) {
            mView = inflater.inflate(R.layout.fragment_navigation_drawer_mobile, container,
                    false);
        } else {
            mView = inflater.inflate(R.layout.fragment_navigation_drawer, container,
                    false);
        }

        mDrawerListView = (ListView) mView.findViewById(R.id.drawerlistview);
        mBtnLogout=(Button) mView.findViewById(R.id.btn_log_out);
        mUserInfoContainer = (RelativeLayout) mView.findViewById(R.id.bottomBarSidePanelUserInfo);
        mTvUsername=(TextView) mView.findViewById(R.id.tvusername);
        mTvCoursename=(TextView) mView.findViewById(R.id.tvcoursename);
        mUserImage= (CustomCircularImageView) mView.findViewById(R.id.userimage);


        return mView;
    }

    private void setListners() {
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The title passed on is the adapter item's toString at the tapped position.
                selectItem(position, parent.getAdapter().getItem(position).toString());
            }
        });

        mBtnLogout.setOnClickListener(this);
        mUserInfoContainer.setOnClickListener(this);
    }

    public boolean isDrawerOpen() {
        // Returns false until setUp has supplied a DrawerLayout.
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
    @SuppressWarnings("deprecation")
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // The host must be an AppCompatActivity with a support action bar. getActionBar casts to
        // that type and the result is used without a null check.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), // host Activity
                mDrawerLayout, // DrawerLayout object
                R.string.navigation_drawer_open,  // "open drawer" description for accessibility
                R.string.navigation_drawer_close  // "close drawer" description for accessibility
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Drawer callbacks can arrive after the fragment has left its activity. The guard
                // avoids working on a null activity.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                // Rebuilds the options menu so it matches the new drawer state. The opened
                // callback below does the same.
                getActivity().supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                if (!isAdded() || getActivity() == null) {
                    return;
                }

                MTPreferenceUtils.getString("pref_key_referal_count", "0", getActivity()).isEmpty();

                getActivity().supportInvalidateOptionsMenu();
            }
        };

        // Defer code dependent on restoration of previous instance state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posting defers syncState until after the DrawerLayout's current layout pass. By
                // then any restored open or closed state is in place, so the toggle icon matches
                // it.
                mDrawerToggle.syncState();
            }
        });

        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * Marks the row as checked, closes the drawer, then tells the host. The host is called only
     * while it is attached.
     */
    private void selectItem(int position, String title) {
        mCurrentSelectedPosition = position;
        if (mDrawerListView != null) {
            mDrawerListView.setItemChecked(position, true);
        }
        closeDrawer();
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position, title);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Unlike a lenient cast, a host without the callbacks interface fails immediately at
            // attach time.
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    "Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        if (mDrawerToggle != null) {
            // Keeps the toggle's indicator correct after a rotation or other configuration change.
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes home button presses to open or close the drawer. Any other item
        // falls through to the default handling.
        if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Callbacks interface that all activities using this fragment must
     * implement.
     */
    public static interface NavigationDrawerCallbacks {

        void onNavigationDrawerItemSelected(int position, String title);

    }

    @Override
    public void onPositiveButtonClick(Object data) {

        // While a book download is in progress, logout is refused with a toast and no stored data
        // is touched.
        if(GlobalRefrence.getInstance().IsBookDownloadStarted())
        {
            Utility.showToast(getActivity(),getResources().getString(R.string.ebook_book_download_started), Toast.LENGTH_SHORT, Gravity.CENTER);
        }
        else {
            if (Utility.isNetworkConnectionAvailable(getActivity())) {
                // The server logout is sent only when a network is available, and its response
                // callbacks do nothing. The local logout below runs either way.
                ServiceContoller.getInstance(getActivity()).getServiceAdapter().sendUserLogoutRequest(MTConstants.SERVICETYPES.USER_LOG_OUT, this);
            }

            performLogoutActivity();
        }
    }

    @Override
    public void onNegativeButtonClick(Object data) {
        // Declining the confirmation simply closes the drawer.
        closeDrawer();

    }

    @Override
    public void onClick(View view) {
        if (view == mBtnLogout) {
            // Logout is never immediate: the yes/no alert routes the answer back to
            // onPositiveButtonClick or onNegativeButtonClick.
            Utility.showYesNoAlert(view, getActivity(), getResources().getString(R.string.alert_logout_title), getResources().getString(R.string.alert_logout_text), this);
        } else if (view == mUserInfoContainer) {

            startActivity(new Intent(getActivity(), UserInfoActivity.class));

        }

    }

    @Override
    public void requestCompleted(IServiceResponse response) {

    }

    @Override
    public void requestErrorOccured(IServiceResponse response) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the profile image each time the fragment resumes, so a changed value in the
        // preference shows up without recreating the fragment.
        String imgPath = MTPreferenceUtils.getString("pref_key_profile_image", "", getActivity());
        if (!TextUtils.isEmpty(imgPath)) {
            byte[] decodedString = Base64.decode(imgPath, Base64.DEFAULT);
            Glide.with(this)
                    .load(decodedString)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .into(mUserImage);
        }
    }

    public void closeDrawer() {
        // Does nothing before setUp has provided the DrawerLayout.
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawer(mFragmentContainerView);
    }
}
