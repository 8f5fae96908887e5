/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework;

public interface IWeexAudioResolver {
    void addEventListener(com.taobao.android.weex_framework.MUSInstance instance, int componentId, String event);
    void clean(int instanceId);
    void createAudio(com.taobao.android.weex_framework.MUSInstance instance, int componentId, com.alibaba.fastjson.JSONObject config);
    void destroy(com.taobao.android.weex_framework.MUSInstance instance, int componentId);
    int getCurrentTime(com.taobao.android.weex_framework.MUSInstance instance, int componentId);
    long getDuration(com.taobao.android.weex_framework.MUSInstance instance, int componentId);
    boolean isEnded(com.taobao.android.weex_framework.MUSInstance instance, int componentId);
    boolean isMuted(com.taobao.android.weex_framework.MUSInstance instance, int componentId);
    boolean isPaused(com.taobao.android.weex_framework.MUSInstance instance, int componentId);
    void pause(com.taobao.android.weex_framework.MUSInstance instance, int componentId);
    void play(com.taobao.android.weex_framework.MUSInstance instance, int componentId, com.taobao.android.weex_framework.bridge.MUSCallback success, com.taobao.android.weex_framework.bridge.MUSCallback fail);
    void removeEventListener(com.taobao.android.weex_framework.MUSInstance instance, int componentId, String event);
    void setAutoPlay(com.taobao.android.weex_framework.MUSInstance instance, int componentId, boolean autoPlay);
    void setCurrentTime(com.taobao.android.weex_framework.MUSInstance instance, int componentId, int currentTime);
    void setLoop(com.taobao.android.weex_framework.MUSInstance instance, int componentId, boolean loop);
    void setMute(com.taobao.android.weex_framework.MUSInstance instance, int componentId, boolean mute);
    void setMuted(com.taobao.android.weex_framework.MUSInstance instance, int componentId, boolean muted);
    void setSrc(com.taobao.android.weex_framework.MUSInstance instance, int componentId, String src);
}
