/*
 * Makes a SurfaceTexture the stage's source image and drives frame scheduling from its frames. On
 * create it builds a SurfaceTextureImageHost on the host's command queue, installs it on the host,
 * and exposes its surface through a SurfaceHolder. When the image becomes ready, the extension
 * either wakes a frame in progress or schedules a new one. After each frame it clears the image
 * and schedules again if a waiting frame was latched. Output times are surface timestamps minus a
 * start time, which the first scheduled frame after setNextTimestampNanos fixes. It also computes
 * output and viewport rectangles for aspect-ratio codes, and it forwards scene-detection calls to
 * the host.
 */
package com.taobao.taopai.stage;

import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.taobao.taopai.graphics.SurfaceTextureHolder;
import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.stage.scenedetect.ISmartSceneDetectListener;

public class SurfaceTextureExtension extends AbstractExtension implements OnReadyStateChangedCallback {
    private static final String TAG = "SurfaceTextureXT";

    /**
     * Value of nextTimestampNanos once the start time has been fixed; until then the next
     * scheduled frame resets startTimeNanos.
     */
    public static final long NO_TIMESTAMP = Long.MAX_VALUE;

    private SurfaceTextureImageHost image;

    protected final ExtensionHost host;
    /**
     * Starts at 0, so the first scheduled frame sets startTimeNanos to its own timestamp and gets
     * output time 0.
     */
    private long nextTimestampNanos = 0;
    private long startTimeNanos = 0;
    private int displayRotation;
    private TPSize mOutputSize;
    private final ScheduleData scheduleData = new ScheduleData();
    private final SurfaceTextureHolder surfaceTextureHolder;

    public SurfaceTextureExtension(ExtensionHost host) {
        this.host = host;
        this.surfaceTextureHolder = new SurfaceTextureHolder();
        // Image descriptions can arrive on any thread; setImageDescriptor moves the rotation
        // change onto the command queue.
        this.surfaceTextureHolder.setImageDescriptorConsumer((imangeDescription) -> setImageDescriptor(imangeDescription));
    }

    public TPSize getOutputSize() {
        return mOutputSize;
    }

    public long getStartTimeNanos() {
        return startTimeNanos;
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceTextureHolder;
    }

    @Override
    protected void onCreate() {
        image = new SurfaceTextureImageHost(host.getCommandQueue(), this);
        // Applies a rotation that arrived before this image existed.
        image.setDisplayRotation(displayRotation);
        host.setSourceImage(image);
        // make the surface texture attached to the stage
        surfaceTextureHolder.setSurfaceTexture(image.getSurfaceTexture());
    }

    @Override
    protected void onDestroy() {
        // detach the surface texture from the stage
        surfaceTextureHolder.setSurfaceTexture(null);
        host.setSourceImage(null);

        // The image is released only after the holder and the host have let go of it.
        image.release();
        image = null;
    }

    @Override
    protected void onFrameExit() {
        // doClear either drops the ready state or latches a frame that was waiting; the image is
        // still ready only in the second case, and then another frame is scheduled at once.
        image.doClear();
        if (!image.isReady()) {
            return;
        }

        scheduleFrame();
    }

    @Override
    public void onReadyStateChanged(Object source) {
        if (!image.isReady()) {
            return;
        }

        // Never schedules a second frame while one is pending; the running frame ends, and
        // onFrameExit schedules the next one.
        if (host.hasPendingFrame()) {
            // there is frame running in progress, just wake up the renderer to exit current frame
            host.notifyProgress();
        } else {
            scheduleFrame();
        }
    }

    private void scheduleFrame() {
        final long timestamp = image.getTimestamp();
        // Example: with nextTimestampNanos 0 and a first timestamp of 5e9 ns, startTimeNanos
        // becomes 5e9 and outTimestamp is 0 s; a later frame at 5.5e9 gives 0.5 s. After
        // setNextTimestampNanos(1e8), a frame at 6e9 gives start 5.9e9 and 0.1 s.
        if (NO_TIMESTAMP != nextTimestampNanos) {
            startTimeNanos = (timestamp - nextTimestampNanos);
            nextTimestampNanos = NO_TIMESTAMP;
        }
        scheduleData.inTimestamp = timestamp;
        // The output time is float seconds since start, so precision drops as the elapsed time
        // grows.
        scheduleData.outTimestamp = (timestamp - startTimeNanos) / 1e9f;
        host.scheduleFrame(scheduleData);
    }

