package org.chromium.base.global_settings;

/** Picks the backend the settings start with. */
final class BackendProvider {
    private BackendProvider() {
    }

    /**
     * The backend to start with, or null for the Java table. The native core is not loaded at
     * start; {@link GlobalSettingsImpl} switches to it later, so this gives null.
     */
    static GlobalSettingsBackend provide() {
        return null;
    }
}
