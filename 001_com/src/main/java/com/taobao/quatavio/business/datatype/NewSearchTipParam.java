/*
 * A Serializable parameter bundle for a search-tip request: city, mall, user, query text,
 * coordinates, entry type and paging.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class NewSearchTipParam implements Serializable{

    public String cityCodeOrName;
    public long mallId;
    public String userId;
    public String searchStr;
    public String posX;
    public String posY;
    public int type;//1:搜索入口，2：商城，3：大街
    public int pageNo;
    public int pageSize;
}
