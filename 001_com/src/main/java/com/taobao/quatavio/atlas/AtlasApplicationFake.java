/*
 * Handles the framework callbacks that AtlasApplication forwards, using the application and
 * delegate passed in at construction. At pre-init it gives the delegate an ExternalLog and runs an
 * empty hot-patch step, while onFrameworkStartUp does nothing. It also decides whether a package's
 * bundles are skipped and whether a package passes the security SDK's validity check.
 */
package com.taobao.quatavio.atlas;

import android.app.Application;
import android.content.Context;
import android.taobao.atlas.wrapper.AtlasApplicationDelegate;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.taobao.verify.Verifier;
import com.taobao.wireless.security.sdk.pkgvaliditycheck.IPkgValidityCheckComponent;

public class AtlasApplicationFake {
    private Application mApplication;
    private AtlasApplicationDelegate mAtlasApplicationDelegate;

    public AtlasApplicationFake(Application application, AtlasApplicationDelegate atlasApplicationDelegate) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        mApplication = application;
        mAtlasApplicationDelegate = atlasApplicationDelegate;
    }

    public void preFrameworkinit(Context base) {
        mAtlasApplicationDelegate.setLocalLog(new ExternalLog());
        initAndStartHotpatch();
    }

    private void initAndStartHotpatch() {

    }

    public void onFrameworkStartUp() {

    }

    public boolean skipLoadBundles(String pkgName) {
        // Returns false only for the host application's own package name; a null pkgName throws
        // NullPointerException.
        return !pkgName.equals(mApplication.getPackageName());
    }

    public boolean isBundleValid(String pkgName) {
        SecurityGuardManager sgm = null;
        try {
            sgm = SecurityGuardManager.getInstance(mApplication.getApplicationContext());
        } catch (SecException e) {
            // A SecException from the manager becomes an unchecked RuntimeException that carries
            // the error code.
            throw new RuntimeException("SecException ErrorCode=" + e.getErrorCode(), e);
        }

        if (null != sgm) {
            IPkgValidityCheckComponent v = com.taobao.wireless.security.sdk.SecurityGuardManager.getInstance(mApplication.getApplicationContext()).getPackageValidityCheckComp();
            if (null != v) {
                //检查包的完整性
                return v.isPackageValid(pkgName);
            }
        }
        // When the manager or the validity component is unavailable, the package counts as valid.
        return true;
    }
}
