/*
 * Serializable input for creating a feed: text, picture, tags, at-info, location ids and a
 * promotion type that starts at 0, the coupon case.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;
import com.taobao.quatavio.business.datatype.TagInfo;

public class CreateFeedParam implements Serializable{
    public int promotionType = 0;//1-活动 0-优惠券
    public String atInfo;//@的信息
    public ArrayList<TagInfo> tag;
    public String id;
    public String userId;
    public String pic;
    public String info;
    public String gdPoiId;
    public long mallId;

    public CreateFeedParam(){}

}
