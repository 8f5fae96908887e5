/*
 * Serializable query parameters for a brand detail request; it has no methods.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class BrandDetailParam implements Serializable{
    public long tagId;

    public long userId;

    public long outId;

    public long feedSize;

}
