/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.openpoint;

/** Where an open point hands back its (possibly changed) data. */
public interface OpenPointCallBack<T> {
}
