/*
 * Serializable reply to a feed delete, holding only a success flag.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class DeleteFeedResult implements Serializable {
    public boolean success;

    public DeleteFeedResult(){

    }
}
