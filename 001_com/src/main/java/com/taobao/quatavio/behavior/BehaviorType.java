/*
 * Behaviors that can start a trigger, each carrying the rule id string that is matched against the
 * Scene ids.
 */
package com.taobao.quatavio.behavior;

public enum BehaviorType {
    FirstTimeIntoApp("10001"),
    HasNotVisited_GoodsDetail_InXSecond("10002"),
    IntoMallPage("10003"),
    LeaveAppBeyond2Second("10004");
    public final String id;

    BehaviorType(String id) {
        this.id = id;
    }
}
