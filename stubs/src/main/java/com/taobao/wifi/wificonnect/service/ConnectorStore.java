/* Stand-in for the Wi-Fi connect SDK parts not in the tree (com.taobao.wifi.wificonnect.*): plain working replacements. */
package com.taobao.wifi.wificonnect.service;

import android.content.Context;

/** The SDK's store of SSIDs, APs and connectors (see {@link com.taobao.wifi.wificonnect.manager.ConnectorStore}). */
public class ConnectorStore extends com.taobao.wifi.wificonnect.manager.ConnectorStore {
    public ConnectorStore(Context context) {
        super(context);
    }
}
