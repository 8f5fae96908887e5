/*
 * Posts the store coupon rights outcome: 90092 with no object on error, 90091 with the list of
 * RightsDetailInfo when the response carries one, and 39312 with null when it does not.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.datatype.RightsDetailInfo;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeGetCouponRightsByStoreResponse;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeGetCouponRightsByStoreResponseData;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetCouponRightsByStoreBusinessListener  extends MTopBusinessListener {

    public GetCouponRightsByStoreBusinessListener(Handler handler,Context context){
        super(handler,context);

    }


    @Override
    public void onError(MtopResponse response, Object obj) {

        // The error path carries neither the return message nor any data.
        Message message = mHandler.obtainMessage(90092);
        mHandler.sendMessage(message);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object obj) {
        List<RightsDetailInfo> formatData = null;
        int messageID = 39312;
        if (baseOutDo!= null && baseOutDo instanceof MtopTaobaoXlifeGetCouponRightsByStoreResponse)
        {
            MtopTaobaoXlifeGetCouponRightsByStoreResponse objResponse = (MtopTaobaoXlifeGetCouponRightsByStoreResponse)baseOutDo;
            if(objResponse .getData() !=null )
            {
                MtopTaobaoXlifeGetCouponRightsByStoreResponseData data = objResponse.getData();
                // Only a null list counts as missing. An empty list still yields 90091 with that
                // empty list, so the receiver must handle zero entries.
                if(data.model != null){

                    formatData = data.model;
                    messageID = 90091;
                }
            }
        }
        Message message = mHandler.obtainMessage(messageID,formatData);
        mHandler.sendMessage(message);
        mHandler = null;
    }
}
