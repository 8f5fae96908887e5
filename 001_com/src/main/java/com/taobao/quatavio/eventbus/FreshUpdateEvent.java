/*
 * Wraps one FreshThingsInfo reference that is passed to the constructor and stored as given.
 */
package com.taobao.quatavio.eventbus;

import com.taobao.shoppingstreets.business.datatype.FreshThingsInfo;

public class FreshUpdateEvent {
    public FreshThingsInfo info;

    public FreshUpdateEvent(FreshThingsInfo info) {
        this.info = info;
    }
}
