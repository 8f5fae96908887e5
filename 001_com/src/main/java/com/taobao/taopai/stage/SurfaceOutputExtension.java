/*
 * Connects Android SurfaceHolder lifecycle callbacks to window-surface render outputs on the
 * host's command queue. There are two slots, main and sticker. Each holder registered in a slot
 * gets this object as its callback. Every create, resize and destroy event is enqueued, so the
 * matching work runs on the queue's thread. A created output sits in the same slot as its holder,
 * and the host gets it, with its size, only on a size change. Destruction clears the host's slot
 * before closing the output.
 */
package com.taobao.taopai.stage;

import android.view.SurfaceHolder;

import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.GraphicsDevice;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.tixel.logging.Log;

public class SurfaceOutputExtension extends AbstractExtension implements SurfaceHolder.Callback {
    private static final String TAG = "SurfaceOutput";

    public static final int MAX_RENDER_OUTPUT_NUM = 2;
    public static final int RENDER_OUTPUT_INDEX_MAIN = 0;
    public static final int RENDER_OUTPUT_INDEX_STICKER = 1;

    private final DefaultCommandQueue commandQueue;
    private final ExtensionHost host;

    /**
     * Holders that callers registered, by slot; doCreateRenderOutput finds a holder's slot here.
     */
    private SurfaceHolder[] setOutputHolders = new SurfaceHolder[MAX_RENDER_OUTPUT_NUM];
    /**
     * Holders whose output was actually created; destroy and size-change look up this array, so a
     * holder whose creation failed is ignored by both.
     */
    private SurfaceHolder[] renderOutputHolders = new SurfaceHolder[MAX_RENDER_OUTPUT_NUM];

    protected RenderOutput[] renderOutputs = new RenderOutput[MAX_RENDER_OUTPUT_NUM];


    public SurfaceOutputExtension(ExtensionHost host) {
        this.host = host;
        this.commandQueue = host.getCommandQueue();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Queued behind any earlier create for the same holder, so the output normally exists by
        // the time the resize runs.
        commandQueue.enqueue(() -> doSizeChanged(holder, width, height));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        commandQueue.enqueue(() -> doCreateRenderOutput(holder));
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        commandQueue.enqueue(() -> doDestroyRenderOutput(holder));
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        // Replacing a holder unhooks the old one and queues its teardown, but queues no create for
        // the new one: its output appears only when its own surfaceCreated fires.
        SurfaceHolder oldOutput = setOutputHolders[RENDER_OUTPUT_INDEX_MAIN];
        if (null != oldOutput) {
            oldOutput.removeCallback(this);
            commandQueue.enqueue(() -> doDestroyRenderOutput(oldOutput));
        }
        setOutputHolders[RENDER_OUTPUT_INDEX_MAIN] = holder;
        if (null != holder) {
            holder.addCallback(this);
        }
    }

    /**
     * @param index {@link #RENDER_OUTPUT_INDEX_MAIN} or {@link #RENDER_OUTPUT_INDEX_STICKER}
     */
    public void setSurfaceHolder(SurfaceHolder holder, int index) {
        // An out-of-range index is ignored, and the current holder stays registered.
        if (index < 0 || index >= setOutputHolders.length) {
            return;
        }
        SurfaceHolder oldOutput = setOutputHolders[index];
        if (null != oldOutput) {
            oldOutput.removeCallback(this);
            commandQueue.enqueue(() -> doDestroyRenderOutput(oldOutput));
        }
        setOutputHolders[index] = holder;
        if (null != holder) {
            holder.addCallback(this);
        }
    }

    private void doCreateRenderOutput(SurfaceHolder holder) {
        int index = RENDER_OUTPUT_INDEX_MAIN;
        // Linear search for the slot. A holder in slot 1 yields index 1; an unregistered holder
        // runs off the end to 2 and the method returns.
        for (; index < setOutputHolders.length; index++) {
            if (holder == setOutputHolders[index]) {
                break;
            }
        }
        if (index >= setOutputHolders.length) {
            return;
        }

        GraphicsDevice device = commandQueue.getDevice();

        // If creation throws, renderOutputHolders is not set for this slot, so later size and
        // destroy events for this holder do nothing.
        try {
            this.renderOutputs[index] = device.createWindowSurfaceRenderOutput(holder);
        } catch (Exception e) {
            Log.e(TAG, "surface maybe invalid", e);
            return;
        }
        renderOutputHolders[index] = holder;
    }

    private void doDestroyRenderOutput(SurfaceHolder holder) {
        int index = RENDER_OUTPUT_INDEX_MAIN;
        for (; index < renderOutputHolders.length; index++) {
            if (holder == renderOutputHolders[index]) {
                break;
            }
        }
        if (index >= renderOutputHolders.length) {
            return;
        }
        // The host drops the output before it is closed, so the host never keeps a closed output.
        host.setRenderOutput(null, index, 0, 0);
        if (renderOutputs[index] != null) {
            renderOutputs[index].close();
            renderOutputs[index] = null;
        }
        renderOutputHolders[index] = null;
    }

    private void doSizeChanged(SurfaceHolder holder, int width, int height) {
        int index = RENDER_OUTPUT_INDEX_MAIN;
        for (; index < renderOutputHolders.length; index++) {
            if (holder == renderOutputHolders[index]) {
                break;
            }
        }
        if (index >= renderOutputHolders.length) {
            return;
        }

        if (null == renderOutputs[index]) {
            Log.w(TAG, "ignoring size change, no surface");
            return;
        }

        // The output is told about the resize first, and then the host receives it with the new
        // width and height; this is the only place a non-null output reaches the host.
        renderOutputs[index].onSizeChanged();
        host.setRenderOutput(renderOutputs[index], index, width, height);
    }
}
