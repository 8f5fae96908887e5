/*
 * Forwards each new intent to the push auto-track helper after normal activity handling, for
 * activities that extend it.
 */
package com.alipay.mobile.verifyidentity.ui;

import android.app.Activity;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public abstract class AdapterActivity extends Activity {
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this,intent);
    }
}
