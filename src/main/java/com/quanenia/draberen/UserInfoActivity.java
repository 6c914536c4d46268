/*
 * Shows the signed-in user's name and profile picture above a three-tab pager, and lets the user
 * replace the picture. Tapping the picture container opens a dialog with three choices: launch the
 * gallery, launch the camera, or write a bundled default image into the profile-picture folder.
 * Returned images are compressed, copied into that folder under a per-user name, cropped in place
 * with UCrop, shown through Glide and handed to MTDataSyncService for upload. Tab changes go
 * through setupTabs to redraw the custom tab views, then start a DataLoadingTask that stores the
 * position and rebuilds that page's fragment. onCreate must bind the views before any later setup
 * call, since those calls read the view fields.
 */
package com.quanenia.draberen;

import android.Manifest;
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
import com.quanenia.draberen.helper.MTExceptionHandler;
import com.quanenia.draberen.learning.UserInfoProductFragment;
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

public class UserInfoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Views bound in Initialization; mBackButton and mProfilePicContainer are compared by
     * reference in onClick to route taps.
     */
    TextView mBackButton,
            mCameraIcon, mTvUserName;
    RelativeLayout mProfilePicContainer;
    CustomCircularImageView mImgProfilePic;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Index of the highlighted tab, 0 to 2. It starts at 0, is updated by selectTab, and is read
     * by setupTabs and setTabSelectedListener.
     */
    int mSelectedTabPosition = 0;
    /**
     * Latest tab-change task. selectTab cancels a running one before replacing it, so only the
     * newest task is kept here.
     */
    DataLoadingTask mTask;
    /**
     * True only when some activity can handle a gallery pick intent; when false, onClick does
     * nothing for taps on the picture container.
     */
    private boolean mIsMideaStoreEnabled;

    /**
     * Request codes for startActivityForResult. onActivityResult handles both the same way and
     * tells the sources apart by whether the result carries a data URI, not by code.
     */
    int PICK_PHOTO_FROM_GALLARY = 0;
    int PICK_PHOTO_FROM_CAMERA = 1;


    /**
     * Passed to requestPermissions when the camera permission is missing; in that case the dialog
     * stays open and no capture starts.
     */
    private static final int MT_PERMISSIONS_REQUEST_CAMERA = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Whether to install the handler comes from a boolean resource. The handler replaces the
        // process-wide default handler, not one limited to this activity.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new MTExceptionHandler(UserInfoActivity.this));
        }

        // Phones, and larger screens locked to portrait, use the mobile layout. applysettings
        // makes the same decision for orientation, so layout and orientation agree.
        if (Utility.IsScreenTypeMobile(UserInfoActivity.this)) {
            setContentView(R.layout.activity_user_info_mobile);
        } else {
            if (Utility.checkIfPortraitLocked(UserInfoActivity.this)) {
                setContentView(R.layout.activity_user_info_mobile);
            } else {
                setContentView(R.layout.activity_user_info);
            }

        }

        // Resets the stored tab position to the first tab on every creation, matching
        // mSelectedTabPosition's initial 0; DataLoadingTask overwrites it later.
        MTPreferenceUtils.putInt("pref_user_info_frg_position", 0, this);
        // Order matters: Initialization fills the view fields that every following call
        // dereferences.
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

        // Probes for a gallery picker using the same intent the dialog later sends. Without one,
        // the camera icon is hidden and the change-picture dialog never opens.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (intent.resolveActivity(getPackageManager()) != null) {
            mIsMideaStoreEnabled = true;
        } else {
            mIsMideaStoreEnabled = false;
            mCameraIcon.setVisibility(View.GONE);
        }

        // The saved picture is stored as a Base64 string in preferences. When present, it is
        // decoded to bytes and Glide loads it with disk caching off, so a replaced picture is not
        // served from cache. When absent, the layout's default image stays.
        String profilePicStr = MTPreferenceUtils.getString("pref_key_profile_image", "", this);

        if (!TextUtils.isEmpty(profilePicStr)) {
            byte[] decodedString = Base64.decode(profilePicStr, Base64.DEFAULT);
            Glide.with(this).load(decodedString).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .into(mImgProfilePic);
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
        // The back button and camera icon are text views showing a glyph string through
        // Utility.applyRoboTypface; the back button also gets a pressed-state color selector.
        Utility.applyRoboTypface(UserInfoActivity.this, mBackButton, "~", -1, 0, -1);
        Utility.setSelector(this, mBackButton, 0, R.color.transparent_bg, R.color.user_info_back_color, R.color.transparent_bg, R.color.transparent_bg);

        Utility.applyRoboTypface(UserInfoActivity.this, mCameraIcon, "\u019b", -1, 0, -1);
    }

    private void applysettings() {
        // Locks to sensor portrait on phones or portrait-locked tablets and to sensor landscape
        // otherwise, mirroring the layout choice in onCreate.
        if (Utility.IsScreenTypeMobile(UserInfoActivity.this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            if (Utility.checkIfPortraitLocked(this)) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }

        // setStatusBarColor exists from Lollipop on; clearing the translucent flag and adding the
        // system-bar-background flag let the color take effect.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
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
    public void onClick(View view) {
        if (view == mBackButton) {
            onBackPressed();
        } else if (view == mProfilePicContainer) {
            // The dialog is built fresh on every tap. Its option views are looked up from the
            // dialog after show, and each option handler dismisses it.
            if (mIsMideaStoreEnabled) {
                final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.select_avtar_dialog);
                // Touching outside does not close the dialog; the option handlers close it
                // themselves.
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
                dialog.show();
                TextView mTxtChangeProfileImage, mTxtGallary, mTxtTakePicture, mTxtClearPic;

                mTxtChangeProfileImage = (TextView) dialog.findViewById(R.id.txtChangeProfileImage);
                mTxtGallary = (TextView) dialog.findViewById(R.id.txtGallary);
                mTxtTakePicture = (TextView) dialog.findViewById(R.id.txtTakePicture);
                mTxtClearPic = (TextView) dialog.findViewById(R.id.txtClearPic);
                Utility.applyOpenSansTypface(this, mTxtChangeProfileImage, getString(R.string.opensans_regular_2));
                Utility.applyOpenSansTypface(this, mTxtGallary, getString(R.string.opensans_regular_2));
                Utility.applyOpenSansTypface(this, mTxtTakePicture, getString(R.string.opensans_regular_2));
                Utility.applyOpenSansTypface(this, mTxtClearPic, getString(R.string.opensans_regular_2));

                Utility.setSelector(this, mTxtGallary, 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.all_selection_color);
                Utility.setSelector(this, mTxtTakePicture, 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.all_selection_color);
                Utility.setSelector(this, mTxtClearPic, 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.all_selection_color);


                // The picked image comes back in onActivityResult under PICK_PHOTO_FROM_GALLARY.
                mTxtGallary.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, PICK_PHOTO_FROM_GALLARY);

                        dialog.dismiss();
                    }
                });

                mTxtTakePicture.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // From Android M on, camera access is a runtime permission. If it is not
                        // yet granted, only the permission request is made and the dialog stays
                        // open; otherwise the capture intent starts and the dialog closes. Below
                        // M, no runtime check is made.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.CAMERA)
                                    != PackageManager.PERMISSION_GRANTED) {

                                requestPermissions(new String[]{Manifest.permission.CAMERA},
                                        MT_PERMISSIONS_REQUEST_CAMERA);
                            } else {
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

                mTxtClearPic.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing does not just delete the picture. It writes the bundled default
                        // drawable as a PNG to the same per-user path used for chosen pictures,
                        // then shows and uploads it like any other picture.
                        Bitmap deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.profilepic);
                        // The path is the app's external files directory, a hidden .profilepic
                        // folder, and a name from Utility.getUniqueID with the user code and
                        // "profile" plus .PNG. onActivityResult builds the identical path.
                        final String filePathDelete = getExternalFilesDir(null) + File.separator + ".profilepic" + File.separator + Utility.getUniqueID(Utility.getUserCode(UserInfoActivity.this), "profile") + ".PNG";
                        File delDir = new File(getExternalFilesDir(null) + File.separator + ".profilepic");
                        // An existing folder is emptied and recreated, so at most one picture file
                        // remains in it.
                        if (!delDir.exists()) {
                            delDir.mkdirs();
                        } else {
                            //Delete all previous profile pic then create a required folder again
                            Utility.deleteDir(delDir);
                            delDir.mkdirs();
                        }

                        final File createProfilePicFile = new File(filePathDelete);
                        // After the folder is emptied the file should not exist; the delete covers
                        // a leftover, and the next check guards file creation.
                        if (createProfilePicFile.exists()) {
                            createProfilePicFile.delete();
                        }
                        if (!createProfilePicFile.exists()) {
                            try {
                                createProfilePicFile.createNewFile();

                                FileOutputStream fOut = new FileOutputStream(createProfilePicFile);

                                // PNG is lossless, so the quality value 100 has no effect on the
                                // output.
                                deleteBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

                                fOut.flush();

                                fOut.close();
                                // A file URI lets Glide load it from its string form and lets
                                // uploadProfilePicdata pass uri.getPath(), the plain file path, to
                                // the sync service.
                                Uri resultUriCanvas = Uri.fromFile(new File(filePathDelete));

                                if (resultUriCanvas != null) {
                                    Glide.with(UserInfoActivity.this).load(resultUriCanvas.toString())
                                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                                            .into(mImgProfilePic);
                                    uploadProfilePicdata(resultUriCanvas);
                                }
                            } catch (IOException localIOException) {
                                localIOException.printStackTrace();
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
        // Canceled or failed results, including a canceled crop, leave everything unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == PICK_PHOTO_FROM_GALLARY || requestCode == PICK_PHOTO_FROM_CAMERA) {

                Uri imageUri;
                // When the result has no data URI, the bitmap in the "data" extra is inserted into
                // MediaStore to get a content URI. If insertImage returns null, handling ends with
                // nothing changed.
                if (data.getData() == null) {
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    String path = MediaStore.Images.Media.insertImage(getContentResolver(), photo, "Title", null);
                    if (path == null) {
                        return;
                    }
                    imageUri = Uri.parse(path);
                } else
                    imageUri = data.getData();
                // The URI is resolved to a file path so that Compressor can read it as a File.
                String selectedImagePath = null;
                if (imageUri != null) {
                    selectedImagePath = Utility.getRealPathFromURI(this, imageUri);
                }


                // Compressor writes a smaller copy, which is then copied to the per-user profile
                // path that the clear option also writes.
                File compressedFile = Compressor.getDefault(this).compressToFile(new File(selectedImagePath));

                String Filename;
                Filename = Utility.getUniqueID(Utility.getUserCode(this), "profile") + ".PNG";


                String destinationPath = getExternalFilesDir(null) + File.separator + ".profilepic" + File.separator + Filename;

                // Cropping starts only when the copy succeeds; otherwise the current picture
                // stays.
                boolean check = Utility.copyFileFromSourceToDestn(compressedFile.getPath(), destinationPath, false);
                if (check) {
                    callCrop(Uri.fromFile(new File(destinationPath)));
                }


            } else if (requestCode == UCrop.REQUEST_CROP) {
                // UCrop returns under its own request code, and its output is handled here.
                handleCropResult(data);
            }
        }

    }

    private void handleCropResult(@NonNull Intent result) {
        // The output URI is the copied file itself, because callCrop uses one URI as both source
        // and destination. Glide shows the file with disk caching off, and it is then queued for
        // upload.
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            Glide.with(this).load(resultUri.toString())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .into(mImgProfilePic);
            uploadProfilePicdata(resultUri);
        }
    }

    private void uploadProfilePicdata(Uri uri) {
        // Sends the file path rather than the URI, together with the user code; the upload itself
        // runs in MTDataSyncService.
        MTDataSyncService.startActionProfilePicUpload(this, uri.getPath(), Utility.getUserCode(this));
    }

    private void callCrop(Uri uri) {
        // PNG output matches the .PNG file name. Free-style crop lets the user resize the crop
        // box, and the circle dimmed layer previews the round profile image.
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setFreeStyleCropEnabled(true);
        options.setCircleDimmedLayer(true);

        // Source and destination are the same URI, so the crop overwrites the copied file in
        // place. The box starts at a 1:1 aspect ratio, output is capped at 768 by 1024 pixels, and
        // the result returns through onActivityResult with UCrop.REQUEST_CROP.
        UCrop.of(uri, uri)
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
        // Pages are added in the order that fixes their positions 0, 1 and 2; setupTabs and
        // DataLoadingTask use the same numbering.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        adapter.addFragment(new UserInfoFragment(), "User Profile");
        adapter.addFragment(new UserInfoProductFragment(), "Product Validity");
        adapter.addFragment(new UserInfoBadgesFragment(), "My Badges");

        mViewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per page, titled by getPageTitle. setupTabs must run
        // after it, so that getTabAt returns real tabs.
        mTabLayout.setupWithViewPager(mViewPager);
        setupTabs(mSelectedTabPosition);
        setTabSelectedListener();

    }

    /**
     * Holds fragment instances and titles in two parallel lists filled by addFragment. getItem
     * returns the stored instance for a position, so the same fragment objects are reused rather
     * than recreated.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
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
            // Keeps the default answer, which treats every page as unchanged; pages are refreshed
            // instead by detaching and reattaching in DataLoadingTask.
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Inflates a new custom view for one tab, with an icon glyph and a label. The label is small
     * on phones and medium elsewhere, and both parts are colored by whether the tab is selected.
     * The view then replaces the tab's previous custom view.
     */
    private void tabSelection(boolean isSelectedTab, int position, String tabName, String iconName) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mLayoutView = inflater.inflate(R.layout.user_info_custom_tab, null);
        TextView mTxtIcon = (TextView) mLayoutView.findViewById(R.id.txtUserInfoIcon);
        TextView mTxtTab = (TextView) mLayoutView.findViewById(R.id.txtUserInfoTab);

        if (Utility.IsScreenTypeMobile(this)) {
            mTxtTab.setTextAppearance(this, android.R.style.TextAppearance_Small);
        } else {
            mTxtTab.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        }

        mTxtTab.setText(tabName);

        if (isSelectedTab) {
            Utility.applyRoboTypface(this, mTxtIcon, iconName, getResources().getColor(R.color.user_profile_tab_selected), 0, 30);
            mTxtTab.setTextColor(getResources().getColor(R.color.user_profile_tab_selected));
        } else {
            Utility.applyRoboTypface(this, mTxtIcon, iconName, getResources().getColor(R.color.user_profile_tab_non_selected), 0, 30);
            mTxtTab.setTextColor(getResources().getColor(R.color.user_profile_tab_non_selected));
        }
        mTabLayout.getTabAt(position).setCustomView(null);
        mTabLayout.getTabAt(position).setCustomView(mLayoutView);
    }

    private void setupTabs(int selectedPosition) {
        // Redraws all three tabs so that exactly one is highlighted, and any position other than 0
        // or 1 highlights the third. For example, position 1 draws tabs 0 and 2 unselected and tab
        // 1 selected.
        if (selectedPosition == 0) {
            tabSelection(true, 0, "User Profile", "\u019c");
            tabSelection(false, 1, "Product Validity", "\u00e7");
            tabSelection(false, 2, "My Badges", "\u0170");
        } else if (selectedPosition == 1) {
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
            // The stored tab is selected before the listener is installed, so this initial
            // selection triggers no listener call and no DataLoadingTask at startup.
            mTabLayout.getTabAt(mSelectedTabPosition).select();
            mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    selectTab(tab);
                }

                // On each change, the tabs are redrawn, any running task is cancelled, and a new
                // task refreshes the chosen page.
                private void selectTab(TabLayout.Tab tab) {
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
                    // Reselecting the first tab refreshes it once. It then swaps in a listener
                    // whose reselect handler is empty, so later reselections are ignored while new
                    // selections still refresh.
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
     * Takes the tab position as a string argument, and doInBackground only parses it.
     * onPostExecute then runs on the UI thread, saves the position and rebuilds that page's
     * fragment.
     */
    public class DataLoadingTask extends AsyncTask<String, Void, Object> {
        int selectedTabPosition;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(String... objects) {
            // selectTab always passes String.valueOf of an int, so the parse receives a plain
            // integer string.
            selectedTabPosition = (int) Integer.parseInt(objects[0]);

            switch (selectedTabPosition) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Stores the position under the same key that onCreate resets to 0.
            MTPreferenceUtils.putInt("pref_user_info_frg_position", selectedTabPosition, UserInfoActivity.this);
            android.support.v4.app.FragmentManager parentFragmentManager = getSupportFragmentManager();
            ViewPagerAdapter viewPagerAdapter = (ViewPagerAdapter) mViewPager.getAdapter();
            // getItem returns the adapter's stored instance, which is the fragment the pager is
            // showing for that position, so the transaction below acts on the visible page.
            Fragment updateFrag = viewPagerAdapter.getItem(selectedTabPosition);

            // Detach and re-attach the selected fragment so its view is rebuilt
            android.support.v4.app.FragmentTransaction fragmentTransaction = parentFragmentManager.beginTransaction();
            if (updateFrag != null) {
                fragmentTransaction.detach(updateFrag);
                fragmentTransaction.attach(updateFrag);
                fragmentTransaction.commit();
            }
        }
    }

    private void ApplyOpenSans() {
    }
}
