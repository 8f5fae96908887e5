/*
 * Routes audio commands from Weex instances to per-component WeexAudioComponent objects held in
 * one process-wide registry, keyed first by instance id and then by component id. createAudio
 * builds and registers a component. Every other call looks the pair up through isAudioNotExist
 * and, when it is found, forwards to the component; otherwise it returns silently with 0 or false.
 * destroy drops one component, while clean destroys every component of an instance and removes its
 * inner map. The class is annotated for main-thread use, and its maps are plain HashMaps with no
 * locking.
 */
package com.taobao.android.weex_plugin.common.resolvers;

import androidx.annotation.MainThread;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.IWeexAudioResolver;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_plugin.component.WeexAudioComponent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@MainThread
public class WeexAudioResolver implements IWeexAudioResolver {
    /**
     * Single shared object handed out by getInstance, so the audio of all instances lives in its
     * one map.
     */
    private static final WeexAudioResolver INSTANCE = new WeexAudioResolver();
    /**
     * The outer key is MUSInstance.getInstanceId() and the inner key is the component id. An inner
     * map is created by the first createAudio for an instance and is removed only by clean.
     */
    private Map<Integer, Map<Integer, WeexAudioComponent>> instanceAudioMap = new HashMap<>();

    public static WeexAudioResolver getInstance() {
        return INSTANCE;
    }

    /**
     * True when the instance has no inner map or the component id has no entry in it, so callers
     * can dereference both levels afterwards without null checks.
     */
    private boolean isAudioNotExist(int instanceId, int componentId) {
        return instanceAudioMap.get(instanceId) == null
                || instanceAudioMap.get(instanceId).get(componentId) == null;
    }

    @Override
    public void addEventListener(MUSInstance musInstance, int componentId, String event) {
        int instanceId = musInstance.getInstanceId();
        if (isAudioNotExist(instanceId, componentId)) {
            return;
        }
        instanceAudioMap.get(instanceId).get(componentId).addEventListener(event);
    }

    @Override
    public void clean(int instanceId) {
        if (instanceAudioMap.get(instanceId) != null) {
            Map<Integer, WeexAudioComponent> audioComponentMap = instanceAudioMap.get(instanceId);

            // Iterates over a copy of the keys, because removing from audioComponentMap while
            // iterating its own keySet would throw ConcurrentModificationException.
            Set<Integer> set = new HashSet<>(audioComponentMap.keySet());
            for (Integer id:set){
                if (audioComponentMap.get(id) != null) {
                    WeexAudioComponent audio = audioComponentMap.get(id);
                    audio.destroy();
                    audioComponentMap.remove(id);
                }
            }

            // Dropping the inner map means a later createAudio for the same instance id starts a
            // fresh map.
            instanceAudioMap.remove(instanceId);
        }
    }

    @Override
    public void createAudio(MUSInstance musInstance, int componentId, JSONObject config) {
        int instanceId = musInstance.getInstanceId();

        WeexAudioComponent audio = new WeexAudioComponent();
        // The component is configured before it is registered, so an exception thrown here leaves
        // the registry unchanged.
        audio.createAudio(musInstance, config);

        // The first audio for an instance creates its inner map. For example, instance 7 with
        // component 3 yields {7: {3: audio}}, and a later component 4 joins the same inner map.
        if (instanceAudioMap.get(instanceId) == null) {
            Map<Integer, WeexAudioComponent> map = new HashMap<>();
            map.put(componentId, audio);
            instanceAudioMap.put(instanceId, map);
        } else {
            instanceAudioMap.get(instanceId).put(componentId, audio);
        }
    }

    @Override
    public void destroy(MUSInstance musInstance, int componentId) {
        int instanceId = musInstance.getInstanceId();
        if (isAudioNotExist(instanceId, componentId)) {
            return;
        }
        // Destroys the component first and then unregisters it; the inner map stays, possibly
        // empty, until clean runs for the instance.
        instanceAudioMap.get(instanceId).get(componentId).destroy();
        instanceAudioMap.get(instanceId).remove(componentId);
    }

    @Override
    public int getCurrentTime(MUSInstance musInstance, int componentId) {
        int instanceId = musInstance.getInstanceId();
        if (isAudioNotExist(instanceId, componentId)) {
            // A missing component reads as position 0, so callers cannot tell it apart from a
            // component at the start; getDuration does the same.
            return 0;
        }
        return instanceAudioMap.get(instanceId).get(componentId).getCurrentTime();
    }

