package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class HomeHeaderGetBusinessListener extends MTopBusinessListener {

    public HomeHeaderGetBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    /**
     * Returns the data only when its keyword list is non-null; an empty list still counts as
     * present.
     */
    private HomeHeaderGetResponseData getModel(BaseOutDo baseOutDo){
        if(baseOutDo == null || !(baseOutDo instanceof HomeHeaderGetResponse)){
            return null;
        }
        HomeHeaderGetResponse response = (HomeHeaderGetResponse) baseOutDo;
        if(response != null && response.getData() != null && response.getData().data != null){
            return response.getData();
        }else{
            return null;
        }
    }

    @Override
    public void onError(MtopResponse response, Object obj) {

        // Same code as a success without data, so the receiver cannot tell the two apart.
        Message msg = mHandler.obtainMessage(90668);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object obj) {
        HomeHeaderGetResponseData model = getModel(baseOutDo);
        // 90666 is posted only with a model whose data list is non-null.
        int resultCode = 90668;
        if (model != null) {
            resultCode = 90666;
        }
        Message msg = mHandler.obtainMessage(resultCode, model);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
