/*
 * Serializable record that names a store with its id, city id and mall id.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class HotSearchStoreInfo implements Serializable{
    public long cityId;
    public long storeId;
    public String name;
    public long mallId;
}
