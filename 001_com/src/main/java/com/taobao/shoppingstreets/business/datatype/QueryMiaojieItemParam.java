/*
 * Request parameters for an item query, sent through the inherited RequestParameter type.
 */
package com.taobao.shoppingstreets.business.datatype;

import com.taobao.quatavio.business.datamanager.bean.RequestParameter;

public class QueryMiaojieItemParam extends RequestParameter {
    public String keyWord;
    public long mallId;
    public int pageSize;
    public String pagingKey;
    /**
     * Starts at 2 for every new parameter object unless the caller changes it.
     */
    public int status = 2;
    public long storeId;
}
