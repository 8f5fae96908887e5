/*
 * Converts the unlike-shop reply into a Handler message. Code 80001 is sent when the parsed data
 * reports success. Code 80002 covers an error callback, a reply of another type, missing data, or
 * success false. After sending, mHandler is cleared so each listener instance posts once.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import com.taobao.quatavio.business.MTopBusinessListener;
import com.taobao.quatavio.business.MtopTaobaoTaojieUserLikeShopResponse;
import com.taobao.quatavio.business.MtopTaobaoTaojieUserLikeShopResponseData;

public class UNAttentionShopItemBusinessListener extends MTopBusinessListener {


    public UNAttentionShopItemBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object msgInfo) {
        Message msg = mHandler.obtainMessage(80002);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object msgInfo) {
        // Stays null unless the reply has the expected type and carries data, so a failure message
        // may carry a null obj.
        MtopTaobaoTaojieUserLikeShopResponseData data = null;
        int messageWhat;
        if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieUserLikeShopResponse) {
            MtopTaobaoTaojieUserLikeShopResponse result = (MtopTaobaoTaojieUserLikeShopResponse) baseOutDo;
            if (result.getData() != null) {
                data = result.getData();
            }
        }
        if (data != null && data.success) {
            messageWhat = 80001;
        } else {
            messageWhat = 80002;
        }

        // The data object, possibly null, goes out as obj for both codes.
        Message msg = mHandler.obtainMessage(messageWhat, data);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
