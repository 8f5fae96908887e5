/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.ext.model;

import java.util.List;

public class Goods {

    public Object pic_url;

    public Object price;

    public boolean isRequested;

    public Object id;

    public Object title;

    public List<String> noWorryTags;

    public Object isUndetermined;

    public Object shopName;

    public Object sellCount;

    public Object actionUrl;

    public Object promotionItems;

    public boolean isExpired;
}
