/*
 * Turns PCM chunks pushed by the RACE engine through onVoice into a pull-style audio source for
 * one receiver. Both queues are touched only on a private HandlerThread: onVoice posts a copy of
 * each chunk to the front of the handler queue, and a self-rescheduling read message hands one
 * chunk per read to the receiver. Delivered arrays move to a cache queue so later chunks of the
 * same length can reuse them. startReceiving sets the receiver and starts the read loop, and
 * stopReceiving cancels pending reads, empties both queues and clears the receiver.
 */
package com.taobao.taopai.mediafw.impl.audio;

import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.librace.platform.IVoiceListener;
import com.taobao.taopai.mediafw.TypedConsumerPort;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.function.BiConsumer;
import com.taobao.tixel.api.function.TriConsumer;
import com.taobao.tixel.api.mediafw.ExternalByteBufferSource;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class RacePCMInputDevice implements IAudioCaptureAction, Handler.Callback, IVoiceListener {

    private static final String TAG = "RacePCMInputDevice";

    private static final int MSG_WHAT_READ = 1;

    private HandlerThread mHandlerThread;
    private Handler mHandler;

    private TypedConsumerPort<ByteBuffer> receiver;

    /**
     * Filled chunks waiting to be delivered, oldest first.
     */
    private Queue<byte[]> mPCMQueue;

    /**
     * Arrays already delivered, available for reuse by onVoice.
     */
    private Queue<byte[]> mCacheQueue;

    private MediaFormat mActiveFormat;

    public RacePCMInputDevice() {
        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper(), this);

        mPCMQueue = new LinkedList<>();
        mCacheQueue = new LinkedList<>();
    }

    /**
     * Returns the number of bytes handed over, or 0 when there is no receiver or no queued chunk.
     * The consumer buffer is cleared, filled and rewound to position 0 so the receiver reads the
     * chunk from its start; a buffer smaller than the chunk makes put throw
     * BufferOverflowException.
     */
    private int doRead() {
        if (receiver == null) {
            return 0;
        }
        return receiver.consumeSample((consumer) -> {
            byte[] bytes = mPCMQueue.poll();
            if (bytes != null) {
                mCacheQueue.offer(bytes);
                ((Buffer) consumer).clear();
                consumer.put(bytes);
                ((Buffer) consumer).position(0);
                return bytes.length;
            }
            return 0;
        });
    }

    private void doSetReceiver(TypedConsumerPort<ByteBuffer> r) {
        this.receiver = r;
    }

    /**
     * A null receiver ends the read loop. After a 0-byte read the next read is tried in 100 ms;
     * after a delivered chunk it runs at once, so a backlog of several chunks is drained one
     * message per chunk.
     */
    private void scheduleRead(int bytesRead) {
        if (receiver == null) {
            return;
        }
        final long delayMillis;
        // no bytes available
        if (bytesRead <= 0) {
            delayMillis = 100;
        } else {// still has bytes
            delayMillis = 0;
        }
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_READ, delayMillis);
    }

    /**
     * On the handler thread the receiver is set directly and null is returned. From any other
     * thread the change is posted and the returned future completes once the handler has run it;
     * null is also returned when the post is refused because the looper is quitting.
     */
    private Future<Void> setReceiver(TypedConsumerPort<ByteBuffer> r) {
        if (ThreadCompat.isCurrentThread(mHandler)) {
            doSetReceiver(r);
            return null;
        } else {
            FutureTask<Void> future = new FutureTask<>(() -> {
                doSetReceiver(r);
                return null;
            });
            return !mHandler.post(future) ? null : future;
        }
    }

    @Override
    public void close() {
        // quitSafely lets messages already due run and then stops the thread; anything posted
        // later is dropped.
        mHandlerThread.quitSafely();
    }

    @Override
    public void configure(int audio, @NonNull MediaFormat format) {
        mActiveFormat = format;
    }

    @Override
    @Nullable
    public MediaFormat getActiveFormat() {
        return mActiveFormat;
    }

    @Override
    public ExternalByteBufferSource getAudioSource() {
        return this;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_WHAT_READ) {
            int bytes = doRead();
            scheduleRead(bytes);
        }
        // Every message is reported as handled, including ones other than the read message.
        return true;
    }

    @Override
    public boolean isConfigured() {
        return mActiveFormat != null;
    }

    @Override
    public boolean isEnableInput() {
        return true;
    }

    @Override
    public void onVoice(byte[] bytes, long time, boolean isLogicSilence) {
        // Chunks arriving while no receiver is set are dropped.
        if (receiver == null) {
            return;
        }
        // Posted at the front so the new chunk is queued ahead of a pending read. A cached array
        // is reused only when its length matches: for example, a cached 2048-byte array is
        // refilled by a 2048-byte chunk, while a 4096-byte chunk gets a new array and the cached
        // one is discarded.
        mHandler.postAtFrontOfQueue(() -> {
            byte[] buffer = mCacheQueue.poll();
            if (buffer == null || buffer.length != bytes.length) {
                buffer = new byte[bytes.length];
            }

            System.arraycopy(bytes, 0, buffer, 0, bytes.length);
            mPCMQueue.add(buffer);
        });
    }

    @Override
    public void realize() {
        // do nothing
    }

    @Override
    public void setOnConfigureFailed(@Nullable TriConsumer<AudioCaptureDevice, MediaFormat, Throwable> configureFailed) {
        // do nothing
    }

    @Override
    public void setOnConfigured(@Nullable BiConsumer<AudioCaptureDevice, MediaFormat> configured) {
        // do nothing
    }

    @Override
    public void setPermissionGranted(boolean granted) {
        // do nothing
    }

    @Override
    public void startReceiving(@NonNull TypedConsumerPort<ByteBuffer> receiver) {
        setReceiver(receiver);
        // The receiver change and this read message go through the same looper in order, so when
        // called from another thread the first read runs after the receiver is set.
        mHandler.sendEmptyMessage(MSG_WHAT_READ);
    }

    @Override
    public Future<Void> stopReceiving(@NonNull TypedConsumerPort<ByteBuffer> receiver) {
        // Pending reads are removed first, and the queue clearing is posted ahead of the receiver
        // reset, so the returned future completes only after both queues are empty.
        mHandler.removeMessages(MSG_WHAT_READ);
        mHandler.post(() -> {
            mPCMQueue.clear();
            mCacheQueue.clear();
        });
        return setReceiver(null);
    }

    @Override
    public void unrealize() {
        // do nothing
    }

}
