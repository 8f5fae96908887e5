/*
 * A brand entry with a category, logo and store, with every identifier kept as a string.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class OutdoorBrandsInfo implements Serializable {
    public String cateId;
    public String logoUrl;
    public String storeId;
    public String storeName;
}
