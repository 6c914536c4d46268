/*
 * Pages a banner slideshow in a ViewPager, where each entry is a comma-separated record: its
 * second field is a media URL, its third the type, and optional fourth and fifth fields a
 * thumbnail and subtitle URL. instantiateItem inflates one page per entry and shows either an
 * image loaded by Glide or an inline video player. playVideoBanner sets up the player with the
 * listeners given to the constructor and, when online, registers it in the shared
 * GlobalDataManager inline player list. destroyItem removes the page view from the pager.
 */
package com.quanenia.draberen.circularslider;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import bookreader.notifier.GlobalDataManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.quanenia.draberen.R;

import java.util.ArrayList;
import java.util.Iterator;

import lorritra.lorritra.Utility;
import lorritra.videoview.IRoboExoplayerListners;
import lorritra.videoview.RoboExoPlayerView;

public class BannerViewPagerAdapter extends PagerAdapter {
	Context mContext;
	private String[] mContent;
	IRoboExoplayerListners mListner;
	PlaybackControlView.VisibilityListener mVisListenr;

	/**
	 * The context must be an Activity if any entry is a video, since playVideoBanner casts it; the
	 * array's length is the page count.
	 */
	public BannerViewPagerAdapter(Context context, String[] assetSlidersUrlList, IRoboExoplayerListners mListner, PlaybackControlView.VisibilityListener mVisListenr) {
		mContext = context;
		this.mContent=assetSlidersUrlList;
		this.mListner=mListner;
		this.mVisListenr=mVisListenr;
	}

	@Override
	public int getCount() {
		return mContent.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key is its inflated view, so the object returned by instantiateItem is
		// compared by identity.
		return view == ((View) object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView((View) object);
		System.gc();
	}

	@Override
	public View instantiateItem(View collection, int position) {
		View view = null;
		try {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent; the view is attached to the pager below only after its
			// content is set.
			view = inflater.inflate(R.layout.banner_slideshow_item, null);

			ImageView bannerImageLayout=(ImageView)view.findViewById(R.id.bannerimagelayout);
			RoboExoPlayerView bannerPlayerView=(RoboExoPlayerView) view.findViewById(R.id.banner_player_view);

			/**
			 * set url to imageview or videoplayerview
			 * */
			try {

				String url="";
				String thumbnail="";
				String type="";
				String subTitleUrl="";
				String[] innerData;
				if(!TextUtils.isEmpty(mContent[position])){

					// Example: "a,b.mp4,video,c.jpg" splits into four fields, giving url b.mp4,
					// type video, thumbnail c.jpg and an empty subtitle; field 0 is never read.
					innerData=mContent[position].split(",");
					url=innerData[1];
					type=innerData[2];
					if (innerData.length>3) {
						thumbnail=innerData[3];
					}
					if (innerData.length>4) {
						subTitleUrl=innerData[4];
					}
					// Any non-empty type other than image, ignoring case, is played as a video; an
					// empty type leaves both views as the layout defines them.
					if(!TextUtils.isEmpty(type)){

						if (type.equalsIgnoreCase("image")) {
							bannerImageLayout.setVisibility(View.VISIBLE);
							bannerPlayerView.setVisibility(View.GONE);
							Glide.with(mContext).load(url).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).fitCenter()).transition(DrawableTransitionOptions.withCrossFade()).into(bannerImageLayout);
						}else {
							bannerImageLayout.setVisibility(View.GONE);
							bannerPlayerView.setVisibility(View.VISIBLE);
							playVideoBanner(bannerPlayerView,url, thumbnail, subTitleUrl);
						}
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			((ViewPager)collection).addView(view);
		}catch (Exception e){
			e.printStackTrace();
		}

		return view;
	}

	private void playVideoBanner(RoboExoPlayerView videoPlayerView, String urlPath, String thumbLink, String subTitleUrl)
	{

		videoPlayerView.setControllerVisibilityListener(mVisListenr);
		videoPlayerView.setSubTitleUrl(subTitleUrl);
		videoPlayerView.requestFocus();
		videoPlayerView.setActivity((Activity)mContext);

		videoPlayerView.setFullscreenMode(false);
		videoPlayerView.setProperties(false, urlPath);
		videoPlayerView.startTimerTaskForShowingWaterMark();
		videoPlayerView.setListener(mListner);
		videoPlayerView.setIsRevisionVisible(false);
		videoPlayerView.setIsVnoteVisible(false);
		videoPlayerView.setIsSpeedContainerVisible(false);
		videoPlayerView.setControllerVisibility(true, true);
		videoPlayerView.setVideoTumbnail(thumbLink);
		videoPlayerView.stopLoading(false);

		// When offline, the player shows a no-video message and is not added to the shared list.
		if (!Utility.isNetworkConnectionAvailable(mContext))
			videoPlayerView.showTextMessage(mContext.getResources().getString(com.quanenia.mtbookshelf.R.string.al_no_video_avl));
		else
		{
			ArrayList<RoboExoPlayerView> globalDataManagerVideoVector = GlobalDataManager.getInstance().getInlinePlayerView();

			// drop a previously registered player for the same video before adding this one
			if (globalDataManagerVideoVector.size() > 0)
			{
				Iterator<RoboExoPlayerView> iterator = globalDataManagerVideoVector.iterator();
				while (iterator.hasNext())
				{
					RoboExoPlayerView player = iterator.next();
					if (player.getTitle().equalsIgnoreCase(urlPath)) {
						GlobalDataManager.getInstance().getInlinePlayerView().remove(player);
						break;
					}
				}
			}
			GlobalDataManager.getInstance().addInlinePlayerView(videoPlayerView);

		}

	}
}
