/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.lab.comfrm.inner2.resource;

/** Told when a resource changes. */
public interface IResourceChangeObserver {
}
