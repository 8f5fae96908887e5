/*
 * Android Service that runs an asynchronous video merge for each start command and listens for a
 * local cancel broadcast. onStartCommand registers the cancel receiver, then creates and starts a
 * new AsyncMergeManager. When the manager signals the end, the receiver is removed and the service
 * stops itself. Binding is not supported.
 */
package com.taobao.taopai.business.videomerge;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class VideoMergeService extends Service {

    public static final String ACTION_CANCEL_ASYNC_MERGE = "com.taobao.taopai.CANCEL_ASYNC_MERGE";

    private AsyncMergeManager mAsyncMergeManager;
    private AsyncMergeReceiver mReceiver;

    private void onCompleteMerge() {
        unregisterReceiver();
        stopSelf();
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CANCEL_ASYNC_MERGE);
        // Unregisters any earlier receiver first, so a repeated start command never leaves two
        // receivers active.
        if (mReceiver != null) {
            unregisterReceiver();
        }
        mReceiver = new AsyncMergeReceiver();
        LocalBroadcastManager.getInstance(VideoMergeService.this).registerReceiver(mReceiver, intentFilter);
    }

    private void startAsyncMerge(Intent intent) {
        // Each command replaces the previous manager, so a cancel broadcast reaches only the most
        // recent merge.
        mAsyncMergeManager = new AsyncMergeManager(VideoMergeService.this, new AsyncMergeManager.IAsyncMergeManagerCallBack() {
            @Override
            public void onCompleteMerge() {
                VideoMergeService.this.onCompleteMerge();
            }
        });
        mAsyncMergeManager.start(intent);
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(VideoMergeService.this)
                .unregisterReceiver(mReceiver);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        registerReceiver();
        startAsyncMerge(intent);
        // The default return lets the system restart the service with a null intent, which
        // AsyncMergeManager.start reports as an error, ending that run.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Any local broadcast with the cancel action cancels the current merge; what follows is
     * reported through the exporter's callbacks.
     */
    private class AsyncMergeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mAsyncMergeManager != null) {
                mAsyncMergeManager.cancel();
            }
        }
    }
}
