/*
 * Serializable cover entry pairing a tag id and picture with its tag object, display name and tag
 * type.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import com.taobao.quatavio.business.datatype.TagDOInfo;

public class CoverInfo implements Serializable{
    public String       tagId;
    public String       picture;
    public TagDOInfo    tagDO;
    public String       name;
    public int          tagType;
}
