/*
 * Each behaviour carries the numeric string id matched against Scene.id and sent as the hit
 * request's rule id.
 */
package com.quanoto.android.startup.promotionpopup;

public enum BehaviorType {
    FirstTimeIntoApp("10001"),
    HasNotVisited_GoodsDetail_InXSecond("10002"),
    IntoMallPage("10003"),
    LeaveAppBeyond2Second("10004"),
    ;

    private BehaviorType(String aId) {
        id = aId;
    }

    public final String id;
}
