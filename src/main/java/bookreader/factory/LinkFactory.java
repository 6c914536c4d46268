/*
 * Builds the view for one page asset, picking a class from its type and inline flag. Inline video
 * and inline image assets get zoomable inline views; every other asset, inline or not, gets a
 * LinkView. Each branch passes the asset to setData before the view is returned.
 */
package bookreader.factory;

import android.content.Context;

import bookreader.views.link.InLineVideoView;
import bookreader.views.link.InlineImageView;

import com.artifex.IResouceView;
import com.artifex.Model.PageAsset;
import com.artifex.mupdfdemo.LinkView;

public class LinkFactory {

    public static IResouceView createAssetView(Context context, PageAsset asset) {
        IResouceView view = null;
        // Matching ignores case, so a type of "Video" or "VIDEO" also takes this branch.
        if (asset.getType().equalsIgnoreCase("video")) {
            if (asset.isInLine()) {
                view = new InLineVideoView(context);
                view.setData(asset);
                view.setZoomable(true);
            } else {
                view = new LinkView(context);
                view.setData(asset);
            }
        }else if(asset.getType().equalsIgnoreCase("image")){
            if (asset.isInLine()) {

                view = new InlineImageView(context);
                view.setData(asset);
                view.setZoomable(true);
            } else {
                view = new LinkView(context);
                view.setData(asset);
            }
        }else {
            view = new LinkView(context);
            view.setData(asset);
        }
        return view;
    }

}
