package com.uc.webview.internal.setup.component;

import java.io.File;

/** Results of setting up a component. */
final class ComponentSetup {
    private ComponentSetup() {
    }

    /** A finished setup: its status code and the folder the component is in (null on failure). */
    static final class ComponentResult {
        final int code;
        final File dir;

        ComponentResult(int code, File dir) {
            this.code = code;
            this.dir = dir;
        }
    }
}
