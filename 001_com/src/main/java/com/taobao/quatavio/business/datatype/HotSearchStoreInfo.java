/*
 * A search hit for a store, with its name and store, city and mall ids.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class HotSearchStoreInfo implements Serializable {
    public String name;
    public long storeId;
    public long cityId;
    public long mallId;
}
