/*
 * Serializable request for feed detail: the feed id, the current user id and the feed owner's id.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class FeedDetailParam implements Serializable{
    public long feedId;
    public long userId;//当前用户id
    public long feedOwnerUserId;

    public FeedDetailParam(){

    }
}
