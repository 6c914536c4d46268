/*
 * Shows one row per BoardVo: the board name, followed by a plain TextView for each product in the
 * board's product list, built at bind time. Each product TextView holds the product name as its
 * text and the product code as its hint. The adapter itself is the click listener for every
 * product view and turns the clicked view back into a UserProductVo for
 * ICourseClickListner.courseClick. The row whose position equals mSelectedPos is drawn in
 * selection colours, and data arrives through setData.
 */
package com.quanenia.mtbookshelf.adapter;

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

import com.quanenia.mtbookshelf.R;
import com.quanenia.mtbookshelf.listners.ICourseClickListner;
import com.quanenia.mtservicelib.valueobjects.BoardVo;
import com.quanenia.mtservicelib.valueobjects.UserProductVo;

import java.util.ArrayList;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.Utility;

public class RoboCourseCustomAdaptor extends RecyclerView.Adapter<RoboCourseCustomAdaptor.ViewHolder>
        implements View.OnClickListener{

    /**
     * Null until setData is called; until then getItemCount reports 0, so no row is bound.
     */
    private  ArrayList<BoardVo> mDataSet;
    Context mContext;
    ICourseClickListner mListner;
    /**
     * Position of the highlighted board row; -1 matches no row.
     */
    int mSelectedPos = -1;



    public RoboCourseCustomAdaptor(Context context, ICourseClickListner iCourseClickListner) {
        mContext=context;
        mListner=iCourseClickListner;
    }

    /**
     * Only swaps the list reference and sends no change notification, so the rows update only once
     * the caller notifies the adapter.
     */
    public void setData(ArrayList<BoardVo> list) {
        mDataSet= list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_robo_course, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.getTextView().setText(mDataSet.get(position).getBoardName());
        Utility.applyOpenSansTypface(mContext,
                viewHolder.getTextView(),
                mContext.getString(R.string.opensans_regular_2));
        // A recycled row still holds the product views added when it was last bound, so they are
        // removed before this row's products are added.
        viewHolder.getCourseContainer().removeAllViews();
        for (int k = 0;k<mDataSet.get(position).getProductList().size();k++){

            TextView textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(20,20,20,20);
            textView.setAllCaps(false);
            textView.setTextColor(Color.BLACK);
            // The id is the product's index within its board, so the same id appears in every row.
            textView.setId(k);
            // The hint carries the product code, which onClick reads back to identify the product.
            textView.setHint(mDataSet.get(position).getProductList().get(k).getProductCode());
            textView.setText(mDataSet.get(position).getProductList().get(k).getProductName());
            textView.setOnClickListener(this);

            // getDimension gives the height in pixels as a float, and the cast drops any fraction.
            ViewGroup.LayoutParams params =new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.course_std_list_textbox_height));

            textView.setLayoutParams(params);
            textView.setPadding(25,0,0,5);
            textView.setEllipsize(TextUtils.TruncateAt.END);

            // Mobile-sized screens get the small text appearance and all others the medium one.
            if (Utility.IsScreenTypeMobile(mContext))
            {
                // setTextAppearance(int) exists only from API level 23; older versions use the
                // form that also takes a Context.
                if (Build.VERSION.SDK_INT < 23) {
                    textView.setTextAppearance(mContext, android.R.style.TextAppearance_Small);
                } else {
                    textView.setTextAppearance(android.R.style.TextAppearance_Small);
                }
            }
            else {
                if (Build.VERSION.SDK_INT < 23) {
                    textView.setTextAppearance(mContext, android.R.style.TextAppearance_Medium);
                } else {
                    textView.setTextAppearance(android.R.style.TextAppearance_Medium);
                }
            }

            Utility.applyOpenSansTypface(mContext, textView, mContext.getString(R.string.opensans_regular_2));
            if (mSelectedPos==position)
            {
                Utility.setSelector(mContext, textView, 1, R.color.transparent_bg,
                        R.color.gray, R.color.white, R.color.gray);
                textView.setTextColor(Color.WHITE);
            }
            else
            {
                Utility.setSelector(mContext, textView, 1, R.color.transparent_bg,
                        R.color.all_selection_color, R.color.gray, R.color.white);
                textView.setTextColor(Color.BLACK);
            }
            viewHolder.getCourseContainer().addView(textView);
        }

        // Selection also changes the board row's background and the board name colour. Every other
        // row is reset to white with black text, so a recycled row loses an earlier highlight.
        if (mSelectedPos==position)
        {
            viewHolder.parentView.setBackgroundColor(mContext.getResources().getColor(R.color.all_selection_color));
            viewHolder.txtBoard.setTextColor(Color.WHITE);
        }
        else
        {
            viewHolder.parentView.setBackgroundColor(Color.WHITE);
            viewHolder.txtBoard.setTextColor(Color.BLACK);
        }
    }

    @Override
    public int getItemCount() {
        if (mDataSet!=null)
        {
            return mDataSet.size();
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Only TextView clicks are handled; the product views created in onBindViewHolder are
        // TextViews.
        if (v instanceof TextView)
        {
            // The product is built from the clicked view alone, with hint and text trimmed. The
            // code fills both product code and course code, and the name fills product name,
            // course name and course display name. Every click produces an online item with the
            // PRIMIUM subscription type.
            final UserProductVo productVo = new UserProductVo();
            productVo.setIsOnline(true);
            productVo.setSubscriptionType(MTConstants.SubScriptionType.PRIMIUM.toString());

            TextView textView1 = (TextView)v;
            productVo.setProductCode(textView1.getHint().toString().trim());
            productVo.setProductName(textView1.getText().toString().trim());
            productVo.setCourseCode(textView1.getHint().toString().trim());
            productVo.setCourseName(textView1.getText().toString().trim());
            productVo.setCourseDisplayName(textView1.getText().toString().trim());
            mListner.courseClick(productVo);
        }
    }


    /**
     * Holds the board name view, the row's outer layout and the container that receives the
     * product views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder  {
        private final TextView txtBoard;
        LinearLayout parentView;
        LinearLayout mCourseContainer;



        public ViewHolder(View v) {
            super(v);
            txtBoard = (TextView) v.findViewById(R.id.txtBoard);
            parentView = (LinearLayout)v.findViewById(R.id.mainContainer);
            mCourseContainer = (LinearLayout)v.findViewById(R.id.recyclerContainer);

        }

        public TextView getTextView() {
            return txtBoard;
        }
        public LinearLayout getCourseContainer() {
            return mCourseContainer;
        }
    }
}
