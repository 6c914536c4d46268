/*
 * Replaces the framework's name-to-view mapping with the views given to setSharedElementViews.
 * Until that is called, the mapping the framework proposed is left unchanged. After it is called,
 * the views' own transition names become the only shared names.
 */
package com.quanenia.draberen.helper;

import android.app.SharedElementCallback;
import android.view.View;

import java.util.List;
import java.util.Map;

/**
 * Maps the subject icon passed from the home screen onto the view that now shows it, so the shared
 * element transition lands on the current subject's icon.
 */
public class MediaSharedElementCallback extends SharedElementCallback {

    private View[] mSharedElementViews;

    public void setSharedElementViews(View... sharedElementViews) {
        mSharedElementViews = sharedElementViews;
    }

    @Override
    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
        if (mSharedElementViews == null) {
            return;
        }
        // Both the name list and the map are emptied, so any element the framework matched on its
        // own is dropped.
        names.clear();
        sharedElements.clear();
        for (View view : mSharedElementViews) {
            // The view must already carry a transition name; it serves as the key in both
            // collections.
            String transitionName = view.getTransitionName();
            names.add(transitionName);
            sharedElements.put(transitionName, view);
        }
    }
}
