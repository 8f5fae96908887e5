/* Stand-in for the Phenix image SDK (com.taobao.phenix.*): decodes with the platform (BitmapFactory). See README. */
package com.taobao.phenix.lifecycle;

public interface IPhenixLifeCycle {
    void onRequest(String a0, String a1, java.util.Map<String, Object> a2);
    void onError(String a0, String a1, java.util.Map<String, Object> a2);
    void onCancel(String a0, String a1, java.util.Map<String, Object> a2);
    void onFinished(String a0, String a1, java.util.Map<String, Object> a2);
    void onEvent(String a0, String a1, java.util.Map<String, Object> a2);
}
