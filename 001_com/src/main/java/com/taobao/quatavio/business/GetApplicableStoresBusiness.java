/*
 * Sends a query for stores applicable to a snapshot id at a given latitude and longitude. The
 * result goes to a GetApplicableStoresBusinessListener tied to the caller's Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeGetApplicableStoresRequest;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeGetApplicableStoresResponse;

public class GetApplicableStoresBusiness extends MTopBusiness{
    public GetApplicableStoresBusiness(Handler mHandler,Context context) {
        super(true,false,new GetApplicableStoresBusinessListener(mHandler,context));
    }

    /**
     * The coordinates are copied into the request as given, with no range check.
     */
    public void getApplicableStores(long snapshotId,double lat, double lng) {
        MtopTaobaoXlifeGetApplicableStoresRequest mtopRequest = new MtopTaobaoXlifeGetApplicableStoresRequest();
        mtopRequest.snapshotId = snapshotId;
        mtopRequest.lat = lat;
        mtopRequest.lng = lng;
        startRequest(mtopRequest, MtopTaobaoXlifeGetApplicableStoresResponse.class);
    }

}
