/*
 * Public-field holder for one keyword-search entry; the isLike, isRecommend, isHistory and
 * isClearHistory flags sit beside the matching word fields and default to false.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class SearchByKeyInfo implements Serializable{
    public String outId;
    public String address;
    public String tagName;
    public int tagType;
    public boolean isLike;
    public boolean isRecommend;
    public boolean isHistory;
    public String recommendWord;
    public String historyKeyWord;
    public String clearHistoryWord;
    public String distanceStr;
    public String countFlag;
    public boolean isClearHistory;
}
