package com.taobao.android.weex_plugin.common;

import android.app.Activity;

import com.taobao.android.weex_framework.IWeexVideoResolver;
import com.taobao.kirinvideoengine.player.IEngineDelegate;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The MUS pages' video support: the video components alive, which of them play, and for each page
 * its media delegate (set by the page) and its engine delegate (a KriEngineWeexImpl).
 */
public class WeexVideoResolver implements IWeexVideoResolver {
    private static final WeexVideoResolver INSTANCE = new WeexVideoResolver();

    private final Map<Object, Boolean> components = Collections.synchronizedMap(new WeakHashMap<Object, Boolean>());
    private final Map<Activity, IWeexMediaOptimizeDelegate> mediaDelegates =
            Collections.synchronizedMap(new WeakHashMap<Activity, IWeexMediaOptimizeDelegate>());
    private final Map<Activity, KriEngineWeexImpl> engineDelegates =
            Collections.synchronizedMap(new WeakHashMap<Activity, KriEngineWeexImpl>());

    public static WeexVideoResolver getInstance() {
        return INSTANCE;
    }

    /** The page lists its media through this delegate (null removes it). */
    public void setMediaOptimizeDelegate(Activity activity, IWeexMediaOptimizeDelegate delegate) {
        if (activity == null) {
            return;
        }
        if (delegate == null) {
            mediaDelegates.remove(activity);
        } else {
            mediaDelegates.put(activity, delegate);
        }
    }

    @Override
    public IWeexMediaOptimizeDelegate getMediaOptimizeDelegate(Activity activity) {
        return activity == null ? null : mediaDelegates.get(activity);
    }

    /** The video engine's delegate of the page, one per page. */
    public IEngineDelegate getKirinVideoEngineDelegate(Activity activity) {
        if (activity == null) {
            return null;
        }
        synchronized (engineDelegates) {
            KriEngineWeexImpl delegate = engineDelegates.get(activity);
            if (delegate == null) {
                delegate = new KriEngineWeexImpl(activity);
                engineDelegates.put(activity, delegate);
            }
            return delegate;
        }
    }

    public void addComponent(Object component) {
        if (component != null && !components.containsKey(component)) {
            components.put(component, Boolean.FALSE);
        }
    }

    public void removeComponent(Object component) {
        if (component != null) {
            components.remove(component);
        }
    }

    /** Records whether the component plays now. */
    public void setPlayStates(Object component, boolean playing) {
        if (component != null && components.containsKey(component)) {
            components.put(component, playing);
        }
    }

    /** The components playing now. */
    public Set<Object> getPlayingComponents() {
        java.util.Set<Object> playing = new java.util.HashSet<>();
        synchronized (components) {
            for (Map.Entry<Object, Boolean> e : components.entrySet()) {
                if (Boolean.TRUE.equals(e.getValue())) {
                    playing.add(e.getKey());
                }
            }
        }
        return playing;
    }
}
