/*
 * Wraps the long snapshot id passed to the constructor in a public, mutable field.
 */
package com.taobao.quatavio.eventbus;

public class BuyCouponSuccessEvent {
    public long mSnapshotId;
    public BuyCouponSuccessEvent(long snapshotId){
        mSnapshotId = snapshotId;
    }
}
