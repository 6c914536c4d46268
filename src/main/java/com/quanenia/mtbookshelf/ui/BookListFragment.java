/*
 * Shows the shelf of books in a RecyclerView and sends taps either to an embedded detail pane or
 * to BookDetailActivity. refresh is the entry point for data. It stores the subscription-expired
 * flag, rebuilds the adapter and wires the click listener. In two-pane layouts it also opens the
 * detail for mPosition. A tap shows an expiry popup when the subscription has expired, or a toast
 * while a download runs; otherwise it opens the detail. The popup's subscribe button leads either
 * to the course screen or to the store.
 */
package com.quanenia.mtbookshelf.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.Model.GlobalRefrence;
import com.quanenia.mtbookshelf.R;
import com.quanenia.mtbookshelf.adapter.BookShelfAdapter;
import com.quanenia.mtbookshelf.adapter.OnRecyclerItemClickListener;
import com.quanenia.mtbookshelf.model.BookDetail;
import com.quanenia.mtbookshelf.view.BookShelfItemDecorator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import lorritra.WebViewActivity;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class BookListFragment extends Fragment {

    private RecyclerView mBookShelfRecyclerView;
    private BookShelfAdapter mBookShelfAdapter;
    /**
     * Set only in Initialization, from whether the inflated layout contains a detail container.
     */
    private boolean mTwoPane;

    /**
     * The selected index persists across refresh calls. It is reset when it falls outside a new
     * list.
     */
    int mPosition = 0;
    TextView mTvNoData;
    boolean mIsSubscriptionExpired;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        // The portrait layout is used only when portrait is locked on a non-mobile screen. Every
        // other case uses the default layout.
        if (Utility.checkIfPortraitLocked(getActivity()) && !Utility.IsScreenTypeMobile(getActivity())) {
            // In portrait
            rootView = inflater.inflate(R.layout.fragment_book_list_portrait, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_book_list, container, false);
        }

        Initialization(rootView);
        return rootView;
    }

    private void Initialization(View rootView) {
        mBookShelfRecyclerView = (RecyclerView) rootView.findViewById(R.id.book_shelf_list);
        mTvNoData = (TextView) rootView.findViewById(R.id.tv_no_ebook);

        if (rootView.findViewById(R.id.item_detail_container) != null) {
            // If the detail container view is present, then the
            // activity should be in two-pane mode.
            mTwoPane = true;
        }
    }

    private void bookShelfItemClicked(BookDetail bookDetail, int position, boolean isShowHelp, ImageView imgBookCoverView) {
        // Expiry is checked before the download state, so an expired user sees the popup even
        // during a download.
        if (mIsSubscriptionExpired)
            popupSubscriptionExpired();
        else {
            if (GlobalRefrence.getInstance().IsBookDownloadStarted()) {
                Utility.showToast(getActivity(), getResources().getString(R.string.ebook_book_download_started), Toast.LENGTH_SHORT, Gravity.CENTER);
            } else {
                mPosition = position;
                if (mTwoPane)
                    callBookDetailFragment(bookDetail, mPosition, isShowHelp);
                else {
                    Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                    intent.putExtra("position", mPosition);
                    intent.putExtra("book_detail", bookDetail);
                    intent.putExtra("book_showhelp", isShowHelp);
                    intent.putExtra("book_is_subscription_expired", mIsSubscriptionExpired);

                    // The tapped cover is passed as a shared element named "bookcover", for the
                    // transition into the detail activity.
                    Bundle b = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                            imgBookCoverView, "bookcover").toBundle();

                    startActivity(intent, b);
                }
            }
        }
    }

    private void callBookDetailFragment(BookDetail bookDetail, int mPosition, boolean isShowHelp) {

        // The parameter shadows the field, so it is copied back explicitly before the row is
        // highlighted and the arguments are built.
        this.mPosition = mPosition;
        mBookShelfAdapter.setItemChecked(this.mPosition);

        Bundle arguments = new Bundle();
        arguments.putInt("position", this.mPosition);
        arguments.putBoolean("book_showhelp", isShowHelp);
        arguments.putParcelable("book_detail", bookDetail);
        arguments.putBoolean("book_is_subscription_expired", mIsSubscriptionExpired);

        // replace on the child fragment manager keeps at most one detail fragment in the
        // container.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        BookDetailFragment fragment = new BookDetailFragment();
        fragment.setArguments(arguments);
        transaction.replace(R.id.item_detail_container, fragment);
        transaction.commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void refresh(final CopyOnWriteArrayList<BookDetail> bookDetailList, final boolean isShowHelp, final boolean isSubscriptionExpired) {
        // The flag is stored before the attachment check. Later taps and detail arguments
        // therefore use it even if this call drew nothing.
        mIsSubscriptionExpired = isSubscriptionExpired;

        if (getActivity() != null && isAdded()) {
            if (bookDetailList != null && bookDetailList.size() > 0) {
                mTvNoData.setVisibility(View.GONE);
                mBookShelfRecyclerView.setVisibility(View.VISIBLE);

                // A new adapter is built on each call with the given list, replacing the previous
                // one.
                mBookShelfAdapter = new BookShelfAdapter(getActivity(), bookDetailList, false);
                mBookShelfRecyclerView.setAdapter(mBookShelfAdapter);
                mBookShelfRecyclerView.addItemDecoration(new BookShelfItemDecorator(getActivity(),1));

                // If mPosition was 4 and the new list has 3 books, it becomes 0, so the two-pane
                // detail shows the first book.
                if (mPosition >= bookDetailList.size())
                    mPosition = 0;
                if (mTwoPane)
                    callBookDetailFragment(bookDetailList.get(mPosition), mPosition, isShowHelp);

                mBookShelfAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                    @Override
                    public void onItemClicked(int position, ImageView imgBookCover) {
                        // The listener uses the list and the isShowHelp value passed to this
                        // refresh call.
                        bookShelfItemClicked(bookDetailList.get(position), position, isShowHelp, imgBookCover);
                    }
                });
            } else {
                // An empty or null list shows the no-ebook text and leaves the previous adapter in
                // place.
                mTvNoData.setVisibility(View.VISIBLE);
                mBookShelfRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The adapter is created only in refresh with a non-empty list, so that call must come first.
     */
    public void OnQueryTextChanged(String query) {
        mBookShelfAdapter.filter(query);
    }

    // ***************************** Subscription Expiry Popup ******************************//

    private void popupSubscriptionExpired() {
        // The dialog can be closed only by the close text or the subscribe button, because touches
        // outside are ignored.
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.popup_subscription_expired);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        LinearLayout subscribeExpiredContainer = (LinearLayout) dialog.findViewById(R.id.subs_expired_pop_container);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        TextView tvClose = (TextView) dialog.findViewById(R.id.tvClose);
        TextView tvHeading1 = (TextView) dialog.findViewById(R.id.heading1);
        TextView tvHeading2 = (TextView) dialog.findViewById(R.id.heading2);
        TextView tvHeading3 = (TextView) dialog.findViewById(R.id.heading3);
        tvHeading3.setVisibility(View.GONE);
        Button btnPopupSubscribe = (Button) dialog.findViewById(R.id.btn_popup_subscribe);

        float[] radius = new float[]{4, 4, 4, 4, 4, 4, 4, 4};
        subscribeExpiredContainer.setBackground(Utility.getRectangleBorder(Color.WHITE, radius, 2, 0));

        Utility.applyRoboTypface(getActivity(), tvClose, "x", Color.BLACK, 0, getResources().getDimension(R.dimen.close_button_size));
        Utility.applyOpenSansTypface(getActivity(), tvTitle, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), tvHeading1, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), tvHeading2, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), tvHeading3, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), btnPopupSubscribe, getString(R.string.opensans_regular_2));

        Utility.setSelector(getActivity(), btnPopupSubscribe,
                0, R.color.referal_dialog_color, R.color.referal_button_pressed, R.color.transparent_bg, R.color.transparent_bg);

        // The date-based text is shown when the validityfilter preference is "D", which is also
        // its default. Otherwise a fixed string resource is shown.
        if (MTPreferenceUtils.getString("validityfilter", "D", getActivity()).equalsIgnoreCase("D")) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // Both stored dates must be non-empty. They are parsed as yyyy-MM-dd and then
            // reformatted as day, full month name and year.
            if (!TextUtils.isEmpty(MTPreferenceUtils.getString("productstartdate", "", getActivity()))
                    && !TextUtils.isEmpty(MTPreferenceUtils.getString("productenddate", "", getActivity()))) {
                SimpleDateFormat dfPopup = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
                Date subsStartDate = null;
                // If either date fails to parse, the exception is only printed and heading1 keeps
                // its layout text.
                try {
                    subsStartDate = df.parse(MTPreferenceUtils.getString("productstartdate", "", getActivity()));
                    tvHeading1.setText("Your current subscription has expired on " + dfPopup.format(df.parse(MTPreferenceUtils.getString("productenddate", "", getActivity()))) + ".");
                    tvHeading3.setText("Subscribed on: " + dfPopup.format(subsStartDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                tvHeading1.setText("Your current subscription has expired.");
                tvHeading3.setVisibility(View.GONE);
            }
        } else {
            tvHeading1.setText(getResources().getString(R.string.free_video_test_expired_popup_message));
            tvHeading3.setVisibility(View.GONE);
        }

        btnPopupSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty product code sends the user to the course screen; any other value goes
                // to the store flow. Either way the dialog is dismissed afterwards.
                if (Utility.getProductCode(getActivity()).isEmpty()) {
                    showCourseScreen();
                } else {
                    checkAndOpenStorePage();
                }

                dialog.dismiss();
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    // ***************************** Subscription Expiry Popup ******************************//

    private void showCourseScreen() {
        Intent intent = new Intent(getActivity(), RoboCourseActivity.class);
        startActivity(intent);
    }

    private void checkAndOpenStorePage() {
        // The native-store preference defaults to true. In that branch only a General_Action event
        // is sent and no screen is opened.
        if (MTPreferenceUtils.getBoolean("pref_estore_native", true, getActivity())) {
            HashMap<String, Object> prop = new HashMap<String, Object>();
            prop.put("Action_performed", "native_store");
            Utility.sendCleverTapEvents(getActivity(), prop, "General_Action");
        } else {
            HashMap<String, Object> prop = new HashMap<String, Object>();
            prop.put("Action_performed", "online_store");
            Utility.sendCleverTapEvents(getActivity(), prop, "General_Action");

            Intent webViewActivity = new Intent(getActivity(), WebViewActivity.class);
            String userToken = MTPreferenceUtils.getString("pref_key_user_token", "", getActivity());
            String storeURL = MTPreferenceUtils.getString("pref_store_url", getResources().getString(R.string.store_url), getActivity());
            // The store URL template is filled in order with the user token and then the course
            // code. The result opens in WebViewActivity.
            String url = String.format(storeURL, userToken, Utility.getCourseCode(getActivity()));
            webViewActivity.putExtra("url", url);
            webViewActivity.putExtra("isbackEnabled", false);
            webViewActivity.putExtra("statusbartype", "ST");
            webViewActivity.putExtra("showLoader", true);
            webViewActivity.putExtra("showHeader", "");
            startActivity(webViewActivity);

            // Only the unformatted template is logged, and only when the debug resource flag is
            // set.
            if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                // Log the URL template only, the formatted URL carries the user token
                Log.d("StoreUrl", storeURL);
            }
        }
    }
}
