/*
 * Serializable request carrying the id of the feed to delete.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class DeleteFeedParam implements Serializable{
    public long feedId;

    public DeleteFeedParam(){

    }
}
