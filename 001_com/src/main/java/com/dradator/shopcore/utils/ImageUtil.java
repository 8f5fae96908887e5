package com.dradator.shopcore.utils;

/** Image helpers of the shop: the result of saving a picture. */
public final class ImageUtil {
    private ImageUtil() {
    }

    /** Told whether a picture was saved to the album. */
    public interface SaveCallback {
        void saveResult(boolean success);
    }
}
