/*
 * Keeps at most one current NSRenderInternal for the whole process. startRender releases any
 * previous one, makes a new one current, and starts it later on the PHAGlobal handler. Callback
 * registration and context lookups go to whichever one is current at the time.
 */
package com.taobao.pha.core.nsr;

import android.net.Uri;

import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.utils.LogUtils;

public class NSRender {

    /**
     * Null until the first startRender; each later startRender replaces it.
     */
    private NSRenderInternal mNSRenderInternal;

    private static volatile NSRender sInstance;

    private NSRender(){

    }

    /**
     * Returns null before the first startRender.
     */
    public static NSRContext getContext(){
        return NSRender.getInstance().getNSRContext();
    }

    public static NSRender getInstance() {
        if (sInstance == null) {
            synchronized (NSRender.class) {
                if (sInstance == null) {
                    sInstance = new NSRender();
                }
            }
        }
        return sInstance;
    }

    private NSRAdapter getNSRAdapter(){
        return PHAGlobal.instance().nsrAdapter();
    }

    private NSRContext getNSRContext(){
        if (mNSRenderInternal != null){
            return mNSRenderInternal.getNSRContext();
        }
        return null;
    }

    /**
     * 获取NSR配置
     */
    public INSRConfig getNSRConfig(){
        NSRAdapter adapter = getNSRAdapter();
        if (adapter != null){
            return adapter.getConfig();
        }
        return null;
    }

    /**
     * 设置渲染回调
     */
    public void setNSRenderingCallback(Uri url, INSRenderingCallback nsrCallback){
        if (mNSRenderInternal != null){
            mNSRenderInternal.setNSRenderingCallback(url, nsrCallback);
        }else{
            if (nsrCallback != null){
                LogUtils.loge("mNSRenderInternal not ready");
                nsrCallback.onRenderFail("not ready");
            }
        }
    }

    /**
     * 开始渲染
     */
    public void startRender(final Uri url, NSRContext context){
        // The old render is released and cleared before the new one is made current.
        LogUtils.logd("nsr start render");
        if (mNSRenderInternal != null){
            mNSRenderInternal.release();
            mNSRenderInternal = null;
        }
        final NSRenderInternal internal = new NSRenderInternal(context);
        mNSRenderInternal = internal;
        // The runnable starts the render created by this call, and only if it is still current.
        PHAGlobal.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                // If another startRender ran before this runnable, the field holds a newer render
                // and this one, already released by that call, is skipped.
                if (internal == mNSRenderInternal) {
                    internal.startRender(url);
                }
            }
        });
    }
}
