/*
 * Receives rendered frames through an ImageReader surface and hands them to a downstream pull link
 * as Image objects. An upstream renderer asks onBeforeBeginRender before drawing and calls
 * onEndRender afterwards, which raises the outstanding counter. When the reader reports a new
 * image, the downstream link is told a sample is available and calls readSample, which lowers the
 * counter, asks the upstream push link for another frame while below depth, and rechecks end of
 * stream. configure must run before start, which creates the reader and exposes its surface.
 */
package com.taobao.taopai.mediafw.impl;

import android.annotation.SuppressLint;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.SimplePushPort;
import com.taobao.taopai.mediafw.SurfaceImageConsumerPort;
import com.taobao.taopai.mediafw.TypedReaderPort;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.math.MathUtil;

import java.io.IOException;

/**
 * A node for reading images from a {@link Surface}.
 * <p>
 * Node does not have a output buffer pool so the depth limit parameter
 * (specified at the constructor) should be carefully set, especially for the
 * encoding use case where multiple frames could reside inside an encoder.
 */
public class SurfaceToImage extends AbstractMediaNode implements SurfaceImageConsumerPort, TypedReaderPort<Image> {

    private static final String TAG = "SurfaceToImage";

    /**
     * Upper bound on frames rendered but not yet read: onBeforeBeginRender refuses rendering once
     * counter reaches it, and readSample requests more upstream only while counter is below it.
     */
    private final int depth;

    /**
     * Created by start and released by close; readSample returns null while it is null.
     */
    private ImageReader imageReader;

    private SimplePushPort sinkPortLink;
    private SimplePullPort sourcePortLink;

    /**
     * Taken from the reader in start, so getInputSurface returns null until start has run.
     */
    private Surface inputSurface;

    /**
     * Set by configure; start refuses to run while width or height is zero.
     */
    private int height;
    private int width;
    private int imageFormat;

    /**
     * How many frames outstanding.
     */
    private int counter = 0;

    /**
     * Passed as the maximum number of images the reader may hold at once.
     */
    private int imageCount;

    /**
     * Set when the sink reports end of stream and never cleared.
     */
    private boolean endOfStream;

    public SurfaceToImage(MediaNodeHost host) {
        // Depth 1 allows only one rendered frame to wait unread at a time.
        this(host, 1);
    }

    /**
     * 创建一个SurfaceToImage结点
     *
     * @param host  宿主结点
     * @param depth 缓存深度: 缓存多少帧，depth=3, ping, pang, pong, 即创建一个3帧的缓冲，
     *              单次最多吐出3帧
     */
    public SurfaceToImage(MediaNodeHost host, int depth) {
        super(host);

        this.depth = depth;
    }

    /**
     * Called only while holding this object's monitor. End of stream is forwarded only when no
     * rendered frame is waiting to be read; otherwise the count is logged, and the readSample that
     * later drains the counter to zero repeats this check and signals then.
     */
    private void checkedSignalSourcePortEndOfStream_l() {
        /**
         * TODO: What if there is an another buffer in process.
         */

        if (endOfStream) {
            if (0 == counter) {
                host.notifySourcePortEndOfStream(0);
            } else {
                Log.fi(TAG, "Node(%d, %s): outstanding image count: %d", host.getID(), host.getName(), counter);
            }
        }
    }

    /**
     * Only notifies the downstream link; the image itself is fetched when that link calls
     * readSample.
     */
    private void onImageAvailable(ImageReader imageReader){
        sourcePortLink.onSampleAvailable(this);
    }

    @Override
    public void close() throws IOException {
        super.close();

        // Nulling the reader makes later readSample calls return null and lets a later start build
        // a new one.
        if (null != this.imageReader) {
            this.imageReader.close();
            this.imageReader = null;
        }
    }

