package com.quanoto.android.dynamic_card.runtime;

/**
 * Reason why a dynamic-card message deliberately rendered fallback text.
 */
public enum DCardFallbackReason {
    /**
     * Constants are compared by identity; inserting or reordering them shifts ordinal() values.
     */
    WRONG_THREAD,
    INVALID_MESSAGE,
    TEMPLATE_NOT_FOUND,
    TEMPLATE_PROVIDER_FAILED,
    INVALID_TEMPLATE,
    SNAPSHOT_NOT_ALLOWED,
    TEMPLATE_IDENTITY_MISMATCH,
    TEMPLATE_IMMUTABILITY_VIOLATION,
    INCOMPATIBLE_SDK,
    RENDER_FAILED,
    TEMPLATE_VERSION_MISMATCH
}
