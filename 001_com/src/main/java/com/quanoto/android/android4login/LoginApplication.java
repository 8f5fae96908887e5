package com.quanoto.android.android4login;

import android.app.Application;

import com.quanoto.android.runtime.environment.IntimeRuntime;

/**
 * The login module's handle on the running application: the process's Application, as the runtime
 * knows it.
 */
public final class LoginApplication {

    private LoginApplication() {
    }

    public static Application getApplication() {
        return IntimeRuntime.getApplication();
    }
}
