/*
 * Bound Android service that exposes patch loading over Binder: each incoming call wraps the
 * caller's remote callback in PatchStatusCallbackAdapter and hands the request to the singleton
 * manager, cast to SophixManagerImpl.
 */
package com.taobao.sophix.aidl;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.taobao.sophix.PatchLoadOptions;
import com.taobao.sophix.PatchStatusCallbackAdapter;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.SophixManagerImpl;

public class DownloadService extends Service {
    private final IDownloadService.IDownloadServiceStub binder = new IDownloadService.IDownloadServiceStub() {
        @Override
        public void loadPatchWithOptions(String path, IPatchStatusCallback callback) {
            PatchLoadOptions options = new PatchLoadOptions(1);
            // The option values are passed through unchanged; the load-options call does not use
            // the path scheme.
            options.flags = -1;
            ((SophixManagerImpl) SophixManager.getInstance()).loadPatchWithOptions(path, options, new PatchStatusCallbackAdapter(callback));
        }

        @Override
        public void loadPatch(String path, IPatchStatusCallback callback) {
            if (path.startsWith("content://")) {
                ((SophixManagerImpl) SophixManager.getInstance()).loadPatchFromUri(Uri.parse(path), new PatchStatusCallbackAdapter(callback));
            } else {
                ((SophixManagerImpl) SophixManager.getInstance()).loadPatchFromPath(path, new PatchStatusCallbackAdapter(callback));
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind receives the same stub instance, so all clients share one binder.
        return binder;
    }
}
