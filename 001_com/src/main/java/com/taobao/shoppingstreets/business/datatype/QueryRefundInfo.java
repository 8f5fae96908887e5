/*
 * Wraps refund data with a failed flag, an error code and a total count.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class QueryRefundInfo implements Serializable {
    public QueryRefundDataInfo data;
    public String errCode;
    public boolean failed;
    public long total;
}
