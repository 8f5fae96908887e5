/*
 * Wraps a FreshThingsInfo so that subscribers receive the updated fresh item.
 */
package com.taobao.shoppingstreets.eventbus;

import com.taobao.shoppingstreets.business.datatype.FreshThingsInfo;

/**
 * Fresh 更新 Events
 */

public class FreshUpdateEvent {
    public FreshThingsInfo info;
    public FreshUpdateEvent(FreshThingsInfo info){
        this.info = info;
    }
}
