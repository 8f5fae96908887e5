/*
 * Serializable response model holding a tag list and one page of items. ItemPage wraps the Data
 * entries together with totalCount, a hasNext flag and a nextPagingKey string.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;

public class GetMiaojieItemsWithTagsModel  implements Serializable{

  public ArrayList<Tags> tags;
  public ItemPage itemPage;

  public static class Tags implements Serializable{
    public long id;
    public String name;
   }

  public static class ItemPage  implements Serializable{
    public ArrayList<Data> data;
    public long totalCount;
    public boolean hasNext;
    /**
     * A String paging key sits alongside hasNext; this class neither reads nor produces it.
     */
    public String nextPagingKey;

  }

  /**
   * Item record whose prices are all long, with separate minimum and maximum values for the
   * regular and promotion prices, plus sale, stock and activity fields.
   */
  public static class Data   implements Serializable{
    public long minPrice;
    public long maxPromotionPrice;
    public ArrayList<String> pics;
    public long maxPrice;
    public long minPromotionPrice;
    public long id;
    public long catId;
    public long status;
    public String title;
    public long saleCount;
    public ArrayList<String> channels;
    public String itemCode;
    public long creatorStoreId;
    public long refundCount;
    public long stock;
    public long mallId;
    public long storeId;
    public String storeName;
    public boolean activityApproved;
    public long requiredUserType;
    public long userTotalLimit;
    public long activityId;
    public boolean applyForActivity;
    public boolean userReachCondition;
    /**
     * Uses boxed Long because generic lists cannot hold primitive long; the values have the same
     * type as Tags.id.
     */
    public ArrayList<Long> tagIds;
    public boolean upInChannel;
    public long brandId;
  }

}