    @Override
    public long getDuration(MUSInstance musInstance, int componentId) {
        int instanceId = musInstance.getInstanceId();
        if (isAudioNotExist(instanceId, componentId)) {
            return 0;
        }
        return instanceAudioMap.get(instanceId).get(componentId).getDuration();
    }

    @Override
    public boolean isEnded(MUSInstance musInstance, int componentId) {
        int instanceId = musInstance.getInstanceId();
        if (isAudioNotExist(instanceId, componentId)) {
            // Unknown components report not ended, and isMuted and isPaused below likewise report
            // false.
            return false;
        }
        return instanceAudioMap.get(instanceId).get(componentId).isEnded();
    }

    @Override
    public boolean isMuted(MUSInstance musInstance, int componentId) {
        int instanceId = musInstance.getInstanceId();
        if (isAudioNotExist(instanceId, componentId)) {
            return false;
        }
        return instanceAudioMap.get(instanceId).get(componentId).isMuted();
    }

    @Override
    public boolean isPaused(MUSInstance musInstance, int componentId) {
        int instanceId = musInstance.getInstanceId();
        if (isAudioNotExist(instanceId, componentId)) {
            return false;
        }
        return instanceAudioMap.get(instanceId).get(componentId).isPaused();
    }

    @Override
    public void pause(MUSInstance musInstance, int componentId) {
        int instanceId = musInstance.getInstanceId();
        if (isAudioNotExist(instanceId, componentId)) {
            return;
        }
        instanceAudioMap.get(instanceId).get(componentId).pause();
    }

    @Override
    public void play(MUSInstance musInstance, int componentId, MUSCallback success, MUSCallback fail) {
        int instanceId = musInstance.getInstanceId();
        if (isAudioNotExist(instanceId, componentId)) {
            return;
        }
        // Forwards to playVideo with the instance and component id along with both callbacks; when
        // the component is missing, neither callback is invoked.
        instanceAudioMap.get(instanceId).get(componentId).playVideo(musInstance, componentId, success, fail);
    }

    @Override
    public void removeEventListener(MUSInstance musInstance, int componentId, String event) {
        int instanceId = musInstance.getInstanceId();
        if (isAudioNotExist(instanceId, componentId)) {
            return;
        }
        instanceAudioMap.get(instanceId).get(componentId).removeEventListener(event);
    }

    @Override
    public void setAutoPlay(MUSInstance musInstance, int componentId, boolean autoPlay) {
        int instanceId = musInstance.getInstanceId();
        if (isAudioNotExist(instanceId, componentId)) {
            return;
        }
        instanceAudioMap.get(instanceId).get(componentId).setAutoPlay(autoPlay);
    }

    @Override
    public void setCurrentTime(MUSInstance musInstance, int componentId, int currentTime) {
        int instanceId = musInstance.getInstanceId();
        if (isAudioNotExist(instanceId, componentId)) {
            return;
        }
        instanceAudioMap.get(instanceId).get(componentId).setCurrentTime(currentTime);
    }

    @Override
    public void setLoop(MUSInstance musInstance, int componentId, boolean loop) {
        int instanceId = musInstance.getInstanceId();
        if (isAudioNotExist(instanceId, componentId)) {
            return;
        }
        instanceAudioMap.get(instanceId).get(componentId).setLoop(loop);
    }

    @Override
    public void setMute(MUSInstance musInstance, int componentId, boolean mute) {
        int instanceId = musInstance.getInstanceId();
        if (isAudioNotExist(instanceId, componentId)) {
            return;
        }
        // setMute and setMuted are forwarded to two separate component methods, and this class
        // does not link them.
        instanceAudioMap.get(instanceId).get(componentId).setMute(mute);
    }

    @Override
    public void setMuted(MUSInstance musInstance, int componentId, boolean muted) {
        int instanceId = musInstance.getInstanceId();
        if (isAudioNotExist(instanceId, componentId)) {
            return;
        }
        instanceAudioMap.get(instanceId).get(componentId).setMuted(muted);
    }

    @Override
    public void setSrc(MUSInstance musInstance, int componentId, String src) {
        int instanceId = musInstance.getInstanceId();
        if (isAudioNotExist(instanceId, componentId)) {
            return;
        }
        // Unlike the other setters, this one also passes the MUSInstance on to the component.
        instanceAudioMap.get(instanceId).get(componentId).setSrc(musInstance, src);
    }
}
