/*
 * Binds the course categories held by UserController to list rows showing each category name. A
 * tap on a row is passed to the ICourseHeaderClickListner with its position. The adapter keeps no
 * copy of the data; the count and each name are read from UserController every time, so the list
 * changes on screen only after it is notified.
 */
package com.quanenia.draberen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanenia.mtservicelib.controller.UserController;
import com.quanenia.mtservicelib.valueobjects.CourseCategoryVo;
import com.quanenia.draberen.interfaces.ICourseHeaderClickListner;

import lorritra.lorritra.Utility;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ViewHolder>{
    /**
     * Receives onHeaderClick for every row tap; set once in the constructor.
     */
    ICourseHeaderClickListner mListner;

    Context mContext;
    public CategoryListAdapter(Context context, ICourseHeaderClickListner clickEvent)
    {
        mContext=context;
        mListner=clickEvent;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new View
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lms_list_item_category, parent, false);

        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The position is used directly as an index into UserController's category list, so the
        // order on screen matches that list.
        holder.mCategory.setText(((CourseCategoryVo) UserController.getInstance(mContext).getCourseCategoryVo().get(position)).getCategoryName());

        Utility.applyOpenSansTypface(mContext, holder.mCategory, mContext.getString(R.string.opensans_regular_2));
        // Gives the row a state-based background built from the transparent and
        // category_list_pressed colours.
        Utility.setSelector(mContext, holder.container, 0, R.color.transparent_bg, R.color.category_list_pressed, R.color.transparent_bg, R.color.transparent_bg);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at bind time; it stays correct while the
                // category list is not changed without a rebind.
                mListner.onHeaderClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Read on each call, so the count follows UserController's current list.
        return UserController.getInstance(mContext).getCourseCategoryVo().size() ;
    }



    public static class ViewHolder extends RecyclerView.ViewHolder{

        TextView mCategory;
        RelativeLayout container;
        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            mCategory=(TextView) itemLayoutView.findViewById(R.id.txtCategory);
            container=(RelativeLayout) itemLayoutView.findViewById(R.id.container);

        }
    }
}
