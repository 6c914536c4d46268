/*
 * Binds a list of user attachments to rows that show a file name, a size, a file-type glyph and a
 * download glyph. setData supplies the list and triggers a full rebind. onBindViewHolder then
 * works out each row's display path and picks the glyphs from the file name and from whether that
 * path exists on local storage. It wires taps to the shared IMessageListener, which gets the row
 * position and item through onAssignmentClick.
 */
package com.quanenia.messages.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanenia.mtservicelib.R;
import com.quanenia.mtservicelib.interfaces.IMessageListener;
import com.quanenia.mtservicelib.valueobjects.UserAttachmentVo;

import java.io.File;
import java.util.ArrayList;

import lorritra.lorritra.Utility;

import org.apache.commons.lang3.StringUtils;

public class AssignmentAdapter extends RecyclerView.Adapter<AssignmentAdapter.ViewHolder> {

    int mSelectedPos = -1;
    IMessageListener mListener;
    /**
     * Static, so every instance shares it, and each constructor call replaces the value all
     * adapters then use.
     */
    static Context mContext;
    private ArrayList<UserAttachmentVo> mList;
    String mMessageId;

    public AssignmentAdapter(Context context, IMessageListener messageListener, String messageId) {
        mContext = context;
        mListener = messageListener;
        mMessageId = messageId;
    }

    /**
     * Keeps a reference to the caller's list, not a copy, so bindings read it and setIsDownloaded
     * writes into it.
     */
    public void setData(ArrayList<UserAttachmentVo> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_assignment, parent, false);


        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Icon-font glyph for the file type; defaults to the generic attachment glyph
        String strPostfix = "ź";
        // Phones get a fixed 12sp for name and size, while larger screens restyle only the name
        // with the platform medium text appearance.
        if (Utility.IsScreenTypeMobile(mContext)) {
            holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.tvSize.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            holder.tvName.setTextAppearance(mContext, android.R.style.TextAppearance_Medium);
        }
        // A non-empty local path wins over the server URL, so name parsing and the existence check
        // both see the local copy when there is one.
        String path = "";
        if (!TextUtils.isEmpty(mList.get(position).getLocalPath())) {
            path = mList.get(position).getLocalPath();
        } else {
            path = mList.get(position).getServerUrl();
        }

        // The shown name is the text after the last slash, so /files/hw1.PDF gives hw1.PDF.
        // Because matching ignores case and looks anywhere in the name, that gets the PDF glyph. A
        // path with no slash leaves the name text and the default glyph as they are.
        if (path != null && path.length() > 0) {
            int last_index = path.lastIndexOf("/");
            if (last_index != -1) {
                String strName = path.substring(last_index + 1, path.length());
                holder.tvName.setText(strName);
                // Checks run in order and the first hit wins, so a name containing both .pdf and
                // .png gets the PDF glyph.
                if (StringUtils.containsIgnoreCase(strName, ".pdf")) {
                    strPostfix = "þ";
                } else if (StringUtils.containsIgnoreCase(strName, ".jpg") ||
                        StringUtils.containsIgnoreCase(strName, ".jpeg") ||
                        StringUtils.containsIgnoreCase(strName, ".png") ||
                        StringUtils.containsIgnoreCase(strName, ".bmp")) {
                    strPostfix = "ơ";
                } else if (StringUtils.containsIgnoreCase(strName, ".doc") ||
                        StringUtils.containsIgnoreCase(strName, ".docx")) {
                    strPostfix = "ƺ";
                } else if (StringUtils.containsIgnoreCase(strName, ".mp4") ||
                        StringUtils.containsIgnoreCase(strName, ".mov")) {
                    strPostfix = "j";
                }
            }
        }
        holder.tvSize.setText(mList.get(position).getSize());
        // All eight corner radii are zero, so the row border has square corners, drawn at width 1
        // in the assignment color.
        float[] arrRadius = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

        holder.parentView.setBackground(Utility.getRectangleBorder(Color.TRANSPARENT, arrRadius, 1, mContext.getResources().getColor(R.color.message_assignment_color)));

        // A null path becomes an empty File, which does not exist, so the row takes the
        // not-downloaded branch. The item is flagged downloaded only when the path names an
        // existing file, and the flag is set on the list item itself.
        File file_path = new File(path != null ? path : "");
        if (file_path.exists()) {
            mList.get(position).setIsDownloaded(true);
            Utility.applyRoboTypface(mContext, holder.tvDownloadIcon, "8", mContext.getResources().getColor(R.color.message_assignment_color), Typeface.NORMAL, -1.0F);
            holder.tvDownloadIcon.setClickable(false);
            // Only rows whose file exists respond to a tap on the whole row. The other branch sets
            // the listener to null so a recycled holder does not keep one from an earlier row.
            holder.parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onAssignmentClick(position, mList.get(position));
                }
            });
        } else {
            holder.tvDownloadIcon.setClickable(true);
            holder.parentView.setOnClickListener(null);
            Utility.applyRoboTypface(mContext, holder.tvDownloadIcon, "D", mContext.getResources().getColor(R.color.message_assignment_color), Typeface.NORMAL, -1.0F);
        }
        holder.tvDownloadIcon.setBackground(Utility.getCircularBorder(Color.TRANSPARENT, mContext.getResources().getColor(R.color.message_assignment_color),1));
        Utility.applyRoboTypface(mContext, holder.tvPdfIcon, strPostfix, Color.WHITE, Typeface.NORMAL, -1.0F);
        // The download glyph reports a tap whether or not the file exists, leaving it to the
        // listener to choose what to do.
        holder.tvDownloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onAssignmentClick(position, mList.get(position));
            }
        });
    }


    public void setSelectedPosition(int position) {
        this.mSelectedPos = position;
        notifyDataSetChanged();
    }



    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows, so the adapter can be attached before setData
        // runs.
        return (mList != null && mList.size() > 0) ? mList.size() : 0;
    }


    /**
     * Caches the row's views once per inflated row, so binding avoids repeated findViewById
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPdfIcon;
        TextView tvName, tvSize;
        TextView tvDownloadIcon;
        View parentView;

        public ViewHolder(View view) {
            super(view);
            tvPdfIcon = (TextView) view.findViewById(R.id.tv_pdf_icon);
            tvName = (TextView) view.findViewById(R.id.tv_assignment_name);
            tvSize = (TextView) view.findViewById(R.id.tv_assignment_size);
            tvDownloadIcon = (TextView) view.findViewById(R.id.tv_download_icon);
            parentView = view;
        }
    }
}
