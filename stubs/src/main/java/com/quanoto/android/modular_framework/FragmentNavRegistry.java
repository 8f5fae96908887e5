/* Stand-in for the app's fragment navigation registry (com.quanoto.android.modular_framework.FragmentNavRegistry), not in the tree: no fragment routes are known. See README. */
package com.quanoto.android.modular_framework;

import android.app.Application;

/**
 * Set up at start with the application; the module that registered fragment routes is not in the
 * tree, so none are registered.
 */
public final class FragmentNavRegistry {
    private static volatile Application application;

    public static void init(Application app) {
        application = app;
    }
}
