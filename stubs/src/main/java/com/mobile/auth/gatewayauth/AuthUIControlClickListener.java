/* Stand-in for the one-tap phone number auth SDK (com.mobile.auth.gatewayauth.*): reports the number auth unavailable. See README. */
package com.mobile.auth.gatewayauth;

import android.content.Context;

/** Told of clicks on the auth page's own controls. */
public interface AuthUIControlClickListener {

    void onClick(String code, Context context, String jsonObj);
}
