/* Stand-in for the hotfix SDK (com.taobao.sophix.*): there is no patch server, so no patch is ever found or loaded. See README. */
package com.taobao.sophix;

import android.os.RemoteException;
import android.util.Log;

import com.taobao.sophix.aidl.IPatchStatusCallback;
import com.taobao.sophix.listener.PatchLoadStatusListener;

/** Hands a patch load's status on to a callback of another process. */
public class PatchStatusCallbackAdapter implements PatchLoadStatusListener {

    private final IPatchStatusCallback callback;

    public PatchStatusCallbackAdapter(IPatchStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoad(int mode, int code, String info, int handlePatchVersion) {
        if (callback == null) {
            return;
        }
        try {
            callback.onLoad(mode, code, info, handlePatchVersion);
        } catch (RemoteException e) {
            Log.w("Sophix", "patch status callback is gone", e);
        }
    }
}
