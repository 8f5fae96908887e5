/*
 * Posts the mall-configuration query outcome to a Handler. An error gives 70013 with no object. A
 * success gives 70012 or 70013, depending on the success flag of the data that is sent.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryUserConfigMallListBusinessListener extends MTopBusinessListener {

    public QueryUserConfigMallListBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object source) {
        // 错误提示
        Message msg = mHandler.obtainMessage(70013);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo data, Object source) {
        // Starts from a fresh data object so the success check below never dereferences null; when
        // no payload arrives, this default object is the one sent.
        MtopTaobaoTaojieQryUserConfigMallsResponseData qryUserConfigMallsResponseData = new MtopTaobaoTaojieQryUserConfigMallsResponseData();
        if(data!=null&&data instanceof MtopTaobaoTaojieQryUserConfigMallsResponse){
            MtopTaobaoTaojieQryUserConfigMallsResponse qryUserConfigMallsResponse=(MtopTaobaoTaojieQryUserConfigMallsResponse)data;
            if(qryUserConfigMallsResponse.getData()!=null){
                qryUserConfigMallsResponseData = qryUserConfigMallsResponse.getData();
            }

        }
        int messageCode = 70013;
        // Here success is read from the returned data rather than set locally, so a payload whose
        // flag is false yields 70013.
        if(qryUserConfigMallsResponseData.success){
            messageCode = 70012;
        }
        // success后返回数据
        Message msg = mHandler.obtainMessage(messageCode, qryUserConfigMallsResponseData);
        mHandler.sendMessage(msg);
    }
}
