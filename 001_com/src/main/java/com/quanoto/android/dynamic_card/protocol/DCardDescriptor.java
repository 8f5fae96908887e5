package com.quanoto.android.dynamic_card.protocol;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A validated, immutable descriptor: template identity, SDK compatibility, the node tree and the
 * canonical JSON it was read from (without {@code template.fromVersion}).
 */
public final class DCardDescriptor {
    private final DCardTemplate template;
    private final DCardCompatibility compatibility;
    private final DCardNode root;
    private final int nodeCount;
    private final JsonObject canonical;
    private final JsonObject source;

    public DCardDescriptor(
            DCardTemplate template,
            DCardCompatibility compatibility,
            DCardNode root,
            int nodeCount,
            JsonObject canonical,
            JsonObject source) {
        this.template = template;
        this.compatibility = compatibility;
        this.root = root;
        this.nodeCount = nodeCount;
        this.canonical = ProtocolJson.copyObject(canonical);
        this.source = source == null ? this.canonical.deepCopy() : source.deepCopy();
    }

    public DCardTemplate getTemplate() {
        return template;
    }

    public DCardCompatibility getCompatibility() {
        return compatibility;
    }

    public DCardNode getRoot() {
        return root;
    }

    public int getNodeCount() {
        return nodeCount;
    }

    /** A copy of trackBaseParams ({@code common}, {@code show}, {@code tap}), or null when absent. */
    public JsonObject getTrackBaseParams() {
        JsonElement params = canonical.get("trackBaseParams");
        return params != null && params.isJsonObject() ? params.getAsJsonObject().deepCopy() : null;
    }

    /** A copy of the canonical descriptor JSON (merge directives applied). */
    public JsonObject toJson() {
        return canonical.deepCopy();
    }

    /** A copy of the descriptor JSON as written, merge directives ({@code key@append}, {@code key@override}) kept. */
    public JsonObject getSourceJson() {
        return source.deepCopy();
    }

    /** Whether the android range of the compatibility block holds the given SDK version. */
    public boolean isAndroidCompatible(String sdkVersion) {
        try {
            return compatibility != null && compatibility.isCompatible("android", sdkVersion);
        } catch (DCardProtocolException exception) {
            throw new IllegalArgumentException("invalid SDK version: " + sdkVersion, exception);
        }
    }

    /** Two descriptors are content-equal when their canonical JSON is equal. */
    public boolean contentEquals(DCardDescriptor other) {
        return other != null && canonical.equals(other.canonical);
    }

    @Override
    public String toString() {
        return "DCardDescriptor{" + template + ", nodes=" + nodeCount + "}";
    }
}
