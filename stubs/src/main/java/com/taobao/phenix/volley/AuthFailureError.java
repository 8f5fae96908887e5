/* Stand-in for the Phenix SDK's copy of Volley (com.taobao.phenix.volley): no authentication token could be had, as Volley's AuthFailureError. */
package com.taobao.phenix.volley;

public class AuthFailureError extends VolleyError {
    public AuthFailureError() {
    }
}
