/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuicontact.component.indexlib.indexbar.bean;

/** An item of an indexed list: its target text, the index tag (a letter or "#"). */
public abstract class BaseIndexPinyinBean {
    private String baseIndexTag;

    /** The text the item is indexed and sorted by. */
    public abstract String getTarget();

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    /** The header shown above the item's group: its tag. */
    public String getSuspensionTag() {
        return baseIndexTag;
    }
}
