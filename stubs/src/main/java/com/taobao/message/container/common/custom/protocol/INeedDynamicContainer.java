/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.common.custom.protocol;

/** A page that hosts a dynamic container. */
public interface INeedDynamicContainer {
    OpenContext getDynamicContainer();
}
