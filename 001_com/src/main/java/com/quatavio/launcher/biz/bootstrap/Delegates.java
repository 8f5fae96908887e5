/*
 * Chooses the application delegate and lets other code trigger privacy provisioning once. In the
 * main process (package name equal to process name) without provisioning, create returns a privacy
 * delegate and keeps it as the provisioner; otherwise it returns the normal delegate.
 */
package com.quatavio.launcher.biz.bootstrap;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.quanoto.android.api.bootstrap.AppDelegateInner;
import com.quanoto.android.api.bootstrap.Options;
import com.quanoto.android.biz.state.ProvisionState;

import java.util.concurrent.atomic.AtomicBoolean;

public class Delegates {

    private static AtomicBoolean sProvisioned = new AtomicBoolean(false);
    private static ProvisionState.ProvisionCallback sProvisioner = null;

    public static AppDelegateInner create(Application app, Options options) {
        if (TextUtils.equals(options.packageName, options.processName)) {
            if (!ProvisionState.isProvisioned(app)) {
                MJAppPrivacyDelegate appDelegateV2 = new MJAppPrivacyDelegate();
                sProvisioner = appDelegateV2;
                return appDelegateV2;
            }
        }
        return new MJAppDelegate();
    }

    public static boolean invokeProvision(String ownerName, String invoker) {
        if (sProvisioner != null) {
            Log.e("Delegates", "invoke provision for " + invoker + " of " + ownerName);
            // The flag lets only the first call fire onProvisioned; later calls, and any call when
            // create never chose the privacy delegate, return false.
            if (sProvisioned.compareAndSet(false, true)) {
                sProvisioner.onProvisioned(false, null);
                return true;
            }
        }

        return false;
    }

}
