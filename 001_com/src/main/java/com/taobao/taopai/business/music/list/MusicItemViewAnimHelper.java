package com.taobao.taopai.business.music.list;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides a row's use button in (the text moves aside for it) and out again.
 */
class MusicItemViewAnimHelper {

    private static final long DURATION_MS = 200L;

    private final Context mContext;
    private final View mEditLayout;
    private final View mTextContainer;

    MusicItemViewAnimHelper(Context context, View editLayout, View textContainer) {
        mContext = context;
        mEditLayout = editLayout;
        mTextContainer = textContainer;
    }

    void showUsingBtnAnim() {
        if (mEditLayout == null) {
            return;
        }
        mEditLayout.setVisibility(View.VISIBLE);
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        in.setDuration(DURATION_MS);
        mEditLayout.startAnimation(in);
    }

    /** The listener hears the end of the slide; without a layout to slide it hears it at once. */
    void hideUsingBtnAnim(Animation.AnimationListener listener) {
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        out.setDuration(DURATION_MS);
        out.setAnimationListener(listener);
        if (mEditLayout == null) {
            listener.onAnimationEnd(out);
            return;
        }
        mEditLayout.startAnimation(out);
    }
}
