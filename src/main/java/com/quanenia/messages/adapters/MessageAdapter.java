package com.quanenia.messages.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanenia.messages.ColorGenerator;
import com.quanenia.mtservicelib.R;
import com.quanenia.mtservicelib.interfaces.IMessageListener;
import com.quanenia.mtservicelib.valueobjects.UserMessageVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.concurrent.CopyOnWriteArrayList;

import lorritra.lorritra.CustomCircularImageView;
import lorritra.lorritra.Utility;

/**
 * Inbox list. Each row shows an initial badge, title, subtitle, body, date, role name, and
 * attachment and compose markers, and its styling differs for read and unread messages.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    /**
     * Starts at 0, so on non-mobile screens the first row is highlighted until setSelectedPosition
     * moves it.
     */
    int mSelectedPos = 0;
    IMessageListener mListener;
    static Context mContext;
    private CopyOnWriteArrayList<UserMessageVo> mList, mFullList;

    public MessageAdapter(Context context, IMessageListener messageListener) {
        mContext = context;
        mListener = messageListener;
    }

    /**
     * mList stays the caller's list and is what filter() clears and refills. mFullList is a copy
     * taken here, so clearing a filter restores the data as of this call. No redraw happens here,
     * so callers must notify.
     */
    public void setData(CopyOnWriteArrayList<UserMessageVo> list) {
        this.mList = list;
        mFullList = new CopyOnWriteArrayList<>();
        mFullList.addAll(mList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_message, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The badge shows the title's first character, or "." for an empty title. Its colour is
        // picked by row position, so it follows the index, not the sender.
        String strFirstChar = (!TextUtils.isEmpty(mList.get(position).getTitle())) ? String.valueOf(mList.get(position).getTitle().charAt(0)) : ".";
        int color = ColorGenerator.MATERIAL.getColor(position);
        holder.tvFirstChar.setText(strFirstChar.toUpperCase());
        holder.tvFirstChar.setTextColor(Color.WHITE);
        holder.tvFirstChar.setBackground(Utility.getCircularBorder(color, color, 1));


        holder.tvTitle.setText((TextUtils.isEmpty(mList.get(position).getTitle())) ? "." : mList.get(position).getTitle());
        holder.tvSubtitle.setText(mList.get(position).getmSubTitle());
        holder.tvContent.setText(mList.get(position).getContent());

        try {
            // Parses "yyyy-MM-dd'T'HH:mm:ss" and shows two lines: day, short month and year, then
            // 12-hour time with AM/PM. On a ParseException the date text is not set.
            SimpleDateFormat fromDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat displayDate = new SimpleDateFormat("dd MMM yyyy\nhh:mm aa");

            holder.tvDate.setText(displayDate.format(fromDate.parse(mList.get(position).getDate())));

        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        holder.tvRulename.setText(mList.get(position).getRoleName());
        Utility.applyRoboTypface(mContext, holder.tvAttachment, "ź", Color.GRAY, Typeface.NORMAL, -1.0F);
        Utility.applyRoboTypface(mContext, holder.tvComposeIcon, "µ", Color.BLACK, Typeface.NORMAL, -1.0F);
        if (TextUtils.isEmpty(mList.get(position).getAttachmentUrl())) {
            holder.tvAttachment.setVisibility(View.INVISIBLE);
        } else {
            holder.tvAttachment.setVisibility(View.VISIBLE);
        }
        // The compose icon appears only for messages whose title is exactly "Me", compared
        // case-sensitively.
        if (mList.get(position).getTitle().equals("Me")) {
            holder.tvComposeIcon.setVisibility(View.VISIBLE);
        } else {
            holder.tvComposeIcon.setVisibility(View.GONE);
        }
        Utility.setSelector(mContext, holder.mMainContainer, 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.transparent_bg);
        // setBackgroundColor replaces the selector set just above. On non-mobile screens each row
        // therefore shows only the selection colour or transparency.
        if (!Utility.IsScreenTypeMobile(mContext)) {
            if (mSelectedPos == position)
                holder.mMainContainer.setBackgroundColor(mContext.getResources().getColor(R.color.all_selection_color));
            else
                holder.mMainContainer.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.mMainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onMeesageClick(mList.get(position), position, holder.mMainContainer, holder.tvFirstChar, holder.tvTitle, holder.tvDate);
            }
        });

        // Read messages use the regular font with gray secondary text. Unread ones use the bold
        // font with everything black.
        if (mList.get(position).isRead()) {
            Utility.applyOpenSansTypface(mContext, holder.tvTitle, mContext.getResources().getString(R.string.opensans_regular_2));
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.tvSubtitle.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.tvRulename.setTextColor(mContext.getResources().getColor(R.color.gray));
        } else {
            Utility.applyOpenSansTypface(mContext, holder.tvTitle, mContext.getResources().getString(R.string.opensans_bold_3));
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.tvSubtitle.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.tvRulename.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        // Runs after the subtitle was set, overriding an empty one with the no_subject text.
        if (TextUtils.isEmpty(mList.get(position).getmSubTitle())) {
            holder.tvSubtitle.setText(mContext.getResources().getString(R.string.no_subject));
        }
    }

    /**
     * Titles and the key are lowercased, so the key matches in any case. It matches anywhere in
     * the title. An empty or null key restores the full copy. Clearing mList also changes the
     * caller's list.
     */
    public void filter(String strSearchKey) {
        if (!TextUtils.isEmpty(strSearchKey)) {
            if (mList != null) {
                mList.clear();
                for (Object object : mFullList) {
                    if (object instanceof UserMessageVo) {
                        UserMessageVo userMessageVo = (UserMessageVo) object;
                        if ((userMessageVo.getTitle().toLowerCase()).contains(strSearchKey.toLowerCase()))
                            mList.add(userMessageVo);
                    }
                }
            }
            notifyDataSetChanged();
        } else {
            if (mList != null) {
                mList.clear();
                mList.addAll(mFullList);
                notifyDataSetChanged();
            }
        }
    }

    public void setSelectedPosition(int position) {
        this.mSelectedPos = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (mList != null && mList.size() > 0) ? mList.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CustomCircularImageView userImage;
        TextView tvFirstChar, tvTitle, tvRulename, tvSubtitle, tvDate, tvAttachment, tvContent, tvComposeIcon;
        RelativeLayout mMainContainer;
        View parentView;

        public ViewHolder(View view) {
            super(view);
            userImage = (CustomCircularImageView) view.findViewById(R.id.user_pic_image);
            tvFirstChar = (TextView) view.findViewById(R.id.user_pic_text);
            tvTitle = (TextView) view.findViewById(R.id.msg_title);
            tvRulename = (TextView) view.findViewById(R.id.msg_rule_name);
            tvSubtitle = (TextView) view.findViewById(R.id.msg_subtitle);
            tvDate = (TextView) view.findViewById(R.id.msg_date);
            tvAttachment = (TextView) view.findViewById(R.id.tv_attachment_icon);
            tvContent = (TextView) view.findViewById(R.id.msg_content);
            tvComposeIcon = (TextView) view.findViewById(R.id.tv_compose_icon);
            mMainContainer = (RelativeLayout) view.findViewById(R.id.message_list_container);
            parentView = view;
        }
    }
}
