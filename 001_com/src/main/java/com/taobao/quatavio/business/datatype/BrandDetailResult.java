/*
 * Serializable result wrapper holding an error code, a success flag and the brand detail data.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class BrandDetailResult implements Serializable{
    public int errCode;

    public boolean success;

    public BrandDetailDataInfo data;

}
