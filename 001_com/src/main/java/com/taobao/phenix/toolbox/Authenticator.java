package com.taobao.phenix.toolbox;

import com.taobao.phenix.volley.AuthFailureError;

/**
 * An interface for authentication using auth tokens such as OAuth.
 *
 */
public interface Authenticator {

    /**
     * Synchronously retrieves an auth token.
     *
     * @throws AuthFailureError If authentication did not succeed
     */
    public String getAuthToken() throws AuthFailureError;

    /**
     * Invalidates the provided auth token.
     *
     * @param authToken The auth token to invalidate
     */
    public void invalidateAuthToken(String authToken);
}
