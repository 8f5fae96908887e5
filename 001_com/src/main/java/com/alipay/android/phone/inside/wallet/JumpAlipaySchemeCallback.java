/*
 * Activity that receives a callback intent, either on first creation or as a new intent, and hands
 * its extras to JumpAlipaySchemeProvider on a fresh background thread before finishing itself.
 */
package com.alipay.android.phone.inside.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.inside.log.api.LoggerFactory;

public class JumpAlipaySchemeCallback extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(final Intent intent) {
        // One thread per intent keeps the provider call off the main thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    JumpAlipaySchemeCallback.this.handleIntentBackground(intent);
                    // Reached only when notifyJumpResult returns normally; a throwable skips
                    // finish and is only traced.
                    JumpAlipaySchemeCallback.this.finish();
                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().print("inside", t);
                }
            }
        }).start();
    }

    private void handleIntentBackground(Intent intent) {
        new JumpAlipaySchemeProvider().notifyJumpResult(intent.getExtras());
    }
}