    /**
     * 设置输入视频的参数。
     *
     * @param imageFormat 图片格式
     * @param width       图片宽度
     * @param height      图片高度
     * @param imageCount  图片数量
     * @throws IllegalArgumentException 输入的视频参数不正确
     */
    public void configure(int imageFormat, int width, int height, int imageCount) throws IllegalArgumentException {
        // The check runs before any field is written, so a rejected call keeps the previous
        // configuration.
        if (0 == width || 0 == height || 25 != imageFormat) {
            throw new IllegalArgumentException();
        }

        this.imageFormat = imageFormat;
        this.width = width;
        this.height = height;

        this.imageCount = imageCount;
        // Below Lollipop the caller's count is replaced by a fixed 500.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            this.imageCount = 500;
        }
    }

    /**
     * 设置输入视频的参数。
     *
     * @param format     输入视频格式
     * @param imageCount 图片数量
     * @see {@link #configure(int, int, int, int)}
     */
    public void configure(MediaFormat format, int imageCount) {
        // Missing keys default to 0, which the other overload rejects with
        // IllegalArgumentException.
        this.configure(
                MediaFormatSupport.getInteger(format, "ff-pixel-format", 0),
                MediaFormatSupport.getInteger(format, MediaFormat.KEY_WIDTH, 0),
                MediaFormatSupport.getInteger(format, MediaFormat.KEY_HEIGHT, 0),
                imageCount
        );
    }

    public Surface getInputSurface() {
        return this.inputSurface;
    }

    @Override
    public void onBeginRender() {
    }

    @Override
    public synchronized boolean onBeforeBeginRender() {
        // With depth 3 and three frames unread this returns false and the renderer skips drawing.
        return counter < depth;
    }

    @Override
    public synchronized void onEndRender() {
        // Paired with the decrement in readSample; both run under the same lock.
        ++counter;
    }

    @Override
    protected synchronized void onSinkPortLinkEndOfStream(int id) {
        this.endOfStream = true;
        checkedSignalSourcePortEndOfStream_l();
    }

    @Override
    public void setSinkPortLink(int sinkPortId, ProducerPort sinkPortLink) {
        if (sinkPortId != 0) {
            throw new IndexOutOfBoundsException();
        }

        // The link must be a SimplePushPort, otherwise the cast throws ClassCastException.
        this.sinkPortLink = (SimplePushPort) sinkPortLink;
    }

    @Override
    public void setSourcePortLink(int sourcePortId, ConsumerPort sourcePortLink) {
        if (sourcePortId != 0) {
            throw new IndexOutOfBoundsException();
        }

        // The link must be a SimplePullPort, otherwise the cast throws ClassCastException.
        this.sourcePortLink = (SimplePullPort) sourcePortLink;
    }

    @SuppressLint("WrongConstant")
    @Override
    public int start() {
        if (0 == this.width || 0 == this.height) {
            Log.fw(TAG, "Node(%d, %s): not configured", host.getID(), host.getName());
            return -1;
        }

        /* Initialize ImageReader; the YUV frame is packed into 4-byte pixels */
        if (null == this.imageReader) {
            // Each reader pixel holds four bytes of the frame, so the width is aligned with align2
            // to 4 and divided by 4, and the height of 3/2 rows covers the full-height luma plane
            // plus half-height chroma; a 1280x720 frame gives a 320x1080 reader.
            this.imageReader = ImageReader.newInstance(
                    MathUtil.align2(this.width, 4) / 4,
                    this.height * 3 / 2,
                    1,
                    this.imageCount
            );

            // Handler() binds to the looper of the thread calling start, so image callbacks are
            // delivered on that thread.
            imageReader.setOnImageAvailableListener(reader -> onImageAvailable(reader), new Handler());

            inputSurface = imageReader.getSurface();
        }

        /* Checks linkage */

        if (null == this.sinkPortLink || null == this.sourcePortLink) {
            // The reader is created before this check, so a failed start keeps it and a retry
            // reuses it.
            Log.fw(TAG, "Node(%d, %s): port not connected", host.getID(), host.getName());
            return -1;
        }

        return 0;
    }

    @Override
    public int stop() {
        // The reader stays open until close.
        return 0;
    }

    @Override
    public Image readSample() {
        Image image;

        synchronized (this) {
            if (null == this.imageReader) {
                return null;
            }

            try {
                // Any failure, such as too many images already acquired, is logged and reported as
                // null with the counter unchanged.
                image = this.imageReader.acquireNextImage();
            } catch (Throwable e) {
                Log.fe(TAG, e, "Node(%d, %s)", host.getID(), host.getName());
                return null;
            }
        }

        if (null != image) {

            synchronized (this) {
                // Only a real image lowers the counter, so an empty read cannot drive it below the
                // number of rendered frames.
                --counter;

                /* depth is the desired fill level of output queue */
                if (counter < depth) {
                    // With depth 1 the counter drops from 1 to 0 here, so exactly one more frame
                    // is requested.
                    sinkPortLink.requestSample();
                }

                checkedSignalSourcePortEndOfStream_l();
            }

        }

        // The caller owns the returned Image and closes it to hand its buffer back to the reader.
        return image;
    }

    @Override
    public TypedReaderPort getSourcePort(int sourcePortId) {
        // Only port 0 exists; other ids return null.
        if (sourcePortId == 0) {
            return this;
        } else {
            return null;
        }
    }

    @Override
    public SurfaceImageConsumerPort getSinkPort(int sinkPortId) {
        if (sinkPortId == 0) {
            return this;
        } else {
            return null;
        }
    }

}