    private void setImageDescriptor(final ImageDescription description ) {
        host.getCommandQueue().enqueue(() -> doSetDisplayRotation(description.previewSurfaceRotation));
    }

    private void doSetDisplayRotation(int rotation) {
        displayRotation = rotation;
        if (null != image) {
            image.setDisplayRotation(displayRotation);
        }
    }

    /**
     * @param nextTimestampNanos the next frame timestamp from now
     */
    public void setNextTimestampNanos(long nextTimestampNanos) {
        // Applied on the queue thread so the write is ordered with scheduleFrame, which reads the
        // field.
        host.getCommandQueue().enqueue(() -> doSetNextTimestampNanos(nextTimestampNanos));
    }

    private void doSetNextTimestampNanos(long nextTimestampNanos) {
        this.nextTimestampNanos = nextTimestampNanos;
    }

    public void setOutputParams(int outputRatio, int codeArea, TPSize outputSize, TPSize surfaceViewSize) {
        // Width is kept, and height follows from the ratio code. dy is the top of the output area
        // in surface-view pixels, placed so that the area plus codeArea fill the bottom of the
        // view.
        int outputWidth = outputSize.getWidth();
        int outputHeight = 0;
        int dy = 0;

        // ratio codes: 2 = 1:1, 4 = 16:9, 8 = 3:4
        switch (outputRatio) {
            case 4:
                outputHeight = 9 * outputSize.getWidth() / 16;
                dy = surfaceViewSize.getHeight() - codeArea - 9 * surfaceViewSize.getWidth() / 16;
                break;
            case 2:
                outputHeight = outputSize.getWidth();
                dy = surfaceViewSize.getHeight() - codeArea - surfaceViewSize.getWidth();
                break;
            case 8:
                outputHeight = 4 * outputSize.getWidth() / 3;
                dy = surfaceViewSize.getHeight() - codeArea - 4 * surfaceViewSize.getWidth() / 3;
                break;
            // An unknown code keeps the full output height and leaves dy at 0.
            default:
                outputHeight = outputSize.getHeight() ;
                break;
        }

        // Scales dy to output pixels. Example: view 1080x1920, codeArea 300, code 2 gives dy
        // 1920-300-1080=540; with output 720x1280 this is 1280*540/1920=360. A view height of 0
        // throws ArithmeticException.
        dy = outputSize.getHeight() * dy / surfaceViewSize.getHeight();

        // Centers the output rectangle vertically: 720x1280 output with code 2 gives
        // (1280-720)/2=280.
        int dyAnchor = (outputSize.getHeight() - outputHeight) / 2;

        setScreenViewPort(0, dy, outputWidth, outputHeight);

        setOutputRect(0, dyAnchor, outputWidth, outputHeight);

        // This is the size that getOutputSize reports afterwards.
        mOutputSize = new TPSize(outputWidth, outputHeight);
    }

    public void setOutputRect(int l, int t, int w, int h) {
        host.setOutputRect(l, t, w, h);
    }

    public void setOutputScreenView(FrameLayout frameLayout) {
        host.setOutputScreenView(frameLayout);
    }

    public void setScreenViewPort(int x, int y, int width, int height) {
        host.setScreenViewPort(x, y, width, height);
    }

    public void startSmartSceneDetect(int frameSampleInterval, int bufferSize, int similarityThreshold,
                                      ISmartSceneDetectListener listener) {
        host.startSmartSceneDetect(frameSampleInterval, bufferSize, similarityThreshold, listener);
    }

    public void stopSmartSceneDetect() {
        host.stopSmartSceneDetect();
    }

    public void startSmartSceneDetect(ISmartSceneDetectListener listener) {
        // Same as the full overload with frameSampleInterval 3, bufferSize 20 and
        // similarityThreshold 90.
        host.startSmartSceneDetect(3, 20, 90, listener);
    }
}
