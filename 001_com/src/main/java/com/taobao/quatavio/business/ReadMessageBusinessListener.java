/*
 * Reports a read-message request to a Handler as a bare message code. An error posts 11059. A
 * success posts 11058 or 11059 according to the returned data. mHandler is cleared after sending,
 * so each listener handles one response.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ReadMessageBusinessListener extends MTopBusinessListener {

    public ReadMessageBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object source) {
        // 错误提示
        Message msg = mHandler.obtainMessage(11059);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo data, Object source) {
        MtopTaobaoTaojieReadMessageResponseData readMessageResponseData = null;
        if(null != data && data instanceof MtopTaobaoTaojieReadMessageResponse) {
        	MtopTaobaoTaojieReadMessageResponse readMessageResponse = (MtopTaobaoTaojieReadMessageResponse)data;
            if(readMessageResponse.getData()!=null){
            	readMessageResponseData = readMessageResponse.getData();
            }
        }

        // Unlike the other success handlers here, this one does not set success itself, so the
        // flag comes from the server data. With no usable payload the code stays 39312. The
        // message carries no object either way.
        int messageType = 39312;
        
        if(null != readMessageResponseData){
            messageType = readMessageResponseData.success ? 11058 : 11059;
        }
        
        // success后返回数据
        Message msg = mHandler.obtainMessage(messageType);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
