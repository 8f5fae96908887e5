/*
 * Serializable request naming the comment to delete, its feed and the deleting user.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class DeleteCommentParam implements Serializable{
    public    long feedId;
    public    long commentId;
    public    long deleteUserId;
}
