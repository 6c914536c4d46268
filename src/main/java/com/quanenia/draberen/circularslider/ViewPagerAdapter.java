/*
 * Supplies ViewPager pages built from an array of "@"-separated strings, using one of two modes
 * chosen at construction. In image mode each entry is title@imageUrl@link: the title is shown or
 * hidden, Glide loads the image, and tapping the image opens the link. In the other mode each
 * entry is assetFile@header@footer, and the image is decoded from the app's assets.
 * instantiateItem inflates a page and adds it to the pager. destroyItem removes it.
 * isViewFromObject works because the page key is the view itself.
 */
package com.quanenia.draberen.circularslider;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.quanenia.draberen.R;

import java.io.IOException;

import lorritra.lorritra.Utility;

public class ViewPagerAdapter extends PagerAdapter {

    Context mContext;
    private String[] mContent;
    /**
     * Fixed for the adapter's lifetime, so every page uses the same layout and entry format.
     */
    private boolean mIsOnlyImage = false;

    public ViewPagerAdapter(Context context, String[] content, boolean isOnlyImage) {
        mContext = context;
        mContent = content;
        mIsOnlyImage = isOnlyImage;
    }

    @Override
    public int getCount() {
        // One page per entry. A null array makes this throw NullPointerException.
        return mContent.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so an identity comparison is enough.
        return (view == (View) object);
    }

    /**
     * This function is used to remove a page view from the view pager.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        // remove the view from the container

        ((ViewGroup) container).removeView((View) object);
        System.gc();
    }

    @Override
    public View instantiateItem(View container, int position) {

        // Stays null if the first try fails before inflation. If the failure comes later, the
        // inflated view is returned without being added to the pager.
        View itemView = null;
        try {

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (mIsOnlyImage) {

                // Inflated without a parent, so the page is attached only by the addView call
                // below.
                itemView = inflater.inflate(R.layout.slide_image_item, null);

                ImageView iv = (ImageView) itemView.findViewById(R.id.imagelayout);
                TextView tvHeader = (TextView) itemView.findViewById(R.id.title);


                // "T@I" gives two parts. "T" alone makes parts[1] throw
                // ArrayIndexOutOfBoundsException, which the outer catch handles as an
                // IndexOutOfBoundsException.
                final String[] parts = mContent[position].split("@");

                if (!parts[0].equals("NA")) {
                    tvHeader.setText(parts[0]);
                }else {
                    tvHeader.setVisibility(View.GONE);
                }

                if (!parts[1].equals("NA")) {
                    // No disk caching, so each time a page is rebuilt its image is fetched again.
                    // fitCenter keeps the aspect ratio.
                    RequestOptions requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).fitCenter();
                    Glide.with(mContext).load(parts[1]).apply(requestOptions).transition(DrawableTransitionOptions.withCrossFade()).into(iv);
                }else {
                    iv.setVisibility(View.GONE);
                }

                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Unlike the dialog, the pager stays as it is and only the link is opened.
                        if (parts.length > 2 && !parts[2].equals("NA")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(parts[2]));
                            mContext.startActivity(intent);
                        }

                    }
                });


            } else {
                itemView = inflater.inflate(R.layout.slideshow_item,
                        null);

                ImageView iv = (ImageView) itemView.findViewById(R.id.imagelayout);

                TextView tvHeader = (TextView) itemView.findViewById(R.id.tvheader);
                Utility.applyOpenSansTypface(mContext, tvHeader, mContext.getResources().getString(R.string.opensans_regular_2));
                TextView tvFooter = (TextView) itemView.findViewById(R.id.tvFooter);
                Utility.applyOpenSansTypface(mContext, tvFooter, mContext.getResources().getString(R.string.opensans_regular_2));


                // Example: "a.png@Head@Foot" decodes asset a.png and shows Head and Foot. With
                // fewer than three parts, parts[1] or parts[2] throws, and the outer catch returns
                // the page without adding it.
                String[] parts = mContent[position].split("@");
                // first segment is the asset image, second the header, third the footer
                tvHeader.setText(parts[1]);
                tvFooter.setText(parts[2]);

                try {

                    // decodeStream returns null for data it cannot decode, which leaves the image
                    // view empty.
                    iv.setImageBitmap(BitmapFactory.decodeStream(mContext.getResources().getAssets().open(parts[0])));
                } catch (IOException e) {
                    // A missing asset is only logged, and the page still shows its header and
                    // footer.
                    e.printStackTrace();
                }

            }
        } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
            // The unattached view is returned as the key, so isViewFromObject still matches it.
            return itemView;
        }
        try {
            ((ViewPager) container).addView(itemView, 0);
        } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
            return itemView;
        }


        return itemView;
    }
}
