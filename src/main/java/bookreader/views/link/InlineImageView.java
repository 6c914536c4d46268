/*
 * Shows a page asset's image inside a page at the asset's own width and height. setData sizes the
 * view and loads the image with Glide, either from the book folder when the file exists there or
 * from a URL built from the local book data. setZoomScale does not resize the view; it only
 * records the scale and asks the root view to lay out again.
 */
package bookreader.views.link;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import bookreader.notifier.GlobalDataManager;

import com.artifex.IResouceView;
import com.artifex.Model.GlobalRefrence;
import com.artifex.Model.PageAsset;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class InlineImageView extends AppCompatImageView implements IResouceView {
    private PageAsset mVo;
    private float mScale;

    public InlineImageView(Context context) {
        super(context);
    }

    public InlineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InlineImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setData(PageAsset vo) {
        mVo = vo;

        // FrameLayout parameters with the asset's width and height truncated to int; any later
        // zoom leaves this size unchanged.
        setLayoutParams(new FrameLayout.LayoutParams((int) mVo.getDimension().getWidth(), (int) vo.getDimension().getHeight()));
        try {
            String path = GlobalRefrence.getInstance().getBookFolderpath() + mVo.getUrl();
            File file = new File(path);
            // This fallback puts File.separator on both sides of the web id, giving base URL + "/"
            // + id + "/" + url.
            if (!file.exists()) {
                path = GlobalDataManager.getInstance().getLocalBookData().getBaseUrl()
                        + File.separator + GlobalDataManager.getInstance().getLocalBookData().getBookWebId() + File.separator + mVo.getUrl();
                Log.d("San", "filepath-->" + path);
            }

            // Glide skips the disk cache, decodes at the asset's size through override, and fits
            // the image centred inside the view.
            Glide.with(getContext()).
                    load(path)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                            .fitCenter()
                            .override((int) vo.getDimension().getWidth(), (int) vo.getDimension().getHeight())).into(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public PageAsset getData() {
        return mVo;
    }

    @Override
    public void setZoomScale(float scale, boolean isNotifyUpdate) {
        mScale = scale;
        // The layout request is posted, so it runs after the current call returns rather than
        // during it.
        post(new Runnable() {
            @Override
            public void run() {
                getRootView().requestLayout();
            }
        });

    }

    @Override
    public boolean isZoomable() {
        return false;
    }

    @Override
    public void setZoomable(boolean z) {

    }


}
