/* Stand-in for the Security Guard SDK (com.alibaba.wireless.security.open): a device without the secure element; stores keep values in memory, keys and signatures are absent. */
package com.alibaba.wireless.security.open.staticdatastore;

import com.alibaba.wireless.security.open.SecException;

/** Reads the app keys built into the app; null when there is none. */
public interface IStaticDataStoreComponent {
    String getAppKeyByIndex(int index, String authCode) throws SecException;
}
