/*
 * Shows selectable recipients with their name and role, and narrows them by a name-prefix search.
 * setData stores the caller's list as the visible list and keeps a separate copy as the full list.
 * filter then rebuilds the visible list in place from that copy. A row tap reports the visible
 * position, the item and its index in the full list to IRecipientListener, and toggles that row's
 * radio button.
 */
package com.quanenia.messages.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanenia.mtservicelib.R;
import com.quanenia.mtservicelib.interfaces.IRecipientListener;
import com.quanenia.mtservicelib.valueobjects.RecipientVo;

import java.util.ArrayList;

import lorritra.lorritra.Utility;

public class RecipientAdapter extends RecyclerView.Adapter<RecipientAdapter.ViewHolder> {

    int mSelectedPos = -1;
    IRecipientListener mListener;
    static Context mContext;
    /**
     * mList is what the rows show and is edited in place by filter, while mFullList is the
     * unfiltered snapshot taken in setData.
     */
    private ArrayList<RecipientVo> mList, mFullList;

    public RecipientAdapter(Context context, IRecipientListener fileListener) {
        mContext = context;
        mListener = fileListener;
    }

    /**
     * Must run before filter or any row tap, since both read mFullList. The caller's own list is
     * later cleared and refilled by filter.
     */
    public void setData(ArrayList<RecipientVo> list) {
        this.mList = list;
        mFullList = new ArrayList<>();
        mFullList.addAll(mList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_recipient, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.tvName.setText(mList.get(position).getName());
        holder.tvRollName.setText(mList.get(position).getRoleName());
        if (Utility.IsScreenTypeMobile(mContext)) {
            holder.tvName.setTextAppearance(mContext, android.R.style.TextAppearance_Small);
            holder.tvRollName.setTextAppearance(mContext, android.R.style.TextAppearance_Small);
        }else {
            holder.tvName.setTextAppearance(mContext, android.R.style.TextAppearance_Medium);
            holder.tvRollName.setTextAppearance(mContext, android.R.style.TextAppearance_Medium);
        }

        Utility.setSelector(mContext, holder.mMainContainer, 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.all_selection_color);
        // Radio state is set on every bind so a recycled holder does not carry another row's check
        // mark. Only the row at mSelectedPos is bound as checked.
        if (mSelectedPos == position) {
            holder.rdbButton.setChecked(true);
        } else {
            holder.rdbButton.setChecked(false);
        }
        holder.mMainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position of the clicked recipient in the unfiltered list
                int originalPos = -1;
                // Matching is by code, ignoring case. The first match wins, and -1 stays if no
                // code matches. For example, with a full list A, B, C filtered down to C, tapping
                // position 0 reports originalPos 2.
                for (int i = 0; i < mFullList.size(); i++) {
                    if (mFullList.get(i).getCode().equalsIgnoreCase(mList.get(position).getCode())) {
                        originalPos = i;
                        break;
                    }
                }
                mListener.onItemClick(position, mList.get(position), originalPos);
                // Toggles only this holder's button and leaves mSelectedPos unchanged, so the next
                // rebind resets the check mark from mSelectedPos.
                if (holder.rdbButton.isChecked()) holder.rdbButton.setChecked(false);
                else holder.rdbButton.setChecked(true);
            }
        });
    }

    public void setSelectedPosition(int position) {
        this.mSelectedPos = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (mList != null && mList.size() > 0) ? mList.size() : 0;
    }

    /**
     * Clears the selection, then keeps the full-list entries whose lowercased name starts with the
     * lowercased key. A null or empty key restores every entry. For example, the key jo keeps John
     * and joan but not Ajo.
     */
    public void filter(String strSearchKey) {
        mSelectedPos = -1;
        if (!TextUtils.isEmpty(strSearchKey)) {
            mList.clear();
            for (Object object : mFullList) {
                if (object instanceof RecipientVo) {
                    RecipientVo recipient = (RecipientVo) object;
                    // Prefix match on the lowercased name and key.
                    if ((recipient.getName().toLowerCase()).startsWith(strSearchKey.toLowerCase()))
                        mList.add(recipient);
                }
            }
            notifyDataSetChanged();
        } else {
            mList.clear();
            mList.addAll(mFullList);
            notifyDataSetChanged();
        }
    }


    /**
     * Looks up the name, role, radio button and clickable container once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvRollName;
        RadioButton rdbButton;
        RelativeLayout mMainContainer;

        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.recipient_name);
            tvRollName = (TextView) view.findViewById(R.id.recipient_rule_name);
            rdbButton = (RadioButton) view.findViewById(R.id.rdb_recipient);
            mMainContainer = (RelativeLayout) view.findViewById(R.id.recipient_list_container);
        }
    }

}
