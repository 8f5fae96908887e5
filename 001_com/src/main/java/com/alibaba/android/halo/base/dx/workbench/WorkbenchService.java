/*
 * Bound service holding at most one WorkbenchClient connection that pushes templates into a
 * HaloBaseSDK. A caller binds, then calls startWorkbench on the binder; the socket is closed when
 * the service is destroyed.
 */
package com.alibaba.android.halo.base.dx.workbench;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.halo.base.HaloBaseSDK;
import com.alibaba.android.halo.base.monitor.AlarmMonitor;

import java.net.URI;

public class WorkbenchService extends Service {
    public static final String TAG = "WorkbenchService";
    public static final String DEFAULT_URL = "ws://10.0.2.2:9999";

    public WorkbenchClient client;

    @Override
    public IBinder onBind(Intent intent) {
        return new WorkbenchBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (client != null) {
            client.close();
            client = null;
        }
        super.onDestroy();
    }

    private void startWebSocket(String url, HaloBaseSDK haloBaseSDK) {
        // An empty or null url falls back to DEFAULT_URL, the emulator's address for the host
        // machine.
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }

        // Starting again closes the earlier connection before replacing it.
        if (client != null) {
            client.close();
        }
        URI uri = URI.create(url);
        client = new WorkbenchClient(uri,haloBaseSDK);
        Log.d(TAG, "startWebSocket: "+haloBaseSDK);
        try {
            // Blocks the calling thread until the handshake ends; on interruption the exception is
            // reported and the new client stays assigned.
            client.connectBlocking();
        } catch (InterruptedException e) {
            AlarmMonitor.commitException(e);
        }
    }

    public class WorkbenchBinder extends Binder {
        public void startWorkbench(String url , HaloBaseSDK haloBaseSDK) {
            startWebSocket(url , haloBaseSDK);
        }
    }
}
