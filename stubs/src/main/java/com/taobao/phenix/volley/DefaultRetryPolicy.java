/* Stand-in for the Phenix SDK's copy of Volley (com.taobao.phenix.volley): a request's timeout, retries and backoff, as Volley's DefaultRetryPolicy (the loaders keep their own timeouts). */
package com.taobao.phenix.volley;

public class DefaultRetryPolicy {
    private final int initialTimeoutMs;
    private final int maxNumRetries;
    private final float backoffMultiplier;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.initialTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }
}
