/* Stand-in for the Kirin video engine (com.taobao.kirinvideoengine.*): builds the video SDK stand-in player from the models it is given. See README. */
package com.taobao.kirinvideoengine.player.instance;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.adapter.FirstRenderAdapter;
import com.taobao.avplayer.DWInstancePlus;
import com.taobao.avplayer.IDWVideoLoopCompleteListener;
import com.taobao.avplayer.IDWVideoPlayTimeListener;
import com.taobao.avplayer.common.IDWMutedChangeListener;
import com.taobao.avplayer.common.IDWRootViewClickListener;

import java.util.HashMap;
import java.util.Map;

/** An engine video played by a DWInstancePlus; listeners and settings are kept here or handed to it. */
public class DWInstancePlusProxy implements IKirinVideoInstance {
    private final DWInstancePlus instance;
    private final Map<String, String> customParams = new HashMap<>();
    private FirstRenderAdapter firstRenderAdapter;
    private IDWMutedChangeListener mutedChangeListener;
    private IDWRootViewClickListener picViewClickListener;
    private IDWVideoPlayTimeListener playTimeListener;
    private boolean mute;
    private float speed = 1f;
    private boolean needGesture;
    private int position;

    public DWInstancePlusProxy(DWInstancePlus instance, boolean mute) {
        this.instance = instance;
        this.mute = mute;
        instance.mute(mute);
    }

    @Override
    public DWInstancePlus getDWInstance() {
        return instance;
    }

    @Override
    public View videoView() {
        return instance.getView();
    }

    @Override
    public void setEngineFrame(int width, int height) {
        ViewGroup.LayoutParams lp = instance.getView().getLayoutParams();
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            instance.getView().setLayoutParams(lp);
        }
    }

    @Override
    public void start() {
        instance.setup();
        instance.start();
    }

    @Override
    public void play() {
        instance.playVideo();
    }

    @Override
    public void pause() {
        instance.pauseVideo();
    }

    @Override
    public void asyncPrepareVideo() {
        instance.setup();
    }

    @Override
    public void prepareToFirstFrame() {
        instance.setup();
    }

    @Override
    public void seekTo(int position) {
        this.position = position;
        instance.seekTo(position);
    }

    @Override
    public int getCurrentPosition() {
        return position;
    }

    @Override
    public long duration() {
        return instance.getDuration();
    }

    @Override
    public int getVideoState() {
        return instance.getVideoState();
    }

    @Override
    public boolean isMute() {
        return mute;
    }

    @Override
    public void setMute(boolean mute) {
        boolean changed = this.mute != mute;
        this.mute = mute;
        instance.mute(mute);
        if (changed && mutedChangeListener != null) {
            mutedChangeListener.onMutedChange(mute);
        }
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void setNeedGesture(boolean need) {
        this.needGesture = need;
    }

    @Override
    public void addCustomParams(Map<String, String> params) {
        if (params != null) {
            customParams.putAll(params);
        }
    }

    @Override
    public void setUTParams(Map<String, String> params) {
        addCustomParams(params);
    }

    @Override
    public void setFirstRenderAdapter(FirstRenderAdapter adapter) {
        this.firstRenderAdapter = adapter;
    }

    @Override
    public void setIDWMutedChangeListener(IDWMutedChangeListener listener) {
        this.mutedChangeListener = listener;
    }

    @Override
    public void setIVideoLoopCompleteListener(IDWVideoLoopCompleteListener listener) {
        instance.setIVideoLoopCompleteListener(listener);
    }

    @Override
    public void setPicViewClickListener(IDWRootViewClickListener listener) {
        this.picViewClickListener = listener;
        instance.getView().setOnClickListener(listener == null ? null : v -> listener.hook());
    }

    @Override
    public void setVideoPlayTimeListener(IDWVideoPlayTimeListener listener) {
        this.playTimeListener = listener;
    }

    @Override
    public void destroy() {
        instance.closeVideo();
        instance.destroy();
    }

    /** Wraps a player made before. */
    public static class DwPlusProxyBuilder implements IKirinVideoInstance.Builder {
        private final Activity activity;

        public DwPlusProxyBuilder(Activity activity) {
            this.activity = activity;
        }

        @Override
        public IKirinVideoInstance createKirinVideoInstanceByDWInstancePlus(DWInstancePlus instance) {
            return new DWInstancePlusProxy(instance, false);
        }
    }
}
