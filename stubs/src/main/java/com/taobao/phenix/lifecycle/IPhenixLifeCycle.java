/* Stand-in for the Phenix image SDK (com.taobao.phenix.*): decodes with the platform (BitmapFactory). See README. */
package com.taobao.phenix.lifecycle;

public interface IPhenixLifeCycle {
    void onRequest(String uniqueKey, String imageUrl, java.util.Map<String, Object> extras);
    void onError(String uniqueKey, String imageUrl, java.util.Map<String, Object> extras);
    void onCancel(String uniqueKey, String imageUrl, java.util.Map<String, Object> extras);
    void onFinished(String uniqueKey, String imageUrl, java.util.Map<String, Object> extras);
    void onEvent(String uniqueKey, String imageUrl, java.util.Map<String, Object> extras);
}
