package com.uc.media;

public class MediaControllerBridge {
    public static void access$23800(com.uc.media.MediaControllerBridge a0, int a1) {}
    public static void access$24800(com.uc.media.MediaControllerBridge a0, com.uc.media.MediaSource a1) {}
    public boolean inLittleWindow;
    public void dispatchMessage(String a0, int a1, int a2, Object a3) {}
    public static void access$24000(com.uc.media.MediaControllerBridge a0, int a1, int a2) {}
    public Object keepOnTop;
    public Object logTag;
    public Object handler;
    public static void access$22300(com.uc.media.MediaControllerBridge a0) {}
    public static void handlePauseClick(com.uc.media.MediaControllerBridge a0) {}
    public Object sideViewLayout;
    public boolean sideViewClosed;
    public static void access$22500(com.uc.media.MediaControllerBridge a0) {}
    public Object nativeHandle;
    public static void access$22600(com.uc.media.MediaControllerBridge a0) {}
    public static void access$22700(com.uc.media.MediaControllerBridge a0) {}
    public void refreshSideView() {}
    public Object listener;
    public static void access$23900(com.uc.media.MediaControllerBridge a0, Object a1, int a2, int a3) {}
}
