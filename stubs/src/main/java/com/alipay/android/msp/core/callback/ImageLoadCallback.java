/* Stand-in for the cashier's image-load callback (com.alipay.android.msp.core.callback.ImageLoadCallback). See README. */
package com.alipay.android.msp.core.callback;

/** Told the size and drawable of a loaded image, or that loading failed. */
public interface ImageLoadCallback {
    void onLoadSuccess(int width, int height, Object drawable);

    void onLoadFailure(int width, int height, Object failExtra);
}
