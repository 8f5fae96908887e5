package com.taobao.shoppingstreets.ui.view.pulltorefreshview.internal;

/**
 * Helpers of the pull-to-refresh layouts.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * The Lottie animation a refresh header plays: the bundled black one for a festival header,
     * otherwise the configured one (the bundled red one by default). Same source as the feeds'
     * refresh header.
     */
    public static String getDefaultLottieUrl(boolean festival) {
        return com.quanoto.android.feeds_video_bundle.utils.Utils.getDefaultLottieUrl(festival);
    }
}
