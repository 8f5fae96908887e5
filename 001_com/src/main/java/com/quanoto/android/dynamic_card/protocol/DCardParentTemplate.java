package com.quanoto.android.dynamic_card.protocol;

/** The parent a descriptor inherits from: an id and a fixed or floating version. */
public final class DCardParentTemplate {
    private final String id;
    private final String version;

    public DCardParentTemplate(String id, String version) {
        this.id = id;
        this.version = version;
    }

    public String getId() {
        return id;
    }

    /** Null, empty or {@code @{latest}} for a floating parent. */
    public String getVersion() {
        return version;
    }

    /** True when the version is absent, empty or {@code @{latest}}: the newest registered parent is used. */
    public boolean hasFloatingVersion() {
        return DCardTemplate.isFloating(version);
    }

    @Override
    public String toString() {
        return id + "@" + (hasFloatingVersion() ? "@{latest}" : version);
    }
}
