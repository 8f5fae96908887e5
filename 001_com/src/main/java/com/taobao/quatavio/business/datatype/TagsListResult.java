/*
 * Result of a tag list request: success flag plus tags.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.List;

public class TagsListResult implements Serializable {
    public List<TagInfo> data;
    public boolean success;
}
