/*
 * Maps the applicable-stores reply onto three Handler messages: 90095 on error; 90094 carrying the
 * model when the reply has the expected type with non-null data and model; 39312 with no payload
 * otherwise. Each callback sets mHandler to null after sending, so one listener delivers one
 * result.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.shoppingstreets.business.datatype.GetApplicableStoresModelInfo;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeGetApplicableStoresResponse;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetApplicableStoresBusinessListener extends MTopBusinessListener {
    public GetApplicableStoresBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object o) {
        Message msg = mHandler.obtainMessage(90095);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object o) {
        GetApplicableStoresModelInfo model = null;
        // flag becomes true only when every level down to the model is present. A wrong reply
        // type, null data or null model all fall to the 39312 branch.
        boolean flag = false;
        if (baseOutDo!= null && (baseOutDo instanceof MtopTaobaoXlifeGetApplicableStoresResponse)) {
            MtopTaobaoXlifeGetApplicableStoresResponse applicableStoreResponse;
            applicableStoreResponse = (MtopTaobaoXlifeGetApplicableStoresResponse) baseOutDo;
            if (applicableStoreResponse.getData() != null) {
                if (applicableStoreResponse.getData().model != null) {
                    model = applicableStoreResponse.getData().model;
                    flag = true;
                }
            }
        }
        Message msg = null;
        if (flag) {
            msg = mHandler.obtainMessage(90094, model);
        } else {
            msg = mHandler.obtainMessage(39312);
        }
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
