/*
 * Serializes a tag id and tag type to a JSON string with fastjson, taking them either from a
 * TagInfo or from raw values. For example, id 5 and type 2 become {"tagId":5,"tagType":2}.
 */
package com.taobao.quatavio.model;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.business.datatype.TagInfo;

import java.io.Serializable;

public class FreshQueryTag implements Serializable {
    public long tagId;
    public int tagType;

    public FreshQueryTag(long id, int type) {
        this.tagId = id;
        this.tagType = type;
    }

    public static String getQueryTagString(TagInfo tagInfo) {
        return JSON.toJSONString(new FreshQueryTag(tagInfo.tagId, tagInfo.tagType));
    }

    public static String getQueryTagString(long id, int type) {
        return JSON.toJSONString(new FreshQueryTag(id, type));
    }
}
