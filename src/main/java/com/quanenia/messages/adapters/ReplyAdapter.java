/*
 * Binds a list of UserMessageVo items to chat-style rows in a RecyclerView. Each row is aligned
 * and colored by whether its sender id matches the current user's code from Utility.getUserCode.
 * setData swaps in the whole list and redraws. onBindViewHolder then fills in the message text, a
 * reformatted timestamp and one freshly inflated row per attachment. Each attachment row shows a
 * type glyph chosen from its file name plus a download glyph, and its clicks go to the
 * IMessageListener given at construction together with the adapter position. Binding marks
 * attachments whose path names an existing file as downloaded, so it writes into the list it was
 * given.
 */
package com.quanenia.messages.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanenia.mtservicelib.R;
import com.quanenia.mtservicelib.interfaces.IMessageListener;
import com.quanenia.mtservicelib.valueobjects.UserAttachmentVo;
import com.quanenia.mtservicelib.valueobjects.UserMessageVo;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

import lorritra.lorritra.Utility;

import org.apache.commons.lang3.StringUtils;

/**
 * Rows are reused by RecyclerView, so each property bound below is set in both branches of each
 * condition; leaving one out would let a recycled row keep the look of an earlier message.
 */
public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ViewHolder> {

    /**
     * Holds the caller's list by reference rather than a copy; getItemCount treats null as empty.
     */
    private CopyOnWriteArrayList<UserMessageVo> mList;
    Context mContext;
    IMessageListener mListener;
    int mSelectedPos = 0;

    public ReplyAdapter(Context context, IMessageListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Only the reference is stored, so later changes the caller makes to this list show up at the
     * next notify.
     */
    public void setData(CopyOnWriteArrayList<UserMessageVo> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View finalRowView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_reply, parent, false);
        ViewHolder viewHolder = new ViewHolder(finalRowView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Sender test is a case-insensitive match between the stored user code and the message's
        // user id, so codes "AB12" and "ab12" count as the same sender.
        if (Utility.getUserCode(mContext).equalsIgnoreCase(mList.get(position).getMessageUserId())) {
            // message sent by the current user
            holder.parentView.setGravity(Gravity.RIGHT);
            holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.reply_date_color));
            holder.tvDate.setTextColor(mContext.getResources().getColor(R.color.reply_date_color));
            holder.mainContainer.setBackground(mContext.getResources().getDrawable(R.drawable.reply_msg_shape));
            // Both branches apply the same dimension to all four sides; only the background shape
            // and the text colors differ.
            holder.mainContainer.setPadding((int) mContext.getResources().getDimension(R.dimen.reply_list_margin_right),
                    (int) mContext.getResources().getDimension(R.dimen.reply_list_margin_right),
                    (int) mContext.getResources().getDimension(R.dimen.reply_list_margin_right),
                    (int) mContext.getResources().getDimension(R.dimen.reply_list_margin_right)
            );

        } else {

            // message sent by someone else
            holder.parentView.setGravity(Gravity.LEFT);
            holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.tvDate.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.mainContainer.setBackground(mContext.getResources().getDrawable(R.drawable.reply_msg_shape_reverse));
            holder.mainContainer.setPadding((int) mContext.getResources().getDimension(R.dimen.reply_list_margin_right),
                    (int) mContext.getResources().getDimension(R.dimen.reply_list_margin_right),
                    (int) mContext.getResources().getDimension(R.dimen.reply_list_margin_right),
                    (int) mContext.getResources().getDimension(R.dimen.reply_list_margin_right)
            );
        }

        holder.tvContent.setText(mList.get(position).getContent());

        // Both formats use the default locale, so month names and the AM/PM marker follow the
        // device language; a time of 14:07:00 is shown as 02:07 PM followed by day, short month
        // and year.
        SimpleDateFormat srcDF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        // parse the string into Date object
        Date date = null;
        try {
            date = srcDF.parse(mList.get(position).getDate());
            SimpleDateFormat destDF = new SimpleDateFormat("hh:mm aa | dd MMM yyyy");
            // format the date into another format
            holder.tvDate.setText(destDF.format(date));
        } catch (ParseException e) {
            // A parse failure is only logged, and tvDate is not set during this bind.
            e.printStackTrace();
        }

        // Null and empty attachment lists both take the else branch, which hides the container.
        if (mList.get(position).getAttachmentList() != null && mList.get(position).getAttachmentList().size() > 0) {

            holder.assignmentListContainer.setVisibility(View.VISIBLE);
            // Cleared first because a recycled holder still holds the attachment rows of the
            // message it showed before.
            holder.assignmentListContainer.removeAllViews();

            for (int i = 0; i < mList.get(position).getAttachmentList().size(); i++) {

                String path = null;
                // Starts as the fallback glyph and keeps it when the path is empty, has no slash,
                // or its name matches none of the extension checks below.
                String finalFileName = "ź"; // default icon
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent, so the layout params set further down are the only ones
                // the row gets.
                View v = inflater.inflate(R.layout.list_item_assignment, null);
                TextView pdfIcon = (TextView) v.findViewById(R.id.tv_pdf_icon);
                TextView assignmentName = (TextView) v.findViewById(R.id.tv_assignment_name);
                TextView assignmentSize = (TextView) v.findViewById(R.id.tv_assignment_size);

                // Phones get fixed 12sp text for both the name and the size; other screens only
                // restyle the name with the platform medium text appearance.
                if (Utility.IsScreenTypeMobile(mContext)) {
                    assignmentName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    assignmentSize.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                } else {
                    assignmentName.setTextAppearance(mContext, android.R.style.TextAppearance_Medium);
                }

                TextView imgDownload = (TextView) v.findViewById(R.id.tv_download_icon);

                // A non-empty local path is chosen over the server URL; path can still end up null
                // or empty if both are missing.
                if (!TextUtils.isEmpty(mList.get(position).getAttachmentList().get(i).getLocalPath())) {
                    path = mList.get(position).getAttachmentList().get(i).getLocalPath();
                } else {
                    path = mList.get(position).getAttachmentList().get(i).getServerUrl();
                }


                if (path != null && path.length() > 0) {

                    // The file name is everything after the last slash, so "/files/a/Report.PDF"
                    // gives "Report.PDF"; with no slash the name text is never set.
                    int startIndex = path.lastIndexOf("/");
                    if (startIndex != -1) {

                        String fileName = path.substring(startIndex + 1, path.length());
                        assignmentName.setText(fileName);

                        // Extension checks are case-insensitive substring tests tried in order, so
                        // "Report.PDF" takes the first branch and "clip.MOV" the last; ".docx"
                        // names are already matched by the ".doc" test.
                        if (StringUtils.containsIgnoreCase(fileName, ".pdf")) {
                            finalFileName = "þ"; // ico code of pdf
                        } else if (StringUtils.containsIgnoreCase(fileName, ".jpg")
                                || StringUtils.containsIgnoreCase(fileName, ".jpeg")
                                || StringUtils.containsIgnoreCase(fileName, ".png")
                                || StringUtils.containsIgnoreCase(fileName, ".bmp")) {
                            finalFileName = "ơ"; // ico code of Image
                        } else if (StringUtils.containsIgnoreCase(fileName, ".doc")
                                || StringUtils.containsIgnoreCase(fileName, ".docx")) {
                            finalFileName = "ƺ"; // ico code of doc
                        } else if (StringUtils.containsIgnoreCase(fileName, ".mp4")
                                || StringUtils.containsIgnoreCase(fileName, ".mov")) {
                            finalFileName = "j"; // ico code of video
                        }
                    }
                }

                assignmentSize.setText(mList.get(position).getAttachmentList().get(i).getSize());

                v.setBackground(Utility.getRectangleBorder(GradientDrawable.RECTANGLE, new float[]{0, 0, 0, 0, 0, 0, 0, 0}, 1, mContext.getResources().getColor(R.color.message_assignment_color)));

                // Only a path that names an existing file marks the attachment downloaded in the
                // shared list and makes the whole row forward clicks to the listener.
                if (path != null && new File(path).exists()) {
                    mList.get(position).getAttachmentList().get(i).setIsDownloaded(true);
                    Utility.applyRoboTypface(mContext, imgDownload, "8", mContext.getResources().getColor(R.color.message_assignment_color), Typeface.NORMAL, -1); // download complete icon
                    imgDownload.setClickable(false);

                    final int finalI = i;
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position and finalI are captured at bind time, and the attachment is
                            // looked up again in mList when the click happens.
                            mListener.onAssignmentClick(position, mList.get(position).getAttachmentList().get(finalI));

                        }
                    });

                } else {
                    imgDownload.setClickable(true);
                    Utility.applyRoboTypface(mContext, imgDownload, "D", mContext.getResources().getColor(R.color.message_assignment_color), Typeface.NORMAL, -1); // download icon
                }

                imgDownload.setBackground(Utility.getCircularBorder(0, mContext.getResources().getColor(R.color.message_assignment_color), 1));

                Utility.applyRoboTypface(mContext, pdfIcon, finalFileName, Color.WHITE, Typeface.NORMAL, -1); // file type icon
                // Each attachment row gets a fixed width from reply_adapter_width; the margins are
                // raw pixel values, 10 on top and 10 on the right.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.reply_adapter_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 10, 10, 0);
                v.setLayoutParams(lp);
                holder.assignmentListContainer.addView(v);

                final int finalI = i;
                // The download glyph gets this listener in both cases, forwarding the same
                // position and attachment whether or not the file exists.
                imgDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onAssignmentClick(position, mList.get(position).getAttachmentList().get(finalI));
                    }
                });

            }
        } else {
            // Cleared as well as hidden, so a recycled row does not keep attachment views from an
            // earlier message.
            holder.assignmentListContainer.removeAllViews();
            holder.assignmentListContainer.setVisibility(View.GONE);

        }
    }

    /**
     * Records the position and redraws every row.
     */
    public void setSelectedPosition(int position) {
        mSelectedPos = position;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // Null and empty lists both report zero rows.
        return (mList != null && mList.size() > 0) ? mList.size() : 0;
    }

    /**
     * Looks up the row's views once per inflated row so binding avoids repeated searches; every
     * field relies on list_item_reply containing these ids.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvContent, tvDate;
        LinearLayout assignmentListContainer;
        RelativeLayout mainContainer;
        LinearLayout parentView;

        public ViewHolder(View view) {
            super(view);
            tvContent = (TextView) view.findViewById(R.id.msg_reply_content);
            tvDate = (TextView) view.findViewById(R.id.msg_reply_date);
            assignmentListContainer = (LinearLayout) view.findViewById(R.id.assignment_list_container);
            mainContainer = (RelativeLayout) view.findViewById(R.id.reply_detail_container);
            parentView=(LinearLayout)view.findViewById(R.id.parent_view);
        }
    }


}
