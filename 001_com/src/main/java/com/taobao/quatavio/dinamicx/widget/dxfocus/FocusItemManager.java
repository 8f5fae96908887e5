/*
 * Process-wide holder of the one focus video view that counts as current, through which callers
 * pause, resume or refresh its stream. Callers register the view with updateFocusItemView and
 * clear it with onDestory; resumeCurrent does nothing until setAlreadyInit(true) has been called.
 */
package com.taobao.quatavio.dinamicx.widget.dxfocus;

/**
 * 维护当前屏幕的 实际播放的视频暂定播放持续事件,
 */
public class FocusItemManager {

    public static FocusItemManager instanceManager;
    public FocusItemView mFocusItemView = null;
    public boolean alreadyInit = false;

    /**
     * Synchronized so that two threads calling first cannot create two instances.
     */
    public static synchronized FocusItemManager getInstance() {
        if (instanceManager == null) {
            instanceManager = new FocusItemManager();
        }
        return instanceManager;
    }

    public FocusItemView getFocusItemView() {
        return getInstance().mFocusItemView;
    }

    public boolean isAlreadyInit() {
        return alreadyInit;
    }

    public void setAlreadyInit(boolean alreadyInit) {
        this.alreadyInit = alreadyInit;
    }

    /**
     * Only drops the held reference; the video is neither paused nor stopped here.
     */
    public void onDestory() {
        getInstance().updateFocusItemView(null);
    }

    public void pauseCurrent() {
        FocusItemView view = getInstance().mFocusItemView;
        // ..pause current video
        if (view != null) {
            view.onPauseVideo();
        }
    }

    public void resumeCurrent(boolean isFromhome) {
        // Before init is flagged, resume requests are dropped rather than queued.
        if(!isAlreadyInit()) return;
        FocusItemView view = getInstance().mFocusItemView;
        // A view that is already playing is left alone, so calling this more than once does not
        // restart playback.
        if (view != null && !view.isPlaying()) {
            // Calls from home skip a view no longer attached to a window; other callers resume it
            // even when detached.
            if (isFromhome && !view.isAttachedToWindow()) {
                return;
            }
            view.onResumeVideo();
        }
    }


    public void updateFocusItemView(FocusItemView view) {
        getInstance().mFocusItemView = view;
    }

    /**
     * No-op when no view is registered.
     */
    public void updateLiveUrl() {
        FocusItemView view = getInstance().mFocusItemView;
        if (null!=view) {
            view.updateLiveUrl();
        }
    }
}
