/* Stand-in for the old api-request client (android.taobao.apirequest.*): calls answered from the mtop answer folder, see ApiRequestMgr. */
package android.taobao.apirequest;

/** Hears an asynchronous call's answer. */
public interface AsyncDataListener {

    void onDataArrive(ApiResult result);

    void onProgress(String url, int progress, int total);
}
