/*
 * Shows the user's profile screen: a name header, a profile picture and a pager with three tabs.
 * onCreate picks a layout from the screen type and portrait lock, binds the views, loads the name
 * and a Base64 picture from preferences, then builds the pager and its custom tab views. Tapping
 * the picture opens a dialog whose gallery and camera actions come back through onActivityResult;
 * there the image is compressed, copied under .profilepic in the app's external files directory
 * and handed to UCrop. The cropped image, or the restored default picture, is shown with Glide and
 * passed to MTDataSyncService for upload. Selecting a tab runs a DataLoadingTask that stores the
 * tab index in preferences and refreshes that tab's fragment, with mSelectedTabPosition and mTask
 * shared between the tab listener and the task.
 */
package com.quanenia.roboassessment.dynamicTest.userinfo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.quanenia.draberen.UserInfoBadgesFragment;
import com.quanenia.intentservices.MTDataSyncService;
import com.quanenia.roboassessment.R;
import com.quanenia.roboassessment.helper.MTExceptionHandler;
import com.yalantis.ucrop.UCrop;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lorritra.lorritra.CustomCircularImageView;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

/**
 * The activity is the single click listener for the back button and the picture container, and
 * onClick tells them apart by reference.
 */
public class UserInfoActivity extends AppCompatActivity implements View.OnClickListener {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    TextView mBackButton, mCameraIcon, mTvUserName;
    CustomCircularImageView mImgProfilePic;
    RelativeLayout mProfilePicContainer;
    /**
     * Index of the highlighted tab, 0 to 2. setupTabs treats any value other than 0 or 1 as the
     * third tab.
     */
    int mSelectedTabPosition = 0;
    /**
     * Most recent tab-loading task. Each selection replaces it, and an unfinished one is cancelled
     * first.
     */
    DataLoadingTask mTask;

