/*
 * Holds a SurfaceTexture set from outside and wraps it in a Surface. The change is reported
 * through the inherited dispatchSurfaceChange on the main thread. It also stores an
 * image-description consumer for the HasImageDescriptionConsumer interface.
 */
package com.taobao.taopai.graphics;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.api.android.camera.HasImageDescriptionConsumer;
import com.taobao.tixel.api.function.Consumer;

public class SurfaceTextureHolder
    extends AbstractSurfaceHolder
    implements HasImageDescriptionConsumer
{
    /**
     * Bound to the main looper, so surface changes are dispatched on the main thread whichever
     * thread sets the texture.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Consumer<ImageDescription> imageDescriptorConsumer;
    private SurfaceTexture mSurfaceTexture;

    @Override
    public Consumer<ImageDescription> getImageDescriptorConsumer() {
        return this.imageDescriptorConsumer;
    }

    public SurfaceTexture getSurfaceTexture() {
        return this.mSurfaceTexture;
    }

    public void setImageDescriptorConsumer(Consumer<ImageDescription> imageDescriptorConsumer) {
        this.imageDescriptorConsumer = imageDescriptorConsumer;
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.mSurfaceTexture = surfaceTexture;
        // A null texture dispatches a null Surface with zero sizes; the Surface is created on the
        // caller's thread before any posting.
        final Surface surface = surfaceTexture != null ? new Surface(surfaceTexture) : null;
        if (ThreadCompat.isCurrentThread(this.handler)) {
            dispatchSurfaceChange(surface, 0, 0, 0);
        } else {
            this.handler.post(() -> SurfaceTextureHolder.this.dispatchSurfaceChange(surface, 0, 0, 0));
        }
    }
}
