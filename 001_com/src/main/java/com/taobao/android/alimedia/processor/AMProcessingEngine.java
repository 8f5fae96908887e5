/*
 * Drives a compositor whose texture layer serves as the background: initGLWithPreview initializes
 * the compositor at the preview size, renderTexture and updateCameraData feed that layer, and
 * release frees the compositor. The compositor, its composition and the layer are fixed at
 * construction and exposed through getters.
 */
package com.taobao.android.alimedia.processor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.android.alimedia.item.AMBeautyData;
import com.taobao.android.alimedia.item.AMShapeData;
import com.taobao.tixel.api.stage.compat.Compositors;
import com.taobao.tixel.api.stage.compat.ConfiguredComposition;
import com.taobao.tixel.api.stage.compat.ConfiguredCompositor;
import com.taobao.tixel.api.stage.compat.TextureLayer;

@Deprecated
public final class AMProcessingEngine {

    private final ConfiguredCompositor compositor;
    private final ConfiguredComposition composition;
    private final TextureLayer backgroundLayer;

    private int previewWidth;
    private int previewHeight;

    public AMProcessingEngine(Context context) {
        this(Compositors.createCompositor(context, 0));
    }

    /**
     * Looks the TextureLayer up once, so all later size, texture and camera updates go to that
     * same layer object.
     */
    public AMProcessingEngine(ConfiguredCompositor compositor) {
        this.compositor = compositor;
        this.composition = compositor.getComposition();
        backgroundLayer = composition.getLayer(TextureLayer.class);
    }

    public ConfiguredComposition getComposition() {
        return composition;
    }

    public ConfiguredCompositor getCompositor() {
        return compositor;
    }

    public void enableBeauty(boolean enabled){

    }

    public void enableShapeBeauty(boolean enabled){

    }

    /**
     * Stores the preview size and initializes the compositor at that size.
     */
    public void initGLWithPreview(int previewWidth, int previewHeight){
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.compositor.initialize(previewWidth, previewHeight);
    }

    /**
     * Releases the compositor first and then reports it to Compositors as released.
     */
    public void release(){
        compositor.release();
        Compositors.onCompositorReleased(compositor);
    }

    /**
     * Sizes the background layer by the width and height given here, not the stored preview size,
     * sets its texture, target and matrix, then has the compositor render at x and y.
     */
    public void renderTexture(int inputTexture, int target, int x, int y, int previewWidth, int previewHeight, float[] matrix){
        backgroundLayer.setSize(previewWidth, previewHeight);
        backgroundLayer.setTexture(inputTexture, target, matrix);
        compositor.renderTo(x, y);
    }

    public void updateBeautyData(@NonNull AMBeautyData beauty) {
    }

    public void updateFaceShape(@NonNull AMShapeData shape) {
    }

    public void updateCameraData(byte[] data, int previewWidth, int previewHeight, boolean frontCamera) {
        backgroundLayer.setCameraData(data, previewWidth,  previewHeight, frontCamera);
    }

}
