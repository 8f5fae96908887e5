/*
 * Serializable brand record; brandId is a boxed Long, so it may be null.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class BrandInfo implements Serializable{

    public String brandLogoUrl;

    public String brandName;

    public Long brandId;

    public String brandDesc;

}
