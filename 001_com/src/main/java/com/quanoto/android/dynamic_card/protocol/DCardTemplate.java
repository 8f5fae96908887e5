package com.quanoto.android.dynamic_card.protocol;

/**
 * Template identity. In a descriptor it carries type, display name and an optional parent; in a
 * message only the id and the (possibly floating) version are set.
 */
public final class DCardTemplate {
    static final String LATEST = "@{latest}";

    private final String type;
    private final String id;
    private final String version;
    private final String displayName;
    private final DCardParentTemplate parentTemplate;

    public DCardTemplate(
            String type, String id, String version, String displayName, DCardParentTemplate parentTemplate) {
        this.type = type;
        this.id = id;
        this.version = version;
        this.displayName = displayName;
        this.parentTemplate = parentTemplate;
    }

    static boolean isFloating(String version) {
        return version == null || version.isEmpty() || LATEST.equals(version);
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

    public String getDisplayName() {
        return displayName;
    }

    public DCardParentTemplate getParentTemplate() {
        return parentTemplate;
    }

    /** True for a message that names no fixed version (absent, empty or {@code @{latest}}). */
    public boolean hasFloatingVersion() {
        return isFloating(version);
    }

    @Override
    public String toString() {
        return id + "@" + (hasFloatingVersion() ? LATEST : version);
    }
}
