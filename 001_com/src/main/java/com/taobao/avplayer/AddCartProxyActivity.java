package com.taobao.avplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The screen a video's add-to-cart opens over the player (extras itemId, bizName). This build has
 * no cart panel for a video item, so it closes at once; closing tells the video by the
 * {@link DWEventAdapter#ADD_CART_BROADCAST_ACTION} broadcast, which resumes a video paused for it.
 */
public class AddCartProxyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(DWEventAdapter.ADD_CART_BROADCAST_ACTION));
    }
}
