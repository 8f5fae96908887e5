package com.taobao.taopai.business.request.share;

import java.io.Serializable;

/**
 * The goods query: the items' ids.
 */
public class GoodsDetailQueryParams implements Serializable {
    public String[] itemIdList;

    public void setItemIdList(String... ids) {
        this.itemIdList = ids;
    }
}
