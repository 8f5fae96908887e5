/* Stand-in for the Phenix SDK's copy of Volley (com.taobao.phenix.volley): a request error with a result code, as Volley's VolleyError. */
package com.taobao.phenix.volley;

public class VolleyError extends Exception {
    public final int resultCode;

    public VolleyError() {
        resultCode = 0;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        resultCode = 0;
    }

    public VolleyError(int resultCode, String message) {
        super(message);
        this.resultCode = resultCode;
    }
}
