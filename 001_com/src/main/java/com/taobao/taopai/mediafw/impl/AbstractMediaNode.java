/*
 * Default base for media nodes. Lifecycle calls succeed with 0, port lookups return null, linking
 * any port throws, and commands answer -2 unless a subclass overrides the matching hook.
 * sendCommand routes through dispatchCommand to onCommandSeek, onCommandSetPlaybackState or
 * onCommandSetPlaybackRate, and host message 1 reaches onSinkPortLinkEndOfStream.
 */
package com.taobao.taopai.mediafw.impl;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.ProducerPort;

import java.io.IOException;

public abstract class AbstractMediaNode implements MediaNode {

    protected final MediaNodeHost host;

    public AbstractMediaNode(MediaNodeHost host) {
        this.host = host;
    }

    // 1: seek, 2: set playback state, 3: set playback rate (float bits in arg1)
    protected final int dispatchCommand(int commandCode, int arg1, int arg2) {
        switch (commandCode) {
            case 1:
                return onCommandSeek(arg1, arg2);
            case 3:
                // The rate arrives as raw float bits: a caller passing Float.floatToIntBits(1.5f)
                // in arg1 yields 1.5f here.
                return onCommandSetPlaybackRate(Float.intBitsToFloat(arg1));
            case 2:
                return onCommandSetPlaybackState(arg1);
            default:
                // Unknown command codes return the same -2 as the hooks that are not overridden.
                return -2;
        }
    }

    @Override
    public int realize() throws Throwable {
        return 0;
    }

    @Override
    public int start() throws Throwable {
        return 0;
    }

    @Override
    public final void onHostMessage(int what, int arg) {
        switch (what) {
            case 1: {
                onSinkPortLinkEndOfStream(arg);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onNodeMessage(int what, int arg) {
    }

    @Override
    public int sendCommand(int command, int arg1, int arg2) {
        return dispatchCommand(command, arg1, arg2);
    }

    protected int onCommandSeek(int arg1, int arg2) {
        return -2;
    }

    protected int onCommandSetPlaybackState(int stateCode) {
        return -2;
    }

    protected int onCommandSetPlaybackRate(float rate) {
        return -2;
    }

    protected void onSinkPortLinkEndOfStream(int sinkPortId) {
    }

    @Override
    public ProducerPort getSourcePort(int id) {
        return null;
    }

    @Override
    public void setSourcePortLink(int id, ConsumerPort sourcePortLink) {
        // A node with no ports rejects every link, so a subclass with ports must override both the
        // getter and the setter for each side it has.
        throw new IndexOutOfBoundsException();
    }

    @Override
    public ConsumerPort getSinkPort(int id) {
        return null;
    }

    @Override
    public void setSinkPortLink(int id, ProducerPort sinkPortLink) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int stop() throws Throwable {
        return 0;
    }

    @Override
    public void close() throws IOException {
    }

    @Override
    public int unrealize() throws Throwable {
        return 0;
    }

}
