package io.unicorn.plugin.platform;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Surface;
import android.widget.FrameLayout;

import io.unicorn.embedding.android.AndroidTouchProcessor;
import io.unicorn.embedding.engine.mutatorsstack.FlutterMutatorsStack;
import io.unicorn.embedding.engine.systemchannels.PlatformViewsChannel;
import io.unicorn.view.TextureRegistry;

/**
 * Holds a platform view shown in texture mode: the view draws into the texture entry's surface,
 * at the buffer size, and the renderer shows the texture. An auto-switching wrapper can move to
 * punching mode (it draws on screen itself) and back; the way back ends once the renderer draws
 * the texture again (a positive texture index).
 */
public class PlatformViewWrapper extends FrameLayout {
    private final TextureRegistry.SurfaceTextureEntry textureEntry;
    private Surface surface;
    private int bufferWidth;
    private int bufferHeight;
    private boolean canAutoSwitch;
    private boolean punching;
    private boolean switchingToTexture;

    public PlatformViewWrapper(Context context, TextureRegistry.SurfaceTextureEntry textureEntry) {
        super(context);
        this.textureEntry = textureEntry;
        setWillNotDraw(false);
    }

    /** Nothing in the wrapper reads the touch processor, so it is not kept. */
    public void setTouchProcessor(AndroidTouchProcessor touchProcessor) {
    }

    /** The size of the texture the view draws into, in device pixels. */
    public void setBufferSize(int width, int height) {
        bufferWidth = width;
        bufferHeight = height;
        if (textureEntry != null) {
            textureEntry.surfaceTexture().setDefaultBufferSize(width, height);
        }
    }

    public int getBufferWidth() {
        return bufferWidth;
    }

    public int getBufferHeight() {
        return bufferHeight;
    }

    public void setAutoSwitchMode(boolean canAutoSwitch) {
        this.canAutoSwitch = canAutoSwitch;
    }

    public boolean isCanAutoSwitch() {
        return canAutoSwitch;
    }

    /** Nothing in the wrapper reads the view's id or the channel, so they are not kept. */
    public void setPlatformViewsChannel(int viewId, PlatformViewsChannel platformViewsChannel) {
    }

    /** The view draws on screen from now on. */
    public void switchToPunching() {
        punching = true;
        switchingToTexture = false;
        invalidate();
    }

    /** The view goes back to the texture once the renderer draws it again (see tryToFinishToTexture). */
    public void switchToTexture() {
        if (punching) {
            switchingToTexture = true;
        }
    }

    /** Ends a switch to the texture when the renderer drew the texture this frame (index above 0). */
    public void tryToFinishToTexture(int textureIndex) {
        if (switchingToTexture && textureIndex > 0) {
            switchingToTexture = false;
            punching = false;
            invalidate();
        }
    }

    /** Places the wrapper where the renderer shows the view this frame. */
    public void readyToDisplay(FlutterMutatorsStack mutatorsStack, int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(right - left, bottom - top);
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        setLayoutParams(layoutParams);
    }

    /** The texture was made anew: the view is drawn into it again. */
    public void invalidateSurface() {
        invalidate();
    }

    /** The activity is back: the view is drawn again. */
    public void viewInvalidate() {
        invalidate();
    }

    /** Lets go of the texture and its surface. */
    public void release() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (textureEntry != null) {
            textureEntry.release();
        }
    }

    /** No focus listener is set on the embedded view here, so there is none to take off. */
    public void unsetOnDescendantFocusChangeListener() {
    }

    @Override
    public void draw(Canvas canvas) {
        if (punching || textureEntry == null) {
            super.draw(canvas);
            return;
        }
        if (surface == null) {
            surface = new Surface(textureEntry.surfaceTexture());
        }
        Canvas textureCanvas = surface.lockCanvas(null);
        try {
            super.draw(textureCanvas);
        } finally {
            surface.unlockCanvasAndPost(textureCanvas);
        }
    }
}
