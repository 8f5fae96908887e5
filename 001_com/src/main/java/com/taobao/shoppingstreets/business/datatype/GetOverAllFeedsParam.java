/*
 * Serializable query for overall feeds: paging key and size, user, city, tag ids, and boxed
 * coordinates that may be null.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class GetOverAllFeedsParam implements Serializable{
    public String sortKey;
    public int size;
    public long userId;
    public String cityCodeOrName;
    public String tagIds;
    public Double posX;//百度坐标系
    public Double posY;//百度坐标系
}
