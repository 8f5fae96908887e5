/*
 * Reports a stripe action to the server. It fills a BottomCollectInfoRequest with type, rid and a
 * fixed handle type, then sends it asynchronously through Mtop. FloatStripeView calls it when the
 * stripe is closed.
 */
package com.quanoto.android.startup.widget.floatstripe;

import com.quanoto.android.common.compat.Constant;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopCallback;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopFinishEvent;
import com.quanoto.android.mtop.mtopsdk.mtop.intf.Mtop;
import com.quanoto.android.runtime.environment.IntimeRuntime;

/**
 * 底部浮层收集信息接口
 * mtop.alibaba.mos.app.bottom.colletInfo
 */
public class BottomCollectInfoBusiness {
    /**
     * 发送MTop请求
     */
    public void requestFloatStripeInfo(String type,String rid, final IFloatStripeRequestCallback callback) {
        BottomCollectInfoRequest request = new BottomCollectInfoRequest();
        request.setRid(rid);
        // The handle type is the same string on every call.
        request.setHandleType("1");
        request.setType(type);

        // Built on the Mtop instance keyed INNER with the app's TTID, and sent with asyncRequest.
        Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID)
                .build(request, Constant.TTID)
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                    }
                })
                .asyncRequest();
    }

}
