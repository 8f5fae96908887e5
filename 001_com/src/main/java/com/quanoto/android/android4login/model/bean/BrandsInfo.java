/*
 * Serializable record for one brand tag in an account's brands list, with counts and timestamps
 * kept as strings and no toString of its own.
 */
package com.quanoto.android.android4login.model.bean;

import java.io.Serializable;

public class BrandsInfo implements Serializable {

    public String id;
    public String outId;
    public String tagName;
    public String tagDesc;
    public int tagType;
    public String logo;
    public String feedCount;
    public String likeCount;
    public String countFlag;
    public String status;

    public boolean isLike;

    public String gmtCreate;

    public String gmtModified;
}
