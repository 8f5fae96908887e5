/*
 * Defines how a component checks a parsed archive name and how it builds a task request. The
 * default handler compares only the module name. It builds the request from the config and
 * attaches the caller's callback.
 */
package com.uc.webview.internal.setup.component;

import android.webkit.ValueCallback;

interface ComponentHandler {
    
    int check(ComponentNameParser.ParsedName data);

    ComponentTask.TaskRequest newTask(ComponentConfig config,
            ValueCallback<ComponentSetup.ComponentResult> callback);

    final class DefaultHandler implements ComponentHandler {

        private final String expectedName;

        DefaultHandler(ComponentSpec config) {
            this.expectedName = config.name;
        }

        @Override
        public final int check(ComponentNameParser.ParsedName parsed) {
            // The comparison is exact and case-sensitive. A different module name returns -15, and
            // a matching one returns -9.
            if (!this.expectedName.equals(parsed.module)) {
                return -15;
            }
            return -9;
        }

        @Override
        public final ComponentTask.TaskRequest newTask(ComponentConfig config,
                ValueCallback<ComponentSetup.ComponentResult> callback) {
            ComponentTask.TaskRequest req = new ComponentTask.TaskRequest(config);
            req.callback = callback;
            return req;
        }
    }
}
