/*
 * Reports the pay-code order lookup to a Handler. An error posts 11077 with no object. A success
 * posts the response data with 11076 only when it holds at least one result, and with 11077
 * otherwise. The handler reference is dropped after sending, so one listener serves one request.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryOrderByPaycodeBusinessListener extends MTopBusinessListener {

    public QueryOrderByPaycodeBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object source) {
        // 错误提示
        Message msg = mHandler.obtainMessage(11077);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo data, Object source) {
        MtopO2oOrderManagerQueryOrderByPaycodeResponseData model = null;
        // Becomes true only when a payload exists and its results list is non-null and non-empty;
        // every other path leaves it false.
        boolean hasResult = false;
        if (null != data && data instanceof MtopO2oOrderManagerQueryOrderByPaycodeResponse) {
            MtopO2oOrderManagerQueryOrderByPaycodeResponse orderResp = (MtopO2oOrderManagerQueryOrderByPaycodeResponse) data;
            if (orderResp.getData() != null) {
                model = orderResp.getData();          
                model.success = true;
                if(model!=null){
                    if(model.success&&model.results!=null&&model.results.size()>0){
                        hasResult=true;
                    }
                }else{
                    hasResult=false;
                }
            }else{
                model=null;               
            }

        }

        // Example: two results give 11076 with the model attached; an empty list gives 11077 but
        // still attaches the model.
        int messageID = 11077;
        if (hasResult) {
            messageID = 11076;
        }
        // 成功后返回数据
        Message msg = mHandler.obtainMessage(messageID, model);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
