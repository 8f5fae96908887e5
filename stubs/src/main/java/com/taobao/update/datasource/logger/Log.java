/* Stand-in for the update SDK (com.taobao.update.*): there is no update server, so every check reports no update. See README. */
package com.taobao.update.datasource.logger;

/** A logger of the update SDK. */
public interface Log {
    void e(String message);
}
