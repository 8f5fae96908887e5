/* Stand-in for the one-tap phone number auth SDK (com.mobile.auth.gatewayauth.*): reports the number auth unavailable. See README. */
package com.mobile.auth.gatewayauth;

import android.app.Activity;

/** The auth page. The stand-in never opens it, as the number auth is unavailable. */
public class LoginAuthActivity extends Activity {
}
