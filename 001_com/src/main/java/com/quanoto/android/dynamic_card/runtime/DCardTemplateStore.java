/*
 * Holds parsed template descriptors keyed by template id and version, with a first registration
 * wins rule built on ConcurrentMap.putIfAbsent. The JSON overload of register parses the text and
 * delegates to the descriptor overload. Lookups work by exact pair, by id presence, or by a
 * "latest" scan that ranks the parsed versions of one id. The scan prefers echo versions, then
 * releases, then other versions. No shown method removes or replaces an entry.
 */
package com.quanoto.android.dynamic_card.runtime;

import com.quanoto.android.dynamic_card.protocol.DCardContentVersion;
import com.quanoto.android.dynamic_card.protocol.DCardDescriptor;
import com.quanoto.android.dynamic_card.protocol.DCardProtocolException;
import com.quanoto.android.dynamic_card.protocol.DCardProtocolParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Thread-safe immutable descriptor registry.
 *
 * <p>The store accepts concurrent registration. Two callers may race safely:
 * first writer wins and an equal descriptor with the same template@version is
 * reported as success. A different descriptor with the same key is an
 * immutability conflict and never replaces the existing value.</p>
 */
public final class DCardTemplateStore {

    private final ConcurrentMap<Key, DCardDescriptor> templates =
            new ConcurrentHashMap<Key, DCardDescriptor>();

    public DCardDescriptor register(String descriptorJson)
            throws DCardProtocolException, DCardTemplateConflictException {
        // A parse failure propagates before the map is touched.
        return register(DCardProtocolParser.parseDescriptor(descriptorJson));
    }

    public DCardDescriptor register(DCardDescriptor descriptor)
            throws DCardTemplateConflictException {
        if (descriptor == null) {
            throw new IllegalArgumentException("descriptor == null");
        }
        Key key = new Key(descriptor.getTemplate().getId(), descriptor.getTemplate().getVersion());
        // putIfAbsent is atomic. Of several concurrent registrations with the same key, exactly
        // one is inserted, and the others receive that winner.
        DCardDescriptor existing = templates.putIfAbsent(key, descriptor);
        if (existing == null) {
            return descriptor;
        }
        // For equal content the stored instance is returned, so every caller gets the same object.
        // Different content throws and leaves the stored descriptor unchanged.
        if (existing.contentEquals(descriptor)) {
            return existing;
        }
        throw new DCardTemplateConflictException(key.id, key.version);
    }

    public DCardDescriptor get(String id, String version) {
        // A null id or version returns null before any Key is built.
        if (id == null || version == null) {
            return null;
        }
        return templates.get(new Key(id, version));
    }

    public boolean contains(String id, String version) {
        return get(id, version) != null;
    }

    public boolean containsId(String id) {
        if (id == null) {
            return false;
        }
        // This is a linear scan over every key, so its cost grows with the number of registered
        // versions.
        for (Key key : templates.keySet()) {
            if (id.equals(key.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resolves a logical latest request. The echo channel is preferred only
     * when unreleased descriptors are included, followed by the newest stable
     * release, then optionally an unreleased descriptor.
     */
    public DCardDescriptor getLatest(String id, boolean includeUnreleased) {
        if (id == null) {
            return null;
        }

        DCardDescriptor bestSchema = null;
        DCardContentVersion bestSchemaVersion = null;
        DCardDescriptor bestRelease = null;
        DCardContentVersion bestReleaseVersion = null;
        DCardDescriptor bestUnreleased = null;
        DCardContentVersion bestUnreleasedVersion = null;

        // Every entry with a matching id has its version parsed and is placed in one of three
        // buckets, each keeping its maximum. The comparison is strict, so when two versions
        // compare equal the first one met in iteration order stays.
        for (Map.Entry<Key, DCardDescriptor> entry : templates.entrySet()) {
            if (!id.equals(entry.getKey().id)) {
                continue;
            }
            try {
                DCardContentVersion version = DCardContentVersion.parse(entry.getKey().version);
                // Echo versions go only to the echo bucket. When includeUnreleased is false they
                // are skipped entirely and never counted as releases or unreleased versions.
                if (version.isEcho()) {
                    if (includeUnreleased
                            && (bestSchemaVersion == null
                            || version.compareTo(bestSchemaVersion) > 0)) {
                        bestSchema = entry.getValue();
                        bestSchemaVersion = version;
                    }
                } else if (version.isRelease()) {
                    if (bestReleaseVersion == null
                            || version.compareTo(bestReleaseVersion) > 0) {
                        bestRelease = entry.getValue();
                        bestReleaseVersion = version;
                    }
                } else if (includeUnreleased
                        && (bestUnreleasedVersion == null
                        || version.compareTo(bestUnreleasedVersion) > 0)) {
                    bestUnreleased = entry.getValue();
                    bestUnreleasedVersion = version;
                }
            } catch (DCardProtocolException malformed) {
                // A stored version that DCardContentVersion cannot parse aborts the whole lookup
                // with an unchecked exception; it is not skipped.
                throw new IllegalStateException("Template store contains an invalid version", malformed);
            }
        }
        // Suppose an id has an echo, a release and an unreleased version. With includeUnreleased
        // true the echo is returned, and with false the release is returned. With false and no
        // release the result is null, because the unreleased bucket was never filled.
        if (bestSchema != null) {
            return bestSchema;
        }
        return bestRelease != null ? bestRelease : bestUnreleased;
    }

    public int size() {
        return templates.size();
    }

    /**
     * A composite map key over the template id and version. equals and hashCode both use the two
     * strings, so lookups match on the exact pair.
     */
    private static final class Key {
        private final String id;
        private final String version;

        private Key(String id, String version) {
            this.id = id;
            this.version = version;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Key)) {
                return false;
            }
            Key key = (Key) other;
            return version.equals(key.version) && id.equals(key.id);
        }

        @Override
        public int hashCode() {
            return id.hashCode() * 31 + version.hashCode();
        }
    }
}
