/* Stand-in for the update SDK (com.taobao.update.*): there is no update server, so every check reports no update. See README. */
package com.taobao.update.adapter;

import com.alibaba.emas.publish.EmasPublishCallback;

/** The app's hooks into the update SDK; EMAS publishing is off unless a subclass turns it on. */
public class UpdateAdapter {
    public void registerEmasPublishApi(String currentVersion, EmasPublishCallback callback) {
    }

    public boolean hasEmasPublish() {
        return false;
    }

    public boolean openEmasPublish() {
        return false;
    }
}
