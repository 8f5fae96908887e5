/*
 * Relays MediaCodec events to a MediaCodecNode on one Looper thread. Each dispatch method calls
 * the matching node method directly when the caller is already on the handler's thread. Otherwise
 * it posts a message that handleMessage later turns into the same call, so the node receives these
 * events on that thread. Start, stop, end of stream and unrealize have no dispatch method and are
 * requested through sendMessage with their WHAT code.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.taopai.mediafw.MediaCodecClient;
import com.taobao.taopai.util.ThreadCompat;

abstract public class AbstractMediaCodecClient implements MediaCodecClient, Handler.Callback {

    /**
     * Message codes shared by the dispatch methods, sendMessage and handleMessage; they must stay
     * distinct because handleMessage switches on them.
     */
    static public final int WHAT_INPUT_BUFFER_AVAILABLE = 0;
    static public final int WHAT_OUTPUT_BUFFER_AVAILABLE = 1;

    static public final int WHAT_OUTPUT_FORMAT_CHANGED = 3;
    static public final int WHAT_SEND_END_OF_STREAM = 4;

    static public final int WHAT_START = 6;
    static public final int WHAT_STOP = 7;
    static public final int WHAT_ERROR = 8;
    static public final int WHAT_UNREALIZE = 9;

    protected MediaCodecNode mNode;

    protected MediaCodec mMediaCodec;

    protected Handler mHandler;

    /**
     * The handler is bound to the given looper with this client as its callback, which decides the
     * thread that all relayed node calls run on.
     */
    public AbstractMediaCodecClient(MediaCodec mediaCodec, MediaCodecNode node, Looper looper) {
        mMediaCodec = mediaCodec;
        mHandler = new Handler(looper, this);
        mNode = node;
    }

    private void onError(Exception e) {
        mNode.dispatchError(e);
    }

    private void onInputBufferAvailable(int index) {
        mNode.dispatchInputBufferAvailable(index);
    }

    private void onOutputBufferAvailable(int index, MediaCodec.BufferInfo bufferInfo) {
        mNode.dispatchOutputBufferAvailable(index, bufferInfo);
    }

    private void onOutputFormatChanged(MediaFormat format) {
        mNode.dispatchOutputFormatChanged(format);
    }

    private void onSendEndOfStream() {
        mNode.dispatchSendEndOfStream();
    }

    private void onStart() {
        mNode.dispatchStart();
    }

    private void onStop() {
        mNode.dispatchStop();
    }

    private void onUnrealize(){mNode.dispatchUnrealize();}

    @Override
    public void stop() {

    }


    protected void dispatchError(Exception error) {
        if (ThreadCompat.isCurrentThread(mHandler)) {
            onError(error);
        } else {
            mHandler.obtainMessage(WHAT_ERROR, error).sendToTarget();
        }
    }

    protected void dispatchInputBufferAvailable(int index) {
        if (ThreadCompat.isCurrentThread(mHandler)) {
            onInputBufferAvailable(index);
        } else {
            // The index is carried in arg1 and read back from arg1 in handleMessage.
            mHandler.obtainMessage(WHAT_INPUT_BUFFER_AVAILABLE, index, 0).sendToTarget();
        }
    }

    protected void dispatchOutputBufferAvailable(int index, MediaCodec.BufferInfo bufferInfo) {
        if (ThreadCompat.isCurrentThread(mHandler)) {
            onOutputBufferAvailable(index, bufferInfo);
        } else {
            // The BufferInfo rides as the message object and is cast back in handleMessage, while
            // arg1 holds the buffer index.
            mHandler.obtainMessage(WHAT_OUTPUT_BUFFER_AVAILABLE, index, 0, bufferInfo).sendToTarget();
        }
    }

    protected void dispatchOutputFormatChanged(MediaFormat format) {
        if (ThreadCompat.isCurrentThread(mHandler)) {
            onOutputFormatChanged(format);
        } else {
            mHandler.obtainMessage(WHAT_OUTPUT_FORMAT_CHANGED, format).sendToTarget();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case WHAT_START:
                onStart();
                break;
            case WHAT_STOP:
                onStop();
                break;
            case WHAT_INPUT_BUFFER_AVAILABLE:
                onInputBufferAvailable(message.arg1);
                break;
            case WHAT_OUTPUT_BUFFER_AVAILABLE:
                onOutputBufferAvailable(message.arg1, (MediaCodec.BufferInfo) message.obj);
                break;
            case WHAT_OUTPUT_FORMAT_CHANGED:
                onOutputFormatChanged((MediaFormat) message.obj);
                break;
            case WHAT_SEND_END_OF_STREAM:
                onSendEndOfStream();
                break;
            case WHAT_ERROR:
                onError((Exception) message.obj);
                break;
            case WHAT_UNREALIZE:
                onUnrealize();
                break;
        }
        // Returns true for every what, including unknown codes, so the Handler never falls back to
        // its own message handling.
        return true;
    }

    @Override
    public void sendMessage(int what) {
        // Always posts, even on the handler's thread, so the event runs after messages already
        // queued instead of inline.
        mHandler.sendEmptyMessage(what);
    }
}
