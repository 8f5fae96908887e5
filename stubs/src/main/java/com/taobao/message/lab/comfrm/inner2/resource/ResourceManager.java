/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.lab.comfrm.inner2.resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Asks its providers by priority (highest first) for a resource. */
public class ResourceManager implements IResourceManager {
    private final List<IResourceProvider> providers = new ArrayList<>();

    @Override
    public synchronized void addResourceProvider(IResourceProvider provider) {
        if (provider == null) {
            return;
        }
        providers.add(provider);
        Collections.sort(providers, new Comparator<IResourceProvider>() {
            @Override
            public int compare(IResourceProvider a, IResourceProvider b) {
                return b.getPriority() - a.getPriority();
            }
        });
    }

    @Override
    public synchronized void dispose() {
        for (IResourceProvider p : providers) {
            p.dispose();
        }
        providers.clear();
    }
}
