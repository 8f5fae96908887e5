/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.ext.model;

import java.io.Serializable;
import java.util.List;

/** Goods shown in a message card. */
public class Goods implements Serializable {
    public String id;
    public String title;
    public String pic_url;
    public String price;
    public String sellCount;
    public String shopName;
    public String actionUrl;
    public List<String> noWorryTags;
    /** Promotion items (JSON objects with "left" and "right"). */
    public List<Object> promotionItems;
    public boolean isRequested;
    public boolean isExpired;
    public boolean isUndetermined;
}
