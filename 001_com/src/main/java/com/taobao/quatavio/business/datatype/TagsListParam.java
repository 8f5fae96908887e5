/*
 * Query fields for a tag list request, with paging size, position, city, keyword and tag type.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class TagsListParam implements Serializable {

    /**
     * Constant string for log use; it is not sent with the query.
     */
    public static final String TAG = "TagsListParam";


    public long userId;
    public long mallId;
    public int pageSize;
    public String posX;
    public String posY;
    public String cityCode;


    public String keyWord;
    public int tagType;

}
