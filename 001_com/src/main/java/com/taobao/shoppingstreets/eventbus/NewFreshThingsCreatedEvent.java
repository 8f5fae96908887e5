/*
 * Wraps the newly created FreshThingsInfo as the payload of the refresh notice.
 */
package com.taobao.shoppingstreets.eventbus;

import com.taobao.shoppingstreets.business.datatype.FreshThingsInfo;

/**
 * new Fresh 刷新通知 Events
 */

public class NewFreshThingsCreatedEvent {
    public FreshThingsInfo info;

    public NewFreshThingsCreatedEvent(FreshThingsInfo info) {
        this.info = info;
    }
}
