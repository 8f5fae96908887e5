/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.common.component;

/** A plain component group. */
public abstract class BaseComponentGroup<PROPS> extends AbsComponentGroup<PROPS> {
}
