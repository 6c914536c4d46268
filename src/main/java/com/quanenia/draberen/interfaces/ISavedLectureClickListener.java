/*
 * Callbacks for saved lecture items: item tap, menu tap, thumbnail loading; items arrive as Object
 * and need casting.
 */
package com.quanenia.draberen.interfaces;

import android.widget.ImageView;

public interface ISavedLectureClickListener {
    public void onSavedLectureClick(Object savedLecturePlaylistVo);

    public void onMenuClick(Object menuButton, Object selectedPlaylist);

    public void onLoadThumbnail(ImageView ivThumbnail, String imagePath);
}
