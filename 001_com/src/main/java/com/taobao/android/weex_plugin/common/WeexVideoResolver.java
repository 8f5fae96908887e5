package com.taobao.android.weex_plugin.common;

public class WeexVideoResolver {
    private static final WeexVideoResolver INSTANCE = new WeexVideoResolver();

    public Object getMediaOptimizeDelegate(android.app.Activity a0) { return null; }
    public static WeexVideoResolver getInstance() {
        return INSTANCE;
    }
    public void getKirinVideoEngineDelegate(android.app.Activity a0) {}
    public void removeComponent(Object a0) {}
    public void addComponent(Object a0) {}
    public void setPlayStates(Object a0, boolean a1) {}
}
