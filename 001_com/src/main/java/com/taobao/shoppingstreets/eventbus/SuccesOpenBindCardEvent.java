/*
 * Wraps one MemberInfo in a public field. The constructor stores the reference as given, with no
 * check.
 */
package com.taobao.shoppingstreets.eventbus;

import com.taobao.quatavio.business.datatype.MemberInfo;

/**
 * 数据绑定成功后刷新数据的event
 */
public class SuccesOpenBindCardEvent {
    public SuccesOpenBindCardEvent(MemberInfo info) {
        this.memberInfo = info ;
    }

    public MemberInfo memberInfo;
}
