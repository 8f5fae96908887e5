package com.taobao.pha.core.rescache;

public interface IResCacheHandler {
    String getResCacheItemExternal(String a0, String a1);

    /** Fetches a group's modules that no cache had (the item's remote info) for the page {@code urlKey}. */
    void requestRemotePackageItem(String urlKey, Package.Item item);
}
