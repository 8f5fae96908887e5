/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.dynamic.component;

public class IComponentFactory {

    public Object injectComponent(MergeMessageListComponent mergeMessageListComponent, String s) {
        return null;
    }
}
