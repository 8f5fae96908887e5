/*
 * Carries one page of items together with a list of tags, where each item holds tag ids of the
 * same long type as Tags.id. ItemPage wraps the item list with hasNext, nextPagingKey and
 * totalCount for paging.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;

public class GetMiaojieItemsWithTagsModel implements Serializable{

    public ArrayList<Tags> tags;
    public ItemPage itemPage;

    /**
     * One page of items. hasNext tells whether more pages exist, and nextPagingKey is the string
     * paging key that comes with this page.
     */
    public static class ItemPage implements Serializable{
        public ArrayList<Data> data;
        public boolean hasNext;
        public String nextPagingKey;
        public long totalCount;
    }

    public static class Tags implements Serializable{
        public long id;
        public String name;
    }

    /**
     * One item row. Prices, counts, status and requiredUserType are all longs here, whereas
     * GetItemDetailResponseData holds status and requiredUserType as ints.
     */
    public static class Data implements Serializable{
        public String itemCode;
        public ArrayList<Long> tagIds;
        public long refundCount;
        public long saleCount;
        public ArrayList<String> channels;
        public long maxPromotionPrice;
        public ArrayList<String> pics;
        public long maxPrice;
        public long mallId;
        public String storeName;
        public long storeId;
        public long catId;
        public long minPromotionPrice;
        public long requiredUserType;
        public long id;
        public boolean applyForActivity;
        public long creatorStoreId;
        public long minPrice;
        public long userTotalLimit;
        public long status;
        public long brandId;
        public boolean userReachCondition;
        public long stock;
        public long activityId;
        public String title;
        public boolean activityApproved;
        public boolean upInChannel;
    }
}
