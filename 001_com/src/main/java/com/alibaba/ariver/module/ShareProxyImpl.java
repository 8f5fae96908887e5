/*
 * Turns a mini-app share request into navigation to the host's share screen. The share data
 * travels both as a serialized ShareItem in a Bundle and as a URL query value.
 */
package com.alibaba.ariver.module;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IShareProxy;
import com.taobao.quatavio.aliweex.model.ShareItem;
import com.taobao.quatavio.nav.NavUtil;

public class ShareProxyImpl implements IShareProxy{

    @Override
    public void share(final Context context, Page page, final ShareInfo shareInfo, IShareListener iShareListener) {
        // The work is posted to the main thread, so share can be called from any thread and
        // returns before the screen opens.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // extraParams is round-tripped through JSON to map its keys onto ShareItem fields,
                // and the same JSON text becomes the shareItem query value. Any failure along the
                // way is swallowed, so nothing opens and no error is reported.
                try {
                    String shareInfoString = JSON.toJSONString(shareInfo.extraParams);
                    ShareItem shareItem = JSON.parseObject(shareInfoString, ShareItem.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ShareItem", shareItem);
                    NavUtil.startWithUrl(context, "miaojie://alive/share?shareItem=" + shareInfoString, bundle);
                } catch (Exception exception) {
                }
            }
        });
    }
}
