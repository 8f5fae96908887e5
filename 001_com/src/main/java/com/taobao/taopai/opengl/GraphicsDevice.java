/*
 * Runs a graphics driver on a set of handler threads, one command queue per thread, with the count
 * taken from the driver. The constructor starts the threads and builds the queues. It then posts
 * the primary initialization to queue 0 as a FutureTask, and every other queue blocks on that
 * future before initializing its own index. The primary step publishes the device description
 * under this object's monitor, which wakes getDescriptionWithTimeout, and then fires the
 * initialized callback once. The device's lifetime is reference counted from 1; the release that
 * reaches zero posts driver.release to each queue's own thread and stops the threads.
 */
package com.taobao.taopai.opengl;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.retrovk.opengl.GraphicsDeviceDescription;
import com.taobao.tixel.api.function.Consumer;

import java.io.Closeable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

public class GraphicsDevice implements Closeable {
    private final Driver driver;
    private final HandlerThread[] threads;
    private final DefaultCommandQueue[] commandQueues;
    private Consumer<GraphicsDevice> initializedCallback;
    /**
     * Starts at 1 for the creator's reference. acquire adds one and release removes one, and
     * teardown happens exactly when a release brings it to zero.
     */
    private final AtomicInteger refCount = new AtomicInteger(1);

    /**
     * Null until the primary initialization on queue 0 finishes; it is written and read only under
     * this object's monitor.
     */
    private GraphicsDeviceDescription description;

    GraphicsDevice(Driver driver, Object config, @Nullable Consumer<GraphicsDevice> initializedCallback) {
        this.driver = driver;
        this.initializedCallback = initializedCallback;

        // One thread per queue; index i of threads backs index i of commandQueues.
        final int commandQueueCount = driver.getGraphicsQueueCount();

        this.threads = new HandlerThread[commandQueueCount];
        this.commandQueues = new DefaultCommandQueue[commandQueueCount];

        final String instanceName = driver.getInstanceName();

        for (int i = 0; i < this.threads.length; ++i) {
            this.threads[i] = new HandlerThread(instanceName + i);
            // Threads are started before the queues are built because getLooper blocks until the
            // started thread has created its looper.
            this.threads[i].start();
        }

        for (int i = 0; i < this.commandQueues.length; ++i) {
            final Looper looper = this.threads[i].getLooper();
            this.commandQueues[i] = new DefaultCommandQueue(i, looper, this.driver, this);
        }

        /* coordinated initialization */
        // the primary initialization is a future so the secondary queues can wait for it
        final FutureTask<Object> primaryInitialize = new FutureTask<>(() -> {
            return doInitializePrimary(config);
        });

        // Queue 0 always carries the primary initialization; secondary queues only wait on its
        // future.
        this.commandQueues[0].enqueue(primaryInitialize);

        for (int i = 1; i < this.commandQueues.length; ++i) {
            // secondary queues wait for the primary initialization before initializing
            final DefaultCommandQueue queue = this.commandQueues[i];
            // Each secondary task blocks its own thread in get() until queue 0 finishes; if the
            // primary task threw, get() throws ExecutionException and this queue's driver index is
            // never initialized.
            queue.enqueue(new FutureTask<Void>(() -> doInitialize(queue, primaryInitialize)));
        }
    }

    private void doClose(DefaultCommandQueue queue) {
        // Runs on the queue's own thread, because doRelease posts it there.
        driver.release(queue.index);
    }

    /** a secondary initialization operation, run on a secondary queue. */
    private Void doInitialize(DefaultCommandQueue queue, FutureTask<Object> primaryInitialize) throws Exception {
        // Receives whatever doInitializePrimary returns, and that value is passed to the driver
        // for this queue's index.
        final Object primaryConfig = primaryInitialize.get();
        driver.initialize(queue.index, primaryConfig);
        return null;
    }

