/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.config.base;

import com.taobao.message.container.config.adapter.IDefaultFetcher;
import com.taobao.message.container.config.adapter.IRemoteFetcher;
import com.taobao.message.container.config.adapter.OpenPointProcessor;
import com.taobao.message.container.config.data.ResourceRepository;

/** Sets up the configurable resource module of an account. */
public final class ConfigurableModule {
    public static void init(String identifier, IRemoteFetcher remoteFetcher, IDefaultFetcher defaultFetcher,
                            OpenPointProcessor processor) {
        ModuleManager.register(ResourceRepository.class, identifier,
                new ResourceRepository(identifier, remoteFetcher, defaultFetcher, processor));
    }
}
