/*
 * Wraps the FreshThingsInfo passed in. The public field can still be reassigned after
 * construction.
 */
package com.taobao.quatavio.eventbus;

import com.taobao.shoppingstreets.business.datatype.FreshThingsInfo;

//新发布了鲜事
public class NewFreshThingsCreatedEvent {
    public FreshThingsInfo info;

    public NewFreshThingsCreatedEvent(FreshThingsInfo info){
        this.info = info;
    }
}
