/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.config.adapter;

import com.taobao.message.container.config.model.ResourceModel;

import java.util.List;

/** Adjusts fetched resources before they are handed out. */
public interface OpenPointProcessor {
    List<ResourceModel> process(List<ResourceModel> models);
}
