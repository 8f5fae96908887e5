/*
 * Wraps the MemberInfo reference given to the constructor, exposed as a public, mutable field.
 */
package com.taobao.quatavio.eventbus;

import com.taobao.quatavio.business.datatype.MemberInfo;

public class SuccesOpenBindCardEvent {
    public MemberInfo memberInfo;

    public SuccesOpenBindCardEvent(MemberInfo memberInfo){
        this.memberInfo = memberInfo;

    }
}
