package com.uc.webview.internal.setup.component;

/** What a handler expects of a component: its module name. */
final class ComponentSpec {
    final String name;

    ComponentSpec(String name) {
        this.name = name;
    }
}
