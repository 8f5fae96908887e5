/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.network.model;

/** A request to send: its config, its content and who hears of it. */
public class NetRequestData {
    private final RequestConfig requestConfig;
    private final String content;
    private final CustomCallback callback;

    public NetRequestData(RequestConfig requestConfig, String content, CustomCallback callback) {
        this.requestConfig = requestConfig;
        this.content = content;
        this.callback = callback;
    }

    public RequestConfig getRequestConfig() {
        return requestConfig;
    }

    public String getContent() {
        return content;
    }

    public CustomCallback getCallback() {
        return callback;
    }
}
