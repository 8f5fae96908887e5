/*
 * Query fields for a feed request. posX and posY are boxed Doubles and may be null, unlike size
 * and userId.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class GetOverAllFeedsParam implements Serializable {
    public String tagIds;
    public Double posX;
    public Double posY;
    public String cityCodeOrName;
    public int size;
    public String sortKey;
    public long userId;
}
