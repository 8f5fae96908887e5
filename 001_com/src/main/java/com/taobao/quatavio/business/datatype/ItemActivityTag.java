/*
 * Activity tag for an item. It does not implement Serializable, and all of its times are kept as
 * Strings.
 */
package com.taobao.quatavio.business.datatype;

import java.util.List;

public class ItemActivityTag {
    public String type;
    public String pic;
    public List<String> outerTags;
    public String pic1;
    public String endTime;
    public String startTime;
    public String warmStartTime;
    public String currentDateTime;
}
