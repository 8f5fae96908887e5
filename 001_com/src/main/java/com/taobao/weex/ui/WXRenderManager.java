/*
 * Keeps a two-level registry, instance id to ref to component, which WXComponent fills in its
 * constructor and clears in destroy. getWXComponent looks a component up, and removeComponent
 * drops a ref and then the page map once it is empty.
 */
package com.taobao.weex.ui;

import com.taobao.weex.ui.component.WXComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Finds the components of pages by instance id and ref; a component is listed from its making until its destroy. */
public class WXRenderManager {
    private final Map<String, Map<String, WXComponent>> components = new ConcurrentHashMap<>();

    public WXComponent getWXComponent(String instanceId, String ref) {
        // A null id or ref gives null before any lookup, since ConcurrentHashMap rejects null
        // keys.
        Map<String, WXComponent> page = instanceId == null ? null : components.get(instanceId);
        return page == null || ref == null ? null : page.get(ref);
    }

    public void registerComponent(String instanceId, String ref, WXComponent component) {
        // compute creates the page map atomically, so two first registrations of one page share a
        // single map.
        components.compute(instanceId, (id, page) -> {
            Map<String, WXComponent> p = page == null ? new ConcurrentHashMap<>() : page;
            p.put(ref, component);
            return p;
        });
    }

    public void removeComponent(String instanceId, String ref) {
        Map<String, WXComponent> page = components.get(instanceId);
        if (page != null) {
            page.remove(ref);
            if (page.isEmpty()) {
                // Checked again inside computeIfPresent, so a ref registered since the remove
                // keeps its page map; returning null deletes the entry.
                components.computeIfPresent(instanceId, (id, p) -> p.isEmpty() ? null : p);
            }
        }
    }
}
