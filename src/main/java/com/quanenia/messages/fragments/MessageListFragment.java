/*
 * Shows the user's messages in a vertical RecyclerView backed by MessageAdapter, with a
 * collapsible SearchView that filters the adapter. The host activity pushes data through refresh,
 * which switches between the list and a no-data label. On two-pane screens refresh also keeps the
 * detail pane in step with the selected position. Views and listeners are wired in onCreateView,
 * while the adapter and search styling come later in onActivityCreated, so refresh and search
 * depend on both having run. A message click either starts MessageDetailActivity with a
 * shared-element transition or casts the host to MessageListActivity to show the detail fragment.
 */
package com.quanenia.messages.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanenia.messages.MessageDetailActivity;
import com.quanenia.messages.MessageListActivity;
import com.quanenia.messages.adapters.MessageAdapter;
import com.quanenia.mtservicelib.R;
import com.quanenia.mtservicelib.interfaces.IMessageListener;
import com.quanenia.mtservicelib.valueobjects.UserAttachmentVo;
import com.quanenia.mtservicelib.valueobjects.UserMessageVo;

import java.util.concurrent.CopyOnWriteArrayList;

import lorritra.lorritra.Utility;

/**
 * Serves as the adapter's IMessageListener and as the click handler for the search close icon and
 * the hint label.
 */
public class MessageListFragment extends Fragment implements IMessageListener, View.OnClickListener {

