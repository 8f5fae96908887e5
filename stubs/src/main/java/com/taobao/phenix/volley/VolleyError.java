/* Stand-in for the Phenix SDK's copy of Volley (com.taobao.phenix.volley): a request error with a code, as Volley's VolleyError. */
package com.taobao.phenix.volley;

public class VolleyError extends Exception {
    public final int errorCode;

    public VolleyError() {
        errorCode = 0;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        errorCode = 0;
    }

    public VolleyError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
