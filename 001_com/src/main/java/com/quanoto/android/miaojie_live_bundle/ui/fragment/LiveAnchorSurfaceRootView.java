/*
 * A FrameLayout with the three standard view constructors and no added behaviour;
 * LiveAnchorFragment finds it as fl_root and gives it to LiveManager as the container for the
 * preview surface.
 */
package com.quanoto.android.miaojie_live_bundle.ui.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LiveAnchorSurfaceRootView extends FrameLayout {

    public LiveAnchorSurfaceRootView(@NonNull Context context) {
        super(context);
    }

    public LiveAnchorSurfaceRootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveAnchorSurfaceRootView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
