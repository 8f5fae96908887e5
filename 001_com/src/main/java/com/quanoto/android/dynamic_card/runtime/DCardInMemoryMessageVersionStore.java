package com.quanoto.android.dynamic_card.runtime;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/** Process-local, thread-safe version binding. */
public final class DCardInMemoryMessageVersionStore implements DCardMessageVersionStore {

    private final ConcurrentMap<String, String> versions = new ConcurrentHashMap<>();

    @Override
    public String get(String messageIdentity, String templateId) {
        if (messageIdentity == null || templateId == null) {
            return null;
        }
        return versions.get(key(messageIdentity, templateId));
    }

    @Override
    public String putIfAbsent(String messageIdentity, String templateId, String version) {
        if (messageIdentity == null || templateId == null || version == null) {
            throw new IllegalArgumentException("messageIdentity, templateId, and version are required");
        }
        String existing = versions.putIfAbsent(key(messageIdentity, templateId), version);
        return existing != null ? existing : version;
    }

    private static String key(String messageIdentity, String templateId) {
        return messageIdentity + '\u0000' + templateId;
    }
}
