/* Stand-in for the update SDK (com.taobao.update.*): there is no update server, so every check reports no update. See README. */
package com.taobao.update.datasource.data;

/** Receives the update data a source found. */
public interface UpdateDataListener {
    void onUpdate(String from, String url, boolean force, String data, String... extras);
}
