package com.uc.webview.internal.setup.component;

import android.webkit.ValueCallback;

/** Setup tasks of components. */
final class ComponentTask {
    private ComponentTask() {
    }

    /** A request to set up the component of {@code config}; {@code callback} hears the result. */
    static final class TaskRequest {
        final ComponentConfig config;
        ValueCallback<ComponentSetup.ComponentResult> callback;

        TaskRequest(ComponentConfig config) {
            this.config = config;
        }
    }
}
