/*
 * Serializable reply to a comment delete, holding only a success flag.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class DeleteCommentResult implements Serializable{
    public boolean   success;
}
