/*
 * Serializable record for one place tag in an account's poi list. posX and posY coordinates are
 * kept as strings, and status is an int, unlike the string status in BrandsInfo.
 */
package com.quanoto.android.android4login.model.bean;

import java.io.Serializable;

public class PoiInfo implements Serializable {

    public String id;
    public String outId;
    public String tagName;
    public int tagType;
    public String posX;
    public String posY;
    public String address;
    public String logo;
    public String likeCount;
    public String countFlag;
    public int status;

    public boolean isLike;

    public String gmtCreate;

    public String gmtModified;
}
