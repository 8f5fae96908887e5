package com.taobao.android.weex_plugin.component;

public class WeexAudioComponent {
    public void addEventListener(String a0) {}
    public void destroy() {}
    public void createAudio(com.taobao.android.weex_framework.MUSInstance a0, com.alibaba.fastjson.JSONObject a1) {}
    public int getCurrentTime() { return 0; }
    public long getDuration() { return 0; }
    public boolean isEnded() { return false; }
    public boolean isMuted() { return false; }
    public boolean isPaused() { return false; }
    public void pause() {}
    public void playVideo(com.taobao.android.weex_framework.MUSInstance a0, int a1, com.taobao.android.weex_framework.bridge.MUSCallback a2, com.taobao.android.weex_framework.bridge.MUSCallback a3) {}
    public void removeEventListener(String a0) {}
    public void setAutoPlay(boolean a0) {}
    public void setCurrentTime(int a0) {}
    public void setLoop(boolean a0) {}
    public void setMute(boolean a0) {}
    public void setMuted(boolean a0) {}
    public void setSrc(com.taobao.android.weex_framework.MUSInstance a0, String a1) {}
}
