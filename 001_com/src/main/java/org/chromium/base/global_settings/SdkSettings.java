package org.chromium.base.global_settings;

/** The settings the SDK side held before the core started. */
interface SdkSettings {
}
