/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.dynamic.component;

import com.taobao.message.container.common.component.IComponentized;

/** Makes the components of a page; an injected instance is used for its name (or id) instead. */
public interface IComponentFactory {
    void injectComponent(IComponentized component, String nameOrId);

    IComponentized createComponent(String name);
}
