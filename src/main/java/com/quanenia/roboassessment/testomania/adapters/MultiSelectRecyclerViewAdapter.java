/*
 * Lists chapters with a checkbox per row, taking each row's selected state from the inherited
 * isSelected. Row taps, checkbox taps and long presses are sent to IChapterSelectionClicks with
 * the row position. Each bind also adds the chapter to mSelectedArrayList or removes it from that
 * list, matching by chapter code. setData must supply the chapters, and the caller must notify,
 * before rows can appear.
 */
package com.quanenia.roboassessment.testomania.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanenia.mtservicelib.valueobjects.ChapterVo;
import com.quanenia.roboassessment.R;

import java.util.ArrayList;

import lorritra.lorritra.Utility;

public class MultiSelectRecyclerViewAdapter extends SelectableAdapter<MultiSelectRecyclerViewAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Holds the caller's list itself as given to setData; null until then.
     */
    private ArrayList<ChapterVo> mArrayList;
    /**
     * Changed in onBindViewHolder and emptied by clearSelections, so otherwise it follows the
     * selection only for rows bound since that selection changed. Entries are matched by chapter
     * code, ignoring case.
     */
    public ArrayList<ChapterVo> mSelectedArrayList=new ArrayList<>();

    private IChapterSelectionClicks clickListener;

    public MultiSelectRecyclerViewAdapter(Context context, IChapterSelectionClicks clickListener
                                          ) {
        mContext=context;
        this.clickListener=clickListener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_testo_chapter_list, null);

        return  new ViewHolder(view, clickListener);
    }

    /**
     * Only stores the reference and does not notify, so the caller must call notifyDataSetChanged
     * for the rows to update.
     */
    public void setData(ArrayList<ChapterVo> arrayList)
    {
        mArrayList=arrayList;
    }

    /**
     * Empties mSelectedArrayList, and notifyDataSetChanged makes the rows rebind, which unchecks
     * them.
     */
    public void clearSelections() {
        // The inherited clearSelection resets what isSelected reports, and the local copy is
        // emptied to match.
        clearSelection();
        mSelectedArrayList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The indicator text, circle and colour are the same for every row.
        holder.mTvIndicator.setText("C");
        holder.mTvIndicator.setBackground(mContext.getResources().getDrawable(R.drawable.circle_transprent_curruculam_dark));
        holder.mTvIndicator.setTextColor(mContext.getResources().getColor(R.color.curriculam_tree_text_dark_color));

        Utility.applyOpenSansTypface(mContext, holder.mTvTitle, mContext.getResources().getString(R.string.opensans_regular_2));

        holder.mTvTitle.setText(mArrayList.get(position).getChapterDisplayName().toString());

        // The checkbox and row background both come from isSelected, so a recycled row never keeps
        // a stale check or highlight.
        holder.mCheckBox.setChecked(isSelected(position));

        if(isSelected(position))
            holder.mContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.all_selection_color));
        else
            holder.mContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent_bg));

        // A CheckBox takes its own clicks, so without this listener tapping it would not reach the
        // item view's listener. Both paths report through onItemClicked.
        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClicked(position);
            }
        });
       // Worked case: if the list already holds a chapter with code c1 and this row's code is C1,
       // isAdded becomes true and nothing is added, since codes are compared ignoring case.
       if( isSelected(position))
       {
           // An empty list has nothing to compare against, so the chapter is added directly.
           if(mSelectedArrayList.size()>0)
           {
               boolean isAdded=false;

               for(int i=0;i<mSelectedArrayList.size();i++)
               {
                   if(mSelectedArrayList.get(i).getChapterCode().equalsIgnoreCase(mArrayList.get(position).getChapterCode()))
                   {
                       isAdded=true;
                   }
               }
               if(!isAdded)
               {
                   mSelectedArrayList.add(mArrayList.get(position));
               }

           }
           else
           {
               mSelectedArrayList.add(mArrayList.get(position));
           }
       }
       else
       {
           if(mSelectedArrayList.size()>0)
           {

               // Removes the entries whose code matches this unselected row's code, ignoring case.
               for(int i=0;i<mSelectedArrayList.size();i++)
               {
                   if(mSelectedArrayList.get(i).getChapterCode().equalsIgnoreCase(mArrayList.get(position).getChapterCode()))
                   {
                       mSelectedArrayList.remove(i);
                   }
               }

           }
       }
    }

    @Override
    public int getItemCount() {

        // Returns 0 while no data is set or the list is empty, so nothing is bound before setData.
        if (mArrayList!=null && mArrayList.size()>0)
        {
           return mArrayList.size();
        }
        return 0;

    }

    /**
     * An inner class, so each holder belongs to an adapter instance; it keeps the listener it was
     * given.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView mTvTitle, mTvIndicator;
        public CheckBox mCheckBox;
        public RelativeLayout mContainer;

        private IChapterSelectionClicks listener;

        public ViewHolder(View itemView, IChapterSelectionClicks listener) {
            super(itemView);
            this.listener = listener;

            mContainer=(RelativeLayout) itemView.findViewById(R.id.testo_chapter_list_container);
            mTvTitle=(TextView)itemView.findViewById(R.id.txtTestoChapter);
            mTvIndicator=(TextView) itemView.findViewById(R.id.txtTestoIndicator);
            mCheckBox=(CheckBox) itemView.findViewById(R.id.chkEnable);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition gives the row's position at click time rather than the one
                // captured at bind time.
                listener.onItemClicked(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                // The listener's boolean tells the view system whether the long press was
                // consumed; with no listener it is not consumed.
                return listener.onItemLongClicked(getAdapterPosition());
            }
            return false;
        }
    }

}
