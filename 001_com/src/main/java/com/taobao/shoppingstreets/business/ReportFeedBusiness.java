/*
 * Sends a report-feed request. The constructor fixes the method to POST and attaches a
 * ReportFeedBusinessListener built from the caller's Handler. query then copies five fields of a
 * ReportFeedParam into the request and starts it, and the outcome arrives later as a Handler
 * message from that listener.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.datatype.ReportFeedParam;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.quatavio.business.MtopReportFeedRequest;

public class ReportFeedBusiness extends MTopBusiness  {

    public ReportFeedBusiness( Handler handler ,Context context) {
        super(MethodEnum.POST,new ReportFeedBusinessListener(handler,context));
    }

    public void query(ReportFeedParam param){
        MtopReportFeedRequest request =new MtopReportFeedRequest();
        request.subject=param.subject;
        request.description=param.description;
        request.productId=param.productId;
        request.productType=param.productType;
        request.source=param.source;
        // MtopResponse.class is the output type, which fits a listener that judges success from
        // the response status rather than a parsed body.
        startRequest(request,MtopResponse.class);
    }
}
