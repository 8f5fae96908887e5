/* Stand-in for the Phenix SDK's copy of Volley (com.taobao.phenix.volley): a parsed result and its error, as Volley's Response; an intermediate answer (a cached or smaller image shown first) says so. */
package com.taobao.phenix.volley;

public class Response<T> {

    /** Told of a parsed answer. */
    public interface Listener<T> {
        void onResponse(Response<T> response);
    }

    /** Told of a failed request. */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    public static <T> Response<T> success(T result) {
        return new Response<T>(result, null);
    }

    public final T result;
    public final VolleyError error;
    /** True for an answer shown before the final one; the request stays open. */
    public boolean intermediate;
    /** The memory-cache key of an intermediate answer (its placeholder's url), or null. */
    public String memCacheKey4Intermediate;

    protected Response(T result, VolleyError error) {
        this.result = result;
        this.error = error;
    }
}
