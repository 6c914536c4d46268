/*
 * Supplies pager pages, each showing one answer-sheet image scaled to fit, its name in a footer,
 * and an AnnotationLayout overlay sized to the scaled image and given the sheet's correction
 * details at the same scale. The scale is measured once per adapter instance. The first page
 * created waits for a pre-draw pass to read the overlay's laid-out size, divides that by the image
 * size, and stores the ratios in mWidthScale and mHeightScale; later pages reuse the stored
 * ratios. Because the activity builds a new adapter after every edit, the measurement runs again
 * each time.
 */
package com.quanenia.draberen.learning.subjectiveanswer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanenia.mtservicelib.valueobjects.SubjectiveAnswersheetVo;
import com.quanenia.draberen.R;

import java.util.ArrayList;

public class SubjectiveTestSolutionAdapter extends PagerAdapter {
    Context mContext;
    ArrayList<SubjectiveAnswersheetVo> mList;
    // -1 until the scale has been measured from the first laid-out page
    float mWidthScale=-1,mHeightScale=-1;
    boolean mIsShowAnnotation=false;
    public SubjectiveTestSolutionAdapter(Context context, ArrayList<SubjectiveAnswersheetVo> mImageList,boolean pIsShowAnnotation) {
        mContext = context;
        // The caller's list is stored by reference, so the count follows removals made by the
        // activity.
        mList = mImageList;
        mIsShowAnnotation=pIsShowAnnotation;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the inflated item views themselves, so a view matches its key only by
        // reference.
        return view == ((View) object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);
        System.gc();
    }

    @Override
    public View instantiateItem(View container, final int position) {
        View itemView = null;
        try {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; the page is attached to the pager further down, at index
            // 0.
            itemView = inflater.inflate(R.layout.subjtest_slideshow_item, null);
            final ImageView iv = (ImageView) itemView.findViewById(R.id.imagelayout);
            final TextView mTvFooter = (TextView) itemView.findViewById(R.id.tvFooter);
            final AnnotationLayout mView=(AnnotationLayout) itemView.findViewById(R.id.annotationLayout);

            mTvFooter.setText(mList.get(position).getAnswersheetImageName());
            // Both ratios still at -1 means no page has been measured yet, so this page measures
            // the size itself.
            if(mWidthScale==-1&&mHeightScale==-1) {
                // The overlay's width and height are only known after layout, so the measuring is
                // done just before the first draw.
                mView.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // Remove after the first run so it doesn't fire forever

                                BitmapFactory.Options options = new BitmapFactory.Options();

                                // Decodes the full image with default options to get its pixel
                                // size.
                                Bitmap image = BitmapFactory.decodeFile(mList.get(position).getAnswersheetImagePath(), options);
                                int totalWidth = image.getWidth();
                                int totalHeight = image.getHeight();

                                int width = mView.getWidth();
                                int height = mView.getHeight();

                                // For example, an overlay of 1080 by 1500 and an image of 612 by
                                // 816 give ratios of about 1.765 and 1.838.
                                mWidthScale = (float) width / totalWidth;
                                mHeightScale = (float) height / totalHeight;


                                if(mContext.getResources().getBoolean(R.bool.is_debug_enabled))Log.d("SAN","totalWidth-->"+totalWidth+"totalheight-->"+totalHeight+
                                "width-->"+width+"height-->"+height+"scaleWidthRatio-->"+mWidthScale+"scaleHeightRatio-->"+mHeightScale);

                                // The smaller ratio makes both sides fit while keeping the aspect
                                // ratio. In the example, 1.765 turns 612 by 816 into 1080 by 1440.
                                float scale = mWidthScale < mHeightScale ? mWidthScale : mHeightScale;

                                // The casts truncate, so the scaled size can be a pixel smaller
                                // than the exact product.
                                int newWidth = (int) (totalWidth * scale);
                                int newHeight = (int) (totalHeight * scale);

                                try {
                                    Bitmap newImage = Bitmap.createScaledBitmap(image, newWidth, newHeight, false);
                                    iv.setImageBitmap(newImage);
                                    // The overlay takes the exact size of the scaled bitmap, so
                                    // its coordinates line up with the image.
                                    RelativeLayout.LayoutParams parms = (new RelativeLayout.LayoutParams(newImage.getWidth(), newImage.getHeight()));
                                    parms.addRule(RelativeLayout.END_OF, R.id.imagelayout);
                                    parms.addRule(RelativeLayout.BELOW, R.id.tvheader);
                                    parms.addRule(RelativeLayout.CENTER_VERTICAL);
                                    mView.setLayoutParams(parms);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Removed after the first pass so that later draws do not decode
                                // and scale the image again; returning true lets the draw go
                                // ahead.
                                mView.getViewTreeObserver().removeOnPreDrawListener(this);
                                // The annotations get the same factor as the image, so they are
                                // placed on the scaled pixels.
                                mView.setAnnotationData(mList.get(position).getCorrectionDetails(),scale);
                                return true;
                            }
                        });
            }
            else{
                try
                {
                    // Reuses the factor measured on the first page. A page whose image has a
                    // different size is scaled by that factor, not by one fitted to its own size.
                    float scale = mWidthScale < mHeightScale ? mWidthScale : mHeightScale;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Bitmap image = BitmapFactory.decodeFile(mList.get(position).getAnswersheetImagePath(), options);
                    image = Bitmap.createScaledBitmap(image, (int) (image.getWidth() * scale), (int) (image.getHeight() * scale), false);

                    iv.setImageBitmap(image);
                    RelativeLayout.LayoutParams parms = (new RelativeLayout.LayoutParams(image.getWidth(), image.getHeight()));

                    parms.addRule(RelativeLayout.BELOW, R.id.tvheader);
                    parms.addRule(RelativeLayout.END_OF, R.id.imagelayout);
                    parms.addRule(RelativeLayout.CENTER_VERTICAL);
                    mView.setLayoutParams(parms);
                    mView.setAnnotationData(mList.get(position).getCorrectionDetails(),scale);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            ((ViewPager) container).addView(itemView, 0);
        } catch (IndexOutOfBoundsException ex) {
        }
        // If the list lookup is out of range, the exception is caught and the inflated view is
        // returned without being added to the container.
        return itemView;
    }
}
