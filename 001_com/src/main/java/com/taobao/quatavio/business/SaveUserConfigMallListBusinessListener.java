/*
 * Maps the save-malls outcome to Handler messages, with 80096 for success and 80097 for failure.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class SaveUserConfigMallListBusinessListener extends MTopBusinessListener {
    public SaveUserConfigMallListBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object reserved) {
        // Errors send 80097 with no payload; a server-side failure also sends 80097, but carries
        // the data object.
        int what = 80097;
        Message msg = mHandler.obtainMessage(what);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo,
                          Object reserved) {
        // data starts as a new object and is replaced only by non-null typed data, so it is never
        // null by the time success is read below.
        MtopTaobaoTaojieSaveUserConfigMallsResponseData data = new MtopTaobaoTaojieSaveUserConfigMallsResponseData();

        if (baseOutDo != null &&
                baseOutDo instanceof MtopTaobaoTaojieSaveUserConfigMallsResponse) {
            MtopTaobaoTaojieSaveUserConfigMallsResponse primaryResponse = (MtopTaobaoTaojieSaveUserConfigMallsResponse)baseOutDo;
            if(primaryResponse.getData()!=null) {
                data = primaryResponse.getData();
            }
        }

        int what;

        // The server's success flag is used as it is, without being forced: true gives 80096,
        // otherwise 80097.
        what = data.success ? 80096 : 80097;
        Message msg = mHandler.obtainMessage(what, data);
        // Unlike onError, this path keeps mHandler after sending.
        mHandler.sendMessage(msg);
    }
}
