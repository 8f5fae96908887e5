/*
 * Serializable request for one feed's detail, keyed by feed id, owner id and current user id.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class FangleDetailParam implements Serializable{
    public long ownerId;
    public long userId;//当前用户id
    public long feedId;

    public FangleDetailParam(){

    }
}
