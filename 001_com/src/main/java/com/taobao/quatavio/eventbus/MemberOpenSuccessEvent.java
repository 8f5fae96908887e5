/*
 * Carries the mall id given to its constructor in a public, mutable field.
 */
package com.taobao.quatavio.eventbus;

public class MemberOpenSuccessEvent {
    public long mallId;
    public MemberOpenSuccessEvent(long mallId){
        this.mallId = mallId;
    }

}
