/*
 * Models a topic tag whose identity is tagId and tagName alone. equals and hashCode use that pair
 * and ignore id, outId and the fields filled from the network. isNewTag and isHotTag classify a
 * tag from tagId, tagType and tagRecommend.
 */
package com.taobao.quatavio.business.datatype;

import android.text.TextUtils;

import com.taobao.quatavio.etc.GlobalVar;

import java.io.Serializable;

public class TagInfo implements Serializable {
    public static final String HotTag = "hot";
    /**
     * Both start at -1, and neither constructor changes them. So TagInfo(1, "a") and TagInfo(2,
     * "a") are equal, since each has tagId -1 and the same tagName.
     */
    public long outId = -1;
    public long tagId = -1;
    public boolean isLike;
    public long id;//本地默认没有id
    public String tagName;
    /**
     * The tag's name as some replies give it, in place of tagName; the rights listeners copy it
     * into an empty tagName.
     */
    public String name;
    public boolean isShow;//默认是小写话题标记

    //网络接口补充字段
    public String tagDesc;
    public String gdFId;
    public int status;
    public String gmtCreate;
    public String gmtModified;
    public int likeCount;
    public String countFlag;
    public int tagType;
    public String tagRecommend;
    public int feedCount;

    public TagInfo() {

    }

    public TagInfo(long id, String tagName) {
        this.id = id;
        this.tagName = tagName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof TagInfo))
            return false;

        TagInfo tagInfo = (TagInfo) o;
        if (tagId != tagInfo.tagId)
            return false;

        return this.tagName != null ? tagName.equals(tagInfo.tagName) : tagInfo.tagName == null;

    }

    @Override
    public int hashCode() {
        // Combines the same two fields equals checks, folding the long tagId into an int by XOR of
        // its halves.
        int result = tagName != null ? tagName.hashCode() : 0;
        result = 31 * result + (int) (tagId ^ (tagId >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "TagInfo{" +
                "id=" + id +
                ", tagName='" + tagName + '\'' +
                '}';
    }

    // 新话题的tagId在测试环境和线上环境不同
    public boolean isNewTag() {
        int tagID;
        // Calling equalsIgnoreCase on the literal copes with a null mode, which then takes the
        // non-test id.
        if ("test".equalsIgnoreCase(GlobalVar.mode)) {
            tagID = 42494;
        } else {
            tagID = 119238;
        }
        // Needs both the mode's id and a tagType of 10.
        return tagId == tagID && tagType == 10;
    }

    public boolean isHotTag() {
        // A case-sensitive match on the same text as HotTag. A null or empty tagRecommend gives
        // false.
        return !TextUtils.isEmpty(tagRecommend) && tagRecommend.equals("hot");
    }
}
