/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.lab.comfrm.inner2;

/** A service event handlers may call (registered with an EventManager by type). */
public interface ExecuteService {
}
