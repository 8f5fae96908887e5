package com.quanoto.android.dynamic_card.runtime;

/**
 * Atomic binding between a stable message identity and the template version first seen for it.
 */
public interface DCardMessageVersionStore {

    /** Returns the bound version for a message/template pair, or null when unbound. */
    String get(String messageIdentity, String templateId);

    /**
     * Stores {@code version} only when the pair is unbound, returning the effective binding.
     */
    String putIfAbsent(String messageIdentity, String templateId, String version);
}
