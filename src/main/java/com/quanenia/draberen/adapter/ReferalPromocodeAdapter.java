/*
 * Lists promo codes, each held as a map with the keys "promocode" and "validitydate", and gives
 * every row a copy control. The list comes in through the constructor and is read directly by bind
 * and getItemCount. Tapping copy passes that row's code string to the IPromoCodeClick listener,
 * which decides what to do with it.
 */
package com.quanenia.draberen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanenia.draberen.R;
import com.quanenia.draberen.interfaces.IPromoCodeClick;

import java.util.ArrayList;
import java.util.HashMap;

import lorritra.lorritra.Utility;

public class ReferalPromocodeAdapter extends RecyclerView.Adapter<ReferalPromocodeAdapter.ViewHolder> {
    ArrayList<HashMap<String,String>> mArrayList;
    Context mContext;
    IPromoCodeClick mListener;


    public ReferalPromocodeAdapter(Context c,ArrayList<HashMap<String,String>> arrayList,IPromoCodeClick ipromoCodeClick) {

        mContext=c;
        mArrayList=arrayList;
        mListener=ipromoCodeClick;
    }

    @Override
    public ReferalPromocodeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_referal_promo_code, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReferalPromocodeAdapter.ViewHolder holder, final int position) {
        // Fonts are applied on every bind, so recycled holders also get them.
        Utility.applyOpenSansTypface(mContext,holder.mTvPromoCode,mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext,holder.mTvCopy,mContext.getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(mContext,holder.mTvValidityDate,mContext.getString(R.string.opensans_regular_2));

        // The row's map is captured as final so the click listener below reports the code of the
        // row it was bound to. A missing key yields null, which leaves the TextView empty.
        final HashMap<String,String> item=mArrayList.get(position);
        holder.mTvPromoCode.setText(item.get("promocode"));
        holder.mTvValidityDate.setText(item.get("validitydate"));

        // Only the last row hides its divider, so no separator appears after the final code.
        if(position==mArrayList.size()-1)
            holder.mDivider.setVisibility(View.GONE);

        holder.mTvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Only the code string is passed on; the validity date and position are not.
               mListener.onPromoCodeClick(item.get("promocode"));
            }
        });

    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvPromoCode;
        View mDivider;
        TextView mTvValidityDate;
        TextView mTvCopy;

        public ViewHolder(View v) {
            super(v);

            mTvPromoCode=(TextView)v.findViewById(R.id.tvPromocode);
            mTvValidityDate=(TextView)v.findViewById(R.id.tvValidityDate);
            mTvCopy=(TextView)v.findViewById(R.id.tvCopy);
            mDivider=v.findViewById(R.id.referalDivider);
        }

    }
}
