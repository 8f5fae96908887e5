/*
 * Maps the outcome of a report-feed call to one of three Handler messages: 80054 on API success,
 * 80056 when the return code is FAIL_BIZ_REPETITIVE, and 80055 for an error callback or any other
 * failure. Only onSuccess attaches a ReportFeedResult. Each path clears mHandler afterwards, so
 * the listener posts once.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import com.taobao.quatavio.business.MTopBusinessListener;

public class ReportFeedBusinessListener extends MTopBusinessListener {
    public ReportFeedBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse mtopResponse, Object requestContext) {
        Message msg = mHandler.obtainMessage(80055);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
        ReportFeedResult result = new ReportFeedResult();
        // Success comes from the MtopResponse API status alone; baseOutDo is never read.
        if (mtopResponse != null&&mtopResponse.isApiSuccess()) {
            result.setSuccess(true);
        } else {
            result.setSuccess(false);
            // The return code is kept only on failure and only when a response exists; a null
            // response leaves retCode unset, which routes to 80055.
            if (mtopResponse!=null){
                result.setRetCode(mtopResponse.getRetCode());
            }
        }
        int MessageWhat;
        if (result.isSuccess()) {
            MessageWhat = 80054;
        } else {
            // Example: retCode FAIL_BIZ_REPETITIVE gives 80056. Calling equals on the constant
            // also copes with a null retCode, which simply compares false.
            if(!result.success&&"FAIL_BIZ_REPETITIVE".equals(result.getRetCode())){
                MessageWhat=80056;
            }else{
                MessageWhat = 80055;
            }
        }

        Message msg = mHandler.obtainMessage(MessageWhat, result);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
