/* Stand-in for the Alipay inside framework (com.alipay.android.phone.inside.framework): services run in-process by name; none of the SDK's own services is present. */
package com.alipay.android.phone.inside.framework.service;

import android.content.Context;

import com.alipay.android.phone.inside.framework.LauncherApplication;

/** Base of the plugins' services: gives them the application context. */
public abstract class AbstractInsideService<P, R> implements IInsideService<P, R> {

    protected Context getContext() {
        return LauncherApplication.getInstance();
    }
}
