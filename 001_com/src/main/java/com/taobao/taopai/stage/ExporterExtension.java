/*
 * Renders frames from an externally supplied texture into an output Surface, one scheduled frame
 * at a time. onCreate reads the surface and size stored by setOutputSurface, wraps the surface in
 * a render output, and installs that output with the image as the host's source. Callers set the
 * texture with setImage and request frames with scheduleFrame, both guarded against the command
 * queue's handler. onFrameExit invokes the completion callback, and onDestroy detaches the source
 * image and closes the output.
 */
package com.taobao.taopai.stage;

import android.view.Surface;

import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.api.function.Consumer;

public class ExporterExtension extends AbstractExtension {

    private final ExternalImageHost image = new ExternalImageHost();
    private final ExtensionHost host;
    private final DefaultCommandQueue commandQueue;
    private Consumer<ExporterExtension> onFrameCompleteCallback;
    private RenderOutput renderOutput;
    /**
     * The same object is reused for every scheduleFrame call; only outTimestamp changes.
     */
    private final ScheduleData scheduleData = new ScheduleData();
    private Surface outputSurface;
    private int outputWidth;
    private int outputHeight;

    public ExporterExtension(ExtensionHost host) {
        this.host = host;
        this.commandQueue = host.getCommandQueue();
    }

    @Override
    protected void onCreate() {
        this.host.setSourceImage(this.image);
        this.renderOutput = this.commandQueue.getDevice().createWindowSurfaceRenderOutput(this.outputSurface);
        this.host.setRenderOutput(this.renderOutput, this.outputWidth, this.outputHeight);
    }

    @Override
    protected void onDestroy() {
        this.host.setSourceImage(null);
        this.renderOutput.close();
    }

    @Override
    protected void onFrameExit() {
        // Runs as each frame exits, passing this extension to the callback.
        if (null != this.onFrameCompleteCallback) {
            this.onFrameCompleteCallback.accept(this);
        }
    }

    public void scheduleFrame(float outTimestamp) {
        // Guarded against the command queue's handler, like setImage and setOutputSurface.
        ThreadCompat.threadGuard(this.commandQueue.getHandler());

        this.scheduleData.outTimestamp = outTimestamp;
        this.host.scheduleFrame(this.scheduleData);
    }

    public void setImage(int target, int ref, float[] matrix) {
        ThreadCompat.threadGuard(this.commandQueue.getHandler());
        this.image.set(target, ref, matrix);
    }

    public void setOnFrameCompleteCallback(Consumer<ExporterExtension> callback) {
        this.onFrameCompleteCallback = callback;
    }

    public void setOutputSurface(Surface surface, int width, int height) {
        ThreadCompat.threadGuard(this.commandQueue.getHandler());
        this.outputSurface = surface;
        this.outputWidth = width;
        this.outputHeight = height;
    };
}