    /**
     * The literals 00 and 01 are octal but still equal 0 and 1, which are the case labels
     * onActivityResult matches.
     */
    int PICK_PHOTO_FROM_GALLARY = 00;
    int PICK_PHOTO_FROM_CAMERA = 01;
    /**
     * Request code for the run-time camera permission prompt. After the prompt the user has to tap
     * Take Picture again, because the click handler returns without starting the camera.
     */
    private static final int MT_PERMISSIONS_REQUEST_CAMERA = 1002;
    /**
     * Set by setData. onClick only opens the picture dialog when this is true.
     */
    private boolean mIsMideaStoreEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is installed before any other setup, so it also covers failures during the
        // rest of onCreate.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new MTExceptionHandler(this));
        }
        // Phones always get the mobile layout; larger screens get it only when portrait is locked.
        // applysettings repeats the same test to pick the orientation.
        if (Utility.IsScreenTypeMobile(this)) {
            setContentView(R.layout.activity_user_info_mobile);
        } else {
            if (Utility.checkIfPortraitLocked(this)) {
                setContentView(R.layout.activity_user_info_mobile);
            } else {
                setContentView(R.layout.activity_user_info);
            }
        }
        // Resets the stored tab index to 0 on every create, so it matches the initial value of
        // mSelectedTabPosition.
        MTPreferenceUtils.putInt("pref_user_info_frg_position", 0, UserInfoActivity.this);
        // Initialization must run first, because every later step dereferences the views it binds.
        Initialization();
        setData();
        ApplyRoboTypeface();
        ApplyOpenSans();
        applysettings();
        setListeners();
        setupViewPager();

    }

    private void setData() {
        mTvUserName.setText(Utility.getFirstName(this) + " " + Utility.getLastName(this));
        // Checks whether any app can pick images. If none can, the camera icon is hidden and
        // tapping the picture does nothing, so camera and clear are unavailable as well.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (intent.resolveActivity(getPackageManager()) != null) {
            mIsMideaStoreEnabled = true;
        } else {
            mIsMideaStoreEnabled = false;
            mCameraIcon.setVisibility(View.GONE);
        }
        // The picture is stored as a Base64 string. The empty default skips loading, so the view's
        // visibility stays as the layout sets it.
        String ImageString = MTPreferenceUtils.getString("pref_key_profile_image", "", this);
        if (!TextUtils.isEmpty(ImageString)) {
            byte[] bytes = Base64.decode(ImageString, Base64.DEFAULT);
            mImgProfilePic.setVisibility(View.VISIBLE);
            // Disk caching is off, so each load decodes the current bytes rather than reusing an
            // earlier cached result.
            Glide.with(this).load(bytes).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(mImgProfilePic);
        }
    }

    private void Initialization() {
        mBackButton = (TextView) findViewById(R.id.backbutton);
        mCameraIcon = (TextView) findViewById(R.id.txtCameraIcon);
        mTvUserName = (TextView) findViewById(R.id.txtUserName);
        mProfilePicContainer = (RelativeLayout) findViewById(R.id.rlt_profile_pic_container);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_user_profile);
        mTabLayout = (TabLayout) findViewById(R.id.tabs_user_profile);
        mImgProfilePic = (CustomCircularImageView) findViewById(R.id.profile_pic);
    }

    private void ApplyRoboTypeface() {
        // The glyph strings are drawn in the icon typeface. The back button also gets a
        // pressed-state colour selector.
        Utility.applyRoboTypface(this, mBackButton, "~", -1, 0, -1);
        Utility.setSelector(this, mBackButton, 0, R.color.transparent_bg, R.color.user_info_back_color, R.color.transparent_bg, R.color.transparent_bg);
        Utility.applyRoboTypface(this, mCameraIcon, "\u019b", -1, 0, -1);
    }

    private void applysettings() {
        // Mirrors the layout choice in onCreate: the mobile layout pairs with sensor portrait and
        // the wide layout with sensor landscape.
        if (Utility.IsScreenTypeMobile(this) || Utility.checkIfPortraitLocked(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        // setStatusBarColor exists from Lollipop onward. The translucent flag is cleared and the
        // bar-background flag added so that the colour takes effect.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.user_info_status_bar));
        }
    }

    private void setListeners() {
        mBackButton.setOnClickListener(this);
        mProfilePicContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both views share this listener, so the clicked view is matched by identity.
        if (v == mBackButton) {
            onBackPressed();
        } else if (v == mProfilePicContainer) {
            if (mIsMideaStoreEnabled) {
                final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.select_avtar_dialog);
                // Touches outside the dialog don't close it. It closes only after one of the
                // actions runs.
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
                dialog.show();
                TextView mChangeProfileImage = (TextView) dialog.findViewById(R.id.txtChangeProfileImage);
                TextView mGallary = (TextView) dialog.findViewById(R.id.txtGallary);
                TextView mTakePicture = (TextView) dialog.findViewById(R.id.txtTakePicture);
                TextView mClearPic = (TextView) dialog.findViewById(R.id.txtClearPic);
                Utility.applyOpenSansTypface(this, mChangeProfileImage, getString(R.string.opensans_regular_2));
                Utility.applyOpenSansTypface(this, mGallary, getString(R.string.opensans_regular_2));
                Utility.applyOpenSansTypface(this, mTakePicture, getString(R.string.opensans_regular_2));
                Utility.applyOpenSansTypface(this, mClearPic, getString(R.string.opensans_regular_2));
                Utility.setSelector(this, mGallary, 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.all_selection_color);
                Utility.setSelector(this, mTakePicture, 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.all_selection_color);
                Utility.setSelector(this, mClearPic, 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.all_selection_color);

                // The gallery returns a content URI in data.getData(), which case 0 of
                // onActivityResult handles.
                mGallary.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, PICK_PHOTO_FROM_GALLARY);
                        dialog.dismiss();
                    }
                });

                mTakePicture.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // From API 23 the camera permission is checked at run time. Without it,
                        // only the permission prompt appears and the dialog stays open.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int hasWriteCamaraPermission = checkSelfPermission(Manifest.permission.CAMERA);
                            if (hasWriteCamaraPermission != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, MT_PERMISSIONS_REQUEST_CAMERA);
                                return;
                            } else {
                                // With no output extra, the capture app returns a thumbnail under
                                // the "data" extra. onActivityResult reads that extra when
                                // getData() is null.
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                startActivityForResult(intent, PICK_PHOTO_FROM_CAMERA);
                                dialog.dismiss();

                            }
                        } else {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent, PICK_PHOTO_FROM_CAMERA);
                            dialog.dismiss();
                        }
                    }
                });

                // Clear writes the bundled default drawable as a PNG into .profilepic, then shows
                // and uploads it directly, without cropping.
                mClearPic.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.profilepic);
                        // The name here uses lower-case "profile", while the gallery and camera
                        // path uses "PROFILE". getUniqueID therefore receives different arguments
                        // in the two paths.
                        String strFilePath = getExternalFilesDir(null)
                                + File.separator
                                + ".profilepic"
                                + File.separator
                                + Utility.getUniqueID(Utility.getUserCode(UserInfoActivity.this), "profile")
                                + ".PNG";
                        File folder = new File(getExternalFilesDir(null)
                                + File.separator
                                + ".profilepic");
                        // An existing folder is deleted with all its contents and then recreated,
                        // so after this step the new file is the only one in it.
                        if (!folder.exists()) {
                            folder.mkdirs();
                        } else {
                            Utility.deleteDir(folder);
                            folder.mkdirs();
                        }
                        File file = new File(strFilePath);
                        // delete is a no-op when the file is absent. The folder was just
                        // recreated, so the exists check normally passes.
                        file.delete();
                        if (!file.exists()) {
                            FileOutputStream out = null;
                            try {
                                file.createNewFile();
                                out = new FileOutputStream(file);
                                // PNG is lossless, so the quality argument of 100 has no effect on
                                // the output.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                out.flush();
                                out.close();
                                bitmap = null;
                                Uri SelectedImageUri = Uri.fromFile(new File(strFilePath));
                                if (SelectedImageUri != null) {
                                    Glide.with(UserInfoActivity.this).load(SelectedImageUri.toString()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(mImgProfilePic);
                                    uploadProfilePicdata(SelectedImageUri);
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                        dialog.dismiss();

                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results fall through and change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 69 is UCrop's own request code, used when callCrop starts the crop screen with
                // start(this).
                case 69:
                    handleCropResult(data);
                    break;
                // Gallery (0) and camera (1) results share one path: resolve a file, compress it,
                // copy it, then crop.
                case 0:
                case 1:
                    Uri uri = null;
                    // A camera thumbnail has no URI, so it is inserted into MediaStore to get one.
                    // insertImage returns null on failure, and the case then stops.
                    if (data.getData() == null) {
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null);
                        if (path == null) {
                            break;
                        }
                        uri = Uri.parse(path);
                    } else {
                        uri = data.getData();
                    }
                    String mSourceFilePath = null;
                    if (uri != null) {
                        // Turns the content URI into a file-system path so Compressor can read it
                        // as a File.
                        mSourceFilePath = Utility.getRealPathFromURI(this, uri);
                    }
                    File imageFile = new File(mSourceFilePath);
                    // Compressor writes a smaller copy, which is then copied to a fixed per-user
                    // name under .profilepic.
                    File compressedImage = Compressor.getDefault(this).compressToFile(imageFile);
                    String mDestinationFilePath = getExternalFilesDir(null)
                            + File.separator
                            + ".profilepic"
                            + File.separator
                            + Utility.getUniqueID(Utility.getUserCode(this), "PROFILE")
                            + ".PNG";
                    boolean IsImageSaved = Utility.copyFileFromSourceToDestn(compressedImage.getPath(), mDestinationFilePath, false);
                    // A failed copy skips the crop, so the shown picture stays unchanged.
                    if (IsImageSaved) {
                        callCrop(Uri.fromFile(new File(mDestinationFilePath)));
                    }
                    break;
            }
        }
    }

    private void handleCropResult(@NonNull Intent result) {
        // UCrop.getOutput reads the destination URI from the result intent. When it is null,
        // nothing is shown or uploaded.
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            Glide.with(this).load(resultUri.toString()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(mImgProfilePic);
            uploadProfilePicdata(resultUri);
        }
    }

    private void uploadProfilePicdata(Uri uri) {
        MTDataSyncService.startActionProfilePicUpload(this, uri.getPath(), Utility.getUserCode(this));
    }

    /**
     * Source and destination are the same URI, so the crop overwrites the copied file in place.
     * The 1:1 ratio is only the starting frame, since free-style cropping lets the user change it;
     * the output is capped at 768x1024 and saved as PNG to match the .PNG name.
     */
    private void callCrop(Uri imageUri) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setFreeStyleCropEnabled(true);
        options.setCircleDimmedLayer(true);
        UCrop.of(imageUri, imageUri)
                .withAspectRatio(1, 1)
                .withMaxResultSize(768, 1024)
                .withOptions(options)
                .start(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupViewPager() {
        // The order of addFragment fixes each tab's index: 0 profile, 1 product validity, 2
        // badges. setupTabs uses the same indices and titles.
        ViewPagerAdapter mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mAdapter.addFragment(new UserInfoFragment(), "User Profile");
        mAdapter.addFragment(new UserInfoProductFragment(), "Product Validity");
        mAdapter.addFragment(new UserInfoBadgesFragment(), "My Badges");
        mViewPager.setAdapter(mAdapter);
        // setupWithViewPager creates one tab per page from getPageTitle. setupTabs then replaces
        // each tab's look with a custom view.
        mTabLayout.setupWithViewPager(mViewPager);
        setupTabs(mSelectedTabPosition);
        setTabSelectedListener();
    }

    /**
     * Inflates a fresh custom view on each call. value chooses the selected or non-selected colour
     * for both the icon and the label, and the label size depends on the screen type.
     */
    private void tabSelection(boolean value, int pos, String tabName, String roboIcon) {
        LayoutInflater tabLayout = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View tab = tabLayout.inflate(R.layout.user_info_custom_tab, null);

        TextView tab_icon = (TextView) tab.findViewById(R.id.txtUserInfoIcon);
        TextView tabText = (TextView) tab.findViewById(R.id.txtUserInfoTab);
        if (Utility.IsScreenTypeMobile(this)) {
            tabText.setTextAppearance(this, android.R.style.TextAppearance_Small);
        } else {
            tabText.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        }
        tabText.setText(tabName);
        if (value) {
            Utility.applyRoboTypface(UserInfoActivity.this, tab_icon, roboIcon, getResources().getColor(R.color.user_profile_tab_selected), 0, 30);
            tabText.setTextColor(getResources().getColor(R.color.user_profile_tab_selected));
        } else {
            Utility.applyRoboTypface(UserInfoActivity.this, tab_icon, roboIcon, getResources().getColor(R.color.user_profile_tab_non_selected), 0, 30);
            tabText.setTextColor(getResources().getColor(R.color.user_profile_tab_non_selected));
        }
        // The old custom view is cleared before the new one is set. pos must be an existing tab, 0
        // to 2.
        mTabLayout.getTabAt(pos).setCustomView(null);
        mTabLayout.getTabAt(pos).setCustomView(tab);
    }

    /**
     * Repaints all three tabs on every call, so exactly one tab shows the selected colours.
     */
    private void setupTabs(int mSelectedPosition) {
        if (mSelectedPosition == 0) {
            tabSelection(true, 0, "User Profile", "\u019c");
            tabSelection(false, 1, "Product Validity", "\u00e7");
            tabSelection(false, 2, "My Badges", "\u0170");

        } else if (mSelectedPosition == 1) {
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
        // With no tabs there is nothing to select, and no listener is attached.
        if (mTabLayout != null && mTabLayout.getTabCount() > 0) {
            // The initial tab is selected before the listener is attached, so this selection
            // doesn't start a DataLoadingTask.
            mTabLayout.getTabAt(mSelectedTabPosition).select();
            mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    selectTab(tab);
                }

                private void selectTab(TabLayout.Tab tab) {
                    // Repaints the tabs, then starts a new task for the chosen index. A cancelled
                    // AsyncTask skips onPostExecute, so only the newest task refreshes a fragment.
                    mSelectedTabPosition = tab.getPosition();
                    setupTabs(mSelectedTabPosition);
                    if (mTask != null) {
                        if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                            mTask.cancel(true);
                        }
                        mTask = null;
                    }
                    mTask = new DataLoadingTask();
                    mTask.execute(String.valueOf(mSelectedTabPosition));
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // Reselecting tab 0 reloads it, then replaces this listener with one whose
                    // reselect handler is empty. After that, reselecting any tab does nothing.
                    if (tab.getPosition() == 0) {
                        selectTab(tab);
                        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                selectTab(tab);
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
            });
        }
    }

    /**
     * Keeps the fragments and their titles in parallel lists indexed by position. getItem returns
     * the same instance that was added, and DataLoadingTask relies on that to find the fragment it
     * refreshes.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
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
            // The inherited result is POSITION_UNCHANGED, so notifyDataSetChanged would not
            // recreate existing pages.
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * The background step only parses the tab index, which must be a decimal integer string. All
     * fragment work happens in onPostExecute on the main thread.
     */
    public class DataLoadingTask extends AsyncTask<String, Void, Object> {
        int selectedTabPosition;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(final String... params) {
            selectedTabPosition = Integer.parseInt(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Saves the selected index under the same key onCreate resets to 0.
            MTPreferenceUtils.putInt("pref_user_info_frg_position", selectedTabPosition, UserInfoActivity.this);
            FragmentManager fragManager = getSupportFragmentManager();
            Fragment currentFragment = ((ViewPagerAdapter) mViewPager.getAdapter()).getItem(selectedTabPosition);
            FragmentTransaction fragTransaction = fragManager.beginTransaction();
            // Detach and re-attach to force the selected tab's fragment to redraw
            if (currentFragment != null) {
                fragTransaction.detach(currentFragment);
                fragTransaction.attach(currentFragment);
                fragTransaction.commit();
            }
        }
    }

    private void ApplyOpenSans() {

    }


}
