/*
 * Turns an interpolator name, such as AnimatorObject's interpolatorType, into a new Android
 * Interpolator instance on each call.
 */
package com.taobao.avplayer.core.animation.data;

import android.text.TextUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * interpolator工厂
 */
public class InterpolatorFactory {

    public static Interpolator getInterpolator(String type) {

        // Null or empty names give null, as does any name not listed below, so callers need to
        // handle a null interpolator.
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        // Matching is exact and case-sensitive, so "Linear" or "ease-out" yields null.
        switch (type) {
            case "linear":
                return new LinearInterpolator();
            case "ease_out":
                return new DecelerateInterpolator();
            case "ease_in_ease_out":
                return new AccelerateDecelerateInterpolator();
        }
        return null;
    }
}
