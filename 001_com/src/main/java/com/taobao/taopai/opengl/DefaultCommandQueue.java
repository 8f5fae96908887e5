/*
 * Runs GL work in order on one Looper thread through an Android Handler, and passes surface
 * binding and presentation to a Driver under this queue's index. Runnables, Callables and messages
 * all go to the same handler and run in posting order on that thread. A Callable is wrapped in a
 * FutureTask that the caller can wait on. Calls that touch the current surface first check that
 * they run on that thread. A message carries its own Handler.Callback in obj and is handed to it.
 */
package com.taobao.taopai.opengl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.taopai.util.ThreadCompat;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class DefaultCommandQueue implements Handler.Callback {

    private static final String TAG = "DefaultCommandQueue";

    final Driver driver;
    final int index;
    final GraphicsDevice device;
    final Handler handler;

    public DefaultCommandQueue(int index, Looper looper, Driver driver, GraphicsDevice device) {
        this.driver = driver;
        this.index = index;
        this.device = device;

        handler = new Handler(looper, this);
    }

    /**
     * Throws unless the caller is on the handler's looper thread; surface binding and commit go
     * through it.
     */
    private void threadGuard() throws CalledFromWrongThreadException {
        if (!ThreadCompat.isCurrentThread(handler)) {
            throw new CalledFromWrongThreadException();
        }
    }

    public boolean commit(RenderOutput output) throws CalledFromWrongThreadException {
        threadGuard();
        return driver.commit(index, output);
    }

    /**
     * Only available when the device description reports ES3 fence sync; otherwise it throws
     * UnsupportedOperationException.
     */
    public FenceSync createFenceSync() {
        if (!device.getDescription().hasFenceSyncES3()) {
            throw new UnsupportedOperationException("fence sync not supported");
        }
        return new FenceSyncES3(this);
    }

    public void enqueue(Runnable command) {
        handler.post(command);
    }

    /**
     * The fence is closed in the same call, right after enqueueTo, so the caller gives it up here.
     */
    public void enqueueAndReleaseFenceSync(FenceSync fence) {
        fence.enqueueTo(this);
        fence.close();
    }

    /**
     * Runs inline when already on the queue thread, which keeps ordering with the caller's own
     * work and skips a post.
     */
    public void enqueueOrRun(Runnable command) {
        if (ThreadCompat.isCurrentThread(handler)) {
            command.run();
        } else {
            enqueue(command);
        }
    }

    /**
     * Calling get() on the returned future from the queue thread before the task has run would
     * wait forever, because that thread is the one that must run it.
     */
    public <T> FutureTask<T> enqueue(Callable<T> command) {
        FutureTask<T> future = new FutureTask<>(command);

        handler.post(future);

        return future;
    }

    public GraphicsDevice getDevice() {
        return device;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Hands messages whose obj is a Handler.Callback to that callback; any other message is
     * consumed by returning true.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.obj instanceof Handler.Callback) {
            return ((Handler.Callback) msg.obj).handleMessage(msg);
        }

        return true;
    }

    public final boolean hasMessage(int what) {
        return handler.hasMessages(what);
    }

    /**
     * The callback rides in obj so handleMessage can route the message to it; hasMessage can then
     * check for pending messages by what.
     */
    public void postMessage(int what, Handler.Callback callback) {
        handler.obtainMessage(what, callback).sendToTarget();
    }

    public void postMessage(int what, int arg1, int arg2, Handler.Callback callback) {
        handler.obtainMessage(what, arg1, arg2, callback).sendToTarget();
    }

    public boolean setCurrentSurface(RenderOutput output) throws CalledFromWrongThreadException {
        threadGuard();
        return driver.setCurrent(index, output);
    }
}
