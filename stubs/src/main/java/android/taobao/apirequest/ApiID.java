/* Stand-in for the old api-request client (android.taobao.apirequest.*): calls answered from the mtop answer folder, see ApiRequestMgr. */
package android.taobao.apirequest;

/** Handle of one asynchronous call: cancelling it keeps its answer from the listener. */
public class ApiID {

    volatile boolean cancelled;
    private final String url;

    public ApiID(String url) {
        this.url = url;
    }
}
