/*
 * Serializable reply holding a success flag and a list of comments of the quatavio CommentInfo
 * type.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import java.util.List;
import com.taobao.quatavio.business.datatype.CommentInfo;

public class FreshThingCommentsResult implements Serializable {
    public boolean   success;
    public List<CommentInfo> comments;
}
