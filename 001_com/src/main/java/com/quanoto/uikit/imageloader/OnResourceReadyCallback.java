package com.quanoto.uikit.imageloader;

import android.graphics.Bitmap;

public interface OnResourceReadyCallback {
    void onResourceReady(Bitmap bitmap);
    /**
     * Called when the download or decoding fails, not when the Glide target is cleared.
     */
    void onLoadFailed();

}
