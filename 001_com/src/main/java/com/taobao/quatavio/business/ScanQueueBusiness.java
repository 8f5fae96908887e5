/*
 * Sends a scanned code URL with user id, phone and page size, each copied from a ScanQueueParam.
 * ScanQueueBusinessListener turns the reply into a Handler message.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.datatype.ScanQueueParam;

public class ScanQueueBusiness extends MTopBusiness{
	
    public ScanQueueBusiness(Handler handler, Context context) {
        super(false, true, new ScanQueueBusinessListener(handler, context));
    }

    public void query(ScanQueueParam param) {
        MtopTaobaoTaojieQueueScanEWCodeRequest request = new MtopTaobaoTaojieQueueScanEWCodeRequest();
        // param must be non-null, since each of its fields is read directly.
        request.userId=param.userId;
        request.phone=param.phone;
        request.codeUrl=param.codeUrl;
        request.pageSize=param.pageSize;
        startRequest(request, MtopTaobaoTaojieQueueScanEWCodeResponse.class);
    }
}
