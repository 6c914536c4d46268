/*
 * Lists a user's products, one row per UserProductVo, showing the name with underscores turned
 * into spaces, the subscription type and the validity end date reformatted for display. The
 * isCourse flag given to the constructor picks between two row layouts and their styling. Each
 * row's container reports clicks to ICourseHeaderClickListner.onHeaderClick with the clicked view
 * and the row position.
 */
package com.quanenia.mtbookshelf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mtbookshelf.R;
import com.quanenia.mtbookshelf.listners.ICourseHeaderClickListner;
import com.quanenia.mtservicelib.valueobjects.UserProductVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import lorritra.lorritra.Utility;

public class UserProductAdapter extends RecyclerView.Adapter<UserProductAdapter.ViewHolder> {

    ArrayList<UserProductVo> mProductList;
    Context mContext;
    ICourseHeaderClickListner mListner;
    /**
     * Fixed at construction; it chooses the inflated layout in onCreateViewHolder and the styling
     * in onBindViewHolder, so the two match.
     */
    Boolean mIsCourse;
    /**
     * Both formats use Locale.ENGLISH, so month names and parsing do not depend on the device
     * locale. The second reads dates written with a literal T between date and time, and the first
     * prints them as day, short month name and year.
     */
    SimpleDateFormat mFormatddMMMyyyy = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
    SimpleDateFormat mFormateYYYYMMDDHHMMSS = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.ENGLISH);
    public UserProductAdapter(Context context, ICourseHeaderClickListner iCourseHeaderClickListner, boolean isCourse) {
        mContext = context;
        mListner = iCourseHeaderClickListner;
        mIsCourse = isCourse;
    }

    /**
     * Only swaps the list reference; getItemCount returns 0 until this is called.
     */
    public void setData(ArrayList<UserProductVo> productList) {
        mProductList = productList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v=null;
        if (mIsCourse)
        {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_products_in_robocourse, viewGroup, false);
        }
        else
        {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_products_in_user_profile, viewGroup, false);
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        Utility.applyOpenSansTypface(mContext, viewHolder.mTvCourseProductType, mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, viewHolder.mTvValidityDate, mContext.getString(R.string.opensans_regular_2));

        // Every underscore becomes a space, so "Maths_Class_10" shows as "Maths Class 10"; null or
        // empty names are shown unchanged.
        String productName = mProductList.get(position).getProductName();
        if (!TextUtils.isEmpty(productName))
        {
            if (productName.contains("_"))
            {
                productName = productName.replace("_", " ");
            }
        }
        viewHolder.mTvCourseProductName.setText(productName);
        viewHolder.mTvCourseProductType.setText(Utility.getSubscriptionType(mProductList.get(position).getSubscriptionType(), mContext));

        try {
            // If the end date text does not match the expected pattern, the ParseException is
            // printed and the validity view keeps whatever text it already had.
            Date dateValidity = mFormateYYYYMMDDHHMMSS.parse(mProductList.get(position).getValidityEndDate());
            viewHolder.mTvValidityDate.setText("Validity " + mFormatddMMMyyyy.format(dateValidity));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Course rows use the bold name typeface and a pressed-state selector on the container;
        // other rows use the regular typeface and hide the renew button.
        if (mIsCourse) {
            Utility.applyOpenSansTypface(mContext, viewHolder.mTvCourseProductName, mContext.getString(R.string.opensans_bold_3));
            Utility.setSelector(mContext, viewHolder.mContainer, 0, R.color.landing_header_color,
                    R.color.landing_header_pressed, R.color.landing_header_color, R.color.landing_header_pressed);
        } else {
            Utility.applyOpenSansTypface(mContext, viewHolder.mTvCourseProductName, mContext.getString(R.string.opensans_regular_2));
            viewHolder.mBtnRenew.setVisibility(View.GONE);

        }

        // The listener captures position as it was at bind time, and a reused row is rebound with
        // its new position.
        viewHolder.mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListner.onHeaderClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mProductList != null) {
            return mProductList.size();
        }
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvCourseProductName;
        TextView mTvCourseProductType;
        TextView mTvValidityDate;
        LinearLayout mContainer;
        Button mBtnRenew;

        public ViewHolder(View v) {
            super(v);
            mTvCourseProductName = (TextView) v.findViewById(R.id.txtCourseProductName);
            mTvCourseProductType = (TextView) v.findViewById(R.id.txtCourseProductType);
            mTvValidityDate = (TextView) v.findViewById(R.id.tvCourseValidityDate);
            mContainer = (LinearLayout) v.findViewById(R.id.course_header_container);
            mBtnRenew = (Button) v.findViewById(R.id.btnUserProf_renew);
        }
    }
}
