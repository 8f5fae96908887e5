/* Stand-in for the one-tap phone number auth SDK (com.mobile.auth.gatewayauth.*): reports the number auth unavailable. See README. */
package com.mobile.auth.gatewayauth;

/** Told the answer of a token request, as JSON text with "code" and "msg". */
public interface TokenResultListener {

    void onTokenSuccess(String response);

    void onTokenFailed(String response);
}
