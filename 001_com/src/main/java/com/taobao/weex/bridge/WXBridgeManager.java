package com.taobao.weex.bridge;

import java.util.ArrayList;
import java.util.List;

public class WXBridgeManager {
    private static final WXBridgeManager INSTANCE = new WXBridgeManager();

    public static WXBridgeManager getInstance() {
        return INSTANCE;
    }
    public void setStyleHeight(String a0, Object a1, Integer a2) {}
    public void setStyleWidth(String a0, Object a1, Integer a2) {}
    private final List<String[]> callbacks = new ArrayList<>();

    /** Answers a page's callback; with no JS engine the answer is kept (see {@link #callbacks()}). */
    public void callback(String instanceId, String callbackId, String data) {
        synchronized (callbacks) {
            callbacks.add(new String[]{instanceId, callbackId, data});
        }
    }

    /** The answers given so far, oldest first: instance id, callback id, data. */
    public List<String[]> callbacks() {
        synchronized (callbacks) {
            return new ArrayList<>(callbacks);
        }
    }
    public boolean isJSFrameworkInit() { return false; }
    public void post(Runnable a0) {}
}
