/*
 * Builds and drives a side navigation drawer. It inflates a phone or tablet layout and fills a
 * header with the stored user name, product name and Base64 profile image. It also fills a list
 * whose entries depend on the UAT flag, subscription type, referral setting and per-user,
 * per-product feature flags. The host activity must implement NavigationDrawerCallbacks and must
 * call setUp after the view exists; setUp installs an ActionBarDrawerToggle whose open event
 * rebuilds the list with the current referral count. A tapped row goes to the host as its position
 * and displayed text, and logout is confirmed through a yes/no alert before user preferences are
 * blanked and the launch activity is restarted.
 */
package com.quanenia.draberen;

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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import lorritra.listners.OnAlertYesNoListner;
import lorritra.lorritra.CustomCircularImageView;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment implements OnAlertYesNoListner, View.OnClickListener,
        IServiceResponseListener {

    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    /**
     * Host activity, cast in onAttach and cleared in onDetach; selectItem checks it for null so a
     * click after detach is not forwarded.
     */
    private NavigationDrawerCallbacks mCallbacks;
    /**
     * Created only in setUp; onConfigurationChanged and onOptionsItemSelected use it without a
     * null check, so both need setUp to have run first.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Stays null until setUp, which is why isDrawerOpen and closeDrawer test it before use.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * The drawer's own container view, found by id in setUp and passed to DrawerLayout to open,
     * close or query this particular drawer.
     */
    private View mFragmentContainerView;
    /**
     * Last clicked row position, saved under STATE_SELECTED_POSITION and restored in onCreate. It
     * indexes the filtered list, so the same number can point to a different entry once the flags
     * change.
     */
    private int mCurrentSelectedPosition = 0;
    private ListView mDrawerListView;
    private TextView mTvCoursename;
    private TextView mTvUsername;
    private CustomCircularImageView mUserImage;
    private RelativeLayout mUserInfoContainer;
    private Button mBtnLogout;

    /**
     * Public no-argument constructor, which the framework needs to re-create the fragment after a
     * configuration change or process restart.
     */
    public NavigationDrawerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Only a restored instance brings back the earlier selection; a fresh one starts at
        // position 0.
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);

        }
    }

    /**
     * Runs after onCreateView, so the views bound in initView are ready. It fills the header,
     * loads the profile image, builds the list with the referral count and then attaches the click
     * listeners.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        String firstName = Utility.getFirstName(getActivity());
        String lastName = Utility.getLastName(getActivity());
        String productName = Utility.getProductName(getActivity());

        // Only the first name is tested; when it is empty the layout's default text stays in
        // place.
        if (!TextUtils.isEmpty(firstName)) {
            mTvUsername.setText(firstName + " " + lastName);
        }

        if (!TextUtils.isEmpty(productName)) {

            // Underscores in the stored product name become spaces, so a value such as
            // MATHS_PART_1 shows as MATHS PART 1.
            productName = productName.replace("_", " ");
            mTvCoursename.setText(productName);
        }
        Utility.applyOpenSansTypface(getActivity(), mTvUsername, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), mTvCoursename, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), mBtnLogout, getString(R.string.opensans_regular_2));

        // The profile picture is stored as a Base64 string, decoded to bytes here and given to
        // Glide with disk caching off, so a replaced picture is not served from an older cached
        // copy; onResume repeats the same load.
        String profileImage = MTPreferenceUtils.getString("pref_key_profile_image", "", getActivity());
        if (!TextUtils.isEmpty(profileImage)) {
            byte[] decodedString = Base64.decode(profileImage, Base64.DEFAULT);
            Glide.with(this)
                    .load(decodedString)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .into(mUserImage);
        }

        // The default argument covers a missing key, and the check below turns an empty stored
        // value back into "0", so the referral badge never shows blank.
        String count = MTPreferenceUtils.getString("pref_key_referal_count", "0", getActivity());

        if(count.isEmpty())
            count="0";

        setAdapter(count);

        // Item clicks read the row text through the adapter, so the listeners are attached only
        // after setAdapter has installed one.
        setListners();
    }

    /**
     * Only inflates and binds views; filling them waits for onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    /**
     * Chooses the drawer entries and installs a fresh ArrayAdapter on each call. onActivityCreated
     * and the toggle's onDrawerOpened both call it, passing the current referral count string that
     * becomes the badge on the referrals row.
     */
    private void setAdapter(final String stringCount) {
        boolean referral;

        // When the course code equals the product code, a global referral flag is read. Otherwise
        // the key is built from user code and product code, e.g.
        // U1_P2_pref_is_referral_show_product_wise for user U1 and product P2. Both fall back to
        // the is_referal_show resource.
        if (Utility.getCourseCode(getActivity()).equalsIgnoreCase(Utility.getProductCode(getActivity()))) {
            referral = MTPreferenceUtils.getBoolean("pref_config_is_referal_show", getResources().getBoolean(R.bool.is_referal_show), getActivity());
        } else {
            referral = MTPreferenceUtils.getBoolean(Utility.getUserCode(getActivity()) + "_" + Utility.getProductCode(getActivity()) + "_pref_is_referral_show_product_wise", getResources().getBoolean(R.bool.is_referal_show), getActivity());
        }

        String[] listOfDrawer;

        // Outside UAT the list includes a database-version row built from the dbVersion format
        // string, with "1.0" when no version is stored; the UAT branches leave that row out.
        // Premium subscriptions never get the content-setting row. A non-UAT, non-premium user
        // with referral on gets nine rows, and a UAT premium user with referral off gets six.
        if (!Utility.getIsUat(getContext())) {
            if (Utility.getProductSubscriptionType(getActivity()).equalsIgnoreCase(MTConstants.SubScriptionType.PRIMIUM.toString())) {
                if (referral) {
                    listOfDrawer = new String[]{
                            getString(R.string.title_section_sync),
                            getString(R.string.title_section_course),
                            getString(R.string.title_section_share),
                            getString(R.string.title_section_referals),
                            String.format(getResources().getString(R.string.dbVersion), TextUtils.isEmpty(Utility.getProductDBVersion(getContext())) ? "1.0" : Utility.getProductDBVersion(getContext())),
                            getString(R.string.title_section_messages),
                            getString(R.string.title_section_testomania),
                            getString(R.string.title_section_about)};
                } else {
                    listOfDrawer = new String[]{
                            getString(R.string.title_section_sync),
                            getString(R.string.title_section_course),
                            getString(R.string.title_section_share),
                            String.format(getResources().getString(R.string.dbVersion), TextUtils.isEmpty(Utility.getProductDBVersion(getContext())) ? "1.0" : Utility.getProductDBVersion(getContext())),
                            getString(R.string.title_section_messages),
                            getString(R.string.title_section_testomania),
                            getString(R.string.title_section_about)};
                }
            } else {
                if (referral) {
                    listOfDrawer = new String[]{
                            getString(R.string.title_section_sync),
                            getString(R.string.title_section_course),
                            getString(R.string.title_section_share),
                            getString(R.string.title_section_content_setting),
                            getString(R.string.title_section_referals),
                            String.format(getResources().getString(R.string.dbVersion), TextUtils.isEmpty(Utility.getProductDBVersion(getContext())) ? "1.0" : Utility.getProductDBVersion(getContext())),
                            getString(R.string.title_section_messages),
                            getString(R.string.title_section_testomania),
                            getString(R.string.title_section_about)};
                } else {
                    listOfDrawer = new String[]{
                            getString(R.string.title_section_sync),
                            getString(R.string.title_section_course),
                            getString(R.string.title_section_share),
                            getString(R.string.title_section_content_setting),
                            String.format(getResources().getString(R.string.dbVersion), TextUtils.isEmpty(Utility.getProductDBVersion(getContext())) ? "1.0" : Utility.getProductDBVersion(getContext())),
                            getString(R.string.title_section_messages),
                            getString(R.string.title_section_testomania),
                            getString(R.string.title_section_about)};
                }
            }
        }else{
            if (Utility.getProductSubscriptionType(getActivity()).equalsIgnoreCase(MTConstants.SubScriptionType.PRIMIUM.toString())) {
                if (referral) {
                    listOfDrawer = new String[]{
                            getString(R.string.title_section_sync),
                            getString(R.string.title_section_course),
                            getString(R.string.title_section_share),
                            getString(R.string.title_section_referals),
                            getString(R.string.title_section_messages),
                            getString(R.string.title_section_testomania),
                            getString(R.string.title_section_about)};
                } else {
                    listOfDrawer = new String[]{
                            getString(R.string.title_section_sync),
                            getString(R.string.title_section_course),
                            getString(R.string.title_section_share),
                            getString(R.string.title_section_messages),
                            getString(R.string.title_section_testomania),
                            getString(R.string.title_section_about)};
                }
            } else {
                if (referral) {
                    listOfDrawer = new String[]{
                            getString(R.string.title_section_sync),
                            getString(R.string.title_section_course),
                            getString(R.string.title_section_share),
                            getString(R.string.title_section_content_setting),
                            getString(R.string.title_section_referals),
                            getString(R.string.title_section_messages),
                            getString(R.string.title_section_testomania),
                            getString(R.string.title_section_about)};
                } else {
                    listOfDrawer = new String[]{
                            getString(R.string.title_section_sync),
                            getString(R.string.title_section_course),
                            getString(R.string.title_section_share),
                            getString(R.string.title_section_content_setting),
                            getString(R.string.title_section_messages),
                            getString(R.string.title_section_testomania),
                            getString(R.string.title_section_about)};
                }
            }
        }

        // These three removals run after the base list is chosen and match by displayed text, so
        // they work on whichever branch was taken. Messages and testomania follow per-user,
        // per-product flags with resource defaults, and share follows Utility.getIsShareShow.
        if (!MTPreferenceUtils.getBoolean(Utility.getUserCode(getActivity()) + "_" + Utility.getProductCode(getActivity()) + "_pref_is_message_enabled", getResources().getBoolean(R.bool.is_message_enable), getActivity())) {
            List<String> items = new ArrayList<String>(Arrays.asList(listOfDrawer));
            items.remove(getString(R.string.title_section_messages));
            listOfDrawer = items.toArray(new String[0]);
        }

        if (!MTPreferenceUtils.getBoolean(Utility.getUserCode(getActivity()) + "_" + Utility.getProductCode(getActivity()) + "_pref_is_testomania_enabled", getResources().getBoolean(R.bool.is_testomania_enable), getActivity())) {
            List<String> items = new ArrayList<String>(Arrays.asList(listOfDrawer));
            items.remove(getString(R.string.title_section_testomania));
            listOfDrawer = items.toArray(new String[0]);
        }

        if (!Utility.getIsShareShow(getActivity(), Utility.getUserCode(getActivity()), Utility.getProductCode(getActivity()))) {
            List<String> items = new ArrayList<String>(Arrays.asList(listOfDrawer));
            items.remove(getString(R.string.title_section_share));
            listOfDrawer = items.toArray(new String[0]);
        }

        // Copied to a final local so the anonymous adapter can still read it when rows are drawn
        // later.
        final String[] finalListItem = listOfDrawer;

        mDrawerListView.setAdapter(new ArrayAdapter<String>(getActivity(),
                R.layout.navigation_drawer_list_item,
                finalListItem) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled: a view is inflated and tagged with a ViewHolder only when
                // convertView is null, otherwise the tagged holder is reused. For that reason
                // every title branch below sets mTvCount's visibility, so a recycled row never
                // keeps another row's badge.
                ViewHolder mViewHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.navigation_drawer_list_item, null);
                    mViewHolder = new ViewHolder(convertView);
                    convertView.setTag(mViewHolder);
                } else {
                    mViewHolder = (ViewHolder) convertView.getTag();
                }

                // Only the pass where i equals position does anything, so just the row being drawn
                // is handled. The row is identified by comparing its text with each section title,
                // and the match picks the glyph passed to applyRoboTypface and whether the count
                // view shows.
                for (int i = 0; i < finalListItem.length; i++) {
                    if (i == position) {
                        String number = finalListItem[i];

                        if (number.equals(getString(R.string.title_section_sync))) {
                            mViewHolder.mTvCount.setVisibility(View.GONE);
                            Utility.applyRoboTypface(getActivity(), mViewHolder.mIcon, "S", Color.BLACK, android.graphics.Typeface.NORMAL, -1.0f);
                        } else if (number.equals(getString(R.string.title_section_course))) {
                            mViewHolder.mTvCount.setVisibility(View.GONE);
                            Utility.applyRoboTypface(getActivity(), mViewHolder.mIcon, "đ", Color.BLACK, android.graphics.Typeface.NORMAL, -1.0f);
                        } else if (number.equals(getString(R.string.title_section_share))) {
                            mViewHolder.mTvCount.setVisibility(View.GONE);
                            Utility.applyRoboTypface(getActivity(), mViewHolder.mIcon, "@", Color.BLACK, android.graphics.Typeface.NORMAL, -1.0f);
                        } else if (number.equals(getString(R.string.title_section_content_setting))) {
                            mViewHolder.mTvCount.setVisibility(View.GONE);
                            Utility.applyRoboTypface(getActivity(), mViewHolder.mIcon, "â", Color.BLACK, android.graphics.Typeface.NORMAL, -1.0f);
                        } else if (number.equals(getString(R.string.title_section_referals))) {
                            mViewHolder.mTvCount.setVisibility(View.VISIBLE);
                            mViewHolder.mTvCount.setText(stringCount);
                            Utility.applyRoboTypface(getActivity(), mViewHolder.mIcon, "ř", Color.BLACK, android.graphics.Typeface.NORMAL, -1.0f);
                        } else if (number.equals(String.format(getResources().getString(R.string.dbVersion), TextUtils.isEmpty(Utility.getProductDBVersion(getContext())) ? "1.0" : Utility.getProductDBVersion(getContext())))) {
                            mViewHolder.mTvCount.setVisibility(View.GONE);
                            Utility.applyRoboTypface(getActivity(), mViewHolder.mIcon, "ņ", Color.BLACK, android.graphics.Typeface.NORMAL, -1.0f);
                        } else if (number.equals(getString(R.string.title_section_about))) {
                            mViewHolder.mTvCount.setVisibility(View.GONE);
                            Utility.applyRoboTypface(getActivity(), mViewHolder.mIcon, "ÿ", Color.BLACK, android.graphics.Typeface.NORMAL, -1.0f);
                        } else if (number.equals(getString(R.string.title_section_messages))) {
                            // The messages row shows the literal "new" rather than a number when
                            // the stored download difference for this user and product is above
                            // zero; zero or a missing value hides the badge.
                            if (MTPreferenceUtils.getInt(Utility.getUserCode(getActivity()) + "_" + Utility.getProductCode(getActivity()) + "_pref_key_message_download_diff", 0, getActivity()) > 0) {
                                mViewHolder.mTvCount.setVisibility(View.VISIBLE);
                                mViewHolder.mTvCount.setText("new");
                            } else
                                mViewHolder.mTvCount.setVisibility(View.GONE);
                            Utility.applyRoboTypface(getActivity(), mViewHolder.mIcon, "Ŕ", Color.BLACK, android.graphics.Typeface.NORMAL, -1.0f);
                        } else if (number.equals(getString(R.string.title_section_testomania))) {
                            mViewHolder.mTvCount.setVisibility(View.GONE);
                            Utility.applyRoboTypface(getActivity(), mViewHolder.mIcon, "ņ", Color.BLACK, android.graphics.Typeface.NORMAL, -1.0f);
                        }
                    }
                }

                // Title text, font and grey colour are applied on every call, recycled rows
                // included, so they never carry over from an earlier row.
                mViewHolder.mTitle.setText(finalListItem[position]);

                Utility.applyOpenSansTypface(getActivity(), mViewHolder.mTitle, getString(R.string.opensans_regular_2));
                mViewHolder.mTitle.setTextColor(Color.parseColor("#666666"));

                // Gives the row container a background built from transparent_bg and
                // all_selection_color.
                Utility.setSelector(getActivity(), mViewHolder.mContaainer, 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.transparent_bg);
                return convertView;
            }
        });
        // Passes false for the restored position, so the rebuilt list starts with that row
        // unchecked.
        mDrawerListView.setItemChecked(mCurrentSelectedPosition, false);
    }

    /**
     * Runs after the user confirms logout. The course database is closed first, the process id is
     * reset and the logout flag is set before the user keys are blanked. Only then is the launch
     * activity started with NEW_TASK and CLEAR_TASK, so no screen from the signed-in session
     * remains on the back stack.
     */
    private void performLogoutActivity() {
        String dbName = Utility.getProductDatabaseName(getActivity());
        // An empty name means there is no course database to close.
        if (!dbName.isEmpty())
            DatabaseController.getInstance(getActivity()).getCourseDBManager(dbName, false).closeCurrentDatabase();

        MTPreferenceUtils.putInt("pref_app_process_id", 0, getActivity());

        // One event with Action_performed set to log_out is passed to Utility under the name
        // General_Action before the user data is cleared.
        HashMap<String,Object> eventData = new HashMap<>();
        eventData.put("Action_performed","log_out");
        Utility.sendCleverTapEvents(getActivity(),eventData, "General_Action");

        MTPreferenceUtils.putBoolean("pref_key_user_logout",true,getActivity());
        clearUserInformationInPreference();

        // getLaunchIntentForPackage returns the app's own launcher entry, and the isLogOut extra
        // marks this start as a logout restart.
        Intent i = getActivity().getPackageManager()
                .getLaunchIntentForPackage(getActivity().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("isLogOut", true);
        startActivity(i);
        getActivity().finish();
    }

    /**
     * Phone screens get the mobile layout and other screens the default one. Both must contain
     * every id looked up below, because the fields are later used without null checks.
     */
    private View initView(LayoutInflater inflater, ViewGroup container) {
        View view;
        if (Utility.IsScreenTypeMobile(getActivity())) {
            view = inflater.inflate(R.layout.fragment_navigation_drawer_mobile, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        }
        mDrawerListView = view.findViewById(R.id.drawerlistview);
        mBtnLogout = view.findViewById(R.id.btn_log_out);

        mUserInfoContainer = view.findViewById(R.id.bottomBarSidePanelUserInfo);

        mTvUsername = view.findViewById(R.id.tvusername);
        mTvCoursename = view.findViewById(R.id.tvcoursename);
        mUserImage = view.findViewById(R.id.userimage);
        return view;
    }

    /**
     * A list click passes both the position and the row's text read from the adapter. The text
     * identifies the entry even though positions shift when rows are filtered out.
     */
    private void setListners() {
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position, parent.getAdapter().getItem(position).toString());
            }
        });

        // Both views route to onClick, which tells them apart by reference.
        mBtnLogout.setOnClickListener(this);
        mUserInfoContainer.setOnClickListener(this);
    }

    /**
     * Returns false before setUp, since mDrawerLayout is still null then.
     */
    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * The host calls this after the fragment view exists, passing the id of this fragment's
     * container and the DrawerLayout holding it. It enables the action bar home button, which
     * needs an AppCompatActivity with a support action bar, and it installs the toggle.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // ActionBarDrawerToggle ties together the proper interactions
        // between the navigation drawer and the action bar app icon.
        mDrawerToggle = new ActionBarDrawerToggle(
                getActivity(), /* host Activity */
                mDrawerLayout, /* Drawer */
                R.string.navigation_drawer_open, /* "open drawer" description for accessibility */
                R.string.navigation_drawer_close /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Drawer events can arrive after the fragment has left its activity; returning
                // early avoids working through a null activity.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                getActivity().supportInvalidateOptionsMenu(); // calls
                // onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                // The list is rebuilt on every open, so a referral count or flag stored since the
                // last open appears; the empty-to-"0" rule matches onActivityCreated.
                String count = MTPreferenceUtils.getString("pref_key_referal_count", "0", getActivity());

                if(count.isEmpty())
                    count = "0";

                setAdapter(count);

                getActivity().supportInvalidateOptionsMenu(); // calls
                // onPrepareOptionsMenu()
            }
        };

        // Defer code dependent on restoration of previous instance state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                // Brings the toggle indicator in line with the drawer's current open or closed
                // state.
                mDrawerToggle.syncState();
            }
        });

        // Registers the toggle, so drawer slides and open and close events reach the overrides
        // above.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * Records the position, checks that row, closes the drawer and then notifies the host, so the
     * host callback runs with the drawer already closing.
     */
    private void selectItem(int position, String message) {
        mCurrentSelectedPosition = position;
        if (mDrawerListView != null) {
            mDrawerListView.setItemChecked(position, true);
        }
        closeDrawer();
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position, message);
        }
    }

    public void closeDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
    }

    /**
     * A host that does not implement NavigationDrawerCallbacks fails here at attach time with a
     * clear message, rather than on the first click.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    "Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment no longer holds the detached activity.
        mCallbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the selected position is saved; the list itself is rebuilt from preferences.
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Forward the new configuration the drawer toggle component.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the toggle consume the home button press that opens or closes the drawer; any other
        // item falls through to the default handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private ActionBar getActionBar() {
        // Casts the host to AppCompatActivity; any other host type throws here.
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Implemented by the host activity. It receives the clicked row's position in the filtered
     * list and the row's displayed text.
     */
    public interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int position, String message);
    }

    /**
     * Called when the logout alert is confirmed. The server logout request is sent only when a
     * network connection is available, and its result is not waited for; the local logout runs
     * either way.
     */
    @Override
    public void onPositiveButtonClick(Object obj) {
        if (Utility.isNetworkConnectionAvailable(getActivity())) {
            ServiceContoller.getInstance(getActivity()).getServiceAdapter().sendUserLogoutRequest(MTConstants.SERVICETYPES.USER_LOG_OUT, this);
        }
        performLogoutActivity();
    }

    /**
     * Declining the alert only closes the drawer.
     */
    @Override
    public void onNegativeButtonClick(Object obj) {
        closeDrawer();
    }

    /**
     * The logout button opens a yes/no alert with this fragment as listener, which leads to
     * onPositiveButtonClick or onNegativeButtonClick. The user info area opens UserInfoActivity
     * with a shared-element transition from the profile image and name.
     */
    @Override
    public void onClick(View v) {
        if (v == mBtnLogout) {
            Utility.showYesNoAlert(v, getActivity(), getResources()
                    .getString(R.string.alert_logout_title), getResources()
                    .getString(R.string.alert_logout_text),
                    NavigationDrawerFragment.this);
        } else if (v == mUserInfoContainer) {
            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
            // These transition names must match the ones set on the target activity's views for
            // the shared elements to animate.
            Pair<View, String> profileImagePair = Pair.create((View) mUserImage, "profileimagetransition");
            Pair<View, String> profileNamePair = Pair.create((View) mTvUsername, "profilenametransition");
            ActivityOptionsCompat options = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(getActivity(), profileImagePair, profileNamePair);
            startActivity(intent, options.toBundle());

        }
    }

    /**
     * Nothing depends on the logout response, because performLogoutActivity has already run by the
     * time it arrives.
     */
    @Override
    public void requestCompleted(IServiceResponse response) {

    }

    @Override
    public void requestErrorOccured(IServiceResponse response) {

    }
    /**
     * Reloads the profile image each time the fragment resumes, so a picture stored while another
     * screen was in front shows on return.
     */
    @Override
    public void onResume() {
        super.onResume();

        String profileImage = MTPreferenceUtils.getString("pref_key_profile_image", "",getActivity());
        if (!TextUtils.isEmpty(profileImage)) {
            byte[] decodedString = Base64.decode(profileImage, Base64.DEFAULT);
            Glide.with(this)
                    .load(decodedString)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .into(mUserImage);
        }
    }

    /**
     * Blanks the stored user fields, the UAT flag and the profile image, so the header and user
     * lookups start empty on the next launch. Product and course keys are left untouched.
     */
    private void clearUserInformationInPreference(){
            MTPreferenceUtils.putString("pref_uservo_usercode", "", getActivity());
            MTPreferenceUtils.putString("pref_key_user_spicode", "", getActivity());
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
            MTPreferenceUtils.putString("pref_key_profile_image","", getActivity());
    }

    /**
     * Holds a row's child views, found once per inflated row, so getView avoids repeated lookups.
     * mTvCount starts hidden, and getView shows it only for the referrals and messages rows.
     */
    private class ViewHolder {
        private TextView mTitle;
        private TextView mIcon;
        View mDottedLine;
        private TextView mTvCount;
        LinearLayout mContaainer;

        private ViewHolder(View view) {
            mTitle = view.findViewById(R.id.txtMenuText);
            mIcon = view.findViewById(R.id.txtMenuIcon);
            mTvCount = view.findViewById(R.id.count);
            mTvCount.setVisibility(View.GONE);
            mDottedLine = view.findViewById(R.id.dottedline);
            mContaainer = view.findViewById(R.id.navigation_item_container);
        }
    }
}
