/*
 * Lists the components to load. Its only entry is CommonLib, and the constructor always sets
 * enabled to true and the versions to 0.
 */
package com.uc.webview.internal.setup.component;

interface ComponentRegistry {

    ComponentInfo[] components = new ComponentInfo[] {
        new ComponentInfo("CommonLib", "libcommon_lib_uc.so")
    };

    final class ComponentInfo {
        final String name;
        final int minVersion;
        final int maxVersion;
        final boolean enabled;
        final String[] libs;

        private ComponentInfo(String name, String... libs) {
            this.enabled = true;
            this.name = name;
            this.minVersion = 0;
            // With maxVersion 0, ComponentSession always picks DefaultDownloadComponent for these
            // entries.
            this.maxVersion = 0;
            this.libs = libs;
        }
    }
}
