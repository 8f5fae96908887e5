/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.config.adapter.impl;

import com.taobao.message.container.config.adapter.IRemoteFetcher;
import com.taobao.message.container.config.adapter.OpenPointProcessor;
import com.taobao.message.container.config.model.ResourceModel;
import com.taobao.message.container.config.model.ResourceRequest;

import java.util.ArrayList;
import java.util.List;

/** The page config fetchers of the chat page. */
public final class PageConfigAdapter {
    /** Page configs from the server of an account: none without a server. */
    public static class RemoteFetcher implements IRemoteFetcher {
        private final String identifier;

        public RemoteFetcher(String identifier) {
            this.identifier = identifier;
        }

        @Override
        public List<ResourceModel> fetchRemote(ResourceRequest request) {
            return new ArrayList<>();
        }
    }

    /** Hands page configs out unchanged. */
    public static class ChatOpenPointProcessor implements OpenPointProcessor {
        @Override
        public List<ResourceModel> process(List<ResourceModel> models) {
            return models;
        }
    }
}
