package com.quanoto.android.dynamic_card.protocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A validated resource manifest of one channel: where each template version can be fetched. */
public final class DCardResourceManifest {

    public enum Channel {
        RELEASE,
        SNAPSHOT
    }

    private final String version;
    private final String resourceBaseUrl;
    private final Channel channel;
    private final List<Resource> resources;

    public DCardResourceManifest(
            String version, String resourceBaseUrl, Channel channel, List<Resource> resources) {
        this.version = version;
        this.resourceBaseUrl = resourceBaseUrl;
        this.channel = channel;
        this.resources = Collections.unmodifiableList(new ArrayList<>(resources));
    }

    public String getVersion() {
        return version;
    }

    /** The base URL without trailing slashes, or null. */
    public String getResourceBaseUrl() {
        return resourceBaseUrl;
    }

    public Channel getChannel() {
        return channel;
    }

    public List<Resource> getResources() {
        return resources;
    }

    /** The resource with exactly this type, id and version, or null. */
    public Resource get(String type, String id, String version) {
        for (Resource resource : resources) {
            if (resource.type.equals(type) && resource.id.equals(id) && resource.version.equals(version)) {
                return resource;
            }
        }
        return null;
    }

    /** The resource of this type and id with the highest content version, or null. */
    public Resource getLatest(String type, String id) {
        Resource best = null;
        DCardContentVersion bestVersion = null;
        for (Resource resource : resources) {
            if (!resource.type.equals(type) || !resource.id.equals(id)) {
                continue;
            }
            DCardContentVersion candidate;
            try {
                candidate = DCardContentVersion.parse(resource.version);
            } catch (DCardProtocolException malformed) {
                continue;
            }
            if (bestVersion == null || candidate.compareTo(bestVersion) > 0) {
                best = resource;
                bestVersion = candidate;
            }
        }
        return best;
    }

    /** One fetchable template version. */
    public static final class Resource {
        private final String type;
        private final String id;
        private final String version;
        private final String url;

        public Resource(String type, String id, String version, String url) {
            this.type = type;
            this.id = id;
            this.version = version;
            this.url = url;
        }

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public String toString() {
            return type + "/" + id + "@" + version + " " + url;
        }
    }
}
