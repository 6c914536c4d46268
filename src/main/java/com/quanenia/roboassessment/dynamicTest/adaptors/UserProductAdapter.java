/*
 * Lists a user's products in a RecyclerView and passes a tapped product to an
 * IGenericRecycleItemClick listener. The isCourse flag, fixed at construction, picks one of two
 * row layouts and how the row is styled. setData supplies the list. Each bind shows the product's
 * name and subscription type, and reformats its validity end date for display.
 */
package com.quanenia.roboassessment.dynamicTest.adaptors;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mtservicelib.valueobjects.UserProductVo;
import com.quanenia.roboassessment.R;
import com.quanenia.roboassessment.interfaces.IGenericRecycleItemClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import lorritra.lorritra.Utility;

public class UserProductAdapter extends
        RecyclerView.Adapter<UserProductAdapter.ViewHolder> {
    ArrayList<UserProductVo> mProductList;
    IGenericRecycleItemClick mListner;
    /**
     * Converts the validity end date from yyyy-MM-dd'T'HH:mm:ss into day, abbreviated month and
     * four-digit year. Locale.ENGLISH keeps the month abbreviations in English whatever the device
     * language.
     */
    SimpleDateFormat mFormatddMMMyyyy = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
    SimpleDateFormat mFormateYYYYMMDDHHMMSS = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

    Context mContext;
    /**
     * Set once in the constructor and read in both onCreateViewHolder and onBindViewHolder, so
     * every row in one adapter uses the same mode.
     */
    Boolean mIsCourse;

    public UserProductAdapter(Context context, IGenericRecycleItemClick listner, boolean isCourse) {
        mContext = context;
        this.mListner = listner;
        mIsCourse = isCourse;

    }

    /**
     * Keeps the caller's list reference as is and triggers no refresh. Later changes to that list
     * show up on the next bind.
     */
    public void setData(ArrayList<UserProductVo> prods) {
        mProductList = prods;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvCourseProductName, mTvCourseProductType, mTvValidityDate;
        LinearLayout mContainer;
        Button mBtnRenew;

        public ViewHolder(View view) {
            super(view);
            mTvCourseProductName = (TextView) view.findViewById(R.id.txtCourseProductName);
            mTvCourseProductType = (TextView) view.findViewById(R.id.txtCourseProductType);
            mTvValidityDate = (TextView) view.findViewById(R.id.tvCourseValidityDate);
            mContainer = (LinearLayout)view.findViewById(R.id.course_header_container);
            mBtnRenew = (Button)view.findViewById(R.id.btnUserProf_renew);
        }
    }

    @Override
    public UserProductAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        // The course layout and the user profile layout must both contain every id that ViewHolder
        // looks up.
        View v = mIsCourse ?
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.list_item_products_in_robocourse, parent, false) :
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.list_item_products_in_user_profile, parent, false);

        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        Utility.applyOpenSansTypface(mContext, holder.mTvCourseProductType, mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext, holder.mTvValidityDate, mContext.getString(R.string.opensans_regular_2));
        holder.mTvCourseProductName.setText(mProductList.get(position).getProductName());
        holder.mTvCourseProductType.setText(mProductList.get(position).getSubscriptionType());
        try {
            // The end date is parsed with the input pattern and reprinted with the output pattern.
            // A value shaped like year-month-dayThh:mm:ss becomes "Validity " followed by a
            // two-digit day, a three-letter English month and the year.
            Date startDate = (Date) mFormateYYYYMMDDHHMMSS.parse((mProductList.get(position).getValidityEndDate()));
            holder.mTvValidityDate.setText("Validity " + mFormatddMMMyyyy.format(startDate));
        } catch (ParseException e) {
            // If parsing fails, the trace is printed and the validity text is left as it was for
            // this bind. The rest of the row is still filled.
            e.printStackTrace();
        }
        if (mIsCourse)
        {
            // Course rows show the name in bold and give the header container a pressed-state
            // selector built from the landing header colours.
            Utility.applyOpenSansTypface(mContext, holder.mTvCourseProductName, mContext.getString(R.string.opensans_bold_3));
            // set selector for container
            Utility.setSelector(mContext, holder.mContainer, 0,
                    R.color.landing_header_color,
                    R.color.landing_header_pressed,
                    R.color.landing_header_color,
                    R.color.landing_header_pressed
            );
        }
        else
        {
            // Profile rows use the regular font for the name and always hide the renew button.
            Utility.applyOpenSansTypface(mContext, holder.mTvCourseProductName, mContext.getString(R.string.opensans_regular_2));
            holder.mBtnRenew.setVisibility(View.GONE);
        }

        holder.mContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the product from the list when the tap happens, using the position given
                // to this bind.
                mListner.onRecycleItemClick(mProductList.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns 0 until setData supplies a non-null list, so nothing is bound before then.
        if (mProductList != null) {
            return mProductList.size();
        } else {
            return 0;
        }

    }
}
