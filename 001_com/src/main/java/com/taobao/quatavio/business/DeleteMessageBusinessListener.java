/*
 * Maps the message-deletion reply to a handler message with no payload. It sends 11072 only when
 * the reply has the expected type, carries a data object, and that object reports success. A
 * transport error, a missing or mistyped reply, or success set to false all send 11073. The
 * handler field is cleared after sending.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class DeleteMessageBusinessListener extends MTopBusinessListener {

    public DeleteMessageBusinessListener(Handler mHandler, Context context) {
        super(mHandler, context);

    }

    @Override
    public void onError(MtopResponse response, Object requestContext) {
        Message msg = null;
        msg = mHandler.obtainMessage(11073); // 调用失败状态
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo data, Object requestContext) {
        Message msg = null;

        MtopTaobaoTaojieDeleteMessageResponse realResponse = null;
        MtopTaobaoTaojieDeleteMessageResponseData realResponseData = null;
        // instanceof is already false for null, so a null data falls through and leaves
        // realResponseData null.
        if (data != null && data instanceof MtopTaobaoTaojieDeleteMessageResponse) {
            realResponse = (MtopTaobaoTaojieDeleteMessageResponse) data;
            if (realResponse.getData() != null) {
                realResponseData = realResponse.getData();
            }
        }

        if (realResponseData != null) {
            if(realResponseData.success == true)
            {
                msg = mHandler.obtainMessage(11072);
            }
            else
            {
                msg = mHandler.obtainMessage(11073);
            }
        }
        else {
            // A reply without a data object is reported as a failure.
            msg = mHandler.obtainMessage(11073);
        }

        mHandler.sendMessage(msg);
        // Clearing the handler means a second callback on this instance cannot post again.
        mHandler = null;
    }

}
