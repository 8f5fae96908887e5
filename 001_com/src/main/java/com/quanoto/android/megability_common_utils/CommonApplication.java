package com.quanoto.android.megability_common_utils;

import android.app.Application;

import com.quanoto.android.runtime.environment.IntimeRuntime;

/**
 * The running application, for the kit utilities that need its resources.
 */
public final class CommonApplication {

    private CommonApplication() {
    }

    /**
     * The application that the runtime was started with; null before that.
     */
    public static Application getApplication() {
        return IntimeRuntime.getApplication();
    }
}
