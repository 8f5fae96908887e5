/* Stand-in for the one-tap phone number auth SDK (com.mobile.auth.gatewayauth.*): reports the number auth unavailable. See README. */
package com.mobile.auth.gatewayauth;

import android.content.Context;

/** Told of clicks on a view the app added to the auth page. */
public interface CustomInterface {

    void onClick(Context context);
}
