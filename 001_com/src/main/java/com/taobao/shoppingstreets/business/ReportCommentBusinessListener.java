/*
 * Turns the outcome of a report-comment call into one Handler message. An error callback posts
 * code 80039 with no payload. A success callback posts 80038 or 80039 and attaches a
 * ReportCommentResult. Both paths clear mHandler after sending, so each listener instance delivers
 * a single message.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.datatype.ReportCommentResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import com.taobao.quatavio.business.MTopBusinessListener;
import com.taobao.quatavio.business.MtopReportCommentResponse;

public class ReportCommentBusinessListener extends MTopBusinessListener {

    public ReportCommentBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object msgInfo) {
        Message msg = mHandler.obtainMessage(80039);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo response, Object msgInfo) {

        // Starts as a fresh result, so a response of another type still reaches the handler with a
        // non-null object.
        ReportCommentResult result = new ReportCommentResult();
        if (response != null && response instanceof MtopReportCommentResponse) {
            MtopReportCommentResponse resp = (MtopReportCommentResponse) response;
            if (resp.getData() != null) {
                result = resp.getData();
            } else {
                // A response of the expected type whose data payload is missing is treated as a
                // failure.
                result.success = false;
            }
        }
        int MessageWhat;
        if (result != null) {
            if (result.success) {
                MessageWhat = 80038;
            } else {
                MessageWhat = 80039;
            }
        } else {
            MessageWhat = 80039;
        }
        // The result is attached as obj for both codes, so the receiver can inspect it on failure
        // too.
        Message msg = mHandler.obtainMessage(MessageWhat, result);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

}
