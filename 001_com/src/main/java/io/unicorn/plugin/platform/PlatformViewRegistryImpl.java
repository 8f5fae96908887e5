package io.unicorn.plugin.platform;

import java.util.HashMap;
import java.util.Map;

/** The factories by view type; the first one registered for a type stays. */
class PlatformViewRegistryImpl implements PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> viewFactories = new HashMap<>();

    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (viewFactories.containsKey(viewTypeId)) {
            return false;
        }
        viewFactories.put(viewTypeId, factory);
        return true;
    }

    PlatformViewFactory getFactory(String viewTypeId) {
        return viewFactories.get(viewTypeId);
    }
}
