/* Stand-in for the Phenix image SDK (com.taobao.phenix.*): decodes with the platform (BitmapFactory). See README. */
package com.taobao.phenix.lifecycle;

public class PhenixLifeCycleManager {
    private static final PhenixLifeCycleManager INSTANCE = new PhenixLifeCycleManager();

    public static PhenixLifeCycleManager instance() {
        return INSTANCE;
    }
    public void onRequest(String a0, String a1, java.util.Map<String, Object> a2) {}
    public void onError(String a0, String a1, java.util.Map<String, Object> a2) {}
    public void onCancel(String a0, String a1, java.util.Map<String, Object> a2) {}
    public void onFinished(String a0, String a1, java.util.Map<String, Object> a2) {}
    public void onEvent(String a0, String a1, java.util.Map<String, Object> a2) {}
    public void addLifeCycle(Object a0) {}
}
