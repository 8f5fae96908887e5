/*
 * Reports the first-screen reply to the Handler: 90001 with the data when the data is present and
 * its success flag is set, and 90002 otherwise and on error. Only the success path checks mHandler
 * for null before sending; it skips the send if the handler was already cleared.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetFirstScreenBusinessListener extends MTopBusinessListener{
    public GetFirstScreenBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse mtopResponse, Object o) {
        Message msg = mHandler.obtainMessage(90002);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        MtopTaobaoTaojieGetFirstScreenResponseData data = null;
        if(baseOutDo != null && (baseOutDo instanceof MtopTaobaoTaojieGetFirstScreenResponse)) {
            MtopTaobaoTaojieGetFirstScreenResponse businessResponse = (MtopTaobaoTaojieGetFirstScreenResponse) baseOutDo;
            if (businessResponse.getData() != null) {
                data = businessResponse.getData();
            }
        }
        // A missing, wrongly typed or unsuccessful reply keeps 90002, the same code as the error
        // path, but here the message still carries data, which may be null.
        int ids = 90002;
        if (data != null && data.success) {
            ids = 90001;
        }
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(ids, data);
            mHandler.sendMessage(msg);
            mHandler = null;
        }
    }
}
