/*
 * Lists a user's products with name, subscription type and validity end date. The constructor's
 * isCourse flag picks one of two layouts. That flag also sets the name font, adds a pressed-state
 * background for course rows, and hides the renew button on profile rows. End dates arrive as
 * "yyyy-MM-dd'T'HH:mm:ss" and are shown as "dd MMM yyyy". Tapping a row's container reports the
 * view and position to ICourseHeaderClickListner.
 */
package com.quanenia.draberen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mtservicelib.valueobjects.UserProductVo;
import com.quanenia.draberen.R;
import com.quanenia.draberen.interfaces.ICourseHeaderClickListner;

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
     * Boxed, but always assigned from a primitive in the constructor, so it is never null when
     * unboxed.
     */
    Boolean mIsCourse;
    /**
     * Locale.ENGLISH keeps the month abbreviations and the parsing the same on every device
     * locale.
     */
    SimpleDateFormat mFormatddMMMyyyy = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
    SimpleDateFormat mFormateYYYYMMDDHHMMSS = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

    public UserProductAdapter(Context context, ICourseHeaderClickListner listner, boolean isCourse) {
        mContext = context;
        mListner = listner;
        mIsCourse = isCourse;
    }

    /**
     * Does not notify the adapter, so the caller must set data before display or call a notify
     * method.
     */
    public void setData(ArrayList<UserProductVo> list) {
        mProductList = list;
    }

    @Override
    public UserProductAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // viewType is ignored, so every row of one adapter uses the same layout, fixed by the
        // constructor flag.
        if (mIsCourse) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_products_in_robocourse, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_products_in_user_profile, parent, false);
        }
        return new UserProductAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserProductAdapter.ViewHolder holder, final int position) {
        Utility.applyOpenSansTypface(mContext, holder.mTvCourseProductType, mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, holder.mTvValidityDate, mContext.getString(R.string.opensans_regular_2));
        String name = mProductList.get(position).getProductName();
        // Every underscore becomes a space; for example, "Basic_Plan_A" becomes "Basic Plan A".
        // Null or empty names skip the replace.
        if (!TextUtils.isEmpty(name) && name.contains("_"))
            name = name.replace("_", " ");

        holder.mTvCourseProductName.setText(name);
        holder.mTvCourseProductType.setText(Utility.getSubscriptionType(mProductList.get(position).getSubscriptionType(),mContext));

        try {
            // The timestamp is parsed and re-formatted as a two-digit day, a three-letter English
            // month and a four-digit year, prefixed by "Validity ". If parsing fails, the stack
            // trace is printed and the validity text is not set during this bind.
            Date date = mFormateYYYYMMDDHHMMSS.parse(mProductList.get(position).getValidityEndDate());
            holder.mTvValidityDate.setText("Validity " + mFormatddMMMyyyy.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (mIsCourse) {
            Utility.applyOpenSansTypface(mContext, holder.mTvCourseProductName, mContext.getString(R.string.opensans_bold_3));
            // Course rows get a background selector built from the header color and its pressed
            // variant.
            Utility.setSelector(mContext, holder.mContainer, 0, R.color.landing_header_color, R.color.landing_header_pressed,
                    R.color.landing_header_color, R.color.landing_header_pressed);
        } else {
            Utility.applyOpenSansTypface(mContext, holder.mTvCourseProductName, mContext.getString(R.string.opensans_regular_2));
            // The renew button is hidden only in the profile layout; course rows leave it as the
            // layout defines it.
            holder.mBtnRenew.setVisibility(View.GONE);
        }
        holder.mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured at bind time and passed to the listener along with the
                // tapped container view.
                mListner.onHeaderClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, before setData is called, shows no rows.
        if (mProductList != null) {
            return mProductList.size();
        } else
            return 0;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvCourseProductName, mTvCourseProductType, mTvValidityDate;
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
