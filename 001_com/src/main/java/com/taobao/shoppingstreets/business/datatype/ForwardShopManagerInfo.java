/*
 * Plain, non-serializable record of a shop manager and their store: user id and nick, store id,
 * name, logo, title and initial.
 */
package com.taobao.shoppingstreets.business.datatype;

public class ForwardShopManagerInfo {
    public long    tbUserId;
    public String   tjUserNick;
    public long    storeId;
    public String   storeName;
    public String   logo;
    public String   title;//店铺名称
    public String   firstLetter;//店铺名称拼音首字母
}
