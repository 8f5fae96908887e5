package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import com.taobao.quatavio.business.MTopBusinessListener;

/**
 * Posts one message per request: 80054 on success, 80056 for a repeated report, 80055 for any
 * other failure.
 */
public class ReportFeedBusinessListener extends MTopBusinessListener {
    public ReportFeedBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse arg0, Object arg1) {
        Message msg = mHandler.obtainMessage(80055);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse arg0, BaseOutDo arg1, Object arg2) {
        ReportFeedResult result = new ReportFeedResult();
        // Success comes from the MtopResponse API status alone; arg1 is never read.
        if (arg0 != null&&arg0.isApiSuccess()) {
            result.setSuccess(true);
        } else {
            result.setSuccess(false);
            // A null response still fails, but with no retCode, so it ends up as 80055.
            if (arg0!=null){
                result.setRetCode(arg0.getRetCode());
            }
        }
        int MessageWhat;
        if (result.isSuccess()) {
            MessageWhat = 80054;
        } else {
            // FAIL_BIZ_REPETITIVE is reported as 80056 instead of the general failure code.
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
