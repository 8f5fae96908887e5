/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.config.adapter;

import com.taobao.message.container.config.model.ResourceModel;
import com.taobao.message.container.config.model.ResourceRequest;

import java.util.List;

/** Resources (page configs) from the server. */
public interface IRemoteFetcher {
    List<ResourceModel> fetchRemote(ResourceRequest request);
}
