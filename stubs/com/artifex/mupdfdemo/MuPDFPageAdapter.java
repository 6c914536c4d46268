// Stand-in for MuPDF's page adapter: one image per page, drawn by MuPDFCore when it is shown.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class MuPDFPageAdapter extends PagerAdapter {
    private final Context mContext;
    private final MuPDFCore mCore;

    /**
     * The file picker support is ignored here, unlike MuPDF's adapter, which passes it to each
     * page view for picking files in form fields.
     */
    public MuPDFPageAdapter(Context context, FilePicker.FilePickerSupport filePickerSupport, MuPDFCore core) {
        mContext = context;
        mCore = core;
    }

    @Override
    public int getCount() {
        return mCore.countPages();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(mContext);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        PointF size = mCore.getPageSize(position);
        int width = Math.max(1, container.getResources().getDisplayMetrics().widthPixels);
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, (int) (width * size.y / Math.max(1, size.x))), Bitmap.Config.ARGB_8888);
        mCore.drawPage(bitmap, position);
        view.setImageBitmap(bitmap);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
