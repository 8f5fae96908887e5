/*
 * Carries one final instance id that is fixed at construction and never changes.
 */
package com.taobao.quatavio.eventbus;

public class MiaoCardRightsUsedEvent {
    public final long instanceId;

    public MiaoCardRightsUsedEvent(long instanceId){
        this.instanceId = instanceId;
    }
}
