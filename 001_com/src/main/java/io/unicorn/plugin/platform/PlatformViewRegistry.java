package io.unicorn.plugin.platform;

/** Where the factories of platform views are registered, by view type. */
public interface PlatformViewRegistry {
    /** Registers the factory for the view type; false when the type already has one. */
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
