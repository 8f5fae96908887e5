/* Stand-in for the weex Lottie component's view (com.alibaba.android.enhance.lottie): the served Lottie view. */
package com.alibaba.android.enhance.lottie;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The view the weex Lottie component draws with; here the served {@link LottieAnimationView},
 * whose playback, progress, repeat and JSON loading the callers use.
 */
public class WXLottieView extends LottieAnimationView {

    public WXLottieView(Context context) {
        super(context);
    }
}
