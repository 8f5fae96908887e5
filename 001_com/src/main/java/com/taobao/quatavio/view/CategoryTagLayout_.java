/*
 * Subclass of CategoryTagLayout that adds a build factory for instances created in code; build
 * constructs one and then runs the finish-inflate callback by hand.
 */
package com.taobao.quatavio.view;

import android.content.Context;

public final class CategoryTagLayout_ extends CategoryTagLayout {

    private boolean alreadyInflated_ = false;

    public CategoryTagLayout_(Context context) {
        super(context);
        init_();
    }

    public static CategoryTagLayout build(Context context) {
        CategoryTagLayout_ instance = new CategoryTagLayout_(context);
        // Views created in code never receive the inflater's onFinishInflate call, so build makes
        // it here; onFinishInflate sets the flag on the first call and forwards to the superclass
        // on every call.
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
        }
        super.onFinishInflate();
    }

    private void init_() {
    }

}
