/*
 * Shows the signed-in user's name and profile picture above three tab pages held in a ViewPager.
 * Tapping the picture opens a dialog with three choices: pick from the gallery, take a photo, or
 * clear the picture. A chosen image goes to onActivityResult, where it is resolved to a file path,
 * compressed, copied under the app's external files directory and handed to UCrop. The cropped
 * result comes back through onActivityResult, is shown with Glide and is passed to
 * MTDataSyncService for upload. Choosing a tab redraws the custom tab views and runs a
 * DataLoadingTask, which stores the position in "pref_user_info_frg_position" and detaches and
 * reattaches that page's fragment.
 */
package com.quanenia.mtbookshelf.userinfo;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quanenia.intentservices.MTDataSyncService;
import com.quanenia.draberen.UserInfoBadgesFragment;
import com.quanenia.mtbookshelf.R;
import com.quanenia.mtbookshelf.helper.MTExceptionHandler;
import com.yalantis.ucrop.UCrop;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lorritra.lorritra.CustomCircularImageView;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

/**
 * The activity is its own click listener for the back button and the picture container, and
 * onClick tells the two apart by view identity.
 */
public class UserInfoActivity extends AppCompatActivity implements View.OnClickListener {
    TextView mBackButton;
    TextView mCameraIcon;
    TextView mTvUserName;
    RelativeLayout mProfilePicContainer;
    CustomCircularImageView mImgProfilePic;
    TextView mTvProfilePicIcon;

    private TabLayout mTabLayout;
    /**
     * Index of the highlighted tab. It starts at 0, is updated by topicReadTabSelectLogic, and is
     * read by setupTabs and by the initial tab selection.
     */
    int mSelectedTabPosition = 0;
    /**
     * Holds the most recent loading task so a still-running one can be cancelled before the next
     * one starts.
     */
    DataLoadingTask mTask;
    private ViewPager mViewPager;
    /**
     * Request code for the runtime camera permission, kept apart from the pick request codes 0 and
     * 1.
     */
    private static final int MT_PERMISSIONS_REQUEST_CAMERA = 1002;
    /**
     * onActivityResult handles both pick codes on one shared path, so the two only need to differ
     * from UCrop.REQUEST_CROP.
     */
    int PICK_PHOTO_FROM_GALLARY = 0;
    int PICK_PHOTO_FROM_CAMERA = 1;
    /**
     * Set by setData to true when some app can handle an image ACTION_PICK. While it is false,
     * taps on the picture container do nothing.
     */
    private boolean mIsMideaStoreEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The crash handler is installed for the whole process, and only when the resource flag is
        // on.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled))
            Thread.setDefaultUncaughtExceptionHandler(new MTExceptionHandler(this));

        // Phones, and larger screens with portrait locked, get the mobile layout. applysettings
        // checks the same two conditions to choose the orientation, so the two checks must change
        // together.
        if (Utility.IsScreenTypeMobile(this)) {
            setContentView(R.layout.activity_user_info_mobile);
        } else if (Utility.checkIfPortraitLocked(this)) {
            setContentView(R.layout.activity_user_info_mobile);
        } else {
            setContentView(R.layout.activity_user_info);
        }

        // Resets the stored tab position on every creation, to match mSelectedTabPosition's
        // starting value of 0.
        MTPreferenceUtils.putInt("pref_user_info_frg_position", 0, UserInfoActivity.this);

        // Initialization must run first, because setData, the typeface calls, setListeners and
        // setupViewPager all use the view fields it fills.
        Initialization();
        setData();
        ApplyRoboTypeface();
        ApplyOpenSans();
        applysettings();
        setListeners();

