/*
 * Runs the batch user-info query in one of two ways. The asynchronous way sends results to a
 * Handler through MtopBatchQueryUserInfoBusinessListener. The synchronous way returns the raw
 * MtopResponse.
 */
package com.taobao.quatavio.service.busness;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.MTopBusiness;

import mtopsdk.mtop.domain.MtopResponse;

public class MtopBatchQueryUserInfoBusiness extends MTopBusiness {

    public MtopBatchQueryUserInfoBusiness(Handler handler, Context context) {
        super(false, true, new MtopBatchQueryUserInfoBusinessListener(
                handler, context));
    }

    /**
     * All user ids travel as one string, and the reply is parsed as
     * MtopTaobaoTaojieBatchQueryUserInfoResponse.
     */
    public void queryUserInfos(String userIds) {
        MtopTaobaoTaojieBatchQueryUserInfoRequest request = new MtopTaobaoTaojieBatchQueryUserInfoRequest();
        request.setUserIds(userIds);
        startRequest(request, MtopTaobaoTaojieBatchQueryUserInfoResponse.class);
    }

    public MtopResponse synQueryUserInfos(String userIds) {
        MtopTaobaoTaojieBatchQueryUserInfoRequest request = new MtopTaobaoTaojieBatchQueryUserInfoRequest();
        request.setUserIds(userIds);
        return synRequest(request);
    }

    /**
     * Passes different flags and no listener, unlike the Handler constructor; synQueryUserInfos
     * returns its result directly.
     */
    public MtopBatchQueryUserInfoBusiness() {
        super(true, false, null);
    }
}
