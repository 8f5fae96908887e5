/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.tree.facade;

import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.event.TreeEvent;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The conversation trees by account. Without a server a tree has no nodes: lists are empty and
 * events come only from {@link #post}.
 */
public final class TreeOpFacade implements TreeOpFacadeInterface {
    private static final Map<String, TreeOpFacade> BY_ID = new HashMap<>();

    private final PublishSubject<TreeEvent> events = PublishSubject.create();

    private TreeOpFacade() {
    }

    public static synchronized TreeOpFacadeInterface identifier(String identifier) {
        TreeOpFacade f = BY_ID.get(identifier);
        if (f == null) {
            f = new TreeOpFacade();
            BY_ID.put(identifier, f);
        }
        return f;
    }

    @Override
    public Observable<List<ContentNode>> list(String treeId, String nodeId) {
        return Observable.just((List<ContentNode>) new ArrayList<ContentNode>());
    }

    @Override
    public Observable<TreeEvent> eventBus(final String treeId, final String nodeId, int level) {
        return events.filter(e -> (treeId == null || treeId.equals(e.treeId)) && (nodeId == null || nodeId.equals(e.nodeId)));
    }

    /** Sends an event of a node to those listening (a test's hook; nothing else sends any). */
    public static void post(String identifier, TreeEvent event) {
        ((TreeOpFacade) identifier(identifier)).events.onNext(event);
    }
}
