/* Stand-in for the video SDK's editor panel animations (com.taobao.taopai.container.edit.module.show.animation). See README. */
package com.taobao.taopai.container.edit.module.show.animation;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * A panel sliding up from below its own bottom edge into place; {@link #createCloseAnimation}
 * slides it back down.
 */
public class PopupAnimation extends TranslateAnimation {

    public PopupAnimation(long durationMillis) {
        this(durationMillis, 1f, 0f);
    }

    private PopupAnimation(long durationMillis, float fromY, float toY) {
        super(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        setDuration(durationMillis);
        setFillAfter(true);
    }

    public static Animation createCloseAnimation(long durationMillis) {
        return new PopupAnimation(durationMillis, 0f, 1f);
    }
}
