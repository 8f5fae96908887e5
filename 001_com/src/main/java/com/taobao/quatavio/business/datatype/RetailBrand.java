/*
 * Holds one retail brand's numeric id and name.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class RetailBrand implements Serializable {
    public long brandId;
    public String brandName;
}
