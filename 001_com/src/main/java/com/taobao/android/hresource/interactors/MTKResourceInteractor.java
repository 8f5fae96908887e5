/*
 * Requests CPU, IO and GPU boosts through the PPS native library and later releases them. submit
 * loads pps-jni when the static flag says it is not yet loaded, calls PPS.init with
 * HResourceEnv.context, then requires three resources at level 0 with a 5000 timeout each and
 * keeps the returned tokens in a per-instance list. cancel releases the stored tokens, empties the
 * list and calls PPS.recycle, so it only has work to do after a submit on the same instance. The
 * other interface methods return fixed values or do nothing.
 */
package com.taobao.android.hresource.interactors;

import android.util.Log;

import com.mediatek.pps.CpuResource;
import com.mediatek.pps.GpuResource;
import com.mediatek.pps.IoResource;
import com.taobao.android.hresource.HResourceEnv;
import com.taobao.android.hresource.callback.SystemStatusCallback;
import com.taobao.android.hresource.model.ResourceInfo;
import com.taobao.android.hresource.model.SceneStatus;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public class MTKResourceInteractor implements ResourceInteractor {

    private static final String TAG = "MTK-PPS";

    /**
     * Shared by all instances: once pps-jni loads, later submits skip the load; a failed load
     * leaves it false, so the next submit tries again.
     */
    private static AtomicBoolean SO_LOAD_STATUS = new AtomicBoolean(false);

    /**
     * Filled by submit and drained by cancel; each successful submit appends three tokens, in CPU,
     * IO, GPU order.
     */
    private ArrayList<String> tokens = new ArrayList<>();

    MTKResourceInteractor() {
    }

    @Override
    public boolean works() {
        return false;
    }

    @Override
    public boolean applyResource(ResourceInfo info) {
        return false;
    }

    @Override
    public void updateSceneStatus(SceneStatus status) {

    }

    @Override
    public void querySystemStatus(SystemStatusCallback callback) {

    }

    /**
     * requireToken is only logged; every held token is released regardless of its value.
     */
    @Override
    public ErrorCodeMsg cancel(int requireToken, Object... vars) {
        try {
            Log.d(TAG, "cancel " + requireToken);
            // Returns 1 after releasing, -3 when no tokens are held, and -2 if any call throws;
            // tokens removed before a throw stay removed.
            if (tokens != null && tokens.size() > 0) {
                for (Iterator<String> iterator = tokens.iterator(); iterator.hasNext(); ) {
                    String token = iterator.next();
                    com.mediatek.pps.PPS.releaseResource(token);
                    // Removing through the iterator keeps the loop valid while the list shrinks.
                    iterator.remove();
                }
                com.mediatek.pps.PPS.recycle();
                return new ErrorCodeMsg(1);
            } else {
                return new ErrorCodeMsg(-3);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return new ErrorCodeMsg(-2);
        }
    }

    @Override
    public ErrorCodeMsg submit(int sceneId, String title, String pkg, String detail, Object... vars) {
        try {
            //判断so是否加载，没有加载的话，尝试重新加载
            if (!SO_LOAD_STATUS.get()) {
                TLog.logd(TAG, "", "submit, so not loaded ");
                try {
                    System.loadLibrary("pps-jni");
                    SO_LOAD_STATUS.set(true);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // Checked again because the load attempt above may have failed; in that case -31 is
            // returned with no PPS call made.
            if (!SO_LOAD_STATUS.get()) {
                TLog.logd(TAG, "", "submit, after reload so, so still not loaded, return ");
                return new ErrorCodeMsg(-31);
            }

            // A negative init result stops the request and is returned as -32 with the raw value
            // as the message.
            int initRes = com.mediatek.pps.PPS.init(HResourceEnv.context, true);
            if (initRes < 0) {
                TLog.logd(TAG, "", "init failed, return = " + initRes);
                return new ErrorCodeMsg(-32, String.valueOf(initRes));
            }

            CpuResource cpuResurece =  new CpuResource.CpuResourceBuilder()
                    .setCpuLevel(0)
                    .setTimeout(5000)
                    .create();
            // If a later require throws, tokens already added here stay in the list and a later
            // cancel releases them.
            String token = com.mediatek.pps.PPS.requireResource(cpuResurece);
            tokens.add(token);

	        IoResource ioResource = null;
            ioResource =
                    new IoResource.IoResourceBuilder()
                            .setIoLevel(0)
                            .setTimeout(5000)
                            .create();
            token = com.mediatek.pps.PPS.requireResource(ioResource);
            tokens.add(token);

	        GpuResource gpuResource = null;
            gpuResource =
                    new GpuResource.GpuResourceBuilder()
                            .setGpuLevel(0)
                            .setTimeout(5000)
                            .create();
            token = com.mediatek.pps.PPS.requireResource(gpuResource);
            tokens.add(token);

            return new ErrorCodeMsg(1);
        } catch (Throwable e) {
            e.printStackTrace();
            return new ErrorCodeMsg(-2);
        }
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public String getSimpleName() {
        return "mtk";
    }

    @Override
    public String getName() {
        return "MTKResourceInteractor";
    }
}
