/*
 * Callbacks for revision items: item tap, menu tap, thumbnail loading; items arrive as Object and
 * need casting.
 */
package com.quanenia.draberen.interfaces;

import android.widget.ImageView;

public interface IRevisionClickListener {
    public void onRevisionClick(Object revisionPlaylistVo);

    public void onMenuClick(Object menuButton, Object selectedPlaylist);

    public void onLoadThumbnail(ImageView ivThumbnail, String imagePath);
}
