/*
 * Renders an input texture through a processing engine's composition, using either a skin-beautify
 * path or a color-lookup filter path on each draw. The constructor takes the beautifier,
 * color-table and background texture layers from the engine's composition. onSurfaceChanged has to
 * run before draw: it initializes the engine and stores the size that draw gives to the background
 * layer. draw sets up the layers from the given composition, binds the input texture and renders
 * into the given framebuffer.
 */
package com.taobao.taopai.stage;

import android.content.Context;
import android.opengl.GLES20;

import com.taobao.android.alimedia.processor.DefaultEngine;
import com.taobao.tixel.api.stage.compat.ColorTableFilterLayer;
import com.taobao.tixel.api.stage.compat.ConfiguredComposition;
import com.taobao.tixel.api.stage.compat.ConfiguredCompositor;
import com.taobao.tixel.api.stage.compat.SkinBeautifierLayer;
import com.taobao.tixel.api.stage.compat.TextureLayer;

public class SurfaceTextureRender {
    private static final String TAG = "Renderer";
    // Shape of the pixel bounds of the view.
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    private final ConfiguredCompositor amProcessingEngine;
    private final SkinBeautifierLayer beautifierLayer;
    private final ColorTableFilterLayer colorTableFilterLayer;
    private final TextureLayer backgroundTextureLayer;

    public SurfaceTextureRender(Context context) {
        amProcessingEngine = new DefaultEngine(context, 6);
        ConfiguredComposition composition = amProcessingEngine.getComposition();

        beautifierLayer = composition.getLayer(SkinBeautifierLayer.class);
        colorTableFilterLayer = composition.getLayer(ColorTableFilterLayer.class);
        backgroundTextureLayer = composition.getLayer(TextureLayer.class);
    }

    public void onSurfaceChanged(int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;

        // Sets the viewport of whatever GL context is current on the calling thread.
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);

        if (amProcessingEngine != null) {
            // The engine is initialized again on every surface size change.
            amProcessingEngine.initialize(mSurfaceWidth, mSurfaceHeight);
        }
    }

    public void draw(boolean enableBeautify, int textureId, int textureTarget, int fb, int fbTarget, float[] textureTransform, BeautyComposition composition) {
        // The two paths exclude each other: beautify turns the color table off, and the filter
        // path turns the beautifier off.
        if (enableBeautify) {
            colorTableFilterLayer.setEnabled(false);

            SkinBeautifierElement skinBeautifierElement = composition.skinBeautifier;
            beautifierLayer.setEnabled(skinBeautifierElement.enabled);
            if (skinBeautifierElement.enabled) {
                // Beauty parameters are pushed only while the beautifier is enabled.
                beautifierLayer.setBeautifierParameterSet(skinBeautifierElement.beautyData);
            }
        } else {
            ColorFilterElement colorFilterData = composition.colorFilter;

            colorTableFilterLayer.setEnabled(true);
            colorTableFilterLayer.setColorTablePath(colorFilterData.getColorPalettePath());

            beautifierLayer.setEnabled(false);
        }

        // The input texture is laid out at the last surface size given to onSurfaceChanged, with
        // the caller's transform.
        backgroundTextureLayer.setSize(mSurfaceWidth, mSurfaceHeight);
        backgroundTextureLayer.setTexture(textureTarget, textureId, textureTransform);

        // Output goes to framebuffer fb on target fbTarget, not necessarily the default
        // framebuffer.
        amProcessingEngine.renderTo(fbTarget, fb);
    }

    public void release() {
        amProcessingEngine.release();
    }
}
