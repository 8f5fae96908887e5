/*
 * Turns the add-administrator result into a Handler message: 1051 on success, or 1052 carrying the
 * response on error.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class AddGroupAdminBusinessListener extends MTopBusinessListener {
    public AddGroupAdminBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object o) {
        Message message = mHandler.obtainMessage(1051);
        mHandler.sendMessage(message);
        // The handler is cleared after one message, so each listener delivers a single result.
        mHandler = null;
    }

    @Override
    public void onError(MtopResponse response, Object o) {
        Message message = mHandler.obtainMessage(1052, response);
        mHandler.sendMessage(message);
        mHandler = null;
    }
}
