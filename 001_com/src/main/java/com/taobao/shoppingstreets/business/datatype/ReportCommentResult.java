/*
 * Serializable reply to posting a comment, holding only a success flag.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class ReportCommentResult implements Serializable{
    public boolean   success;
}
