/*
 * Serializable grouping of stores under a floor held as a String; each StoreInfo has both a long
 * storeId and a String gdStoreId.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import java.util.List;

public class FloorWithStoresInfo implements Serializable{
    public String floor;
    public List<StoreInfo> stores;

    public static class StoreInfo implements Serializable{
        public String logoUrl;
        public String gdStoreId;
        public String storeName;
        public long storeId;
    }
}
