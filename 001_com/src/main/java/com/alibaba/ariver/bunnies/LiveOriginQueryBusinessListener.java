/*
 * Turns a live origin query result into one Handler message. On success it sends 90106 with the
 * first returned model, and it also records each playable live id against its play URL in the
 * shared ALiveMiniLiveHelper id collection. Otherwise it sends 90107 with no object. The handler
 * is cleared after sending, so later onError or onSuccess calls on this listener send nothing.
 */
package com.alibaba.ariver.bunnies;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.ariver.ui.ALiveMiniLiveHelper;
import com.taobao.quatavio.business.MTopBusinessListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class LiveOriginQueryBusinessListener extends MTopBusinessListener {
    public LiveOriginQueryBusinessListener(Handler mHandler, Context mContext) {
        super(mHandler, mContext);
    }

    @Override
    public void onError(MtopResponse response, Object obj) {
        if (mHandler != null) {
            // 90107: live origin query failed
            Message msg = mHandler.obtainMessage(90107);
            mHandler.sendMessage(msg);
            mHandler = null;
        }
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object obj) {
        int flag;
        // Stays null on every failure path, so 90107 messages carry no object.
        MtopLiveOriginQueryResponseDataLiveModel data = null;
        if (baseOutDo == null || !(baseOutDo instanceof MtopLiveOriginQueryResponse)) {
            flag = 90107;
        } else {
            MtopLiveOriginQueryResponse lists = (MtopLiveOriginQueryResponse) baseOutDo;
            if (lists.getData() == null || lists.getData() == null
                    || lists.getData().getData() == null || lists.getData().getData().size() <= 0) {
                flag = 90107;
            } else {
                for (MtopLiveOriginQueryResponseDataLiveModel item : lists.getData().getData()) {
                    if (item == null || item.originLive == null) {
                        continue;
                    }
                    // Only entries with a non-empty live id and a non-null URL from getPlayUrl are
                    // recorded.
                    if (!TextUtils.isEmpty(item.originLive.liveId)
                            && !TextUtils.isEmpty(item.originLive.getPlayUrl())) {
                        ALiveMiniLiveHelper.getInstance().getUsefulIds().put(item.originLive.liveId, item.originLive.getPlayUrl());
                    }
                }
                // The message carries element 0 even when that item is null or lacks originLive,
                // so receivers must check it. Other items reach callers only through the id
                // collection.
                data = lists.getData().getData().get(0);
                // 90106: live origin query succeeded
                flag = 90106;
            }
        }
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(flag, data);
            mHandler.sendMessage(msg);
            mHandler = null;
        }
    }
}
