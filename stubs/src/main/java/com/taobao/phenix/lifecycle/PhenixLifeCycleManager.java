/* Stand-in for the Phenix image SDK (com.taobao.phenix.*): decodes with the platform (BitmapFactory). See README. */
package com.taobao.phenix.lifecycle;

public class PhenixLifeCycleManager {
    private static final PhenixLifeCycleManager INSTANCE = new PhenixLifeCycleManager();

    public static PhenixLifeCycleManager instance() {
        return INSTANCE;
    }
    /**
     * These callbacks and addLifeCycle are empty in this stub, so no lifecycle is ever told;
     * Phenix forwards each callback to registered lifecycles.
     */
    public void onRequest(String uniqueKey, String imageUrl, java.util.Map<String, Object> extras) {}
    public void onError(String uniqueKey, String imageUrl, java.util.Map<String, Object> extras) {}
    public void onCancel(String uniqueKey, String imageUrl, java.util.Map<String, Object> extras) {}
    public void onFinished(String uniqueKey, String imageUrl, java.util.Map<String, Object> extras) {}
    public void onEvent(String uniqueKey, String imageUrl, java.util.Map<String, Object> extras) {}
    public void addLifeCycle(Object lifeCycle) {}
}
