/* Stand-in for the Phenix SDK's copy of Volley (com.taobao.phenix.volley): a parsed result and its error, as Volley's Response. */
package com.taobao.phenix.volley;

public class Response<T> {
    public final T result;
    public final VolleyError error;

    protected Response(T result, VolleyError error) {
        this.result = result;
        this.error = error;
    }
}
