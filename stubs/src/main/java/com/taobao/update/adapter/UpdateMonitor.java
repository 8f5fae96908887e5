/* Stand-in for the update SDK (com.taobao.update.*): there is no update server, so every check reports no update. See README. */
package com.taobao.update.adapter;

/** Told of update steps for monitoring; the app passes none. */
public interface UpdateMonitor {
}
