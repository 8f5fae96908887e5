/* Stand-in for the Umeng push SDK (com.umeng.message.*): registers nothing and receives nothing; a test hands a message to PushAgent.deliver or PushAgent.click, which reach the app's handlers as the SDK would. */
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * Opened by a vendor channel's notification click. The intent's "body" extra holds the message
 * as JSON (see {@link UMessage#UMessage(JSONObject)}); it is handed to {@link #onMessage}.
 */
public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        String body = intent == null ? null : intent.getStringExtra("body");
        if (body == null) {
            return;
        }
        try {
            onMessage(new UMessage(new JSONObject(body)));
        } catch (Exception e) {
            Log.e("UmengNotifyClick", "bad message body", e);
        }
    }

    protected void onMessage(UMessage message) {
    }
}
