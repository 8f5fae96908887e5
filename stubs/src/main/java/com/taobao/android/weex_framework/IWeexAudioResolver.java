/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework;

public interface IWeexAudioResolver {
    void addEventListener(com.taobao.android.weex_framework.MUSInstance a0, int a1, String a2);
    void clean(int a0);
    void createAudio(com.taobao.android.weex_framework.MUSInstance a0, int a1, com.alibaba.fastjson.JSONObject a2);
    void destroy(com.taobao.android.weex_framework.MUSInstance a0, int a1);
    int getCurrentTime(com.taobao.android.weex_framework.MUSInstance a0, int a1);
    long getDuration(com.taobao.android.weex_framework.MUSInstance a0, int a1);
    boolean isEnded(com.taobao.android.weex_framework.MUSInstance a0, int a1);
    boolean isMuted(com.taobao.android.weex_framework.MUSInstance a0, int a1);
    boolean isPaused(com.taobao.android.weex_framework.MUSInstance a0, int a1);
    void pause(com.taobao.android.weex_framework.MUSInstance a0, int a1);
    void play(com.taobao.android.weex_framework.MUSInstance a0, int a1, com.taobao.android.weex_framework.bridge.MUSCallback a2, com.taobao.android.weex_framework.bridge.MUSCallback a3);
    void removeEventListener(com.taobao.android.weex_framework.MUSInstance a0, int a1, String a2);
    void setAutoPlay(com.taobao.android.weex_framework.MUSInstance a0, int a1, boolean a2);
    void setCurrentTime(com.taobao.android.weex_framework.MUSInstance a0, int a1, int a2);
    void setLoop(com.taobao.android.weex_framework.MUSInstance a0, int a1, boolean a2);
    void setMute(com.taobao.android.weex_framework.MUSInstance a0, int a1, boolean a2);
    void setMuted(com.taobao.android.weex_framework.MUSInstance a0, int a1, boolean a2);
    void setSrc(com.taobao.android.weex_framework.MUSInstance a0, int a1, String a2);
}
