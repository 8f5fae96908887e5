package com.quanoto.android.miaojie_scan_bundle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/** The camera preview surface of the scan pages when they preview on a texture. */
public class APTextureView extends TextureView {
    public APTextureView(Context context) {
        super(context);
    }

    public APTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
