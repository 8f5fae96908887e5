/*
 * Requests the coupon rights available at one store, and GetCouponRightsByStoreBusinessListener
 * routes the outcome to the caller's handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeGetCouponRightsByStoreRequest;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeGetCouponRightsByStoreResponse;

public class GetCouponRightsByStoreBusiness extends MTopBusiness {

    public GetCouponRightsByStoreBusiness(Handler handler, Context context) {
        super(true, false, new GetCouponRightsByStoreBusinessListener(handler, context));
    }

    /**
     * excludeSnapshotIds is sent as one string exactly as given. This method does no parsing and
     * no null check on it, and storeId is copied unchanged.
     */
    public void getRightsListByStore(long storeId, String excludeSnapshotIds) {
        MtopTaobaoXlifeGetCouponRightsByStoreRequest request = new MtopTaobaoXlifeGetCouponRightsByStoreRequest();
        request.storeId = storeId;
        request.excludeSnapshotIds = excludeSnapshotIds;

        startRequest(request, MtopTaobaoXlifeGetCouponRightsByStoreResponse.class);
    }
}
