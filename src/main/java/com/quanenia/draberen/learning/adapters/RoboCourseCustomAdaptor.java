/*
 * Shows one card per board, each listing that board's products as text rows built in code, and
 * turns a tap on a product row into a premium, online UserProductVo passed to the course click
 * listener. The RecyclerView reads the list given to setData through getItemCount and
 * onBindViewHolder, and the adapter handles product taps itself in onClick. Each product row
 * carries its code in the hint and its name in the text, and onClick reads both back from the
 * tapped view. mSelectedPos decides whether a card and its rows use the highlighted colors.
 */
package com.quanenia.draberen.learning.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mtservicelib.valueobjects.BoardVo;
import com.quanenia.mtservicelib.valueobjects.UserProductVo;
import com.quanenia.draberen.R;
import com.quanenia.draberen.interfaces.ICourseClickListner;

import java.util.ArrayList;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.Utility;

public class RoboCourseCustomAdaptor extends RecyclerView.Adapter<RoboCourseCustomAdaptor.ViewHolder> implements View.OnClickListener {


    /**
     * Holds the list reference given to setData; it is null until then, which getItemCount reports
     * as zero rows.
     */
    private ArrayList<BoardVo> mDataSet;
    Context mContext;
    ICourseClickListner mListner;
    /**
     * Position of the highlighted card; -1 matches no adapter position, so while it holds this
     * value every card is drawn in the plain colors.
     */
    int mSelectedPos=-1;
    /**
     * Provide a reference to the type of views you're using
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtBoard;
        LinearLayout mCourseContainer;
        LinearLayout parentView;

        public ViewHolder(View v) {
            super(v);
            txtBoard = (TextView) v.findViewById(R.id.txtBoard);
            parentView= (LinearLayout) v.findViewById(R.id.mainContainer);
            mCourseContainer = (LinearLayout) v.findViewById(R.id.recyclerContainer);
        }

        public TextView getTextView() {
            return txtBoard;
        }
        public LinearLayout getCourseContainer() {
            return mCourseContainer;
        }
    }

    public RoboCourseCustomAdaptor(Context c, ICourseClickListner _Listner) {
        mContext = c;
        mListner = _Listner;
    }

    /**
     * Only swaps the reference; it does not call notifyDataSetChanged, so the caller refreshes the
     * list after changing data.
     */
    public void setData(ArrayList<BoardVo> mDataSet) {
        this.mDataSet = mDataSet;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RoboCourseCustomAdaptor.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_robo_course, viewGroup, false);

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // Get element from your dataset at this position and replace the
        // contents of the view with that element
        viewHolder.getTextView().setText(mDataSet.get(position).getBoardName());
        Utility.applyOpenSansTypface(mContext, viewHolder.getTextView(), mContext.getString(R.string.opensans_regular_2));
        // A recycled holder still has the product rows from its previous binding, so they are
        // cleared before rebuilding; without this, rows would pile up.
        viewHolder.getCourseContainer().removeAllViews();

        int i = 0;

        for (i = 0; i < mDataSet.get(position).getProductList().size(); i++) {

            TextView customView = new TextView(mContext);
            customView.setGravity(Gravity.CENTER_VERTICAL);
            customView.setPadding(20, 20, 20, 20);
            customView.setAllCaps(false);
            customView.setTextColor(Color.BLACK);
            // The id is the product's index within this card, so the same ids repeat across cards.
            customView.setId(i);
            // The product code is kept in the hint so onClick can read it back from the view
            // without looking into mDataSet.
            customView.setHint(mDataSet.get(position).getProductList().get(i).getProductCode());
            customView.setText(mDataSet.get(position).getProductList().get(i).getProductName());
            customView.setOnClickListener(this);
            customView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.course_std_list_textbox_height)));
            // Replaces the earlier 20-pixel padding, so the row ends with 25 on the left, 5 at the
            // bottom and 0 elsewhere.
            customView.setPadding(25,0,0,5);
            customView.setEllipsize(TextUtils.TruncateAt.END);
            if (Utility.IsScreenTypeMobile(mContext)) {
                // setTextAppearance(int) exists from API 23 (M); older versions need the overload
                // that takes a Context.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    customView.setTextAppearance(mContext, android.R.style.TextAppearance_Small);
                } else {
                    customView.setTextAppearance(android.R.style.TextAppearance_Small);
                }
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    customView.setTextAppearance(mContext, android.R.style.TextAppearance_Medium);
                } else {
                    customView.setTextAppearance(android.R.style.TextAppearance_Medium);
                }
            }

            Utility.applyOpenSansTypface(mContext, customView, mContext.getString(R.string.opensans_regular_2));

            // Text color is set after setTextAppearance and the selector, so the selection state
            // decides the color that shows.
            if(mSelectedPos==position){
                Utility.setSelector(mContext, customView,1, R.color.transparent_bg, R.color.gray, R.color.white, R.color.gray);
                customView.setTextColor(Color.WHITE);
            }else{
                Utility.setSelector(mContext, customView,1, R.color.transparent_bg, R.color.all_selection_color, R.color.gray, R.color.white);
                customView.setTextColor(Color.BLACK);
            }
            viewHolder.getCourseContainer().addView(customView);
        }

        // Example: with mSelectedPos 2, only the card at position 2 gets the selection background
        // and a white title; every other card is white with a black title.
        if(mSelectedPos==position)
        {
            viewHolder.parentView.setBackgroundColor(mContext.getResources().getColor(R.color.all_selection_color));
            viewHolder.txtBoard.setTextColor(Color.WHITE);
        }else{
            viewHolder.parentView.setBackgroundColor(Color.WHITE);
            viewHolder.txtBoard.setTextColor(Color.BLACK);
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        if (mDataSet != null)
            return mDataSet.size();
        return 0;
    }

    @Override
    public void onClick(View view) {
        // Only the product rows built in onBindViewHolder register this listener.
        if (view instanceof TextView) {

            UserProductVo mUserProductVo = new UserProductVo();
            mUserProductVo.setIsOnline(true);
            mUserProductVo.setSubscriptionType(MTConstants.SubScriptionType.PRIMIUM.toString());
            // Product code and course code both come from the hint, and the product, course and
            // display names all come from the text, each trimmed; a hint of " P10 " gives the code
            // "P10".
            mUserProductVo.setProductCode(((TextView) view).getHint().toString().trim());
            mUserProductVo.setProductName(((TextView) view).getText().toString().trim());
            mUserProductVo.setCourseCode(((TextView) view).getHint().toString().trim());
            mUserProductVo.setCourseName(((TextView) view).getText().toString().trim());
            mUserProductVo.setCourseDisplayName(((TextView) view).getText().toString().trim());
            mListner.courseClick(mUserProductVo);
        }
    }
}
