/* Stand-in for the uikit tool host (com.quanoto.uikit.ToolApplication): hands out the running application. See README. */
package com.quanoto.uikit;

import android.app.Application;

/** Gives uikit code the running application. */
public final class ToolApplication {
    private static volatile Application application;

    /** The running application, found through the framework; null before one exists. */
    public static Application getApplication() {
        Application app = application;
        if (app == null) {
            try {
                app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                application = app;
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return app;
    }
}
