/* Stand-in for the update SDK (com.taobao.update.*): there is no update server, so every check reports no update. See README. */
package com.taobao.update.datasource;

import com.taobao.update.datasource.data.UpdateDataListener;

/** One source of update information. */
public interface IUpdater {
    void registerDataListener(UpdateDataListener listener);

    void unRegisterDataListener(UpdateDataListener listener);

    /** Asks the source for an update; what it finds goes to the registered listeners. */
    void startUpdate(boolean onlyWifi, boolean force);

    /** The source's name ({@link UpdateConstant}). */
    String from();
}