    /** the primary initialization operation. all secondary initialization jobs depend on it. */
    private Object doInitializePrimary(Object config) throws Exception {
        // Index 0 is initialized with the caller's config; its int result seeds the description.
        final int prototypeSurface = driver.initialize(0, config);

        final GraphicsDeviceDescription newDescription = new GraphicsDeviceDescription();
        newDescription.initialize(prototypeSurface);

        synchronized (this) {
            this.description = newDescription;
            // Wakes any thread parked in getDescriptionWithTimeout.
            this.notifyAll();
        }

        if (null != this.initializedCallback) {
            this.initializedCallback.accept(this);
            // Cleared after the first call, so the callback fires at most once.
            this.initializedCallback = null;
        }

        return null;
    }

    private void doRelease() {
        // must defer destroy to the handler thread of each queue.
        for (int i = 0; i < this.commandQueues.length; ++i) {
            final DefaultCommandQueue queue = this.commandQueues[i];
            // Clearing the slot makes getCommandQueue return null after the final release.
            this.commandQueues[i] = null;
            // Posted to each queue's handler so that driver.release runs on the thread that owns
            // that queue.
            queue.handler.post(() -> doClose(queue));
        }

        for (HandlerThread thread : this.threads) {
            // quitSafely still delivers messages already due, so the close tasks posted above run
            // before each looper stops.
            thread.quitSafely();
        }
    }

    public void acquire() throws IllegalStateException {
        // A dead device has a count of 0. Incrementing it gives 1, so the step is undone and the
        // call throws. For example, a live count of 1 becomes 2 and succeeds, while 0 becomes 1,
        // is reset to 0, and throws.
        if (this.refCount.incrementAndGet() <= 1) {
            this.refCount.decrementAndGet();
            throw new IllegalStateException("attempting to acquire a dead instance");
        }
    }

    @Override
    public void close() {
        // Drops one reference only; teardown waits until every acquire has been released.
        release();
    }

    public SurfaceTexture createSurfaceTexture(int texName, int width, int height, SurfaceTexture.OnFrameAvailableListener listener, DefaultCommandQueue commandQueue) {
        final SurfaceTexture surfaceTexture = new SurfaceTexture(texName);
        surfaceTexture.setDefaultBufferSize(width, height);

        // From API 21 frame callbacks are delivered on the given queue's handler thread; older
        // releases use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            surfaceTexture.setOnFrameAvailableListener(listener, commandQueue.handler);
        } else {
            surfaceTexture.setOnFrameAvailableListener(listener);
        }

        return surfaceTexture;
    }

    @NonNull
    public RenderOutput createWindowSurfaceRenderOutput(Object nativeWindowHandle) {
        return this.driver.createWindowRenderOutput(nativeWindowHandle);
    }

    public DefaultCommandQueue getCommandQueue(int index) {
        // Returns null for any index after the final release has cleared the slots.
        return commandQueues[index];
    }

    public int getCommandQueueCount() {
        return commandQueues.length;
    }

    public synchronized GraphicsDeviceDescription getDescription() {
        return this.description;
    }

    public synchronized GraphicsDeviceDescription getDescriptionWithTimeout(int timeout) {
        // Waits at most once: after the timeout (or an interrupt) it returns whatever is set,
        // possibly null. A timeout of 0 waits without limit.
        if (null == this.description) {
            try {
                this.wait(timeout);
            } catch (InterruptedException e) {
            }
        }
        return this.description;
    }

    public Driver getDriver() {
        return driver;
    }

    public boolean isReleased() {
        // True once the count has dropped to zero or below.
        return this.refCount.get() <= 0;
    }

    public void release() throws IllegalStateException {
        // Example: created at 1 and acquired once gives 2. Two releases give 1 and then 0, and the
        // second one runs doRelease. A third release gives -1, throws, and leaves the count at -1.
        final int c = this.refCount.decrementAndGet();
        if (c == 0) {
            // final release
            doRelease();
        } else if (c < 0) {
            throw new IllegalStateException("unbalanced release: " + c);
        }
    }
}
