/*
 * Topic list result that may also carry the store bound to it.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.List;

public class TopicsResult implements Serializable {
    public boolean success;
    public boolean showPromotions;

    public StoreInfo bindStore;
    public List<TagInfo> data;

    /**
     * Serializable like its outer class.
     */
    public static final class StoreInfo implements Serializable {
        public long storeId;
        public String storeName;
    }
}
