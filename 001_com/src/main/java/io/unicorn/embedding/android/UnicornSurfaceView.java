package io.unicorn.embedding.android;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceView;

/** The engine's frames on a SurfaceView; a transparent one lets what lies behind show through. */
public class UnicornSurfaceView extends SurfaceView {
    public UnicornSurfaceView(Context context, boolean renderTransparently) {
        super(context);
        if (renderTransparently) {
            getHolder().setFormat(PixelFormat.TRANSPARENT);
            setZOrderOnTop(true);
        }
    }
}
