/* Stand-in for the live bundle's face-beauty filter (com.quanoto.android.miaojie_live_bundle.util.queen, on the Queen beauty engine), which the first commit does not hold: no beauty engine runs here, so frames pass through unchanged. */
package com.quanoto.android.miaojie_live_bundle.util.queen;

import android.content.Context;

/**
 * Applies face beauty to each camera frame of a live push. Without the engine it keeps its state
 * (enabled, initialised, released) and hands every texture back as it came.
 */
public class QueenBeautyImpl {

    private final Context context;
    private boolean beautyEnable;
    private boolean initialized;

    public QueenBeautyImpl(Context context) {
        this.context = context;
    }

    public void setBeautyEnable(boolean enable) {
        this.beautyEnable = enable;
    }

    /** Prepares the filter; called on the render thread before the first frame. */
    public void init() {
        initialized = true;
    }

    /**
     * Processes one frame and returns the texture to show: the input texture itself, since no
     * engine is present (also when disabled or not initialised).
     */
    public int onTextureInput(int inputTexture, int textureWidth, int textureHeight) {
        return inputTexture;
    }

    /** Frees the filter; after this it must be built again. */
    public void release() {
        initialized = false;
    }
}
