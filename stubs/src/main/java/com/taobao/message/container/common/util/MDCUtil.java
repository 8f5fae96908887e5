/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.common.util;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.message.container.common.event.BubbleEvent;

/** Helpers of the message container. */
public final class MDCUtil {
    /** The bundle's entries as a map (an empty map for a null bundle). */
    public static java.util.Map<String, Object> bundle2Map(Bundle bundle) {
        java.util.Map<String, Object> map = new java.util.HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                map.put(key, bundle.get(key));
            }
        }
        return map;
    }

    /** Animates a view's layout size to the given width and height over duration ms. */
    public static void resize(final View view, final int width, final int height, long duration) {
        if (view == null) {
            return;
        }
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        final int fromHeight = view.getHeight();
        lp.width = width;
        if (duration <= 0 || height < 0 || fromHeight == height) {
            lp.height = height;
            view.setLayoutParams(lp);
            return;
        }
        ValueAnimator a = ValueAnimator.ofInt(fromHeight, height);
        a.setDuration(duration);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(lp);
            }
        });
        a.start();
    }

    /** The same event (events are handed on as they are; extension nodes may read but not swap it). */
    public static <T> BubbleEvent<T> simpleCopyBubbleEvent(BubbleEvent<T> event) {
        return event;
    }
}
