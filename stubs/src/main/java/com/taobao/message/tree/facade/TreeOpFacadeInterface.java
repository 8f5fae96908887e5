/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.tree.facade;

import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.event.TreeEvent;

import io.reactivex.Observable;

import java.util.List;

/** The conversation tree of an account: a node's children, and events of a node. */
public interface TreeOpFacadeInterface {
    Observable<List<ContentNode>> list(String treeId, String nodeId);

    Observable<TreeEvent> eventBus(String treeId, String nodeId, int level);
}
