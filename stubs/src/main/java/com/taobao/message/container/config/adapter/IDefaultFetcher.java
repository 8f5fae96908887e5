/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.config.adapter;

import com.taobao.message.container.config.model.ResourceModel;
import com.taobao.message.container.config.model.Scene;

import java.util.List;

/** The local default resources (page configs) of scenes. */
public interface IDefaultFetcher {
    List<ResourceModel> fetchDefault(List<Scene> sceneList);
}
