/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.lab.comfrm.inner2.resource;

import com.taobao.message.lab.comfrm.inner2.Disposable;

/** Gives resources (scripts, templates) by id; higher priority providers are asked first. */
public interface IResourceProvider extends Disposable {
    int getPriority();

    void subscribeResourceChange(IResourceChangeObserver observer);

    String fetchResource(String id);
}
