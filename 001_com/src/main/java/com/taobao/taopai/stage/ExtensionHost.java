/*
 * Defines what extensions can reach on the rendering host: the command queue, frame scheduling,
 * the source image, render and capture outputs, vision data, and viewport and scene-detection
 * controls. The extensions in this package call it from onCreate or their constructor to install
 * inputs and outputs. They call it from frame callbacks to read the scheduled timestamp or to wake
 * the host.
 */
package com.taobao.taopai.stage;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.mediafw.AlgorithmOutputLink;
import com.taobao.taopai.mediafw.RenderStateOutputLink;
import com.taobao.taopai.mediafw.TextureOutputLink;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.taopai.stage.scenedetect.ISmartSceneDetectListener;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.api.media.android.BitmapLoader;

public abstract class ExtensionHost {

    /**
     * Vision results are applied on this queue, and exporter calls are guarded against its
     * handler.
     */
    public abstract DefaultCommandQueue getCommandQueue();

    @NonNull
    public abstract BitmapLoader getBitmapLoader();

    /**
     * DefaultVisionExtension calls notifyProgress only when this returns true.
     */
    public abstract boolean hasPendingFrame();

    /**
     * ExporterExtension passes one reused ScheduleData whose outTimestamp it sets before each
     * call.
     */
    public abstract boolean scheduleFrame(ScheduleData schedule);

    /**
     * DefaultVisionExtension reads this in onFrameEnter to choose which preview frame the worker
     * processes.
     */
    public abstract long getScheduleInTimestamp();

    public abstract void setSourceImage(DeviceImageHost image);

    /**
     * ExporterExtension passes its window-surface output together with the size from
     * setOutputSurface.
     */
    public abstract void setRenderOutput(@Nullable RenderOutput output, int canvasWidth, int canvasHeight);

    public abstract void setRenderOutput(@Nullable RenderOutput output, int canvasWidth, int canvasHeight, int displayType);

    /**
     * DefaultVisionExtension installs its DataHost here in onCreate.
     */
    public abstract void setVisionData(DataHost vision);

    public abstract void setCaptureOutput(TextureOutputLink captureOutputLink);

    public abstract void setAlgorithmOutput(AlgorithmOutputLink algorithmOutputLink);

    /**
     * RenderStateOutputExtension registers its link here in its constructor.
     */
    public abstract void setRenderStateOutput(RenderStateOutputLink algorithmOutputLink);

    public abstract void notifyProgress();

    public abstract Context getContext();

    public abstract Tracker getTracker();

    public abstract void setScreenViewPort(int x, int y, int width, int height);

    public abstract void setOutputRect(int x, int y, int width, int height);

    public abstract void setCanvasSize(int width,int height);

    public abstract void startSmartSceneDetect(int offsetTime,int videoFrameRate,int startTime,ISmartSceneDetectListener mISmartSceneDetectListener);

    public abstract void stopSmartSceneDetect();

    public abstract void setOutputScreenView(FrameLayout screenView);
  
    public abstract void clculationFrameInterval(int op, int updateFrequency);

    public abstract void alogrithmCalculation(int op, boolean immediate);

}
