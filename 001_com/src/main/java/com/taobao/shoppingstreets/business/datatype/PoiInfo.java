/*
 * A point of interest with like data; posX, posY and likeCount are kept as strings, so they must
 * be parsed before being used as numbers.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class PoiInfo implements Serializable {
    public String address;
    public String countFlag;
    public String gmtCreate;
    public String gmtModified;
    public String id;
    public boolean isLike;
    public String likeCount;
    public String logo;
    public String outId;
    public String posX;
    public String posY;
    public int status;
    public String tagName;
    public int tagType;
}
