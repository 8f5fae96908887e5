package com.quanoto.android.modular_framework.nav;

import android.content.Context;

/**
 * What a processor learns of the navigation it runs in: the context it started from and the
 * request code (-1 without forResult). NavEx uses it to start the navigation again.
 */
public class NavContext {

    private final Context context;
    private final int requestCode;

    public NavContext(Context context, int requestCode) {
        this.context = context;
        this.requestCode = requestCode;
    }

    public Context getContext() {
        return context;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
