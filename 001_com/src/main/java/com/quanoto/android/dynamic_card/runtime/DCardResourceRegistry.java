/*
 * Keeps the most recently installed release and snapshot resource manifests and resolves component
 * resources against them according to a fixed environment. install parses manifest JSON into one
 * of two slots chosen by namespace, and resolve reads those slots. Both methods are synchronized
 * on the registry, so a resolve sees either the old or the new manifest for a slot. An ONLINE
 * registry rejects snapshot installs and never reads the snapshot slot in resolve.
 * getRequestedNamespaces lists the namespaces that install accepts for the environment.
 */
package com.quanoto.android.dynamic_card.runtime;

import com.quanoto.android.dynamic_card.protocol.DCardProtocolException;
import com.quanoto.android.dynamic_card.protocol.DCardProtocolParser;
import com.quanoto.android.dynamic_card.protocol.DCardResourceManifest;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Tracks the validated resource manifests pushed to the SDK bridge.
 *
 * <p>Release and pre-release resources are deliberately separated.  Online
 * resolution never reads the snapshot manifest.
 */
public final class DCardResourceRegistry {

    /** Namespace of release resources. */
    public static final String RELEASE_NAMESPACE = "dcard-manifest";
    /** Namespace of pre-release resources. */
    public static final String SNAPSHOT_NAMESPACE = "dcard-manifest-snapshot";

    /**
     * ONLINE limits the registry to the release namespace, while PRE_RELEASE also accepts snapshot
     * manifests and falls back to them.
     */
    public enum Environment {
        ONLINE,
        PRE_RELEASE
    }

    private final Environment environment;
    /**
     * Both slots stay null until the first successful install for their namespace, and each
     * install replaces the whole manifest.
     */
    private DCardResourceManifest releaseManifest;
    private DCardResourceManifest snapshotManifest;

    /**
     * The environment is fixed for the lifetime of the registry, and a null value is rejected at
     * construction.
     */
    public DCardResourceRegistry(Environment environment) {
        if (environment == null) {
            throw new IllegalArgumentException("environment == null");
        }
        this.environment = environment;
    }

    /**
     * Returns the namespaces a host application must push into this environment.
     * Online environments must not retain or request snapshot manifests.
     */
    public List<String> getRequestedNamespaces() {
        if (environment == Environment.ONLINE) {
            return Collections.singletonList(RELEASE_NAMESPACE);
        }
        // The list is wrapped as unmodifiable, so callers cannot add or remove namespaces.
        return Collections.unmodifiableList(Arrays.asList(RELEASE_NAMESPACE, SNAPSHOT_NAMESPACE));
    }

    public synchronized DCardResourceManifest install(String namespace, String manifestJson)
            throws DCardProtocolException {
        if (RELEASE_NAMESPACE.equals(namespace)) {
            // The parse finishes before the assignment, so a DCardProtocolException leaves the
            // previous release manifest in place.
            releaseManifest = DCardProtocolParser.parseResourceManifest(
                    manifestJson, DCardResourceManifest.Channel.RELEASE);
            return releaseManifest;
        }
        if (SNAPSHOT_NAMESPACE.equals(namespace)) {
            // The environment check comes before parsing, so an online registry throws even for
            // valid snapshot JSON.
            if (environment == Environment.ONLINE) {
                throw new DCardProtocolException(
                        "$", "online environments must not install or read snapshot manifests");
            }
            snapshotManifest = DCardProtocolParser.parseResourceManifest(
                    manifestJson, DCardResourceManifest.Channel.SNAPSHOT);
            return snapshotManifest;
        }
        // Any other namespace ends here, including null, because equals on the constants returns
        // false for null.
        throw new DCardProtocolException("$", "unsupported DCard manifest namespace");
    }

    /**
     * Three request forms are handled: null, empty or "@{latest}" asks for the newest entry, a
     * version ending in "-release" asks for an exact release entry, and any other string asks for
     * an exact snapshot entry. A null component type or id returns null.
     */
    public synchronized DCardResourceManifest.Resource resolve(
            String componentType, String componentId, String requestedVersion) {
        if (componentType == null || componentId == null) {
            return null;
        }
        if (requestedVersion == null || requestedVersion.length() == 0
                || "@{latest}".equals(requestedVersion)) {
            DCardResourceManifest.Resource release = releaseManifest == null
                    ? null : releaseManifest.getLatest(componentType, componentId);
            // The release entry wins even in PRE_RELEASE. If a component exists in both manifests,
            // latest resolves to the release entry, and the snapshot is consulted only when the
            // release manifest has no match.
            if (release != null) {
                return release;
            }
            return environment == Environment.PRE_RELEASE && snapshotManifest != null
                    ? snapshotManifest.getLatest(componentType, componentId) : null;
        }

        // A "-release" version is looked up only in the release manifest and never falls back to
        // the snapshot manifest.
        if (requestedVersion.endsWith("-release")) {
            return releaseManifest == null
                    ? null
                    : releaseManifest.get(componentType, componentId, requestedVersion);
        }

        // Any other version string counts as a snapshot version, so an online registry answers
        // null.
        if (environment == Environment.ONLINE) {
            return null;
        }
        return snapshotManifest == null
                ? null
                : snapshotManifest.get(componentType, componentId, requestedVersion);
    }

    public Environment getEnvironment() {
        return environment;
    }
}