        setupViewPager();
    }

    private void setData() {

        // First and last names are joined with one space; for example, "A" and "B" show as "A B".
        mTvUserName.setText(Utility.getFirstName(this) + " " + Utility.getLastName(this));

        // Checking resolveActivity shows whether any gallery app exists. If none does, the camera
        // badge is hidden and onClick ignores picture taps.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (photoPickerIntent.resolveActivity(getPackageManager()) != null) {
            mIsMideaStoreEnabled = true;
        }else {
            mIsMideaStoreEnabled = false;
            mCameraIcon.setVisibility(View.GONE);
        }

        //Retrieving data for profile pic image
        String imageString = MTPreferenceUtils.getString("pref_key_profile_image", "", this);
        // An empty preference means there is no picture, so the placeholder icon is shown.
        // Otherwise the stored Base64 text is decoded to bytes, and Glide loads it without writing
        // to its disk cache.
        if (!TextUtils.isEmpty(imageString)) {
            mImgProfilePic.setVisibility(View.VISIBLE);
            byte[] byteArrayForPic = Base64.decode(imageString, Base64.DEFAULT);
            Glide.with(this).load(byteArrayForPic).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(mImgProfilePic);
            mTvProfilePicIcon.setVisibility(View.GONE);
        } else {
            mImgProfilePic.setVisibility(View.GONE);
            mTvProfilePicIcon.setVisibility(View.VISIBLE);
        }
    }

    private void Initialization() {

        mBackButton = (TextView) findViewById(R.id.backbutton);
        mCameraIcon = (TextView) findViewById(R.id.txtCameraIcon);
        mTvUserName = (TextView) findViewById(R.id.txtUserName);

        mProfilePicContainer = (RelativeLayout) findViewById(R.id.rlt_profile_pic_container);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_user_profile);
        mTabLayout = (TabLayout) findViewById(R.id.tabs_user_profile);
        mTvProfilePicIcon = (TextView) findViewById(R.id.txtProfilePicIcon);
        mImgProfilePic = (CustomCircularImageView) findViewById(R.id.profile_pic);
    }

    private void ApplyRoboTypeface() {

        // Each icon TextView gets its glyph text through Utility.applyRoboTypface. The back button
        // also gets a color selector for its pressed state.
        Utility.applyRoboTypface(this, mBackButton, "~", -1, 0, -1);
        Utility.setSelector(this, mBackButton, 0, R.color.transparent_bg, R.color.user_info_back_color, R.color.transparent_bg, R.color.transparent_bg);

        Utility.applyRoboTypface(this, mCameraIcon, "\u019b", -1, 0, -1);
        Utility.applyRoboTypface(this, mTvProfilePicIcon, "q", -1, 0, -1);
    }

    private void applysettings() {
        // Portrait on mobile or when portrait is locked, landscape otherwise.
        if (Utility.IsScreenTypeMobile(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        else {
            if (Utility.checkIfPortraitLocked(this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }

        // setStatusBarColor exists from API 21. It only takes effect when the translucent-status
        // flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.user_info_status_bar));
        }
    }

    private void ApplyOpenSans() {

    }

    private void setListeners() {
        mBackButton.setOnClickListener(this);
        mProfilePicContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View mView) {

        // Only the two views registered in setListeners arrive here.
        if (mView == mBackButton) {
            finish();
        } else if (mView == mProfilePicContainer) {
            if (mIsMideaStoreEnabled) {
                final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.select_avtar_dialog);
                // With outside touches not cancelling it, the dialog closes through one of its
                // options or the back key.
                dialog.setCanceledOnTouchOutside(false);

                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // The transparent window background lets the dialog layout's own shape show
                // instead of the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
                dialog.show();

                TextView mTvChangeImage = (TextView) dialog.findViewById(R.id.txtChangeProfileImage);
                TextView mTvGallary = (TextView) dialog.findViewById(R.id.txtGallary);
                TextView mTvTakePicture = (TextView) dialog.findViewById(R.id.txtTakePicture);
                TextView mTvCearPic = (TextView) dialog.findViewById(R.id.txtClearPic);
                Utility.applyOpenSansTypface(this, mTvChangeImage, getString(R.string.opensans_regular_2));
                Utility.applyOpenSansTypface(this, mTvGallary, getString(R.string.opensans_regular_2));
                Utility.applyOpenSansTypface(this, mTvTakePicture, getString(R.string.opensans_regular_2));
                Utility.applyOpenSansTypface(this, mTvCearPic, getString(R.string.opensans_regular_2));

                Utility.setSelector(this, mTvGallary, 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.all_selection_color);
                Utility.setSelector(this, mTvTakePicture, 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.all_selection_color);
                Utility.setSelector(this, mTvCearPic, 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.all_selection_color);


                mTvGallary.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // The gallery result comes back to onActivityResult with
                        // PICK_PHOTO_FROM_GALLARY.
                        startActivityForResult(photoPickerIntent, PICK_PHOTO_FROM_GALLARY);
                        dialog.dismiss();
                    }
                });

                mTvTakePicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // From API 23 the camera permission is checked at runtime. If it is not
                        // granted, a request is made and the dialog stays open so the user can tap
                        // again. Older versions go straight to the camera.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, MT_PERMISSIONS_REQUEST_CAMERA);
                            } else {
                                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                startActivityForResult(takePictureIntent, PICK_PHOTO_FROM_CAMERA);
                                dialog.dismiss();
                            }
                        } else {
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(takePictureIntent, PICK_PHOTO_FROM_CAMERA);
                            dialog.dismiss();
                        }
                    }
                });

                mTvCearPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Writing an empty string is the state setData reads as "no picture" on
                        // the next launch. The copied file and the server copy are not touched
                        // here.
                        MTPreferenceUtils.putString("pref_key_profile_image", "", UserInfoActivity.this);

                        mImgProfilePic.setVisibility(View.GONE);
                        mTvProfilePicIcon.setVisibility(View.VISIBLE);

                        dialog.dismiss();
                    }
                });

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == PICK_PHOTO_FROM_GALLARY || requestCode == PICK_PHOTO_FROM_CAMERA) {
                Uri selectedImage;
                // A camera result without a data URI carries only a thumbnail Bitmap in the "data"
                // extra. Inserting it into MediaStore gives a content URI, so both sources go on
                // with a URI. A null insert path stops the flow.
                if (data.getData() == null) {
                    Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                    String path = MediaStore.Images.Media.insertImage(getContentResolver(), thumbnail, "Title", null);
                    if (path == null) {
                        return;
                    }
                    selectedImage = Uri.parse(path);
                } else {
                    selectedImage = data.getData();
                }
                // The content URI is turned into a filesystem path because Compressor works on a
                // File.
                String mPicturePath = null;
                if (selectedImage != null) {
                    mPicturePath = Utility.getRealPathFromURI(this, selectedImage);
                }
                File destFileAfterCompress = Compressor.getDefault(this).compressToFile(new File(mPicturePath));

                // Destination is <external files dir>/.profilepic/<id>.PNG, where id comes from
                // the user code and "PROFILE". For example, an id "X" gives a path ending in
                // "/.profilepic/X.PNG".
                String filePath = this.getExternalFilesDir(null) + File.separator + ".profilepic" + File.separator + Utility.getUniqueID(Utility.getUserCode(this), "PROFILE") + ".PNG";

                boolean isCopySuccess = Utility.copyFileFromSourceToDestn(destFileAfterCompress.getPath(), filePath, false);

                // If the copy fails, no crop starts and the shown picture stays as it was.
                if (isCopySuccess) {
                    File copyFileAfterCompress = new File(filePath);
                    Uri fullres = Uri.fromFile(copyFileAfterCompress);
                    //Calling crop uri for image cropping action
                    callCrop(fullres);
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // UCrop returns here with its own request code once the user confirms the crop.
                handleCropResult(data);
            }
        }
    }

    private void handleCropResult(@NonNull Intent result) {
        // A null output URI leaves the current picture and the placeholder state unchanged.
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            mImgProfilePic.setVisibility(View.VISIBLE);
            mTvProfilePicIcon.setVisibility(View.GONE);

            //Set image for profile image
            Glide.with(this).load(resultUri.toString()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(mImgProfilePic);

            //Upload the cropped image to the server
            uploadProfilePicdata(resultUri);
        }
    }

    private void uploadProfilePicdata(Uri imgUri) {
        // The file path of the cropped image and the user code are handed to the sync service,
        // which runs the upload outside this activity.
        MTDataSyncService.startActionProfilePicUpload(this, imgUri.getPath(), Utility.getUserCode(this));
    }

    /**
     * Source and destination are the same URI, so the crop overwrites the copied PNG in place. The
     * frame starts square but can be freely resized. The output is PNG, matching the ".PNG" file
     * name, and is capped at 768 by 1024.
     */
    private void callCrop(Uri imageUri) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setFreeStyleCropEnabled(true);
        options.setCircleDimmedLayer(true);

        UCrop.of(imageUri, imageUri)
                .withAspectRatio(1.0F, 1.0F)
                .withMaxResultSize(768, 1024)
                .withOptions(options)
                .start(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /* for tab layout */
    private void setupViewPager() {

        // The order added here fixes the tab positions 0, 1 and 2. setupTabs' hard-coded titles
        // and DataLoadingTask's getItem index both rely on this order.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new UserInfoFragment(), "User Profile");
        adapter.addFragment(new UserInfoProductFragment(), "Product Validity");
        adapter.addFragment(new UserInfoBadgesFragment(), "My Badges");

        mViewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter's titles. It must run before
        // setupTabs, because tabSelection looks tabs up with getTabAt.
        mTabLayout.setupWithViewPager(mViewPager);

        setupTabs(mSelectedTabPosition);
        setTabSelectedListener();
    }

    /**
     * Inflates a fresh custom view for the tab at the given position. When mIsCustomTab is true,
     * the icon and text use the selected color; otherwise they use the non-selected color. The
     * icon is drawn with size 30 and font id 0.
     */
    private void tabSelection(boolean mIsCustomTab, int position, String tabtextval, String iconText) {
        View tabRoot = null;
        TabLayout.Tab tab = null;
        TextView mTxtUserInfoIcon, mTxtUserIntoTab;
        int mSize = 30, mFontID = 0;

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tabRoot = inflater.inflate(R.layout.user_info_custom_tab, null);
        mTxtUserInfoIcon = (TextView) tabRoot.findViewById(R.id.txtUserInfoIcon);
        mTxtUserIntoTab = (TextView) tabRoot.findViewById(R.id.txtUserInfoTab);
        //smaller tab text on mobile, medium text otherwise
        if (Utility.IsScreenTypeMobile(this))
            mTxtUserIntoTab.setTextAppearance(this, android.R.style.TextAppearance_Small);
        else
            mTxtUserIntoTab.setTextAppearance(this, android.R.style.TextAppearance_Medium);

        mTxtUserIntoTab.setText(tabtextval);

        if (mIsCustomTab) {
            Utility.applyRoboTypface(this, mTxtUserInfoIcon, iconText, getResources().getColor(R.color.user_profile_tab_selected), mFontID, mSize);
            mTxtUserIntoTab.setTextColor(getResources().getColor(R.color.user_profile_tab_selected));

        } else {
            Utility.applyRoboTypface(this, mTxtUserInfoIcon, iconText, getResources().getColor(R.color.user_profile_tab_non_selected), mFontID, mSize);
            mTxtUserIntoTab.setTextColor(getResources().getColor(R.color.user_profile_tab_non_selected));
        }

        // getTabAt returns null for a position with no tab. Positions 0 to 2 exist because three
        // fragments were added.
        tab = mTabLayout.getTabAt(position);
        // Clearing the old custom view first ensures the newly inflated view replaces it.
        tab.setCustomView(null);
        tab.setCustomView(tabRoot);
    }

    /**
     * Redraws all three tabs so exactly one is highlighted. Any value other than 0 or 1 highlights
     * the third tab; for example, 2 marks "My Badges" as selected and the other two as not
     * selected.
     */
    private void setupTabs(int selectedTabPostion) {

        if (selectedTabPostion == 0) {
            tabSelection(true, 0, "User Profile", "\u019c");
            tabSelection(false, 1, "Product Validity", "\u00e7");
            tabSelection(false, 2, "My Badges", "\u0170");

        } else if (selectedTabPostion == 1) {
            tabSelection(false, 0, "User Profile", "\u019c");
            tabSelection(true, 1, "Product Validity", "\u00e7");
            tabSelection(false, 2, "My Badges", "\u0170");
        } else {
            tabSelection(false, 0, "User Profile", "\u019c");
            tabSelection(false, 1, "Product Validity", "\u00e7");
            tabSelection(true, 2, "My Badges", "\u0170");
        }
    }

    private void setTabSelectedListener() {

        if (mTabLayout != null && mTabLayout.getTabCount() > 0) {
            // The starting tab is selected before the listener is attached, so this selection does
            // not start a DataLoadingTask.
            mTabLayout.getTabAt(mSelectedTabPosition).select();
            mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    topicReadTabSelectLogic(tab);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // Reselecting the first tab reloads it once, then installs a listener with an
                    // empty reselect handler. After that, reselecting any tab does nothing, while
                    // selecting a different tab still reloads. Before this, reselecting tabs 1 or
                    // 2 does nothing.
                    if (tab.getPosition() == 0) {
                        topicReadTabSelectLogic(tab);
                        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                topicReadTabSelectLogic(tab);
                            }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {

                            }

                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {

                            }
                        });
                    }
                }

                private void topicReadTabSelectLogic(TabLayout.Tab tab) {

                    // Stores the new position and redraws the tab views. It then cancels any
                    // running task and starts a new one with the position passed as a string.
                    mSelectedTabPosition = tab.getPosition();
                    setupTabs(mSelectedTabPosition);

                    // The old task is only cancelled while it is RUNNING. One that has finished or
                    // is still pending is simply dropped.
                    if (mTask != null) {
                        if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                            mTask.cancel(true);
                        }
                        mTask = null;
                    }
                    mTask = new DataLoadingTask();
                    mTask.execute(String.valueOf(mSelectedTabPosition));
                }
            });
        }
    }

    /**
     * Keeps two parallel lists: index i holds both the fragment and the title for page i.
     * addFragment appends to both so they stay aligned.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance, so DataLoadingTask gets the same fragment object that
            // was added in setupViewPager.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public int getItemPosition(Object object) {
            // The default keeps existing pages in place when notifyDataSetChanged is called.
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * The background step only parses the position. All fragment work happens in onPostExecute on
     * the main thread.
     */
    public class DataLoadingTask extends AsyncTask<String, Void, Object> {

        int selectedTabPosition;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(String... params) {

            // The argument always comes from String.valueOf(int), so the parse cannot fail.
            selectedTabPosition = Integer.parseInt(params[0]);

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // Writes the selected page under the same key that onCreate resets to 0.
            MTPreferenceUtils.putInt("pref_user_info_frg_position", selectedTabPosition, UserInfoActivity.this);

            FragmentManager fragMgr = getSupportFragmentManager();
            // The adapter is cast to ViewPagerAdapter because getItem on it returns the stored
            // fragment for the position.
            Fragment fragment = ((UserInfoActivity.ViewPagerAdapter) mViewPager.getAdapter()).getItem(selectedTabPosition);

            FragmentTransaction fragmentTransaction = fragMgr.beginTransaction();
            // Detaching and then attaching in one transaction rebuilds the fragment's view, so the
            // page refreshes its content. If the fragment is null, nothing is committed.
            if (fragment != null) {
                fragmentTransaction.detach(fragment);
                fragmentTransaction.attach(fragment);
                fragmentTransaction.commit();
            }
        }
    }



}
