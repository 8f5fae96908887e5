package com.taobao.taopai.business.bizrouter;

import android.app.Activity;
import android.content.Intent;

/**
 * What a workflow page hands to the shared controller: its activity results and new intents.
 */
public interface IControllerCallback {

    void onOnActivityResult(int requestCode, int resultCode, Intent data, Activity activity);

    void onOnNewIntent(Intent intent, Activity activity);
}
