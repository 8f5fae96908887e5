package com.uc.webview.internal.setup.component;

import java.io.File;

/** A check of one installed copy of a component: its folder and the check's result. */
class ComponentVersion extends CheckResult {
    final File dir;

    ComponentVersion(File dir, int code, int detail) {
        super(code, detail);
        this.dir = dir;
    }
}
