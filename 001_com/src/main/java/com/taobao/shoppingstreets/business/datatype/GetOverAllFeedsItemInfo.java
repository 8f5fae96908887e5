/*
 * Serializable list entry holding either a feed or a recommended topic, chosen by type and ordered
 * by sortKey.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class GetOverAllFeedsItemInfo implements Serializable{
    public int                  type;           //0为普通类型，2为推荐话题
    public String               sortKey;        //排序字段
    public FeedInfo             feed;           //Feed实体
    public RecommendTagInfo     recommendTag;   //话题实体
}
