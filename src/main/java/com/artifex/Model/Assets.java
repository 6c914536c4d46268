/*
 * Wraps a list of PageAsset entries; the setter keeps the passed list itself.
 */
package com.artifex.Model;

import java.util.List;

public class Assets {
    List<PageAsset> asset;

    public List<PageAsset> getAsset() {
        return asset;
    }

    public void setAsset(List<PageAsset> asset) {
        this.asset = asset;
    }
}
