/*
 * Maps the queue-scan outcome to Handler messages and clears mHandler after the single send.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ScanQueueBusinessListener extends MTopBusinessListener {
	
    public ScanQueueBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }
    
    @Override
    public void onError(MtopResponse response, Object reserved) {
        // Errors send 11051 with no payload. An empty typed reply sends 11051 too, but with a data
        // object attached.
        int what = 11051;
        Message msg = mHandler.obtainMessage(what);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
    
    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo,
                          Object reserved) {
        int what;
        MtopTaobaoTaojieQueueScanEWCodeResponseData data = null;
        if(baseOutDo!=null && baseOutDo instanceof MtopTaobaoTaojieQueueScanEWCodeResponse){
        	MtopTaobaoTaojieQueueScanEWCodeResponse stubResponse = (MtopTaobaoTaojieQueueScanEWCodeResponse)baseOutDo;
            if(stubResponse!=null&&stubResponse.getData()!=null){
                data = stubResponse.getData();
                // success is forced true whenever the typed response has data.
                data.success = true;
            }else{
                data = new MtopTaobaoTaojieQueueScanEWCodeResponseData();
                data.success = false;
            }
        }
        // A typed reply with data gives 11050. A typed reply without data gets a fallback object
        // with success false, giving 11051. Any other body leaves data null and gives 39312.
        if(data!=null){
            if(data.success){
                what = 11050;
            }else{
                what = 11051;
            }
        }else{
            what = 39312;
        }
        Message msg = mHandler.obtainMessage(what, data);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
