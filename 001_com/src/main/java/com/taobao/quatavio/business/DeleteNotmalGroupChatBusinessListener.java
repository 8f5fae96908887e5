/*
 * Reports a group-member deletion call to the handler. Success sends 401 with no payload, and the
 * reply body is never read. An error sends 402 carrying the raw MtopResponse so the receiver can
 * read its code and message. EditNormalGroupChatBusiness installs this listener through
 * initDeleteGroupChatBusiness.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class DeleteNotmalGroupChatBusinessListener extends MTopBusinessListener{

    public DeleteNotmalGroupChatBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object o) {
        Message msg = mHandler.obtainMessage(402,
                response);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo data, Object o) {
        Message msg = mHandler.obtainMessage(401);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

}