    private CopyOnWriteArrayList<UserMessageVo> mMessageList;
    private RecyclerView mRecyclerViewList;
    private MessageAdapter mAdapter;
    private TextView mTvNoData;
    /**
     * Last clicked row; refresh reuses it to fill the detail pane and resets it on two-pane
     * screens when the list shrinks.
     */
    int mSelectedPosition = 0;
    private ImageView mSearchCloseIcon;
    private EditText mEdtSearchText;
    SearchView mSearchView;
    LinearLayout mSearchContainer;
    TextView mHintSearchText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_message_list, container, false);
        Initialization(v);
        setListner();
        return v;
    }

    /**
     * Finds the SearchView's internal AppCompat parts by their library ids; any of these lookups
     * may return null, which is why they are checked before use.
     */
    private void Initialization(View v) {

        mRecyclerViewList = (RecyclerView) v.findViewById(R.id.message_recycler_list);
        mTvNoData = (TextView) v.findViewById(R.id.no_message_data);

        mSearchView = (SearchView) v.findViewById(R.id.searchview);
        mSearchView.setOnQueryTextListener(queryTextListener);

        mEdtSearchText = (EditText) mSearchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        mSearchCloseIcon = (ImageView) mSearchView.findViewById(android.support.v7.appcompat.R.id.search_close_btn);
        ImageView searchIcon = (ImageView) mSearchView.findViewById(android.support.v7.appcompat.R.id.search_button);

        View searchplate = mSearchView.findViewById(android.support.v7.appcompat.R.id.search_plate);
        mSearchContainer = (LinearLayout) v.findViewById(R.id.search_container);
        mHintSearchText = (TextView) v.findViewById(R.id.hint_text_search);

        // The plate background and the search icon are both replaced with the trans drawable.
        if (searchplate != null)
            searchplate.setBackgroundResource(R.drawable.trans);

        if (searchIcon != null) {
            searchIcon.setImageResource(R.drawable.trans);
        }
    }

    /**
     * Both views go to this fragment's onClick, which tells them apart by object identity.
     */
    private void setListner() {

        if (mSearchCloseIcon != null)
            mSearchCloseIcon.setOnClickListener(this);

        if (mHintSearchText != null)
            mHintSearchText.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // refresh dereferences mAdapter, so it depends on this method having run.
        mAdapter = new MessageAdapter(getActivity(), this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerViewList.setLayoutManager(mLayoutManager);
        mRecyclerViewList.setAdapter(mAdapter);

        // Copy and paste are turned off through Utility, and the font call comes after
        // setTextAppearance so its typeface is the one applied last.
        if (mEdtSearchText != null) {
            Utility.disabledCopyPastEditText(mEdtSearchText, getActivity());
            mEdtSearchText.setTextColor(getResources().getColor(R.color.curriculam_tree_text_dark_color));
            mEdtSearchText.setHintTextColor(getResources().getColor(R.color.curriculam_tree_text_dark_color));
            mEdtSearchText.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
            Utility.applyOpenSansTypface(getActivity(), mEdtSearchText, getResources().getString(R.string.opensans_regular_2));
        }

        if (mSearchCloseIcon != null) {
            mSearchCloseIcon.setImageDrawable(getResources().getDrawable(R.drawable.search_close));
        }
    }

    /**
     * Calls made while the fragment is detached are ignored. On two-pane layouts the detail pane
     * is refreshed as well. With data, a selection past the end of the new list falls back to the
     * first message. Without data, null is passed so the pane can show its empty state.
     */
    public void refresh(CopyOnWriteArrayList<UserMessageVo> mMessageList) {
        if (getActivity() != null && isAdded()) {
            this.mMessageList = mMessageList;
            if (this.mMessageList != null && this.mMessageList.size() > 0) {
                mRecyclerViewList.setVisibility(View.VISIBLE);
                mTvNoData.setVisibility(View.GONE);
                mAdapter.setData(this.mMessageList);
                mAdapter.notifyDataSetChanged();
                // Two-pane means not a mobile screen and not portrait-locked; onMeesageClick uses
                // the opposite of this test to decide whether to start an activity.
                if (!Utility.IsScreenTypeMobile(getActivity()) && !Utility.checkIfPortraitLocked(getActivity())) {
                    // For example, a saved position of 5 with a three-item list resets to 0.
                    if (mSelectedPosition < 0 || mSelectedPosition >= this.mMessageList.size()) {
                        mSelectedPosition = 0;
                    }
                    ((MessageListActivity)getActivity()).callMessageDetailFragment(mSelectedPosition,this.mMessageList.get(mSelectedPosition));
                }
            } else {
                mRecyclerViewList.setVisibility(View.GONE);
                mTvNoData.setVisibility(View.VISIBLE);
                if (!Utility.IsScreenTypeMobile(getActivity()) && !Utility.checkIfPortraitLocked(getActivity())) {
                    ((MessageListActivity)getActivity()).callMessageDetailFragment(mSelectedPosition,null);
                }
            }
        }
    }

    private SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit handling to the SearchView's default behavior.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Filtering starts at two characters: "a" leaves the list untouched and "ab" filters
            // it; going back from "ab" to "a" does not filter again.
            if (newText.length() > 1) {
                OnQueryTextChanged(newText);
            }

            // An empty query makes the close icon visible again.
            if (newText.length() < 1) {
                mSearchCloseIcon.setVisibility(View.VISIBLE);
            }
            return true;
        }
    };

    public void OnQueryTextChanged(String newText) {
        // Skipped until refresh has supplied a non-empty list.
        if (mMessageList != null && mMessageList.size() > 0) {
            mAdapter.filter(newText);
        }
    }

    @Override
    public void onMeesageClick(UserMessageVo vo, int position, RelativeLayout parentContainer, TextView msgTitle, TextView msgDate, TextView msgStatus) {
        // Selection is stored both in the adapter and here, and refresh later reuses
        // mSelectedPosition.
        mAdapter.setSelectedPosition(position);
        mSelectedPosition = position;

        // The read flag is set before the detail is shown, so the object passed on already carries
        // it.
        vo.setIsRead(true);
        // Single-pane case: the message travels as an intent extra, so UserMessageVo must be
        // Parcelable or Serializable, and the detail layout needs the transition name
        // "messagecontainer" for the shared-element animation to pair up.
        if (Utility.IsScreenTypeMobile(getActivity()) || Utility.checkIfPortraitLocked(getActivity())) {
            Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
            intent.putExtra("message_detail", vo);
            intent.putExtra("message_position", position);
            Pair<View, String> p1 = Pair.create((View) parentContainer, "messagecontainer");
            startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), p1).toBundle());
        } else {
            ((MessageListActivity)getActivity()).callMessageDetailFragment(position,vo);
        }
    }

    @Override
    public void onAssignmentClick(int position, UserAttachmentVo vo) {

    }

    @Override
    public void onClick(View v) {
        // Closing search clears the query in both the text field and the SearchView. The filter
        // and selection reset is skipped when the no-data label is showing or there is no adapter.
        // mSelectedPosition here is left unchanged, so the next refresh can still reopen that
        // message on two-pane screens.
        if (v == mSearchCloseIcon) {
            mHintSearchText.setVisibility(View.VISIBLE);
            mSearchView.setVisibility(View.GONE);
            mEdtSearchText.setText("");
            mSearchView.setQuery("", false);
            mSearchView.onActionViewCollapsed();
            if (mRecyclerViewList.getVisibility() == View.VISIBLE && mAdapter != null) {
                mAdapter.filter("");
                mAdapter.setSelectedPosition(-1);
            }
        } else if (v == mHintSearchText) {
            mHintSearchText.setVisibility(View.GONE);
            mSearchView.setVisibility(View.VISIBLE);
            mSearchView.onActionViewExpanded();
            mEdtSearchText.setText("");
            mSearchView.setQuery("", false);
        }
    }

}
